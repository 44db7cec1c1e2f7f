package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the veterinary drug web API that SimpleTabsActivity asks, which can't be reached
 * from here. On loopback it answers getDrugname.inc.php, getDrugclass.inc.php?drug_name= and
 * getDrugdetail.inc.php?drug_name=&drug_sname= with the JSON keys that the screen reads, computed
 * from a tab-separated data file (the system property veteaau.api.data, by default
 * stubs/drugs.tsv). Names that the file does not hold give empty arrays.
 */
public class DrugApi implements HttpHandler {
    private static final String[] DETAIL_KEYS = {"d_name", "species", "dose", "route", "freq", "uses", "moa", "contra"};

    /** Each row: main group, sub group, then the values of DETAIL_KEYS. */
    private final List<String[]> rows = new ArrayList<>();

    public DrugApi(String dataFile) throws IOException {
        for (String line : Files.readAllLines(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                rows.add(line.split("\t"));
            }
        }
    }

    /**
     * Serves the API under /API/ on the given loopback port (0 picks a free one) and points the
     * app's setting veteaau.api at it.
     */
    public static HttpServer serve(int port) throws IOException {
        HttpServer server = serve(port, "/API/", new DrugApi(System.getProperty("veteaau.api.data", "stubs/drugs.tsv")));
        System.setProperty("veteaau.api", "http://127.0.0.1:" + server.getAddress().getPort() + "/API/");
        return server;
    }

    /** Starts a loopback server with one handler; the stand-ins share it. */
    static HttpServer serve(int port, String path, HttpHandler handler) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(path, handler);
        server.start();
        return server;
    }

    /** The decoded parameters of the request's query. */
    static Map<String, String> query(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(URLDecoder.decode(nameValue[0], "UTF-8"), nameValue.length > 1 ? URLDecoder.decode(nameValue[1], "UTF-8") : "");
        }
        return query;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String page = exchange.getRequestURI().getPath().substring(exchange.getHttpContext().getPath().length());
        String main = query.getOrDefault("drug_name", ""), sub = query.getOrDefault("drug_sname", "");
        JSONObject body = new JSONObject();
        try {
            if (page.equals("getDrugname.inc.php")) {
                body.put("maindrug", names(groups(0, null), "md_name"));
            } else if (page.equals("getDrugclass.inc.php")) {
                body.put("subdrug", names(groups(1, main), "sd_name"));
            } else if (page.equals("getDrugdetail.inc.php")) {
                body.put("drugdetails", details(main, sub));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        send(exchange, "application/json", body.toString());
    }

    /** Answers 200 with the body in UTF-8. */
    static void send(HttpExchange exchange, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + "; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The distinct values of one column, in file order, of the rows whose main group is main (or of all rows). */
    private List<String> groups(int column, String main) {
        LinkedHashSet<String> values = new LinkedHashSet<>();
        for (String[] row : rows) {
            if (main == null || row[0].equals(main)) {
                values.add(row[column]);
            }
        }
        return new ArrayList<>(values);
    }

    private static JSONArray names(List<String> values, String key) throws JSONException {
        JSONArray array = new JSONArray();
        for (String value : values) {
            array.put(new JSONObject().put(key, value));
        }
        return array;
    }

    /** The drugs of one main and sub group pair; md_id and sd_id count the groups from 1 in file order. */
    private JSONArray details(String main, String sub) throws JSONException {
        JSONArray array = new JSONArray();
        for (String[] row : rows) {
            if (row[0].equals(main) && row[1].equals(sub)) {
                JSONObject drug = new JSONObject()
                        .put("md_id", String.valueOf(groups(0, null).indexOf(main) + 1))
                        .put("sd_id", String.valueOf(groups(1, null).indexOf(sub) + 1));
                for (int i = 0; i < DETAIL_KEYS.length; i++) {
                    drug.put(DETAIL_KEYS[i], row[i + 2]);
                }
                array.put(drug);
            }
        }
        return array;
    }
}
