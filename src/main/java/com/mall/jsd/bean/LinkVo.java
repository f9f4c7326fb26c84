/*
 * Read-only pair of a cover string and a title.
 */
package com.mall.jsd.bean;

public class LinkVo {

    String cover;
    String title;

    public String getCover() {
        return cover;
    }

    public String getTitle() {
        return title;
    }
}
