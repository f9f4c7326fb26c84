// Stand-in for the app's backend: the product mall (home, products, categories, favourites, flash sale, cart, orders,
// coupons, shop messages, addresses and the region list).
package com.mall.jsd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.mall.jsd.server.BackendServer.fail;
import static com.mall.jsd.server.BackendServer.ok;
import static com.mall.jsd.server.Store.*;

final class MallApi {
    private final Store st;

    MallApi(Store st) {
        this.st = st;
    }

    /** getProductForMenu also takes a brand id (BrandActivity opens SortSearchActivity with it); brand ids differ from category ids. */
    void routes(Map<String, BackendServer.Handler> m) {
        m.put("/member/getCarouselImgs", r -> ok("成功", s(find(st.shops, "id", r.need("shopId")), "carousel")));
        m.put("/member/getAdList", this::ads);
        m.put("/member/getHotProduct", r -> goods(r.need("shopId"), p -> i(p, "is_hot") == 1));
        m.put("/member/searchProduct", r -> {
            String k = r.opt("keyword", "");
            return goods(r.need("sId"), p -> s(p, "goods_name").contains(k) || s(p, "goods_brand").contains(k));
        });
        m.put("/member/getBrandList", this::brands);
        m.put("/member/getProductForMenu", r -> {
            String id = r.need("cateId");
            return goods(r.need("shopId"), p -> under(s(p, "cate_id"), id) || s(p, "brand_id").equals(id));
        });
        m.put("/member/searchCategoryProduct", r -> {
            String id = r.need("cId");
            return goods(r.need("sId"), p -> under(s(p, "cate_id"), id));
        });
        m.put("/member/getCategoryListNew", this::categories);
        m.put("/member/getProductInfo", this::productInfo);
        m.put("/member/collectProduct", this::collect);
        m.put("/member/getCollectProduct", this::collected);
        m.put("/member/getSeckillList", this::seckillList);
        m.put("/member/getSeckillgoods", this::seckillGoods);
        m.put("/member/addCart", this::addCart);
        m.put("/member/getCartList", this::cartList);
        m.put("/member/clearCart", this::clearCart);
        m.put("/member/creatProductOrders", this::createOrder);
        m.put("/member/getOrdersList", this::orders);
        m.put("/member/delShopOrder", this::cancelOrder);
        m.put("/member/confirmGoodsReceipt", this::receive);
        m.put("/member/getCouponList", this::couponList);
        m.put("/member/getShopMsgList", this::messages);
        m.put("/member/getAddress", this::addressList);
        m.put("/member/setDefaultAddress", this::setDefault);
        m.put("/member/delAddress", this::delAddress);
        m.put("/member/saveAddress", this::saveAddress);
        m.put("/member/getMapCode", r -> ok("成功", st.regions));
    }

    private JsonObject ads(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject o : all(st.ads, "shop_id", r.need("shopId"))) {
            a.add(obj("id", s(o, "id"), "site", i(o, "site"), "click_type", s(o, "click_type"), "is_click", i(o, "is_click"),
                    "img_url", s(o, "img_url"), "click_url", s(o, "click_url")));
        }
        return ok("成功", a);
    }

    // ---- products ----

    private static List<JsonObject> specs(JsonObject p) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : p.getAsJsonArray("specs")) {
            l.add(e.getAsJsonObject());
        }
        return l;
    }

    private static String range(List<JsonObject> specs, String key) {
        double lo = Double.MAX_VALUE, hi = 0;
        for (JsonObject s : specs) {
            lo = Math.min(lo, d(s, key));
            hi = Math.max(hi, d(s, key));
        }
        return specs.isEmpty() ? "0.00" : lo == hi ? money(lo) : money(lo) + "-" + money(hi);
    }

    private static int stock(List<JsonObject> specs) {
        int n = 0;
        for (JsonObject s : specs) {
            n += i(s, "goods_stock");
        }
        return n;
    }

    /** List row; goods_stock carries the number sold, which the list shows as "<n>已购". */
    private static JsonObject row(JsonObject p) {
        return obj("id", s(p, "id"), "goods_name", s(p, "goods_name"), "goods_stock", s(p, "sold"),
                "price_range", range(specs(p), "discount_price"), "goods_img", s(p, "goods_img"));
    }

    private JsonObject goods(String shopId, java.util.function.Predicate<JsonObject> which) {
        JsonArray a = new JsonArray();
        for (JsonObject p : all(st.products, "shop_id", shopId)) {
            if (which.test(p)) {
                a.add(row(p));
            }
        }
        return ok("成功", a);
    }

    private boolean under(String cateId, String ancestor) {
        for (JsonObject c = find(st.categories, "id", cateId); c != null; c = find(st.categories, "id", s(c, "parent"))) {
            if (s(c, "id").equals(ancestor)) {
                return true;
            }
        }
        return false;
    }

    private JsonObject brands(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject b : all(st.brands, "shop_id", r.need("shopId"))) {
            a.add(obj("id", s(b, "id"), "brand_name", s(b, "brand_name"), "brand_img", s(b, "brand_img")));
        }
        return ok("成功", a);
    }

    private JsonObject categories(BackendServer.Req r) {
        r.need("shopId");
        JsonArray one = new JsonArray(), two = new JsonArray();
        for (JsonObject c : all(st.categories, "parent", "0")) {
            one.add(obj("id", s(c, "id"), "name", s(c, "name")));
        }
        for (JsonObject c : all(st.categories, "parent", r.opt("sonId", "1"))) {
            JsonArray three = new JsonArray();
            for (JsonObject t : all(st.categories, "parent", s(c, "id"))) {
                three.add(obj("id", s(t, "id"), "name", s(t, "name"), "ico", s(t, "ico")));
            }
            two.add(obj("id", s(c, "id"), "name", s(c, "name"), "ico", s(c, "ico"), "parent", s(c, "parent"),
                    "classThree", three));
        }
        return ok("成功", obj("classOne", one, "classTwo", two));
    }

    /** Spec groups by spec type; sale = the flash-sale price that replaces discount_price, or null. */
    private static JsonArray specGroups(List<JsonObject> specs, String sale) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject s : specs) {
            groups.computeIfAbsent(s(s, "type"), k -> new JsonArray()).add(obj("gtId", s(s, "gtId"), "type", s(s, "type"),
                    "img", s(s, "img"), "unit", s(s, "unit"), "price", money(d(s, "price")),
                    "discount_price", sale != null ? sale : money(d(s, "discount_price")), "goods_stock", s(s, "goods_stock"),
                    "points", s(s, "points"), "units", s(s, "units"), "goods_box_num", i(s, "goods_box_num")));
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
            a.add(obj("type", e.getKey(), "size", e.getValue()));
        }
        return a;
    }

    private String isCollect(String fId, JsonObject p) {
        return find(all(st.collects, "factory_id", fId), "goods_id", s(p, "id")) != null ? "1" : "0";
    }

    private JsonObject productInfo(BackendServer.Req r) {
        JsonObject p = find(st.products, "id", r.need("gId"));
        if (p == null) {
            throw fail("商品不存在");
        }
        List<JsonObject> specs = specs(p);
        return ok("成功", obj("topImg", s(p, "top_imgs"), "id", s(p, "id"), "goods_img", s(p, "goods_img"),
                "goods_name", s(p, "goods_name"), "goods_stock", stock(specs), "price_range", range(specs, "price"),
                "price_range_discounts", range(specs, "discount_price"), "goods_brand", s(p, "goods_brand"),
                "goods_type", s(p, "goods_type"), "goods_imgtext", s(p, "goods_imgtext"),
                "is_collect", isCollect(r.opt("fId", ""), p), "goodsInfoList", specGroups(specs, null),
                "goods_points", i(p, "goods_points")));
    }

    /** A toggle: error 0 = now collected, error 2 = collection removed. */
    private JsonObject collect(BackendServer.Req r) {
        String fId = r.need("fId");
        JsonObject p = find(st.products, "id", r.need("gId"));
        if (p == null) {
            throw fail("商品不存在");
        }
        JsonObject c = find(all(st.collects, "factory_id", fId), "goods_id", s(p, "id"));
        if (c != null) {
            st.collects.remove(c);
            return obj("error", 2, "msg", "取消收藏成功", "data", "");
        }
        st.collects.add(obj("factory_id", fId, "goods_id", s(p, "id")));
        return ok("收藏成功", "");
    }

    private JsonObject collected(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject c : all(st.collects, "factory_id", r.need("fId"))) {
            JsonObject p = find(st.products, "id", s(c, "goods_id"));
            if (p != null) {
                a.add(row(p));
            }
        }
        return ok("成功", a);
    }

    // ---- flash sale ----

    private JsonObject seckillList(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject k : all(st.seckills, "shop_id", r.need("sId"))) {
            JsonObject s = st.spec(s(k, "gtId"));
            if (s == null || l(k, "end_time") < now()) {
                continue;
            }
            a.add(obj("goods_typelist_id", i(k, "gtId"), "goods_name", s(st.productOfSpec(s(k, "gtId")), "goods_name"),
                    "price", money(d(s, "price")), "discount_price", money(d(k, "discount_price")), "img", s(s, "img"),
                    "start_time", l(k, "start_time"), "end_time", l(k, "end_time"), "type", s(s, "type"), "unit", s(s, "unit")));
        }
        return obj("error", 0, "msg", "成功", "systemTime", now(), "data", a);
    }

    /** The sale of gtId, or without gtId the shop's first sale that has not ended. */
    private JsonObject seckillGoods(BackendServer.Req r) {
        JsonObject k = null;
        for (JsonObject o : all(st.seckills, "shop_id", r.need("sId"))) {
            if (r.get("gtId") != null ? s(o, "gtId").equals(r.get("gtId")) : k == null && l(o, "end_time") >= now()) {
                k = o;
            }
        }
        if (k == null) {
            throw fail("活动不存在");
        }
        JsonObject p = st.productOfSpec(s(k, "gtId")), s = st.spec(s(k, "gtId"));
        String sale = money(d(k, "discount_price"));
        return ok("成功", obj("goods_img", s(p, "goods_img"), "id", s(p, "id"), "goods_name", s(p, "goods_name"),
                "goods_stock", i(s, "goods_stock"), "price_range", money(d(s, "price")), "price_range_discounts", sale,
                "goods_brand", s(p, "goods_brand"), "goods_type", s(p, "goods_type"), "goods_imgtext", s(p, "goods_imgtext"),
                "start_time", l(k, "start_time"), "end_time", l(k, "end_time"), "system_time", now(),
                "is_collect", isCollect(r.opt("fId", ""), p), "goodsInfoList", specGroups(List.of(s), sale),
                "goods_points", i(p, "goods_points"), "goods_discount_max_points", i(k, "max_points")));
    }

    /** The running sale price of gtId, or null. */
    private JsonObject runningSale(String gtId) {
        for (JsonObject k : all(st.seckills, "gtId", gtId)) {
            if (l(k, "start_time") <= now() && l(k, "end_time") >= now()) {
                return k;
            }
        }
        return null;
    }

    // ---- cart ----

    private JsonObject addCart(BackendServer.Req r) {
        String fId = r.need("fId"), gtId = r.opt("gtId", "");
        JsonObject s = st.spec(gtId);
        if (s == null) {
            throw fail("请选择商品规格");
        }
        int num = Integer.parseInt(r.need("num"));
        JsonObject line = find(st.cartOf(fId), "goods_typelist_id", gtId);
        int have = line == null ? 0 : i(line, "num");
        if (num <= 0) {
            throw fail("请选择购买数量");
        }
        if (have + num > i(s, "goods_stock")) {
            throw fail("库存不足");
        }
        if (line == null) {
            st.cart.add(obj("id", st.nextId(), "factory_id", fId, "goods_id", s(st.productOfSpec(gtId), "id"),
                    "goods_typelist_id", gtId, "num", num, "addTime", now()));
        } else {
            line.addProperty("num", have + num);
        }
        return ok("加入购物车成功", "");
    }

    private JsonObject cartList(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject c : st.cartOf(r.need("fId"))) {
            JsonObject s = st.spec(s(c, "goods_typelist_id")), p = st.productOfSpec(s(c, "goods_typelist_id"));
            if (s == null) {
                continue;
            }
            a.add(obj("id", s(c, "id"), "num", i(c, "num"), "goods_box_num", i(s, "goods_box_num"), "goods_id", s(p, "id"),
                    "goods_typelist_id", s(s, "gtId"), "img", s(s, "img"), "goods_name", s(p, "goods_name"),
                    "price", money(d(s, "price")), "discount_price", money(d(s, "discount_price")), "type", s(s, "type"),
                    "unit", s(s, "unit"), "units", s(s, "units"), "points", s(s, "points"), "goods_stock", i(s, "goods_stock"),
                    "addTime", date(l(c, "addTime"))));
        }
        return ok("成功", a);
    }

    /** Without gtId empties the cart; with gtId ("12,15") removes those lines. */
    private JsonObject clearCart(BackendServer.Req r) {
        List<JsonObject> lines = st.cartOf(r.need("fId"));
        if (lines.isEmpty()) {
            throw fail("购物车是空的");
        }
        String ids = r.opt("gtId", "");
        List<String> chosen = Arrays.asList(ids.split(","));
        for (JsonObject c : lines) {
            if (ids.isEmpty() || chosen.contains(s(c, "goods_typelist_id"))) {
                st.cart.remove(c);
            }
        }
        return ok(ids.isEmpty() ? "清空成功" : "删除成功", "");
    }

    // ---- orders: status "1" to pay, "2" to ship, "3" to receive, "4" done, "5" cancelled ----

    private static List<JsonObject> lines(JsonElement data) {
        List<JsonObject> l = new ArrayList<>();
        if (data != null && data.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : data.getAsJsonObject().entrySet()) {
                l.add(e.getValue().getAsJsonObject());
            }
        } else if (data != null && data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                l.add(e.getAsJsonObject());
            }
        }
        return l;
    }

    /** Coupons of the shop by type: "1" usable, "2" used, "3" expired. */
    static List<JsonObject> coupons(Store st, String fId, String type) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject c : all(st.coupons, "factory_id", fId)) {
            boolean used = !s(c, "useorder_id").isEmpty(), over = l(c, "endTime") < now();
            if (type.equals("2") ? used : type.equals("3") ? !used && over : !used && !over) {
                l.add(c);
            }
        }
        return l;
    }

    /** Prices come from the goods (the flash-sale price for type "2"); coupons and points are spent, the cart lines removed. */
    private JsonObject createOrder(BackendServer.Req r) {
        String fId = r.need("fId");
        JsonObject f = st.factory(fId);
        if (f == null) {
            throw fail("门店不存在");
        }
        List<JsonObject> lines = lines(r.p.get("pData"));
        boolean fromCart = "2".equals(r.get("is_cart")), kill = "2".equals(r.get("type"));
        if (fromCart && st.cartOf(fId).isEmpty()) {
            throw fail("购物车是空的");
        }
        if (lines.isEmpty()) {
            throw fail("请选择要购买的商品");
        }
        JsonArray info = new JsonArray();
        double old = 0, price = 0, gain = 0;
        for (JsonObject l : lines) {
            String gtId = s(l, "goods_typelist_id");
            JsonObject s = st.spec(gtId), p = st.productOfSpec(gtId), sale = kill ? runningSale(gtId) : null;
            int num = i(l, "goods_num");
            if (s == null || num <= 0) {
                throw fail("商品信息有误");
            }
            if (i(s, "goods_stock") < num) {
                throw fail(s(p, "goods_name") + "库存不足");
            }
            double unit = sale != null ? d(sale, "discount_price") : d(s, "discount_price");
            old += d(s, "price") * num;
            price += unit * num;
            gain += i(s, "goods_box_num") == 0 ? 0 : d(s, "points") * num / i(s, "goods_box_num");
            info.add(obj("goods_id", s(p, "id"), "goods_typelist_id", gtId, "goods_name", s(p, "goods_name"),
                    "goods_img", s(s, "img"), "price", d(s, "price"), "discount_price", unit, "goods_num", num,
                    "goods_list_type", s(s, "type"), "goods_list_unit", s(s, "unit")));
        }
        double coupon = 0;
        List<JsonObject> used = new ArrayList<>();
        String couponIds = r.opt("coupon_id", "");
        if (!couponIds.isEmpty()) {
            List<JsonObject> usable = coupons(st, fId, "1");
            for (String id : couponIds.split(",")) {
                JsonObject c = find(usable, "id", id.trim());
                if (c == null) {
                    throw fail("抵扣券不可用");
                }
                coupon += d(c, "sum");
                used.add(c);
            }
        }
        int points = (int) Double.parseDouble(r.opt("use_points", "0"));
        if (points > i(f, "factory_points")) {
            throw fail("积分不足");
        }
        int id = st.nextId();
        String num = st.orderNum("P", id);
        for (JsonObject c : used) {
            c.addProperty("useorder_id", String.valueOf(id));
            c.addProperty("useTime", now());
        }
        f.addProperty("factory_points", i(f, "factory_points") - points);
        for (JsonElement e : info) {
            JsonObject it = e.getAsJsonObject(), s = st.spec(s(it, "goods_typelist_id"));
            s.addProperty("goods_stock", i(s, "goods_stock") - i(it, "goods_num"));
            JsonObject p = st.productOfSpec(s(it, "goods_typelist_id"));
            p.addProperty("sold", i(p, "sold") + i(it, "goods_num"));
            if (fromCart) {
                st.cart.remove(find(st.cartOf(fId), "goods_typelist_id", s(it, "goods_typelist_id")));
            }
        }
        st.productOrders.add(obj("id", id, "order_num", num, "factory_id", fId, "shop_id", r.opt("shop_id", s(f, "shop_id")),
                "take_name", r.opt("take_name", ""), "take_tel", r.opt("take_tel", ""), "take_address", r.opt("take_address", ""),
                "message", r.opt("message", "无"), "order_old_price", old, "order_price", Math.max(0, price - coupon),
                "status", "1", "addTime", now(), "use_points", points, "use_coupon", coupon,
                "points_rate", d(f, "points_rate"), "coupon_id", couponIds, "gainPoint", (int) gain, "type", kill ? "2" : "1",
                "goods_info", info));
        return ok("下单成功", obj("orderNum", num));
    }

    private JsonObject orders(BackendServer.Req r) {
        String tab = r.opt("tab", "0"), oId = r.get("oId");
        List<JsonObject> l = new ArrayList<>(all(st.productOrders, "factory_id", r.need("fId")));
        l.sort((x, y) -> Long.compare(l(y, "addTime"), l(x, "addTime")));
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            if (!tab.equals("0") && !s(o, "status").equals(tab)
                    || oId != null && !oId.equals(s(o, "id")) && !oId.equals(s(o, "order_num"))) {
                continue;
            }
            JsonArray goods = new JsonArray();
            for (JsonElement e : o.getAsJsonArray("goods_info")) {
                JsonObject g = e.getAsJsonObject();
                goods.add(obj("goods_id", s(g, "goods_id"), "goods_name", s(g, "goods_name"), "goods_img", s(g, "goods_img"),
                        "discount_price", money(d(g, "discount_price")), "price", money(d(g, "price")),
                        "goods_num", s(g, "goods_num"), "goods_list_type", s(g, "goods_list_type"),
                        "goods_list_unit", s(g, "goods_list_unit")));
            }
            a.add(obj("order_num", s(o, "order_num"), "take_name", s(o, "take_name"), "take_tel", s(o, "take_tel"),
                    "take_address", s(o, "take_address"), "message", s(o, "message"),
                    "order_old_price", money(d(o, "order_old_price")), "order_price", money(d(o, "order_price")),
                    "status", s(o, "status"), "addTime", date(l(o, "addTime")), "use_points", i(o, "use_points"),
                    "use_coupon", money(d(o, "use_coupon")), "points_rate", d(o, "points_rate"),
                    "coupon_id", s(o, "coupon_id"), "gainPoint", s(o, "gainPoint"), "goods_info", goods));
        }
        return ok("成功", a);
    }

    private JsonObject myOrder(BackendServer.Req r) {
        JsonObject o = find(all(st.productOrders, "factory_id", r.need("factoryId")), "order_num", r.need("orderNum"));
        if (o == null) {
            throw fail("订单不存在");
        }
        return o;
    }

    /** Cancels an unpaid order: points, coupons and stock go back. */
    private JsonObject cancelOrder(BackendServer.Req r) {
        JsonObject o = myOrder(r);
        if (!s(o, "status").equals("1")) {
            throw fail("该订单不能取消");
        }
        JsonObject f = st.factory(s(o, "factory_id"));
        f.addProperty("factory_points", i(f, "factory_points") + i(o, "use_points"));
        for (JsonObject c : all(st.coupons, "useorder_id", s(o, "id"))) {
            c.addProperty("useorder_id", "");
            c.addProperty("useTime", 0);
        }
        for (JsonElement e : o.getAsJsonArray("goods_info")) {
            JsonObject it = e.getAsJsonObject(), s = st.spec(s(it, "goods_typelist_id")), p = st.productOfSpec(s(it, "goods_typelist_id"));
            if (s != null) {
                s.addProperty("goods_stock", i(s, "goods_stock") + i(it, "goods_num"));
                p.addProperty("sold", i(p, "sold") - i(it, "goods_num"));
            }
        }
        o.addProperty("status", "5");
        return ok("订单已取消", "");
    }

    /** Received: the order is done and its points are credited. */
    private JsonObject receive(BackendServer.Req r) {
        JsonObject o = myOrder(r);
        if (!s(o, "status").equals("3")) {
            throw fail("该订单不能收货");
        }
        o.addProperty("status", "4");
        JsonObject f = st.factory(s(o, "factory_id"));
        f.addProperty("factory_points", i(f, "factory_points") + i(o, "gainPoint"));
        return ok("收货成功", "");
    }

    private JsonObject couponList(BackendServer.Req r) {
        String id = r.get("id");
        List<String> ids = id == null ? null : Arrays.asList(id.split(","));
        JsonArray a = new JsonArray();
        for (JsonObject c : coupons(st, r.need("fId"), r.opt("type", "1"))) {
            if (ids == null || ids.contains(s(c, "id"))) {
                a.add(obj("id", s(c, "id"), "sum", money(d(c, "sum")), "order_id", s(c, "order_id"),
                        "addTime", date(l(c, "addTime")), "endTime", date(l(c, "endTime")), "useorder_id", s(c, "useorder_id"),
                        "coupon_token", s(c, "coupon_token"), "useTime", date(l(c, "useTime"))));
            }
        }
        return ok("成功", a);
    }

    private JsonObject messages(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject m : all(st.shopMsgs, "factory_id", r.need("fId"))) {
            a.add(obj("id", s(m, "id"), "factory_id", s(m, "factory_id"), "order_id", s(m, "order_id"),
                    "coupon_hint", s(m, "coupon_hint"), "order_num", s(m, "order_num")));
        }
        return ok("成功", a);
    }

    // ---- addresses ----

    private static final String[] ADDRESS = {"name", "tel", "province", "province_code", "city", "city_code", "area",
            "area_code", "address"};

    private JsonObject addressList(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject o : all(st.addresses, "factory_id", r.need("fId"))) {
            JsonObject row = obj("id", s(o, "id"));
            for (String k : ADDRESS) {
                row.addProperty(k, s(o, k));
            }
            row.addProperty("flag", i(o, "flag"));
            a.add(row);
        }
        return ok("成功", a);
    }

    private JsonObject address(String fId, String id) {
        JsonObject o = find(all(st.addresses, "factory_id", fId), "id", id);
        if (o == null) {
            throw fail("地址不存在");
        }
        return o;
    }

    private void makeDefault(JsonObject o) {
        for (JsonObject a : all(st.addresses, "factory_id", s(o, "factory_id"))) {
            a.addProperty("flag", a == o ? 1 : 0);
        }
    }

    private JsonObject setDefault(BackendServer.Req r) {
        makeDefault(address(r.need("fId"), r.need("addrId")));
        return ok("设置成功", "");
    }

    private JsonObject delAddress(BackendServer.Req r) {
        String fId = r.need("fId");
        JsonObject o = address(fId, r.need("addrId"));
        st.addresses.remove(o);
        List<JsonObject> rest = all(st.addresses, "factory_id", fId);
        if (i(o, "flag") == 1 && !rest.isEmpty()) {
            makeDefault(rest.get(0));
        }
        return ok("删除成功", "");
    }

    /** id empty or "0": a new address; flag "1" makes it the default (so does being the first one). */
    private JsonObject saveAddress(BackendServer.Req r) {
        String fId = r.need("factory_id"), id = r.opt("id", "0");
        JsonObject o;
        if (id.equals("0") || id.equals("null")) {
            o = obj("id", st.nextId(), "factory_id", fId, "flag", 0);
            st.addresses.add(o);
        } else {
            o = address(fId, id);
        }
        for (String k : ADDRESS) {
            o.addProperty(k, r.need(k));
        }
        if ("1".equals(r.get("flag")) || all(st.addresses, "factory_id", fId).size() == 1) {
            makeDefault(o);
        }
        return ok("保存成功", "");
    }
}
