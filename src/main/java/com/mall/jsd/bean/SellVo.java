/*
 * Read-only listing record of breed, province, city, price and price_type, specsDes, tel, looks,
 * top_days, image_head and create_time, all strings. Without setters, it is filled only through
 * package access or reflection.
 */
package com.mall.jsd.bean;

public class SellVo {

    String breed;
    String city;
    String create_time;
    String image_head;
    String looks;
    String price;
    String price_type;
    String province;
    String specsDes;
    String tel;
    /**
     * Every value is a string, so numeric use of fields such as top_days or looks needs parsing.
     */
    String top_days;

    public String getBreed() {
        return breed;
    }

    public String getCity() {
        return city;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getImage_head() {
        return image_head;
    }

    public String getLooks() {
        return looks;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_type() {
        return price_type;
    }

    public String getProvince() {
        return province;
    }

    public String getSpecsDes() {
        return specsDes;
    }

    public String getTel() {
        return tel;
    }

    public String getTop_days() {
        return top_days;
    }
}
