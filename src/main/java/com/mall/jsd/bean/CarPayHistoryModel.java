/*
 * Describes one payment history entry for a car: its number, discounted price, combo names, add
 * time, brand image and order id, all through plain accessors.
 */
package com.mall.jsd.bean;

public class CarPayHistoryModel {

    String car_number;
    /**
     * The price stays a String, so any sum or comparison needs a numeric parse by the caller.
     */
    String discount_price;
    String comboNames;
    /**
     * add_time is a primitive long and reads 0 until it is set.
     */
    long add_time;
    String car_brand_img;
    String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getCar_brand_img() {
        return car_brand_img;
    }

    public void setCar_brand_img(String car_brand_img) {
        this.car_brand_img = car_brand_img;
    }

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getComboNames() {
        return comboNames;
    }

    public void setComboNames(String comboNames) {
        this.comboNames = comboNames;
    }
}
