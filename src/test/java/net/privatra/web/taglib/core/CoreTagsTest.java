/*
 * Checks core tags over HTTP: the html tag's language and stored locale, value output for dates,
 * escaped bean properties and defaults, and the skin path with script order. getIn sets
 * Accept-Language, which gives the request's locale.
 */
package net.privatra.web.taglib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import net.privatra.web.taglib.JspTestSupport;

import org.junit.Test;

public class CoreTagsTest extends JspTestSupport {

    @Test
    public void htmlTagWritesTheRequestLanguageAndStoresTheLocale() throws Exception {
        // Accept-Language fr-CA gives the language fr in the tag and the stored locale fr_CA. The
        // page without a session gets no lang attribute.
        String page = getIn("fr-CA", "/core/html.jsp");
        assertEquals("<html lang=\"fr\">fr_CA</html>", page.trim());
        assertEquals("<html>x</html>", get("/core/htmlNoSession.jsp").trim());
    }

    @Test
    public void baseValuePrintsDatesBeanPropertiesAndDefaults() throws Exception {
        String page = get("/core/value.jsp");
        // Dates are printed as year-month-day, and the & in the name is escaped.
        assertTrue(page, page.contains("date=2021-03-05\n"));
        assertTrue(page, page.contains("name=Tom &amp; Jerry\n"));
        assertTrue(page, page.contains("nick=none"));
        assertTrue(page, page.contains("bare=none\n"));
        // a handler used twice keeps its property
        assertTrue(page, page.contains("twice=AnnAnn"));
    }

    @Test
    public void skinPathAndScriptImportsFollowTheSkinAndLocale() throws Exception {
        String page = getIn("de-DE", "/core/skin.jsp");
        assertTrue(page, page.contains("skin=/skins/default/\n"));
        assertTrue(page, page.contains("src=\"/skins/default/js/msg_de_DE.js\"></script>"));
        // The message script must come before a.js, which is the order importJavaScriptFile writes
        // them in.
        assertTrue(page, page.indexOf("msg_de_DE.js") < page.indexOf("src=\"/skins/default/js/a.js\""));
    }

    private static String getIn(String language, String path) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl() + path).openConnection();
        // This header sets the request's locale, which LocaleUtils uses when the session holds no
        // locale.
        connection.setRequestProperty("Accept-Language", language);
        return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
    }
}
