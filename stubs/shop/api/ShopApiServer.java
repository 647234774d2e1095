/*
 * Stand-in for the shop API server https://api.shop.example/api/v1 (SPEC.md "## Shop API"): answers the same
 * POST forms on 127.0.0.1 from the data file in system property shop.data (default stubs/shop-data.json).
 * Alone, from /work/main (F = ~/.m2/repository/com/alibaba/fastjson/1.2.83/fastjson-1.2.83.jar):
 *   javac -cp $F -d /tmp/s stubs/shop/api/ShopApiServer.java && java -cp /tmp/s:$F shop.api.ShopApiServer 8089
 */
package shop.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static java.nio.charset.StandardCharsets.UTF_8;

/** Local HTTP stand-in for the shop API, backed by shop-data.json. */
public final class ShopApiServer {
    private final HttpServer server;
    private final ExecutorService pool;
    private final JSONObject data;
    private final List<JSONObject> wares = new ArrayList<>();
    private final Map<String, JSONObject> bySid = new HashMap<>();

    private ShopApiServer(HttpServer server, ExecutorService pool, JSONObject data) {
        this.server = server;
        this.pool = pool;
        this.data = data;
        for (Object o : data.getJSONArray("wares")) {
            wares.add((JSONObject) o);
            bySid.put(((JSONObject) o).getString("sid"), (JSONObject) o);
        }
    }

    /** Starts on 127.0.0.1:port (0 = any free port). */
    public static ShopApiServer start(int port) {
        String path = System.getProperty("shop.data", "stubs/shop-data.json");
        try {
            JSONObject data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(path)), UTF_8));
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "shop-api");
                t.setDaemon(true);
                return t;
            });
            ShopApiServer shop = new ShopApiServer(http, pool, data);
            http.setExecutor(pool);
            http.createContext("/", shop::handle);
            http.start();
            return shop;
        } catch (IOException e) {
            throw new UncheckedIOException("shop api: " + path + " / port " + port, e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Value for system property shop.api, e.g. http://127.0.0.1:8089 */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** Starts on args[0] (or a free port), prints the url and stays up. */
    public static void main(String[] args) {
        ShopApiServer shop = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        Runtime.getRuntime().addShutdownHook(new Thread(shop::stop));
        System.out.println(shop.url());
    }

    /** An error reply: envelope code, HTTP status. */
    private static final class Err extends Exception {
        final int code;
        final int status;

        Err(int code, String msg, int status) {
            super(msg);
            this.code = code;
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        JSONObject env = new JSONObject(true);
        int status = 200;
        env.put("code", 0);
        env.put("msg", "ok");
        try {
            String m = ex.getRequestMethod();
            if (!m.equals("POST") && !m.equals("GET")) {
                throw new Err(405, "method not allowed", 405);
            }
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            Scanner body = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
            form(body.hasNext() ? body.next() : "", p);
            env.put("data", call(ex.getRequestURI().getPath(), p));
        } catch (Err e) {
            status = e.status;
            env.put("code", e.code);
            env.put("msg", e.getMessage());
            env.put("data", null);
        } catch (RuntimeException e) {
            status = 500;
            env.put("code", 500);
            env.put("msg", String.valueOf(e));
            env.put("data", null);
        }
        byte[] out = JSON.toJSONString(env, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
        ex.close();
    }

    private Object call(String path, Map<String, String> p) throws Err {
        String ep = path.startsWith("/api/v1/") ? path.substring(8) : "";
        List<JSONObject> sel = new ArrayList<>();
        JSONArray out = new JSONArray();
        switch (ep) {
            case "shops/searchTag":
                return data.getJSONArray("tags");
            case "activitys/banners2":
                return banners("banners");
            case "home/sections":
                return banners("sections");
            case "wares/list":
                int type = num(p, "type", 0);
                int cid = num(p, "cid", -1);
                for (JSONObject w : wares) {
                    if (type == 14 || cid == -1 || w.getIntValue("cid") == cid) {
                        sel.add(w);
                    }
                }
                if (type == 14) {
                    sel.sort((a, b) -> Integer.compare(b.getIntValue("sales"), a.getIntValue("sales")));
                }
                for (JSONObject w : page(sel, p)) {
                    out.add(ware(w));
                }
                return out;
            case "wares/guessLike":
                for (Object sid : data.getJSONArray("guessLike")) {
                    if (bySid.containsKey(sid)) {
                        sel.add(bySid.get(sid));
                    }
                }
                String[] names = {"itemId", "sid", "title", "sname", "pic", "simg", "price", "sprice",
                    "couponAmount", "coupon", "sales", "sales", "userType", "mtype"};
                for (JSONObject w : page(sel, p)) {
                    JSONObject g = new JSONObject(true);
                    for (int i = 0; i < names.length; i += 2) {
                        g.put(names[i], w.get(names[i + 1]));
                    }
                    out.add(g);
                }
                return out;
            case "wares/detail":
                return detail(find(p));
            case "wares/link":
                String sid = find(p).getString("sid");
                String token = "￥" + Long.toUnsignedString(fnv(sid), 36) + "￥";
                JSONObject l = new JSONObject(true);
                l.put("sid", sid);
                l.put("crslink", "https://s.click.shop.example/c?sid=" + sid);
                l.put("crllink", "https://s.click.shop.example/l?sid=" + sid);
                l.put("ctoken", token);
                l.put("crtoken", "复制这条信息" + token + "打开手机淘宝");
                return l;
            default:
                throw new Err(404, "not found: " + path, 404);
        }
    }

    /** Banner list; a "sid" becomes links (if none) and shops = that ware's JSON. */
    private JSONArray banners(String key) {
        JSONArray out = new JSONArray();
        for (Object o : data.getJSONArray(key)) {
            JSONObject b = (JSONObject) ((JSONObject) o).clone();
            Object sid = b.remove("sid");
            if (sid != null) {
                b.putIfAbsent("links", sid);
                if (bySid.containsKey(sid)) {
                    b.putIfAbsent("shops", JSON.toJSONString(ware(bySid.get(sid))));
                }
            }
            out.add(b);
        }
        return out;
    }

    /** DetailBean: images = smallImages, plus two big ones when there are detail images. */
    private JSONObject detail(JSONObject w) {
        String sid = w.getString("sid");
        JSONArray item = w.containsKey("detailImages") ? w.getJSONArray("detailImages") : new JSONArray();
        JSONArray images = new JSONArray(new ArrayList<>(w.getJSONArray("smallImages")));
        if (!item.isEmpty()) {
            images.add("http://img.shop.example/" + sid + "_big_1.jpg");
            images.add("http://img.shop.example/" + sid + "_big_2.jpg");
        }
        JSONArray sellers = data.getJSONArray("sellers");
        JSONObject d = new JSONObject(true);
        d.put("sid", sid);
        d.put("item_detail", item);
        d.put("images", images);
        d.put("seller", sellers.get((int) Long.remainderUnsigned(fnv(sid), sellers.size())));
        return d;
    }

    /** WareBean view of a data ware (links from the sid). */
    private static JSONObject ware(JSONObject w) {
        JSONObject o = (JSONObject) w.clone();
        o.remove("detailImages");
        o.put("cllink", "https://uland.shop.example/coupon?sid=" + w.get("sid"));
        o.put("sllink", "https://item.shop.example/item?id=" + w.get("sid"));
        return o;
    }

    private JSONObject find(Map<String, String> p) throws Err {
        String sid = p.get("sid");
        if (sid == null || sid.isEmpty()) {
            throw new Err(400, "missing sid", 200);
        }
        if (!bySid.containsKey(sid)) {
            throw new Err(404, "no ware " + sid, 200);
        }
        return bySid.get(sid);
    }

    /** 1-based page of size items (defaults 1 and 20). */
    private static <E> List<E> page(List<E> all, Map<String, String> p) throws Err {
        int page = num(p, "page", 1);
        int size = num(p, "size", 20);
        if (page < 1 || size < 1) {
            throw new Err(400, "bad page/size", 200);
        }
        long from = (long) (page - 1) * size;
        return from >= all.size() ? Collections.emptyList()
                : all.subList((int) from, (int) Math.min(all.size(), from + size));
    }

    private static int num(Map<String, String> p, String name, int def) throws Err {
        String v = p.getOrDefault(name, "").trim();
        try {
            return v.isEmpty() ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Err(400, "bad " + name + ": " + v, 200);
        }
    }

    /** 64-bit FNV-1a of the UTF-8 bytes. */
    private static long fnv(String s) {
        long h = 0xcbf29ce484222325L;
        for (byte b : s.getBytes(UTF_8)) {
            h = (h ^ (b & 0xff)) * 0x100000001b3L;
        }
        return h;
    }

    /** Adds form/query pairs; later ones win. */
    private static void form(String s, Map<String, String> into) {
        for (String pair : s == null ? new String[0] : s.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                into.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }
}
