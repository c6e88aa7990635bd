/*
 * Stand-in for the remote switch server at cloud.example, which can't be had here. It serves the
 * files under a folder (stubs/cloud/example by default) over HTTP on loopback, and routes
 * https://cloud.example/ in this JVM to itself, so the app's ConfigUrl stays as written.
 */
package cloud.example;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.file.Files;

public class CloudServer {
    private static final String HOST = "cloud.example";
    private static final String PORT_PROPERTY = "cloud.example.port";
    private final HttpServer server;

    private CloudServer(HttpServer server) {
        this.server = server;
    }

    public static CloudServer start(final File root) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath());
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : "Not Found".getBytes();
            exchange.sendResponseHeaders(file.isFile() ? 200 : 404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        routeHost();
        System.setProperty(PORT_PROPERTY, String.valueOf(server.getAddress().getPort()));
        return new CloudServer(server);
    }

    public void stop() {
        server.stop(0);
    }

    /** The JVM takes one URL handler factory, so the port is looked up at each connection. */
    private static synchronized void routeHost() {
        if (System.getProperty(PORT_PROPERTY) != null) {
            return;
        }
        final URLStreamHandler https = new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                if (!HOST.equals(url.getHost())) {
                    throw new IOException(url.getHost() + " is not reachable from this machine");
                }
                int port = Integer.parseInt(System.getProperty(PORT_PROPERTY));
                return new URL("http", InetAddress.getLoopbackAddress().getHostAddress(), port, url.getFile()).openConnection();
            }
        };
        URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? https : null);
    }
}
