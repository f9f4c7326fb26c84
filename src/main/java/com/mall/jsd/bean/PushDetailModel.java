/*
 * Mutable record of a name, a discount_price and a pushPrice; both prices are strings, so any sum
 * or comparison must parse them first.
 */
package com.mall.jsd.bean;

public class PushDetailModel {

    String discount_price;
    String name;
    String pushPrice;

    public String getDiscount_price() {
        return discount_price;
    }

    public void setDiscount_price(String discount_price) {
        this.discount_price = discount_price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPushPrice() {
        return pushPrice;
    }

    public void setPushPrice(String pushPrice) {
        this.pushPrice = pushPrice;
    }
}
