/*
 * Mutable summary row with a name, an integer factory_son_id, an order count and two price totals.
 * Every count and price is kept as a String.
 */
package com.mall.jsd.bean;

public class FactoryOrderModel {

    String countOrder;
    /**
     * The only numeric field; it defaults to 0 until set.
     */
    int factory_son_id;
    String grossPrice;
    String name;
    /**
     * sumPrice and grossPrice are stored side by side, and neither is computed from the other
     * here.
     */
    String sumPrice;

    public String getCountOrder() {
        return countOrder;
    }

    public void setCountOrder(String countOrder) {
        this.countOrder = countOrder;
    }

    public int getFactory_son_id() {
        return factory_son_id;
    }

    public void setFactory_son_id(int factory_son_id) {
        this.factory_son_id = factory_son_id;
    }

    public String getGrossPrice() {
        return grossPrice;
    }

    public void setGrossPrice(String grossPrice) {
        this.grossPrice = grossPrice;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSumPrice() {
        return sumPrice;
    }

    public void setSumPrice(String sumPrice) {
        this.sumPrice = sumPrice;
    }
}
