/*
 * Mutable record of a past car-shop order: an id, an order id, a car number and brand image, a
 * discounted price as text, and a fetch time as a long.
 */
package com.mall.jsd.bean;

public class CarShopHistoryModel {

    String car_brand_img;
    String car_number;
    /**
     * Held as a String, so any arithmetic on it needs parsing first.
     */
    String discount_price;
    /**
     * A long that defaults to 0; this class does not fix its unit.
     */
    long fetch_car_time;
    String id;
    String orderId;

    public String getCar_brand_img() {
        return car_brand_img;
    }

    public void setCar_brand_img(String car_brand_img) {
        this.car_brand_img = car_brand_img;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public long getFetch_car_time() {
        return fetch_car_time;
    }

    public void setFetch_car_time(long fetch_car_time) {
        this.fetch_car_time = fetch_car_time;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
