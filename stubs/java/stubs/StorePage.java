/*
 * Loads the package-to-version table once, at construction, so later edits to the data file go
 * unseen; serve() sets veteaau.store only after starting the server, so code that reads that
 * property must run after serve().
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.Reader;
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
        HttpServer server = DrugApi.serve(port, "/store/apps/details", new StorePage(System.getProperty("veteaau.store.data", "stubs/versions.properties")));
        System.setProperty("veteaau.store", "http://127.0.0.1:" + server.getAddress().getPort() + "/store/apps/details?id=");
        return server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String id = DrugApi.query(exchange).get("id");
        String version = id == null ? null : versions.getProperty(id);
        if (version == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        DrugApi.send(exchange, "text/html", "<html><head><title>" + id + "</title></head><body><div class=\"info\">"
                + "<div>Current Version</div><span>" + version + "</span></div></body></html>");
    }
}
