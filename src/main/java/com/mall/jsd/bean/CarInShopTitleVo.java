/*
 * Groups CarInShopVo entries under a name and a size string. The list is stored and returned by
 * reference, so edits made through getList show up in this object.
 */
package com.mall.jsd.bean;

import java.util.List;

public class CarInShopTitleVo {

    List<CarInShopVo> list;
    String name;
    /**
     * Set on its own; nothing here keeps it equal to the list's length.
     */
    String size;

    public List<CarInShopVo> getList() {
        return list;
    }

    public void setList(List<CarInShopVo> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }
}
