/*
 * Holds one user order summary: a car number, a discounted price as a String, a pay time as a long
 * and an order id, each through plain accessors with no checks.
 */
package com.mall.jsd.bean;

public class UserOrderModel {

    String car_number;
    String discount_price;
    /**
     * An unset pay_time reads as 0, not null.
     */
    long pay_time;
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

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }
}
