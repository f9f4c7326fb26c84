/*
 * Read-only message with content, a creation time and an integer is_check value that defaults to
 * 0.
 */
package com.mall.jsd.bean;

public class MessageVo {

    String content;
    String create_time;
    int is_check;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public int getIs_check() {
        return is_check;
    }
}
