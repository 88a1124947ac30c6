/*
 * Listens on one loopback port and hands each connection to its own daemon thread, which reads the
 * request line, the headers and a Content-Length body, then answers in this order: news, Weex
 * pages, multipart uploads, PUT storage into an in-memory map, and GET downloads from that map,
 * whole or from a start byte; if the port cannot be bound, only a message is printed.
 */
package standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import solromex.Base;
import solromex.Message;

/**
 * Stand-in server area: the file store that uploads go to, over plain HTTP on loopback
 * (port {@link #PORT}, the setting {@code standin.files.port}). It stands in for the image
 * upload service (POST {@code /cgi/upload_*}, multipart with uid, atk and data; answers the
 * service's JSON with the file's id), for cloud storage and the video-upload service that the
 * SDK stand-ins put files into (PUT {@code /path}) and for their downloads (GET {@code /path}, a
 * {@code Range: bytes=N-} request answered from byte N, as the app's file downloads ask).
 * On the socket it answers the video upload's auth (204) for a signed-in session. The same
 * server answers the game-news service's addresses (the app's setting solromex.news.server
 * points its news requests here) from the article area's news, and the Weex hot-refresh service's
 * (the setting solromex.weex.server) from the Weex area's pages.
 */
public class FileArea implements StandInServer.Area {

    public static final int PORT = Integer.getInteger("standin.files.port", 18603);
    /** The base of every stored file's address. */
    public static final String BASE = "http://127.0.0.1:" + PORT;

    private StandInServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final AtomicLong next = new AtomicLong(1);

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.on(204, this::videoAuth);
        try {
            final ServerSocket socket = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
            Thread t = new Thread(() -> {
                while (!socket.isClosed()) {
                    try {
                        final Socket c = socket.accept();
                        Thread h = new Thread(() -> serve(c), "standin-files");
                        h.setDaemon(true);
                        h.start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "standin-files-accept");
            t.setDaemon(true);
            t.start();
        } catch (IOException e) {
            System.out.println("stand-in server: file store not started on " + PORT + ": " + e);
        }
    }

    /** The bytes stored under a path ("/article/..."), or null. */
    public byte[] file(String path) {
        return files.get(path);
    }

    public Map<String, byte[]> files() {
        return files;
    }

    private byte[] videoAuth(StandInServer.Session session, Base.ReqPackage req) throws Exception {
        if (session.user() == null) {
            throw new StandInServer.Failure(204001, "not signed in");
        }
        return Message.GetTxCloundVideoAuthDataRsp.getDefaultInstance().toByteArray();
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String line = readLine(in);
            if (line == null) {
                return;
            }
            String[] parts = line.split(" ");
            String method = parts[0];
            String path = parts.length > 1 ? parts[1].split("\\?")[0] : "/";
            String query = parts.length > 1 && parts[1].contains("?") ? parts[1].substring(parts[1].indexOf('?') + 1) : "";
            int length = 0;
            String type = "";
            int from = -1;
            for (String h; (h = readLine(in)) != null && !h.isEmpty(); ) {
                int colon = h.indexOf(':');
                String name = colon > 0 ? h.substring(0, colon).trim().toLowerCase() : "";
                String value = colon > 0 ? h.substring(colon + 1).trim() : "";
                // Only Content-Length bodies are read; a chunked Transfer-Encoding body, which
                // HTTP/1.1 clients may send, leaves length at 0, so the handlers get an empty
                // body.
                if (name.equals("content-length")) {
                    length = Integer.parseInt(value);
                } else if (name.equals("content-type")) {
                    type = value;
                } else if (name.equals("range") && value.matches("bytes=\\d+-")) {
                    from = Integer.parseInt(value.substring(6, value.length() - 1));
                }
            }
            byte[] body = new byte[length];
            for (int n = 0; n < length; ) {
                int r = in.read(body, n, length - n);
                if (r < 0) {
                    break;
                }
                n += r;
            }
            OutputStream out = s.getOutputStream();
            String news = server.area(ArticleArea.class).newsHttp(method, path, query, body);
            String weex = server.area(WeexArea.class).hotRefreshHttp(method, path, query);
            if (news != null) {
                answer(out, 200, news.getBytes(StandardCharsets.UTF_8));
            } else if (weex != null) {
                answer(out, 200, weex.getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("POST") && path.startsWith("/cgi/upload_")) {
                answer(out, 200, upload(path.substring("/cgi/upload_".length()), type, body).getBytes(StandardCharsets.UTF_8));
            } else if (method.equals("PUT")) {
                files.put(path, body);
                answer(out, 200, new byte[0]);
            } else if (method.equals("GET") && files.containsKey(path) && from >= 0 && from < files.get(path).length) {
                byte[] file = files.get(path);
                out.write(("HTTP/1.1 206 Partial Content\r\nContent-Range: bytes " + from + "-" + (file.length - 1) + "/" + file.length
                        + "\r\nContent-Length: " + (file.length - from) + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(file, from, file.length - from);
                out.flush();
            } else if (method.equals("GET") && files.containsKey(path)) {
                answer(out, 200, files.get(path));
            } else {
                answer(out, 404, new byte[0]);
            }
        } catch (IOException | RuntimeException e) {
            System.out.println("stand-in server: file store: " + e);
        }
    }

    /** The image upload service: the file goes under /kind/, its address is the file id. */
    private String upload(String kind, String type, byte[] body) {
        String boundary = type.contains("boundary=") ? type.substring(type.indexOf("boundary=") + "boundary=".length()) : "";
        Map<String, byte[]> form = multipart(body, boundary);
        String uid = form.containsKey("uid") ? new String(form.get("uid"), StandardCharsets.UTF_8) : "";
        String token = form.containsKey("atk") ? new String(form.get("atk"), StandardCharsets.UTF_8) : "";
        boolean known = false;
        try {
            known = server.user(Long.parseLong(uid)) != null;
        } catch (NumberFormatException ignored) {
        }
        if (!known || token.isEmpty()) {
            return "{\"retcode\":\"12\",\"msg\":\"token\"}";
        }
        if (!form.containsKey("data")) {
            return "{\"retcode\":\"1\",\"msg\":\"no data\"}";
        }
        String path = "/" + kind + "/" + uid + "-" + next.getAndIncrement();
        files.put(path, form.get("data"));
        return "{\"retcode\":\"0\",\"data\":{\"fileid\":\"" + BASE + path + "\"}}";
    }

    private static Map<String, byte[]> multipart(byte[] body, String boundary) {
        Map<String, byte[]> form = new ConcurrentHashMap<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.UTF_8);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.UTF_8), start);
            int end = indexOf(body, delimiter, start);
            if (headersEnd < 0 || end < 0) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int nameAt = headers.indexOf("name=\"");
            if (nameAt >= 0) {
                String name = headers.substring(nameAt + 6, headers.indexOf('"', nameAt + 6));
                form.put(name, Arrays.copyOfRange(body, headersEnd + 4, end - 2));
            }
            at = end;
        }
        return form;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int c; (c = in.read()) >= 0; ) {
            if (c == '\n') {
                return line.toString("UTF-8").replace("\r", "");
            }
            line.write(c);
        }
        return line.size() > 0 ? line.toString("UTF-8") : null;
    }

    private static void answer(OutputStream out, int code, byte[] body) throws IOException {
        out.write(("HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        out.write(body);
        out.flush();
    }
}
