/*
 * Read-only record of content, create_time, num and type strings; with no setters, its fields are
 * filled through package access or reflection.
 */
package com.mall.jsd.bean;

public class PayVo {

    String content;
    String create_time;
    String num;
    String type;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getNum() {
        return num;
    }

    public String getType() {
        return type;
    }
}
