/*
 * A replacement for the app's REST and image server, for tests and local runs. It answers the
 * calls the app makes under api_url ("/api/") and image_server_url ("/images/"), keeps users,
 * tokens, connections and notification deliveries in memory, seeded from stubs/data/seed.json,
 * and computes every answer from that state.
 */
package com.velvonor.yukan.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The server. {@link #start(int)} binds 127.0.0.1:port; {@link #stop()} ends it.
 *
 * <p>The JDK's HTTP server refuses a request target that java.net.URI can't parse, and the app
 * sends its promoter filter with raw quotes and braces. So the port is taken by a small relay that
 * percent-encodes such characters in the request line, asks for "Connection: close", and passes
 * each connection on to the HTTP server, which listens on an ephemeral loopback port.
 */
public final class YukanServer {

    private static final String LOOPBACK = "127.0.0.1";
    private static final String JSON = "application/json; charset=utf-8";
    private static final String[] USER_FIELDS = {"locale", "email", "password", "country", "postalcode"};

    private final ServerSocket front;
    private final HttpServer http;
    private final ExecutorService workers;
    private final Set<Socket> openSockets = ConcurrentHashMap.newKeySet();
    private final Path dir;
    private final SecureRandom random = new SecureRandom();
    private volatile boolean verbose;

    // State, guarded by this.
    private final List<JSONObject> users = new ArrayList<>();
    private final Map<String, String> tokens = new LinkedHashMap<>();
    private final List<JSONObject> connections = new ArrayList<>();
    private final List<JSONObject> deliveries = new ArrayList<>();
    private final List<JSONObject> projects = new ArrayList<>();
    private final List<JSONObject> promoters = new ArrayList<>();
    private final List<JSONObject> sponsors = new ArrayList<>();
    private final List<JSONObject> notifications = new ArrayList<>();
    private final List<JSONObject> resets = new ArrayList<>();

    private YukanServer(int port, Path dir) throws IOException {
        this.dir = dir;
        Path seedFile = dir.resolve("data/seed.json");
        try {
            seed(new JSONObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            throw new IOException("Bad seed data in " + seedFile + ": " + e.getMessage(), e);
        }
        workers = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "yukan-stub");
            thread.setDaemon(true);
            return thread;
        });
        front = new ServerSocket();
        front.setReuseAddress(true);
        try {
            front.bind(new InetSocketAddress(LOOPBACK, port));
            http = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        } catch (IOException e) {
            front.close();
            workers.shutdownNow();
            throw e;
        }
        http.createContext("/", this::handle);
        http.setExecutor(workers);
        http.start();
        workers.execute(this::acceptLoop);
    }

    /**
     * Starts a server on 127.0.0.1:port, seeded fresh from data/seed.json under the folder named
     * by the system property yukan.stub.dir, or else under "stubs" or "." of the working directory.
     */
    public static YukanServer start(int port) {
        try {
            return new YukanServer(port, findDir());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Stops the server and ends its open connections. */
    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // already closed
        }
        http.stop(0);
        for (Socket socket : openSockets) {
            close(socket);
        }
        workers.shutdownNow();
    }

    /**
     * A snapshot of what the server holds: users (with passwords), tokens (token to user id),
     * connections, deliveries, projects and password reset requests.
     */
    public synchronized JSONObject state() {
        try {
            JSONObject tokenMap = new JSONObject();
            for (Map.Entry<String, String> entry : tokens.entrySet()) {
                tokenMap.put(entry.getKey(), entry.getValue());
            }
            JSONObject snapshot = new JSONObject();
            snapshot.put("users", array(users));
            snapshot.put("tokens", tokenMap);
            snapshot.put("connections", array(connections));
            snapshot.put("deliveries", array(deliveries));
            snapshot.put("projects", array(projects));
            snapshot.put("resets", array(resets));
            return new JSONObject(snapshot.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the server alone on 127.0.0.1:8089, or on the port in -Dyukan.stub.port. */
    public static void main(String[] args) throws InterruptedException {
        int port = Integer.parseInt(System.getProperty("yukan.stub.port", "8089"));
        YukanServer server = start(port);
        server.verbose = true;
        System.out.println("Serving " + server.dir.toAbsolutePath().normalize()
                + " on http://" + LOOPBACK + ":" + port + "/ (api/ and images/)");
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        new CountDownLatch(1).await();
    }

    private static Path findDir() {
        String property = System.getProperty("yukan.stub.dir");
        if (property != null) {
            return Paths.get(property);
        }
        for (String candidate : new String[] {"stubs", "."}) {
            Path path = Paths.get(candidate);
            if (Files.isRegularFile(path.resolve("data/seed.json"))) {
                return path;
            }
        }
        throw new IllegalStateException("stubs/data/seed.json not found from "
                + Paths.get("").toAbsolutePath() + "; set -Dyukan.stub.dir");
    }

    private void seed(JSONObject seed) throws JSONException {
        addAll(users, seed.optJSONArray("users"));
        addAll(connections, seed.optJSONArray("connections"));
        addAll(deliveries, seed.optJSONArray("deliveries"));
        addAll(projects, seed.optJSONArray("projects"));
        addAll(promoters, seed.optJSONArray("promoters"));
        addAll(sponsors, seed.optJSONArray("sponsors"));
        addAll(notifications, seed.optJSONArray("notifications"));
    }

    private static void addAll(List<JSONObject> list, JSONArray items) throws JSONException {
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                list.add(items.getJSONObject(i));
            }
        }
    }

    // ---- the relay in front of the HTTP server

    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                workers.execute(() -> relay(client));
            } catch (IOException e) {
                return;
            } catch (RuntimeException e) {
                // the pool was shut down by stop()
                return;
            }
        }
    }

    private void relay(Socket client) {
        openSockets.add(client);
        Socket to = null;
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            byte[] head = readHead(in);
            if (head.length == 0) {
                return;
            }
            to = new Socket(InetAddress.getByName(LOOPBACK), http.getAddress().getPort());
            openSockets.add(to);
            OutputStream out = to.getOutputStream();
            out.write(rewriteHead(head));
            out.flush();
            // The body, if any, follows as it comes; the answer goes back until the server closes.
            workers.execute(() -> copy(in, out));
            to.getInputStream().transferTo(client.getOutputStream());
        } catch (IOException | RuntimeException e) {
            // the connection ended
        } finally {
            close(to);
            close(client);
        }
    }

    private void close(Socket socket) {
        if (socket != null) {
            openSockets.remove(socket);
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
        }
    }

    private static void copy(InputStream in, OutputStream out) {
        try {
            in.transferTo(out);
        } catch (IOException e) {
            // the connection ended
        }
    }

    /** Reads up to and including the blank line that ends the request head. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int matched = 0;
        int b;
        while (matched < 4 && (b = in.read()) != -1) {
            head.write(b);
            if (b == (matched % 2 == 0 ? '\r' : '\n')) {
                matched++;
            } else {
                matched = b == '\r' ? 1 : 0;
            }
        }
        return head.toByteArray();
    }

    /** Percent-encodes what java.net.URI refuses in the target and asks for one request only. */
    private static byte[] rewriteHead(byte[] head) {
        String text = new String(head, StandardCharsets.ISO_8859_1);
        int lineEnd = text.indexOf("\r\n");
        if (lineEnd < 0) {
            return head;
        }
        String requestLine = text.substring(0, lineEnd);
        int first = requestLine.indexOf(' ');
        int last = requestLine.lastIndexOf(' ');
        StringBuilder out = new StringBuilder();
        if (first > 0 && last > first) {
            out.append(requestLine, 0, first + 1)
                    .append(encodeTarget(requestLine.substring(first + 1, last)))
                    .append(requestLine.substring(last));
        } else {
            out.append(requestLine);
        }
        out.append("\r\n");
        for (String line : text.substring(lineEnd + 2).split("\r\n")) {
            if (!line.isEmpty() && !line.regionMatches(true, 0, "Connection:", 0, 11)) {
                out.append(line).append("\r\n");
            }
        }
        out.append("Connection: close\r\n\r\n");
        return out.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    private static String encodeTarget(String target) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < target.length(); i++) {
            char c = target.charAt(i);
            boolean escape = c == '%' && i + 2 < target.length()
                    && isHex(target.charAt(i + 1)) && isHex(target.charAt(i + 2));
            if (escape || (c < 0x80 && (Character.isLetterOrDigit(c)
                    || "-_.!~*'();/?:@&=+$,[]".indexOf(c) >= 0))) {
                out.append(c);
            } else {
                out.append('%').append(String.format("%02X", (int) c & 0xFF));
            }
        }
        return out.toString();
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0 && c < 0x80;
    }

    // ---- HTTP handling

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String type = JSON;
        byte[] body;
        try {
            byte[] request = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                body = image(exchange.getRequestMethod(), path.substring("/images/".length()));
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (path.startsWith("/api/")) {
                Object answer;
                synchronized (this) {
                    answer = api(exchange, segments(path.substring("/api/".length())),
                            query(exchange.getRequestURI().getRawQuery()), request);
                }
                body = answer.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                throw new ApiError(404, "Unknown path " + path);
            }
        } catch (ApiError e) {
            status = e.status;
            body = error(e.status, e.getMessage());
        } catch (JSONException e) {
            status = 400;
            body = error(400, "Bad JSON: " + e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = error(500, String.valueOf(e));
        }
        if (verbose) {
            System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + status);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] error(int status, String message) {
        try {
            JSONObject error = new JSONObject();
            error.put("statusCode", status);
            error.put("message", message);
            return new JSONObject().put("error", error).toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private byte[] image(String method, String rest) throws IOException {
        String[] parts = rest.split("/");
        if (!method.equals("GET") || parts.length != 2 || !parts[0].matches("100|200|600")
                || !parts[1].matches("[A-Za-z0-9_-][A-Za-z0-9._-]*\\.(png|jpg)")) {
            throw new ApiError(404, "No image " + rest);
        }
        Path file = dir.resolve("images").resolve(parts[0]).resolve(parts[1]);
        if (!Files.isRegularFile(file)) {
            throw new ApiError(404, "No image " + rest);
        }
        return Files.readAllBytes(file);
    }

    private static List<String> segments(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    /** Splits a raw query; each value is percent-decoded, or kept as sent when it isn't encoded. */
    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(key), decode(value));
            }
        }
        return params;
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return text;
        }
    }

    private Object api(HttpExchange exchange, List<String> path, Map<String, String> query, byte[] request)
            throws JSONException {
        String method = exchange.getRequestMethod();
        String route = method + " " + shape(path);
        JSONObject body = body(request);
        switch (route) {
            case "POST yukaners":
                return signUp(body);
            case "POST yukaners/login":
                return login(body);
            case "POST yukaners/reset":
                return reset(body);
            case "GET yukaners/*":
                return userView(authorized(exchange, query, path.get(1)));
            case "PUT yukaners/*":
                return updateUser(authorized(exchange, query, path.get(1)), body);
            case "GET yukaners/*/connections":
                authorized(exchange, query, path.get(1));
                return array(ownedBy(connections, path.get(1)));
            case "POST yukaners/*/connections":
                return addConnection(authorized(exchange, query, path.get(1)), body);
            case "PUT yukaners/*/connections/*":
                return updateConnection(authorized(exchange, query, path.get(1)), path.get(3), body);
            case "GET yukaners/*/notificationDelivery":
                authorized(exchange, query, path.get(1));
                return array(ownedBy(deliveries, path.get(1)));
            case "POST yukaners/*/notificationDelivery":
                return addDelivery(authorized(exchange, query, path.get(1)), body);
            case "PUT yukaners/*/notificationDelivery/*":
                return updateDelivery(authorized(exchange, query, path.get(1)), path.get(3), body);
            case "GET projects/active":
                return activeProjects();
            case "GET projects/*":
                return projectView(project(path.get(1)));
            case "GET projects/*/text":
                return text(project(path.get(1)), query.get("lang"), "title", "description", "largedesc");
            case "GET projects/*/promoter":
                return promoterView(promoter(project(path.get(1)).optString("promoter")));
            case "GET projects/*/sponsor":
                return sponsorView(sponsor(project(path.get(1)).optString("sponsor")));
            case "GET promoters":
                return promoters(query.get("filter"));
            case "GET promoters/*/text":
                return text(promoter(path.get(1)), query.get("lang"), "name", "description");
            case "GET notifications/list":
                return new JSONObject().put("notifications", array(notifications));
            default:
                throw new ApiError(404, "Unknown call " + method + " /api/" + String.join("/", path));
        }
    }

    /** The route's shape: the fixed words as they are, and "*" for each id. */
    private static String shape(List<String> path) {
        StringBuilder shape = new StringBuilder();
        for (int i = 0; i < path.size(); i++) {
            String segment = path.get(i);
            boolean word = i % 2 == 0 || (i == 1 && (segment.equals("login") || segment.equals("reset")
                    || (path.get(0).equals("projects") && segment.equals("active"))
                    || (path.get(0).equals("notifications") && segment.equals("list"))));
            shape.append(i == 0 ? "" : "/").append(word ? segment : "*");
        }
        return shape.toString();
    }

    private static JSONObject body(byte[] request) throws JSONException {
        String text = new String(request, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JSONObject();
        }
        Object value = new JSONTokener(text).nextValue();
        if (!(value instanceof JSONObject)) {
            throw new ApiError(400, "The body must be a JSON object");
        }
        return (JSONObject) value;
    }

    // ---- users and tokens

    private JSONObject signUp(JSONObject body) throws JSONException {
        String username = field(body, "username");
        String email = field(body, "email");
        String password = field(body, "password");
        if (username.isEmpty() || email.isEmpty() || password.isEmpty()) {
            throw new ApiError(422, "username, email and password are required");
        }
        for (JSONObject user : users) {
            if (user.optString("username").equals(username)) {
                throw new ApiError(422, "The username is taken");
            }
            if (user.optString("email").equalsIgnoreCase(email)) {
                throw new ApiError(422, "The email is taken");
            }
        }
        JSONObject user = new JSONObject();
        user.put("id", nextId(users));
        user.put("username", username);
        user.put("email", email);
        user.put("password", password);
        user.put("country", "");
        user.put("postalcode", "");
        user.put("locale", "");
        user.put("totaltime", 0);
        users.add(user);
        return userView(user);
    }

    private JSONObject login(JSONObject body) throws JSONException {
        String username = field(body, "username");
        String password = field(body, "password");
        for (JSONObject user : users) {
            if (!username.isEmpty() && user.optString("username").equals(username)
                    && user.optString("password").equals(password)) {
                byte[] bytes = new byte[24];
                random.nextBytes(bytes);
                StringBuilder token = new StringBuilder();
                for (byte b : bytes) {
                    token.append(String.format("%02x", b & 0xFF));
                }
                tokens.put(token.toString(), user.getString("id"));
                return new JSONObject().put("id", token.toString()).put("userId", user.getString("id"));
            }
        }
        throw new ApiError(401, "Login failed");
    }

    private JSONObject reset(JSONObject body) throws JSONException {
        String email = field(body, "email");
        for (JSONObject user : users) {
            if (!email.isEmpty() && user.optString("email").equalsIgnoreCase(email)) {
                JSONObject request = new JSONObject().put("email", user.getString("email"))
                        .put("userId", user.getString("id"));
                resets.add(request);
                return new JSONObject(request.toString());
            }
        }
        throw new ApiError(404, "Email not found");
    }

    /** The user named in the path, when the request carries that user's token. */
    private JSONObject authorized(HttpExchange exchange, Map<String, String> query, String userId) {
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        if (token == null || token.isEmpty()) {
            token = query.get("access_token");
        }
        if (token == null || !userId.equals(tokens.get(token))) {
            throw new ApiError(401, "Authorization Required");
        }
        JSONObject user = find(users, "id", userId);
        if (user == null) {
            throw new ApiError(404, "Unknown user " + userId);
        }
        return user;
    }

    private JSONObject updateUser(JSONObject user, JSONObject body) throws JSONException {
        for (String key : USER_FIELDS) {
            if (!body.has(key)) {
                continue;
            }
            String value = field(body, key);
            if ((key.equals("email") || key.equals("password")) && value.isEmpty()) {
                throw new ApiError(422, key + " can't be empty");
            }
            if (key.equals("email")) {
                for (JSONObject other : users) {
                    if (other != user && other.optString("email").equalsIgnoreCase(value)) {
                        throw new ApiError(422, "The email is taken");
                    }
                }
            }
            user.put(key, value);
        }
        return userView(user);
    }

    private static JSONObject userView(JSONObject user) throws JSONException {
        JSONObject view = new JSONObject(user.toString());
        view.remove("password");
        return view;
    }

    // ---- connections and deliveries

    private JSONObject addConnection(JSONObject user, JSONObject body) throws JSONException {
        if (find(projects, "id", field(body, "projectId")) == null) {
            throw new ApiError(422, "Unknown project " + field(body, "projectId"));
        }
        if (!(body.opt("goal") instanceof Number)) {
            throw new ApiError(422, "goal (minutes) is required");
        }
        JSONObject connection = new JSONObject(body.toString());
        connection.put("id", nextId(connections));
        connection.put("userId", user.getString("id"));
        connection.put("projectId", field(body, "projectId"));
        connection.put("goal", body.getInt("goal"));
        connection.put("status", "inprogress");
        connections.add(connection);
        return new JSONObject(connection.toString());
    }

    /**
     * Sets the status. Entering "completed" adds the goal to the project's completedtime and the
     * user's totaltime; leaving it takes the goal off again, so both stay the sum of the completed
     * connections.
     */
    private JSONObject updateConnection(JSONObject user, String connectionId, JSONObject body)
            throws JSONException {
        JSONObject connection = owned(connections, user, connectionId);
        String status = field(body, "status");
        if (status.isEmpty()) {
            throw new ApiError(422, "status is required");
        }
        boolean was = connection.optString("status").equals("completed");
        boolean is = status.equals("completed");
        if (was != is) {
            int minutes = is ? connection.optInt("goal") : -connection.optInt("goal");
            JSONObject project = find(projects, "id", connection.optString("projectId"));
            if (project != null) {
                project.put("completedtime", project.optInt("completedtime") + minutes);
            }
            user.put("totaltime", user.optInt("totaltime") + minutes);
        }
        connection.put("status", status);
        return new JSONObject(connection.toString());
    }

    private JSONObject addDelivery(JSONObject user, JSONObject body) throws JSONException {
        String notificationId = field(body, "notificationId");
        if (find(notifications, "id", notificationId) == null) {
            throw new ApiError(422, "Unknown notification " + notificationId);
        }
        JSONObject delivery = new JSONObject();
        delivery.put("id", nextId(deliveries));
        delivery.put("userId", user.getString("id"));
        delivery.put("notificationId", notificationId);
        delivery.put("opened", false);
        deliveries.add(delivery);
        return new JSONObject(delivery.toString());
    }

    private JSONObject updateDelivery(JSONObject user, String deliveryId, JSONObject body) throws JSONException {
        JSONObject delivery = owned(deliveries, user, deliveryId);
        if (body.has("opened")) {
            delivery.put("opened", body.optBoolean("opened"));
        }
        return new JSONObject(delivery.toString());
    }

    private static JSONObject owned(List<JSONObject> items, JSONObject user, String id) {
        JSONObject item = find(items, "id", id);
        if (item == null || !item.optString("userId").equals(user.optString("id"))) {
            throw new ApiError(404, "Unknown id " + id);
        }
        return item;
    }

    private static List<JSONObject> ownedBy(List<JSONObject> items, String userId) {
        List<JSONObject> owned = new ArrayList<>();
        for (JSONObject item : items) {
            if (item.optString("userId").equals(userId)) {
                owned.add(item);
            }
        }
        return owned;
    }

    // ---- projects, promoters and sponsors

    private JSONObject activeProjects() throws JSONException {
        JSONArray active = new JSONArray();
        for (JSONObject project : projects) {
            if (project.optBoolean("active")) {
                active.put(projectView(project));
            }
        }
        return new JSONObject().put("projects", active);
    }

    private JSONObject project(String id) {
        JSONObject project = find(projects, "id", id);
        if (project == null) {
            throw new ApiError(404, "Unknown project " + id);
        }
        return project;
    }

    private static JSONObject projectView(JSONObject project) throws JSONException {
        return pick(project, "id", "imageId", "goal", "completedtime", "web", "active");
    }

    private JSONObject promoter(String shortname) {
        JSONObject promoter = find(promoters, "shortname", shortname);
        if (promoter == null) {
            throw new ApiError(404, "Unknown promoter " + shortname);
        }
        return promoter;
    }

    private static JSONObject promoterView(JSONObject promoter) throws JSONException {
        return pick(promoter, "shortname", "name", "logoimgId", "web", "visible");
    }

    private JSONObject sponsor(String id) {
        JSONObject sponsor = find(sponsors, "id", id);
        if (sponsor == null) {
            throw new ApiError(404, "Unknown sponsor " + id);
        }
        return sponsor;
    }

    private static JSONObject sponsorView(JSONObject sponsor) throws JSONException {
        return pick(sponsor, "id", "name", "logoimgId", "web");
    }

    /** The promoters that match the filter's where clause: each field equals its value as a string. */
    private JSONArray promoters(String filter) throws JSONException {
        JSONObject where = null;
        if (filter != null && !filter.isEmpty()) {
            where = new JSONObject(filter).optJSONObject("where");
        }
        JSONArray matching = new JSONArray();
        for (JSONObject promoter : promoters) {
            JSONObject view = promoterView(promoter);
            if (matches(view, where)) {
                matching.put(view);
            }
        }
        return matching;
    }

    private static boolean matches(JSONObject item, JSONObject where) {
        if (where == null) {
            return true;
        }
        Iterator<String> keys = where.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = item.opt(key);
            if (value == null || !String.valueOf(value).equals(String.valueOf(where.opt(key)))) {
                return false;
            }
        }
        return true;
    }

    /** The texts in the language asked for, or in English when there are none in it. */
    private static JSONObject text(JSONObject owner, String lang, String... keys) throws JSONException {
        JSONObject texts = owner.optJSONObject("texts");
        String code = lang == null || lang.isEmpty() ? "en" : lang;
        if (texts != null && texts.optJSONObject(code) == null) {
            code = "en";
        }
        JSONObject text = texts == null ? null : texts.optJSONObject(code);
        if (text == null) {
            throw new ApiError(404, "No text");
        }
        return pick(text, keys).put("langcode", code);
    }

    // ---- helpers

    private static JSONObject find(List<JSONObject> items, String key, String value) {
        for (JSONObject item : items) {
            if (item.optString(key).equals(value) && item.has(key)) {
                return item;
            }
        }
        return null;
    }

    private static String nextId(List<JSONObject> items) {
        long max = 0;
        for (JSONObject item : items) {
            try {
                max = Math.max(max, Long.parseLong(item.optString("id")));
            } catch (NumberFormatException ignored) {
                // not a number: doesn't take part
            }
        }
        return String.valueOf(max + 1);
    }

    /** A string field of a body; absent or null gives "". */
    private static String field(JSONObject body, String key) {
        Object value = body.opt(key);
        return value == null || value == JSONObject.NULL ? "" : String.valueOf(value);
    }

    private static JSONObject pick(JSONObject from, String... keys) throws JSONException {
        JSONObject picked = new JSONObject();
        for (String key : keys) {
            if (from.has(key)) {
                picked.put(key, from.get(key));
            }
        }
        return new JSONObject(picked.toString());
    }

    private static JSONArray array(List<JSONObject> items) throws JSONException {
        JSONArray array = new JSONArray();
        for (JSONObject item : items) {
            array.put(new JSONObject(item.toString()));
        }
        return array;
    }

    /** An error answer: the status and a message. */
    private static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }
}
