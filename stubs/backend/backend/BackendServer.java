/*
 * Stand-in for the app's backend server: the JSON API under /api/ktfapi/ that the app's Retrofit
 * service (AppService) and the face screens call, the Baidu face-recognition REST calls the face
 * screens make (/rest/2.0/face/v3/...), and the Aliyun OSS object store that the image uploads go
 * to (PUT /oss/<bucket>/<key>, served back by GET; fixed files such as the QR-code logo are served from
 * stubs/backend/oss/<bucket>/<key>), and the DashScope AI chat service the DashScope SDK calls
 * (/api/v1/services/aigc/...). State is held in memory, seeded from
 * stubs/backend/data.json. Tests start it in-process with ensureStarted(); main() runs it alone.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class BackendServer {

    /** A failed call: answered with this code and message and null data. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One API call: the JSON body (or form fields), the caller (null for public calls) and headers. */
    static final class Req {
        final JsonObject body;
        final JsonObject user;
        final Headers headers;
        String msg = "操作成功";

        Req(JsonObject body, JsonObject user, Headers headers) {
            this.body = body;
            this.user = user;
            this.headers = headers;
        }

        /** Param value by property name, else by position (Gson writes a data class's properties in order). */
        String a(int pos, String... names) {
            return arg(body, pos, names);
        }

        String uid() {
            return s(user, "userid");
        }
    }

    interface Call {
        JsonElement run(Req r);
    }

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String API = "/api/ktfapi/";
    /** Calls that need no member token (the rest answer 401 without a known one). */
    private static final Set<String> PUBLIC = Set.of("getbanners", "checknewversion", "getverifystring",
            "submitverifystring", "login", "phonelogin", "getuseragreement", "getprivateagreement",
            "getfaceagreement", "baiduaccesstoken");
    private static final Map<String, Call> ROUTES = new HashMap<>();

    private static HttpServer server;
    private static int port = 18765;
    private static Path dataPath;
    private static JsonObject state;
    private static final Map<String, String> codes = new HashMap<>();
    private static final Set<String> nonces = new HashSet<>();
    private static final Set<String> baiduTokens = new HashSet<>();
    private static final Map<String, byte[]> objects = new HashMap<>();
    private static final Map<String, String> objectTypes = new HashMap<>();

    private BackendServer() {
    }

    // ---------------------------------------------------------------- test helpers and start

    /**
     * Starts the server once per JVM on 127.0.0.1:{@code backend.port} (default 18765). Robolectric
     * loads this class once per sandbox (e.g. per graphics mode): the copy that calls this takes the
     * port over from the copy that held it, so the tests always talk to the state they reset.
     */
    public static synchronized void ensureStarted() {
        Object holder = System.getProperties().get(PORT_HOLDER);
        if (server == null || holder != STOP) {
            if (holder instanceof Runnable && holder != STOP) ((Runnable) holder).run();
            start(Integer.getInteger("backend.port", 18765), System.getProperty("backend.data"));
            System.getProperties().put(PORT_HOLDER, STOP);
        }
    }

    private static final String PORT_HOLDER = "backend.stand-in.stop";
    private static final Runnable STOP = () -> {
        synchronized (BackendServer.class) {
            if (server != null) server.stop(0);
            server = null;
        }
    };

    /** Reloads the seed data and forgets codes, nonces, face tokens and stored objects. */
    public static synchronized void reset() {
        try {
            String seed = Files.readString(dataPath, StandardCharsets.UTF_8).replace("127.0.0.1:18765", "127.0.0.1:" + port);
            state = JsonParser.parseString(seed).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + dataPath, e);
        }
        LocalDate today = LocalDate.now();
        for (JsonElement e : arr("watch")) datedDaysAgo(e.getAsJsonObject(), "date", today);
        for (JsonElement e : arr("signs")) datedDaysAgo(e.getAsJsonObject(), "date_time", today);
        for (JsonElement e : arr("consults")) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("days_ahead")) {
                c.addProperty("seek_time", today.plusDays(c.remove("days_ahead").getAsInt()) + " " + c.remove("slot").getAsString());
            }
        }
        codes.clear();
        nonces.clear();
        baiduTokens.clear();
        objects.clear();
        objectTypes.clear();
    }

    /** The code the "SMS gateway" last sent to this phone, or null. */
    public static synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** The live state (users, lists, records); changes made by calls show here. */
    public static synchronized JsonObject state() {
        return state;
    }

    /** An object stored through the OSS stand-in, by "bucket/key"; null when absent. */
    public static synchronized byte[] ossObject(String bucketAndKey) {
        return objects.get(bucketAndKey);
    }

    public static int port() {
        return port;
    }

    /** Runs the stand-in standalone: optional args port and data file path. Blocks. */
    public static void main(String[] args) throws InterruptedException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18765, args.length > 1 ? args[1] : null);
        System.out.println("backend stand-in on http://127.0.0.1:" + port() + API + " data " + dataPath);
        Thread.currentThread().join();
    }

    private static synchronized void start(int listenPort, String data) {
        port = listenPort;
        dataPath = data != null ? Paths.get(data) : findData();
        reset();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
        server.createContext("/", BackendServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(run -> {
            Thread t = new Thread(run, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    private static Path findData() {
        Path p = Paths.get("stubs/backend/data.json");
        if (Files.exists(p)) return p;
        try {   // from target/test-classes up to the project root
            Path dir = Paths.get(BackendServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; dir != null; dir = dir.getParent()) {
                if (Files.exists(dir.resolve(p))) return dir.resolve(p);
            }
        } catch (Exception ignored) {
            // fall through
        }
        return p;
    }

    // ---------------------------------------------------------------- HTTP

    private static void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
            byte[] in = ex.getRequestBody().readAllBytes();
            if (path.startsWith(API) || path.startsWith("/api/faceapi/")) {
                api(ex, path.substring(path.indexOf('/', 5) + 1).toLowerCase(), in);
            } else if (path.startsWith("/rest/2.0/face/v3/")) {
                baidu(ex, path.substring("/rest/2.0/face/v3/".length()), in);
            } else if (path.startsWith("/api/v1/services/aigc/")) {
                aigc(ex, path, in);
            } else if (path.startsWith("/api/")) {
                reply(ex, 404, "接口不存在", JsonNull.INSTANCE);
            } else if (path.startsWith("/pages/")) {
                JsonElement page = state.getAsJsonObject("pages").get(path.substring(7));
                send(ex, page == null ? 404 : 200, "text/html; charset=utf-8",
                        page == null ? "not found" : page.getAsString());
            } else {
                oss(ex, path, in);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    private static void api(HttpExchange ex, String name, byte[] in) throws IOException {
        Call call = ROUTES.get(name);
        if (call == null) {
            reply(ex, 404, "接口不存在", JsonNull.INSTANCE);
            return;
        }
        JsonObject body = parseBody(ex, in);
        int code = 200;
        String msg;
        JsonElement data;
        synchronized (BackendServer.class) {
            String token = ex.getRequestHeaders().getFirst("membertoken");
            JsonObject user = token == null || token.isEmpty() ? null : byField(arr("users"), "membertoken", token);
            if (user == null && !PUBLIC.contains(name)) {
                reply(ex, 401, "请先登录", JsonNull.INSTANCE);
                return;
            }
            Req r = new Req(body, user, ex.getRequestHeaders());
            try {
                JsonElement out = call.run(r);
                data = out == null ? JsonNull.INSTANCE : out.deepCopy();
                msg = r.msg;
            } catch (Fail f) {
                code = f.code;
                msg = f.getMessage();
                data = JsonNull.INSTANCE;
            }
        }
        reply(ex, code, msg, data);
    }

    private static void reply(HttpExchange ex, int code, String msg, JsonElement data) throws IOException {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o));
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean noBody = "HEAD".equals(ex.getRequestMethod()) || bytes.length == 0;
        ex.sendResponseHeaders(status, noBody ? -1 : bytes.length);
        if (!noBody) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    /** JSON object body, form-urlencoded or multipart form fields, plus the query string. */
    private static JsonObject parseBody(HttpExchange ex, byte[] in) {
        JsonObject o = new JsonObject();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String text = new String(in, StandardCharsets.UTF_8);
        if (type.startsWith("multipart/")) {
            String boundary = "--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
            Pattern part = Pattern.compile("name=\"([^\"]+)\"[^\\r\\n]*\\r\\n(?:[^\\r\\n]+\\r\\n)*\\r\\n(.*)", Pattern.DOTALL);
            for (String chunk : text.split(Pattern.quote(boundary))) {
                Matcher m = part.matcher(chunk);
                if (m.find()) o.addProperty(m.group(1), m.group(2).replaceAll("\\r\\n$", ""));
            }
        } else if (text.trim().startsWith("{")) {
            o = JsonParser.parseString(text).getAsJsonObject();
        } else {
            form(o, text);
        }
        form(o, ex.getRequestURI().getRawQuery());
        return o;
    }

    private static void form(JsonObject o, String query) {
        if (query == null || query.isBlank()) return;
        for (String pair : query.split("&")) {
            int i = pair.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), StandardCharsets.UTF_8);
            if (!o.has(k)) o.addProperty(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    // ---------------------------------------------------------------- Baidu face REST

    private static void baidu(HttpExchange ex, String op, byte[] in) throws IOException {
        JsonObject b = parseBody(ex, in);
        JsonObject o = new JsonObject();
        synchronized (BackendServer.class) {
            JsonObject faces = state.getAsJsonObject("faces");
            String image = s(b, "image");
            if (!baiduTokens.contains(s(b, "access_token"))) {
                o.addProperty("error_code", 110);
                o.addProperty("error_msg", "Access token invalid or no longer valid");
            } else if (image.isEmpty()) {
                o.addProperty("error_code", 222001);
                o.addProperty("error_msg", "param[image] is empty");
            } else if (op.equals("faceset/user/add")) {
                String group = s(b, "group_id"), user = s(b, "user_id");
                if (group.isEmpty() || user.isEmpty()) {
                    o.addProperty("error_code", 222001);
                    o.addProperty("error_msg", "param[group_id/user_id] is empty");
                } else {
                    if (!faces.has(group)) faces.add(group, new JsonObject());
                    faces.getAsJsonObject(group).addProperty(user, image);
                    baiduOk(o, obj("face_token", md5(image), "location",
                            obj("left", 0, "top", 0, "width", 100, "height", 100, "rotation", 0)));
                }
            } else if (op.equals("search")) {
                // A user scores 100 only when the stored image string equals the one sent, and 0
                // otherwise. Baidu's face search compares the faces themselves, so there a
                // different photo of the same person can still match.
                String groups = b.has("group_id_list") ? s(b, "group_id_list") : s(b, "group_id");
                String only = s(b, "user_id");
                List<JsonObject> found = new ArrayList<>();
                for (String g : groups.split(",")) {
                    JsonObject members = faces.getAsJsonObject(g.trim());
                    if (members == null) continue;
                    for (String u : members.keySet()) {
                        if (only.isEmpty() || only.equals(u)) {
                            found.add(obj("group_id", g.trim(), "user_id", u, "user_info", "",
                                    "score", members.get(u).getAsString().equals(image) ? 100 : 0));
                        }
                    }
                }
                if (found.isEmpty()) {
                    o.addProperty("error_code", 222207);
                    o.addProperty("error_msg", "match user is not found");
                } else {
                    found.sort((x, y) -> Integer.compare(y.get("score").getAsInt(), x.get("score").getAsInt()));
                    int max = b.has("max_user_num") ? Integer.parseInt(s(b, "max_user_num")) : 1;
                    JsonArray list = new JsonArray();
                    found.stream().limit(Math.max(1, max)).forEach(list::add);
                    baiduOk(o, obj("face_token", md5(image), "user_list", list));
                }
            } else {
                o.addProperty("error_code", 3);
                o.addProperty("error_msg", "Unsupported openapi method");
            }
            if (!o.has("log_id")) o.addProperty("log_id", String.valueOf(System.nanoTime()));
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(o));
    }

    private static void baiduOk(JsonObject o, JsonObject result) {
        o.addProperty("error_code", 0);
        o.addProperty("error_msg", "SUCCESS");
        o.addProperty("log_id", String.valueOf(System.nanoTime()));
        o.addProperty("timestamp", System.currentTimeMillis() / 1000);
        o.addProperty("cached", 0);
        o.add("result", result);
    }

    // ---------------------------------------------------------------- OSS object store

    /** /oss/<bucket>/<key>, /<bucket>/<key>, or virtual-host style (Host: <bucket>.127.0.0.1) /<key>. */
    private static void oss(HttpExchange ex, String path, byte[] in) throws IOException {
        String key = path.startsWith("/oss/") ? path.substring(5) : path.substring(1);
        String host = String.valueOf(ex.getRequestHeaders().getFirst("Host"));
        Matcher vh = Pattern.compile("^(.+)\\.(127\\.0\\.0\\.1|localhost)(:\\d+)?$").matcher(host);
        if (vh.matches()) key = vh.group(1) + "/" + key;
        String method = ex.getRequestMethod();
        synchronized (BackendServer.class) {
            // No signature or Authorization header is checked on a write, unlike OSS, which
            // refuses an unsigned PUT to a private bucket.
            if (method.equals("PUT")) {
                String bucket = key.substring(0, Math.max(key.indexOf('/'), 0));
                if (state.has("oss_buckets") && !state.getAsJsonArray("oss_buckets").contains(new JsonPrimitive(bucket))) {
                    send(ex, 404, "application/xml", "<Error><Code>NoSuchBucket</Code><BucketName>" + bucket + "</BucketName></Error>");
                    return;
                }
                objects.put(key, in);
                objectTypes.put(key, ex.getRequestHeaders().getFirst("Content-Type"));
                Headers h = ex.getResponseHeaders();
                h.set("ETag", "\"" + md5(in).toUpperCase() + "\"");
                h.set("x-oss-request-id", UUID.randomUUID().toString());
                h.set("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(in)));
                send(ex, 200, "application/xml", new byte[0]);
                return;
            }
            byte[] bytes = objects.get(key);
            Path file = dataPath.resolveSibling("oss").resolve(key).normalize();   // fixed files (stubs/backend/oss)
            if (bytes == null && file.startsWith(dataPath.resolveSibling("oss")) && Files.isRegularFile(file)) {
                bytes = Files.readAllBytes(file);
            }
            if (bytes == null) {
                send(ex, 404, "application/xml", "<Error><Code>NoSuchKey</Code><Key>" + key + "</Key></Error>");
            } else {
                String type = objectTypes.get(key);
                send(ex, 200, type != null ? type : guessType(key), bytes);
            }
        }
    }

    private static String guessType(String key) {
        String k = key.toLowerCase();
        return k.endsWith(".png") ? "image/png" : k.endsWith(".jpg") || k.endsWith(".jpeg") ? "image/jpeg"
                : k.endsWith(".gif") ? "image/gif" : "application/octet-stream";
    }

    /** CRC-64/XZ (ECMA-182 polynomial, reflected), the checksum OSS reports for an object. */
    private static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) crc = (crc >>> 1) ^ (0xC96C5795D7870F42L & -(crc & 1));
        }
        return ~crc;
    }

    // ---------------------------------------------------------------- DashScope AI chat

    /**
     * Text generation (.../text-generation/generation) and multimodal conversation
     * (.../multimodal-generation/generation) as the DashScope SDK calls them on the base URL from
     * DASHSCOPE_HTTP_BASE_URL: a POST of {"model", "input": {"messages"}, "parameters"} with a Bearer
     * key. The answer is {"output": {"choices": [{"message", "finish_reason"}]}, "usage",
     * "request_id"}; when the request asks for server-sent events (X-DashScope-SSE: enable or
     * Accept: text/event-stream) it comes as "result" events in pieces, each carrying only the new
     * text when parameters.incremental_output is true, else all the text so far. Errors are
     * {"code", "message", "request_id"} with an HTTP error status.
     */
    private static void aigc(HttpExchange ex, String path, byte[] in) throws IOException {
        String requestId = UUID.randomUUID().toString();
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        boolean multimodal = path.endsWith("/multimodal-generation/generation");
        if (!multimodal && !path.endsWith("/text-generation/generation")) {
            aiError(ex, 404, "NotFound", "Not found", requestId);
            return;
        }
        // Any non-blank Bearer key is accepted, unlike DashScope, which rejects a key it does not
        // know.
        if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank()) {
            aiError(ex, 401, "InvalidApiKey", "No API-key provided.", requestId);
            return;
        }
        JsonObject b = JsonParser.parseString(new String(in, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject params = b.has("parameters") ? b.getAsJsonObject("parameters") : new JsonObject();
        JsonArray messages = b.getAsJsonObject("input").getAsJsonArray("messages");
        List<String> questions = new ArrayList<>();
        List<String> images = new ArrayList<>();
        int inputTokens = 0;
        for (JsonElement m : messages) {
            String text = aiText(m.getAsJsonObject().get("content"));
            // Token counts here are code points of the message texts, not the counts from the
            // model's tokenizer that DashScope reports.
            inputTokens += text.codePointCount(0, text.length());
            if (s(m, "role").equals("user")) {
                questions.add(text.trim());
                images.clear();
                JsonElement c = m.getAsJsonObject().get("content");
                if (c.isJsonArray()) for (JsonElement part : c.getAsJsonArray()) if (part.getAsJsonObject().has("image")) images.add(s(part, "image"));
            }
        }
        String question = questions.isEmpty() ? "" : questions.get(questions.size() - 1);
        if (question.isEmpty() && images.isEmpty()) {
            aiError(ex, 400, "InvalidParameter", "Input should not be empty.", requestId);
            return;
        }
        // The reply only echoes the last question, the round count and the image sizes. The
        // requested model is never read, whereas DashScope answers with text generated by that
        // model.
        StringBuilder answer = new StringBuilder();
        for (String url : images) {
            String seen = seeImage(url);
            if (seen == null) {
                aiError(ex, 400, "InvalidParameter", "Failed to download multimodal content: " + url, requestId);
                return;
            }
            answer.append("图片 ").append(url).append(" ").append(seen).append("。");
        }
        if (!question.isEmpty()) {
            answer.append("你问的是「").append(question).append("」");
            if (questions.size() > 1) {
                answer.append("（第").append(questions.size()).append("轮，上一问是「").append(questions.get(questions.size() - 2)).append("」）");
            }
            answer.append("。");
        }
        String reply = answer.toString();
        boolean sse = "enable".equalsIgnoreCase(ex.getRequestHeaders().getFirst("X-DashScope-SSE"))
                || String.valueOf(ex.getRequestHeaders().getFirst("Accept")).contains("text/event-stream");
        if (!sse) {
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(aiResult(multimodal, reply, "stop", inputTokens,
                    reply.codePointCount(0, reply.length()), requestId)));
            return;
        }
        boolean incremental = params.has("incremental_output") && params.get("incremental_output").getAsBoolean();
        ex.getResponseHeaders().set("Content-Type", "text/event-stream;charset=UTF-8");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            int[] cps = reply.codePoints().toArray();
            for (int from = 0, id = 1; from < cps.length; from += 4, id++) {
                int to = Math.min(cps.length, from + 4);
                String piece = new String(cps, incremental ? from : 0, incremental ? to - from : to);
                JsonObject event = aiResult(multimodal, piece, to == cps.length ? "stop" : "null", inputTokens, to, requestId);
                out.write(("id:" + id + "\nevent:result\n:HTTP_STATUS/200\ndata:" + GSON.toJson(event) + "\n\n")
                        .getBytes(StandardCharsets.UTF_8));
                out.flush();
                try {
                    Thread.sleep(30);   // the model writes its answer a piece at a time
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /** The text of a message's content: a string, or the "text" items of a list. */
    private static String aiText(JsonElement content) {
        if (content == null || content.isJsonNull()) return "";
        if (!content.isJsonArray()) return content.getAsString();
        StringBuilder t = new StringBuilder();
        for (JsonElement part : content.getAsJsonArray()) t.append(s(part, "text"));
        return t.toString();
    }

    /** What an image at this URL is ("一张 WxH 的 JPEG 图片"), or null when it cannot be had from this server's object store or read. */
    private static String seeImage(String url) {
        try {
            java.net.URI u = java.net.URI.create(url);
            // Only images held in this server's own store can be seen, whereas DashScope fetches
            // image URLs from wherever they are served.
            if (!"127.0.0.1".equals(u.getHost()) && !"localhost".equals(u.getHost()) || u.getPort() != port) return null;
            String key = u.getPath().startsWith("/oss/") ? u.getPath().substring(5) : u.getPath().substring(1);
            byte[] bytes;
            synchronized (BackendServer.class) {
                bytes = objects.get(key);
            }
            if (bytes == null) return null;
            javax.imageio.ImageReader reader = null;
            try (javax.imageio.stream.ImageInputStream iis = javax.imageio.ImageIO.createImageInputStream(new java.io.ByteArrayInputStream(bytes))) {
                java.util.Iterator<javax.imageio.ImageReader> readers = javax.imageio.ImageIO.getImageReaders(iis);
                if (!readers.hasNext()) return null;
                reader = readers.next();
                reader.setInput(iis);
                return "是一张 " + reader.getWidth(0) + "x" + reader.getHeight(0) + " 的 " + reader.getFormatName().toUpperCase() + " 图片";
            } finally {
                if (reader != null) reader.dispose();
            }
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    private static JsonObject aiResult(boolean multimodal, String text, String finish, int in, int out, String requestId) {
        JsonElement content = multimodal ? new JsonArray() : str(text);
        if (multimodal) content.getAsJsonArray().add(obj("text", text));
        JsonArray choices = new JsonArray();
        choices.add(obj("finish_reason", finish, "message", obj("role", "assistant", "content", content)));
        return obj("output", obj("choices", choices), "usage", obj("input_tokens", in, "output_tokens", out,
                "total_tokens", in + out), "request_id", requestId);
    }

    private static void aiError(HttpExchange ex, int status, String code, String message, String requestId) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(obj("code", code, "message", message, "request_id", requestId)));
    }

    // ---------------------------------------------------------------- the API calls

    static {
        // plain lists from the data file
        list("getteacherlist", "teachers");
        list("gethappylist", "happy");
        list("getnoticelist", "notices");
        list("getpsychologytype", "psy_types");
        list("getarealist", "areas");
        list("getprovincelist", "areas");
        list("getstudenttimelist", "student_times");
        list("getwithdrawcashlist", "cash");
        ROUTES.put("getbanners", r -> state.get("banners"));
        ROUTES.put("getallplaylist", r -> obj("list", arr("playlist")));
        ROUTES.put("getstubaseinfo", r -> {
            JsonObject o = state.getAsJsonObject("stu_base").deepCopy();
            o.add("list", arr("areas"));
            return o;
        });
        ROUTES.put("getuseragreement", r -> state.getAsJsonObject("agreements").get("user"));
        ROUTES.put("getprivateagreement", r -> state.getAsJsonObject("agreements").get("private"));
        ROUTES.put("getfaceagreement", r -> state.getAsJsonObject("agreements").get("face"));
        // the caller's own records
        ROUTES.put("getmessagelist", r -> mine("messages", r));
        ROUTES.put("getpsychologylist", r -> mine("consults", r));
        ROUTES.put("getmessagecount", r -> obj("count",
                filter(arr("messages"), m -> s(m, "userid").equals(r.uid()) && i(m, "isread") == 0).size()));
        // records stored as sent
        store("feedback", "feedback", "反馈成功");
        store("addteacherrecord", "teacher_records", "添加成功");
        store("submit3timesscore", "scores", "提交成功");
        store("addplayrecord", "play_records", "记录成功");
        store("facelog", "face_logs", "认证记录已提交");
        ROUTES.put("keepscreenstatus", r -> str("1"));

        ROUTES.put("checknewversion", r -> {
            JsonObject v = state.getAsJsonObject("version");
            boolean newer = compareVersions(s(v, "version"), r.a(1, "version", "app_version")) > 0;
            return obj("link", newer ? s(v, "link") : "", "status", newer ? i(v, "status") : 0, "alertCancelStr", "");
        });

        // ---- sign-in
        ROUTES.put("getverifystring", r -> {
            String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            nonces.add(nonce);
            return obj("nonce", nonce);
        });
        ROUTES.put("submitverifystring", r -> {
            String phone = r.a(0, "mobile", "phone"), nonce = r.a(1, "nonce");
            String time = r.a(2, "time", "timestamp"), sign = r.a(3, "sign");
            if (phone == null || phone.isEmpty()) throw new Fail(400, "请输入手机号");
            if (nonce == null || !nonces.remove(nonce)) throw new Fail(400, "验证已失效，请重新验证");
            if (!md5(nonce + time).equals(sign)) throw new Fail(400, "签名错误");
            codes.put(phone, String.format("%06d", RANDOM.nextInt(1_000_000)));
            r.msg = "验证码已发送";
            return str("");
        });
        ROUTES.put("getverifycode", r -> {
            codes.put(r.a(0, "mobile", "phone"), String.format("%06d", RANDOM.nextInt(1_000_000)));
            r.msg = "验证码已发送";
            return str("");
        });
        ROUTES.put("login", r -> {
            String openid = r.a(0, "openid");
            if (openid == null || openid.isEmpty()) throw new Fail(400, "微信授权失败");
            JsonObject u = byField(arr("users"), "openid", openid);
            if (u == null) {
                u = newUser("", nz(r.a(1, "wechatNickName", "nickname")));
                u.addProperty("openid", openid);
                u.addProperty("avatar", nz(r.a(2, "headimgurl")));
                u.addProperty("sex", nz(r.a(3, "sex")));
                u.addProperty("unionid", nz(r.a(4, "unionid")));
            }
            for (String h : new String[]{"APPTYPE", "PROVINCE", "CITY", "DISTRICT"}) {
                String v = r.headers.getFirst(h);
                if (v != null) u.addProperty(h.toLowerCase(), URLDecoder.decode(v, StandardCharsets.UTF_8));
            }
            return userBean(issueToken(u));
        });
        ROUTES.put("phonelogin", r -> {
            String phone = r.a(0, "mobile", "phone");
            checkCode(phone, r.a(1, "code", "verifycode"));
            JsonObject u = byField(arr("users"), "mobile", phone);
            if (u == null) u = newUser(phone, "用户" + phone.substring(Math.max(0, phone.length() - 4)));
            return userBean(issueToken(u));
        });
        ROUTES.put("loginandbindphone", r -> bindPhone(r, r.a(0, "mobile", "phone"), r.a(1, "code", "verifycode"), "绑定成功"));
        ROUTES.put("changebindphone", r -> {
            String phone = r.a(0, "mobile", "phone"), code = r.a(1, "code", "verifyCode", "verifycode");
            if (!"1".equals(r.a(2, "type"))) return bindPhone(r, phone, code, "换绑成功");
            // type 1: the first step only verifies the phone that is bound now
            checkCode(phone, code);
            if (!phone.equals(s(r.user, "mobile"))) throw new Fail(400, "请输入当前绑定的手机号");
            r.msg = "验证成功";
            return str("");
        });

        // ---- profile
        ROUTES.put("getpersoninfo", r -> {
            JsonObject p = r.user.getAsJsonObject("person").deepCopy();
            p.addProperty("mobile", s(r.user, "mobile"));
            p.addProperty("stu_no", s(r.user, "stu_no"));
            for (String k : new String[]{"parent_mobile", "isatschool", "atschool_times", "examtime", "grade_id", "province", "city"}) {
                if (!p.has(k)) p.addProperty(k, "");
            }
            return p;
        });
        ROUTES.put("submitpersoninfo", r -> {
            JsonObject p = r.user.getAsJsonObject("person");
            String[] keys = {"parent_mobile", "isatschool", "atschool_times", "examtime", "grade_id", "province", "city"};
            for (int k = 0; k < keys.length; k++) {
                String v = r.a(k + 3, keys[k]);
                if (v != null) p.addProperty(keys[k], v);
            }
            r.msg = "提交成功";
            return str("");
        });
        ROUTES.put("getmineuserinfo", r -> {
            JsonObject o = userBean(r.user), rec = memberRecord(r.uid());
            for (String k : new String[]{"today_watch_time", "total_watch_time", "sum_watch_day"}) o.add(k, rec.get(k));
            o.addProperty("sign_days", mine("signs", r).size());
            o.addProperty("sex", s(r.user, "sex"));
            return o;
        });

        // ---- course status, rewards, sign-in days
        ROUTES.put("checkcoursestatus", r -> courseStatus(r.user));
        ROUTES.put("getawarddetail", r -> courseStatus(r.user));
        ROUTES.put("getsigndetail", r -> {
            List<JsonElement> days = new ArrayList<>(mine("signs", r).asList());
            days.sort((x, y) -> s(x, "date_time").compareTo(s(y, "date_time")));
            JsonArray list = new JsonArray();
            days.forEach(list::add);
            return obj("days", list.size(), "daylist", list);
        });
        ROUTES.put("addsignrecord", r -> {
            String today = LocalDate.now().toString();
            if (filter(mine("signs", r), e -> s(e, "date_time").equals(today)).isEmpty()) {
                arr("signs").add(obj("userid", r.uid(), "date_time", today, "issign", 1));
                r.msg = "签到成功";
            } else {
                r.msg = "今日已签到";
            }
            return str("");
        });
        ROUTES.put("getcoupon", r -> {
            if (mine("signs", r).size() < 7) throw new Fail(400, "累计分享满7天才能领取");
            if (i(r.user, "isvoucher") == 0) {
                r.user.addProperty("isvoucher", 1);
                r.user.addProperty("iscoupon", 1);
            }
            r.msg = "领取成功";
            return str("");
        });
        ROUTES.put("withdrawaward", r -> {
            if (i(r.user, "isfinish") != 1 || mine("signs", r).size() < 7) throw new Fail(400, "未满足提现条件");
            if (i(r.user, "iscash") == 1) throw new Fail(400, "已提现");
            r.user.addProperty("iscash", 1);
            arr("cash").asList().add(0, obj("userid", r.uid(), "openid", nz(r.a(0, "openid")), "avatar", s(r.user, "avatar"),
                    "nickname", s(r.user, "nickname"), "money", s(state, "award_money"), "add_time", now()));
            r.msg = "提现成功";
            return str("");
        });
        ROUTES.put("getagentqrcode", r -> {
            if ("2".equals(r.a(0, "type"))) r.user.addProperty("qr_code", nz(r.a(1, "qr_code")));
            return obj("qr_code", s(r.user, "qr_code"));
        });

        // ---- courses
        ROUTES.put("getcourselist", r -> {
            JsonArray tree = arr("courselist").deepCopy();
            for (JsonElement cate : tree) {
                for (JsonElement cls : cate.getAsJsonObject().getAsJsonArray("classify")) {
                    for (JsonElement c : cls.getAsJsonObject().getAsJsonArray("course")) {
                        decorate(c.getAsJsonObject(), r.user);
                    }
                }
            }
            return tree;
        });
        ROUTES.put("getuseractivecourse", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : r.user.getAsJsonArray("active_courses")) {
                JsonObject c = course(id.getAsString());
                out.add(obj("course_id", s(c, "course_id"), "course_name", s(c, "course_name"),
                        "pic_url", s(c, "pic_url"), "checked", out.size() == 0));
            }
            return out;
        });
        ROUTES.put("getcourselearnedlist", r -> {
            String id = r.a(0, "course_id");
            JsonArray active = r.user.getAsJsonArray("active_courses");
            if (id == null && active.size() > 0) id = active.get(0).getAsString();
            return lessons(id, r.uid());
        });
        ROUTES.put("getcataloglist", r -> {
            String id = r.a(0, "course_id");
            if (!isActive(r.user, id)) throw new Fail(400, "课程未激活");
            JsonArray exams = new JsonArray();
            boolean learned = !filter(arr("progress"), p -> s(p, "userid").equals(r.uid())
                    && s(p, "course_id").equals(id) && i(p, "course_resource_status") == 1).isEmpty();
            for (JsonElement e : filter(arr("course_exams"), e -> s(e, "course_id").equals(id))) {
                JsonObject x = e.getAsJsonObject().deepCopy();
                x.addProperty("isks", learned ? 1 : 0);
                exams.add(x);
            }
            return obj("courselist", lessons(id, r.uid()), "examlist", exams);
        });
        ROUTES.put("getpubliccourse", r -> {
            JsonObject c = course(r.a(0, "course_id"));
            if (c == null) throw new Fail(400, "课程不存在");
            return obj("gkk", s(c, "gkk"), "gkk_name", s(c, "gkk_name"));
        });
        ROUTES.put("activecoursebycode", r -> {
            String code = r.a(0, "voucherno"), id = r.a(1, "course_id");
            JsonObject v = byField(arr("vouchers"), "voucherno", code);
            if (v == null || !s(v, "used_by").isEmpty()) throw new Fail(400, "激活码无效");
            if (!s(v, "course_id").isEmpty() && !s(v, "course_id").equals(id)) throw new Fail(400, "激活码与课程不符");
            v.addProperty("used_by", r.uid());
            activate(r.user, id);
            r.msg = "激活成功";
            return str("");
        });
        ROUTES.put("getexchangecourse", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement id : arr("exchange_courses")) {
                if (!isActive(r.user, id.getAsString())) out.add(decorate(course(id.getAsString()).deepCopy(), r.user));
            }
            return out;
        });
        ROUTES.put("usecouponexchange", r -> {
            JsonObject c = course(r.a(0, "course_id"));
            if (c == null) throw new Fail(400, "课程不存在");
            if (i(r.user, "iscoupon") != 1) throw new Fail(400, "没有可用的兑换券");
            r.user.addProperty("iscoupon", 0);
            activate(r.user, s(c, "course_id"));
            arr("orders").add(newOrder(r.user, c, "0.00", 2));
            r.msg = "兑换成功";
            return str("");
        });
        ROUTES.put("addrecord", r -> {
            String cid = r.a(0, "course_id"), rid = r.a(1, "course_resource_id");
            int watched = toInt(r.a(2, "course_resource_watch_time")), end = toInt(r.a(3, "course_resource_status"));
            JsonObject p = null;
            for (JsonElement e : arr("progress")) {
                if (s(e, "userid").equals(r.uid()) && s(e, "course_resource_id").equals(rid)) p = e.getAsJsonObject();
            }
            if (p == null) {
                p = obj("userid", r.uid(), "course_id", cid, "course_resource_id", rid, "course_resource_status", 0);
                arr("progress").add(p);
            }
            p.addProperty("course_resource_watch_time", toInt(r.a(4, "course_resource_view_time")));
            p.addProperty("course_resource_total_time", toInt(r.a(5, "course_resource_total_time")));
            p.addProperty("course_resource_status", end == 1 || i(p, "course_resource_status") == 1 ? 1 : 2);
            String today = LocalDate.now().toString();
            JsonObject w = null;
            for (JsonElement e : mine("watch", r)) if (s(e, "date").equals(today)) w = e.getAsJsonObject();
            if (w == null) arr("watch").add(w = obj("userid", r.uid(), "date", today, "seconds", 0));
            w.addProperty("seconds", i(w, "seconds") + watched);
            r.msg = "记录成功";
            return str("");
        });
        ROUTES.put("getmemberrecord", r -> memberRecord(r.uid()));

        // ---- favourites and messages
        ROUTES.put("getcollectlist", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement f : mine("collects", r)) {
                JsonObject c = decorate(course(s(f, "course_id")).deepCopy(), r.user);
                c.addProperty("course_resource_id", s(f, "course_resource_id"));
                c.addProperty("course_resource_title", s(f, "course_resource_title"));
                out.add(c);
            }
            return out;
        });
        ROUTES.put("addtocollect", r -> {
            String rid = r.a(1, "course_resource_id");
            if (filter(mine("collects", r), f -> s(f, "course_resource_id").equals(rid)).isEmpty()) {
                arr("collects").add(obj("userid", r.uid(), "course_id", r.a(0, "course_id"), "course_resource_id", rid,
                        "course_resource_title", nz(r.a(2, "course_resource_title")),
                        "course_resource_time", toInt(r.a(3, "course_resource_time"))));
            }
            r.msg = "收藏成功";
            return str("");
        });
        ROUTES.put("cancelcollect", r -> {
            removeMine("collects", r, "course_resource_id", Set.of(nz(r.a(1, "course_resource_id"))));
            r.msg = "已取消收藏";
            return str("");
        });
        ROUTES.put("deleteanycollect", r -> {
            removeMine("collects", r, "course_resource_id", idSet(r.a(0, "ids")));
            r.msg = "删除成功";
            return str("");
        });
        ROUTES.put("changeanymessage", r -> {
            Set<String> ids = idSet(r.a(0, "ids"));
            for (JsonElement m : mine("messages", r)) {
                if (ids.contains(s(m, "id"))) m.getAsJsonObject().addProperty("isread", 1);
            }
            return str("");
        });

        // ---- another student's record
        ROUTES.put("searchotherrecord", r -> {
            JsonObject other = student(r.a(0, "stu_no", "student_id", "studentID"));
            JsonObject rec = memberRecord(s(other, "userid"));
            JsonArray list = new JsonArray();
            Set<String> seen = new LinkedHashSet<>();
            for (JsonElement p : arr("progress")) if (s(p, "userid").equals(s(other, "userid"))) seen.add(s(p, "course_id"));
            for (String id : seen) {
                JsonObject c = course(id);
                JsonArray ls = lessons(id, s(other, "userid"));
                String last = "";
                int done = 0;
                for (JsonElement l : ls) {
                    if (i(l, "course_resource_status") != 0) last = s(l, "title");
                    if (i(l, "course_resource_status") == 1) done++;
                }
                list.add(obj("course_id", id, "coursename", s(c, "course_name"), "brief_title", s(c, "brief_title"),
                        "course_resource_title", last, "pic_url", s(c, "pic_url"),
                        "course_status", last.isEmpty() ? 0 : done == ls.size() ? 2 : 1));
            }
            rec.add("list", list);
            return rec;
        });
        ROUTES.put("getotherrddetaillist", r -> {
            JsonObject other = student(r.a(0, "stu_no", "student_id", "studentID"));
            int page = Math.max(1, toInt(r.a(2, "page"))), size = i(state, "record_page_size");
            JsonArray ls = lessons(r.a(1, "course_id"), s(other, "userid")), out = new JsonArray();
            for (int k = (page - 1) * size; k < Math.min(ls.size(), page * size); k++) {
                JsonObject l = ls.get(k).getAsJsonObject();
                out.add(obj("course_resource_title", s(l, "title"), "sort_order", s(l, "sort_order"),
                        "watch_time", i(l, "course_resource_total_time"), "watched_time", i(l, "course_resource_watch_time")));
            }
            return obj("data", out);
        });

        // ---- tests (AI tab) and course exams
        ROUTES.put("studenttestsubject", r -> {
            if (r.user.getAsJsonArray("active_courses").isEmpty()) throw new Fail(400, "暂无测试科目，请先激活课程");
            JsonArray out = arr("subjects").deepCopy();
            for (JsonElement e : out) {
                String id = s(e, "id");
                e.getAsJsonObject().addProperty("issubsocore",
                        filter(mine("scores", r), x -> id.equals(arg(x.getAsJsonObject(), 0, "subject_id", "subjectID"))).isEmpty() ? 0 : 1);
            }
            return out;
        });
        ROUTES.put("gettestpaperlist", r -> {
            String subject = r.a(0, "subject_id", "subjectID", "id");
            JsonArray out = new JsonArray();
            for (JsonElement p : filter(arr("papers"), p -> s(p, "subject_id").equals(subject))) {
                JsonObject x = p.getAsJsonObject().deepCopy();
                x.addProperty("istest", lastResult("test_results", r.uid(), s(p, "exam_id")) == null ? 0 : 1);
                out.add(x);
            }
            return out;
        });
        ROUTES.put("gettestexamquestionslist", r -> questions(r.a(0, "exam_id")));
        ROUTES.put("getexamsubjectlist", r -> questions(r.a(0, "exam_id")));
        ROUTES.put("getwrongexamsubjectlist", r -> {
            String exam = r.a(0, "exam_id");
            JsonObject res = lastResult("exam_results", r.uid(), exam);
            if (res == null) res = lastResult("test_results", r.uid(), exam);
            Set<String> wrong = idSet(res == null ? "" : s(res, "wrongIDs"));
            JsonArray out = new JsonArray();
            for (JsonElement q : questions(exam)) {
                if (wrong.contains(s(q, "questionid"))) out.add(marked(q, false));
            }
            return out;
        });
        ROUTES.put("submittestexam", r -> {
            String exam = r.a(0, "exam_id");
            JsonObject res = obj("userid", r.uid(), "exam_id", exam, "examScore", nz(r.a(1, "examScore")),
                    "wrongIDs", nz(r.a(2, "wrongIDs")), "rightIDs", nz(r.a(3, "rightIDs")), "add_time", now());
            arr("test_results").add(res);
            List<Set<String>> tags = tags(exam, res);
            return obj("wtags", toArray(tags.get(0)), "rtags", toArray(tags.get(1)));
        });
        ROUTES.put("submitexam", r -> {
            String exam = r.a(0, "exam_id");
            Set<String> wrong = idSet(r.a(2, "wrongIDs"));
            arr("exam_results").add(obj("userid", r.uid(), "exam_id", exam, "examScore", nz(r.a(1, "examScore")),
                    "wrongIDs", nz(r.a(2, "wrongIDs")), "add_time", now()));
            JsonArray qs = new JsonArray();
            for (JsonElement q : questions(exam)) qs.add(marked(q, !wrong.contains(s(q, "questionid"))));
            List<JsonElement> others = filter(arr("exam_results"), e -> s(e, "exam_id").equals(exam) && !s(e, "userid").equals(r.uid()));
            long beaten = others.stream().filter(e -> idSet(s(e, "wrongIDs")).size() > wrong.size()).count();
            int pct = others.isEmpty() ? 100 : (int) (beaten * 100 / others.size());
            return obj("result", "你超过了" + pct + "%的同学", "questionlist", qs);
        });
        ROUTES.put("gettestpaperreviewlist", r -> {
            String exam = r.a(0, "exam_id");
            JsonObject paper = byField(arr("papers"), "exam_id", exam);
            JsonObject res = lastResult("test_results", r.uid(), exam);
            JsonArray qs = questions(exam);
            List<Set<String>> tags = tags(exam, res);
            Set<String> wrong = idSet(res == null ? "" : s(res, "wrongIDs")), right = idSet(res == null ? "" : s(res, "rightIDs"));
            JsonArray tagarr = new JsonArray();
            Set<String> all = new LinkedHashSet<>();
            for (JsonElement q : qs) all.add(s(q, "tag"));
            for (String t : all) {
                int rc = 0, wc = 0;
                for (JsonElement q : qs) {
                    if (!s(q, "tag").equals(t)) continue;
                    if (wrong.contains(s(q, "questionid"))) wc++;
                    if (right.contains(s(q, "questionid"))) rc++;
                }
                tagarr.add(obj("tag", t, "rcount", rc, "wcount", wc));
            }
            List<Integer> pcts = new ArrayList<>();
            Set<String> users = new HashSet<>();
            for (JsonElement e : arr("test_results")) if (s(e, "exam_id").equals(exam)) users.add(s(e, "userid"));
            for (String u : users) pcts.add(percent(idSet(s(lastResult("test_results", u, exam), "rightIDs")).size(), qs.size()));
            JsonArray xt = new JsonArray(), xtag = new JsonArray();
            for (JsonElement sc : arr("schedules")) {
                if (!s(sc, "exam_id").equals(exam) || !tags.get(0).contains(s(sc, "tag"))) continue;
                xt.add(schedule(sc.getAsJsonObject(), r.uid()));
                if (!s(sc, "practice_exam_id").isEmpty()) {
                    JsonObject p = sc.getAsJsonObject().deepCopy();
                    p.addProperty("exam_id", s(sc, "practice_exam_id"));
                    xtag.add(p);
                }
            }
            JsonObject info = obj("exam_name", paper == null ? "" : s(paper, "exam_name"),
                    "member_wtags", String.join("、", tags.get(0)), "member_rtags", String.join("、", tags.get(1)),
                    "isdetail", paper == null ? 0 : i(paper, "isdetail"), "rquestion_count", right.size(), "wquestion_count", wrong.size(),
                    "score_pencent", percent(right.size(), qs.size()),
                    "avg_pencent", pcts.isEmpty() ? 0 : pcts.stream().mapToInt(Integer::intValue).sum() / pcts.size());
            return obj("info", info, "tagarr", tagarr, "xtarr", xt, "xtagarr", xtag);
        });
        ROUTES.put("getsingleschedulecataloglist", r -> {
            String exam = r.a(0, "exam_id"), tag = r.a(1, "tag_id");
            JsonArray out = new JsonArray();
            for (JsonElement sc : arr("schedules")) {
                if (!s(sc, "exam_id").equals(exam) || !s(sc, "tag_id").equals(tag)) continue;
                out.add(schedule(sc.getAsJsonObject(), r.uid()));
                for (JsonElement child : sc.getAsJsonObject().getAsJsonArray("xtag")) out.add(schedule(child.getAsJsonObject(), r.uid()));
            }
            return obj("xtarr", out);
        });
        ROUTES.put("getschedulecataloglist", r -> {
            String exam = r.a(0, "exam_id");
            JsonArray out = new JsonArray();
            for (JsonElement sc : arr("schedules")) if (s(sc, "exam_id").equals(exam)) out.add(schedule(sc.getAsJsonObject(), r.uid()));
            return out;
        });

        // ---- counselling
        ROUTES.put("getpsyunselectime", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement c : arr("consults")) out.add(obj("seek_time", s(c, "seek_time")));
            return out;
        });
        ROUTES.put("submitpsyquestion", r -> {
            String time = nz(r.a(4, "seek_time"));
            if (time.isEmpty()) throw new Fail(400, "请选择咨询时间");
            if (byField(arr("consults"), "seek_time", time) != null) throw new Fail(400, "该时间已被预约");
            arr("consults").add(obj("userid", r.uid(), "mobile", nz(r.a(0, "mobile")), "content", nz(r.a(1, "content")),
                    "seektype", nz(r.a(3, "seekTypeContent")), "seek_time", time, "add_time", now()));
            r.msg = "预约成功";
            return str("");
        });

        // ---- orders
        ROUTES.put("getmyorderlist", r -> {
            int type = toInt(r.a(0, "type", "pay_status", "status"));
            JsonArray out = new JsonArray();
            filter(mine("orders", r), o -> i(o, "pay_status") == type).forEach(out::add);
            return out;
        });
        ROUTES.put("createorder", r -> {
            JsonObject c = course(r.a(0, "course_id"));
            if (c == null) throw new Fail(400, "课程不存在");
            JsonObject o = newOrder(r.user, c, s(c, "price").isEmpty() ? "199.00" : s(c, "price"), 0);
            for (String k : new String[]{"address", "name", "mobile"}) if (r.body.has(k)) o.addProperty(k, s(r.body, k));
            arr("orders").add(o);
            return obj("orderid", s(o, "orderid"), "money", s(o, "money"));
        });
        ROUTES.put("orderpay", r -> obj("orderid", setOrderStatus(r, 1), "pay_status", 1));
        ROUTES.put("confirmorder", r -> {
            setOrderStatus(r, 2);
            r.msg = "确认成功";
            return str("");
        });

        // ---- face (called by the face screens directly)
        ROUTES.put("baiduaccesstoken", r -> {
            String token = "bd-" + UUID.randomUUID();
            baiduTokens.add(token);
            return obj("access_token", token);
        });
        ROUTES.put("facereg", r -> {
            r.user.addProperty("log_id", nz(r.a(0, "log_id")));
            r.user.addProperty("face_token", nz(r.a(1, "face_token")));
            r.msg = "人脸注册成功";
            return str("");
        });
    }

    private static void list(String name, String key) {
        ROUTES.put(name, r -> arr(key));
    }

    private static void store(String name, String key, String msg) {
        ROUTES.put(name, r -> {
            JsonObject rec = r.body.deepCopy();
            rec.addProperty("userid", r.uid());
            rec.addProperty("add_time", now());
            arr(key).add(rec);
            r.msg = msg;
            return str("");
        });
    }

    // ---------------------------------------------------------------- rules

    private static JsonObject newUser(String mobile, String nickname) {
        int id = 0;
        for (JsonElement u : arr("users")) id = Math.max(id, toInt(s(u, "userid")));
        id++;
        JsonObject u = obj("userid", String.valueOf(id), "mobile", mobile, "nickname", nickname, "avatar", "",
                "stu_no", String.format("S%04d", id), "log_id", "", "membertoken", "", "openid", "", "active_courses", new JsonArray(),
                "isvoucher", 0, "iscoupon", 0, "iscash", 0, "isfinish", 0, "facetime", 1800000, "qr_code", "", "person", new JsonObject());
        arr("users").add(u);
        return u;
    }

    private static JsonObject issueToken(JsonObject u) {
        u.addProperty("membertoken", "tk-" + UUID.randomUUID());
        return u;
    }

    private static JsonObject userBean(JsonObject u) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"userid", "mobile", "nickname", "avatar", "log_id", "membertoken", "stu_no"}) {
            o.addProperty(k, s(u, k));
        }
        return o;
    }

    private static void checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) throw new Fail(400, "验证码错误");
        codes.remove(phone);
    }

    private static JsonElement bindPhone(Req r, String phone, String code, String msg) {
        checkCode(phone, code);
        JsonObject other = byField(arr("users"), "mobile", phone);
        if (other != null && other != r.user) throw new Fail(400, "该手机号已绑定其他账号");
        r.user.addProperty("mobile", phone);
        r.msg = msg;
        return str("");
    }

    private static JsonObject courseStatus(JsonObject u) {
        JsonArray active = u.getAsJsonArray("active_courses");
        int days = filter(arr("signs"), e -> s(e, "userid").equals(s(u, "userid"))).size();
        return obj("status", active.size() > 0 ? 1 : 0, "course_id", active.size() > 0 ? active.get(0).getAsString() : "",
                "isvoucher", i(u, "isvoucher"), "iscoupon", i(u, "iscoupon"), "iscash", i(u, "iscash"),
                "isfinish", i(u, "isfinish"), "day", days, "facetime", u.get("facetime").getAsLong(), "log_id", s(u, "log_id"));
    }

    private static JsonObject course(String id) {
        for (JsonElement cate : arr("courselist")) {
            for (JsonElement cls : cate.getAsJsonObject().getAsJsonArray("classify")) {
                JsonObject c = byField(cls.getAsJsonObject().getAsJsonArray("course"), "course_id", id);
                if (c != null) return c;
            }
        }
        return null;
    }

    private static boolean isActive(JsonObject u, String courseId) {
        for (JsonElement e : u.getAsJsonArray("active_courses")) if (e.getAsString().equals(courseId)) return true;
        return false;
    }

    private static void activate(JsonObject u, String courseId) {
        if (!isActive(u, courseId)) u.getAsJsonArray("active_courses").add(courseId);
    }

    /** A course copy as CourseSubjectBean for this user. */
    private static JsonObject decorate(JsonObject c, JsonObject u) {
        c.addProperty("course_status", isActive(u, s(c, "course_id")) ? 1 : 0);
        c.addProperty("checked_status", false);
        return c;
    }

    /** The lessons of a course with this user's progress and favourites (CourseCatalogBean / CourseLearnedDetailBean). */
    private static JsonArray lessons(String courseId, String uid) {
        JsonArray out = new JsonArray();
        for (JsonElement e : filter(arr("catalog"), l -> s(l, "course_id").equals(courseId))) {
            JsonObject l = e.getAsJsonObject().deepCopy();
            String rid = s(l, "course_resource_id");
            l.addProperty("course_resource_watch_time", 0);
            l.addProperty("course_resource_status", 0);
            for (JsonElement p : arr("progress")) {
                if (s(p, "userid").equals(uid) && s(p, "course_resource_id").equals(rid)) {
                    l.addProperty("course_resource_watch_time", i(p, "course_resource_watch_time"));
                    l.addProperty("course_resource_status", i(p, "course_resource_status"));
                }
            }
            l.addProperty("isfave", filter(arr("collects"), f -> s(f, "userid").equals(uid)
                    && s(f, "course_resource_id").equals(rid)).isEmpty() ? 0 : 1);
            out.add(l);
        }
        return out;
    }

    private static JsonObject schedule(JsonObject sc, String uid) {
        JsonObject o = sc.deepCopy();
        o.addProperty("course_resource_watch_time", 0);
        for (JsonElement p : arr("progress")) {
            if (s(p, "userid").equals(uid) && s(p, "course_resource_id").equals(s(sc, "course_resource_id"))) {
                o.addProperty("course_resource_watch_time", i(p, "course_resource_watch_time"));
            }
        }
        return o;
    }

    /** Hours over the last 7 days (RecordDetailBean / OtherRecordBean without the course list). */
    private static JsonObject memberRecord(String uid) {
        Map<String, Integer> byDay = new HashMap<>();
        int total = 0;
        for (JsonElement w : arr("watch")) {
            if (!s(w, "userid").equals(uid)) continue;
            byDay.merge(s(w, "date"), i(w, "seconds"), Integer::sum);
            total += i(w, "seconds");
        }
        JsonArray days = new JsonArray();
        LocalDate today = LocalDate.now();
        for (int k = 6; k >= 0; k--) {
            String d = today.minusDays(k).toString();
            days.add(obj("date", d, "sum_watch_times", byDay.getOrDefault(d, 0)));
        }
        long learnedDays = byDay.values().stream().filter(v -> v > 0).count();
        return obj("daylist", days, "today_watch_time", byDay.getOrDefault(today.toString(), 0),
                "total_watch_time", total, "sum_watch_day", learnedDays);
    }

    /** Another student, by student number or by an activation code the student used. */
    private static JsonObject student(String key) {
        JsonObject u = byField(arr("users"), "stu_no", key);
        if (u == null) {
            JsonObject v = byField(arr("vouchers"), "voucherno", key);
            if (v != null) u = byField(arr("users"), "userid", s(v, "used_by"));
        }
        if (u == null) throw new Fail(400, "未找到该学员");
        return u;
    }

    private static JsonArray questions(String exam) {
        JsonArray out = new JsonArray();
        for (JsonElement q : filter(arr("questions"), q -> s(q, "exam_id").equals(exam))) {
            JsonObject x = q.getAsJsonObject().deepCopy();
            for (String k : new String[]{"questionaudio", "questiondescription", "questionimg", "reading_type"}) {
                if (!x.has(k)) x.addProperty(k, "");
            }
            for (String k : new String[]{"isanswer", "isright", "ismain"}) if (!x.has(k)) x.addProperty(k, 0);
            if (!x.has("questionvalue")) x.addProperty("questionvalue", "");
            if (!x.has("xtquestion_select")) x.add("xtquestion_select", new JsonArray());
            if (!x.has("xtquestlist")) x.add("xtquestlist", new JsonArray());
            out.add(x);
        }
        return out;
    }

    private static JsonObject marked(JsonElement q, boolean right) {
        JsonObject x = q.getAsJsonObject().deepCopy();
        x.addProperty("isanswer", 1);
        x.addProperty("isright", right ? 1 : 0);
        return x;
    }

    /** [wrong tags, right tags not also wrong] of a test result. */
    private static List<Set<String>> tags(String exam, JsonObject res) {
        Set<String> wrongTags = new LinkedHashSet<>(), rightTags = new LinkedHashSet<>();
        if (res != null) {
            Set<String> wrong = idSet(s(res, "wrongIDs")), right = idSet(s(res, "rightIDs"));
            for (JsonElement q : questions(exam)) {
                if (wrong.contains(s(q, "questionid"))) wrongTags.add(s(q, "tag"));
                if (right.contains(s(q, "questionid"))) rightTags.add(s(q, "tag"));
            }
            rightTags.removeAll(wrongTags);
        }
        return List.of(wrongTags, rightTags);
    }

    private static JsonObject lastResult(String key, String uid, String exam) {
        JsonObject last = null;
        for (JsonElement e : arr(key)) {
            if (s(e, "userid").equals(uid) && s(e, "exam_id").equals(exam)) last = e.getAsJsonObject();
        }
        return last;
    }

    private static JsonObject newOrder(JsonObject u, JsonObject c, String money, int payStatus) {
        JsonObject person = u.getAsJsonObject("person");
        return obj("orderid", String.valueOf(System.currentTimeMillis()) + RANDOM.nextInt(10), "userid", s(u, "userid"),
                "course_id", s(c, "course_id"), "money", money, "course_name", s(c, "course_name"), "course_brief", s(c, "brief"),
                "course_pic", s(c, "pic_url"), "address", s(person, "province") + s(person, "city"), "name", s(u, "nickname"),
                "mobile", s(u, "mobile"), "add_time", now(), "pay_status", payStatus);
    }

    private static String setOrderStatus(Req r, int status) {
        String id = r.a(0, "orderid");
        JsonObject o = byField(mine("orders", r), "orderid", id);
        if (o == null) throw new Fail(400, "订单不存在");
        o.addProperty("pay_status", status);
        return id;
    }

    // ---------------------------------------------------------------- JSON helpers

    static String arg(JsonObject b, int pos, String... names) {
        for (String n : names) {
            if (b.has(n) && !b.get(n).isJsonNull()) return text(b.get(n));
        }
        int k = 0;
        for (Map.Entry<String, JsonElement> e : b.entrySet()) {
            if (k++ == pos) return e.getValue().isJsonNull() ? null : text(e.getValue());
        }
        return null;
    }

    private static String text(JsonElement e) {
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static JsonArray arr(String key) {
        return state.getAsJsonArray(key);
    }

    private static JsonArray mine(String key, Req r) {
        JsonArray out = new JsonArray();
        filter(arr(key), e -> s(e, "userid").equals(r.uid())).forEach(out::add);
        return out;
    }

    private static void removeMine(String key, Req r, String field, Set<String> values) {
        arr(key).asList().removeIf(e -> s(e, "userid").equals(r.uid()) && values.contains(s(e, field)));
    }

    private static List<JsonElement> filter(JsonArray a, Predicate<JsonElement> p) {
        List<JsonElement> out = new ArrayList<>();
        for (JsonElement e : a) if (p.test(e)) out.add(e);
        return out;
    }

    private static JsonObject byField(Iterable<JsonElement> a, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : a) if (s(e, field).equals(value)) return e.getAsJsonObject();
        return null;
    }

    private static String s(JsonElement o, String k) {
        if (o == null || !o.isJsonObject()) return "";
        JsonElement v = o.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? "" : text(v);
    }

    private static int i(JsonElement o, String k) {
        return toInt(s(o, k));
    }

    private static int toInt(String v) {
        try {
            return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String nz(String v) {
        return v == null ? "" : v;
    }

    private static JsonElement str(String v) {
        return GSON.toJsonTree(v);
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
        }
        return o;
    }

    private static JsonArray toArray(Set<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    private static Set<String> idSet(String csv) {
        Set<String> out = new HashSet<>();
        for (String v : nz(csv).split(",")) if (!v.trim().isEmpty()) out.add(v.trim());
        return out;
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : part * 100 / whole;
    }

    private static int compareVersions(String a, String b) {
        String[] x = nz(a).split("\\."), y = nz(b).split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            int d = Integer.compare(k < x.length ? toInt(x[k]) : 0, k < y.length ? toInt(y[k]) : 0);
            if (d != 0) return d;
        }
        return 0;
    }

    private static void datedDaysAgo(JsonObject o, String field, LocalDate today) {
        if (o.has("days_ago")) o.addProperty(field, today.minusDays(o.remove("days_ago").getAsInt()).toString());
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
