/*
 * Mutable record for one advertisement entry: a title, an image URL, a click type with its target
 * URL, an integer click flag, an id and a site number.
 */
package com.mall.jsd.bean;

public class AdModel {

    String click_type;
    String click_url;
    String id;
    String img_url;
    /**
     * This field is an int rather than a String, so a record where it was never set reads 0 rather
     * than null.
     */
    int is_click;
    int site;
    String title;

    public String getClick_type() {
        return click_type;
    }

    public void setClick_type(String click_type) {
        this.click_type = click_type;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getIs_click() {
        return is_click;
    }

    public void setIs_click(int is_click) {
        this.is_click = is_click;
    }

    public void setSite(int site) {
        this.site = site;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
