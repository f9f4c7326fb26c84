/*
 * Mutable statistics row made of a name plus num, price, discount, groos_price and push_money
 * values. All six fields are Strings that start as null.
 */
package com.mall.jsd.bean;

public class FactoryStaticModel {

    /**
     * None of these values is derived from another inside the class, so a caller computing
     * discounts or totals must parse the Strings and handle null first.
     */
    String discount;
    String groos_price;
    String name;
    String num;
    String price;
    String push_money;

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getGroos_price() {
        return groos_price;
    }

    public void setGroos_price(String groos_price) {
        this.groos_price = groos_price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPush_money() {
        return push_money;
    }

    public void setPush_money(String push_money) {
        this.push_money = push_money;
    }
}
