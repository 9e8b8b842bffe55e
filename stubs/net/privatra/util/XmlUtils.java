/*
 * Stand-in for the maker's XML helper (net.privatra.util.XmlUtils), handing on to the JDK's
 * DOM parser.
 */
package net.privatra.util;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class XmlUtils {

    private XmlUtils() {
    }

    /**
     * Parses the stream and returns the document's root element, or null when there is none
     * (the stream is not a well-formed XML document).
     *
     * @throws IOException when the stream cannot be read
     */
    public static Element loadDocument(InputStream in) throws IOException {
        try {
            DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
            // reports through the exception only, not on the console
            builder.setErrorHandler(new DefaultHandler());
            return builder.parse(in).getDocumentElement();
        } catch (SAXException e) {
            return null;
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}
