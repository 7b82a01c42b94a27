// Stand-in for the app's dictionary server (dict.example) and payment server (pay.example).
// It runs on 127.0.0.1 and the app reaches it through the JVM's standard proxy setting
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=N), so no URL in the app changes.
package server;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.*;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.stream.Collectors;

public class StubServer {
    private static final long DAY = 24L * 60 * 60 * 1000;
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Map<String, Integer> PLANS = new HashMap<>(); // money -> days
    static {
        PLANS.put("1.00", 1); PLANS.put("3.00", 7); PLANS.put("5.00", 30);
        PLANS.put("12.00", 90); PLANS.put("16.00", 182); PLANS.put("20.00", 365);
    }
    private static StubServer running;

    private static class User {
        final String pas, tel;
        long vipUntil; // VIP expiry in epoch millis, 0 = never had VIP
        User(String pas, String tel) { this.pas = pas; this.tel = tel; }
    }
    private static class Order {
        final String user;
        final int days;
        boolean paid;
        Order(String user, int days) { this.user = user; this.days = days; }
    }

    private final HttpServer http;
    private final KeyPair keys;
    private final List<Map<String, String>> words = new ArrayList<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<Map<String, String>> feedback = new ArrayList<>();
    private int nextWordId = 1;
    private long orderCounter;

    private StubServer(int port) throws IOException, GeneralSecurityException {
        InputStream in = StubServer.class.getResourceAsStream("/server/words.tsv");
        if (in == null) throw new IOException("class-path resource /server/words.tsv not found");
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null; ) {
                String[] parts = line.split("\t", 2);
                if (parts.length == 2 && !blank(parts[0])) addWord(parts[0].trim(), parts[1].trim());
            }
        }
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(2048);
        keys = gen.generateKeyPair();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server on 127.0.0.1:port, or returns the one already running. */
    public static synchronized StubServer start(int port) {
        if (running == null) {
            try {
                running = new StubServer(port);
            } catch (IOException | GeneralSecurityException e) {
                throw new IllegalStateException("cannot start StubServer on port " + port, e);
            }
        }
        return running;
    }

    public static void main(String[] args) {
        String p = args.length > 0 ? args[0] : System.getProperty("http.proxyPort");
        if (p == null) throw new IllegalArgumentException("usage: StubServer <port> (or -Dhttp.proxyPort=N)");
        start(Integer.parseInt(p.trim()));
        System.out.println("StubServer listening on 127.0.0.1:" + p + " (dict.example, pay.example)");
    }

    /** Feedback entries received so far (email, content, soft). */
    public synchronized List<Map<String, String>> feedback() { return new ArrayList<>(feedback); }

    private void addWord(String hanyu, String weiyu) {
        Map<String, String> w = new LinkedHashMap<>();
        w.put("id", String.valueOf(nextWordId++));
        w.put("hanyu_info", hanyu);
        w.put("weiyu_info", weiyu);
        words.add(w);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> f = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), f);
            parseForm(new BufferedReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8))
                    .lines().collect(Collectors.joining("&")), f);
            Map<String, Object> reply = route(ex.getRequestURI().getPath(), f);
            if (reply == null) { ex.sendResponseHeaders(404, -1); return; }
            byte[] body = JSON.writeValueAsBytes(reply);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) { out.write(body); }
        } finally {
            ex.close();
        }
    }

    // Returns the JSON reply for a path, or null for an unknown path.
    private synchronized Map<String, Object> route(String path, Map<String, String> f) {
        switch (String.valueOf(path)) {
            case "/search_string.php": {
                String q = opt(f, "post_string").trim();
                if (q.isEmpty()) return reply(false, "请输入要查询的词", "");
                List<Map<String, String>> found = new ArrayList<>();
                for (Map<String, String> w : words)
                    if (w.get("hanyu_info").contains(q) || w.get("weiyu_info").contains(q)) found.add(new LinkedHashMap<>(w));
                return reply(true, found.isEmpty() ? "没有找到" : "查询成功", found);
            }
            case "/commit.php": {
                if (blank(f.get("hanyu_info")) || blank(f.get("weiyu_info"))) return reply(false, "汉语和维语都不能为空", "");
                addWord(f.get("hanyu_info").trim(), f.get("weiyu_info").trim());
                return reply(true, "提交成功", "");
            }
            case "/alipay/register.php": {
                String name = f.get("user");
                if (blank(name) || blank(f.get("pas"))) return reply(false, "用户名和密码不能为空", "");
                if (users.containsKey(name)) return reply(false, "用户名已存在", "");
                users.put(name, new User(f.get("pas"), opt(f, "tel")));
                return reply(true, "注册成功", name);
            }
            case "/alipay/login.php":
                if (user(f.get("user"), f.get("pas")) == null) return reply(false, "用户名或密码错误", "");
                return reply(true, "登录成功", f.get("user"));
            case "/alipay/result.php": {
                if (blank(f.get("email")) || blank(f.get("content"))) return reply(false, "邮箱和内容不能为空", "");
                Map<String, String> fb = new LinkedHashMap<>();
                fb.put("email", f.get("email"));
                fb.put("content", f.get("content"));
                fb.put("soft", opt(f, "soft"));
                feedback.add(fb);
                return reply(true, "反馈已收到", "");
            }
            case "/alipay/check_vip.php": {
                User u = user(f.get("user"), f.get("pas"));
                if (u == null) return reply(false, "用户名或密码错误", "");
                return reply(true, "", u.vipUntil > System.currentTimeMillis() ? "1" : "0");
            }
            case "/alipay/sign_info.php":
                return signInfo(f);
            case "/alipay/alipay.php": {
                String data = f.get("data");
                if (blank(data)) return reply(false, "没有要签名的数据", "");
                try {
                    Signature s = Signature.getInstance("SHA256withRSA");
                    s.initSign(keys.getPrivate());
                    s.update(data.getBytes(StandardCharsets.UTF_8));
                    return reply(true, "签名成功", Base64.getEncoder().encodeToString(s.sign()));
                } catch (GeneralSecurityException e) {
                    return reply(false, "签名失败: " + e.getMessage(), "");
                }
            }
            case "/alipay/sync_info.php": {
                Order o = orders.get(f.get("order_num"));
                if (o == null) return reply(false, "订单不存在", "");
                if (o.paid) return reply(false, "订单已支付过", "");
                o.paid = true;
                User u = users.get(o.user);
                u.vipUntil = Math.max(System.currentTimeMillis(), u.vipUntil) + o.days * DAY;
                String until = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(u.vipUntil));
                return reply(true, "VIP已开通至 " + until, "");
            }
            default:
                return null;
        }
    }

    private Map<String, Object> signInfo(Map<String, String> f) {
        if (user(f.get("user_name"), f.get("user_pwd")) == null) return reply(false, "用户名或密码错误", "");
        String money = opt(f, "money");
        Integer days = PLANS.get(money);
        if (days == null) return reply(false, "没有这个价格的套餐", "");
        String no = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                + String.format(Locale.ROOT, "%04d", ++orderCounter);
        orders.put(no, new Order(f.get("user_name"), days));
        String[][] fields = {{"out_trade_no", no}, {"total_amount", money},
                {"subject", blank(f.get("product_title")) ? "VIP" : f.get("product_title")},
                {"body", opt(f, "body_post")}};
        StringBuilder enc = new StringBuilder(), raw = new StringBuilder();
        for (String[] kv : fields) {
            if (raw.length() > 0) { enc.append('&'); raw.append('&'); }
            enc.append(kv[0]).append('=').append(encode(kv[1]));
            raw.append(kv[0]).append('=').append(kv[1]);
        }
        Map<String, Object> r = reply(true, "订单已生成", "");
        r.put("obj1", enc.toString());
        r.put("obj2", raw.toString());
        r.put("obj3", no);
        return r;
    }

    private User user(String name, String pas) {
        User u = name == null ? null : users.get(name);
        return u != null && u.pas.equals(pas) ? u : null;
    }

    private static Map<String, Object> reply(boolean ok, String msg, Object obj) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("success", ok ? "true" : "false");
        r.put("msg", msg);
        r.put("obj", obj);
        return r;
    }

    private static boolean blank(String s) { return s == null || s.trim().isEmpty(); }

    private static String opt(Map<String, String> f, String key) { return f.get(key) == null ? "" : f.get(key); }

    private static String encode(String s) {
        try { return URLEncoder.encode(s, "UTF-8"); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private static void parseForm(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }
}
