package stubs.content;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the content server (device catalog, the user's devices, push messages), for tests
 * and runs on this machine. It serves the commit and the catalog of its data file catalog.json,
 * keeps each user's devices, registered push tokens and sent push messages in memory, and serves
 * the catalog's images (images/<catalogImage>.png) at /i/<id>/<w>x<h>.png. A bearer token is
 * resolved to its user by asking the account server (its GET /api/user/current). It listens on
 * the port of the quarera.content.server setting.
 */
public final class ContentServer {

    private static final Gson GSON = new Gson();
    private static final Pattern IMAGE = Pattern.compile("/i/(\\d+)/(\\d+)x(\\d+)\\.png");
    private static final Pattern CATALOG = Pattern.compile("/api/v2/device/catalog/[^/]+/(-?\\d+)/?");
    private static final Pattern USER_DEVICE = Pattern.compile("/api/device/user/(\\d+)");

    private static HttpServer server;
    private static JsonObject commit;
    private static final Map<Integer, JsonObject> catalog = new TreeMap<>();
    /** User name -> user device id -> record. */
    private static final Map<String, Map<Integer, JsonObject>> devices = new ConcurrentHashMap<>();
    private static final Map<String, List<JsonObject>> registrations = new ConcurrentHashMap<>();
    private static final Map<String, List<JsonObject>> pushes = new ConcurrentHashMap<>();
    /** Bearer tokens already resolved to a user name. */
    private static final Map<String, String> tokenUsers = new ConcurrentHashMap<>();
    private static int nextId = 1;

    private ContentServer() {
    }

    /** Starts the server once per JVM; a server already bound to the port is kept. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        try (InputStream in = ContentServer.class.getResourceAsStream("catalog.json")) {
            JsonObject data = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            commit = data.getAsJsonObject("commit");
            for (JsonElement device : data.getAsJsonArray("devices")) {
                catalog.put(device.getAsJsonObject().get("id").getAsInt(), device.getAsJsonObject());
            }
        }
        URI uri = URI.create(System.getProperty("quarera.content.server", "http://127.0.0.1:18080/"));
        try {
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", ContentServer::handle);
        server.start();
    }

    /** The push registrations that the user's installations sent, oldest first. */
    public static synchronized List<JsonObject> registrations(String user) {
        return new ArrayList<>(registrations.getOrDefault(user, new ArrayList<>()));
    }

    /** The push messages that the user's installations sent, oldest first, each with its sender's appUuid. */
    public static synchronized List<JsonObject> pushes(String user) {
        return new ArrayList<>(pushes.getOrDefault(user, new ArrayList<>()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String method = exchange.getRequestMethod();
        Matcher image = IMAGE.matcher(path);
        if (image.matches()) {
            // Only the image id is passed on: the width and height that the path carries are
            // matched but ignored in this stub, so any requested size gets the same stored
            // picture.
            sendImage(exchange, Integer.parseInt(image.group(1)));
            return;
        }
        JsonObject body = "GET".equals(method) ? null
                : GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        Matcher catalogCall = CATALOG.matcher(path);
        Matcher userDevice = USER_DEVICE.matcher(path);
        Answer answer;
        if (path.equals("/api/commit/last") && method.equals("GET")) {
            answer = new Answer(200, commit);
        } else if (catalogCall.matches() && method.equals("GET")) {
            answer = new Answer(200, catalogSince(Integer.parseInt(catalogCall.group(1))));
        } else if (path.equals("/api/device/user") && method.equals("GET")) {
            answer = withUser(exchange, ContentServer::userDevices);
        } else if (userDevice.matches() && method.equals("POST") && body != null) {
            answer = withUser(exchange, user -> addDevice(user, Integer.parseInt(userDevice.group(1)), body));
        } else if (userDevice.matches() && method.equals("PUT") && body != null) {
            answer = withUser(exchange, user -> updateDevice(user, Integer.parseInt(userDevice.group(1)), body));
        } else if (path.equals("/api/push/register") && method.equals("POST") && body != null) {
            answer = withUser(exchange, user -> register(user, body));
        } else if (path.equals("/api/push/send") && method.equals("POST") && body != null) {
            String sender = exchange.getRequestHeaders().getFirst("X-R4S-AppUUID");
            answer = withUser(exchange, user -> send(user, sender, body));
        } else {
            answer = error(404, "not_found");
        }
        send(exchange, answer.status, "application/json", answer.json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The catalog devices changed after the given commit. */
    private static synchronized JsonArray catalogSince(int since) {
        JsonArray list = new JsonArray();
        for (JsonObject device : catalog.values()) {
            if (device.get("commit").getAsInt() > since) {
                list.add(device);
            }
        }
        return list;
    }

    private static synchronized Answer userDevices(String user) {
        JsonArray list = new JsonArray();
        for (JsonObject device : devices.getOrDefault(user, new TreeMap<>()).values()) {
            list.add(device);
        }
        return new Answer(200, list);
    }

    /** A new record of catalog device catalogId; a record the user has at the same address is taken over. */
    private static synchronized Answer addDevice(String user, int catalogId, JsonObject body) {
        String address = text(body, "address");
        if (!catalog.containsKey(catalogId) || address.isEmpty()) {
            return error(404, catalog.containsKey(catalogId) ? "address_missing" : "unknown_device");
        }
        Map<Integer, JsonObject> own = devices.computeIfAbsent(user, name -> new TreeMap<>());
        JsonObject record = null;
        for (JsonObject device : own.values()) {
            if (device.get("address").getAsString().equalsIgnoreCase(address)) {
                record = device;
            }
        }
        if (record == null) {
            record = new JsonObject();
            record.addProperty("id", nextId++);
            record.addProperty("address", address);
            record.addProperty("name", "");
            record.add("pairToken", JsonNull.INSTANCE);
            own.put(record.get("id").getAsInt(), record);
        }
        record.addProperty("device", catalogId);
        record.addProperty("state", 0);
        return keep(record, body);
    }

    private static synchronized Answer updateDevice(String user, int id, JsonObject body) {
        JsonObject record = devices.getOrDefault(user, new TreeMap<>()).get(id);
        if (record == null) {
            return error(404, "user_device_not_found");
        }
        if (body.has("device") && catalog.containsKey(body.get("device").getAsInt())) {
            record.addProperty("device", body.get("device").getAsInt());
        }
        if (body.has("state")) {
            record.addProperty("state", body.get("state").getAsInt());
        }
        return keep(record, body);
    }

    /** Keeps the name and pair token sent, if sent, and answers the record's id and address. */
    private static Answer keep(JsonObject record, JsonObject body) {
        for (String key : new String[] {"name", "pairToken"}) {
            if (body.has(key)) {
                record.add(key, body.get(key));
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("id", record.get("id").getAsInt());
        json.addProperty("mac", record.get("address").getAsString());
        return new Answer(200, json);
    }

    private static synchronized Answer register(String user, JsonObject body) {
        if (text(body, "token").isEmpty() || text(body, "appUuid").isEmpty()) {
            return error(400, "token_missing");
        }
        registrations.computeIfAbsent(user, name -> new ArrayList<>()).add(body);
        JsonObject json = new JsonObject();
        json.addProperty("registered", true);
        return new Answer(200, json);
    }

    /** Keeps the message and answers how many of the user's other installations it goes to. */
    private static synchronized Answer send(String user, String sender, JsonObject body) {
        if (sender == null || !body.has("data")) {
            return error(400, sender == null ? "app_uuid_missing" : "data_missing");
        }
        // Nothing is delivered in this stub: the message is only stored for pushes(user), and the
        // sent count is the number of distinct appUuids among the user's registrations other than
        // the sender's. For example, registrations from A, B and B with sender A give 1.
        JsonObject message = body.deepCopy();
        message.addProperty("appUuid", sender);
        pushes.computeIfAbsent(user, name -> new ArrayList<>()).add(message);
        List<String> others = new ArrayList<>();
        for (JsonObject registration : registrations.getOrDefault(user, new ArrayList<>())) {
            String installation = text(registration, "appUuid");
            if (!installation.equals(sender) && !others.contains(installation)) {
                others.add(installation);
            }
        }
        JsonObject json = new JsonObject();
        json.addProperty("sent", others.size());
        return new Answer(200, json);
    }

    private interface UserCall {
        Answer answer(String user);
    }

    /** Runs a call for the user whose access token the bearer header carries. */
    private static Answer withUser(HttpExchange exchange, UserCall call) throws IOException {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        String user = header != null && header.startsWith("Bearer ") ? user(header) : null;
        return user == null ? error(401, "invalid_token") : call.answer(user);
    }

    /** The name of the bearer token's user, as the account server answers it, or null. */
    private static String user(String authorization) throws IOException {
        String known = tokenUsers.get(authorization);
        if (known != null) {
            return known;
        }
        URL current = new URL(System.getProperty("quarera.account.server", "http://127.0.0.1:18081/") + "api/user/current");
        HttpURLConnection connection = (HttpURLConnection) current.openConnection();
        connection.setRequestProperty("Authorization", authorization);
        try {
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                String name = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class).get("name").getAsString();
                tokenUsers.put(authorization, name);
                return name;
            }
        } finally {
            connection.disconnect();
        }
    }

    /** The placeholder picture of a catalog image; 404 for an image no catalog device has. */
    private static void sendImage(HttpExchange exchange, int imageId) throws IOException {
        boolean known = false;
        synchronized (ContentServer.class) {
            for (JsonObject device : catalog.values()) {
                known |= device.get("catalogImage").getAsInt() == imageId;
            }
        }
        try (InputStream in = known ? ContentServer.class.getResourceAsStream("images/" + imageId + ".png") : null) {
            if (in == null) {
                send(exchange, 404, "application/json", error(404, "not_found").json.toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                png.write(buffer, 0, n);
            }
            send(exchange, 200, "image/png", png.toByteArray());
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static Answer error(int status, String error) {
        JsonObject json = new JsonObject();
        json.addProperty("error", error);
        return new Answer(status, json);
    }

    private static final class Answer {
        final int status;
        final JsonElement json;

        Answer(int status, JsonElement json) {
            this.status = status;
            this.json = json;
        }
    }
}
