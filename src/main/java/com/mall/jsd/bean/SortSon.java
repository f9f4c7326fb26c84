/*
 * Title paired with an isSelect flag that callers toggle through setIsSelect; the title itself has
 * no setter.
 */
package com.mall.jsd.bean;

public class SortSon {

    boolean isSelect;
    String title;

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }

    public String getTitle() {
        return title;
    }
}
