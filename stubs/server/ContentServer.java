// Stand-in for the app's content server (not reachable): a local HTTP server on the JDK's
// com.sun.net.httpserver that answers the app's endpoints from the data file (see Store).
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Replies are {"status":{"code":0,"msg":""},"data":<answer>}; an ApiError gives
 * {"status":{"code":code,"msg":msg}}, an unknown path HTTP 404.
 */
public class ContentServer {
    private final HttpServer http;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();

    private ContentServer(HttpServer http) {
        this.http = http;
    }

    public static ContentServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            final ContentServer s = new ContentServer(http);
            Store.load("http://127.0.0.1:" + http.getAddress().getPort());
            s.route("/calranex/image/cover", q -> new Raw("image/png", png(q.param("id"))));
            // each area's endpoints
            DoingsRoutes.register(s);
            MainRoutes.register(s);
            UpdateRoutes.register(s);
            MediaRoutes.register(s);
            UserRoutes.register(s);
            AlbumRoutes.register(s);
            PaymentRoutes.register(s);
            WebRoutes.register(s);
            SearchRoutes.register(s);
            CommentRoutes.register(s);
            http.createContext("/", s::handle);
            http.setExecutor(Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "content-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            Request q = new Request(ex.getRequestURI().getPath(), ex.getRequestMethod(),
                    ex.getRequestURI().getRawQuery(), body,
                    type != null && type.startsWith("application/x-www-form-urlencoded"));
            Route route = routes.get(q.path);
            if (route == null) {
                send(ex, 404, "application/json", status(404, "no such path " + q.path));
                return;
            }
            try {
                Object answer = route.answer(q);
                if (answer instanceof Raw) {
                    send(ex, 200, ((Raw) answer).contentType, ((Raw) answer).bytes);
                } else {
                    JSONObject reply = new JSONObject();
                    reply.put("status", statusObject(0, ""));
                    reply.put("data", answer);
                    send(ex, 200, "application/json", reply.toJSONString().getBytes(StandardCharsets.UTF_8));
                }
            } catch (ApiError e) {
                send(ex, e.httpStatus, "application/json", status(e.code, e.getMessage()));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "application/json", status(500, String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static JSONObject statusObject(int code, String msg) {
        JSONObject status = new JSONObject();
        status.put("code", code);
        status.put("msg", msg);
        return status;
    }

    private static byte[] status(int code, String msg) {
        JSONObject reply = new JSONObject();
        reply.put("status", statusObject(code, msg));
        return JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** A 16x16 cover of one colour, taken from the id. */
    static byte[] png(String id) {
        int rgb = (id == null ? 0 : id.hashCode()) | 0x404040;
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < 16; y++) {
            raw.write(0);
            for (int x = 0; x < 16; x++) {
                raw.write(rgb >> 16 & 0xff);
                raw.write(rgb >> 8 & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        byte[] buffer = new byte[4096];
        int n = deflater.deflate(buffer);
        ByteBuffer header = ByteBuffer.allocate(13).putInt(16).putInt(16).put((byte) 8).put((byte) 2)
                .put((byte) 0).put((byte) 0).put((byte) 0);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(0x89);
        png.write('P');
        png.write('N');
        png.write('G');
        png.write(0x0d);
        png.write(0x0a);
        png.write(0x1a);
        png.write(0x0a);
        chunk(png, "IHDR", header.array());
        chunk(png, "IDAT", java.util.Arrays.copyOf(buffer, n));
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        ByteBuffer b = ByteBuffer.allocate(12 + data.length);
        b.putInt(data.length).put(t).put(data).putInt((int) crc.getValue());
        out.write(b.array(), 0, b.capacity());
    }
}
