package net.privatra.web.taglib;

import java.io.File;
import java.nio.file.Files;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.scan.StandardJarScanner;

/**
 * Serves a folder of JSP pages with the tag library, in embedded Tomcat.
 * <p>
 * {@code main} serves the example web app (the folder named by the first argument, default
 * {@code example}) at http://localhost:8080/; the tests serve their own pages through {@link #start}.
 */
public final class ExampleServer {

    private ExampleServer() {
    }

    /**
     * Starts Tomcat on the port (0 for any free one) with the folder as the root web application.
     * The tag library's TLD is found in the class folders on the classpath.
     */
    public static Tomcat start(String docBase, int port) throws Exception {
        Tomcat tomcat = new Tomcat();
        tomcat.setBaseDir(Files.createTempDirectory("tomcat").toString());
        tomcat.setPort(port);
        tomcat.getConnector();
        Context context = tomcat.addWebapp("", new File(docBase).getAbsolutePath());
        context.setParentClassLoader(ExampleServer.class.getClassLoader());
        StandardJarScanner scanner = new StandardJarScanner();
        scanner.setScanAllDirectories(true);
        context.setJarScanner(scanner);
        tomcat.start();
        return tomcat;
    }

    public static void main(String[] args) throws Exception {
        Tomcat tomcat = start(args.length > 0 ? args[0] : "example", 8080);
        System.out.println("Serving the example at http://localhost:8080/");
        tomcat.getServer().await();
    }
}
