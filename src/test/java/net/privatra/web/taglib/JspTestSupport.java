/*
 * Gives page tests one embedded Tomcat per test class, serving src/test/webapp on a free port. The
 * static tomcat field is set by startContainer before the class's tests and stopped by
 * stopContainer after them, so baseUrl, get and request work only in between. request returns the
 * status, content type, Content-Disposition header and raw body bytes as a Response.
 */
package net.privatra.web.taglib;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.apache.catalina.startup.Tomcat;
import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Base of the page tests: one embedded Tomcat per test class serving src/test/webapp.
 */
public abstract class JspTestSupport {

    private static Tomcat tomcat;

    @BeforeClass
    public static void startContainer() throws Exception {
        // A relative folder, resolved against the working directory, so tests must run from the
        // project root.
        tomcat = ExampleServer.start("src/test/webapp", 0);
    }

    @AfterClass
    public static void stopContainer() throws Exception {
        tomcat.stop();
        tomcat.destroy();
    }

    /** The container's address, e.g. http://localhost:12345 */
    protected static String baseUrl() {
        return "http://localhost:" + tomcat.getConnector().getLocalPort();
    }

    /** The page's text, whatever its status. */
    protected static String get(String path) throws Exception {
        // For a status of 400 or above this returns the error page's body, not an exception.
        return request(path, null, null).text();
    }

    /** Requests the path; with a body, it is POSTed with the content type. */
    protected static Response request(String path, String contentType, String body) throws Exception {
        URL url = new URL(baseUrl() + path);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // Without a body the request is a plain GET.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", contentType);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        Response response = new Response();
        response.status = connection.getResponseCode();
        response.contentType = connection.getContentType();
        response.disposition = connection.getHeaderField("Content-Disposition");
        // HttpURLConnection throws from getInputStream for a status of 400 or above, so the error
        // stream is read instead. It can be null when there is no body.
        InputStream in = response.status < 400 ? connection.getInputStream() : connection.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            // The loop ends at the end of the stream, when read returns -1.
            for (int n; (n = in.read(buffer)) > 0;) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        response.bytes = bytes.toByteArray();
        return response;
    }

    /** What the container answered. */
    protected static class Response {
        public int status;
        public String contentType;
        public String disposition;
        public byte[] bytes;

        public String text() {
            // Always decoded as UTF-8, whatever the content type says.
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }
}
