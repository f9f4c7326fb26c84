/*
 * Holds the province, city and area strings, set together in the constructor.
 */
package com.mall.jsd.event;

/**
 * 描述:省市区选择后刷新地址
 */

@SuppressWarnings("ALL")
public class ChooseAddressEvent {
    public String pro;
    public String city;
    public String area;
    public ChooseAddressEvent(String pro, String city,String area) {
        this.pro=pro;
        this.city=city;
        this.area=area;
    }
}
