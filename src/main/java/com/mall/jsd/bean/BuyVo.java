/*
 * Record of a purchase request with breed, num, spec text, phone, province, city, area, creation
 * time and top days. Only the selection flag can be changed after creation.
 */
package com.mall.jsd.bean;

public class BuyVo {

    String area;
    String breed;
    String city;
    String create_time;
    /**
     * Starts false, so every new instance begins unselected until setIs_select(true).
     */
    boolean is_select;
    String num;
    String province;
    String specsDes;
    String tel;
    String top_days;

    public String getArea() {
        return area;
    }

    public String getBreed() {
        return breed;
    }

    public String getCity() {
        return city;
    }

    public String getCreate_time() {
        return create_time;
    }

    public boolean is_select() {
        return is_select;
    }

    public void setIs_select(boolean is_select) {
        this.is_select = is_select;
    }

    public String getNum() {
        return num;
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
