/*
 * Mutable cart entry for one goods variant: ids, brand, series, type, image, stock, unit labels,
 * price and discount price, points, a selected flag and an integer times count. Prices, stock and
 * points are all Strings, so any total has to parse them. The select and times fields are
 * primitives that start at false and 0.
 */
package com.mall.jsd.bean;

public class CartSizeVo {

    String discount_price;
    String goods_brand;
    String goods_series;
    String goods_stock;
    String goods_type;
    String gtId;
    String id;
    String img;
    String points;
    String price;
    /**
     * Starts false, so a new entry counts as unselected until setSelect(true) is called.
     */
    boolean select;
    /**
     * An int that reads 0 until set; nothing here bounds it, so negative or large values are
     * stored as given.
     */
    int times;
    String type;
    /**
     * unit and units are two separate fields, each with its own getter and setter, so changing one
     * leaves the other alone.
     */
    String unit;
    String units;

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getGoods_brand() {
        return goods_brand;
    }

    public void setGoods_brand(String goods_brand) {
        this.goods_brand = goods_brand;
    }

    public String getGoods_series() {
        return goods_series;
    }

    public void setGoods_series(String goods_series) {
        this.goods_series = goods_series;
    }

    public String getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(String goods_stock) {
        this.goods_stock = goods_stock;
    }

    public void setGoods_type(String goods_type) {
        this.goods_type = goods_type;
    }

    public String getGtId() {
        return gtId;
    }

    public void setGtId(String gtId) {
        this.gtId = gtId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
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

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }
}
