// Stand-in for the app's backend: accounts (opening image, login, register), staff, commission and the sales reports.
package com.mall.jsd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.mall.jsd.server.BackendServer.fail;
import static com.mall.jsd.server.BackendServer.ok;
import static com.mall.jsd.server.Store.*;

final class StaffApi {
    private final Store st;

    StaffApi(Store st) {
        this.st = st;
    }

    void routes(Map<String, BackendServer.Handler> m) {
        m.put("/member/openingImage", r -> ok("成功", st.opening));
        m.put("/member/loginMemberAll", this::login);
        m.put("/member/registerFactory", this::register);
        m.put("/member/getFactoryWorkerList", this::workers);
        m.put("/member/addFactoryWorker", this::addWorker);
        m.put("/member/updateWorkerInfo", this::updateWorker);
        m.put("/member/setCommissionRate", this::setRate);
        m.put("/member/getFactorySell", this::factorySell);
        m.put("/member/getWorkerOrder", this::workerOrder);
        m.put("/member/getWorkerPushMoneyList", this::pushList);
        m.put("/member/getWorkerPushMoney", this::pushOfWorker);
        m.put("/member/getWorkerPushMoneyInfo", this::pushInfo);
        m.put("/member/getTurnoverOfMonthDetails", this::turnover);
        m.put("/member/getSalesStatisticsList", this::salesStatistics);
    }

    private JsonObject login(BackendServer.Req r) {
        JsonObject a = st.account(r.need("tel"));
        if (a == null) {
            throw fail("账号不存在");
        }
        if (!s(a, "pwd").equals(r.need("pwd"))) {
            throw fail("密码错误");
        }
        if (i(a, "is_job") == 0) {
            throw fail("该账号已停用");
        }
        String fId = s(a, "factory_id");
        JsonObject f = st.factory(fId);
        JsonObject shop = find(st.shops, "id", s(f, "shop_id"));
        JsonObject addr = null;
        for (JsonObject o : all(st.addresses, "factory_id", fId)) {
            if (i(o, "flag") == 1) {
                addr = o;
            }
        }
        double coupons = 0;
        for (JsonObject c : MallApi.coupons(st, fId, "1")) {
            coupons += d(c, "sum");
        }
        int appoint = 0;
        for (JsonObject o : all(st.appointments, "factory_id", fId)) {
            appoint += i(o, "state") == 1 ? 1 : 0;
        }
        return ok("登录成功", obj("factory_id", fId, "shop_id", s(f, "shop_id"), "factory_tel", s(f, "factory_tel"),
                "factory_name", s(f, "factory_name"), "factory_img", s(f, "factory_img"),
                "factory_points", s(f, "factory_points"), "factory_area", s(f, "factory_area"),
                "take_address", addr == null ? s(f, "take_address")
                        : s(addr, "province") + s(addr, "city") + s(addr, "area") + s(addr, "address"),
                "take_tel", addr == null ? s(f, "take_tel") : s(addr, "tel"),
                "take_name", addr == null ? s(f, "take_name") : s(addr, "name"),
                "shop_area", s(shop, "shop_area"), "appointment_num", String.valueOf(appoint),
                "factory_son_id", s(a, "id"), "points_rate", s(f, "points_rate"), "user_points_rate", s(f, "user_points_rate"),
                "power", i(a, "power"), "cartNum", st.cartOf(fId).size(),
                "shopUnreadMsg", String.valueOf(all(st.shopMsgs, "factory_id", fId).size()),
                "coupon_sum", coupons == 0 ? "0" : money(coupons), "push_money", s(f, "push_money"),
                "payment_qr", s(f, "payment_qr")));
    }

    /** Registers a shop with its boss account (power 0). Params: factory_name, tel, pwd, optional factory_area. */
    private JsonObject register(BackendServer.Req r) {
        String name = r.need("factory_name"), tel = r.need("tel"), pwd = r.need("pwd");
        if (st.account(tel) != null) {
            throw fail("该手机号已注册");
        }
        int fId = st.nextId(), aId = st.nextId();
        JsonObject model = st.factories.get(0);
        st.factories.add(obj("id", fId, "shop_id", s(model, "shop_id"), "factory_name", name, "factory_tel", tel,
                "factory_img", st.img("gray.png"), "factory_points", 0, "factory_area", r.opt("factory_area", ""),
                "take_name", name, "take_tel", tel, "take_address", r.opt("factory_area", ""),
                "points_rate", s(model, "points_rate"), "user_points_rate", s(model, "user_points_rate"),
                "push_money", "0", "payment_qr", s(model, "payment_qr")));
        st.accounts.add(obj("id", aId, "factory_id", fId, "name", name, "tel", tel, "pwd", pwd, "power", 0,
                "ico", st.img("gray.png"), "is_job", 1));
        return ok("注册成功", obj("factory_id", String.valueOf(fId), "tel", tel));
    }

    private JsonObject workers(BackendServer.Req r) {
        String fId = r.need("factory_id");
        JsonArray a = new JsonArray();
        for (JsonObject w : all(st.accounts, "factory_id", fId)) {
            if (i(w, "power") == 0) {
                continue;
            }
            double push = 0;
            for (JsonObject o : paid(fId, null)) {
                push += s(o, "factory_son_id").equals(s(w, "id")) ? push(o) : 0;
            }
            a.add(obj("id", s(w, "id"), "name", s(w, "name"), "tel", s(w, "tel"), "ico", s(w, "ico"),
                    "push_money", money(push), "is_job", i(w, "is_job")));
        }
        return ok("成功", a);
    }

    /** id "0": a new worker; else edits that worker. */
    private JsonObject addWorker(BackendServer.Req r) {
        String fId = r.need("factory_id"), name = r.need("name"), tel = r.need("tel"), pwd = r.need("pwd");
        String id = r.opt("id", "0");
        JsonObject other = st.account(tel);
        if (id.equals("0")) {
            if (other != null) {
                throw fail("该手机号已存在");
            }
            st.accounts.add(obj("id", st.nextId(), "factory_id", fId, "name", name, "tel", tel, "pwd", pwd, "power", 1,
                    "ico", st.img("green.png"), "is_job", 1));
            return ok("添加成功", "");
        }
        JsonObject w = find(all(st.accounts, "factory_id", fId), "id", id);
        if (w == null) {
            throw fail("员工不存在");
        }
        if (other != null && other != w) {
            throw fail("该手机号已存在");
        }
        w.addProperty("name", name);
        w.addProperty("tel", tel);
        w.addProperty("pwd", pwd);
        return ok("修改成功", "");
    }

    private JsonObject updateWorker(BackendServer.Req r) {
        JsonObject w = find(all(st.accounts, "factory_id", r.need("fId")), "tel", r.need("tel"));
        if (w == null) {
            throw fail("员工不存在");
        }
        w.addProperty("is_job", Integer.parseInt(r.need("isJob")));
        return ok("操作成功", "");
    }

    private JsonObject setRate(BackendServer.Req r) {
        JsonObject f = st.factory(r.need("factoryId"));
        int rate;
        try {
            rate = Integer.parseInt(r.need("rate"));
        } catch (NumberFormatException e) {
            rate = 0;
        }
        if (f == null || rate < 1 || rate > 100) {
            throw fail(f == null ? "门店不存在" : "请输入1-100之间的整数");
        }
        f.addProperty("push_money", String.valueOf(rate));
        return ok("设置成功", String.valueOf(rate));
    }

    // ---- reports over the paid car orders ----

    /** Paid car orders (status 2 or 3) of the shop whose pay_time is in the period "d", "m" or "<start>,<end>". */
    List<JsonObject> paid(String fId, String type) {
        long from = Long.MIN_VALUE, to = Long.MAX_VALUE;
        ZoneId z = ZoneId.systemDefault();
        LocalDate today = LocalDate.now(z);
        if ("d".equals(type)) {
            from = today.atStartOfDay(z).toEpochSecond();
            to = today.plusDays(1).atStartOfDay(z).toEpochSecond() - 1;
        } else if ("m".equals(type)) {
            from = today.withDayOfMonth(1).atStartOfDay(z).toEpochSecond();
            to = today.withDayOfMonth(1).plusMonths(1).atStartOfDay(z).toEpochSecond() - 1;
        } else if (type != null && type.contains(",")) {
            String[] p = type.split(",");
            from = sec(Long.parseLong(p[0].trim()));
            to = sec(Long.parseLong(p[1].trim()));
        }
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : all(st.carOrders, "factory_id", fId)) {
            int status = i(o, "status");
            if ((status == 2 || status == 3) && l(o, "pay_time") >= from && l(o, "pay_time") <= to) {
                l.add(o);
            }
        }
        return l;
    }

    /** Seconds from seconds or milliseconds. */
    static long sec(long t) {
        return t > 100000000000L ? t / 1000 : t;
    }

    static double push(JsonObject o) {
        return d(o, "discount_price") * d(o, "push_rate") / 100;
    }

    /** Share of the order's (discounted) price that falls on one item line. */
    static double share(JsonObject o, JsonObject item) {
        double total = d(o, "total_price");
        return total == 0 ? 0 : d(item, "price") * d(item, "num") * d(o, "discount_price") / total;
    }

    private double cost(JsonObject item) {
        JsonObject son = find(st.menuSons, "id", s(item, "menu_son_id"));
        return son == null ? 0 : d(son, "buy_price") * d(item, "num");
    }

    private double gross(JsonObject o) {
        double g = d(o, "discount_price") - push(o);
        for (JsonElement e : o.getAsJsonArray("items")) {
            g -= cost(e.getAsJsonObject());
        }
        return g;
    }

    private String workerName(String id) {
        return s(find(st.accounts, "id", id), "name");
    }

    private Map<String, List<JsonObject>> byWorker(List<JsonObject> orders) {
        Map<String, List<JsonObject>> m = new LinkedHashMap<>();
        for (JsonObject o : orders) {
            m.computeIfAbsent(s(o, "factory_son_id"), k -> new ArrayList<>()).add(o);
        }
        return m;
    }

    private JsonObject factorySell(BackendServer.Req r) {
        List<JsonObject> orders = paid(r.need("factoryId"), r.get("type"));
        double sum = 0, gross = 0;
        List<JsonObject> rank = new ArrayList<>();
        for (Map.Entry<String, List<JsonObject>> e : byWorker(orders).entrySet()) {
            double ws = 0, wg = 0;
            for (JsonObject o : e.getValue()) {
                ws += d(o, "discount_price");
                wg += gross(o);
            }
            sum += ws;
            gross += wg;
            rank.add(obj("sumPrice", money(ws), "countOrder", String.valueOf(e.getValue().size()),
                    "name", workerName(e.getKey()), "factory_son_id", Integer.parseInt(e.getKey()), "grossMatgin", money(wg)));
        }
        rank.sort((a, b) -> Double.compare(d(b, "sumPrice"), d(a, "sumPrice")));
        return ok("成功", obj("discountPrice", money(sum), "grossMayginCount", money(gross),
                "dNum", String.valueOf(orders.size()), "orderRank", arr(rank)));
    }

    private List<JsonObject> ofWorker(BackendServer.Req r) {
        String w = r.need("workerId");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : paid(r.need("factoryId"), r.get("type"))) {
            if (s(o, "factory_son_id").equals(w)) {
                l.add(o);
            }
        }
        return l;
    }

    private JsonObject workerOrder(BackendServer.Req r) {
        List<JsonObject> orders = ofWorker(r);
        double sum = 0;
        JsonArray a = new JsonArray();
        for (JsonObject o : orders) {
            sum += d(o, "discount_price");
            a.add(obj("orderId", s(o, "id"), "car_number", s(o, "car_number"),
                    "discount_price", money(d(o, "discount_price")), "pay_time", l(o, "pay_time")));
        }
        return ok("成功", obj("discountPriceSum", money(sum), "orderNum", String.valueOf(orders.size()), "orderRank", a));
    }

    private JsonObject pushList(BackendServer.Req r) {
        List<JsonObject> orders = paid(r.need("factoryId"), r.get("type"));
        double all = 0;
        JsonArray a = new JsonArray();
        for (Map.Entry<String, List<JsonObject>> e : byWorker(orders).entrySet()) {
            double price = 0, push = 0;
            for (JsonObject o : e.getValue()) {
                price += d(o, "discount_price");
                push += push(o);
            }
            all += push;
            a.add(obj("factory_worker_id", e.getKey(), "countOrder", String.valueOf(e.getValue().size()),
                    "factory_worker_name", workerName(e.getKey()), "countPrice", money(price),
                    "countRemunerationPrice", money(push)));
        }
        return ok("成功", obj("countRPriceAll", money(all), "countOrderAll", String.valueOf(orders.size()), "listInfo", a));
    }

    private JsonObject pushOfWorker(BackendServer.Req r) {
        List<JsonObject> orders = ofWorker(r);
        double sum = 0, push = 0;
        JsonArray a = new JsonArray();
        for (JsonObject o : orders) {
            sum += d(o, "discount_price");
            push += push(o);
            a.add(obj("orderId", s(o, "id"), "car_number", s(o, "car_number"), "pushPrice", money(push(o)),
                    "pay_time", l(o, "pay_time")));
        }
        return ok("成功", obj("discountPriceSum", money(sum), "name", workerName(r.need("workerId")),
                "pushPrice", money(push), "orderList", a));
    }

    private JsonObject pushInfo(BackendServer.Req r) {
        JsonObject o = st.carOrder(r.need("orderId"));
        if (o == null) {
            throw fail("订单不存在");
        }
        JsonArray a = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            double part = share(o, e.getAsJsonObject());
            a.add(obj("name", s(e.getAsJsonObject(), "name"), "discount_price", money(part),
                    "pushPrice", money(part * d(o, "push_rate") / 100)));
        }
        return ok("成功", obj("car_number", s(o, "car_number"), "pushPrice", money(push(o)), "list", a));
    }

    private JsonObject turnover(BackendServer.Req r) {
        int y = Integer.parseInt(r.need("Y")), mo = Integer.parseInt(r.need("M"));
        ZoneId z = ZoneId.systemDefault();
        LocalDate first = LocalDate.of(y, mo, 1);
        String period = first.atStartOfDay(z).toEpochSecond() + "," + (first.plusMonths(1).atStartOfDay(z).toEpochSecond() - 1);
        TreeMap<Integer, Double> days = new TreeMap<>();
        double sum = 0;
        for (JsonObject o : paid(r.need("factoryId"), period)) {
            int day = java.time.Instant.ofEpochSecond(l(o, "pay_time")).atZone(z).getDayOfMonth();
            days.merge(day, d(o, "discount_price"), Double::sum);
            sum += d(o, "discount_price");
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<Integer, Double> e : days.entrySet()) {
            a.add(obj("year", y, "month", mo, "day", e.getKey(), "price", money(e.getValue())));
        }
        return ok("成功", obj("MonthCount", money(sum), "DayCountList", a));
    }

    /** Per service item over the paid orders: count, cost (进价), takings (售价), commission and gross margin. */
    private JsonObject salesStatistics(BackendServer.Req r) {
        Map<String, double[]> rows = new LinkedHashMap<>();
        Map<String, String> names = new LinkedHashMap<>();
        double gross = 0;
        for (JsonObject o : paid(r.need("factoryId"), r.get("type"))) {
            for (JsonElement e : o.getAsJsonArray("items")) {
                JsonObject it = e.getAsJsonObject();
                String key = s(it, "menu_son_id").equals("0") ? "c:" + s(it, "name") : s(it, "menu_son_id");
                names.put(key, s(it, "name"));
                double part = share(o, it), push = part * d(o, "push_rate") / 100;
                double g = part - push - cost(it);
                double[] v = rows.computeIfAbsent(key, k -> new double[5]);
                v[0] += d(it, "num");
                v[1] += cost(it);
                v[2] += part;
                v[3] += push;
                v[4] += g;
                gross += g;
            }
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, double[]> e : rows.entrySet()) {
            double[] v = e.getValue();
            a.add(obj("name", names.get(e.getKey()), "num", String.valueOf((int) v[0]), "price", money(v[1]),
                    "discount", money(v[2]), "push_money", money(v[3]), "groos_price", money(v[4])));
        }
        return ok("成功", obj("groosPrice", money(gross), "menuOrderList", a));
    }
}
