/*
 * Stand-in for the maker's XML helper (net.privatra.util.XmlUtils), handing on to the JDK's
 * DOM parser.
 */
package net.privatra.util;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public final class XmlUtils {

    private XmlUtils() {
    }

    /**
     * Parses the stream and returns the document's root element, or null when there is none.
     *
     * @throws IOException when the stream cannot be read or is not well-formed XML
     */
    public static Element loadDocument(InputStream in) throws IOException {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
        } catch (SAXException e) {
            throw new IOException(e.getMessage(), e);
        } catch (ParserConfigurationException e) {
            throw new IllegalStateException(e);
        }
    }
}
