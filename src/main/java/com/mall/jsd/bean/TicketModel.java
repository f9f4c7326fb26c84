/*
 * Mutable record of one ticket, holding id, coupon_token, sum, order_id, useorder_id and addTime,
 * useTime and endTime strings, plus a choose flag. choose is the only non-string field and
 * defaults to false, so a fresh instance starts unchosen until setChoose is called.
 */
package com.mall.jsd.bean;

public class TicketModel {

    String addTime;
    boolean choose;
    String coupon_token;
    /**
     * The times are strings, so comparing them as text orders them correctly only if every value
     * uses the same fixed-width format.
     */
    String endTime;
    String id;
    String order_id;
    /**
     * sum is a string, so totals over several tickets need each value parsed first.
     */
    String sum;
    String useTime;
    String useorder_id;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public String getCoupon_token() {
        return coupon_token;
    }

    public void setCoupon_token(String coupon_token) {
        this.coupon_token = coupon_token;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getUseorder_id() {
        return useorder_id;
    }

    public void setUseorder_id(String useorder_id) {
        this.useorder_id = useorder_id;
    }
}
