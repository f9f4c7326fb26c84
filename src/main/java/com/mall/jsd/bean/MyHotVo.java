/*
 * Holds one listing entry with a title, an intro, a member id, an image path, calls and looks
 * values, a creation time and three separate ids, all as Strings behind plain accessors.
 */
package com.mall.jsd.bean;

public class MyHotVo {

    String title;
    String intro;
    String memberId;
    String image_path;
    /**
     * calls and looks are Strings, so any numeric use needs a parse first, and an unset value is
     * null rather than zero.
     */
    String calls;
    /**
     * rentId, needId and noticeId are independent fields, and nothing here requires that exactly
     * one of them is set.
     */
    String rentId;
    String needId;
    /**
     * create_time is kept as an unparsed String.
     */
    String create_time;
    String looks;
    String noticeId;

    public String getNoticeId() {
        return noticeId;
    }

    public void setNoticeId(String noticeId) {
        this.noticeId = noticeId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getImage_path() {
        return image_path;
    }

    public void setImage_path(String image_path) {
        this.image_path = image_path;
    }

    public String getRentId() {
        return rentId;
    }

    public void setRentId(String rentId) {
        this.rentId = rentId;
    }

    public String getNeedId() {
        return needId;
    }

    public void setNeedId(String needId) {
        this.needId = needId;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getLooks() {
        return looks;
    }

    public void setLooks(String looks) {
        this.looks = looks;
    }

    public String getCalls() {
        return calls;
    }

    public void setCalls(String calls) {
        this.calls = calls;
    }
}
