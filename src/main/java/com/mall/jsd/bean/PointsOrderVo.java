/*
 * Mutable record of one points order, holding goods image, name and count, message, order number,
 * status, the take_address, take_name and take_tel values, use_points and addTime, all as strings.
 */
package com.mall.jsd.bean;

public class PointsOrderVo {

    String addTime;
    String goods_img;
    String goods_name;
    /**
     * Counts and points are strings, so any arithmetic on them needs parsing first.
     */
    String goods_num;
    String message;
    String order_num;
    String status;
    String take_address;
    String take_name;
    String take_tel;
    String use_points;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getOrder_num() {
        return order_num;
    }

    public void setOrder_num(String order_num) {
        this.order_num = order_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * take_address, take_name and take_tel have setters but no getters in this class, so their
     * values can be read back only through package access or reflection.
     */
    public void setTake_address(String take_address) {
        this.take_address = take_address;
    }

    public void setTake_name(String take_name) {
        this.take_name = take_name;
    }

    public void setTake_tel(String take_tel) {
        this.take_tel = take_tel;
    }

    public String getUse_points() {
        return use_points;
    }

    public void setUse_points(String use_points) {
        this.use_points = use_points;
    }
}
