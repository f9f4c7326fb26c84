/*
 * Read-only record of a title, an intro, an image path and a creation time, all Strings with no
 * setters.
 */
package com.mall.jsd.bean;

public class MsgHotVo {

    String create_time;
    String image_path;
    String intro;
    String title;

    public String getCreate_time() {
        return create_time;
    }

    public String getImage_path() {
        return image_path;
    }

    public String getIntro() {
        return intro;
    }

    public String getTitle() {
        return title;
    }
}
