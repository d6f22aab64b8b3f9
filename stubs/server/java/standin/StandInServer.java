// Stand-in for the app's backend server (api.server.example:9999, notice-api.example:9999, the WeChat OAuth
// paths and the chat socket im.server.example:9998). Runs reach it through the JVM's proxy settings: HTTP requests
// arrive in absolute form and are dispatched on their path; the chat socket arrives through SOCKS5 on socksPort.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
    public static final String HOST = "http://api.server.example:9999";

    public volatile Store store;
    public final String token = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    public final List<Req> requests = Collections.synchronizedList(new ArrayList<Req>());
    public int httpPort, socksPort;
    public final Path seed, seedFiles, uploadDir;
    public ChatSocket chat;
    public final Set<String> failing = ConcurrentHashMap.newKeySet();   // paths answered 404 for now, as a lost request

    private final Map<String, Route> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer http;
    private ExecutorService pool;

    // one request: the decoded form (or query) fields, the uploaded files, and how its sign compared
    public static class Req {
        public String method, host, path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Part> files = new LinkedHashMap<>();
        public Boolean signOk;   // null: unsigned
        public Object answer;

        public String str(String k) {
            return params.get(k);
        }

        public boolean has(String k) {
            String v = params.get(k);
            return v != null && !v.trim().isEmpty();
        }

        public int num(String k, int def) {
            try {
                return Integer.parseInt(params.get(k).trim());
            } catch (Exception e) {
                return def;
            }
        }

        public double dbl(String k, double def) {
            try {
                return Double.parseDouble(params.get(k).trim());
            } catch (Exception e) {
                return def;
            }
        }
    }

    public static class Part {
        public String name, filename, contentType;
        public byte[] bytes;
    }

    interface Route {
        Object answer(Req r) throws Exception;
    }

    public StandInServer() throws IOException {
        seed = Paths.get(System.getProperty("standin.seed", "stubs/server/seed.json")).toAbsolutePath();
        seedFiles = seed.getParent().resolve("files");
        uploadDir = Files.createTempDirectory("standin-files");
        for (Area a : new Area[]{new Accounts(this), new Feeds(this), new Social(this), new Activities(this),
                new Chat(this), new Mine(this), new Uploads(this)}) {
            a.routes(routes);
        }
    }

    public static StandInServer start(int httpPort, int socksPort) throws Exception {
        StandInServer s = new StandInServer();
        s.reset();
        s.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), httpPort), 50);
        s.http.createContext("/", s::handle);
        s.http.setExecutor(s.pool);
        s.http.start();
        s.httpPort = s.http.getAddress().getPort();
        s.chat = new ChatSocket(s, socksPort);
        s.socksPort = s.chat.port;
        log("listening: http " + s.httpPort + ", socks " + s.socksPort + ", seed " + s.seed);
        return s;
    }

    public void stop() {
        if (http != null) http.stop(0);
        if (chat != null) chat.close();
        if (pool != null) pool.shutdownNow();
    }

    // requests being answered right now
    public int busy() {
        return pool == null ? 0 : ((java.util.concurrent.ThreadPoolExecutor) pool).getActiveCount();
    }

    // back to the seed state; live chat connections are closed
    public synchronized void reset() throws Exception {
        store = Store.load(seed);
        requests.clear();
        failing.clear();
        if (chat != null) chat.dropAll();
    }

    // the last request made to a path (e.g. "/star/user/starLogin"), or null
    public Req lastRequest(String path) {
        synchronized (requests) {
            for (int i = requests.size() - 1; i >= 0; i--) {
                if (requests.get(i).path.equals(path)) return requests.get(i);
            }
        }
        return null;
    }

    // pushes chat items (maps or objects with the ContentModel keys) to the user's live connections
    public int push(int userId, List<?> items) {
        return chat.push(userId, gson.toJson(items));
    }

    private void handle(HttpExchange ex) {
        Req r = new Req();
        try {
            r.method = ex.getRequestMethod();
            r.host = ex.getRequestHeaders().getFirst("Host");
            r.path = ex.getRequestURI().getPath();
            form(ex.getRequestURI().getRawQuery(), r);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
            } else {
                form(new String(body, StandardCharsets.UTF_8), r);
            }
            if (r.path.startsWith("/files/")) {
                serveFile(ex, r);
                return;
            }
            checkSign(r);
            Route route = failing.contains(r.path) ? null : routes.get(r.path);
            synchronized (this) {
                r.answer = route == null ? null : route.answer(r);
                requests.add(r);
                if (requests.size() > 2000) requests.remove(0);
            }
            for (Part p : r.files.values()) p.bytes = null;   // stored in uploadDir
            if (r.answer == null) {
                send(ex, 404, "application/json", gson.toJson(Store.map("retCode", 404, "message", "no such path")).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, "application/json;charset=utf-8", gson.toJson(r.answer).getBytes(StandardCharsets.UTF_8));
            }
            String code = r.answer instanceof Map ? String.valueOf(((Map<?, ?>) r.answer).get("retCode")) : "-";
            log(r.method + " " + r.host + r.path + " " + cut(r.params.toString()) + (r.files.isEmpty() ? "" : " files=" + r.files.keySet())
                    + " -> " + (r.answer == null ? "404" : code) + (Boolean.FALSE.equals(r.signOk) ? " SIGN MISMATCH" : r.signOk == null && !r.params.isEmpty() ? " unsigned" : ""));
        } catch (Exception e) {
            log(r.method + " " + r.path + " failed: " + e);
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } catch (IOException ignored) {
                // the client went away
            }
        }
    }

    // sign = MD5(the fields but sign, sorted, k=v&... + token); a mismatch is logged, never refused
    private void checkSign(Req r) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(r.params).entrySet()) {
            if (e.getKey().equals("sign")) continue;
            sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
        }
        if (r.params.containsKey("sign")) {
            r.signOk = md5(sb + token).equals(r.params.get("sign"));
        }
    }

    public static String md5(String s) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private void serveFile(HttpExchange ex, Req r) throws IOException {
        String name = r.path.substring("/files/".length());
        File f = uploadDir.resolve(name).toFile();
        if (!f.isFile()) f = seedFiles.resolve(name).toFile();
        if (name.isEmpty() || name.contains("/") || name.contains("..") || !f.isFile()) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            log(r.method + " " + r.host + r.path + " -> 404");
            return;
        }
        String type = URLConnection.guessContentTypeFromName(name);
        send(ex, 200, type != null ? type : "application/octet-stream", Files.readAllBytes(f.toPath()));
        log(r.method + " " + r.host + r.path + " -> " + f.length() + " bytes");
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(status, head ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(body);
        }
    }

    private static void form(String s, Req r) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            r.params.put(k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            start += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, headEnd + 4);
            if (headEnd < 0 || next < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            Part p = new Part();
            p.name = head.replaceAll("(?is).*?\\bname=\"([^\"]*)\".*", "$1");
            p.filename = head.matches("(?is).*filename=\"[^\"]*\".*") ? head.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1") : null;
            p.contentType = head.matches("(?is).*content-type:.*") ? head.replaceAll("(?is).*content-type:\\s*([^\\r\\n]+).*", "$1").trim() : null;
            p.bytes = Arrays.copyOfRange(body, headEnd + 4, Math.max(headEnd + 4, next - 2));
            if (p.filename != null) {
                r.files.put(p.name, p);
            } else {
                r.params.put(p.name, new String(p.bytes, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static String cut(String s) {
        return s.length() > 300 ? s.substring(0, 300) + "…" : s;
    }

    static void log(String line) {
        System.out.println("[standin] " + line);
    }

    // args: httpPort [socksPort, default httpPort+1]
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9999;
        start(port, args.length > 1 ? Integer.parseInt(args[1]) : port + 1);
        Thread.currentThread().join();
    }
}
