/*
 * StubServer: a stand-in for the company backend (the app's /shipper/... API, logic/network/api/ApiService.kt) and for
 * WeChat's OAuth API (sns/oauth2/access_token, sns/userinfo; WXApi.kt), for runs and tests. It keeps its state in
 * memory and listens on 127.0.0.1 only. The back office that no app screen drives (goods categories, banks, the
 * forwarder that quotes, the demo user's orders with their shipping orders, containers, drivers and changes) comes
 * from stubs/server/seed.json (system property stub.seed), loaded at start; runs and tests add to it through the
 * public methods below. The SMS gateway is this server's log (each code is printed and readable by lastCode(phone));
 * the pay endpoints answer prepay data and no payment ever completes.
 */
package com.zendelin.owner.stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Serves every request through handle, the context handler for all paths, on a daemon thread pool.
 * Paths under /files/ return uploaded or seeded bytes. Any other request is parsed into a Req
 * (query string, plus a form, JSON or multipart body), and then, under the server's lock, is
 * answered by a failure queued with failNext, by wx for /sns/ paths, or by route. route handles
 * the code, login, refresh and WeChat login calls without a token. Every other call needs an
 * Authorization header naming an unexpired Session, and then works on that User's named lists of
 * JSON objects. Company replies are envelopes of code, message and optional data, sent with HTTP
 * 200 unless a queued status applies. start runs reset before the first request, because the
 * handlers read the seed and ids count up from 100000.
 */
public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** One user with everything that belongs to him (the back office's data of his orders included). */
    static class User {
        final JsonObject info;
        final JsonObject auth;
        final Map<String, List<JsonObject>> lists = new HashMap<>();
        String token;

        User(JsonObject info, JsonObject auth) { this.info = info; this.auth = auth; }
        String id() { return info.get("id").getAsString(); }
        String phone() { return info.get("phone").getAsString(); }
        List<JsonObject> list(String name) { return lists.computeIfAbsent(name, k -> new ArrayList<>()); }
    }

    static class Session {
        final String userId;
        long expiresAt;
        Session(String userId, long expiresAt) { this.userId = userId; this.expiresAt = expiresAt; }
    }

    static class Req {
        String path, authorization;
        final Map<String, String> params = new HashMap<>();
        JsonObject body = new JsonObject();
        final Map<String, String> fileNames = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
    }

    private final HttpServer http;
    private final String host;
    private final long tokenTtl = Long.getLong("stub.tokenTtl", 7200) * 1000;
    private final Random random = new Random();
    private JsonObject seed;
    private long seq;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Session> tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> wxTokens = new HashMap<>();
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final Map<String, Integer> failing = new HashMap<>();

    private StubServer(HttpServer http) {
        this.http = http;
        this.host = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Public API for runs and tests

    public static StubServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            StubServer server = new StubServer(http);
            server.reset();
            http.createContext("/", server::handle);
            http.setExecutor(Executors.newCachedThreadPool(task -> {
                Thread t = new Thread(task, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            http.start();
            return server;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("stub server: " + server.baseUrl() + "  (WeChat API: " + server.wxUrl() + ")");
    }

    public int port() { return http.getAddress().getPort(); }

    public String baseUrl() { return host + "/shipper/"; }

    public String wxUrl() { return host + "/"; }

    public void stop() { http.stop(0); }

    /** Forgets every user, token, code and file, and loads the seed again (the demo user gets the demo data). */
    public synchronized void reset() {
        try {
            String path = System.getProperty("stub.seed", "stubs/server/seed.json");
            seed = GSON.fromJson(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        seq = 100000;
        users.clear(); tokens.clear(); codes.clear(); files.clear(); wxTokens.clear(); feedbacks.clear(); failing.clear();
        for (Map.Entry<String, JsonElement> f : seed.getAsJsonObject("files").entrySet())
            files.put(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()));
        seedDemoOrders(seed.getAsJsonObject("demo").get("phone").getAsString());
    }

    /** The next call to this path (e.g. "/shipper/order/listByPage") fails: code "500", sent with HTTP status [status]. */
    public synchronized void failNext(String path, int status) { failing.put(path, status); }

    /** The last verification code sent to this phone (null if none is pending). */
    public synchronized String lastCode(String phone) { return codes.get(phone); }

    /** The token last issued to the user of this phone (null if none). */
    public synchronized String tokenOf(String phone) {
        User u = userByPhone(phone);
        return u == null ? null : u.token;
    }

    /** Lets the user's current token expire: the next call answers "401", refreshToken can still swap it. */
    public synchronized void expireToken(String phone) {
        User u = userByPhone(phone);
        if (u != null && tokens.containsKey(u.token)) tokens.get(u.token).expiresAt = 0;
    }

    /** The forwarder quotes an order under review (10 → 20): amount = deposit + tail, valid for fees.quoteSeconds. */
    public synchronized boolean quote(String orderNo, String amount) {
        JsonObject fees = seed.getAsJsonObject("fees");
        for (User u : users.values())
            for (JsonObject o : u.list("orders"))
                if (orderNo.equals(str(o, "orderNo")) && i(o, "status") == 10) {
                    BigDecimal total = new BigDecimal(amount);
                    BigDecimal deposit = total.multiply(fees.get("depositRate").getAsBigDecimal());
                    merge(o, seed.getAsJsonObject("company"));
                    o.addProperty("status", 20);
                    o.addProperty("quoteTime", now());
                    o.addProperty("totalAmount", money(total));
                    o.addProperty("predictAmount", money(total));
                    o.addProperty("depositAmount", money(deposit));
                    o.addProperty("tailAmount", money(total.subtract(deposit)));
                    o.addProperty("expireAt", System.currentTimeMillis() + fees.get("quoteSeconds").getAsLong() * 1000);
                    return true;
                }
        return false;
    }

    /** The forwarder completes an order (→ 60) on which the owner paid this amount in all: it can then be invoiced. */
    public synchronized boolean complete(String orderNo, String paid) {
        for (User u : users.values())
            for (JsonObject o : u.list("orders"))
                if (orderNo.equals(str(o, "orderNo"))) {
                    o.addProperty("status", 60);
                    o.addProperty("completeTime", now());
                    o.addProperty("totalPayAmount", money(new BigDecimal(paid)));
                    return true;
                }
        return false;
    }

    /** Gives the user of this phone (created if new) the seed's demo data; returns the demo order numbers. */
    public synchronized List<String> seedDemoOrders(String phone) {
        User u = userByPhone(phone);
        if (u == null) u = newUser(phone);
        JsonObject demo = GSON.fromJson(GSON.toJson(seed.get("demo")).replace("{host}", host), JsonObject.class);
        JsonObject defaults = seed.getAsJsonObject("defaults");
        List<String> orderNos = new ArrayList<>();
        String[][] kinds = {{"addresses", "address"}, {"orders", "order"}, {"shippings", "shipping"},
                {"containers", "container"}, {"drivers", "driver"}, {"changes", "change"}};
        for (String[] kind : kinds) {
            for (JsonElement e : demo.getAsJsonArray(kind[0])) {
                JsonObject o = merge(defaults.getAsJsonObject(kind[1]).deepCopy(), e.getAsJsonObject());
                if (o.has("expireSeconds")) o.addProperty("expireAt", System.currentTimeMillis() + o.remove("expireSeconds").getAsLong() * 1000);
                if (kind[0].equals("addresses")) o.addProperty("userId", u.id());
                if (kind[0].equals("orders")) orderNos.add(str(o, "orderNo"));
                u.list(kind[0]).add(o);
            }
        }
        return orderNos;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                byte[] b;
                synchronized (this) { b = files.get(path.substring(7)); }
                send(ex, b == null ? 404 : 200, path.endsWith(".png") ? "image/png" : "image/jpeg", b == null ? new byte[0] : b);
                return;
            }
            Req r = parse(ex);
            JsonObject out;
            Integer status;
            synchronized (this) {
                status = failing.remove(path);
                out = status != null ? fail("500", "服务器繁忙") : path.startsWith("/sns/") ? wx(path, r) : route(path, r);
            }
            System.out.println("[stub] " + ex.getRequestMethod() + " " + path + " -> " + (out.has("code") ? out.get("code") : "wx"));
            send(ex, status != null ? status : 200, "application/json;charset=UTF-8", GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 200, "application/json;charset=UTF-8", GSON.toJson(fail("500", "服务器错误：" + e)).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.authorization = ex.getRequestHeaders().getFirst("Authorization");
        form(ex.getRequestURI().getRawQuery(), r.params);
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = ex.getRequestBody().read(chunk)) > 0; ) buf.write(chunk, 0, n);
        byte[] body = buf.toByteArray();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("application/json") && body.length > 0) {
            JsonObject o = GSON.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
            if (o != null) r.body = o;
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            form(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (type.startsWith("multipart/")) {
            multipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
        }
        return r;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Splits a multipart body: file parts go to r.files (with their file names), text parts to r.params. */
    private static void multipart(byte[] b, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> at = new ArrayList<>();
        for (int i = indexOf(b, delim, 0); i >= 0; i = indexOf(b, delim, i + delim.length)) at.add(i);
        for (int k = 0; k + 1 < at.size(); k++) {
            int start = at.get(k) + delim.length + 2, end = at.get(k + 1) - 2;
            int split = indexOf(b, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (split < 0 || split > end) continue;
            String headers = new String(b, start, split - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(b, split + 4, end);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) continue;
            if (file.find()) {
                r.files.put(name.group(1), content);
                r.fileNames.put(name.group(1), file.group(1));
            } else {
                r.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    private static int indexOf(byte[] b, byte[] p, int from) {
        outer:
        for (int i = from; i <= b.length - p.length; i++) {
            for (int j = 0; j < p.length; j++) if (b[i + j] != p[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // The company API

    private JsonObject route(String path, Req r) {
        if (!path.startsWith("/shipper/")) return fail("404", "接口不存在");
        String p = path.substring("/shipper".length());
        JsonObject b = r.body;
        switch (p) {
            case "/admin/verificationCode": return sendCode(r.params.get("phone"));
            case "/admin/login": {
                String phone = str(b, "phone");
                if (!checkCode(phone, str(b, "verificationCode"))) return fail("500", "验证码错误");
                User u = userByPhone(phone);
                if (u == null) u = newUser(phone);
                return withToken(env("200", "登录成功", u.id()), issue(u));
            }
            case "/admin/refreshToken": {
                Session s = tokens.get(r.params.get("token"));
                if (s == null || !users.containsKey(s.userId)) return fail("401", "token失效");
                tokens.remove(r.params.get("token"));
                return withToken(env("200", "刷新成功", null), issue(users.get(s.userId)));
            }
            case "/wx/weChatLogin": {
                String openid = str(b, "openid");
                if (blank(openid)) return fail("500", "微信授权失败");
                User u = find(users.values(), x -> openid.equals(str(x.info, "openid")));
                return u == null ? env("200", "请绑定手机号", null) : withToken(env("200", "登录成功", u.id()), issue(u));
            }
            case "/wx/wxBindPhone": {
                String phone = str(b, "phone"), openid = str(b, "openid");
                if (!checkCode(phone, str(b, "verificationCode"))) return fail("500", "验证码错误");
                User u = userByPhone(phone);
                if (u == null) u = newUser(phone);
                String err = bindWx(u, b);
                return err != null ? fail("500", err) : withToken(env("200", "绑定成功", u.id()), issue(u));
            }
        }
        Session s = tokens.get(r.authorization == null ? "" : r.authorization);
        User u = s == null || s.expiresAt < System.currentTimeMillis() ? null : users.get(s.userId);
        if (u == null) return fail("401", "token失效");
        if (p.startsWith("/admin/logout/")) {
            tokens.remove(r.authorization);
            return ok("退出成功", null);
        }
        switch (p) {
            // ---- user
            case "/admin/info": {
                JsonObject info = u.info.deepCopy();
                info.add("userShipperAuth", u.auth.deepCopy());
                return ok("查询成功", info);
            }
            case "/user/info": {
                JsonObject d = new JsonObject();
                for (String k : new String[]{"headPhoto", "id", "phone", "realName", "createTime", "sex"}) d.add(k, u.info.get(k));
                d.addProperty("orderCount", u.list("orders").size());
                return ok("查询成功", d);
            }
            case "/user/editUser":
                if (str(b, "headPhoto") != null) u.info.addProperty("headPhoto", str(b, "headPhoto"));
                return ok("修改成功", null);
            case "/user/idCardAuth":
                merge(u.auth, without(b, "id", "idAuth", "companyAuth"));
                u.auth.addProperty("idAuth", 2);
                return ok("提交成功，请等待审核", null);
            case "/user/editUserAuth":
                merge(u.auth, without(b, "id", "idAuth", "companyAuth"));
                u.auth.addProperty("companyAuth", 2);
                return ok("提交成功，请等待审核", null);
            case "/user/editPhone": {
                String phone = str(b, "newPhone");
                if (blank(phone) || !phone.matches("1\\d{10}")) return fail("500", "手机号格式不正确");
                User other = userByPhone(phone);
                if (other != null && other != u) return fail("500", "该手机号已注册");
                if (!checkCode(phone, str(b, "verificationCode"))) return fail("500", "验证码错误");
                u.info.addProperty("phone", phone);
                return ok("修改成功", null);
            }
            case "/user/saveEmail":
                u.info.addProperty("email", r.params.getOrDefault("email", ""));
                return ok("保存成功", null);
            case "/bankName/saveBankName":
                u.info.addProperty("bankName", r.params.getOrDefault("bankName", ""));
                u.info.addProperty("bankNumber", r.params.getOrDefault("bankNumber", ""));
                u.auth.addProperty("companyNames", r.params.getOrDefault("companyNames", ""));
                u.auth.addProperty("bankName", r.params.getOrDefault("bankName", ""));
                u.auth.addProperty("bankNumber", r.params.getOrDefault("bankNumber", ""));
                return ok("保存成功", null);
            case "/bankName/listByPage": {
                String type = r.params.getOrDefault("type", ""), name = r.params.getOrDefault("name", "");
                return ok("查询成功", filter(seed.getAsJsonArray("banks"), o ->
                        (type.isEmpty() || type.equals(str(o, "type"))) && str(o, "name").contains(name)));
            }
            case "/feedBack/addFeedBack":
                if (blank(str(b, "content"))) return fail("500", "请填写反馈内容");
                b.addProperty("userId", u.id());
                b.addProperty("createTime", now());
                feedbacks.add(b);
                return ok("提交成功", null);
            case "/user/cancelUser":
                users.remove(u.id());
                tokens.values().removeIf(x -> x.userId.equals(u.id()));
                return ok("注销成功", null);
            case "/wx/bingWx": {
                String err = bindWx(u, b);
                return err != null ? fail("500", err) : ok("绑定成功", null);
            }
            case "/wx/unbingWx":
                u.info.addProperty("openid", "");
                u.info.addProperty("unionid", "");
                u.info.addProperty("isBindWx", 0);
                return ok("解绑成功", null);
            case "/file/upload": {
                byte[] content = r.files.get("file");
                if (content == null) return fail("500", "文件不能为空");
                String key = r.params.getOrDefault("code", "0") + "/" + nextId() + "-"
                        + r.fileNames.get("file").replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(key, content);
                return ok("上传成功", host + "/files/" + key);
            }

            // ---- addresses
            case "/userAddress/page":
                return ok("查询成功", page(reversed(u.list("addresses")), intOf(r.params.get("current")), intOf(r.params.get("size"))));
            case "/userAddress": {
                JsonObject a = merge(seed.getAsJsonObject("defaults").getAsJsonObject("address").deepCopy(),
                        pick(b, "realName", "phone", "province", "city", "area", "address"));
                a.addProperty("id", nextId());
                a.addProperty("userId", u.id());
                a.addProperty("createTime", now());
                u.list("addresses").add(a);
                return ok("添加成功", a.get("id").getAsString());
            }
            case "/userAddress/edit": {
                JsonObject a = byKey(u.list("addresses"), "id", str(b, "id"));
                if (a == null) return fail("500", "地址不存在");
                merge(a, pick(b, "realName", "phone", "province", "city", "area", "address"));
                a.addProperty("updateTime", now());
                return ok("修改成功", null);
            }
            case "/userAddress/userAddressDelete": {
                JsonObject a = byKey(u.list("addresses"), "id", r.params.get("id"));
                if (a == null) return fail("500", "地址不存在");
                u.list("addresses").remove(a);
                return ok("删除成功", null);
            }
            case "/userAddress/smartAddress": {
                String text = r.params.get("address");
                if (blank(text)) return fail("500", "请输入地址信息");
                JsonArray list = new JsonArray();
                list.add(smartAddress(text));
                return ok("识别成功", list);
            }
            case "/shipping/listGoodsCategory":
                return ok("查询成功", seed.getAsJsonArray("categories"));

            // ---- orders
            case "/order/placeOrder": return placeOrder(u, b);
            case "/order/listByPage": {
                Integer st = intOf(str(b, "status"));
                List<JsonObject> list = reversed(u.list("orders")).stream().filter(o -> st == null
                        || i(o, "status") == st || (st == 20 && i(o, "status") == 10)).map(this::orderView).collect(Collectors.toList());
                return ok("查询成功", page(list, intOf(str(b, "current")), intOf(str(b, "size"))));
            }
            case "/order/cancelOrder": {
                JsonObject o = byKey(u.list("orders"), "orderNo", str(b, "orderNo"));
                if (o == null) return fail("500", "订单不存在");
                if (i(o, "status") != 10 && i(o, "status") != 20) return fail("500", "当前订单状态不可取消");
                o.addProperty("status", 50);
                o.addProperty("cancelTime", now());
                o.remove("expireAt");
                return ok("取消成功", null);
            }
            case "/order/confirmQuote": {
                JsonObject o = byKey(u.list("orders"), "orderNo", str(b, "orderNo"));
                if (o == null) return fail("500", "订单不存在");
                if (i(o, "status") != 20) return fail("500", "订单不是待确认状态");
                if (o.has("expireAt") && o.get("expireAt").getAsLong() < System.currentTimeMillis()) return fail("500", "报价已过期");
                if (str(b, "payAmount") == null || new BigDecimal(str(b, "payAmount")).compareTo(new BigDecimal(str(o, "predictAmount"))) != 0)
                    return fail("500", "确认金额与报价不符");
                o.addProperty("status", 40);
                o.addProperty("confirmTime", now());
                o.remove("expireAt");
                return ok("确认成功", null);
            }
            case "/order/getCustomerPhone": {
                JsonObject o = byKey(u.list("orders"), "orderNo", str(b, "orderNo"));
                String phone = o != null && !blank(str(o, "companyPhone")) ? str(o, "companyPhone")
                        : seed.getAsJsonObject("company").get("companyPhone").getAsString();
                return ok("查询成功", phone);
            }
            case "/order/getOrderShipping":
                return ok("查询成功", page(u.list("shippings").stream().filter(x -> same(x, b, "orderNo"))
                        .map(x -> shippingView(u, x)).collect(Collectors.toList()), intOf(str(b, "current")), intOf(str(b, "size"))));
            case "/order/getShippingContainer": return ok("查询成功", legs(u, str(b, "orderShippingNo")));
            case "/order/getOrderDriver": {
                Integer leg = intOf(str(b, "status"));
                int distance = leg == null ? 0 : leg == 5 ? 2 : leg == 1 ? 1 : 0;
                List<String> ids = strings(b.get("shippingContainerIds"));
                List<JsonObject> list = u.list("drivers").stream().filter(d -> {
                    JsonObject c = byKey(u.list("containers"), "id", str(d, "shippingContainerId"));
                    return c != null && same(c, b, "orderShippingNo") && (distance == 0 || i(d, "distanceStatus") == distance)
                            && (ids.isEmpty() || ids.contains(str(d, "shippingContainerId")));
                }).map(d -> driverView(u, d)).collect(Collectors.toList());
                return ok("查询成功", page(list, intOf(str(b, "current")), intOf(str(b, "size"))));
            }
            case "/order/getOrderContainerDriver": {
                Integer distance = intOf(str(b, "distanceStatus"));
                List<JsonObject> list = u.list("drivers").stream().map(d -> driverView(u, d)).filter(d -> same(d, b, "orderNo")
                        && (distance == null || distance == 0 || i(d, "distanceStatus") == distance)).collect(Collectors.toList());
                return ok("查询成功", page(list, intOf(str(b, "current")), intOf(str(b, "size"))));
            }
            case "/order/getOrderChange":
                return ok("查询成功", page(u.list("changes").stream().filter(x -> same(x, b, "orderNo")).collect(Collectors.toList()),
                        intOf(str(b, "current")), intOf(str(b, "size"))));

            // ---- containers of an order in progress
            case "/orderShipping/listContainerByChange": {
                Integer st = intOf(str(b, "status"));
                JsonArray list = new JsonArray();
                for (JsonObject c : u.list("containers"))
                    if (same(c, b, "orderShippingNo") && i(c, "status") != 6 && i(c, "changeStatus") == 0
                            && (st == null || st == 0 || i(c, "status") == st)) {
                        JsonObject item = pick(c, "id", "containerNo");
                        item.addProperty("isSelected", false);
                        list.add(item);
                    }
                return ok("查询成功", list);
            }
            case "/orderShipping/getUnboxDetail": {
                JsonObject c = byKey(u.list("containers"), "id", str(b, "shippingContainerId"));
                if (c == null) return fail("500", "集装箱不存在");
                return ok("查询成功", unboxDetail(u, c));
            }
            case "/orderShipping/unbox": {
                JsonObject c = byKey(u.list("containers"), "id", str(b, "shippingContainerId"));
                if (c == null) return fail("500", "集装箱不存在");
                if (i(c, "status") == 6 || i(c, "changeStatus") != 0) return fail("500", "该集装箱已申请变更");
                JsonObject detail = unboxDetail(u, c);
                JsonObject o = orderOf(u, c);
                o.addProperty("unboxNum", i(o, "unboxNum") + 1);
                o.addProperty("unboxAmount", money(new BigDecimal(str(o, "unboxAmount")).add(new BigDecimal(str(detail, "unboxAmount")))));
                c.addProperty("status", 6);
                c.addProperty("changeStatus", 30);
                addChange(u, c, 3, new BigDecimal(str(detail, "unboxAmount")));
                return ok("撤舱申请已提交", null);
            }
            case "/orderShipping/changePort":
            case "/orderShipping/openOrder": {
                boolean port = p.endsWith("changePort");
                JsonObject shipping = byKey(u.list("shippings"), "orderShippingNo", str(b, "orderShippingNo"));
                if (shipping == null) return fail("500", "运输单不存在");
                List<String> ids = strings(b.get("shippingContainerIds"));
                if (ids.isEmpty()) return fail("500", "请选择集装箱");
                JsonObject address = port ? byKey(u.list("addresses"), "id", str(b, "addressId")) : null;
                if (port && address == null) return fail("500", "请选择新的收货地址");
                List<JsonObject> chosen = new ArrayList<>();
                for (String id : ids) {
                    JsonObject c = byKey(u.list("containers"), "id", id);
                    if (c == null || !same(c, b, "orderShippingNo") || i(c, "status") == 6 || i(c, "changeStatus") != 0)
                        return fail("500", "集装箱不可变更");
                    if (!chosen.contains(c)) chosen.add(c);
                }
                for (JsonObject c : chosen) c.addProperty("changeStatus", port ? 20 : 10);
                JsonObject change = addChange(u, chosen.get(0), port ? 2 : 1,
                        new BigDecimal(str(b, "handlingFee") == null ? "0" : str(b, "handlingFee")));
                change.addProperty("containerNum", chosen.size());
                if (port) change.addProperty("addressDetail", str(address, "province") + str(address, "city") + str(address, "area") + str(address, "address"));
                return ok(port ? "改港申请已提交" : "拆单申请已提交", null);
            }
            case "/orderShipping/startDelivery": {
                int n = 0;
                for (JsonObject c : containersOf(u, b))
                    if (i(c, "status") == 4) { c.addProperty("status", 5); n++; }
                return n == 0 ? fail("500", "没有待派送的集装箱") : ok("已开始派送", null);
            }
            case "/orderShipping/confirmReceipt": {
                List<JsonObject> cs = containersOf(u, b);
                int n = 0;
                for (JsonObject d : u.list("drivers"))
                    if ((i(d, "status") == 21 || i(d, "status") == 40) && cs.contains(byKey(cs, "id", str(d, "shippingContainerId")))) {
                        d.addProperty("status", 60);
                        n++;
                    }
                return n == 0 ? fail("500", "没有待确认收货的集装箱") : ok("确认收货成功", null);
            }

            // ---- invoices
            case "/invoiceUserShipper/listInvoiceByPage":
                return ok("查询成功", page(u.list("orders").stream().filter(this::invoiceable).map(this::orderView)
                        .collect(Collectors.toList()), intOf(str(b, "current")), intOf(str(b, "size"))));
            case "/invoiceUserShipper/invoiceOrderApply": {
                List<String> ids = strings(b.get("orderIdList"));
                if (ids.isEmpty()) return fail("500", "请选择开票订单");
                List<JsonObject> orders = new ArrayList<>();
                BigDecimal sum = BigDecimal.ZERO;
                for (String id : ids) {
                    JsonObject o = byKey(u.list("orders"), "id", id);
                    if (o == null || !invoiceable(o)) return fail("500", "订单不可开票");
                    orders.add(o);
                    sum = sum.add(new BigDecimal(str(o, "totalPayAmount")));
                }
                JsonObject inv = merge(seed.getAsJsonObject("defaults").getAsJsonObject("invoice").deepCopy(), without(b, "orderIdList"));
                inv.addProperty("invoiceId", nextId());
                inv.addProperty("applyTime", now().replace(' ', 'T'));
                inv.addProperty("orderIds", String.join(",", ids));
                inv.addProperty("orderNum", ids.size());
                if (blank(str(inv, "invoiceMoney")) || new BigDecimal(str(inv, "invoiceMoney")).signum() == 0) inv.addProperty("invoiceMoney", money(sum));
                for (JsonObject o : orders) o.addProperty("invoiceStatus", 1);
                u.list("invoices").add(inv);
                return ok("申请成功", inv.get("invoiceId").getAsString());
            }
            case "/invoiceUserShipper/listByPage":
                return ok("查询成功", page(reversed(u.list("invoices")), intOf(str(b, "current")), intOf(str(b, "size"))));
            case "/invoiceUserShipper/getInvoiceOrderDetail": {
                JsonObject inv = byKey(u.list("invoices"), "invoiceId", str(b, "invoiceId"));
                if (inv == null) return fail("500", "发票不存在");
                List<String> ids = Arrays.asList(str(inv, "orderIds").split(","));
                return ok("查询成功", GSON.toJsonTree(u.list("orders").stream().filter(o -> ids.contains(str(o, "id")))
                        .map(this::orderView).collect(Collectors.toList())));
            }
            case "/invoiceUserShipper/repeatInvoice": {
                JsonObject inv = byKey(u.list("invoices"), "invoiceId", str(b, "invoiceId"));
                if (inv == null) return fail("500", "发票不存在");
                if (!blank(str(b, "email"))) inv.addProperty("email", str(b, "email"));
                return ok("已重新发送至" + str(inv, "email"), null);
            }

            // ---- pay (prepay data only: nothing ever completes)
            case "/wxpay/wxpayJump":
            case "/alipay/alipayJump": {
                JsonObject o = byKey(u.list("orders"), "orderNo", str(b, "orderNo"));
                if (str(b, "orderNo") != null && o == null) return fail("500", "订单不存在");
                JsonObject pay = seed.getAsJsonObject("pay");
                // The prepay id is made up locally from the clock and a random number, whereas
                // WeChat Pay issues prepay ids from its own unified order call, so WeChat does not
                // know this one.
                String prepay = "wx" + System.currentTimeMillis() + random.nextInt(1000);
                System.out.println("[stub-pay] prepay " + prepay + " for " + str(b, "orderNo") + " (never completes)");
                if (p.startsWith("/alipay")) {
                    // Alipay checks an order string's RSA signature and needs sign_type, timestamp
                    // and version in it; this one carries random hex in sign, lacks those fields
                    // and leaves biz_content unencoded, so Alipay will not take it.
                    return ok("下单成功", "app_id=" + pay.get("alipayAppId").getAsString() + "&method=alipay.trade.app.pay&charset=utf-8"
                            + "&biz_content={\"out_trade_no\":\"" + prepay + "\",\"subject\":\"" + str(b, "orderNo") + "\"}&sign=" + hex(32));
                }
                JsonObject d = new JsonObject();
                d.addProperty("appid", pay.get("appid").getAsString());
                d.addProperty("partnerid", pay.get("partnerid").getAsString());
                d.addProperty("prepayid", prepay);
                d.addProperty("noncestr", hex(32));
                d.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                d.addProperty("wxpackage", "Sign=WXPay");
                d.addProperty("signType", "MD5");
                // WeChat Pay checks paySign as a signature over the other fields made with the
                // merchant key, but this one is random hex; code and result_code say SUCCESS
                // whatever the order.
                d.addProperty("paySign", hex(32));
                d.addProperty("code", "SUCCESS");
                d.addProperty("result_code", "SUCCESS");
                d.addProperty("msg", "OK");
                return ok("下单成功", d);
            }
        }
        return fail("404", "接口不存在");
    }

    private JsonObject sendCode(String phone) {
        if (blank(phone) || !phone.matches("1\\d{10}")) return fail("500", "手机号格式不正确");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        System.out.println("[stub-sms] " + phone + " 验证码 " + code);
        return ok("验证码已发送", null);
    }

    private boolean checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    private String issue(User u) {
        u.token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(u.token, new Session(u.id(), System.currentTimeMillis() + tokenTtl));
        return u.token;
    }

    private User userByPhone(String phone) { return find(users.values(), u -> u.phone().equals(phone)); }

    private User newUser(String phone) {
        JsonObject defaults = seed.getAsJsonObject("defaults");
        JsonObject info = defaults.getAsJsonObject("user").deepCopy();
        info.addProperty("id", nextId());
        info.addProperty("phone", phone);
        info.addProperty("realName", "用户" + phone.substring(Math.max(0, phone.length() - 4)));
        SimpleDateFormat gmt = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        info.addProperty("createTime", gmt.format(new Date()));
        JsonObject auth = defaults.getAsJsonObject("auth").deepCopy();
        auth.addProperty("id", nextId());
        User u = new User(info, auth);
        users.put(u.id(), u);
        return u;
    }

    private String bindWx(User u, JsonObject b) {
        String openid = str(b, "openid");
        if (blank(openid)) return "微信授权失败";
        User other = find(users.values(), x -> openid.equals(str(x.info, "openid")));
        if (other != null && other != u) return "该微信已绑定其他账号";
        u.info.add("openid", b.get("openid"));
        u.info.addProperty("unionid", str(b, "unionid") == null ? "" : str(b, "unionid"));
        u.info.addProperty("isBindWx", 1);
        if (!blank(str(b, "nickName"))) u.info.addProperty("nickName", str(b, "nickName"));
        if (blank(str(u.info, "headPhoto")) && !blank(str(b, "headPhoto"))) u.info.addProperty("headPhoto", str(b, "headPhoto"));
        return null;
    }

    private JsonObject placeOrder(User u, JsonObject b) {
        JsonObject from = byKey(u.list("addresses"), "id", str(b, "deliveryAddressId"));
        JsonObject to = byKey(u.list("addresses"), "id", str(b, "receiveAddressId"));
        if (from == null) return fail("500", "请选择装货地址");
        if (to == null) return fail("500", "请选择收货地址");
        JsonObject category = byKey(objects(seed.getAsJsonArray("categories")), "id", str(b, "categoryId"));
        if (category == null) return fail("500", "请选择货物类型");
        Integer num = intOf(str(b, "containerNum"));
        if (num == null || num <= 0) return fail("500", "请输入正确的箱量");
        JsonObject o = merge(seed.getAsJsonObject("defaults").getAsJsonObject("order").deepCopy(), pick(b, "categoryId", "containerModel",
                "deliveryAddressId", "deliveryDate", "deliveryTime", "phone", "predictAmount", "predictBeforeAmount",
                "predictShippingAmount", "predictAfterAmount", "receiveAddressId", "remarks"));
        String id = nextId();
        o.addProperty("id", id);
        o.addProperty("orderNo", "ZD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id);
        o.addProperty("status", 10);
        o.addProperty("categoryName", str(category, "categoryName"));
        o.addProperty("containerNum", num);
        o.addProperty("orderTime", now());
        if (blank(str(o, "phone"))) o.addProperty("phone", u.phone());
        o.addProperty("deliveryAddress", str(from, "city"));
        o.addProperty("deliveryAddressDetail", str(from, "province") + str(from, "city") + str(from, "area") + str(from, "address"));
        o.addProperty("receiveAddress", str(to, "city"));
        o.addProperty("receiveAddressDetail", str(to, "province") + str(to, "city") + str(to, "area") + str(to, "address"));
        o.addProperty("startCity", str(from, "city"));
        o.addProperty("endCity", str(to, "city"));
        u.list("orders").add(o);
        return ok("下单成功", str(o, "orderNo"));
    }

    /** An order as the app reads it: orderId, and the quote's seconds left in expireTime. */
    private JsonObject orderView(JsonObject o) {
        JsonObject v = o.deepCopy();
        v.addProperty("orderId", str(o, "id"));
        JsonElement at = v.remove("expireAt");
        if (at != null) v.addProperty("expireTime", Math.max(0, (at.getAsLong() - System.currentTimeMillis()) / 1000));
        return v;
    }

    private JsonObject orderOf(User u, JsonObject container) {
        JsonObject shipping = byKey(u.list("shippings"), "orderShippingNo", str(container, "orderShippingNo"));
        return shipping == null ? null : byKey(u.list("orders"), "orderNo", str(shipping, "orderNo"));
    }

    private JsonObject shippingView(User u, JsonObject s) {
        JsonObject v = s.deepCopy();
        List<JsonObject> cs = byValue(u.list("containers"), "orderShippingNo", str(s, "orderShippingNo"));
        v.addProperty("containerNum", cs.size());
        v.addProperty("unboxNum", (int) cs.stream().filter(c -> i(c, "status") == 6).count());
        int change = cs.stream().mapToInt(c -> i(c, "changeStatus")).max().orElse(0);
        if (change != 0) v.addProperty("changeStatus", change);
        return v;
    }

    /** The legs of a shipping order: its containers grouped by stage (1 front, 2 sailing, 3 berthed, 4 unloaded, 5 back, 6 cancelled). */
    private JsonArray legs(User u, String orderShippingNo) {
        JsonObject s = byKey(u.list("shippings"), "orderShippingNo", orderShippingNo);
        JsonArray out = new JsonArray();
        if (s == null) return out;
        JsonObject o = byKey(u.list("orders"), "orderNo", str(s, "orderNo"));
        Map<Integer, List<JsonObject>> byStatus = byValue(u.list("containers"), "orderShippingNo", orderShippingNo).stream()
                .collect(Collectors.groupingBy(c -> i(c, "status"), TreeMap::new, Collectors.toList()));
        for (Map.Entry<Integer, List<JsonObject>> e : byStatus.entrySet()) {
            JsonObject leg = pick(o, "orderNo", "companyName", "containerModel", "deliveryAddressDetail", "receiveAddressDetail",
                    "predictAmount", "predictBeforeAmount", "predictShippingAmount", "predictAfterAmount", "otherAmount", "depositAmount", "tailAmount");
            int distance = e.getKey() >= 5 ? 2 : 1;
            leg.addProperty("id", orderShippingNo + "-" + e.getKey());
            leg.addProperty("orderShippingNo", orderShippingNo);
            leg.addProperty("startPortName", str(s, "startPortName"));
            leg.addProperty("status", e.getKey());
            leg.addProperty("containerNum", e.getValue().size());
            leg.addProperty("completeNum", (int) e.getValue().stream().filter(c -> u.list("drivers").stream().anyMatch(d ->
                    str(c, "id").equals(str(d, "shippingContainerId")) && i(d, "distanceStatus") == distance && i(d, "status") == 60)).count());
            JsonArray ids = new JsonArray();
            e.getValue().forEach(c -> ids.add(str(c, "id")));
            leg.add("shippingContainerIds", ids);
            out.add(leg);
        }
        return out;
    }

    private JsonObject driverView(User u, JsonObject d) {
        JsonObject v = d.deepCopy();
        JsonObject c = byKey(u.list("containers"), "id", str(d, "shippingContainerId"));
        JsonObject o = c == null ? null : orderOf(u, c);
        if (c != null) {
            v.addProperty("containerNo", str(c, "containerNo"));
            v.addProperty("orderShippingNo", str(c, "orderShippingNo"));
            v.addProperty("changeStatus", i(c, "changeStatus"));
        }
        if (o != null) merge(v, pick(o, "orderNo", "containerModel", "categoryName"));
        return v;
    }

    private JsonObject unboxDetail(User u, JsonObject c) {
        JsonObject o = orderOf(u, c), fees = seed.getAsJsonObject("fees");
        BigDecimal predict = new BigDecimal(str(o, "predictAmount")).divide(BigDecimal.valueOf(Math.max(1, i(o, "containerNum"))), 2, RoundingMode.HALF_UP);
        BigDecimal unboxFee = fees.get("unboxFee").getAsBigDecimal(), withdrawFee = fees.get("withdrawFee").getAsBigDecimal();
        JsonObject d = new JsonObject();
        d.addProperty("shippingContainerId", str(c, "id"));
        d.addProperty("predictAmount", money(predict));
        d.addProperty("unboxFee", money(unboxFee));
        d.addProperty("withdrawFee", money(withdrawFee));
        d.addProperty("unboxAmount", money(unboxFee.add(withdrawFee)));
        d.addProperty("amount", money(predict.subtract(unboxFee.add(withdrawFee))));
        return d;
    }

    /** A change applied for (1 split, 2 port change, 3 withdrawal; 4 yard drop-off comes from the back office). */
    private JsonObject addChange(User u, JsonObject c, int type, BigDecimal amount) {
        JsonObject s = byKey(u.list("shippings"), "orderShippingNo", str(c, "orderShippingNo"));
        JsonObject ch = merge(seed.getAsJsonObject("defaults").getAsJsonObject("change").deepCopy(),
                pick(s, "orderNo", "orderShippingNo", "shippingNo", "categoryName", "companyName", "containerModel", "shipName", "shipNo", "shipNameVoyage"));
        ch.addProperty("changeType", type);
        ch.addProperty("status", 10);
        ch.addProperty("applyTime", now());
        ch.addProperty("totalAmount", amount.doubleValue());
        ch.addProperty("containerNo", str(c, "containerNo"));
        u.list("changes").add(ch);
        return ch;
    }

    private List<JsonObject> containersOf(User u, JsonObject b) {
        List<String> ids = strings(b.get("shippingContainerIds"));
        return u.list("containers").stream().filter(c -> same(c, b, "orderShippingNo") && (ids.isEmpty() || ids.contains(str(c, "id"))))
                .collect(Collectors.toList());
    }

    private boolean invoiceable(JsonObject o) { return i(o, "status") == 60 && i(o, "invoiceStatus") == 0; }

    /** "张三 13800000000 浙江省杭州市西湖区文三路1号" → name, phone, province, city, county, village. */
    static JsonObject smartAddress(String text) {
        String phone = "", name = "";
        Matcher m = Pattern.compile("1\\d{10}").matcher(text);
        if (m.find()) {
            phone = m.group();
            text = text.substring(0, m.start()) + " " + text.substring(m.end());
        }
        StringBuilder address = new StringBuilder();
        for (String part : text.split("[\\s,，;；:：]+")) {
            if (part.isEmpty() || part.matches("(收货人|联系人|姓名|手机号?|电话|地址|所在地区|详细地址)")) continue;
            if (name.isEmpty() && part.length() <= 5 && !part.matches(".*(\\d|省|市|区|县|路|街|号).*")) name = part;
            else address.append(part);
        }
        String rest = address.toString(), province = "", city = "", county = "";
        Matcher p = Pattern.compile("^(北京市|天津市|上海市|重庆市|.+?省|.+?自治区|.+?特别行政区)").matcher(rest);
        if (p.find()) { province = p.group(1); rest = rest.substring(p.end()); }
        if (province.matches("(北京|天津|上海|重庆)市")) {
            city = province;
            if (rest.startsWith(province)) rest = rest.substring(province.length());
        } else {
            Matcher c = Pattern.compile("^(.+?(市|自治州|地区|盟))").matcher(rest);
            if (c.find()) { city = c.group(1); rest = rest.substring(c.end()); }
        }
        Matcher a = Pattern.compile("^(.{1,6}?(区|县|市|旗))").matcher(rest);
        if (a.find()) { county = a.group(1); rest = rest.substring(a.end()); }
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("phone", phone);
        o.addProperty("province", province);
        o.addProperty("city", city);
        o.addProperty("county", county);
        o.addProperty("village", rest);
        return o;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // WeChat's OAuth API (a code stands for the WeChat user who authorised: openid "o_" + code)

    private JsonObject wx(String path, Req r) {
        JsonObject o = new JsonObject();
        if (path.equals("/sns/oauth2/access_token")) {
            // Only code is read, and appid, secret and grant_type are ignored. A code can be
            // redeemed any number of times here, whereas WeChat rejects a wrong appid or secret
            // and accepts each code only once.
            String code = r.params.get("code");
            if (blank(code)) { o.addProperty("errcode", 40029); o.addProperty("errmsg", "invalid code"); return o; }
            // Each distinct code becomes a distinct user here (openid "o_" + code, unionid "u_" +
            // code), while WeChat gives the same openid for every code one user authorises in one
            // app.
            String access = hex(32), refresh = hex(32), openid = "o_" + code;
            // Access tokens stay valid until reset, despite the expires_in of 7200 sent below,
            // whereas WeChat's lapse after that many seconds. The refresh token is never stored.
            wxTokens.put(access, openid);
            o.addProperty("access_token", access);
            o.addProperty("expires_in", 7200);
            o.addProperty("refresh_token", refresh);
            o.addProperty("openid", openid);
            o.addProperty("scope", "snsapi_userinfo");
            o.addProperty("unionid", "u_" + code);
            return o;
        }
        if (path.equals("/sns/userinfo")) {
            String openid = wxTokens.get(r.params.getOrDefault("access_token", ""));
            if (openid == null || !openid.equals(r.params.get("openid"))) {
                o.addProperty("errcode", 40001);
                o.addProperty("errmsg", "invalid credential, access_token is invalid or not latest");
                return o;
            }
            // The profile is fixed apart from the openid and the nickname built from its last four
            // characters: every user gets sex 1, the same province, city and country, and an empty
            // headimgurl. WeChat returns the user's own profile.
            o.addProperty("openid", openid);
            o.addProperty("nickname", "微信用户" + openid.substring(Math.max(0, openid.length() - 4)));
            o.addProperty("sex", 1);
            o.addProperty("province", "浙江");
            o.addProperty("city", "杭州");
            o.addProperty("country", "中国");
            o.addProperty("headimgurl", "");
            o.add("privilege", new JsonArray());
            o.addProperty("unionid", "u_" + openid.substring(2));
            return o;
        }
        // Every other path, sns/oauth2/refresh_token and sns/auth included, gets errcode 40066
        // here, while WeChat serves both: renewing an access token with its refresh token and
        // checking an access token.
        o.addProperty("errcode", 40066);
        o.addProperty("errmsg", "invalid url");
        return o;
    }

    // ---------------------------------------------------------------------------------------------------------------
    // Small helpers

    private static JsonObject env(String code, String message, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
        return o;
    }

    private static JsonObject ok(String message, Object data) { return env("200", message, data); }

    private static JsonObject fail(String code, String message) { return env(code, message, null); }

    private static JsonObject withToken(JsonObject o, String token) {
        o.addProperty("token", token);
        return o;
    }

    private static JsonObject page(List<JsonObject> all, Integer current, Integer size) {
        int c = current == null || current < 1 ? 1 : current, s = size == null || size < 1 ? 10 : size, total = all.size();
        JsonArray records = new JsonArray();
        for (int k = (c - 1) * s; k < Math.min(total, c * s); k++) records.add(all.get(k));
        JsonObject o = new JsonObject();
        o.addProperty("current", c);
        o.add("orders", new JsonArray());
        o.addProperty("pages", (total + s - 1) / s);
        o.add("records", records);
        o.addProperty("searchCount", true);
        o.addProperty("size", s);
        o.addProperty("total", total);
        return o;
    }

    private static JsonObject merge(JsonObject into, JsonObject from) {
        if (from != null) for (Map.Entry<String, JsonElement> e : from.entrySet()) if (!e.getValue().isJsonNull()) into.add(e.getKey(), e.getValue().deepCopy());
        return into;
    }

    private static JsonObject pick(JsonObject from, String... keys) {
        JsonObject o = new JsonObject();
        if (from != null) for (String k : keys) if (from.has(k) && !from.get(k).isJsonNull()) o.add(k, from.get(k).deepCopy());
        return o;
    }

    private static JsonObject without(JsonObject from, String... keys) {
        JsonObject o = from.deepCopy();
        for (String k : keys) o.remove(k);
        return o;
    }

    private static String str(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? null : o.get(k).isJsonPrimitive() ? o.get(k).getAsString() : o.get(k).toString();
    }

    private static int i(JsonObject o, String k) {
        Integer v = intOf(str(o, k));
        return v == null ? 0 : v;
    }

    private static Integer intOf(String s) {
        try {
            return s == null || s.isEmpty() ? null : (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    /** o's key equals the request's (an absent request key matches nothing). */
    private static boolean same(JsonObject o, JsonObject req, String key) { return str(req, key) != null && str(req, key).equals(str(o, key)); }

    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsString());
        return out;
    }

    private static List<JsonObject> objects(JsonArray a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a) out.add(e.getAsJsonObject());
        return out;
    }

    private static JsonArray filter(JsonArray a, Predicate<JsonObject> p) {
        JsonArray out = new JsonArray();
        for (JsonObject o : objects(a)) if (p.test(o)) out.add(o);
        return out;
    }

    private static <T> T find(Iterable<T> items, Predicate<T> p) {
        for (T t : items) if (p.test(t)) return t;
        return null;
    }

    private static JsonObject byKey(List<JsonObject> list, String key, String value) {
        return value == null ? null : find(list, o -> value.equals(str(o, key)));
    }

    private static List<JsonObject> byValue(List<JsonObject> list, String key, String value) {
        return list.stream().filter(o -> value != null && value.equals(str(o, key))).collect(Collectors.toList());
    }

    private static List<JsonObject> reversed(List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>(list);
        Collections.reverse(out);
        return out;
    }

    private String nextId() { return String.valueOf(++seq); }

    private String hex(int n) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < n) sb.append(Integer.toHexString(random.nextInt(16)));
        return sb.toString();
    }

    private static String money(BigDecimal v) { return v.setScale(2, RoundingMode.HALF_UP).toPlainString(); }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }
}
