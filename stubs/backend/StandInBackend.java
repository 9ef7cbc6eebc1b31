/*
 * Stand-in for the app's REST server, written for this project (the real server can't be had).
 * One in-memory HTTP server on 127.0.0.1 that keeps its own state (accounts, bans, the item
 * catalogue from catalogue.json beside this file, and the image pack built from it) and answers
 * the routes the app calls with JSON of the type each caller asks for. Errors are JSON strings,
 * as the app strips the quotes and shows them.
 * The port comes from the system property rltp.backendPort (0, the default, picks a free one);
 * start() points the app at it through the rltp.ipAddress and rltp.imagesUrl properties.
 */
package backend;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class StandInBackend {

    /** One user account as the server keeps it. */
    public static final class Account {
        public final String id = UUID.randomUUID().toString().replace("-", "").substring(0, 24);
        public String username, email, password, uid, token = "";
        public String status = "User";
        public String preferredPlatform = "Any";
        public String psnId = "", xboxLiveId = "", steamId = "", nintendoId = "", timezone = "";
        public boolean lockedGarage, adFree;
        public String banEnd = "", banReason = "", resetStatusToken = "";
        public final Date joined = new Date();
    }

    /** What a handler gets: the parsed request. */
    public static final class Request {
        public final String method, path;
        public final Map<String, String> query = new HashMap<>();
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public JSONObject json = new JSONObject();
        public final List<String> params = new ArrayList<>();

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** A body or query value, form first, then JSON, then the query string. */
        public String value(String key) {
            if (form.containsKey(key)) return form.get(key);
            if (json.has(key)) return json.optString(key);
            return query.get(key);
        }

        public String header(String name) {
            String value = headers.get(name.toLowerCase(Locale.ROOT));
            return value == null ? "" : value;
        }
    }

    /** A reply: status and body (a JSON text, or bytes for the image pack). */
    public static final class Reply {
        final int status;
        final byte[] body;
        final String contentType;

        Reply(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }
    }

    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String path, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(path.replaceAll("\\{[a-zA-Z]+\\}", "([^/]+)"));
            this.handler = handler;
        }
    }

    private static StandInBackend running;

    private final HttpServer server;
    private final List<Route> routes = new ArrayList<>();
    public final Map<String, Account> accountsByUsername = new LinkedHashMap<>();
    /** Bans recorded per device, as POST /bannedAndroidIds leaves them. */
    public final Map<String, Account> bannedDevices = new HashMap<>();
    public final JSONObject catalogue;
    public String notification = "";
    /** While true, every connection is dropped without an answer, as when the server can't be reached. */
    public volatile boolean unreachable;

    /** Starts the server once per JVM (or returns the running one) and points the app at it. */
    public static synchronized StandInBackend start() {
        if (running == null) {
            try {
                running = new StandInBackend(Integer.parseInt(System.getProperty("rltp.backendPort", "0")));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("backend stand-in did not start", e);
            }
            System.setProperty("rltp.ipAddress", running.baseUrl());
            System.setProperty("rltp.imagesUrl", running.baseUrl() + "/images/items.zip");
        }
        return running;
    }

    private StandInBackend(int port) throws IOException, JSONException {
        catalogue = new JSONObject(readAll(StandInBackend.class.getResourceAsStream("catalogue.json")));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        }));
        server.createContext("/", this::dispatch);
        AccountRoutes.register(this);
        ReportRoutes.register(this);
        ModerationRoutes.register(this);
        GarageRoutes.register(this);
        TelemetryRoutes.register(this);
        ListingRoutes.register(this);
        ListingEditRoutes.register(this);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private final List<Runnable> resets = new ArrayList<>();

    /** Forgets every account, ban and whatever the route classes keep (tests start from an empty server). */
    public synchronized void reset() {
        accountsByUsername.clear();
        bannedDevices.clear();
        notification = "";
        unreachable = false;
        for (Runnable reset : resets) reset.run();
    }

    /** A route class registers here how to forget its state. */
    public void onReset(Runnable reset) {
        resets.add(reset);
    }

    public void route(String method, String path, Handler handler) {
        routes.add(new Route(method, path, handler));
    }

    // ---- helpers for the route classes ----

    public static Reply json(Object body) {
        return new Reply(200, String.valueOf(body).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    public static Reply error(int status, String message) {
        return new Reply(status, JSONObject.quote(message).getBytes(StandardCharsets.UTF_8), "application/json");
    }

    public static Reply bytes(byte[] body, String contentType) {
        return new Reply(200, body, contentType);
    }

    public static String isoDate(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    public synchronized Account accountByEmail(String email) {
        for (Account account : accountsByUsername.values()) {
            if (account.email.equalsIgnoreCase(email)) return account;
        }
        return null;
    }

    /** The caller of an H_API request, found by its username and token headers, or null. */
    public synchronized Account caller(Request request) {
        Account account = accountsByUsername.get(request.header("username").toLowerCase(Locale.ROOT));
        return account != null && !account.token.isEmpty() && account.token.equals(request.header("token")) ? account : null;
    }

    /**
     * Creates an account, its Firebase Auth account and its Firestore users/{uid} document with the
     * username and its lower-cased mirror (the way /signup does).
     */
    public synchronized Account createAccount(String username, String email, String password) {
        Account account = new Account();
        account.username = username;
        account.email = email;
        account.password = password;
        account.uid = FirebaseAuth.createAccountForBackend(email, password);
        accountsByUsername.put(username.toLowerCase(Locale.ROOT), account);
        Map<String, Object> user = new HashMap<>();
        user.put("username", username);
        user.put("usernameLowercased", username.toLowerCase(Locale.ROOT));
        FirebaseFirestore.getInstance().collection("users").document(account.uid).set(user);
        return account;
    }

    /** Makes a banned account a user again and forgets the devices banned with it; its ban history stays. */
    public synchronized void liftBan(Account account) {
        account.status = "User";
        account.banEnd = account.banReason = account.resetStatusToken = "";
        bannedDevices.values().removeIf(banned -> banned == account);
    }

    /** A ban whose end has passed is over (an empty end never passes). */
    private void endPassedBans() {
        String now = isoDate(new Date());
        for (Account account : accountsByUsername.values()) {
            if ("Banned".equals(account.status) && !account.banEnd.isEmpty() && account.banEnd.compareTo(now) <= 0) liftBan(account);
        }
    }

    // ---- HTTP ----

    private void dispatch(HttpExchange exchange) throws IOException {
        if (unreachable) {
            exchange.close();
            return;
        }
        Reply reply;
        try {
            Request request = parse(exchange);
            reply = error(404, "Not found");
            for (Route route : routes) {
                Matcher matcher = route.pattern.matcher(request.path);
                if (route.method.equals(request.method) && matcher.matches()) {
                    for (int i = 1; i <= matcher.groupCount(); i++) {
                        request.params.add(URLDecoder.decode(matcher.group(i), "UTF-8"));
                    }
                    synchronized (this) {
                        endPassedBans();
                        reply = route.handler.handle(request);
                    }
                    break;
                }
            }
        } catch (Exception e) {
            reply = error(500, "Server error: " + e);
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        exchange.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Request parse(HttpExchange exchange) throws IOException, JSONException {
        Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath());
        parseForm(exchange.getRequestURI().getRawQuery(), request.query);
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(Locale.ROOT), header.getValue().get(0));
        }
        String body = readAll(exchange.getRequestBody());
        String contentType = request.header("content-type");
        if (contentType.startsWith("application/json") && !body.trim().isEmpty()) {
            request.json = new JSONObject(body);
        } else if (contentType.startsWith("application/x-www-form-urlencoded")) {
            parseForm(body, request.form);
        }
        return request;
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }

    static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toString("UTF-8");
    }
}
