/*
 * Stand-in for the shop API https://api.shop.example/api/v1 (SPEC.md "## Shop API") on 127.0.0.1, data from
 * system property shop.data (default stubs/shop-data.json). Alone, from /work/main, F = fastjson jar:
 * javac -cp $F -d /tmp/s stubs/shop/api/ShopApiServer.java; java -cp /tmp/s:$F shop.api.ShopApiServer 8089
 */
package shop.api;

import com.alibaba.fastjson.*;
import com.sun.net.httpserver.*;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.function.*;
import java.util.stream.*;

import static com.alibaba.fastjson.serializer.SerializerFeature.*;
import static java.nio.charset.StandardCharsets.UTF_8;

/** Local HTTP stand-in for the shop API, backed by shop-data.json. */
public final class ShopApiServer {
    private HttpServer server;
    private JSONObject data;
    private final Map<String, JSONObject> wares = new LinkedHashMap<>();

    /** Starts on 127.0.0.1:port (0 = a free port). */
    public static ShopApiServer start(int port) {
        ShopApiServer s = new ShopApiServer();
        try {
            s.data = JSON.parseObject(new String(Files.readAllBytes(Paths.get(
                    System.getProperty("shop.data", "stubs/shop-data.json"))), UTF_8));
            s.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (Object w : s.data.getJSONArray("wares"))
            s.wares.put(((JSONObject) w).getString("sid"), (JSONObject) w);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 0).url());
    }

    /** Error reply: envelope code, HTTP status. */
    private static class Err extends RuntimeException {
        final int code;
        final int status;

        Err(int code, int status, String msg) {
            super(msg);
            this.code = code;
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Object out = null;
        Err err = new Err(0, 200, "ok");
        try {
            Map<String, String> p = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            form(new Scanner(ex.getRequestBody(), "UTF-8").findWithinHorizon("(?s).+", 0), p);
            out = call(ex.getRequestURI().getPath().replaceFirst("^/api/v1/", ""), p);
        } catch (RuntimeException e) {
            err = e instanceof Err ? (Err) e : new Err(500, 500, e.toString());
        }
        byte[] b = JSON.toJSONString(obj("code", err.code, "msg", err.getMessage(), "data", out),
                WriteMapNullValue, DisableCircularReferenceDetect).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(err.status, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private Object call(String ep, Map<String, String> p) {
        switch (ep) {
            case "shops/searchTag":
                return data.get("tags");
            case "activitys/banners2":
                return banners("banners");
            case "home/sections":
                return banners("sections");
            case "wares/list":
                int type = num(p, "type", 0);
                int cid = num(p, "cid", -1);
                return page(wares.values().stream()
                        .filter(w -> type == 14 || cid == -1 || w.getIntValue("cid") == cid)
                        .sorted(Comparator.comparingInt(w -> type == 14 ? -w.getIntValue("sales") : 0)),
                        p, ShopApiServer::ware);
            case "wares/guessLike":
                return page(data.getJSONArray("guessLike").stream().filter(wares::containsKey).map(wares::get),
                        p, w -> obj("itemId", w.get("sid"), "title", w.get("sname"), "pic", w.get("simg"),
                                "price", w.get("sprice"), "couponAmount", w.get("coupon"),
                                "sales", w.get("sales"), "userType", w.get("mtype")));
            case "wares/detail":
                JSONObject w = find(p);
                String sid = w.getString("sid");
                JSONArray item = (JSONArray) w.getOrDefault("detailImages", new JSONArray());
                JSONArray sellers = data.getJSONArray("sellers");
                List<Object> images = new ArrayList<>(w.getJSONArray("smallImages"));
                if (!item.isEmpty())
                    images.addAll(Arrays.asList(IMG + sid + "_big_1.jpg", IMG + sid + "_big_2.jpg"));
                return obj("sid", sid, "item_detail", item, "images", images,
                        "seller", sellers.get((int) Long.remainderUnsigned(fnv(sid), sellers.size())));
            case "wares/link":
                sid = find(p).getString("sid");
                String t = "￥" + Long.toUnsignedString(fnv(sid), 36) + "￥";
                return obj("sid", sid, "crslink", "https://s.click.shop.example/c?sid=" + sid,
                        "crllink", "https://s.click.shop.example/l?sid=" + sid,
                        "ctoken", t, "crtoken", "复制这条信息" + t + "打开手机淘宝");
            default:
                throw new Err(404, 404, "not found: " + ep);
        }
    }

    private static final String IMG = "http://img.shop.example/";

    /** A "sid" gives links (if none) and shops = that ware's JSON. */
    private List<Object> banners(String key) {
        List<Object> out = new ArrayList<>();
        for (Object o : data.getJSONArray(key)) {
            JSONObject b = (JSONObject) ((JSONObject) o).clone();
            Object sid = b.remove("sid");
            if (wares.containsKey(sid)) {
                b.putIfAbsent("links", sid);
                b.put("shops", JSON.toJSONString(ware(wares.get(sid))));
            }
            out.add(b);
        }
        return out;
    }

    /** WareBean: the data ware minus detailImages, plus links. */
    private static JSONObject ware(JSONObject w) {
        JSONObject o = (JSONObject) w.clone();
        o.remove("detailImages");
        o.put("cllink", "https://uland.shop.example/coupon?sid=" + w.get("sid"));
        o.put("sllink", "https://item.shop.example/item?id=" + w.get("sid"));
        return o;
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2)
            o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    private JSONObject find(Map<String, String> p) {
        String sid = p.getOrDefault("sid", "");
        if (!wares.containsKey(sid))
            throw sid.isEmpty() ? new Err(400, 200, "missing sid") : new Err(404, 200, "no ware " + sid);
        return wares.get(sid);
    }

    /** 1-based page (default 1) of size (default 20) items. */
    private static List<Object> page(Stream<JSONObject> s, Map<String, String> p, Function<JSONObject, Object> f) {
        int page = num(p, "page", 1);
        int size = num(p, "size", 20);
        if (page < 1 || size < 1)
            throw new Err(400, 200, "bad page/size");
        return s.skip((page - 1L) * size).limit(size).map(f).collect(Collectors.toList());
    }

    private static int num(Map<String, String> p, String key, int def) {
        String v = p.getOrDefault(key, "").trim();
        try {
            return v.isEmpty() ? def : Integer.parseInt(v);
        } catch (NumberFormatException e) {
            throw new Err(400, 200, "bad " + key + ": " + v);
        }
    }

    /** 64-bit FNV-1a. */
    private static long fnv(String s) {
        long h = 0xcbf29ce484222325L;
        for (byte b : s.getBytes(UTF_8))
            h = (h ^ (b & 0xff)) * 0x100000001b3L;
        return h;
    }

    private static void form(String s, Map<String, String> into) {
        for (String pair : s == null ? new String[0] : s.split("&")) {
            String[] kv = pair.split("=", 2);
            try {
                if (!pair.isEmpty())
                    into.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            } catch (Exception e) {
                into.put(kv[0], kv.length > 1 ? kv[1] : "");
            }
        }
    }
}
