/*
 * Mutable record of one car in the shop: brand image, car number, menu name, order id and an
 * integer status.
 */
package com.mall.jsd.bean;

public class CarInShopVo {

    String car_brand_img;
    String car_number;
    String menu_name;
    String orderId;
    /**
     * An integer status that reads 0 until setStatus is called; any value the int can hold is
     * stored as given.
     */
    int status;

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

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
