/*
 * Stand-in for the shop's HTTP API server at https://api.shop.example/api/v1 (see "## Shop API" in
 * /work/notes/SPEC.md). It is a small local server on 127.0.0.1 that answers the same POST form
 * requests with the same JSON envelope {"code":0,"msg":"ok","data":...}. The replies are computed
 * from a hand-written data file: system property shop.data, default stubs/shop-data.json relative
 * to the working directory.
 *
 * In tests: ShopApiServer s = ShopApiServer.start(0); System.setProperty("shop.api", s.url()); ... s.stop();
 *
 * To run it alone (from /work/main):
 *   javac -cp ~/.m2/repository/com/alibaba/fastjson/1.2.83/fastjson-1.2.83.jar -d /tmp/shopapi stubs/shop/api/ShopApiServer.java
 *   java -cp /tmp/shopapi:$HOME/.m2/repository/com/alibaba/fastjson/1.2.83/fastjson-1.2.83.jar shop.api.ShopApiServer 8089
 *   curl -d 'cid=1600&page=1&size=2' http://127.0.0.1:8089/api/v1/wares/list
 */
package shop.api;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/** Local HTTP stand-in for the shop API (https://api.shop.example/api/v1), backed by shop-data.json. */
public final class ShopApiServer {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String PREFIX = "/api/v1/";
    private static final String DEFAULT_DATA = "stubs/shop-data.json";

    /** WareBean fields copied from the data file into replies (data-only fields such as seller are left out). */
    private static final String[] WARE_FIELDS = {
        "sid", "sname", "simg", "mtype", "sprice", "syprice", "coupon", "sales", "fcode", "cid",
        "smallImages", "cllink", "sllink"
    };

    /** Wares/list "type" value that asks for the hot list (all wares by sales, descending). */
    private static final int TYPE_HOT = 14;

    private final HttpServer server;
    private final ExecutorService executor;

    // Data, read once at start and only read afterwards.
    private final JSONArray tags;
    private final List<JSONObject> wares = new ArrayList<JSONObject>();
    private final Map<String, JSONObject> waresBySid = new HashMap<String, JSONObject>();
    private final JSONArray banners;
    private final JSONArray sections;
    private final JSONArray guessLike;
    private final JSONArray sellers;

    private ShopApiServer(HttpServer server, ExecutorService executor, JSONObject data) {
        this.server = server;
        this.executor = executor;
        this.tags = array(data, "tags");
        JSONArray list = array(data, "wares");
        for (int i = 0; i < list.size(); i++) {
            JSONObject ware = list.getJSONObject(i);
            wares.add(ware);
            waresBySid.put(ware.getString("sid"), ware);
        }
        this.banners = array(data, "banners");
        this.sections = array(data, "sections");
        this.guessLike = array(data, "guessLike");
        this.sellers = array(data, "sellers");
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port), reading the data file named by shop.data. */
    public static ShopApiServer start(int port) {
        String path = System.getProperty("shop.data", DEFAULT_DATA);
        JSONObject data;
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            data = JSON.parseObject(new String(bytes, UTF8));
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read shop data " + new File(path).getAbsolutePath(), e);
        }
        if (data == null) {
            throw new IllegalStateException("empty shop data " + path);
        }
        HttpServer http;
        try {
            InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});
            http = HttpServer.create(new InetSocketAddress(loopback, port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException("cannot bind 127.0.0.1:" + port, e);
        }
        ExecutorService pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
            private int count;

            @Override
            public synchronized Thread newThread(Runnable r) {
                Thread t = new Thread(r, "shop-api-" + (++count));
                t.setDaemon(true);
                return t;
            }
        });
        final ShopApiServer shop = new ShopApiServer(http, pool, data);
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                shop.handle(exchange);
            }
        });
        http.start();
        return shop;
    }

    /** The bound port. */
    public int port() {
        return server.getAddress().getPort();
    }

    /** Base url to put in system property shop.api, e.g. http://127.0.0.1:8089 (no trailing slash). */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** Stops the server at once and ends its worker threads. */
    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Starts on args[0] (or a free port), prints the url and keeps running until killed. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        final ShopApiServer shop = start(port);
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                shop.stop();
            }
        }));
        System.out.println(shop.url());
        System.out.flush();
        // The HttpServer dispatcher thread is not a daemon, so the JVM keeps running.
    }

    // ---------------------------------------------------------------- request handling

    /** Thrown by endpoint code for an error reply (envelope code != 0, data null, HTTP 200). */
    private static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            if (!"POST".equalsIgnoreCase(method) && !"GET".equalsIgnoreCase(method)) {
                reply(exchange, 405, envelope(405, "method not allowed", null));
                return;
            }
            String path = exchange.getRequestURI().getPath();
            String endpoint = path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : null;
            if (endpoint == null || !isEndpoint(endpoint)) {
                reply(exchange, 404, envelope(404, "not found: " + path, null));
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(readAll(exchange.getRequestBody()), UTF8), params);
            Object data;
            try {
                data = dispatch(endpoint, params);
            } catch (ApiError e) {
                reply(exchange, 200, envelope(e.code, e.getMessage(), null));
                return;
            }
            reply(exchange, 200, envelope(0, "ok", data));
        } catch (RuntimeException e) {
            reply(exchange, 500, envelope(500, String.valueOf(e), null));
        } finally {
            exchange.close();
        }
    }

    private static boolean isEndpoint(String endpoint) {
        return "shops/searchTag".equals(endpoint)
                || "activitys/banners2".equals(endpoint)
                || "home/sections".equals(endpoint)
                || "wares/list".equals(endpoint)
                || "wares/guessLike".equals(endpoint)
                || "wares/detail".equals(endpoint)
                || "wares/link".equals(endpoint);
    }

    private Object dispatch(String endpoint, Map<String, String> params) throws ApiError {
        if ("shops/searchTag".equals(endpoint)) {
            return new JSONArray(new ArrayList<Object>(tags));
        } else if ("activitys/banners2".equals(endpoint)) {
            return bannerList(banners);
        } else if ("home/sections".equals(endpoint)) {
            return bannerList(sections);
        } else if ("wares/list".equals(endpoint)) {
            return wareList(params);
        } else if ("wares/guessLike".equals(endpoint)) {
            return guessLikeList(params);
        } else if ("wares/detail".equals(endpoint)) {
            return detail(params);
        } else {
            return link(params);
        }
    }

    // ---------------------------------------------------------------- endpoints

    /** BannerBean list; a btype 1 entry names a ware by "sid" and gets that ware's JSON string in "shops". */
    private JSONArray bannerList(JSONArray source) {
        JSONArray out = new JSONArray();
        for (int i = 0; i < source.size(); i++) {
            JSONObject in = source.getJSONObject(i);
            JSONObject b = new JSONObject(true);
            b.put("bid", in.getIntValue("bid"));
            b.put("btype", in.getIntValue("btype"));
            putIfPresent(b, in, "bname");
            putIfPresent(b, in, "pic");
            String sid = in.getString("sid");
            if (in.containsKey("links")) {
                b.put("links", in.getString("links"));
            } else if (sid != null) {
                b.put("links", sid);
            }
            if (in.containsKey("shops")) {
                b.put("shops", in.getString("shops"));
            } else if (sid != null && waresBySid.containsKey(sid)) {
                b.put("shops", JSON.toJSONString(wareOut(waresBySid.get(sid))));
            }
            out.add(b);
        }
        return out;
    }

    /** wares/list: cid filter (-1 or missing = all), type 14 = hot list by sales; 1-based page/size. */
    private JSONArray wareList(Map<String, String> params) throws ApiError {
        int type = intParam(params, "type", 0);
        int cid = intParam(params, "cid", -1);
        int page = intParam(params, "page", 1);
        int size = intParam(params, "size", 20);
        checkPage(page, size);
        List<JSONObject> selected = new ArrayList<JSONObject>();
        if (type == TYPE_HOT) {
            selected.addAll(wares);
            Collections.sort(selected, new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    return Integer.compare(b.getIntValue("sales"), a.getIntValue("sales"));
                }
            });
        } else {
            for (JSONObject ware : wares) {
                if (cid == -1 || ware.getIntValue("cid") == cid) {
                    selected.add(ware);
                }
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject ware : pageOf(selected, page, size)) {
            out.add(wareOut(ware));
        }
        return out;
    }

    /** wares/guessLike: the guessLike sids as GuessLikeBean, 1-based page/size. */
    private JSONArray guessLikeList(Map<String, String> params) throws ApiError {
        int page = intParam(params, "page", 1);
        int size = intParam(params, "size", 20);
        checkPage(page, size);
        List<JSONObject> selected = new ArrayList<JSONObject>();
        for (int i = 0; i < guessLike.size(); i++) {
            JSONObject ware = waresBySid.get(guessLike.getString(i));
            if (ware != null) {
                selected.add(ware);
            }
        }
        JSONArray out = new JSONArray();
        for (JSONObject ware : pageOf(selected, page, size)) {
            JSONObject g = new JSONObject(true);
            g.put("itemId", ware.getString("sid"));
            g.put("title", ware.getString("sname"));
            g.put("pic", ware.getString("simg"));
            g.put("price", ware.get("sprice"));
            g.put("couponAmount", ware.get("coupon"));
            g.put("sales", ware.getIntValue("sales"));
            g.put("userType", ware.getIntValue("mtype"));
            out.add(g);
        }
        return out;
    }

    /** wares/detail: DetailBean {sid, item_detail, images, seller}. */
    private JSONObject detail(Map<String, String> params) throws ApiError {
        JSONObject ware = wareFor(params);
        String sid = ware.getString("sid");
        JSONArray detailImages = ware.getJSONArray("detailImages");
        JSONArray itemDetail = new JSONArray();
        if (detailImages != null) {
            itemDetail.addAll(detailImages);
        }
        JSONArray images = new JSONArray();
        JSONArray small = ware.getJSONArray("smallImages");
        if (small != null) {
            images.addAll(small);
        }
        if (!itemDetail.isEmpty()) {
            // Extra large pictures derived from the sid, so images has more than one entry.
            images.add("http://img.shop.example/w/" + sid + "_big_1.jpg");
            images.add("http://img.shop.example/w/" + sid + "_big_2.jpg");
        }
        JSONObject d = new JSONObject(true);
        d.put("sid", sid);
        d.put("item_detail", itemDetail);
        d.put("images", images);
        JSONObject seller = sellerOf(ware);
        if (seller != null) {
            d.put("seller", seller);
        }
        return d;
    }

    /** wares/link: share links and token computed from the sid. */
    private JSONObject link(Map<String, String> params) throws ApiError {
        String sid = wareFor(params).getString("sid");
        String ctoken = "￥" + Long.toUnsignedString(fnv64(sid), 36) + "￥";
        JSONObject l = new JSONObject(true);
        l.put("sid", sid);
        l.put("crslink", "https://s.click.shop.example/c?sid=" + sid);
        l.put("crllink", "https://s.click.shop.example/l?sid=" + sid);
        l.put("ctoken", ctoken);
        l.put("crtoken", "复制这条信息" + ctoken + "打开手机淘宝");
        return l;
    }

    // ---------------------------------------------------------------- helpers

    private JSONObject wareFor(Map<String, String> params) throws ApiError {
        String sid = params.get("sid");
        if (sid == null || sid.isEmpty()) {
            throw new ApiError(400, "missing sid");
        }
        JSONObject ware = waresBySid.get(sid);
        if (ware == null) {
            throw new ApiError(404, "no ware " + sid);
        }
        return ware;
    }

    /** The ware's seller: index in field "seller" when valid, otherwise sid hash mod seller count. */
    private JSONObject sellerOf(JSONObject ware) {
        if (sellers.isEmpty()) {
            return null;
        }
        Integer index = ware.getInteger("seller");
        if (index == null || index < 0 || index >= sellers.size()) {
            index = (int) Long.remainderUnsigned(fnv64(ware.getString("sid")), sellers.size());
        }
        JSONObject in = sellers.getJSONObject(index);
        JSONObject s = new JSONObject(true);
        s.put("shopIcon", in.getString("shopIcon"));
        s.put("shopName", in.getString("shopName"));
        s.put("fans", in.getIntValue("fans"));
        JSONArray evals = new JSONArray();
        JSONArray inEvals = in.getJSONArray("evaluates");
        for (int i = 0; inEvals != null && i < inEvals.size(); i++) {
            JSONObject e = inEvals.getJSONObject(i);
            JSONObject o = new JSONObject(true);
            o.put("type", e.getString("type"));
            o.put("score", e.getString("score"));
            o.put("levelText", e.getString("levelText"));
            o.put("level", e.getString("level"));
            evals.add(o);
        }
        s.put("evaluates", evals);
        return s;
    }

    /** A fresh WareBean-shaped copy of a data ware. */
    private static JSONObject wareOut(JSONObject ware) {
        JSONObject w = new JSONObject(true);
        for (String field : WARE_FIELDS) {
            putIfPresent(w, ware, field);
        }
        return w;
    }

    private static void putIfPresent(JSONObject to, JSONObject from, String key) {
        Object value = from.get(key);
        if (value instanceof JSONArray) {
            value = new JSONArray(new ArrayList<Object>((JSONArray) value));
        }
        if (value != null) {
            to.put(key, value);
        }
    }

    private static <E> List<E> pageOf(List<E> all, int page, int size) {
        long from = (long) (page - 1) * size;
        if (from >= all.size()) {
            return Collections.emptyList();
        }
        int to = (int) Math.min(all.size(), from + size);
        return all.subList((int) from, to);
    }

    private static void checkPage(int page, int size) throws ApiError {
        if (page < 1) {
            throw new ApiError(400, "bad page " + page);
        }
        if (size < 1) {
            throw new ApiError(400, "bad size " + size);
        }
    }

    private static int intParam(Map<String, String> params, String name, int def) throws ApiError {
        String value = params.get(name);
        if (value == null || value.trim().isEmpty()) {
            return def;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, "bad " + name + ": " + value);
        }
    }

    /** 64-bit FNV-1a of the UTF-8 bytes: a fixed hash for tokens and seller picks. */
    private static long fnv64(String s) {
        long h = 0xcbf29ce484222325L;
        for (byte b : s.getBytes(UTF8)) {
            h ^= (b & 0xff);
            h *= 0x100000001b3L;
        }
        return h;
    }

    private static JSONArray array(JSONObject data, String key) {
        JSONArray a = data.getJSONArray(key);
        return a != null ? a : new JSONArray();
    }

    /** Adds application/x-www-form-urlencoded pairs (later sources override earlier ones). */
    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String envelope(int code, String msg, Object data) {
        Map<String, Object> env = new LinkedHashMap<String, Object>();
        env.put("code", code);
        env.put("msg", msg);
        env.put("data", data);
        return JSON.toJSONString(env, SerializerFeature.WriteMapNullValue,
                SerializerFeature.DisableCircularReferenceDetect);
    }

    private static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(UTF8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
