/*
 * Read-only record of a cover, a title, an intro, a creation time and a visit value, all held as
 * Strings with no setters.
 */
package com.mall.jsd.bean;

public class FengCaiVo {

    String cover;
    String create_time;
    String intro;
    String title;
    String visit;

    public String getCover() {
        return cover;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getIntro() {
        return intro;
    }

    public String getTitle() {
        return title;
    }

    public String getVisit() {
        return visit;
    }
}
