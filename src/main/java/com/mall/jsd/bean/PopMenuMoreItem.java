/*
 * Menu entry whose id, resId and text are public fields, set by the constructor but still writable
 * afterwards.
 */
package com.mall.jsd.bean;

public class PopMenuMoreItem {

    public int id;
    public int resId;
    public String text;

    public PopMenuMoreItem(int id, int resId, String text) {
        this.id = id;
        this.resId = resId;
        this.text = text;
    }
}
