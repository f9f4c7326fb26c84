/*
 * Mutable pair of a city code and a name, both Strings that stay null until set.
 */
package com.mall.jsd.bean;

public class CityVo {

    String code;
    String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
