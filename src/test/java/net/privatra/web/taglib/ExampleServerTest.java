/*
 * Starts the example web app in embedded Tomcat on a free port. It checks that the root page
 * answers 200, contains the greeting "Hello, Tom." and refers to files under the default skin
 * path.
 */
package net.privatra.web.taglib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.apache.catalina.startup.Tomcat;
import org.junit.Test;

public class ExampleServerTest {

    @Test
    public void servesTheExamplePage() throws Exception {
        // Port 0 lets Tomcat pick a free port. The port actually bound is read back from the
        // connector.
        Tomcat tomcat = ExampleServer.start("example", 0);
        try {
            URL url = new URL("http://localhost:" + tomcat.getConnector().getLocalPort() + "/");
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            assertEquals(200, connection.getResponseCode());
            InputStream in = connection.getInputStream();
            // The \A delimiter matches only at the start of input, so the whole stream is read as
            // one token.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            assertTrue(page, page.contains("Hello, Tom."));
            assertTrue(page, page.contains("/skins/default/"));
        } finally {
            // Runs even when an assertion fails, so the port and the server threads are released.
            tomcat.stop();
            tomcat.destroy();
        }
    }
}
