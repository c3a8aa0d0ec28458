/*
 * handle routes each request by method and path. A GET for a photo name of letters, digits,
 * underscore or dash reads that file. A POST under /api/ is parsed as a URL-encoded form, and one
 * under /v1/ as a JSON object. Both POST kinds run under the instance lock, so shared accounts,
 * codes and tokens change one request at a time. signup, resend_code and login/otp store a fresh
 * 4-digit code. verify_code, login/verify and set_new_password remove it when used, while
 * verify_forgot_password_code only checks it. Session tokens are never removed.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * A stand-in replacement of the restaurant's backend server, which can't be had. It serves the 12 calls of
 * com.dalnebex.rest_client.ApiInterface (form posts under /api/, JSON bodies under /v1/) from a data file:
 * accounts and their orders, each merchant's settings and menu, and the latest app versions. The data is
 * loaded once at start; the state then lives in memory and nothing is written back. One-time codes are
 * "sent" by printing them (and can be read back with {@link #lastCode(String)}); photos named in the menu
 * are served from the photos folder beside the data file at GET /photos/&lt;name&gt;.png.
 */
public class RestaurantServer {

    /** One account of the data file; its session tokens and device are kept in memory only. */
    static class Account {
        String name;
        String mobile;
        String email;
        String password;
        boolean verified;
        JsonArray orders = new JsonArray();
        transient List<String> tokens = new ArrayList<>();
        transient String deviceId;
        transient String devicePlatform;
    }

    private static final Gson GSON = new Gson();
    private static final SecureRandom RANDOM = new SecureRandom();

    private final HttpServer server;
    private final Path photosDir;
    private final JsonObject versions;
    private final JsonObject merchants;
    private final JsonObject menus;
    private final List<Account> accounts;
    /** Codes still waiting to be used, by email (sign-up, forgotten password) or mobile (OTP login). */
    private final Map<String, String> codes = new HashMap<>();
    /** Every code ever sent, by email or mobile; never cleared. */
    private final Map<String, String> sent = new HashMap<>();

    private RestaurantServer(int port, String dataFile) throws IOException {
        Path data = Paths.get(dataFile).toAbsolutePath();
        JsonObject root;
        try (Reader reader = Files.newBufferedReader(data, StandardCharsets.UTF_8)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        }
        versions = root.getAsJsonObject("versions");
        merchants = root.getAsJsonObject("merchants");
        menus = root.getAsJsonObject("menus");
        accounts = GSON.fromJson(root.get("accounts"), new TypeToken<ArrayList<Account>>() { }.getType());
        photosDir = data.getParent().resolve("photos");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1 (port 0 picks a free port) with the state loaded from dataFile. */
    public static RestaurantServer start(int port, String dataFile) {
        try {
            RestaurantServer s = new RestaurantServer(port, dataFile);
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last code "sent" to this email or mobile, or null if none was. */
    public synchronized String lastCode(String emailOrMobile) {
        return sent.get(emailOrMobile);
    }

    /** The device id registered for the account with this mobile, or null. */
    public synchronized String deviceOf(String mobile) {
        Account a = findBy(acc -> acc.mobile, mobile);
        return a == null ? null : a.deviceId;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        String dataFile = args.length > 1 ? args[1] : "stubs/server/restaurant-data.json";
        RestaurantServer s = start(port, dataFile);
        System.out.println("Restaurant server on http://127.0.0.1:" + s.getPort());
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            boolean post = "POST".equals(ex.getRequestMethod());
            if ("GET".equals(ex.getRequestMethod()) && path.matches("/photos/[A-Za-z0-9_-]+\\.png")) {
                sendPhoto(ex, path.substring("/photos/".length()));
            } else if (post && path.startsWith("/api/")) {
                String body = readBody(ex);
                Map<String, String> form = parseForm(body);
                synchronized (this) {
                    oldApi(ex, path.substring(5), form);
                }
            } else if (post && path.startsWith("/v1/")) {
                JsonObject body;
                try {
                    body = JsonParser.parseString(readBody(ex)).getAsJsonObject();
                } catch (JsonParseException | IllegalStateException e) {
                    send(ex, 400, reply("0", "Malformed JSON body"));
                    return;
                }
                synchronized (this) {
                    v1Api(ex, path.substring(4), body);
                }
            } else {
                send(ex, 404, reply("0", "Not found"));
            }
        } finally {
            ex.close();
        }
    }

    private void oldApi(HttpExchange ex, String name, Map<String, String> f) throws IOException {
        switch (name) {
            case "signup": {
                if (findBy(a -> a.mobile, f.get("mobile")) != null) {
                    send(ex, 200, reply("0", "Mobile number already registered"));
                } else if (findBy(a -> a.email, f.get("email")) != null) {
                    send(ex, 200, reply("0", "Email already registered"));
                } else {
                    Account a = new Account();
                    a.name = f.get("name");
                    a.mobile = f.get("mobile");
                    a.email = f.get("email");
                    a.password = f.get("password");
                    accounts.add(a);
                    sendCode(a.email);
                    send(ex, 200, reply("1", "Verification code sent to " + a.email));
                }
                break;
            }
            case "signin": {
                Account a = findBy(acc -> acc.mobile, f.get("mobile"));
                if (a != null && a.password != null && a.password.equals(f.get("password"))) {
                    send(ex, 200, withToken(reply("1", "Login successful"), a));
                } else {
                    JsonObject r = reply("0", "Mobile number or password is wrong");
                    r.add("details", new JsonObject());
                    send(ex, 200, r);
                }
                break;
            }
            case "register_mobile": {
                Account a = byToken(f.get("client_token"));
                if (a == null) {
                    send(ex, 200, reply("0", "Invalid token"));
                } else {
                    a.deviceId = f.get("device_id");
                    a.devicePlatform = f.get("device_platform");
                    send(ex, 200, reply("1", "Device registered"));
                }
                break;
            }
            case "verify_code": {
                Account a = findBy(acc -> acc.email, f.get("email"));
                if (a != null && takeCode(a.email, f.get("code"))) {
                    a.verified = true;
                    send(ex, 200, withToken(reply("1", "Your account is verified"), a));
                } else {
                    send(ex, 200, reply("0", "verification code is invalid"));
                }
                break;
            }
            case "verify_forgot_password_code": {
                String code = codes.get(f.get("email"));
                boolean ok = code != null && code.equals(f.get("code"));
                send(ex, 200, ok ? reply("1", "verification code is valid") : reply("0", "verification code is invalid"));
                break;
            }
            case "resend_code": {
                Account a = findBy(acc -> acc.email, f.get("email"));
                if (a == null) {
                    send(ex, 200, reply("0", "Email is not registered"));
                } else {
                    sendCode(a.email);
                    send(ex, 200, reply("1", "A new code has been sent to " + a.email));
                }
                break;
            }
            case "set_new_password": {
                String code = f.get("code");
                Account a = null;
                for (Account acc : accounts) {
                    if (acc.email != null && code != null && code.equals(codes.get(acc.email))) {
                        a = acc;
                    }
                }
                if (a == null) {
                    send(ex, 200, reply("0", "verification code is invalid"));
                } else {
                    codes.remove(a.email);
                    a.password = f.get("password");
                    send(ex, 200, reply("1", "Your password has been changed"));
                }
                break;
            }
            default:
                send(ex, 404, reply("0", "Not found"));
        }
    }

    private void v1Api(HttpExchange ex, String name, JsonObject b) throws IOException {
        switch (name) {
            case "login/otp": {
                String mobile = str(b, "mobile");
                if (mobile.isEmpty()) {
                    sendText(ex, 400, "Mobile number is required");
                } else {
                    sendCode(mobile);
                    send(ex, 200, reply("1", "OTP sent to " + mobile));
                }
                break;
            }
            case "login/verify": {
                String mobile = str(b, "mobile");
                if (mobile.isEmpty() || !takeCode(mobile, str(b, "otp"))) {
                    sendText(ex, 400, "Invalid OTP");
                    break;
                }
                Account a = findBy(acc -> acc.mobile, mobile);
                if (a == null) {
                    a = new Account();
                    a.name = str(b, "name");
                    a.mobile = mobile;
                    a.verified = true;
                    accounts.add(a);
                }
                send(ex, 200, withToken(reply("1", "Login successful"), a));
                break;
            }
            case "version": {
                JsonElement latestEl = versions.get(str(b, "client_platform"));
                if (latestEl == null) {
                    send(ex, 200, reply("0", "Unknown platform"));
                    break;
                }
                int latest = latestEl.getAsInt();
                double current = b.has("version_code") && !b.get("version_code").isJsonNull()
                        ? b.get("version_code").getAsDouble() : 0;
                boolean update = current < latest;
                JsonObject r = reply("1", update
                        ? "A newer version (" + latest + ") is available. Please update the app." : "App is up to date");
                r.addProperty("latest_version_code", latest);
                r.addProperty("update_required", update);
                send(ex, 200, r);
                break;
            }
            case "menu": {
                JsonObject merchant = merchants.getAsJsonObject(str(b, "merchant_id"));
                if (merchant == null) {
                    send(ex, 200, reply("0", "Merchant not found"));
                    break;
                }
                JsonObject details = merchant.deepCopy();
                JsonArray menu = menus.getAsJsonArray(merchant.get("menu").getAsString()).deepCopy();
                for (JsonElement cat : menu) {
                    for (JsonElement child : cat.getAsJsonObject().getAsJsonArray("child_cat")) {
                        for (JsonElement item : child.getAsJsonObject().getAsJsonArray("items")) {
                            JsonObject it = item.getAsJsonObject();
                            String photo = str(it, "photo");
                            it.addProperty("photo", photo.isEmpty() ? "" : "http://127.0.0.1:" + getPort() + "/photos/" + photo);
                        }
                    }
                }
                details.add("menu", menu);
                JsonObject r = reply("1", "Menu of merchant " + str(b, "merchant_id"));
                r.add("details", details);
                send(ex, 200, r);
                break;
            }
            case "order_history": {
                Account a = byToken(str(b, "client_token"));
                if (a == null) {
                    sendText(ex, 401, "Invalid token");
                    break;
                }
                String merchantId = str(b, "merchant_id");
                JsonArray orders = new JsonArray();
                for (JsonElement o : a.orders) {
                    if (merchantId.equals(str(o.getAsJsonObject(), "merchant_id"))) {
                        orders.add(o.deepCopy());
                    }
                }
                JsonObject r = new JsonObject();
                r.addProperty("code", "1");
                r.add("details", orders);
                send(ex, 200, r);
                break;
            }
            default:
                send(ex, 404, reply("0", "Not found"));
        }
    }

    // ---- state helpers ----

    private interface Key {
        String of(Account a);
    }

    /** The account whose key equals value; null for an empty value or no match. */
    private Account findBy(Key key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (Account a : accounts) {
            if (value.equals(key.of(a))) {
                return a;
            }
        }
        return null;
    }

    /** The account that was given this session token (every token given stays valid); null if none. */
    private Account byToken(String token) {
        for (Account a : accounts) {
            if (a.tokens.contains(token)) {
                return a;
            }
        }
        return null;
    }

    /** Makes a new 4-digit code for this email or mobile and "sends" it by printing it. */
    private void sendCode(String to) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        codes.put(to, code);
        sent.put(to, code);
        System.out.println("code for " + to + ": " + code);
    }

    /** True (and the code is used up) when code is the one waiting for this email or mobile. */
    private boolean takeCode(String to, String code) {
        String waiting = codes.get(to);
        if (waiting == null || !waiting.equals(code)) {
            return false;
        }
        codes.remove(to);
        return true;
    }

    /** Gives the account a new session token and puts it into the reply's details. */
    private static JsonObject withToken(JsonObject reply, Account a) {
        String token = UUID.randomUUID().toString();
        a.tokens.add(token);
        JsonObject details = new JsonObject();
        details.addProperty("token", token);
        reply.add("details", details);
        return reply;
    }

    // ---- HTTP helpers ----

    private static JsonObject reply(String code, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        return r;
    }

    /** A field's text ("" when missing or null); numbers come back as written, e.g. 665. */
    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static String readBody(HttpExchange ex) throws IOException {
        try (InputStream in = ex.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private static void send(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, GSON.toJson(body), "application/json; charset=utf-8");
    }

    /** A refusal whose body is the message alone, for the user to read. */
    private static void sendText(HttpExchange ex, int status, String message) throws IOException {
        send(ex, status, message, "text/plain; charset=utf-8");
    }

    private static void send(HttpExchange ex, int status, String text, String contentType) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void sendPhoto(HttpExchange ex, String name) throws IOException {
        Path file = photosDir.resolve(name);
        if (!Files.isRegularFile(file)) {
            send(ex, 404, reply("0", "Not found"));
            return;
        }
        byte[] bytes = Files.readAllBytes(file);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
