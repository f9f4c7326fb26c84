// Stand-in for the app's backend: the in-memory state (loaded from seed.json on the class path) and small JSON helpers.
package com.mall.jsd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Store {
    private static final Pattern NOW = Pattern.compile("now([+-]\\d+)([dhm])");
    private static final Pattern IMG = Pattern.compile("(^|[,\"])/img/");

    public final String base;
    public final JsonObject opening;
    public final List<JsonObject> shops, factories, accounts, menus, menuSons, members, cars, carOrders, appointments,
            categories, brands, products, seckills, cart, collects, productOrders, coupons, shopMsgs, ads, addresses,
            scoreCates, scoreGoods, scoreOrders;
    public final JsonArray regions;
    /** Uploaded files by path ("/upload/1001.jpg"). */
    public final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 1000;

    Store(String base) {
        this.base = base;
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(
                Store.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        fix(seed);
        opening = seed.getAsJsonObject("opening");
        shops = list(seed, "shops");
        factories = list(seed, "factories");
        accounts = list(seed, "accounts");
        menus = list(seed, "menus");
        menuSons = list(seed, "menuSons");
        members = list(seed, "members");
        cars = list(seed, "cars");
        carOrders = list(seed, "carOrders");
        appointments = list(seed, "appointments");
        categories = list(seed, "categories");
        brands = list(seed, "brands");
        products = list(seed, "products");
        seckills = list(seed, "seckills");
        cart = list(seed, "cart");
        collects = list(seed, "collects");
        productOrders = list(seed, "productOrders");
        coupons = list(seed, "coupons");
        shopMsgs = list(seed, "shopMsgs");
        ads = list(seed, "ads");
        addresses = list(seed, "addresses");
        scoreCates = list(seed, "scoreCates");
        scoreGoods = list(seed, "scoreGoods");
        scoreOrders = list(seed, "scoreOrders");
        regions = seed.getAsJsonArray("regions");
    }

    private static List<JsonObject> list(JsonObject seed, String name) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    /** Turns "now-3d" into unix seconds and "/img/x.png" into a URL of this server, everywhere in the seed. */
    private JsonElement fix(JsonElement e) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            for (String k : new ArrayList<>(o.keySet())) {
                o.add(k, fix(o.get(k)));
            }
        } else if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                a.set(i, fix(a.get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            Matcher m = NOW.matcher(s);
            if (m.matches()) {
                long unit = m.group(2).equals("d") ? 86400 : m.group(2).equals("h") ? 3600 : 60;
                return new JsonPrimitive(now() + Long.parseLong(m.group(1)) * unit);
            }
            return new JsonPrimitive(IMG.matcher(s).replaceAll("$1" + Matcher.quoteReplacement(base) + "/img/"));
        }
        return e;
    }

    public synchronized int nextId() {
        return nextId++;
    }

    public String img(String name) {
        return base + "/img/" + name;
    }

    public String orderNum(String prefix, int id) {
        return prefix + new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date()) + id;
    }

    public JsonObject factory(String id) {
        return find(factories, "id", id);
    }

    public JsonObject account(String tel) {
        return find(accounts, "tel", tel);
    }

    public JsonObject carOrder(String id) {
        return find(carOrders, "id", id);
    }

    public JsonObject car(String factoryId, String carNumber) {
        for (JsonObject c : cars) {
            if (s(c, "factory_id").equals(factoryId) && s(c, "car_number").equals(carNumber)) {
                return c;
            }
        }
        return null;
    }

    public List<JsonObject> cartOf(String factoryId) {
        return all(cart, "factory_id", factoryId);
    }

    /** The spec (goods_typelist) with this gtId; its product is spec.product. */
    public JsonObject spec(String gtId) {
        for (JsonObject p : products) {
            for (JsonElement e : p.getAsJsonArray("specs")) {
                if (s(e.getAsJsonObject(), "gtId").equals(gtId)) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    public JsonObject productOfSpec(String gtId) {
        for (JsonObject p : products) {
            for (JsonElement e : p.getAsJsonArray("specs")) {
                if (s(e.getAsJsonObject(), "gtId").equals(gtId)) {
                    return p;
                }
            }
        }
        return null;
    }

    // ---- helpers shared by the Api classes (and usable by tests) ----

    public static JsonObject find(List<JsonObject> l, String key, Object value) {
        String v = String.valueOf(value);
        for (JsonObject o : l) {
            if (s(o, key).equals(v)) {
                return o;
            }
        }
        return null;
    }

    public static List<JsonObject> all(List<JsonObject> l, String key, Object value) {
        String v = String.valueOf(value);
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) {
            if (s(o, key).equals(v)) {
                r.add(o);
            }
        }
        return r;
    }

    public static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) {
            double d = e.getAsDouble();
            return d == Math.rint(d) && Math.abs(d) < 1e15 ? String.valueOf((long) d) : e.getAsString();
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double d(JsonObject o, String k) {
        String v = s(o, k);
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    public static long l(JsonObject o, String k) {
        return (long) d(o, k);
    }

    public static int i(JsonObject o, String k) {
        return (int) d(o, k);
    }

    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    public static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    public static String date(long sec) {
        return sec <= 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(sec * 1000));
    }

    /** obj("a", 1, "b", "x", "c", jsonArray) */
    public static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int n = 0; n + 1 < kv.length; n += 2) {
            o.add((String) kv[n], el(kv[n + 1]));
        }
        return o;
    }

    public static JsonElement el(Object v) {
        if (v == null) {
            return JsonNull.INSTANCE;
        } else if (v instanceof JsonElement) {
            return (JsonElement) v;
        } else if (v instanceof Number) {
            return new JsonPrimitive((Number) v);
        } else if (v instanceof Boolean) {
            return new JsonPrimitive((Boolean) v);
        }
        return new JsonPrimitive(v.toString());
    }

    public static JsonArray arr(List<? extends JsonElement> l) {
        JsonArray a = new JsonArray();
        for (JsonElement e : l) {
            a.add(e);
        }
        return a;
    }
}
