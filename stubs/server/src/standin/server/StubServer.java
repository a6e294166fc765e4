// Stand-in for the app's own API server, for WeChat Pay and for WeChat's sign-in service (none can
// be reached here): answers the app's api/ calls, places pay orders, exchanges sign-in codes and
// serves the template files and video tutorials, on loopback only.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A small HTTP server on the loopback address that answers the app's API calls, the WeChat Pay
 * order call and WeChat's two sign-in calls. Accounts, orders and access tokens are kept in memory;
 * the configuration, the VIP products, the template files and the videos are read from the data
 * folder given to the constructor.
 */
public class StubServer {

    /** Days of VIP per vipType code: "1" a year, "2" a month; "0" (lasting) has none. */
    private static final Map<String, String> VIP_DAYS = Map.of("1", "365", "2", "31");

    private final int port;
    private final File dir;
    private final Gson gson = new Gson();
    /** Accounts by username. */
    private final Map<String, JsonObject> accounts = new ConcurrentHashMap<>();
    /** Pay orders by order number, with whether each is paid. */
    private final Map<String, Boolean> orders = new ConcurrentHashMap<>();
    /** WeChat openids by the access token issued for them. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();
    private final AtomicBoolean approveNext = new AtomicBoolean();
    private JsonObject config;
    private JsonArray products;
    private HttpServer server;

    /**
     * @param port the port to listen on
     * @param dir  the data folder holding config.json, vip_products.json, templates/ and video/
     */
    public StubServer(int port, File dir) {
        this.port = port;
        this.dir = dir;
    }

    /**
     * Reads the data files and starts listening on the loopback address.
     */
    public void start() throws IOException {
        config = readJson("config.json").getAsJsonObject();
        products = readJson("vip_products.json").getAsJsonArray();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /**
     * Stops listening.
     */
    public void stop() {
        server.stop(0);
    }

    /**
     * Records the next pay order placed as paid, as if the user had paid it in WeChat.
     */
    public void approveNextOrder() {
        approveNext.set(true);
    }

    private JsonElement readJson(String name) throws IOException {
        try (Reader reader = Files.newBufferedReader(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        int status;
        boolean weChat = "GET".equals(method) && path.startsWith("/sns/");
        if ("GET".equals(method) && path.startsWith("/templates/")) {
            status = serveFile(exchange, "templates", path.substring("/templates/".length()), "application/vnd.ms-excel");
        } else if ("GET".equals(method) && path.startsWith("/video/")) {
            status = serveFile(exchange, "video", path.substring("/video/".length()), "video/mp4");
        } else if ("POST".equals(method) || weChat) {
            String body = weChat ? Objects.toString(exchange.getRequestURI().getRawQuery(), "")
                    : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject answer = answer(path, parseForm(body));
            if (answer == null) {
                status = 404;
                exchange.sendResponseHeaders(status, -1);
            } else {
                status = 200;
                byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                send(exchange, bytes);
            }
        } else {
            status = 404;
            exchange.sendResponseHeaders(status, -1);
        }
        exchange.close();
        System.out.println(method + " " + path + " -> " + status);
    }

    private static void send(HttpExchange exchange, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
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

    /**
     * Serves a file from the named folder of the data folder; the relative path is already URL-decoded.
     */
    private int serveFile(HttpExchange exchange, String folder, String relative, String type) throws IOException {
        File root = new File(dir, folder).getCanonicalFile();
        File file = new File(root, relative).getCanonicalFile();
        if (!file.toPath().startsWith(root.toPath())) {
            exchange.sendResponseHeaders(403, -1);
            return 403;
        }
        if (!file.isFile()) {
            exchange.sendResponseHeaders(404, -1);
            return 404;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        send(exchange, Files.readAllBytes(file.toPath()));
        return 200;
    }

    /**
     * The JSON answer for a form POST to the path (or a GET to WeChat's sns/ paths, with the query as
     * the form), or null for an unknown path.
     */
    private JsonObject answer(String path, Map<String, String> form) {
        switch (path) {
            case "/api/queryConfigByKey":
                JsonObject found = config.getAsJsonObject(form.get("key"));
                return found != null ? found : result(0, "未找到配置");
            case "/api/queryVipPriceByKey":
                JsonArray list = new JsonArray();
                for (JsonElement product : products) {
                    if (Objects.equals(form.get("key"), text(product.getAsJsonObject(), "key"))) {
                        list.add(product);
                    }
                }
                JsonObject prices = result(200, "");
                prices.add("obj", list);
                return prices;
            case "/api/doRegister":
                return register(form);
            case "/api/dologin":
                JsonObject user = account(form.get("username"), form.get("pwd"));
                return user != null ? withUser("登录成功", user) : result(0, "账号或密码错误");
            case "/api/updatePsw":
                JsonObject changing = account(form.get("username"), form.get("oldPsw"));
                if (changing == null) {
                    return result(0, "旧密码错误");
                }
                changing.addProperty("password", form.get("newPsw"));
                changing.addProperty("updateDate", now());
                return withUser("密码修改成功", changing);
            case "/api/delAccount":
                JsonObject leaving = account(form.get("username"), form.get("password"));
                if (leaving == null) {
                    return result(0, "账号或密码错误");
                }
                accounts.remove(form.get("username"));
                return result(200, "注销成功");
            case "/api/updateVip":
                return updateVip(form);
            case "/pay/unifiedorder":
                boolean paid = approveNext.getAndSet(false);
                orders.put(form.get("orderNo"), paid);
                JsonObject order = result(200, paid ? "支付成功" : "未支付");
                order.addProperty("orderNo", form.get("orderNo"));
                order.addProperty("paid", paid);
                return order;
            case "/sns/oauth2/access_token":
                // The openid is derived from the code, so one WeChat user's code gives one openid.
                String code = form.get("code");
                if (code == null || code.isEmpty()) {
                    return weChatError(40029, "invalid code");
                }
                JsonObject token = new JsonObject();
                token.addProperty("access_token", UUID.randomUUID().toString());
                token.addProperty("openid", "o" + UUID.nameUUIDFromBytes(code.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
                tokens.put(token.get("access_token").getAsString(), token.get("openid").getAsString());
                return token;
            case "/sns/userinfo":
                String openid = tokens.get(Objects.toString(form.get("access_token"), ""));
                if (openid == null) {
                    return weChatError(40001, "invalid credential");
                }
                JsonObject info = new JsonObject();
                info.addProperty("openid", openid);
                info.addProperty("nickname", "微信用户" + openid.substring(openid.length() - 4));
                return info;
            default:
                return null;
        }
    }

    private static JsonObject weChatError(int code, String msg) {
        JsonObject error = new JsonObject();
        error.addProperty("errcode", code);
        error.addProperty("errmsg", msg);
        return error;
    }

    private JsonObject register(Map<String, String> form) {
        String username = form.get("username");
        if (accounts.containsKey(username)) {
            return result(1, "账号已存在");
        }
        JsonObject user = new JsonObject();
        user.addProperty("username", username);
        user.addProperty("nickName", form.getOrDefault("nickName", username));
        user.addProperty("loginType", form.get("loginType"));
        user.addProperty("password", form.get("pwd"));
        user.addProperty("appid", form.get("appid"));
        user.addProperty("isVip", 0);
        user.addProperty("vipType", "");
        user.addProperty("vipDay", "");
        user.addProperty("createDate", now());
        user.addProperty("updateDate", now());
        accounts.put(username, user);
        return withUser("注册成功", user);
    }

    private JsonObject updateVip(Map<String, String> form) {
        JsonObject user = account(form.get("username"), form.get("psw"));
        if (user == null) {
            return result(0, "账号或密码错误");
        }
        // An order grants VIP once, and only when the pay stand-in recorded it as paid.
        if (!orders.remove(form.get("orderNo"), true)) {
            return result(0, "订单未支付");
        }
        user.addProperty("isVip", 1);
        user.addProperty("vipType", form.get("vipType"));
        user.addProperty("vipDay", VIP_DAYS.getOrDefault(form.get("vipType"), ""));
        user.addProperty("orderNo", form.get("orderNo"));
        user.addProperty("updateDate", now());
        return withUser("会员开通成功", user);
    }

    /**
     * The account with that username and password, or null.
     */
    private JsonObject account(String username, String password) {
        JsonObject user = username == null ? null : accounts.get(username);
        return user != null && Objects.equals(password, text(user, "password")) ? user : null;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static JsonObject result(int code, String msg) {
        JsonObject result = new JsonObject();
        result.addProperty("code", code);
        result.addProperty("msg", msg);
        return result;
    }

    private static JsonObject withUser(String msg, JsonObject user) {
        JsonObject result = result(200, msg);
        result.add("obj", user.deepCopy());
        return result;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * Starts the stand-in: args[0] the port (8765), args[1] the data folder (stubs/server).
     */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File dir = new File(args.length > 1 ? args[1] : "stubs/server");
        StubServer stub = new StubServer(port, dir);
        stub.start();
        InetSocketAddress address = stub.server.getAddress();
        System.out.println("Stub server listening on http://" + address.getAddress().getHostAddress() + ":" + address.getPort() + "/");
    }
}
