/*
 * Mutable record of id, name and a separate selectId string, each with a getter and setter;
 * selectId is stored on its own and not derived from id.
 */
package com.mall.jsd.bean;

public class SortTitleVo {

    String id;
    String name;
    String selectId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSelectId() {
        return selectId;
    }

    public void setSelectId(String selectId) {
        this.selectId = selectId;
    }
}
