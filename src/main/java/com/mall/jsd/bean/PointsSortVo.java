/*
 * Mutable pair of a cate_name label and an int id, which defaults to 0 until set.
 */
package com.mall.jsd.bean;

public class PointsSortVo {

    String cate_name;
    int id;

    public String getCate_name() {
        return cate_name;
    }

    public void setCate_name(String cate_name) {
        this.cate_name = cate_name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
