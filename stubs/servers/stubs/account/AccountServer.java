package stubs.account;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the account server (a sign-in service), for tests on this machine. It keeps users
 * in memory, checks passwords, issues and refreshes tokens and answers errors in the shape the
 * library's AuthErrorDeserializer reads. It listens on the port of the quarera.account.server
 * setting.
 */
public final class AccountServer {

    /**
     * Each token pair reports this fixed expires_in, but no token in this stub ever expires:
     * entries leave accessTokens never and leave refreshTokens only when refresh uses them, so an
     * access token stays valid for the life of the JVM.
     */
    private static final long TOKEN_LIFETIME_SECONDS = 3600;
    private static final Gson GSON = new Gson();
    private static HttpServer server;

    private static final class User {
        long id;
        String name;
        String email;
        String password;
    }

    private static final Map<Long, User> users = new ConcurrentHashMap<>();
    private static final Map<String, Long> accessTokens = new ConcurrentHashMap<>();
    private static final Map<String, Long> refreshTokens = new ConcurrentHashMap<>();

    private AccountServer() {
    }

    /** Starts the server once per JVM; a server already bound to the port is kept. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(System.getProperty("quarera.account.server", "http://127.0.0.1:18081/"));
        try {
            server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        } catch (BindException alreadyRunning) {
            return;
        }
        server.createContext("/", AccountServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        JsonObject read = "POST".equals(exchange.getRequestMethod())
                ? GSON.fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class)
                : null;
        JsonObject body = read == null ? new JsonObject() : read;
        Answer answer;
        switch (exchange.getRequestURI().getPath()) {
            case "/headless/register": answer = register(body); break;
            case "/headless/login": answer = login(body); break;
            case "/headless/reset-password": answer = resetPassword(body); break;
            case "/social/token": answer = refresh(exchange.getRequestURI().getQuery()); break;
            case "/api/user/current": answer = withUser(exchange, user -> new Answer(200, userJson(user))); break;
            case "/headless/change-email": answer = withUser(exchange, user -> changeEmail(user, body)); break;
            case "/headless/change-password": answer = withUser(exchange, user -> changePassword(user, body)); break;
            default: answer = error(404, "not_found", "not_found");
        }
        byte[] bytes = answer.json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer.status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized Answer register(JsonObject body) {
        String name = text(body, "username");
        String email = text(body, "email");
        String password = text(body, "password");
        if (name.isEmpty()) {
            return validation("username", "validation.username.blank");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return validation("email", "validation.email.invalid");
        }
        if (password.length() < 8) {
            return error(400, "invalid_request", password.isEmpty() ? "validation.password.blank" : "validation.password.short");
        }
        for (User other : users.values()) {
            if (other.name.equalsIgnoreCase(name)) {
                return validation("username", "validation.username.already_used");
            }
            if (other.email.equalsIgnoreCase(email)) {
                return validation("email", "validation.email.already_used");
            }
        }
        User user = new User();
        user.id = users.size() + 1;
        user.name = name;
        user.email = email;
        user.password = password;
        users.put(user.id, user);
        return new Answer(200, token(user));
    }

    private static Answer login(JsonObject body) {
        String login = text(body, "username_or_email");
        String password = text(body, "password");
        if (login.isEmpty() || password.isEmpty()) {
            JsonObject description = new JsonObject();
            description.addProperty("missing_parameter", login.isEmpty() ? "username_or_email" : "password");
            return error(400, "invalid_request", description);
        }
        User user = find(login);
        if (user == null || !user.password.equals(password)) {
            return error(400, "invalid_grant", "invalid_username_or_email_and_password_combination");
        }
        return new Answer(200, token(user));
    }

    private static Answer resetPassword(JsonObject body) {
        User user = find(text(body, "username_or_email"));
        if (user == null) {
            return error(404, "not_found", "user_not_found");
        }
        // Nothing is sent in this stub, though the answer says otherwise: it only answers a
        // message naming the user's email, and no reset link goes out and the password stays the
        // same.
        JsonObject json = new JsonObject();
        json.addProperty("message", "A reset link was sent to " + user.email);
        return new Answer(200, json);
    }

    private static synchronized Answer refresh(String query) {
        String refreshToken = null;
        boolean refreshGrant = false;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2 && kv[0].equals("refresh_token")) {
                refreshToken = kv[1];
            } else if (pair.equals("grant_type=refresh_token")) {
                refreshGrant = true;
            }
        }
        Long userId = refreshToken == null ? null : refreshTokens.remove(refreshToken);
        if (!refreshGrant || userId == null) {
            return error(401, "invalid_grant", "invalid_refresh_token");
        }
        return new Answer(200, token(users.get(userId)));
    }

    private static synchronized Answer changeEmail(User user, JsonObject body) {
        String email = text(body, "email");
        if (!user.password.equals(text(body, "current_password"))) {
            return validation("current_password", "invalid_password");
        }
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            return validation("email", "validation.email.invalid");
        }
        for (User other : users.values()) {
            if (other != user && other.email.equalsIgnoreCase(email)) {
                return validation("email", "validation.email.already_used");
            }
        }
        user.email = email;
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        return new Answer(200, json);
    }

    private static synchronized Answer changePassword(User user, JsonObject body) {
        String password = text(body, "plainPassword");
        if (!user.password.equals(text(body, "current_password"))) {
            return validation("current_password", "invalid_password");
        }
        if (password.length() < 8) {
            return error(400, "invalid_request", "validation.password.short");
        }
        user.password = password;
        return new Answer(200, token(user));
    }

    private interface UserCall {
        Answer answer(User user);
    }

    /** Runs a private call for the user whose access token the bearer header carries. */
    private static Answer withUser(HttpExchange exchange, UserCall call) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        Long userId = header != null && header.startsWith("Bearer ")
                ? accessTokens.get(header.substring("Bearer ".length())) : null;
        if (userId == null) {
            return error(401, "invalid_token", "access_token_invalid");
        }
        return call.answer(users.get(userId));
    }

    private static User find(String login) {
        for (User user : users.values()) {
            if (user.name.equalsIgnoreCase(login) || user.email.equalsIgnoreCase(login)) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject token(User user) {
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, user.id);
        refreshTokens.put(refresh, user.id);
        JsonObject json = new JsonObject();
        json.addProperty("access_token", access);
        json.addProperty("refresh_token", refresh);
        json.addProperty("expires_in", TOKEN_LIFETIME_SECONDS);
        return json;
    }

    private static JsonObject userJson(User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", user.id);
        json.addProperty("name", user.name);
        json.addProperty("email", user.email);
        return json;
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private static Answer error(int status, String error, Object description) {
        JsonObject json = new JsonObject();
        json.addProperty("error", error);
        if (description instanceof JsonObject) {
            json.add("error_description", (JsonObject) description);
        } else {
            json.addProperty("error_description", (String) description);
        }
        return new Answer(status, json);
    }

    private static Answer validation(String field, String key) {
        JsonObject entry = new JsonObject();
        entry.addProperty(field, key);
        JsonArray list = new JsonArray();
        list.add(entry);
        JsonObject description = new JsonObject();
        description.add("validation_error", list);
        return error(400, "invalid_request", description);
    }

    private static final class Answer {
        final int status;
        final JsonObject json;

        Answer(int status, JsonObject json) {
            this.status = status;
            this.json = json;
        }
    }
}
