package com.dalvavio.sxl4.stub;

import com.dalvavio.sxl4.api.CategoryProtos;
import com.dalvavio.sxl4.api.FeedbackProtos;
import com.dalvavio.sxl4.api.UrlProtos;
import com.dalvavio.sxl4.api.lookup.LookupProtos;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * STAND-IN for the SXL4 URL lookup server: a local HTTP server that answers the protobuf
 * LookupProtos.Request that LookupConnection posts to /lookup. A URL query is answered from a list
 * with lines "url;universal category number;risk level number;threat name" (the threat name may
 * be empty), a URL that is not listed as uncategorized and unclassified; each URL result comes with
 * a client cache entry, so the app may cache it. APK feedback is recorded and acknowledged.
 * The app is pointed at it by the setting (system property) sxl4.lookup.url.
 * Run alone: java ... com.dalvavio.sxl4.stub.Sxl4LookupServer LIST PORT
 */
public final class Sxl4LookupServer implements AutoCloseable {

    private final HttpServer server;
    private final Map<String, UrlProtos.Url.Result> results = new HashMap<>();
    private final List<LookupProtos.Request> requests = new CopyOnWriteArrayList<>();

    public Sxl4LookupServer(List<String> lines, int port) throws IOException {
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            final String[] f = line.split(";", -1);
            final UrlProtos.Url.Result.Builder result = UrlProtos.Url.Result.newBuilder()
                    .setStatusCode(UrlProtos.Url.Result.StatusCode.SUCCESS)
                    .setCategory(CategoryProtos.Category.newBuilder()
                            .setUniversalCategory(CategoryProtos.Category.UniversalCategory.forNumber(Integer.parseInt(f[1].trim())))
                            .setRiskLevel(CategoryProtos.Category.RiskLevel.forNumber(Integer.parseInt(f[2].trim()))))
                    .setTtl(3600);
            if (f.length > 3 && !f[3].isEmpty()) {
                result.setThreatName(f[3]);
            }
            // a site is listed with or without its trailing slash; the browser's address bar gives none
            results.put(f[0].trim().replaceAll("/$", ""), result.build());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/lookup", exchange -> {
            final byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = answer(LookupProtos.Request.parseFrom(in)).toByteArray();
            }
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    LookupProtos.Response answer(LookupProtos.Request request) {
        requests.add(request);
        final LookupProtos.Response.Builder response = LookupProtos.Response.newBuilder()
                .setId(request.getId())
                .setStatusCode(LookupProtos.Response.StatusCode.SUCCESS);
        if (request.hasLookup()) {
            final LookupProtos.Response.Lookup.Builder lookup = LookupProtos.Response.Lookup.newBuilder();
            for (UrlProtos.Url.Query query : request.getLookup().getUrlQueriesList()) {
                final String url = query.getKey().getKey();
                UrlProtos.Url.Result result = results.get(url.replaceAll("/$", ""));
                if (result == null) {
                    result = UrlProtos.Url.Result.newBuilder()
                            .setStatusCode(UrlProtos.Url.Result.StatusCode.SUCCESS)
                            .setCategory(CategoryProtos.Category.newBuilder()
                                    .setUniversalCategory(CategoryProtos.Category.UniversalCategory.UNCATEGORIZED)
                                    .setRiskLevel(CategoryProtos.Category.RiskLevel.UNCLASSIFIED))
                            .build();
                }
                lookup.addUrlResults(result);
                lookup.addUrlClientCache(UrlProtos.Url.ClientCache.newBuilder().setDomain(url));
            }
            response.setLookup(lookup);
        }
        if (request.hasFeedbackData()) {
            response.setFeedbackResult(FeedbackProtos.Feedback.Result.newBuilder()
                    .setStatusCode(FeedbackProtos.Feedback.Result.StatusCode.SUCCESS));
        }
        return response.build();
    }

    /**
     * @return the address to set as sxl4.lookup.url
     */
    public String getUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/lookup";
    }

    /**
     * @return the requests received so far
     */
    public List<LookupProtos.Request> getRequests() {
        return requests;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        final Sxl4LookupServer server = new Sxl4LookupServer(
                Files.readAllLines(Path.of(args[0]), StandardCharsets.UTF_8), Integer.parseInt(args[1]));
        System.out.println("sxl4.lookup.url=" + server.getUrl());
    }
}
