// Stand-in backend (not the real service) for every fixed https host the app and the SDK name:
// document reads, face pair matching, liveness, image uploads and the SDK's remote config, each
// answer computed from the request. Started by stubs/server/run.sh; see the README.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer {
    static final String CONFIG_PATH = "/hv-central-config/sdk-client-config/hypersnapsdk/v1/";
    static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(?:; *filename=\"([^\"]*)\")?");

    final File data;
    final File store;

    StandInServer(File data, File store) {
        this.data = data;
        this.store = store;
    }

    /** Arguments: port, PKCS12 key store, its password, the Firebase stand-in data file, the upload folder. */
    public static void main(String[] args) throws Exception {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            keys.load(in, args[2].toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, args[2].toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        StandInServer handler = new StandInServer(new File(args[3]), new File(args[4]));
        server.createContext("/", handler::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("stand-in server listening on https://127.0.0.1:" + args[0]);
    }

    void handle(HttpExchange ex) throws IOException {
        String host = ex.getRequestHeaders().getFirst("Host").replaceFirst(":443$", "");
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        int status;
        try {
            status = host.equals("uploads.example") || host.endsWith(".amazonaws.com")
                    ? serveStorage(ex, host, path, body) : serveApi(ex, host, path, body);
        } catch (Exception e) {
            e.printStackTrace();
            // Storage hosts get this JSON failure too, where S3 reports its errors as XML.
            status = send(ex, 500, failure(500, e.toString()).toString().getBytes(StandardCharsets.UTF_8), null, host, path);
        }
        System.out.println(ex.getRequestMethod() + " https://" + host + path + " -> " + status);
    }

    /** Uploads (PUT) land in the store folder and can be read back (GET); the SDK config is computed. */
    int serveStorage(HttpExchange ex, String host, String path, byte[] body) throws Exception {
        File file = new File(store, host + path);
        String method = ex.getRequestMethod();
        // No signature or presigned URL parameters are checked here; S3 verifies them and answers
        // 403 when they fail.
        if (method.equals("PUT")) {
            file.getParentFile().mkdirs();
            // written beside it, then moved into place: a GET meanwhile finds no file or the whole file
            File part = File.createTempFile(file.getName(), ".part", file.getParentFile());
            Files.write(part.toPath(), body);
            Files.move(part.toPath(), file.toPath(), StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
            ex.getResponseHeaders().set("ETag", "\"" + hex(MessageDigest.getInstance("MD5").digest(body)) + "\"");
            return send(ex, 200, new byte[0], null, host, path);
        }
        // Only PUT and GET are served; S3 also answers HEAD and DELETE (the latter with 204),
        // which get 405 here.
        if (!method.equals("GET")) return send(ex, 405, new byte[0], null, host, path);
        if (path.startsWith(CONFIG_PATH) && path.endsWith(".json")) {
            // the client's settings: its credentials record in the Firebase stand-in data, if any
            JsonObject client = credentials(path.substring(CONFIG_PATH.length(), path.length() - 5));
            if (client == null) return send(ex, 404, new byte[0], null, host, path);
            JsonObject config = new JsonObject();
            config.addProperty("use_branding", !client.has("useBranding") || client.get("useBranding").getAsBoolean());
            return send(ex, 200, config.toString().getBytes(StandardCharsets.UTF_8), null, host, path);
        }
        // A missing key gives 404 with an empty body, where S3 sends an XML NoSuchKey error; a
        // stored object comes back labelled application/json by send, not with the Content-Type
        // given at upload as S3 returns it.
        return file.isFile() ? send(ex, 200, Files.readAllBytes(file.toPath()), null, host, path)
                : send(ex, 404, new byte[0], null, host, path);
    }

    int serveApi(HttpExchange ex, String host, String path, byte[] body) throws Exception {
        JsonObject client = credentials(ex.getRequestHeaders().getFirst("appId"));
        String key = client == null ? null : client.get("appKey").getAsString();
        if (key == null || !key.equals(ex.getRequestHeaders().getFirst("appKey"))) {
            return reply(ex, 401, failure(401, "Invalid appId or appKey"), null, host, path);
        }
        Map<String, String> fields = new LinkedHashMap<>();
        List<byte[]> images = new ArrayList<>();
        multipart(ex.getRequestHeaders().getFirst("Content-Type"), body, fields, images);
        if (images.isEmpty()) return reply(ex, 400, failure(400, "No image in the request"), key, host, path);
        if (path.endsWith("/photo/verifyPair")) return verifyPair(ex, images, key, host, path);
        if (path.endsWith("/photo/liveness")) return liveness(ex, images.get(0), fields, key, host, path);
        return readDocument(ex, images.get(0), fields, key, host, path);
    }

    /** Each QR field becomes a detail with its value and the read's confidence; no QR code, no fields. */
    int readDocument(HttpExchange ex, byte[] image, Map<String, String> fields, String key, String host, String path) throws IOException {
        ImageChecks.Qr qr = ImageChecks.readQr(ImageChecks.read(image));
        JsonObject details = new JsonObject();
        if (qr != null) {
            for (Map.Entry<String, String> field : qr.fields.entrySet()) {
                JsonObject value = new JsonObject();
                value.addProperty("value", field.getValue());
                value.addProperty("conf", qr.conf);
                details.add(field.getKey(), value);
            }
        }
        // the card type: the QR code's "type", else the cardType asked for, else the endpoint's name (readPAN: pan)
        String type = qr != null && qr.fields.containsKey("type") ? qr.fields.get("type")
                : fields.containsKey("cardType") ? fields.get("cardType")
                : path.substring(path.lastIndexOf('/') + 1).replaceFirst("^read", "").toLowerCase();
        JsonObject entry = new JsonObject();
        entry.addProperty("type", type);
        entry.add("details", details);
        JsonArray result = new JsonArray();
        result.add(entry);
        return reply(ex, 200, success(result), key, host, path);
    }

    /** The match-score of the first face in each of the two images; an error when one has none. */
    int verifyPair(HttpExchange ex, List<byte[]> images, String key, String host, String path) throws IOException {
        if (images.size() < 2) return reply(ex, 400, failure(400, "Two images are needed"), key, host, path);
        List<ImageChecks.Face> first = ImageChecks.faces(ImageChecks.read(images.get(0)));
        List<ImageChecks.Face> second = ImageChecks.faces(ImageChecks.read(images.get(1)));
        if (first.isEmpty() || second.isEmpty()) {
            return reply(ex, 422, failure(422, "Face not detected in " + (first.isEmpty() ? "the first" : "the second") + " image"), key, host, path);
        }
        int score = ImageChecks.matchScore(first.get(0), second.get(0));
        JsonObject result = new JsonObject();
        result.addProperty("match", score > 50 ? "yes" : "no");
        result.addProperty("match-score", score);
        result.addProperty("to-be-reviewed", Math.abs(score - 50) < 10 ? "yes" : "no");
        return reply(ex, 200, success(result), key, host, path);
    }

    /** Live when the largest face's skin has texture; the quality checks asked for come from the same face. */
    int liveness(HttpExchange ex, byte[] image, Map<String, String> fields, String key, String host, String path) throws IOException {
        List<ImageChecks.Face> faces = ImageChecks.faces(ImageChecks.read(image));
        if (faces.isEmpty()) return reply(ex, 200, failure(200, "No face detected"), key, host, path);
        ImageChecks.Face face = faces.get(0);
        if ("no".equals(fields.get("allowEyesClosed")) && face.eyesClosed()) {
            return reply(ex, 423, failure(423, "Eyes closed"), key, host, path);
        }
        double score = face.livenessScore();
        JsonObject result = new JsonObject();
        result.addProperty("live", score >= 0.5 ? "yes" : "no");
        result.addProperty("liveness-score", score);
        result.addProperty("to-be-reviewed", Math.abs(score - 0.5) < 0.1 ? "yes" : "no");
        JsonObject quality = new JsonObject();
        quality.add("isFaceBlur", value(face.blurred()));
        if ("yes".equals(fields.get("checkEyesClosed")) || fields.containsKey("allowEyesClosed")) {
            quality.add("eyesClosed", value(face.eyesClosed()));
        }
        if ("yes".equals(fields.get("checkFaceMask"))) quality.add("isMaskPresent", value(face.masked()));
        if ("yes".equals(fields.get("checkMultipleFaces"))) {
            int count = 0;
            for (ImageChecks.Face other : faces) count += other.area >= face.area / 3 ? 1 : 0;
            quality.addProperty("multipleFaces", count > 1 ? "yes" : "no");
        }
        result.add("qualityCheck", quality);
        return reply(ex, 200, success(result), key, host, path);
    }

    static JsonObject value(boolean yes) {
        JsonObject value = new JsonObject();
        value.addProperty("value", yes ? "yes" : "no");
        return value;
    }

    static JsonObject success(JsonElement result) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "success");
        body.addProperty("statusCode", 200);
        body.add("result", result);
        return body;
    }

    static JsonObject failure(int code, String error) {
        JsonObject body = new JsonObject();
        body.addProperty("status", "failure");
        body.addProperty("statusCode", code);
        body.addProperty("error", error);
        return body;
    }

    /** The credentials record (appId, appKey) for appId in the Firebase stand-in data, read afresh; null if none. */
    JsonObject credentials(String appId) throws IOException {
        if (appId == null) return null;
        try (Reader in = new InputStreamReader(new FileInputStream(data), StandardCharsets.UTF_8)) {
            JsonObject docs = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("firestore").getAsJsonObject("credentials");
            for (Map.Entry<String, JsonElement> doc : docs.entrySet()) {
                JsonObject fields = doc.getValue().getAsJsonObject();
                if (fields.has("appId") && appId.equals(fields.get("appId").getAsString())) return fields;
            }
        }
        return null;
    }

    int reply(HttpExchange ex, int status, JsonObject body, String key, String host, String path) throws IOException {
        return send(ex, status, body.toString().getBytes(StandardCharsets.UTF_8), key, host, path);
    }

    /**
     * Sends the body with a request id; with a client key, also its X-HV-Signature: HMAC-SHA256 of the
     * body, or for an APAC host of the endpoint URL followed by the body, keyed with the client secret.
     */
    static int send(HttpExchange ex, int status, byte[] body, String key, String host, String path) throws IOException {
        ex.getResponseHeaders().set("X-Request-Id", UUID.randomUUID().toString());
        if (body.length > 0) ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (key != null) {
            try {
                Mac mac = Mac.getInstance("HmacSHA256");
                mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
                if (host.contains("apac")) mac.update(("https://" + host + path).getBytes(StandardCharsets.UTF_8));
                ex.getResponseHeaders().set("X-HV-Signature", hex(mac.doFinal(body)));
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) ex.getResponseBody().write(body);
        ex.close();
        return status;
    }

    /** Splits a multipart/form-data body: text fields into fields, file parts (with a filename) into images. */
    static void multipart(String contentType, byte[] body, Map<String, String> fields, List<byte[]> images) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(contentType == null ? "" : contentType);
        if (!b.find()) return;
        byte[] delimiter = ("\r\n--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        byte[] text = new byte[body.length + 2];
        text[0] = '\r';
        text[1] = '\n';
        System.arraycopy(body, 0, text, 2, body.length);
        int at = indexOf(text, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < text.length && text[start] == '-' && text[start + 1] == '-') break;
            int headersEnd = indexOf(text, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = indexOf(text, delimiter, headersEnd + 4);
            if (headersEnd < 0 || end < 0) break;
            String headers = new String(text, start, headersEnd - start, StandardCharsets.UTF_8);
            byte[] content = new byte[end - headersEnd - 4];
            System.arraycopy(text, headersEnd + 4, content, 0, content.length);
            Matcher d = DISPOSITION.matcher(headers);
            if (d.find()) {
                if (d.group(2) != null) images.add(content);
                else fields.put(d.group(1), new String(content, StandardCharsets.UTF_8));
            }
            at = end;
        }
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte x : bytes) s.append(String.format("%02x", x));
        return s.toString();
    }
}
