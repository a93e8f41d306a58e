/*
 * Stand-in for the management (MDM) server that the app enrols with and syncs against, which can't
 * be had here. A plain local HTTPS server, run as a single Java file:
 *
 *   java stubs/mgmt/MgmtServer.java PORT KEYSTORE.p12 PASSWORD EMAIL:CODE[,EMAIL:CODE...] [LICENCES] [MIN_OS]
 *
 * It answers the calls of the app's REST client:
 *   POST /enroll/<code>/checkin, /client-api/enroll/<code>/checkin, .../auto-configured/<id>/checkin
 *        (the code in X-Configuration-Token, the e-mail optional, the EMM's device id kept for attestations),
 *        /client-api/enroll/mtd/checkin (Azure/MTD: the code is the locations token, as bearer token)
 *        enrolment: 200 with device id, sync URL and SCEP data; 403 with the reason the app shows
 *        (not_licensed when all licences are taken, os_version_too_low, or no flag for a wrong code);
 *        PUT on the same address takes the app's error report
 *   GET  /api/azure-svc-locator/v1/locations   the MTD service locator: takes the sign-in's token
 *                                 (bearer; claims unique_name, a known e-mail, and deviceid) and answers
 *                                 a locations token whose aud is the MTD check-in address
 *   POST /scep                    takes the device certificate (JSON {challenge, certificate})
 *   POST /smsec/status            status sync: hands out the commands queued for the device and the
 *                                 compliance violations set for it; 404 once the device is unenrolled
 *   POST /smsec/results           command results, kept for /admin/results
 *   POST /smsec/unenroll          frees the device's licence; POST /smsec/certificatehash
 *   POST /smsec/logfiles          the multipart log upload (signature over the file), kept for /admin/uploads
 *   (each /smsec/... also under /client-api/smsec/..., the address that changeMobileServer hands out)
 *   GET  .../user-attestations/, PUT .../user-attestations/<id>   (beside the auto-configured check-in
 *                                 address) the questions set for the user, and the user's answer
 * Each call after SCEP must carry mdm-signature: the SHA-256 of the body, RSA-encrypted with the
 * device key, which the server checks with the device certificate.
 * For whoever drives it (a test, a person with curl):
 *   POST /admin/queue   {"command": "scanNow", "params": {"k": "v"}, "payload": "BASE64"}   queues a command
 *   POST /admin/violations   [{"type": ..., "info": ..., "detected": ...}]   violations reported from now on
 *   POST /admin/attestations {"attestationId": ..., "question": ..., ...}   asks the user a question
 *   GET  /admin/results, /admin/uploads, /admin/attestations   results, uploaded logs' files, answers
 *   GET  /admin/log                                                     calls received so far
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.crypto.Cipher;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class MgmtServer {

    private final Map<String, String> codes = new HashMap<>();
    private final int licences;
    private final int minOs;
    private int enrolled = 0;
    private final String base;
    private X509Certificate deviceCertificate;
    private String deviceId;
    private String externalDeviceId;
    private String violations = "[]";
    private final Map<String, String> attestations = new LinkedHashMap<>();
    private final Map<String, String> answers = new LinkedHashMap<>();
    private final List<String> uploads = new ArrayList<>();
    private final List<String> queue = new ArrayList<>();
    private final List<String> results = new ArrayList<>();
    private final List<String> log = new ArrayList<>();

    MgmtServer(String base, String codeList, int licences, int minOs) {
        this.base = base;
        for (String pair : codeList.split(",")) {
            String[] parts = pair.split(":", 2);
            codes.put(parts[1], parts[0]);
        }
        this.licences = licences;
        this.minOs = minOs;
    }

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        char[] password = args[2].toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(args[1])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        MgmtServer server = new MgmtServer("https://localhost:" + port, args[3],
                args.length > 4 ? Integer.parseInt(args[4]) : 10, args.length > 5 ? Integer.parseInt(args[5]) : 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("localhost", port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", server::handle);
        https.start();
        System.out.println("management server listening on " + server.base);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String text = new String(body, StandardCharsets.UTF_8);
        log.add(method + " " + path);
        path = path.replaceFirst("^/client-api/smsec/", "/smsec/");
        try {
            if (path.startsWith("/admin/")) {
                admin(exchange, method, path, text);
            } else if (path.matches("(/client-api)?/enroll/.*checkin.*")) {
                enrol(exchange, method, path, text);
            } else if (path.equals("/api/azure-svc-locator/v1/locations")) {
                locations(exchange);
            } else if (path.equals("/scep")) {
                scep(exchange, text);
            } else if (path.contains("/user-attestations/")) {
                attestation(exchange, method, path, text);
            } else if (path.equals("/smsec/logfiles")) {
                upload(exchange, body);
            } else if (!verified(exchange, body)) {
                reply(exchange, 401, "{\"status_code\":401,\"error\":{\"description\":\"bad signature\"}}");
            } else if (path.equals("/smsec/status") && deviceId == null) {
                reply(exchange, 404, "{\"status_code\":404,\"error\":{\"description\":\"device not found\"}}");
            } else if (path.equals("/smsec/status")) {
                status(exchange);
            } else if (path.equals("/smsec/results")) {
                results.add(text);
                reply(exchange, 200, "{}");
            } else if (path.equals("/smsec/unenroll")) {
                enrolled--;
                deviceId = null;
                reply(exchange, 200, "{}");
            } else if (path.equals("/smsec/certificatehash")) {
                reply(exchange, 200, "{}");
            } else {
                reply(exchange, 404, "{\"status_code\":404,\"error\":{\"description\":\"unknown call\"}}");
            }
        } catch (Exception e) {
            reply(exchange, 500, "{\"status_code\":500,\"error\":{\"description\":\"" + e + "\"}}");
        }
    }

    private void enrol(HttpExchange exchange, String method, String path, String body) throws IOException {
        if (method.equals("PUT")) {
            reply(exchange, 200, "{}");
            return;
        }
        // an auto-configured device sends its code as configuration token and no OS version
        boolean auto = path.contains("/auto-configured/");
        boolean mtd = path.contains("/enroll/mtd/");
        String code = auto ? exchange.getRequestHeaders().getFirst("X-Configuration-Token")
                : mtd ? bearer(exchange) : field(body, "token");
        String email = field(body, auto || mtd ? "user_email" : "email");
        int os = auto || mtd ? minOs : Integer.parseInt(field(body, "os_version").replaceAll("\\..*", "").replaceAll("\\D", "0"));
        // the auto-configured code need not carry the user's e-mail: its token names the device
        if (code == null || !codes.containsKey(code) || !codes.get(code).equals(email)
                && !(auto && (email == null || email.isEmpty()))) {
            reply(exchange, 403, "{}");
        } else if (os < minOs) {
            reply(exchange, 403, "{\"os_version_too_low\":true}");
        } else if (enrolled >= licences) {
            reply(exchange, 403, "{\"not_licensed\":true}");
        } else {
            enrolled++;
            deviceId = UUID.randomUUID().toString();
            externalDeviceId = field(body, "external_device_id");
            reply(exchange, 200, "{\"device_id\":\"" + deviceId + "\",\"url\":\"" + base + "/smsec\","
                    + "\"server_version\":\"stand-in 1.0\",\"server_type\":\"cloud\",\"platform\":\"android\","
                    + "\"supported_api_versions\":[\"v3\"],"
                    + "\"scep\":{\"challenge\":\"" + UUID.randomUUID() + "\",\"url\":\"" + base + "/scep\","
                    + "\"key_usage\":3,\"key_size\":2048,"
                    + "\"subject\":{\"commonname\":\"" + deviceId + "\",\"organization\":\"stand-in\"}},"
                    + "\"smsec\":{}}");
        }
    }

    /** The MTD service locator: a sign-in of a known user gets a token that names this server's MTD check-in. */
    private void locations(HttpExchange exchange) throws IOException {
        String[] token = bearer(exchange).split("\\.");
        String claims = new String(Base64.getUrlDecoder().decode(token[1]), StandardCharsets.UTF_8);
        String email = field(claims, "unique_name");
        String device = field(claims, "deviceid");
        if (device == null || !codes.containsValue(email)) {
            reply(exchange, 401, "{\"status_code\":401,\"error\":{\"description\":\"unknown user\"}}");
            return;
        }
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        String issued = encoder.encodeToString("{\"alg\":\"none\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(("{\"aud\":\"" + base + "/client-api/enroll/mtd/checkin\",\"sub\":\"" + device + "\"}")
                .getBytes(StandardCharsets.UTF_8)) + ".unsigned";
        codes.put(issued, email);
        reply(exchange, 200, issued);
    }

    private static String bearer(HttpExchange exchange) {
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        return authorization == null ? "" : authorization.replaceFirst("^Bearer ", "");
    }

    private void scep(HttpExchange exchange, String body) throws Exception {
        byte[] der = Base64.getDecoder().decode(field(body, "certificate"));
        deviceCertificate = (X509Certificate) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(der));
        reply(exchange, 200, "{}");
    }

    private boolean verified(HttpExchange exchange, byte[] body) throws Exception {
        return verified(exchange.getRequestHeaders().getFirst("mdm-signature"), body);
    }

    private boolean verified(String signature, byte[] signed) throws Exception {
        if (deviceCertificate == null || signature == null) {
            return false;
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, deviceCertificate.getPublicKey());
        byte[] digest = cipher.doFinal(Base64.getDecoder().decode(signature));
        return Arrays.equals(digest, MessageDigest.getInstance("SHA-256").digest(signed));
    }

    /** The log upload: one multipart part whose content is the signed file, a ZIP archive. */
    private void upload(HttpExchange exchange, byte[] body) throws Exception {
        String boundary = exchange.getRequestHeaders().getFirst("Content-Type").replaceFirst(".*boundary=", "");
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.lastIndexOf("\r\n--" + boundary + "--");
        byte[] file = Arrays.copyOfRange(body, start, end);
        if (!verified(exchange, file)) {
            reply(exchange, 401, "{\"status_code\":401,\"error\":{\"description\":\"bad signature\"}}");
            return;
        }
        List<String> names = new ArrayList<>();
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(file))) {
            for (ZipEntry entry = zip.getNextEntry(); entry != null; entry = zip.getNextEntry()) {
                names.add("\"" + entry.getName() + "\"");
            }
        }
        uploads.add("[" + String.join(",", names) + "]");
        reply(exchange, 200, "{}");
    }

    /**
     * User attestations. The app signs "/client-api/<external device id>/user-attestations/" with the
     * x-smc-timestamp appended (a GET), or the attestation id, the timestamp and the body (a PUT).
     */
    private void attestation(HttpExchange exchange, String method, String path, String body) throws Exception {
        String id = path.replaceFirst(".*/user-attestations/", "");
        String signed = "/client-api/" + externalDeviceId + "/user-attestations/" + id
                + exchange.getRequestHeaders().getFirst("x-smc-timestamp") + (method.equals("PUT") ? body : "");
        if (!verified(exchange.getRequestHeaders().getFirst("mdm-signature"), signed.getBytes(StandardCharsets.UTF_8))) {
            reply(exchange, 401, "{\"status_code\":401,\"error\":{\"description\":\"bad signature\"}}");
        } else if (method.equals("PUT") && attestations.containsKey(id)) {
            answers.put(id, field(body, "result"));
            reply(exchange, 200, "{}");
        } else if (id.isEmpty()) {
            List<String> list = new ArrayList<>();
            for (Map.Entry<String, String> entry : attestations.entrySet()) {
                String result = answers.get(entry.getKey());
                list.add(result == null ? entry.getValue()
                        : entry.getValue().replaceFirst("\\}\\s*$", ",\"result\":\"" + result + "\"}"));
            }
            reply(exchange, 200, "{\"attestations\":[" + String.join(",", list) + "]}");
        } else {
            reply(exchange, 404, "{\"status_code\":404,\"error\":{\"description\":\"unknown attestation\"}}");
        }
    }

    private void status(HttpExchange exchange) throws IOException {
        String commands = String.join(",", queue);
        queue.clear();
        reply(exchange, 200, "{\"device_managed\":true,\"supported_api_versions\":[\"v3\"],\"app_response\":{"
                + "\"commands\":[" + commands + "],\"features\":[" + (attestations.isEmpty() ? "" : "\"user_attestation\"")
                + "],\"compliance_violations\":" + violations + ","
                + "\"support\":{\"first_name\":\"Help\",\"last_name\":\"Desk\",\"email\":\"help@localhost\","
                + "\"phone_number\":\"\",\"mobile_number\":\"\",\"additional_information\":\"\"},"
                + "\"server_device_information\":{\"device_name\":\"device\",\"server_version\":\"StandIn 9.0.0 server\","
                + "\"client_log_level\":\"INFO\"}}}");
    }

    private void admin(HttpExchange exchange, String method, String path, String body) throws IOException {
        if (path.equals("/admin/queue") && method.equals("POST")) {
            StringBuilder params = new StringBuilder();
            Matcher m = Pattern.compile("\"([^\"]+)\"\\s*:\\s*\"([^\"]*)\"")
                    .matcher(body.replaceFirst(".*\"params\"\\s*:\\s*\\{", "").replaceFirst("\\}.*", ""));
            while (body.contains("\"params\"") && m.find()) {
                params.append(params.length() > 0 ? "," : "").append("{\"param_key\":\"").append(m.group(1))
                        .append("\",\"param_value\":\"").append(m.group(2)).append("\"}");
            }
            String uuid = UUID.randomUUID().toString();
            String payload = field(body, "payload");
            queue.add("{\"command\":\"" + field(body, "command") + "\",\"command_uuid\":\"" + uuid
                    + "\",\"reference_id\":\"" + uuid + "\",\"command_parameters\":[" + params + "]"
                    + (payload == null ? "" : ",\"command_payload\":\"" + payload + "\"") + "}");
            reply(exchange, 200, "{\"command_uuid\":\"" + uuid + "\"}");
        } else if (path.equals("/admin/violations") && method.equals("POST")) {
            violations = body;
            reply(exchange, 200, "{}");
        } else if (path.equals("/admin/attestations") && method.equals("POST")) {
            attestations.put(field(body, "attestationId"), body);
            reply(exchange, 200, "{}");
        } else if (path.equals("/admin/attestations")) {
            StringBuilder json = new StringBuilder();
            for (Map.Entry<String, String> entry : answers.entrySet()) {
                json.append(json.length() > 0 ? "," : "").append("\"").append(entry.getKey()).append("\":\"")
                        .append(entry.getValue()).append("\"");
            }
            reply(exchange, 200, "{" + json + "}");
        } else if (path.equals("/admin/uploads")) {
            reply(exchange, 200, "[" + String.join(",", uploads) + "]");
        } else if (path.equals("/admin/results")) {
            reply(exchange, 200, "[" + String.join(",", results) + "]");
        } else {
            reply(exchange, 200, "[\"" + String.join("\",\"", log) + "\"]");
        }
    }

    /** The string value of a top-level key of a flat JSON object. */
    private static String field(String json, String key) {
        Matcher m = Pattern.compile("\"" + Pattern.quote(key) + "\"\\s*:\\s*\"([^\"]*)\"").matcher(json);
        return m.find() ? m.group(1).replace("\\/", "/") : null;
    }

    private static void reply(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
