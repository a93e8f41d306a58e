import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the Android update check service: a local HTTP server, run as one Java file
 * (java stubs/androidupdate/AndroidUpdateServer.java PORT BUILDS), that answers
 * GET /check?model=M&fingerprint=F&time=T with JSON {"fingerprint", "deviceCount", "percent"}:
 * among the device reports of model M in BUILDS (lines "model;build fingerprint;build time in ms;
 * devices running it"), the newest build built after T (other than F), how many devices run it and
 * their percent of all reported devices of the model; an empty fingerprint when none is newer.
 * BUILDS is read on each request. The setting (system property)
 * android.update.url=http://127.0.0.1:PORT/check points the app at it.
 */
public final class AndroidUpdateServer {

    public static void main(String[] args) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/check", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                int eq = pair.indexOf('=');
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
            // read on each request, so a changed list counts at once
            List<String> reports = Files.readAllLines(Path.of(args[1]), StandardCharsets.UTF_8);
            byte[] body = answer(reports, query.get("model"), query.get("fingerprint"),
                    Long.parseLong(query.getOrDefault("time", "0"))).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("android update check server on http://127.0.0.1:" + server.getAddress().getPort() + "/check");
    }

    static String answer(List<String> reports, String model, String fingerprint, long time) {
        long total = 0;
        String newest = "";
        long newestTime = time;
        long newestCount = 0;
        for (String line : reports) {
            String[] f = line.split(";");
            if (line.isBlank() || line.startsWith("#") || !f[0].trim().equals(model)) {
                continue;
            }
            long devices = Long.parseLong(f[3].trim());
            total += devices;
            long built = Long.parseLong(f[2].trim());
            if (built > newestTime && !f[1].trim().equals(fingerprint)) {
                newest = f[1].trim();
                newestTime = built;
                newestCount = devices;
            }
        }
        long percent = total == 0 ? 0 : newestCount * 100 / total;
        return "{\"fingerprint\":\"" + newest.replace("\\", "\\\\").replace("\"", "\\\"") + "\",\"deviceCount\":" + newestCount
                + ",\"percent\":" + percent + "}";
    }
}
