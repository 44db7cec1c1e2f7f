package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Properties;

/**
 * Stand-in for the app store's page of a package, which can't be reached from here. On loopback,
 * for ?id=<package>, it serves an HTML page with an element whose own text is "Current Version"
 * and, beside it, the version that a data file lists for that package (the system property
 * veteaau.store.data, by default stubs/versions.properties). An unknown package gets 404.
 */
public class StorePage implements HttpHandler {
    private final Properties versions = new Properties();

    public StorePage(String dataFile) throws IOException {
        try (Reader in = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            versions.load(in);
        }
    }

    /**
     * Serves the store page on the given loopback port (0 picks a free one) and points the app's
     * setting veteaau.store at it.
     */
    public static HttpServer serve(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/store/apps/details", new StorePage(System.getProperty("veteaau.store.data", "stubs/versions.properties")));
        server.start();
        System.setProperty("veteaau.store", "http://127.0.0.1:" + server.getAddress().getPort() + "/store/apps/details?id=");
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String id = null;
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            if (pair.startsWith("id=")) {
                id = URLDecoder.decode(pair.substring(3), "UTF-8");
            }
        }
        String version = id == null ? null : versions.getProperty(id);
        if (version == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] page = ("<html><head><title>" + id + "</title></head><body><div class=\"info\">"
                + "<div>Current Version</div><span>" + version + "</span></div></body></html>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(page);
        }
    }
}
