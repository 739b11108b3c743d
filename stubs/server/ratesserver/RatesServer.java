// Stand-in for the app's rates web service: serves GET /exchange and GET /interbank on the
// loopback address from a JSON rates file that is read again on every request.
package ratesserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class RatesServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final HttpServer server;
    private final File ratesFile;

    private RatesServer(HttpServer server, File ratesFile) {
        this.server = server;
        this.ratesFile = ratesFile;
    }

    public static RatesServer start(int port, File ratesFile) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        RatesServer rates = new RatesServer(http, ratesFile);
        http.createContext("/", rates::handle);
        http.start();
        return rates;
    }

    public int port() { return server.getAddress().getPort(); }

    public String url() { return "http://localhost:" + port() + "/"; }

    public void stop() { server.stop(0); }

    private JsonObject readRates() {
        try (Reader in = Files.newBufferedReader(ratesFile.toPath(), StandardCharsets.UTF_8)) {
            JsonElement root = JsonParser.parseReader(in);
            return root.isJsonObject() ? root.getAsJsonObject() : new JsonObject();
        } catch (Exception unreadable) {
            return new JsonObject();
        }
    }

    private static JsonObject errorBody(JsonObject rates) {
        JsonElement error = rates.get("error");
        JsonObject body = new JsonObject();
        body.addProperty("error", error != null && error.isJsonPrimitive() ? error.getAsString() : "no rates");
        return body;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
        int status = 200;
        JsonObject body = new JsonObject();
        if (path.equals("/exchange")) {
            JsonObject rates = readRates();
            JsonObject data = null;
            if (rates.has("exchange")) {
                data = new JsonObject();
                data.add("exchange", rates.get("exchange"));
            }
            body.add("data", data);
            body.add("error", data == null ? errorBody(rates) : null);
        } else if (path.equals("/interbank")) {
            JsonObject rates = readRates();
            if (rates.has("interbank")) {
                body.add("interbank", rates.get("interbank"));
            } else {
                status = 500;
                body = errorBody(rates);
            }
        } else {
            status = 404;
            body.addProperty("error", "not found");
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: RatesServer <ratesFile> [port, default 8080]");
            System.exit(2);
        }
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        RatesServer server = start(port, new File(args[0]));
        System.out.println("Rates server at " + server.url() + " serving " + args[0]);
        Thread.currentThread().join();
    }
}
