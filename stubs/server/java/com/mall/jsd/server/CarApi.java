// Stand-in for the app's backend: car service (service menus and stock, car orders in the shop, payment, pick-up,
// history), members and cars, reminders and appointments.
package com.mall.jsd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static com.mall.jsd.server.BackendServer.fail;
import static com.mall.jsd.server.BackendServer.ok;
import static com.mall.jsd.server.Store.*;

final class CarApi {
    private final Store st;
    private final Random random = new Random();

    CarApi(Store st) {
        this.st = st;
    }

    void routes(Map<String, BackendServer.Handler> m) {
        m.put("/member/getCarMenuList", this::menuList);
        m.put("/member/getCarMenuSonList", this::sonList);
        m.put("/member/addOrAlterCarMenuTwo", this::saveSon);
        m.put("/member/delCarMenuSon", this::delSon);
        m.put("/member/createCarOrder", this::createOrder);
        m.put("/member/upDateOrderInfo", this::orderItems);
        m.put("/member/upDataOrderSubmit", this::submitItems);
        m.put("/member/getCarInfo", this::carInfo);
        m.put("/member/discountsOrderInfo", this::discount);
        m.put("/member/payOrderInfo", this::pay);
        m.put("/member/pickUpTheCar", this::pickUp);
        m.put("/member/inShopCarList", this::inShop);
        m.put("/member/historyShopCarList", this::history);
        m.put("/member/getUnpaidList", this::unpaid);
        m.put("/member/getOrderListInfo", this::orderDetail);
        m.put("/member/getOrderList", this::carOrders);
        m.put("/member/getFactoryMemberList", this::memberList);
        m.put("/member/getCarNumberOnTel", this::carsOfTel);
        m.put("/member/updateCarMember", this::updateMember);
        m.put("/member/getCarOwnerOfNumber", this::carOwner);
        m.put("/member/creatCarOwnerInfo", this::saveCarOwner);
        m.put("/member/getRemindList", this::reminders);
        m.put("/member/getAppointmentNewList", this::appointments);
        m.put("/member/getAppointmentEdit", this::editAppointment);
    }

    // ---- service menus ----

    private JsonObject menuList(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject m : st.menus) {
            a.add(obj("id", i(m, "id"), "menu_name", s(m, "menu_name")));
        }
        return ok("成功", a);
    }

    private JsonObject sonList(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject o : all(all(st.menuSons, "factory_id", r.need("fId")), "car_menu_id", r.need("mId"))) {
            double sell = d(o, "menu_price"), buy = d(o, "buy_price"), push = d(o, "push_money");
            a.add(obj("id", i(o, "id"), "menu_son_name", s(o, "menu_son_name"), "menu_price", money(sell),
                    "car_menu_id", s(o, "car_menu_id"), "ico", s(o, "ico"), "buy_price", money(buy),
                    "push_money", money(push), "profit_price", money(sell - buy - push), "stock", s(o, "stock")));
        }
        return ok("成功", a);
    }

    /** id "0": a new service item; else edits that item. */
    private JsonObject saveSon(BackendServer.Req r) {
        String fId = r.need("factory_id"), menuId = r.need("car_menu_id");
        if (find(st.menus, "id", menuId) == null) {
            throw fail("项目种类不存在");
        }
        JsonObject o;
        String id = r.opt("id", "0");
        if (id.equals("0")) {
            o = obj("id", st.nextId(), "factory_id", fId, "ico", st.img("orange.png"));
            st.menuSons.add(o);
        } else if ((o = find(all(st.menuSons, "factory_id", fId), "id", id)) == null) {
            throw fail("项目不存在");
        }
        o.addProperty("car_menu_id", menuId);
        o.addProperty("menu_son_name", r.need("menu_son_name"));
        o.addProperty("buy_price", Double.parseDouble(r.need("buy_price")));
        o.addProperty("menu_price", Double.parseDouble(r.need("sell_price")));
        o.addProperty("push_money", Double.parseDouble(r.need("push_money")));
        o.addProperty("stock", Integer.parseInt(r.need("stock")));
        return ok(id.equals("0") ? "添加成功" : "修改成功", "");
    }

    private JsonObject delSon(BackendServer.Req r) {
        JsonObject o = find(all(st.menuSons, "factory_id", r.need("fId")), "id", r.need("id"));
        if (o == null) {
            throw fail("项目不存在");
        }
        st.menuSons.remove(o);
        return ok("删除成功", "");
    }

    // ---- car orders ----

    private JsonObject order(BackendServer.Req r) {
        JsonObject o = st.carOrder(r.need("orderId"));
        if (o == null) {
            throw fail("订单不存在");
        }
        return o;
    }

    /** The itemDataList {"0":{...},"1":{...}} (or an array) as item lines; takes the stock of the service items. */
    private JsonArray takeItems(JsonElement list) {
        List<JsonObject> lines = new ArrayList<>();
        if (list != null && list.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : list.getAsJsonObject().entrySet()) {
                lines.add(e.getValue().getAsJsonObject());
            }
        } else if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                lines.add(e.getAsJsonObject());
            }
        }
        if (lines.isEmpty()) {
            throw fail("请选择要服务的项目");
        }
        JsonArray items = new JsonArray();
        for (JsonObject l : lines) {
            JsonObject son = find(st.menuSons, "id", s(l, "menu_son_id"));
            if (son != null && i(son, "stock") < i(l, "num")) {
                throw fail(s(son, "menu_son_name") + "库存不足");
            }
            if (s(l, "name").isEmpty() || i(l, "num") <= 0) {
                throw fail("服务项目有误");
            }
            items.add(obj("name", s(l, "name"), "price", d(l, "price"), "num", i(l, "num"),
                    "menu_id", s(l, "menu_id"), "menu_son_id", s(l, "menu_son_id").isEmpty() ? "0" : s(l, "menu_son_id")));
        }
        moveStock(items, -1);
        return items;
    }

    private void moveStock(JsonArray items, int sign) {
        for (JsonElement e : items) {
            JsonObject son = find(st.menuSons, "id", s(e.getAsJsonObject(), "menu_son_id"));
            if (son != null) {
                son.addProperty("stock", i(son, "stock") + sign * i(e.getAsJsonObject(), "num"));
            }
        }
    }

    private static double total(JsonArray items) {
        double t = 0;
        for (JsonElement e : items) {
            t += d(e.getAsJsonObject(), "price") * d(e.getAsJsonObject(), "num");
        }
        return t;
    }

    private JsonObject createOrder(BackendServer.Req r) {
        String fId = r.need("factory_id"), number = r.need("car_number");
        JsonArray items = takeItems(r.p.get("itemDataList"));
        JsonObject car = st.car(fId, number);
        if (car == null) {
            car = obj("id", st.nextId(), "factory_id", fId, "member_id", r.opt("car_member_id", "0"), "car_number", number,
                    "car_brand", "", "car_brand_img", st.img("gray.png"), "car_type", "", "car_vin", "", "car_km", "",
                    "insure_company", "", "jqx_end_time", 0, "syx_end_time", 0, "nj_end_time", 0, "add_time", now());
            st.cars.add(car);
        }
        int id = st.nextId();
        double total = total(items);
        st.carOrders.add(obj("id", id, "order_num", st.orderNum("C", id), "factory_id", fId,
                "factory_son_id", r.opt("factory_son_id", ""), "car_member_id", s(car, "member_id"), "car_number", number,
                "items", items, "total_price", total, "discount_price", total, "status", 1, "add_time", now(),
                "pay_time", 0, "fetch_car_time", 0, "pay_type", "", "push_rate", 0,
                "code", String.format("%04d", random.nextInt(10000))));
        return ok("开单成功", obj("orderId", String.valueOf(id)));
    }

    private String menuName(String menuId) {
        return s(find(st.menus, "id", menuId), "menu_name");
    }

    private JsonObject orderItems(BackendServer.Req r) {
        JsonObject o = order(r);
        JsonArray a = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            a.add(obj("menu_id", s(it, "menu_id"), "name", s(it, "name"), "price", d(it, "price"),
                    "menu_son_id", i(it, "menu_son_id"), "menu_name", menuName(s(it, "menu_id")), "num", i(it, "num")));
        }
        return ok("成功", obj("car_number", s(o, "car_number"), "car_member_id", s(o, "car_member_id"),
                "factory_id", s(o, "factory_id"), "sonData", a));
    }

    private JsonObject submitItems(BackendServer.Req r) {
        JsonObject o = order(r);
        if (i(o, "status") != 1) {
            throw fail("订单已支付，不能修改");
        }
        JsonArray old = o.getAsJsonArray("items");
        moveStock(old, 1);
        JsonArray items;
        try {
            items = takeItems(r.p.get("itemDataList"));
        } catch (BackendServer.Fail f) {
            moveStock(old, -1);
            throw f;
        }
        o.add("items", items);
        o.addProperty("total_price", total(items));
        o.addProperty("discount_price", total(items));
        return ok("修改成功", "");
    }

    private JsonObject carInfo(BackendServer.Req r) {
        JsonObject o = r.get("orderId") == null ? null : st.carOrder(r.get("orderId"));
        if (o == null) {
            for (JsonObject c : all(st.carOrders, "car_number", r.need("carNumber"))) {
                o = c;
            }
        }
        if (o == null) {
            throw fail("订单不存在");
        }
        JsonObject car = st.car(s(o, "factory_id"), s(o, "car_number"));
        JsonObject member = find(st.members, "id", s(car, "member_id"));
        return ok("成功", obj("discount_price", money(d(o, "discount_price")), "member_phone", s(member, "member_phone"),
                "add_time", l(o, "add_time"), "car_brand_img", s(car, "car_brand_img"), "status", s(o, "status"),
                "car_km", s(car, "car_km")));
    }

    /** price = the amount taken off the order's list price. */
    private JsonObject discount(BackendServer.Req r) {
        JsonObject o = order(r);
        double cut = Double.parseDouble(r.need("price"));
        if (i(o, "status") != 1) {
            throw fail("订单已支付，不能优惠");
        }
        if (cut < 0 || cut > d(o, "total_price")) {
            throw fail("优惠金额不能大于订单金额");
        }
        o.addProperty("discount_price", d(o, "total_price") - cut);
        return ok("优惠成功", "");
    }

    /** payType 1-4 pays (the car stays until picked up; a charged-to-account order is then done); 5 charges it to account. */
    private JsonObject pay(BackendServer.Req r) {
        JsonObject o = order(r);
        int type = Integer.parseInt(r.need("payType")), status = i(o, "status");
        if (type < 1 || type > 5) {
            throw fail("支付方式有误");
        }
        if (status == 2 || status == 3) {
            throw fail("订单已支付");
        }
        if (type == 5) {
            if (status == 4) {
                throw fail("订单已挂账");
            }
            o.addProperty("status", 4);
            o.addProperty("fetch_car_time", now());
            o.addProperty("pay_type", "5");
            return ok("挂账成功", "");
        }
        o.addProperty("status", status == 4 ? 3 : 2);
        o.addProperty("pay_time", now());
        o.addProperty("pay_type", String.valueOf(type));
        o.addProperty("push_rate", d(st.factory(s(o, "factory_id")), "push_money"));
        return ok("支付成功", "");
    }

    /** code = the order's 4-digit pick-up code, or "-1" to hand the car back without it. */
    private JsonObject pickUp(BackendServer.Req r) {
        JsonObject o = order(r);
        if (i(o, "status") != 2) {
            throw fail(i(o, "status") == 1 ? "订单未支付" : "车辆已提走");
        }
        String code = r.need("code");
        if (!code.equals("-1") && !code.equals(s(o, "code"))) {
            throw fail("提车码错误");
        }
        o.addProperty("status", 3);
        o.addProperty("fetch_car_time", now());
        return ok("提车成功", "");
    }

    private static String comboNames(JsonObject o) {
        StringBuilder b = new StringBuilder();
        for (JsonElement e : o.getAsJsonArray("items")) {
            b.append(b.length() > 0 ? "," : "").append(s(e.getAsJsonObject(), "name"));
        }
        return b.toString();
    }

    private String brandImg(JsonObject o) {
        return s(st.car(s(o, "factory_id"), s(o, "car_number")), "car_brand_img");
    }

    /** Cars in the shop (orders 1 pending / 2 paid), grouped by the category of their first item. */
    private JsonObject inShop(BackendServer.Req r) {
        Map<String, JsonArray> groups = new LinkedHashMap<>();
        for (JsonObject m : st.menus) {
            groups.put(s(m, "id"), new JsonArray());
        }
        for (JsonObject o : all(st.carOrders, "factory_id", r.need("fId"))) {
            if (i(o, "status") != 1 && i(o, "status") != 2) {
                continue;
            }
            JsonArray items = o.getAsJsonArray("items");
            String menuId = items.size() == 0 ? "" : s(items.get(0).getAsJsonObject(), "menu_id");
            groups.computeIfAbsent(menuId, k -> new JsonArray()).add(obj("orderId", s(o, "id"), "status", i(o, "status"),
                    "car_number", s(o, "car_number"), "menuId", menuId, "menu_name", comboNames(o), "car_brand_img", brandImg(o)));
        }
        JsonArray a = new JsonArray();
        for (Map.Entry<String, JsonArray> e : groups.entrySet()) {
            if (e.getValue().size() > 0) {
                String name = menuName(e.getKey());
                a.add(obj("name", name.isEmpty() ? "其他" : name, "submenu", e.getValue()));
            }
        }
        return ok("成功", a);
    }

    private JsonArray outRows(List<JsonObject> orders) {
        orders.sort((x, y) -> Long.compare(l(y, "fetch_car_time"), l(x, "fetch_car_time")));
        JsonArray a = new JsonArray();
        for (JsonObject o : orders) {
            a.add(obj("id", s(o, "id"), "car_number", s(o, "car_number"), "fetch_car_time", l(o, "fetch_car_time"),
                    "discount_price", money(d(o, "discount_price")), "car_brand_img", brandImg(o), "order_num", s(o, "order_num")));
        }
        return a;
    }

    /** Finished orders (status 3); a worker (power 1) sees only his own. */
    private JsonObject history(BackendServer.Req r) {
        String search = r.opt("search", "");
        boolean own = "1".equals(r.get("power"));
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : all(st.carOrders, "factory_id", r.need("fId"))) {
            if (i(o, "status") == 3 && s(o, "car_number").contains(search)
                    && (!own || s(o, "factory_son_id").equals(r.get("factory_son_id")))) {
                l.add(o);
            }
        }
        return ok("成功", outRows(l));
    }

    /** Orders charged to account (status 4). */
    private JsonObject unpaid(BackendServer.Req r) {
        return ok("成功", outRows(all(all(st.carOrders, "factory_id", r.need("fId")), "status", "4")));
    }

    private JsonObject orderDetail(BackendServer.Req r) {
        JsonObject o = order(r);
        JsonObject car = st.car(s(o, "factory_id"), s(o, "car_number"));
        JsonObject member = find(st.members, "id", s(car, "member_id"));
        JsonArray a = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("items")) {
            JsonObject it = e.getAsJsonObject();
            a.add(obj("comboName", s(it, "name"), "price", money(d(it, "price")), "num", s(it, "num")));
        }
        return ok("成功", obj("orderId", s(o, "id"), "orderNum", s(o, "order_num"), "car_number", s(o, "car_number"),
                "car_brand_img", s(car, "car_brand_img"), "car_km", s(car, "car_km"), "add_time", l(o, "add_time"),
                "status", i(o, "status"), "discount_price", money(d(o, "discount_price")),
                "carOwnerName", s(member, "member_name"), "carOwnerTel", s(member, "member_phone"),
                "workerName", s(find(st.accounts, "id", s(o, "factory_son_id")), "name"), "order_son_list", a));
    }

    private static boolean isPaid(JsonObject o) {
        return i(o, "status") == 2 || i(o, "status") == 3;
    }

    /** All orders of one car; factoryTel carries the owner's phone, which both screens show as the phone to call. */
    private JsonObject carOrders(BackendServer.Req r) {
        String fId = r.need("factoryId"), number = r.need("carNumber");
        JsonObject car = st.car(fId, number);
        if (car == null) {
            throw fail("没有该车辆信息");
        }
        JsonObject member = find(st.members, "id", s(car, "member_id"));
        List<JsonObject> orders = all(all(st.carOrders, "factory_id", fId), "car_number", number);
        orders.sort((x, y) -> Long.compare(l(y, "add_time"), l(x, "add_time")));
        double count = 0;
        JsonArray a = new JsonArray();
        for (JsonObject o : orders) {
            count += isPaid(o) ? d(o, "discount_price") : 0;
            a.add(obj("orderId", s(o, "id"), "car_number", number, "add_time", l(o, "add_time"),
                    "discount_price", money(d(o, "discount_price")), "car_brand_img", s(car, "car_brand_img"),
                    "comboNames", comboNames(o)));
        }
        JsonArray carList = new JsonArray();
        for (JsonObject c : member == null ? List.of(car) : all(all(st.cars, "factory_id", fId), "member_id", s(member, "id"))) {
            carList.add(obj("car_number", s(c, "car_number"), "car_brand_img", s(c, "car_brand_img"), "car_type", s(c, "car_type")));
        }
        return ok("成功", obj("factoryTel", s(member, "member_phone"), "carBrandImg", s(car, "car_brand_img"),
                "carNumber", number, "countPrice", money(count), "memberName", s(member, "member_name"),
                "lastTime", orders.isEmpty() ? l(car, "add_time") : l(orders.get(0), "add_time"),
                "carMemberInfo", obj("addTime", member == null ? l(car, "add_time") : l(member, "add_time"), "carList", carList),
                "orderList", a));
    }

    // ---- members and cars ----

    /** One row per car of the shop; key "all" or a part of the owner's name, phone or the car number. */
    private JsonObject memberList(BackendServer.Req r) {
        String key = r.need("key"), fId = r.need("factoryId");
        List<JsonObject> cars = new ArrayList<>(all(st.cars, "factory_id", fId));
        cars.sort((x, y) -> Long.compare(l(y, "add_time"), l(x, "add_time")));
        JsonArray a = new JsonArray();
        for (JsonObject c : cars) {
            JsonObject m = find(st.members, "id", s(c, "member_id"));
            if (!key.equals("all") && !s(c, "car_number").contains(key) && !s(m, "member_name").contains(key)
                    && !s(m, "member_phone").contains(key)) {
                continue;
            }
            double money = 0;
            for (JsonObject o : all(all(st.carOrders, "factory_id", fId), "car_number", s(c, "car_number"))) {
                money += isPaid(o) ? d(o, "discount_price") : 0;
            }
            a.add(obj("memberId", m == null ? "" : s(m, "id"), "member_name", s(m, "member_name"),
                    "member_phone", s(m, "member_phone"), "car_number", s(c, "car_number"), "car_brand_img", s(c, "car_brand_img"),
                    "car_km", s(c, "car_km"), "car_vin", s(c, "car_vin"), "CountMoney", money(money), "add_time", l(c, "add_time")));
        }
        return ok("成功", a);
    }

    private JsonObject carsOfTel(BackendServer.Req r) {
        String fId = r.need("factoryId");
        JsonObject m = find(all(st.members, "factory_id", fId), "member_phone", r.need("tel"));
        JsonArray a = new JsonArray();
        for (JsonObject c : m == null ? List.<JsonObject>of() : all(all(st.cars, "factory_id", fId), "member_id", s(m, "id"))) {
            a.add(obj("car_number", s(c, "car_number")));
        }
        return ok("成功", a);
    }

    private JsonObject updateMember(BackendServer.Req r) {
        JsonObject m = find(all(st.members, "factory_id", r.need("factoryId")), "id", r.need("mId"));
        if (m == null) {
            throw fail("会员不存在");
        }
        m.addProperty("member_name", r.need("name"));
        m.addProperty("member_phone", r.need("tel"));
        return ok("修改成功", "");
    }

    private JsonObject carOwner(BackendServer.Req r) {
        JsonObject c = st.car(r.need("factoryId"), r.need("carNumber"));
        if (c == null) {
            throw fail("没有该车辆信息");
        }
        JsonObject m = find(st.members, "id", s(c, "member_id"));
        return ok("成功", obj("member_name", s(m, "member_name"), "member_phone", s(m, "member_phone"),
                "car_brand", s(c, "car_brand"), "car_type", s(c, "car_type"), "car_vin", s(c, "car_vin"),
                "car_brand_img", s(c, "car_brand_img"), "car_km", s(c, "car_km"), "insure_company", s(c, "insure_company"),
                "jqx_end_time", l(c, "jqx_end_time"), "syx_end_time", l(c, "syx_end_time"), "nj_end_time", l(c, "nj_end_time")));
    }

    /** Creates or updates the car's record and its owner (found by phone, else added). */
    private JsonObject saveCarOwner(BackendServer.Req r) {
        String fId = r.need("factory_id"), number = r.need("car_number");
        JsonObject c = st.car(fId, number);
        if (c == null) {
            c = obj("id", st.nextId(), "factory_id", fId, "member_id", "0", "car_number", number, "add_time", now());
            st.cars.add(c);
        }
        String tel = r.opt("member_tel", "");
        if (!tel.isEmpty() && !tel.equals("null")) {
            JsonObject m = find(all(st.members, "factory_id", fId), "member_phone", tel);
            if (m == null) {
                m = obj("id", st.nextId(), "factory_id", fId, "member_name", "", "member_phone", tel, "add_time", now());
                st.members.add(m);
            }
            if (!r.opt("member_name", "null").equals("null")) {
                m.addProperty("member_name", r.get("member_name"));
            }
            c.addProperty("member_id", s(m, "id"));
        }
        for (String k : new String[]{"car_brand", "car_brand_img", "car_type", "car_vin", "car_km", "insure_company"}) {
            if (!r.opt(k, "null").equals("null")) {
                c.addProperty(k, r.get(k));
            }
        }
        for (String k : new String[]{"jqx_end_time", "syx_end_time", "nj_end_time"}) {
            if (r.get(k) != null) {
                c.addProperty(k, StaffApi.sec(Long.parseLong(r.opt(k, "0"))));
            }
        }
        return ok("保存成功", obj("car_member_id", s(c, "member_id")));
    }

    /** Cars whose compulsory insurance (tab 1), commercial insurance (2) or inspection (3) ends within 30 days or has ended. */
    private JsonObject reminders(BackendServer.Req r) {
        String tab = r.opt("tab", "0");
        String[] keys = tab.equals("1") ? new String[]{"jqx_end_time"} : tab.equals("2") ? new String[]{"syx_end_time"}
                : tab.equals("3") ? new String[]{"nj_end_time"} : new String[]{"jqx_end_time", "syx_end_time", "nj_end_time"};
        long limit = now() + 30 * 86400L;
        JsonArray a = new JsonArray();
        for (JsonObject c : all(st.cars, "factory_id", r.need("factoryId"))) {
            boolean due = false;
            for (String k : keys) {
                due |= l(c, k) > 0 && l(c, k) <= limit;
            }
            if (due) {
                a.add(obj("id", s(c, "id"), "member_phone", s(find(st.members, "id", s(c, "member_id")), "member_phone"),
                        "car_number", s(c, "car_number"), "jqx_end_time", l(c, "jqx_end_time"),
                        "syx_end_time", l(c, "syx_end_time"), "nj_end_time", l(c, "nj_end_time")));
            }
        }
        return ok("成功", a);
    }

    // ---- appointments: state 1 pending, 2 accepted, 3 rejected, 4 expired ----

    private JsonObject appointments(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject o : all(all(st.appointments, "factory_id", r.need("fId")), "state", r.need("type"))) {
            a.add(obj("order_id", s(o, "order_id"), "car_brand_img", s(o, "car_brand_img"), "car_number", s(o, "car_number"),
                    "member_phone", s(o, "member_phone"), "serve_type", s(o, "serve_type"),
                    "appoint_remark", s(o, "appoint_remark"), "appoint_time", s(o, "appoint_time")));
        }
        return ok("成功", a);
    }

    private JsonObject editAppointment(BackendServer.Req r) {
        JsonObject o = find(all(st.appointments, "factory_id", r.need("fId")), "order_id", r.need("orderId"));
        String type = r.need("type");
        if (o == null) {
            throw fail("预约不存在");
        }
        if (i(o, "state") != 1 || !(type.equals("2") || type.equals("3"))) {
            throw fail("该预约已处理");
        }
        o.addProperty("state", Integer.parseInt(type));
        return ok(type.equals("2") ? "已接受预约" : "已拒绝预约", "");
    }
}
