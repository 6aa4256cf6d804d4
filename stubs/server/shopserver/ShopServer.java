/*
 * Serves three kinds of request from one loopback HttpServer. handle sorts each request by host
 * into the object store (oss), the packaged PNG pictures, or the JSON API under /api/, where the
 * path minus that prefix goes to api, and to userApi for per-user paths. The constructor loads
 * seed.json into in-memory catalogues, users, addresses and orders before the server starts, and
 * later requests read and change those maps and lists. API calls run inside synchronized(this) and
 * oss is a synchronized method, so no two of them change state at once. An order takes two calls:
 * previewOrder prices the lines with putTotals and holds them under a new orderId, then
 * createOrder turns that preview into an order and drops it. Each API answer is either returnValue
 * 1 with optional data from ok, or an error code and message from fail.
 */
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the shop's backend (the API at http://203.0.113.10:8082/api that CollectedShopClient calls),
 * for the Aliyun OSS object store (PUT/GET of objects on {@code <bucket>.oss-cn-beijing.aliyuncs.com}),
 * for the SMS gateway (it prints each verification code it sends) and for the picture host the seed names.
 * Clients reach it through -Dhttp.proxyHost/-Dhttp.proxyPort, so requests come in absolute form and are
 * routed by their host. All state is in memory, seeded from seed.json; every answer is computed from it.
 */
public class ShopServer {
    static final String SHOP_HOST = "203.0.113.10:8082";
    static final String OSS_SUFFIX = ".oss-cn-beijing.aliyuncs.com";
    /** The API paths that need a known userId (the others answer anyone). */
    static final Set<String> USER_PATHS = new HashSet<>(Arrays.asList("/user/getUserInfo", "/user/updateUserInfo",
            "/user/modifyPassword", "/user/updateHeadPicture", "/friend/getFriendList", "/shopping_cart/cart",
            "/shopping_cart/getCart", "/shopping_cart/updateCart", "/shopping_cart/del", "/shipping_address/list",
            "/shipping_address/add", "/shipping_address/update", "/shipping_address/setDefault", "/shipping_address/del",
            "/mall_order/previewOrder", "/mall_order/createOrder", "/mall_order/createFreeOrder", "/mall_order/list",
            "/mall_order/detail", "/mall_order/cancelOrder", "/mall_order/confirmReceipt", "/mall_order/returnCommodity",
            "/pay/payOrder", "/mall_lottery/lotteryNum", "/mall_lottery/lotteryList", "/mall_ad_carousel/UserRedpacket",
            "/mall_ad_carousel/redpacket", "/mall_opinion/opinion", "/publish/PublishCommodity", "/publish/PublishService"));

    private final HttpServer server;
    private final Gson gson = new Gson();
    private final Random random = new Random();
    private final String picHost;
    private final Map<Integer, JsonObject> items = new HashMap<>();
    private final List<JsonObject> services = new ArrayList<>();
    private final List<JsonObject> goods = new ArrayList<>();
    private final List<JsonObject> groups = new ArrayList<>();
    private final List<JsonObject> free = new ArrayList<>();
    private final JsonArray carousels = new JsonArray();
    private final JsonArray stores = new JsonArray();
    private final JsonArray provinces;
    private final List<User> users = new ArrayList<>();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> previews = new HashMap<>();
    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, String> objectTypes = new HashMap<>();
    private final Map<String, String> objectHosts = new HashMap<>();
    private final List<JsonObject> opinions = new ArrayList<>();
    private int nextItemId = 5001;
    private int nextUserId;
    private int nextAddressId;
    private int seq;

    static class User {
        JsonObject info; // id, userId, mobilePhone, nickName, sex, isReal, userIntegral, headPicture, token
        String password;
        final List<JsonObject> cart = new ArrayList<>();
        final List<JsonObject> addresses = new ArrayList<>();
        final List<JsonObject> orders = new ArrayList<>();
        final List<JsonObject> draws = new ArrayList<>();
        final Set<Integer> packets = new HashSet<>();
        final List<Integer> friends = new ArrayList<>();
    }

    public static ShopServer start(int port) throws IOException {
        return new ShopServer(port);
    }

    public static void main(String[] args) throws IOException {
        ShopServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8082);
        System.out.println("ShopServer listening on 127.0.0.1:" + s.getPort()
                + " (shop http://" + SHOP_HOST + "/api, OSS *" + OSS_SUFFIX + ", pictures http://" + s.picHost + ")");
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The last verification code sent to this phone (the SMS stand-in), or null. */
    public String lastCode(String phone) {
        return codes.get(phone);
    }

    private ShopServer(int port) throws IOException {
        JsonObject seed;
        try (InputStream in = ShopServer.class.getResourceAsStream("seed.json")) {
            seed = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        picHost = s(seed, "picHost");
        loadItems(seed, "services", "service", services);
        loadItems(seed, "goods", "goods", goods);
        loadItems(seed, "groups", "group", groups);
        loadItems(seed, "free", "free", free);
        for (String k : new String[]{"carousels", "stores"}) {
            for (JsonElement e : seed.getAsJsonArray(k)) {
                JsonObject o = e.getAsJsonObject().deepCopy();
                o.addProperty("picture", pic(s(o, "picture")));
                if (o.has("adPicture")) o.addProperty("adPicture", pic(s(o, "adPicture")));
                (k.equals("stores") ? stores : carousels).add(o);
            }
        }
        provinces = seed.getAsJsonArray("provinces");
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            User u = new User();
            u.password = s(o, "password");
            u.info = pick(o, "id", "userId", "mobilePhone", "nickName", "sex", "isReal", "userIntegral");
            u.info.addProperty("headPicture", pic(s(o, "headPicture")));
            u.info.addProperty("token", token());
            for (JsonElement a : o.getAsJsonArray("addresses")) {
                u.addresses.add(a.getAsJsonObject().deepCopy());
                nextAddressId = Math.max(nextAddressId, i(a.getAsJsonObject(), "id") + 1);
            }
            for (JsonElement f : o.getAsJsonArray("friends")) u.friends.add(f.getAsInt());
            for (JsonElement oe : o.getAsJsonArray("orders")) {
                JsonObject order = oe.getAsJsonObject().deepCopy();
                for (JsonElement it : order.getAsJsonArray("items")) it.getAsJsonObject().addProperty("returnsta", 0);
                order.addProperty("returnstatus", 0);
                order.add("address", find(u.addresses, i(order, "shippingId")).deepCopy());
                putTotals(order, order.getAsJsonArray("items"));
                u.orders.add(order);
            }
            users.add(u);
            nextUserId = Math.max(nextUserId, i(u.info, "id") + 1);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    private void loadItems(JsonObject seed, String key, String kind, List<JsonObject> list) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("kind", kind);
            o.addProperty("picture", pic(s(o, "picture")));
            JsonArray pictures = new JsonArray();
            pictures.add(s(o, "picture"));
            o.add("pictures", pictures);
            items.put(i(o, "id"), o);
            list.add(o);
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String host = uri.getHost() != null ? uri.getHost() + (uri.getPort() > 0 ? ":" + uri.getPort() : "")
                    : String.valueOf(ex.getRequestHeaders().getFirst("Host"));
            String hostName = host.replaceFirst(":\\d+$", "");
            String path = uri.getPath() == null ? "" : uri.getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (hostName.endsWith(OSS_SUFFIX)) {
                oss(ex, hostName, path, body);
            } else if (hostName.equals(picHost) && path.matches("/[a-z]+\\.png")
                    && ShopServer.class.getResource("pics" + path) != null) {
                try (InputStream in = ShopServer.class.getResourceAsStream("pics" + path)) {
                    send(ex, 200, "image/png", readAll(in));
                }
            } else if ((host.equals(SHOP_HOST) || uri.getHost() == null) && path.startsWith("/api/")) {
                String text = new String(body, StandardCharsets.UTF_8).trim();
                JsonElement json = text.isEmpty() ? null : new JsonParser().parse(text);
                JsonObject b = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
                String apiPath = path.substring(4);
                JsonObject r;
                synchronized (this) {
                    r = api(apiPath, query(uri.getRawQuery()), b);
                }
                if (r == null) {
                    send(ex, 404, "text/plain", "no such path".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (apiPath.equals("/mall_order/detail") && !r.has("data")) r.add("data", new JsonObject());
                if (apiPath.equals("/pay/payOrder") && r.has("error")) r.add("errMsg", r.remove("error"));
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(r).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", ("unknown host " + host).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The object store: PUT stores the bytes under the bucket host and key, GET serves them back. */
    private synchronized void oss(HttpExchange ex, String host, String path, byte[] body) throws Exception {
        // Requests are accepted without any look at the Authorization header, unlike OSS, which
        // checks the request signature and refuses unsigned writes to a private bucket. Methods
        // other than PUT and GET, such as DELETE or HEAD, fall through to the 404 below, although
        // OSS serves them.
        if (ex.getRequestMethod().equals("PUT")) {
            objects.put(host + path, body);
            objectTypes.put(host + path, ex.getRequestHeaders().getFirst("Content-Type"));
            objectHosts.put(path.substring(1), host);
            StringBuilder md5 = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(body)) md5.append(String.format("%02X", x));
            ex.getResponseHeaders().add("ETag", "\"" + md5 + "\"");
            ex.getResponseHeaders().add("x-oss-request-id", "req" + (++seq));
            send(ex, 200, null, new byte[0]);
        } else if (ex.getRequestMethod().equals("GET") && objects.containsKey(host + path)) {
            String type = objectTypes.get(host + path);
            send(ex, 200, type == null ? "application/octet-stream" : type, objects.get(host + path));
        } else {
            // A missing key gets a plain-text NoSuchKey body here, whereas OSS answers 404 with an
            // XML error document whose Code is NoSuchKey.
            send(ex, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        if (type != null) ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) ex.getResponseBody().write(bytes);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw != null) {
            for (String kv : raw.split("&")) {
                int eq = kv.indexOf('=');
                if (eq > 0) q.put(kv.substring(0, eq), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    // ---- the API ----

    private JsonObject api(String path, Map<String, String> q, JsonObject b) {
        switch (path) {
            case "/mall_ad_store/storelist":
                return ok(obj("mallAdCarousels", stores));
            case "/mall_ad_carousel/list":
                return ok(obj("mallAdCarousels", carousels));
            case "/mall_commodity/serviceList":
                return page(beans(services), q, "goodsList", false);
            case "/mall_commodity/commodityList":
                return page(beans(goods), q, "goodsList", false);
            case "/mall_commodity/groupList":
                return page(beans(groups), q, "goodsPinList", false);
            case "/mall_commodity/searchCommodity": {
                String word = q.containsKey("word") ? q.get("word").toLowerCase() : "";
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject it : concat(services, goods)) {
                    if (s(it, "title").toLowerCase().contains(word)) found.add(it);
                }
                return page(beans(found), q, "goodsList", false);
            }
            case "/mall_commodity/detail":
            case "/mall_commodity/preferentialdetail":
            case "/mall_commodity/groupdetail": {
                JsonObject it = items.get(num(q.get(path.endsWith("/detail") ? "commodityId" : "preferentialId"), 0));
                if (it == null) return fail(2, "商品不存在");
                return ok(path.endsWith("groupdetail")
                        ? pick(it, "title", "detail", "groupTime", "price", "groupPrice", "groupNum", "offeredNum", "isEnd", "pictures")
                        : pick(it, "title", "detail", "placeOfOrigin", "endTime", "price", "freight", "integral", "pictures"));
            }
            case "/shipping_address/city": {
                JsonArray list = new JsonArray();
                for (JsonElement e : provinces) {
                    JsonObject p = e.getAsJsonObject();
                    if (num(q.get("type"), 0) == 0) {
                        list.add(pick(p, "id", "name"));
                    } else if (i(p, "id") == num(q.get("id"), 0)) {
                        list = p.getAsJsonArray("cities");
                    }
                }
                return ok(obj("cityList", list));
            }
            case "/system/sendVerificationCode": {
                String phone = q.get("mobilePhone");
                if (phone == null || phone.isEmpty()) return fail(2, "请输入手机号");
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("[SMS] 验证码 " + code + " 已发送到 " + phone);
                return ok(null);
            }
            case "/user/register": {
                String phone = s(b, "username");
                if (!codeOk(phone, s(b, "authCode"))) return fail(2, "验证码错误");
                if (byPhone(phone) != null) return fail(2, "该手机号已注册");
                codes.remove(phone);
                User u = new User();
                u.password = s(b, "password");
                int id = nextUserId++;
                u.info = obj("id", id, "userId", "u" + id, "mobilePhone", phone,
                        "nickName", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "sex", 1, "isReal", 0,
                        "userIntegral", 0, "headPicture", pic("head.png"), "token", token());
                users.add(u);
                return ok(pick(u.info, "id", "userId", "mobilePhone", "nickName", "headPicture", "token"));
            }
            case "/user/login": {
                User u = byPhone(s(b, "username"));
                if (u == null) return fail(2, "该用户不存在");
                if (!u.password.equals(s(b, "password"))) return fail(2, "密码错误");
                u.info.addProperty("token", token());
                return ok(pick(u.info, "id", "userId", "mobilePhone", "nickName", "headPicture", "token"));
            }
            case "/user/resetPassword": {
                User u = byPhone(s(b, "phone"));
                if (u == null) return fail(2, "该用户不存在");
                if (!codeOk(s(b, "phone"), s(b, "verificationCode"))) return fail(2, "验证码错误");
                codes.remove(s(b, "phone"));
                u.password = s(b, "newPassword");
                return ok(null);
            }
            case "/mall_ad_store/getFreePicture": {
                User u = user(q.get("userId"));
                if (q.containsKey("userId") && u == null) return fail(6, "请先登录");
                JsonArray list = new JsonArray();
                for (JsonObject it : free) {
                    list.add(obj("id", i(it, "id"), "picture", s(it, "picture"), "isGet", u != null && claimed(u, i(it, "id")) ? 1 : 0));
                }
                return ok(obj("freePicture", list));
            }
            default:
                break;
        }
        User u = user(b.has("userId") ? s(b, "userId") : q.get("userId"));
        if (u == null) return USER_PATHS.contains(path) ? fail(6, "请先登录") : null;
        return userApi(path, q, b, u);
    }

    private JsonObject userApi(String path, Map<String, String> q, JsonObject b, User u) {
        switch (path) {
            case "/user/getUserInfo":
                return ok(u.info.deepCopy());
            case "/user/updateUserInfo":
                u.info.addProperty("nickName", s(b, "nickName"));
                u.info.addProperty("sex", i(b, "sex"));
                return ok(null);
            case "/user/modifyPassword":
                if (!u.password.equals(s(b, "oldPassword"))) return fail(2, "原密码错误");
                u.password = s(b, "newPassword");
                return ok(null);
            case "/user/updateHeadPicture": {
                List<String> urls = urls(single(s(b, "headPicture")));
                if (urls == null) return fail(2, "头像图片未上传");
                u.info.addProperty("headPicture", urls.get(0));
                return ok(null);
            }
            case "/friend/getFriendList": {
                JsonArray list = new JsonArray();
                for (int id : u.friends) {
                    User f = user(String.valueOf(id));
                    if (f != null) list.add(pick(f.info, "id", "userId", "nickName", "headPicture"));
                }
                return list.size() == 0 ? fail(7, "还没有好友") : ok(list);
            }
            case "/shopping_cart/cart": {
                JsonObject it = items.get(i(b, "shopCommodityId"));
                if (it == null) return fail(2, "商品不存在");
                JsonObject entry = find(u.cart, "commodityId", i(b, "shopCommodityId"));
                if (entry != null) {
                    entry.addProperty("count", i(entry, "count") + i(b, "quantity"));
                } else {
                    u.cart.add(obj("commodityId", i(b, "shopCommodityId"), "count", i(b, "quantity")));
                }
                return ok(null);
            }
            case "/shopping_cart/getCart": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject c : u.cart) {
                    JsonObject it = items.get(i(c, "commodityId"));
                    list.add(obj("commodityId", i(c, "commodityId"), "title", s(it, "title"), "price", unitPrice(it),
                            "count", i(c, "count"), "picture", s(it, "picture")));
                }
                return page(list, q, "cartList", true);
            }
            case "/shopping_cart/updateCart":
            case "/shopping_cart/del": {
                JsonObject entry = find(u.cart, "commodityId", i(b, "shopCommodityId"));
                if (entry == null) return fail(2, "购物车中没有该商品");
                if (path.endsWith("del")) {
                    u.cart.remove(entry);
                } else {
                    entry.addProperty("count", i(b, "quantity"));
                }
                return ok(null);
            }
            case "/shipping_address/list": {
                JsonArray list = new JsonArray();
                for (JsonObject a : u.addresses) list.add(a.deepCopy());
                return list.size() == 0 ? fail(7, "还没有收货地址") : ok(obj("addresses", list));
            }
            case "/shipping_address/add": {
                if (i(b, "isDefault") == 1) setDefault(u, -1);
                u.addresses.add(obj("id", nextAddressId++, "name", s(b, "name"), "phoneNumber", s(b, "phone"),
                        "address", s(b, "address"), "isDefault", i(b, "isDefault")));
                return ok(null);
            }
            case "/shipping_address/update":
            case "/shipping_address/setDefault":
            case "/shipping_address/del": {
                JsonObject a = find(u.addresses, i(b, "addressId"));
                if (a == null) return fail(2, "地址不存在");
                if (path.endsWith("del")) {
                    u.addresses.remove(a);
                } else if (path.endsWith("setDefault")) {
                    setDefault(u, i(b, "addressId"));
                } else {
                    a.addProperty("name", s(b, "name"));
                    a.addProperty("phoneNumber", s(b, "phone"));
                    a.addProperty("address", s(b, "address"));
                }
                return ok(null);
            }
            case "/mall_order/previewOrder": {
                JsonArray buy = b.has("buyItems") ? b.getAsJsonArray("buyItems") : new JsonArray();
                if (buy.size() == 0) return fail(2, "请选择商品");
                JsonArray commodities = new JsonArray();
                JsonArray kept = new JsonArray();
                for (JsonElement e : buy) {
                    JsonObject it = items.get(i(e.getAsJsonObject(), "commodityId"));
                    if (it == null) return fail(2, "商品不存在");
                    JsonObject c = pick(it, "title", "picture", "price", "groupPrice", "integral");
                    c.addProperty("commodityId", i(it, "id"));
                    c.addProperty("count", i(e.getAsJsonObject(), "count"));
                    commodities.add(c);
                    kept.add(obj("commodityId", i(it, "id"), "count", i(e.getAsJsonObject(), "count")));
                }
                JsonObject preview = obj("orderId", newOrderId(), "userId", s(u.info, "userId"), "items", kept);
                putTotals(preview, kept);
                previews.put(s(preview, "orderId"), preview);
                JsonObject data = pick(preview, "orderId", "totalMoney", "totalCount", "totalIntegral", "totalFreight");
                data.addProperty("userIntegral", i(u.info, "userIntegral"));
                data.add("commodities", commodities);
                return ok(data);
            }
            case "/mall_order/createOrder":
            case "/mall_order/createFreeOrder":
                return createOrder(u, b, path.endsWith("FreeOrder"));
            case "/mall_order/list": {
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject o : u.orders) list.add(orderBean(o));
                return page(list, q, "orders", true);
            }
            case "/mall_order/detail": {
                JsonObject o = find(u.orders, "orderId", q.get("orderId"));
                if (o == null) return fail(2, "订单不存在");
                JsonObject order = orderBean(o);
                for (String k : new String[]{"totalIntegral", "totalFreight", "payType", "expressCompany", "expressNumber"}) {
                    order.add(k, o.get(k));
                }
                order.addProperty("userIntegral", i(u.info, "userIntegral"));
                return ok(obj("address", o.get("address"), "order", order, "subOrders", order.get("subOrderList")));
            }
            case "/mall_order/cancelOrder":
            case "/mall_order/confirmReceipt":
            case "/mall_order/returnCommodity":
            case "/pay/payOrder":
                return orderChange(path, u, b);
            case "/mall_lottery/lotteryNum": {
                int n = 10 + random.nextInt(491);
                u.draws.add(0, obj("id", ++seq, "integral", n, "createTime", now()));
                u.info.addProperty("userIntegral", i(u.info, "userIntegral") + n);
                return ok(n);
            }
            case "/mall_lottery/lotteryList": {
                JsonArray list = new JsonArray();
                for (JsonObject d : u.draws) list.add(d);
                return list.size() == 0 ? fail(7, "还没有开过红包") : ok(list);
            }
            case "/mall_ad_carousel/UserRedpacket":
            case "/mall_ad_carousel/redpacket": {
                int id = num(q.get("carouselId"), 0);
                JsonObject c = find(carousels, id);
                if (c == null) return fail(2, "红包不存在");
                if (path.endsWith("UserRedpacket")) {
                    JsonObject r = ok(null);
                    r.addProperty("status", u.packets.contains(id) ? 1 : 0);
                    return r;
                }
                if (!u.packets.add(id)) return fail(2, "红包已领取");
                u.info.addProperty("userIntegral", i(u.info, "userIntegral") + i(c, "redPacket"));
                return ok(null);
            }
            case "/mall_opinion/opinion":
                if (s(b, "opinion") == null || s(b, "opinion").trim().isEmpty()) return fail(2, "请填写意见");
                opinions.add(obj("userId", s(u.info, "userId"), "opinion", s(b, "opinion"), "createTime", now()));
                return ok(null);
            case "/publish/PublishCommodity":
            case "/publish/PublishService": {
                boolean isGoods = path.endsWith("Commodity");
                JsonArray keys = b.getAsJsonArray(isGoods ? "commodityImage" : "encryptionCode");
                if (keys == null || keys.size() == 0) return fail(7, "请至少上传一张图片");
                List<String> urls = urls(keys);
                if (urls == null) return fail(2, "图片未上传");
                JsonObject it = obj("id", nextItemId++, "kind", isGoods ? "goods" : "service",
                        "title", s(b, isGoods ? "commodityName" : "serviceName"),
                        "detail", s(b, isGoods ? "commodityInfo" : "serviceInfo"),
                        "price", i(b, isGoods ? "commodityAmount" : "price"), "integral", 0, "freight", 0,
                        "placeOfOrigin", isGoods ? "" : s(b, "serviceTime"), "picture", urls.get(0),
                        "pictures", urls, "userId", s(u.info, "userId"));
                items.put(i(it, "id"), it);
                (isGoods ? goods : services).add(0, it);
                return ok(null);
            }
            default:
                return null;
        }
    }

    private JsonObject createOrder(User u, JsonObject b, boolean isFree) {
        JsonObject pv = previews.get(s(b, "orderId"));
        if (pv == null || !s(pv, "userId").equals(s(u.info, "userId"))) return fail(2, "订单不存在");
        JsonObject address = find(u.addresses, i(b, "shippingId"));
        if (address == null) return fail(2, "收货地址不存在");
        int groupType = 0;
        for (JsonElement e : pv.getAsJsonArray("items")) {
            JsonObject it = items.get(i(e.getAsJsonObject(), "commodityId"));
            if (isFree && !s(it, "kind").equals("free")) return fail(2, "该商品不能免费领取");
            if (isFree && claimed(u, i(it, "id"))) return fail(2, "您已领取过该商品");
            if (s(it, "kind").equals("group")) {
                if (i(it, "isEnd") == 1) return fail(39, "拼团已截止");
                if (i(it, "isEnd") == 2) return fail(38, "拼团人数已满");
                groupType = 1;
            }
        }
        JsonObject order = pick(pv, "orderId", "totalMoney", "totalIntegral", "totalFreight");
        order.addProperty("createTime", now());
        order.addProperty("status", 1);
        order.addProperty("payStatus", isFree ? 1 : 0);
        order.addProperty("payType", i(b, "payMode"));
        order.addProperty("isUse", 0);
        order.addProperty("useIntegral", 0);
        order.addProperty("groupType", groupType);
        order.addProperty("returnstatus", 0);
        order.addProperty("shippingId", i(b, "shippingId"));
        order.addProperty("expressCompany", "");
        order.addProperty("expressNumber", "");
        order.add("address", address.deepCopy());
        JsonArray orderItems = pv.getAsJsonArray("items").deepCopy();
        for (JsonElement e : orderItems) {
            JsonObject line = e.getAsJsonObject();
            line.addProperty("returnsta", 0);
            JsonObject it = items.get(i(line, "commodityId"));
            if (s(it, "kind").equals("group")) {
                it.addProperty("offeredNum", i(it, "offeredNum") + 1);
                if (i(it, "offeredNum") >= i(it, "groupNum")) it.addProperty("isEnd", 2);
            }
            if (i(b, "operationType") == 1) u.cart.remove(find(u.cart, "commodityId", i(line, "commodityId")));
        }
        order.add("items", orderItems);
        previews.remove(s(pv, "orderId"));
        u.orders.add(0, order);
        return ok(null);
    }

    private JsonObject orderChange(String path, User u, JsonObject b) {
        JsonObject o = find(u.orders, "orderId", s(b, "orderId"));
        if (o == null) return fail(2, "订单不存在");
        switch (path) {
            case "/mall_order/cancelOrder":
                u.orders.remove(o);
                return ok(null);
            case "/mall_order/confirmReceipt":
                if (i(o, "status") != 2 || i(o, "payStatus") != 1) return fail(2, "订单不是待收货状态");
                o.addProperty("status", 4);
                return ok(null);
            case "/mall_order/returnCommodity": {
                if (i(o, "status") != 4 || i(o, "payStatus") != 1) return fail(2, "订单未完成，不能申请售后");
                JsonObject line = find(list(o.getAsJsonArray("items")), "commodityId", i(b, "commodityId"));
                if (line == null) return fail(2, "订单中没有该商品");
                line.addProperty("returnsta", 4);
                o.addProperty("returnstatus", 4);
                return ok(null);
            }
            default: { // /pay/payOrder
                if (i(o, "payStatus") != 0) return fail(2, "订单已支付");
                int used = i(b, "isIntegralUse") == 1 ? Math.min(i(o, "totalIntegral"), i(u.info, "userIntegral")) : 0;
                o.addProperty("payType", i(b, "payWay"));
                return ok(obj("id", "ch_" + s(o, "orderId") + "_" + (++seq), "orderNo", s(o, "orderId"),
                        "amount", i(o, "totalMoney") - used, "channel", i(b, "payWay") == 1 ? "wx" : "alipay"));
            }
        }
    }

    // ---- state helpers ----

    private JsonObject orderBean(JsonObject o) {
        JsonObject bean = pick(o, "orderId", "createTime", "status", "payStatus", "groupType", "totalMoney",
                "isUse", "useIntegral", "returnstatus");
        JsonArray subs = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject it = items.get(i(line, "commodityId"));
            subs.add(obj("commodityId", i(it, "id"), "name", s(it, "title"), "objectName", s(it, "picture"),
                    "price", i(it, "price"), "groupPrice", i(it, "groupPrice"), "integral", i(it, "integral"),
                    "count", i(line, "count"), "returnsta", i(line, "returnsta")));
        }
        bean.add("subOrderList", subs);
        return bean;
    }

    /** Prices order lines: money includes freight; integral is the most the order may deduct. */
    private void putTotals(JsonObject target, JsonArray lines) {
        int money = 0, integral = 0, freight = 0, count = 0;
        for (JsonElement e : lines) {
            JsonObject it = items.get(i(e.getAsJsonObject(), "commodityId"));
            int n = i(e.getAsJsonObject(), "count");
            money += unitPrice(it) * n + i(it, "freight");
            integral += i(it, "integral") * n;
            freight += i(it, "freight");
            count += n;
        }
        target.addProperty("totalMoney", money);
        target.addProperty("totalIntegral", integral);
        target.addProperty("totalFreight", freight);
        target.addProperty("totalCount", count);
    }

    private static int unitPrice(JsonObject it) {
        return s(it, "kind").equals("group") ? i(it, "groupPrice") : i(it, "price");
    }

    private static void setDefault(User u, int id) {
        for (JsonObject a : u.addresses) a.addProperty("isDefault", i(a, "id") == id ? 1 : 0);
    }

    private static boolean claimed(User u, int id) {
        for (JsonObject o : u.orders) {
            if (find(list(o.getAsJsonArray("items")), "commodityId", id) != null) return true;
        }
        return false;
    }

    private boolean codeOk(String phone, String code) {
        return phone != null && code != null && code.equals(codes.get(phone));
    }

    private User byPhone(String phone) {
        for (User u : users) if (s(u.info, "mobilePhone").equals(phone)) return u;
        return null;
    }

    /** Finds a user by the string userId or by the numeric id (payOrder and getFriendList send the id). */
    private User user(String id) {
        if (id == null) return null;
        for (User u : users) {
            if (id.equals(s(u.info, "userId")) || id.equals(String.valueOf(i(u.info, "id")))) return u;
        }
        return null;
    }

    /** URLs of uploaded objects (OSS keys as the client sends them), or null when one was not uploaded. */
    private List<String> urls(JsonArray keys) {
        List<String> urls = new ArrayList<>();
        for (JsonElement e : keys) {
            String key = e.getAsString();
            if (key.startsWith("http://")) {
                urls.add(key);
            } else if (objectHosts.containsKey(key)) {
                urls.add("http://" + objectHosts.get(key) + "/" + key);
            } else {
                return null;
            }
        }
        return urls;
    }

    private static JsonArray single(String s) {
        JsonArray a = new JsonArray();
        a.add(s == null ? "" : s);
        return a;
    }

    private List<JsonObject> beans(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject it : list) {
            out.add(pick(it, "id", "title", "picture", "price", "integral", "groupPrice", "groupNum", "offeredNum", "isEnd"));
        }
        return out;
    }

    /** Paging: countPerPage (10 if absent), 1-based pageIndex with 0 as the first page, isLastPage 1 on the last. */
    private JsonObject page(List<JsonObject> all, Map<String, String> q, String name, boolean emptyIs7) {
        if (emptyIs7 && all.isEmpty()) return fail(7, "暂无数据");
        int n = num(q.get("countPerPage"), 10);
        if (n <= 0) n = 10;
        int from = Math.min(all.size(), (Math.max(1, num(q.get("pageIndex"), 1)) - 1) * n);
        int to = Math.min(all.size(), from + n);
        JsonArray arr = new JsonArray();
        for (JsonObject o : all.subList(from, to)) arr.add(o);
        return ok(obj("isLastPage", to >= all.size() ? 1 : 0, name, arr));
    }

    private String pic(String name) {
        return "http://" + picHost + "/" + name;
    }

    private String newOrderId() {
        return "CS" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++seq % 10000);
    }

    private String token() {
        return Long.toHexString(random.nextLong());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- JSON helpers ----

    private JsonObject ok(Object data) {
        JsonObject r = obj("returnValue", 1);
        if (data != null) r.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
        return r;
    }

    private JsonObject fail(int code, String error) {
        return obj("returnValue", code, "error", error);
    }

    private JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) {
            Object v = kv[k + 1];
            o.add((String) kv[k], v instanceof JsonElement ? (JsonElement) v : gson.toJsonTree(v));
        }
        return o;
    }

    private static JsonObject pick(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) if (src.has(k)) o.add(k, src.get(k).deepCopy());
        return o;
    }

    private static String s(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    private static int i(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0;
    }

    private static int num(String v, int def) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static JsonObject find(Iterable<?> list, int id) {
        return find(list, "id", id);
    }

    private static JsonObject find(Iterable<?> list, String key, Object value) {
        for (Object e : list) {
            JsonObject o = (JsonObject) e;
            if (o.has(key) && o.get(key).getAsString().equals(String.valueOf(value))) return o;
        }
        return null;
    }

    private static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    private static List<JsonObject> concat(List<JsonObject> a, List<JsonObject> b) {
        List<JsonObject> l = new ArrayList<>(a);
        l.addAll(b);
        return l;
    }
}
