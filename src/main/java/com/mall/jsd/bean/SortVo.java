/*
 * Holds one category entry with a name, a company, an id, a sid, a product_type_id, a list of
 * SortSon items and two boolean flags. All fields are private and are reached only through the
 * accessors.
 */
package com.mall.jsd.bean;

import java.util.List;

public class SortVo {

    private String name;
    private String company;
    private int id;
    private int sid;
    /**
     * The list reference is stored as passed and stays null until setList runs.
     */
    private List<SortSon> list;
    /**
     * Both flags default to false until setIsChoosed or setIsF is called.
     */
    private boolean isChoosed;
    private boolean isF;

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public boolean isF() {
        return isF;
    }

    public void setIsF(boolean isF) {
        this.isF = isF;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<SortSon> getList() {
        return list;
    }

    public void setList(List<SortSon> list) {
        this.list = list;
    }

    public boolean isChoosed() {
        return isChoosed;
    }

    public void setIsChoosed(boolean isChoosed) {
        this.isChoosed = isChoosed;
    }

    public int getProduct_type_id() {
        return product_type_id;
    }

    public void setProduct_type_id(int product_type_id) {
        this.product_type_id = product_type_id;
    }

    /**
     * This field is declared after its accessors, which does not matter for instance fields, and
     * it reads 0 until set.
     */
    private int product_type_id;

}
