/*
 * Mutable order record holding the order number, status, add time, message, current and old
 * prices, coupon and points usage, a points rate and a list of OrderVo lines. It also holds
 * take_name, take_tel and take_address. Apart from points_rate and use_points, every field is a
 * String or the list, and nothing here computes a price from the points or the lines.
 */
package com.mall.jsd.bean;

import java.util.List;

public class MyOrderVo {

    String addTime;
    String gainPoint;
    /**
     * Stored and returned by reference, so edits made through getList change this order's list
     * directly; it is null until setList runs.
     */
    List<OrderVo> list;
    String message;
    String order_num;
    String order_old_price;
    String order_price;
    /**
     * points_rate and use_points are primitives and read 0.0 and 0 on a new object, while the
     * String prices read null.
     */
    double points_rate;
    String status;
    String take_address;
    String take_name;
    String take_tel;
    String use_coupon;
    int use_points;

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setGainPoint(String gainPoint) {
        this.gainPoint = gainPoint;
    }

    public List<OrderVo> getList() {
        return list;
    }

    public void setList(List<OrderVo> list) {
        this.list = list;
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

    public String getOrder_old_price() {
        return order_old_price;
    }

    public void setOrder_old_price(String order_old_price) {
        this.order_old_price = order_old_price;
    }

    public String getOrder_price() {
        return order_price;
    }

    public void setOrder_price(String order_price) {
        this.order_price = order_price;
    }

    public double getPoints_rate() {
        return points_rate;
    }

    public void setPoints_rate(double points_rate) {
        this.points_rate = points_rate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTake_address(String take_address) {
        this.take_address = take_address;
    }

    public void setTake_name(String take_name) {
        this.take_name = take_name;
    }

    public void setTake_tel(String take_tel) {
        this.take_tel = take_tel;
    }

    public String getUse_coupon() {
        return use_coupon;
    }

    public void setUse_coupon(String use_coupon) {
        this.use_coupon = use_coupon;
    }

    public int getUse_points() {
        return use_points;
    }

    public void setUse_points(int use_points) {
        this.use_points = use_points;
    }
}
