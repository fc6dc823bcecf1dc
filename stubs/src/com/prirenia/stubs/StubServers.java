/*
 * Stands in for every server the SDK talks to, on this machine: an HTTP server on 127.0.0.1:80 (and on
 * the port of the API prefix, when -Dprirenia.api names one) and an HTTPS server on 127.0.0.1:443 (key
 * store of the build, -Djavax.net.ssl.trustStore). stubs/hosts maps the hosts the SDK names to
 * 127.0.0.1; the answer is chosen by Host header and path: the ad platform (AdPlatform), the search
 * engine (SearchEngine) and the map geocoder (MapGeocoder). Every request is recorded.
 */
package com.prirenia.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prirenia.api.ApiEndpoints;
import com.prirenia.api.ApiRequestTask;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServers {

    /** One request as it came in. body: the decrypted text for the API's {'s':...} bodies, else as sent. */
    public static final class Request {
        public final String method, host, path, query, body;

        Request(String method, String host, String path, String query, String body) {
            this.method = method;
            this.host = host;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        @Override
        public String toString() {
            return method + " " + host + path + (query.isEmpty() ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body);
        }
    }

    /** What a stand-in answers. */
    static final class Answer {
        final int status;
        final String type;
        final byte[] bytes;

        Answer(int status, String type, byte[] bytes) {
            this.status = status;
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** The search-log upload answers 500 while set; reset() clears it. */
    public static volatile boolean failSearchReport;
    /** "Re" of the ad answer (seconds); reset() restores 30. */
    public static volatile int adRefreshSeconds = 30;

    private static final List<Request> log = new ArrayList<>();
    private static final Set<String> failing = new HashSet<>();
    private static final HttpHandler HANDLER = StubServers::handle;
    // The sockets are the JVM's, shared by every Robolectric sandbox (each has its own copy of this class)
    private static final String SERVERS = "com.prirenia.stubs.servers";

    private StubServers() {
    }

    /** Starts the servers once per JVM and hands them to this copy of the class; later calls only hand over. */
    @SuppressWarnings("unchecked")
    public static void start() {
        Properties properties = System.getProperties();
        synchronized (properties) {
            List<HttpServer> servers = (List<HttpServer>) properties.get(SERVERS);
            try {
                if (servers == null) {
                    servers = new ArrayList<>();
                    servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0));
                    int apiPort = new URL(new ApiEndpoints(false).getBaseUrl()).getPort();
                    if (apiPort > 0 && apiPort != 80) {
                        servers.add(HttpServer.create(new InetSocketAddress("127.0.0.1", apiPort), 0));
                    }
                    char[] password = "changeit".toCharArray();
                    KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
                    keys.init(KeyStore.getInstance(new File(System.getProperty("javax.net.ssl.trustStore")), password), password);
                    SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
                    tls.init(keys.getKeyManagers(), null, null);
                    HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
                    https.setHttpsConfigurator(new HttpsConfigurator(tls));
                    servers.add(https);
                    for (HttpServer server : servers) {
                        server.createContext("/", HANDLER);
                        server.start();
                    }
                    properties.put(SERVERS, servers);
                }
            } catch (Exception e) {
                throw new IllegalStateException("stand-in servers did not start", e);
            }
            for (HttpServer server : servers) {
                server.removeContext("/");
                server.createContext("/", HANDLER);
            }
        }
    }

    /** Initial data back, the log and the switches cleared. */
    public static synchronized void reset() {
        log.clear();
        failing.clear();
        failSearchReport = false;
        adRefreshSeconds = 30;
        AdPlatform.reset();
        SearchEngine.reset();
    }

    /** The requests since reset(), oldest first. */
    public static synchronized List<Request> requests() {
        return new ArrayList<>(log);
    }

    /** The endpoint of this URL (host and path; API paths by their ApiEndpoints getter) answers 500 until reset(). */
    public static synchronized void fail(String url) {
        URI uri = URI.create(url);
        failing.add(uri.getHost() + AdPlatform.route(uri.getPath()));
    }

    private static void handle(HttpExchange exchange) {
        Answer answer;
        try (InputStream in = exchange.getRequestBody()) {
            String host = exchange.getRequestHeaders().getFirst("Host");
            host = host == null ? "127.0.0.1" : host.replaceFirst(":\\d+$", "").toLowerCase();
            URI uri = exchange.getRequestURI();
            Request request = new Request(exchange.getRequestMethod(), host, uri.getPath(),
                    uri.getRawQuery() == null ? "" : uri.getRawQuery(),
                    decrypt(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            synchronized (StubServers.class) {
                log.add(request);
                if (failing.contains(host + AdPlatform.route(request.path))) {
                    answer = text(500, "failing on purpose");
                } else {
                    answer = serve(request);
                }
            }
        } catch (Exception e) {
            answer = text(400, "bad request: " + e);
        }
        try (OutputStream out = exchange.getResponseBody()) {
            exchange.getResponseHeaders().set("Content-Type", answer.type);
            exchange.sendResponseHeaders(answer.status, answer.bytes.length == 0 ? -1 : answer.bytes.length);
            out.write(answer.bytes);
        } catch (Exception e) {
            exchange.close();
        }
    }

    private static Answer serve(Request request) throws Exception {
        Answer answer;
        switch (request.host) {
            case "m.baidu.com":
            case "top.baidu.com":
            case "www.baidu.com":
            case "api.searchservice.example":
                answer = SearchEngine.serve(request);
                break;
            case "api.map.baidu.com":
                answer = MapGeocoder.serve(request);
                break;
            default:
                answer = AdPlatform.serve(request);
        }
        return answer != null ? answer : text(404, "no stand-in for " + request.host + request.path);
    }

    /** The API's body {'s':'<Base64>'} ciphered as ApiRequestTask does (keys read from it), deciphered. */
    private static String decrypt(String body) {
        try {
            JsonElement json = JsonParser.parseString(body);
            if (json.isJsonObject() && json.getAsJsonObject().size() == 1 && json.getAsJsonObject().has("s")) {
                String key = ApiRequestTask.cipherKeyA + ApiRequestTask.cipherKeyB + ApiRequestTask.cipherKeyC;
                Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DESede"));
                byte[] data = Base64.getDecoder().decode(json.getAsJsonObject().get("s").getAsString());
                return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            // not an API body: kept as sent
        }
        return body;
    }

    static JsonObject readJson(String name) {
        try (InputStreamReader in = new InputStreamReader(StubServers.class.getResourceAsStream(name), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("stubs data " + name, e);
        }
    }

    /** The JSON text of a request body (single quotes and all, read leniently), or an empty object. */
    static JsonObject jsonBody(Request request) {
        try {
            return JsonParser.parseString(request.body).getAsJsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    /** A query parameter, URL-decoded, or "" when absent. */
    static String param(String query, String name) throws Exception {
        for (String pair : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return URLDecoder.decode(pair.substring(name.length() + 1), "UTF-8");
            }
        }
        return "";
    }

    static Answer json(int status, JsonElement json) {
        return new Answer(status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    static Answer html(String html) {
        return new Answer(200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    static Answer text(int status, String text) {
        return new Answer(status, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }
}
