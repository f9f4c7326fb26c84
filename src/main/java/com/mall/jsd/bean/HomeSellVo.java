/*
 * Mutable goods summary with an id, a name, an image, stock and a price range, all five being
 * Strings that are null until set.
 */
package com.mall.jsd.bean;

public class HomeSellVo {

    String goods_img;
    String goods_name;
    String goods_stock;
    String id;
    /**
     * The price range is a single String rather than a pair of numbers, so whoever reads it has to
     * split it into bounds.
     */
    String price_range;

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

    public String getGoods_stock() {
        return goods_stock;
    }

    public void setGoods_stock(String goods_stock) {
        this.goods_stock = goods_stock;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPrice_range() {
        return price_range;
    }

    public void setPrice_range(String price_range) {
        this.price_range = price_range;
    }
}
