/*
 * Read-only holder of a single content string.
 */
package com.mall.jsd.bean;

public class HistoryVo {

    String content;

    public String getContent() {
        return content;
    }
}
