/*
 * Read-only record of name, order_number, pay_status and price strings; with no setters, only this
 * package's code or reflection can fill it.
 */
package com.mall.jsd.bean;

public class PayVipVo {

    String name;
    String order_number;
    String pay_status;
    String price;

    public String getName() {
        return name;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getPay_status() {
        return pay_status;
    }

    public String getPrice() {
        return price;
    }
}
