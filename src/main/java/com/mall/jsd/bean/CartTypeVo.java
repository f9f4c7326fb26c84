/*
 * Groups CartSizeVo entries under a type, with a group-level selected flag kept apart from each
 * entry's own flag. The list is stored and returned by reference.
 */
package com.mall.jsd.bean;

import java.util.List;

public class CartTypeVo {

    List<CartSizeVo> list;
    boolean select;
    String type;

    public List<CartSizeVo> getList() {
        return list;
    }

    public void setList(List<CartSizeVo> list) {
        this.list = list;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
