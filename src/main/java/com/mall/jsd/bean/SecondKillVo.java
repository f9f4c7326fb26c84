/*
 * Mutable record of one timed offer, holding goods name, image, price, discount price, type, unit
 * and goods_typelist_id. It also holds start_time, end_time and sys_time as long values, each with
 * a getter and setter.
 */
package com.mall.jsd.bean;

public class SecondKillVo {

    String discount_price;
    long end_time;
    String goods_name;
    int goods_typelist_id;
    String img;
    /**
     * Prices are strings, so a discount is price minus discount_price only after both are parsed.
     */
    String price;
    long start_time;
    /**
     * All three times share the long type, so a remaining span is end_time minus sys_time; for
     * example, 5000 minus 2000 gives 3000 in whatever unit they use.
     */
    long sys_time;
    String type;
    String unit;

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public int getGoods_typelist_id() {
        return goods_typelist_id;
    }

    public void setGoods_typelist_id(int goods_typelist_id) {
        this.goods_typelist_id = goods_typelist_id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getSys_time() {
        return sys_time;
    }

    public void setSys_time(long sys_time) {
        this.sys_time = sys_time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }
}
