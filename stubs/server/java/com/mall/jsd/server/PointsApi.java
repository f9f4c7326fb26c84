// Stand-in for the app's backend: the points mall (categories, goods, exchange orders paid with the shop's points).
package com.mall.jsd.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.mall.jsd.server.BackendServer.fail;
import static com.mall.jsd.server.BackendServer.ok;
import static com.mall.jsd.server.Store.*;

final class PointsApi {
    private final Store st;

    PointsApi(Store st) {
        this.st = st;
    }

    void routes(Map<String, BackendServer.Handler> m) {
        m.put("/member/getScoreGoodsCateList", this::cates);
        m.put("/member/getScoreGoods", this::goods);
        m.put("/member/getScoreGoodsInfo", this::info);
        m.put("/member/creatScoreOrders", this::createOrder);
        m.put("/member/getScoreOrdersList", this::orders);
        m.put("/member/confirmScoreReceipt", this::receive);
    }

    private JsonObject cates(BackendServer.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject c : all(st.scoreCates, "shop_id", r.need("sId"))) {
            a.add(obj("id", i(c, "id"), "cate_name", s(c, "cate_name")));
        }
        return ok("成功", a);
    }

    /** cateId "0": all. */
    private JsonObject goods(BackendServer.Req r) {
        String cate = r.opt("cateId", "0");
        JsonArray a = new JsonArray();
        for (JsonObject g : all(st.scoreGoods, "shop_id", r.need("sId"))) {
            if (cate.equals("0") || s(g, "cate_id").equals(cate)) {
                a.add(obj("id", s(g, "id"), "goods_name", s(g, "goods_name"), "goods_stock", s(g, "goods_stock"),
                        "score_num", s(g, "score_num"), "goods_img", s(g, "goods_img")));
            }
        }
        return ok("成功", a);
    }

    private JsonObject good(String id) {
        JsonObject g = find(st.scoreGoods, "id", id);
        if (g == null) {
            throw fail("商品不存在");
        }
        return g;
    }

    private JsonObject info(BackendServer.Req r) {
        JsonObject g = good(r.need("sgid"));
        return ok("成功", obj("topImgs", s(g, "top_imgs"), "goods_img", s(g, "goods_img"), "goods_name", s(g, "goods_name"),
                "goods_stock", s(g, "goods_stock"), "goods_detail", s(g, "goods_detail"), "score_num", s(g, "score_num")));
    }

    /** The points spent are score_num x goods_num, taken from the shop's points. */
    private JsonObject createOrder(BackendServer.Req r) {
        JsonObject f = st.factory(r.need("factory_id"));
        JsonObject g = good(r.need("score_goods_id"));
        int num = Integer.parseInt(r.need("goods_num")), cost = i(g, "score_num") * num;
        if (f == null || num <= 0) {
            throw fail("兑换信息有误");
        }
        if (i(g, "goods_stock") < num) {
            throw fail("该商品已兑换完");
        }
        if (i(f, "factory_points") < cost) {
            throw fail("积分不足，无法兑换");
        }
        f.addProperty("factory_points", i(f, "factory_points") - cost);
        g.addProperty("goods_stock", i(g, "goods_stock") - num);
        int id = st.nextId();
        String orderNum = st.orderNum("S", id);
        st.scoreOrders.add(obj("id", id, "order_num", orderNum, "factory_id", s(f, "id"),
                "shop_id", r.opt("shop_id", s(f, "shop_id")), "score_goods_id", s(g, "id"),
                "take_name", r.opt("take_name", ""), "take_tel", r.opt("take_tel", ""), "take_address", r.opt("take_address", ""),
                "message", r.opt("message", "无"), "status", "1", "use_points", cost, "goods_num", num,
                "goods_img", s(g, "goods_img"), "goods_name", s(g, "goods_name"),
                "goods_label", s(find(st.scoreCates, "id", s(g, "cate_id")), "cate_name"), "addTime", now()));
        return ok("兑换成功", obj("orderNum", orderNum));
    }

    /** tab "0" all, "1" to ship, "2" to receive, "3" received. */
    private JsonObject orders(BackendServer.Req r) {
        String tab = r.opt("tab", "0");
        List<JsonObject> l = new ArrayList<>(all(st.scoreOrders, "factory_id", r.need("fId")));
        l.sort((x, y) -> Long.compare(l(y, "addTime"), l(x, "addTime")));
        JsonArray a = new JsonArray();
        for (JsonObject o : l) {
            if (tab.equals("0") || s(o, "status").equals(tab)) {
                a.add(obj("order_num", s(o, "order_num"), "take_name", s(o, "take_name"), "take_tel", s(o, "take_tel"),
                        "take_address", s(o, "take_address"), "message", s(o, "message"), "status", s(o, "status"),
                        "use_points", s(o, "use_points"), "goods_num", s(o, "goods_num"), "goods_img", s(o, "goods_img"),
                        "goods_name", s(o, "goods_name"), "goods_label", s(o, "goods_label"), "addTime", date(l(o, "addTime"))));
            }
        }
        return ok("成功", a);
    }

    private JsonObject receive(BackendServer.Req r) {
        JsonObject o = find(all(st.scoreOrders, "factory_id", r.need("factoryId")), "order_num", r.need("orderNum"));
        if (o == null) {
            throw fail("订单不存在");
        }
        if (!s(o, "status").equals("2")) {
            throw fail("该订单不能收货");
        }
        o.addProperty("status", "3");
        return ok("收货成功", "");
    }
}
