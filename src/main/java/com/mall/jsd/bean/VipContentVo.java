/*
 * Read-only holder of name, type and content strings, with no setters.
 */
package com.mall.jsd.bean;

public class VipContentVo {

    String content;
    String name;
    String type;

    public String getContent() {
        return content;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }
}
