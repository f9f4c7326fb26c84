/*
 * Mutable line of an order being paid: goods id, name, image, brand, series, list type and unit,
 * type-list id, goods_num, current and old price, points, and an int box count. Every field except
 * goods_box_num is a String, so the caller must parse the values and handle nulls before computing
 * totals.
 */
package com.mall.jsd.bean;

public class OrderPayVo {

    /**
     * The only int field, reading 0 until setGoods_box_num is called; it is separate from
     * goods_num, which is text.
     */
    int goods_box_num;
    String goods_brand;
    String goods_id;
    String goods_img;
    String goods_list_type;
    String goods_list_unit;
    String goods_name;
    /**
     * goods_num is text, so a value such as "2" must be parsed before any arithmetic, and
     * Integer.parseInt on null throws NumberFormatException.
     */
    String goods_num;
    /**
     * goods_old_price and goods_price are independent Strings, and nothing here derives one from
     * the other.
     */
    String goods_old_price;
    String goods_points;
    String goods_price;
    String goods_series;
    String goods_typelist_id;

    public void setGoods_box_num(int goods_box_num) {
        this.goods_box_num = goods_box_num;
    }

    public String getGoods_brand() {
        return goods_brand;
    }

    public void setGoods_brand(String goods_brand) {
        this.goods_brand = goods_brand;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    public String getGoods_list_type() {
        return goods_list_type;
    }

    public void setGoods_list_type(String goods_list_type) {
        this.goods_list_type = goods_list_type;
    }

    public String getGoods_list_unit() {
        return goods_list_unit;
    }

    public void setGoods_list_unit(String goods_list_unit) {
        this.goods_list_unit = goods_list_unit;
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

    public String getGoods_old_price() {
        return goods_old_price;
    }

    public void setGoods_old_price(String goods_old_price) {
        this.goods_old_price = goods_old_price;
    }

    public String getGoods_points() {
        return goods_points;
    }

    public void setGoods_points(String goods_points) {
        this.goods_points = goods_points;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_series() {
        return goods_series;
    }

    public void setGoods_series(String goods_series) {
        this.goods_series = goods_series;
    }

    public String getGoods_typelist_id() {
        return goods_typelist_id;
    }

    public void setGoods_typelist_id(String goods_typelist_id) {
        this.goods_typelist_id = goods_typelist_id;
    }
}
