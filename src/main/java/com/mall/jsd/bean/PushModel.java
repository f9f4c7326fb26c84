/*
 * Holds one push entry: an order id, a car number, a price String and a pay time long, set and
 * read through plain accessors.
 */
package com.mall.jsd.bean;

public class PushModel {

    String pushPrice;
    /**
     * pay_time is a primitive long that reads 0 until set, while the price is a String that needs
     * parsing for arithmetic.
     */
    long pay_time;
    String orderId;
    String car_number;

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

    public String getPushPrice() {
        return pushPrice;
    }

    public void setPushPrice(String pushPrice) {
        this.pushPrice = pushPrice;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }
}
