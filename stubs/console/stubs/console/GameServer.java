package stubs.console;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Stand-in for the game server (not the real one): answers each request path from a JSON data file.
 * Path "a/b" (query dropped) is answered from {@code <dir>/a/b.json}, sent shifted by +15 per
 * character as the game protocol wants, or from {@code <dir>/a/b.plain.json}, sent as it is (the
 * Retrofit login and the Facebook Graph paths). The root path "/" reads {@code <dir>/root.json}.
 * A path with neither file answers 404. Tests may put answers in memory, which win over files.
 */
public class GameServer {
    public static final int SHIFT = 15;

    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());
    private final MockWebServer server = new MockWebServer();
    private final File dir;
    private final Map<String, String> shifted = new ConcurrentHashMap<>();
    private final Map<String, String> plain = new ConcurrentHashMap<>();
    private final List<RecordedRequest> requests = new ArrayList<>();
    private final java.util.Set<String> missing = ConcurrentHashMap.newKeySet();
    private boolean verbose;

    public GameServer() {
        this(new File(System.getProperty("server.data", "stubs/data")));
    }

    public GameServer(File dir) {
        this.dir = dir;
        QUIET.setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                synchronized (requests) {
                    requests.add(request);
                }
                MockResponse response = answer(pathOf(request));
                if (verbose) {
                    System.out.println("server: " + request.getMethod() + " /" + pathOf(request) + " -> "
                            + response.getStatus().replaceFirst("^HTTP/1.1 ", ""));
                }
                return response;
            }
        });
    }

    /** Prints each request and its answer status on standard output. */
    public GameServer verbose(boolean on) {
        verbose = on;
        return this;
    }

    /** Starts on 127.0.0.1 at the given port (0: a free one) and returns the base URL, ending with '/'. */
    public String start(int port) throws IOException {
        server.start(java.net.InetAddress.getByName("127.0.0.1"), port);
        return url();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Answers path (e.g. "cfg/foo", "" for the root) with this JSON, shifted by +15. */
    public void put(String path, String json) {
        missing.remove(trim(path));
        shifted.put(trim(path), json);
    }

    /** Answers path with this JSON as it is. */
    public void putPlain(String path, String json) {
        plain.put(trim(path), json);
    }

    /** Answers path with 404, as if it had no data file. */
    public void remove(String path) {
        missing.add(trim(path));
    }

    /** Forgets the answers put and the requests received. */
    public void reset() {
        shifted.clear();
        plain.clear();
        missing.clear();
        synchronized (requests) {
            requests.clear();
        }
    }

    /** Every request received so far, oldest first. */
    public List<RecordedRequest> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public static String pathOf(RecordedRequest request) {
        StringBuilder path = new StringBuilder();
        for (String segment : request.getRequestUrl().pathSegments()) {
            if (!segment.isEmpty()) {
                path.append(path.length() == 0 ? "" : "/").append(segment);
            }
        }
        return path.toString();
    }

    public static String shift(String text, int n) {
        StringBuilder out = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            out.append((char) (text.charAt(i) + n));
        }
        return out.toString();
    }

    private MockResponse answer(String path) {
        try {
            if (missing.contains(path)) {
                return new MockResponse().setResponseCode(404);
            }
            if (shifted.containsKey(path)) {
                return ok(shift(shifted.get(path), SHIFT));
            }
            if (plain.containsKey(path)) {
                return ok(plain.get(path));
            }
            String name = path.isEmpty() ? "root" : path;
            File file = new File(dir, name + ".json");
            if (file.isFile()) {
                return ok(shift(read(file), SHIFT));
            }
            file = new File(dir, name + ".plain.json");
            if (file.isFile()) {
                return ok(read(file));
            }
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
        return new MockResponse().setResponseCode(404).setBody("no data file for /" + path);
    }

    private static MockResponse ok(String body) {
        return new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(body);
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).trim();
    }

    private static String trim(String path) {
        return path.replaceAll("^/+|/+$", "");
    }
}
