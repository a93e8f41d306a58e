package com.dalvavio.sxl4.stub;

// Stand-in for the SXL4 URL lookup server (outside service, not reachable here). It answers
// LookupProtos requests over HTTP from a URL-to-category list; the app's setting
// -Dsxl4.lookup.url=http://127.0.0.1:PORT/lookup points LookupConnection at it.

import com.dalvavio.sxl4.api.CategoryProtos;
import com.dalvavio.sxl4.api.UrlProtos;
import com.dalvavio.sxl4.api.lookup.LookupProtos;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Each line of the list reads "host category risk [threat name]", for example
 * "casino.test 16 LOW" or "bad.test 34 HIGH Mal/Phish-A"; '#' starts a comment. A host matches
 * itself and its subdomains. Hosts not in the list get category 0 (uncategorized) and risk
 * TRUSTED.
 */
public final class UrlLookupServer {

    private static final class Entry {
        final int category;
        final CategoryProtos.Category.RiskLevel risk;
        final String threatName;

        Entry(int category, CategoryProtos.Category.RiskLevel risk, String threatName) {
            this.category = category;
            this.risk = risk;
            this.threatName = threatName;
        }
    }

    private final Map<String, Entry> entries = new LinkedHashMap<>();
    private HttpServer server;

    public UrlLookupServer(InputStream list) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(list, StandardCharsets.UTF_8));
        String line;
        while ((line = reader.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split("\\s+", 4);
            entries.put(parts[0].toLowerCase(Locale.ROOT), new Entry(Integer.parseInt(parts[1]),
                    CategoryProtos.Category.RiskLevel.valueOf(parts[2]), parts.length > 3 ? parts[3] : null));
        }
    }

    /** Starts on 127.0.0.1 at a free port and returns the lookup address. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/lookup", exchange -> {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = answer(LookupProtos.Request.parseFrom(in)).toByteArray();
            }
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/lookup";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    LookupProtos.Response answer(LookupProtos.Request request) {
        LookupProtos.Response.Lookup.Builder lookup = LookupProtos.Response.Lookup.newBuilder();
        for (UrlProtos.Url.Query query : request.getLookup().getUrlQueriesList()) {
            Entry entry = find(query.getKey().getKey());
            CategoryProtos.Category.Builder category = CategoryProtos.Category.newBuilder()
                    .setRiskLevel(entry == null ? CategoryProtos.Category.RiskLevel.TRUSTED : entry.risk)
                    .setUniversalCategory(CategoryProtos.Category.UniversalCategory.forNumber(entry == null ? 0 : entry.category));
            UrlProtos.Url.Result.Builder result = UrlProtos.Url.Result.newBuilder()
                    .setStatusCode(UrlProtos.Url.Result.StatusCode.SUCCESS)
                    .setCategory(category);
            if (entry != null && entry.threatName != null) {
                result.setThreatName(entry.threatName);
            }
            lookup.addUrlResults(result);
        }
        return LookupProtos.Response.newBuilder().setId(request.getId()).setLookup(lookup).build();
    }

    private Entry find(String url) {
        String host;
        try {
            host = URI.create(url.contains("://") ? url : "http://" + url).getHost();
        } catch (IllegalArgumentException e) {
            return null;
        }
        if (host == null) {
            return null;
        }
        host = host.toLowerCase(Locale.ROOT);
        while (true) {
            Entry entry = entries.get(host);
            if (entry != null) {
                return entry;
            }
            int dot = host.indexOf('.');
            if (dot < 0) {
                return null;
            }
            host = host.substring(dot + 1);
        }
    }

    /** Runs the server on its own: java ... UrlLookupServer LIST. */
    public static void main(String[] args) throws IOException {
        UrlLookupServer lookupServer = new UrlLookupServer(new java.io.FileInputStream(args[0]));
        System.out.println(lookupServer.start());
    }
}
