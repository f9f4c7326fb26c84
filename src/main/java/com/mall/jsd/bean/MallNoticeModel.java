/*
 * Mutable notice record linking a coupon hint to an order number, together with factory, record
 * and order ids.
 */
package com.mall.jsd.bean;

public class MallNoticeModel {

    /**
     * All five fields are Strings, so each is null until its setter is called.
     */
    String coupon_hint;
    String factory_id;
    String id;
    String order_id;
    String order_num;

    public String getCoupon_hint() {
        return coupon_hint;
    }

    public void setCoupon_hint(String coupon_hint) {
        this.coupon_hint = coupon_hint;
    }

    public void setFactory_id(String factory_id) {
        this.factory_id = factory_id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }
}
