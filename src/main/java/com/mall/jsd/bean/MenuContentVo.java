/*
 * Serializable service item with menu, sub-menu and factory ids, a name, a sort name, an icon,
 * stock, an int num, a double price and several price-related Strings. Equality and hashing use
 * only id and name, so the item can serve as a key in hash-based collections while num, price and
 * the other fields change.
 */
package com.mall.jsd.bean;

import java.io.Serializable;
import java.util.Objects;

public class MenuContentVo implements Serializable {

    String buy_price;
    String car_menu_id;
    String car_menu_son_id;
    String factory_id;
    String ico;
    int id;
    String menu_price;
    String name;
    /**
     * An int starting at 0; equals ignores it, so two entries that differ only in num compare
     * equal.
     */
    int num;
    double price;
    String profit_price;
    String push_money;
    String sortName;
    String stock;

    public String getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(String buy_price) {
        this.buy_price = buy_price;
    }

    public String getCar_menu_id() {
        return car_menu_id;
    }

    public void setCar_menu_id(String car_menu_id) {
        this.car_menu_id = car_menu_id;
    }

    public String getCar_menu_son_id() {
        return car_menu_son_id;
    }

    public void setCar_menu_son_id(String car_menu_son_id) {
        this.car_menu_son_id = car_menu_son_id;
    }

    public void setFactory_id(String factory_id) {
        this.factory_id = factory_id;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMenu_price() {
        return menu_price;
    }

    public void setMenu_price(String menu_price) {
        this.menu_price = menu_price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getProfit_price() {
        return profit_price;
    }

    public void setProfit_price(String profit_price) {
        this.profit_price = profit_price;
    }

    public String getPush_money() {
        return push_money;
    }

    public void setPush_money(String push_money) {
        this.push_money = push_money;
    }

    public String getSortName() {
        return sortName;
    }

    public void setSortName(String sortName) {
        this.sortName = sortName;
    }

    public String getStock() {
        return stock;
    }

    public void setStock(String stock) {
        this.stock = stock;
    }

    /** The same service item (a copy handed through an Intent included): same id and name. */
    @Override
    public boolean equals(Object o) {
        // instanceof also rejects null. For example, id 7 and name "A" with num 1 equals id 7 and
        // name "A" with num 3, and two entries with id 7 and null names are equal because
        // Objects.equals treats two nulls as equal.
        return o instanceof MenuContentVo && id == ((MenuContentVo) o).id && Objects.equals(name, ((MenuContentVo) o).name);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields as equals, so equal objects share a hash. If setId or setName
        // runs after insertion into a HashSet or HashMap, the entry stays under its old hash and
        // lookups miss it.
        return Objects.hash(id, name);
    }
}
