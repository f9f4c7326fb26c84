/*
 * Holds one news item: its ids, creation time, image path, style name, title, content, a
 * news_goods value and a looks value, all Strings behind plain accessors with no validation.
 */
package com.mall.jsd.bean;

public class NewsVo {

    String newsId;
    /**
     * styleId and style_name are stored separately, and nothing keeps them consistent with each
     * other.
     */
    String styleId;
    /**
     * create_time is kept as an unparsed String.
     */
    String create_time;
    String image_path;
    String style_name;
    String title;
    String content;
    String news_goods;
    /**
     * looks is a String, so numeric use needs a parse, and an unset value is null rather than
     * zero.
     */
    String looks;

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLooks() {
        return looks;
    }

    public void setLooks(String looks) {
        this.looks = looks;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getStyle_name() {
        return style_name;
    }

    public void setStyle_name(String style_name) {
        this.style_name = style_name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNews_goods() {
        return news_goods;
    }

    public void setNews_goods(String news_goods) {
        this.news_goods = news_goods;
    }
}
