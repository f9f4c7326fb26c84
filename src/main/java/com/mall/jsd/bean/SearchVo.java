package com.mall.jsd.bean;

/**
 * Holds a single name string, which is null until setName is called.
 */
public class SearchVo {

    String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
