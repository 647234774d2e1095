/* Stand-in for the shop API https://api.shop.example/api/v1 and its image host, from stubs/shop-data.json. */
package shop.api;

import com.alibaba.fastjson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;
import javax.imageio.ImageIO;

import static com.alibaba.fastjson.serializer.SerializerFeature.*;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class ShopApiServer {
    private final Map<String, JSONObject> wares = new LinkedHashMap<>();
    private final JSONObject data;
    private final HttpServer server;

    /** Starts on a free port of 127.0.0.1. */
    public ShopApiServer() throws IOException {
        data = JSON.parseObject(Files.readAllBytes(Paths.get("stubs/shop-data.json")), JSONObject.class);
        for (JSONObject w : table("wares"))
            wares.put(w.getString("sid"), w.fluentPut("simg", w.getJSONArray("smallImages").get(0))
                    .fluentPut("cllink", "https://uland.shop.example/coupon?sid=" + w.get("sid"))
                    .fluentPut("sllink", "https://item.shop.example/item?id=" + w.get("sid")));
        for (String k : new String[] {"banners", "sections"})
            for (JSONObject b : table(k))
                if (b.getIntValue("btype") == 1)
                    b.put("shops", JSON.toJSONString(wares.get(b.get("links"))));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Table (row 0: names) to objects. */
    private List<JSONObject> table(String key) {
        JSONArray t = data.getJSONArray(key);
        List<JSONObject> out = new ArrayList<>();
        for (int r = 1; r < t.size(); r++) {
            out.add(new JSONObject(true));
            for (int i = 0; i < t.getJSONArray(r).size(); i++)
                out.get(r - 1).put(t.getJSONArray(0).getString(i), t.getJSONArray(r).get(i));
        }
        data.put(key, out);
        return out;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.startsWith("/img/")) {
            image(ex, path);
            return;
        }
        JSONObject p = obj();
        JSONObject env = obj("code", 0, "msg", "ok", "data", null);
        try {
            for (String f : new String[] {ex.getRequestURI().getRawQuery(),
                    new Scanner(ex.getRequestBody(), "UTF-8").findWithinHorizon("(?s).+", 0)})
                for (String kv : (f == null ? "" : f).split("&"))
                    p.put(URLDecoder.decode(kv.replaceAll("=.*", ""), "UTF-8"),
                            URLDecoder.decode(kv.replaceFirst("[^=]*=?", ""), "UTF-8"));
            env.put("data", call(path.replaceFirst("^/api/v1/", ""), p));
        } catch (RuntimeException e) {
            env.fluentPut("code", e instanceof NoSuchElementException ? 404 : 400).put("msg", e.getMessage());
        }
        send(ex, JSON.toJSONString(env, WriteMapNullValue).replace("http://img.shop.example/", url() + "/img/")
                .getBytes(UTF_8));
    }

    /** A PNG of one solid colour worked out from the path. */
    private static void image(HttpExchange ex, String path) throws IOException {
        BufferedImage img = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        img.setRGB(0, 0, (int) fnv(path));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        send(ex, out.toByteArray());
    }

    private static void send(HttpExchange ex, byte[] b) throws IOException {
        ex.sendResponseHeaders(200, b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private Object call(String ep, JSONObject p) {
        switch (ep) {
            case "shops/searchTag":
                return data.get("tags");
            case "activitys/banners2":
                return data.get("banners");
            case "home/sections":
                return data.get("sections");
            case "wares/list":
                int type = p.getIntValue("type");
                int cid = p.getIntValue("cid");
                return page(wares.values().stream()
                        .filter(w -> type == 14 || cid == -1 || w.getIntValue("cid") == cid)
                        .sorted((a, b) -> type == 14 ? b.getIntValue("sales") - a.getIntValue("sales") : 0), p);
            case "wares/guessLike":
                return page(data.getJSONArray("guessLike").stream().filter(wares::containsKey).map(wares::get)
                        .map(w -> obj("itemId", w.get("sid"), "title", w.get("sname"), "pic", w.get("simg"),
                                "price", w.get("sprice"), "couponAmount", w.get("coupon"),
                                "sales", w.get("sales"), "userType", w.get("mtype"))), p);
            case "wares/detail":
            case "wares/link":
                String sid = p.getString("sid");
                JSONObject w = wares.get(sid);
                if (w == null)
                    throw new NoSuchElementException("no ware " + sid);
                String t = "￥" + Long.toUnsignedString(fnv(sid), 36) + "￥";
                if (ep.endsWith("link"))
                    return obj("sid", sid, "crslink", "https://s.click.shop.example/c?sid=" + sid,
                            "crllink", "https://s.click.shop.example/l?sid=" + sid,
                            "ctoken", t, "crtoken", "复制这条信息" + t + "打开手机淘宝");
                JSONArray item = data.getJSONObject("detailImages").getJSONArray(sid);
                JSONArray sellers = data.getJSONArray("sellers");
                return obj("sid", sid, "item_detail", item == null ? new JSONArray() : item,
                        "images", w.get("smallImages"),
                        "seller", sellers.get((int) Long.remainderUnsigned(fnv(sid), sellers.size())));
            default:
                throw new NoSuchElementException("not found");
        }
    }

    private static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2)
            o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** 1-based page. */
    private static List<?> page(Stream<?> s, JSONObject p) {
        int size = p.getIntValue("size");
        return s.skip((p.getIntValue("page") - 1L) * size).limit(size).collect(Collectors.toList());
    }

    /** 64-bit FNV-1a. */
    private static long fnv(String s) {
        long h = 0xcbf29ce484222325L;
        for (byte b : s.getBytes(UTF_8))
            h = (h ^ (b & 0xff)) * 0x100000001b3L;
        return h;
    }
}
