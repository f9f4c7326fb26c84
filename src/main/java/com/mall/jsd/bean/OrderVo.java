/*
 * Carries one goods entry: identifiers, image, name, brand, prices, stock and box counts, unit and
 * series data, and a selection flag, each exposed through plain getters and setters with no
 * checks. It implements Serializable, and every field is a String, an int or a boolean, so
 * instances can go through Java serialization as they are.
 */
package com.mall.jsd.bean;

import java.io.Serializable;

public class OrderVo implements Serializable {

    String goods_id;
    String goods_img;
    String goods_name;
    /**
     * price and price_discounts are Strings, so a total such as price times goods_num needs a
     * numeric parse first. A malformed value fails only at that parse, not when it is set here.
     */
    String price;
    /**
     * goods_num, goods_stock and goods_box_num are primitive ints that read 0 until set. Nothing
     * here stops goods_num from exceeding goods_stock or from going negative.
     */
    int goods_num;
    String goods_brand;
    /**
     * addTime is kept as an unparsed String.
     */
    String addTime;
    String id;
    int goods_stock;
    String price_discounts;

    /**
     * goods_points stays a String like the prices and is null until set.
     */
    String goods_points;
    String goods_typelist_id;
    String goods_list_unit;
    String goods_list_type;
    String goods_series;
    int goods_box_num;
    String units;
    /**
     * The selection flag starts false, so a new entry stays unselected until setIsChoose(true) is
     * called.
     */
    boolean isChoose = false;
    String gtId;

    public boolean isChoose() {
        return isChoose;
    }

    /**
     * Outside the package, this setter is the only way to change the flag.
     */
    public void setIsChoose(boolean isChoose) {
        this.isChoose = isChoose;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(int goods_num) {
        this.goods_num = goods_num;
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

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGoods_brand() {
        return goods_brand;
    }

    public void setGoods_brand(String goods_brand) {
        this.goods_brand = goods_brand;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(int goods_stock) {
        this.goods_stock = goods_stock;
    }

    public String getPrice_discounts() {
        return price_discounts;
    }

    public void setPrice_discounts(String price_discounts) {
        this.price_discounts = price_discounts;
    }

    public String getGoods_points() {
        return goods_points;
    }

    public void setGoods_points(String goods_points) {
        this.goods_points = goods_points;
    }

    public String getGoods_list_unit() {
        return goods_list_unit;
    }

    public void setGoods_list_unit(String goods_list_unit) {
        this.goods_list_unit = goods_list_unit;
    }

    public String getGoods_list_type() {
        return goods_list_type;
    }

    public void setGoods_list_type(String goods_list_type) {
        this.goods_list_type = goods_list_type;
    }

    public String getGoods_series() {
        return goods_series;
    }

    public void setGoods_series(String goods_series) {
        this.goods_series = goods_series;
    }

    public int getGoods_box_num() {
        return goods_box_num;
    }

    public void setGoods_box_num(int goods_box_num) {
        this.goods_box_num = goods_box_num;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public String getGoods_typelist_id() {
        return goods_typelist_id;
    }

    public void setGoods_typelist_id(String goods_typelist_id) {
        this.goods_typelist_id = goods_typelist_id;
    }
}
