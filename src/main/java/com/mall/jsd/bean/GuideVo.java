/*
 * Read-only holder of a single title string.
 */
package com.mall.jsd.bean;

public class GuideVo {

    String title;

    public String getTitle() {
        return title;
    }
}
