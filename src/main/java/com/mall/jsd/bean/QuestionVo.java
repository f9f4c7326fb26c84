/*
 * Read-only holder of one title string, with no setter.
 */
package com.mall.jsd.bean;

public class QuestionVo {

    String title;

    public String getTitle() {
        return title;
    }
}
