/*
 * Read-only record of a title, content and creation time, all kept as Strings.
 */
package com.mall.jsd.bean;

public class MsgSystemVo {

    String content;
    String create_time;
    String title;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getTitle() {
        return title;
    }
}
