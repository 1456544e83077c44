/*
 * Stand-in for the app's own HTTP server (AppConstants2.baseUrl): a small server on a loopback port,
 * state in memory, one handler class per module. Each module registers the paths its screens post to
 * and answers with the fields their Vo classes read, computed from the request.
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AppServer {

    /** What a request carries: the path, the form and query parameters, the headers. */
    public static class Request {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;
        public final String body;

        Request(String path, Map<String, String> params, Map<String, String> headers, String body) {
            this.path = path;
            this.params = params;
            this.headers = headers;
            this.body = body;
        }

        public String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v;
        }

        public int intParam(String name, int def) {
            try {
                return Integer.parseInt(param(name));
            } catch (NumberFormatException e) {
                return def;
            }
        }
    }

    /** An endpoint answers with the reply's data, or throws {@link Failure} for an error reply. */
    public interface Endpoint {
        Object handle(Request request) throws Failure;
    }

    /** An error reply with the server's code and message. */
    public static class Failure extends Exception {
        public final int code;

        public Failure(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** The success code the app's MVP base expects (RequestManager.SUCCESS_CODE). */
    public static final int SUCCESS = 200;

    public final Store store = new Store();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Endpoint> endpoints = new ConcurrentHashMap<>();
    /** Uploaded files by file name, served at uploads/.../name. */
    public final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    private final Gson gson = new Gson();
    private HttpServer http;
    private ServerSocket front;
    private final java.util.concurrent.atomic.AtomicInteger active = new java.util.concurrent.atomic.AtomicInteger();

    private static final String[] MODULES = {"Im", "Chat", "Group", "Money", "Home", "Video", "Live", "Me", "Web", "Note"};

    /** Starts on a free loopback port with every module's endpoints. */
    public static AppServer start() throws IOException {
        AppServer server = new AppServer();
        StartModule.register(server);
        for (String part : MODULES) {   // one module class per part, each with a static register(AppServer)
            try {
                Class.forName("server." + part + "Module").getMethod("register", AppServer.class).invoke(null, server);
            } catch (ClassNotFoundException e) {
                // that part has no endpoints yet
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        server.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.http.createContext("/", ex -> {
            server.active.incrementAndGet();
            try {
                server.serve(ex);
            } finally {
                server.active.decrementAndGet();
            }
        });
        server.http.setExecutor(Executors.newCachedThreadPool());
        server.http.start();
        server.front(server.http.getAddress().getPort());
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + front.getLocalPort() + "/";
    }

    /**
     * The JDK server turns a request path that begins with "//" away ("Bad request URI", in its request line parse,
     * before any handler runs), where a web server reads "//" as "/" (baseUrl + "/mobile/..."). So the served port is
     * a front that makes the path's leading slashes one and hands each connection to the JDK server for one request.
     */
    private void front(int port) throws IOException {
        front = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        ExecutorService pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r);
            t.setDaemon(true);
            return t;
        });
        pool.execute(() -> {
            while (!front.isClosed()) {
                try {
                    Socket client = front.accept();
                    pool.execute(() -> relay(client, port, pool));
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        });
    }

    private static void relay(Socket client, int port, ExecutorService pool) {
        try (Socket c = client; Socket back = new Socket(InetAddress.getLoopbackAddress(), port)) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream line = new ByteArrayOutputStream();
            for (int b = in.read(); b != -1 && b != '\n'; b = in.read()) line.write(b);
            String requestLine = line.toString(StandardCharsets.ISO_8859_1).replaceFirst(" //+", " /");
            back.getOutputStream().write((requestLine + "\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
            pool.execute(() -> {
                try {
                    in.transferTo(back.getOutputStream());   // the request's headers and body
                } catch (IOException e) {
                    // the reply is out and both ends are closed
                }
            });
            back.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException e) {
            // the client went away
        }
    }

    /** Stops once the replies still being written have gone out, so none reaches a later run's screens. */
    public void stop() {
        long end = System.currentTimeMillis() + 3000;
        try {
            while (active.get() > 0 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        http.stop(0);
        try {
            front.close();
        } catch (IOException e) {
            // already closed
        }
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
        String body;
        byte[] raw;
        try (InputStream in = ex.getRequestBody()) {
            raw = in.readAllBytes();
            body = new String(raw, StandardCharsets.UTF_8);
        }
        Map<String, String> params = new LinkedHashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.contains("x-www-form-urlencoded")) parseForm(body, params);
        else if (type.contains("multipart/form-data")) parseMultipart(type, new String(raw, StandardCharsets.ISO_8859_1), params, uploads);
        Map<String, String> headers = new LinkedHashMap<>();
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        requests.add(path);
        Endpoint endpoint = endpoints.get(path);
        byte[] file = path.startsWith("uploads/") ? uploads.get(path.substring(path.lastIndexOf('/') + 1)) : null;
        if (endpoint == null && file != null) endpoint = r -> new Bytes("application/octet-stream", file);   // an uploaded file
        Map<String, Object> reply = new LinkedHashMap<>();
        if (endpoint == null) {
            reply.put("code", 404);
            reply.put("msg", "no such endpoint: " + path);
        } else {
            try {
                Object data = endpoint.handle(new Request(path, params, headers, body));
                if (data instanceof Page) {
                    ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                    send(ex, ((Page) data).html);
                    return;
                }
                if (data instanceof Bytes) {
                    ex.getResponseHeaders().set("Content-Type", ((Bytes) data).type);
                    ex.sendResponseHeaders(200, ((Bytes) data).data.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(((Bytes) data).data);
                    }
                    return;
                }
                reply.put("code", SUCCESS);
                reply.put("msg", "ok");
                reply.put("data", data == null ? new LinkedHashMap<>() : data);
            } catch (Failure f) {
                reply.put("code", f.code);
                reply.put("msg", f.getMessage());
            } catch (RuntimeException e) {
                reply.put("code", 500);
                reply.put("msg", String.valueOf(e));
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, gson.toJson(reply));
    }

    /** A reply that is a page, not JSON (the mobile/ pages the web view opens). */
    public static class Page {
        final String html;

        public Page(String html) {
            this.html = html;
        }
    }

    /** A reply that is a file (the images, videos and downloads the mobile/ pages offer). */
    public static class Bytes {
        final String type;
        final byte[] data;

        public Bytes(String type, byte[] data) {
            this.type = type;
            this.data = data;
        }
    }

    private static void send(HttpExchange ex, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Multipart fields become params; a file field's value is its file name, its bytes kept in files by that name. */
    private static void parseMultipart(String type, String body, Map<String, String> into, Map<String, byte[]> files) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + type.substring(b + 9).replace("\"", "").trim();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head < 0 || !name.find()) continue;
            java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(part.substring(0, head));
            String value = part.substring(head + 4).replaceFirst("\r\n$", "");
            boolean isFile = file.find();
            if (isFile) files.put(utf8(file.group(1)), value.getBytes(StandardCharsets.ISO_8859_1));
            into.put(utf8(name.group(1)), utf8(isFile ? file.group(1) : value));
        }
    }

    /** The body is read byte for byte (ISO-8859-1) so that files keep their bytes; text is UTF-8. */
    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }
}
