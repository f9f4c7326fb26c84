/*
 * Holds one appointment record as eight String fields behind plain getters and setters. There is
 * no validation, conversion or constructor, so every field stays null until its setter runs.
 */
package com.mall.jsd.bean;

public class AppointVo {

    /**
     * The fields are package-private, so any class in com.mall.jsd.bean can read and write them
     * directly without going through the accessors.
     */
    String car_number;
    String member_phone;
    String serve_type;
    String appoint_remark;
    /**
     * The appointment time is kept as an unparsed String, so any comparison or formatting has to
     * convert it first.
     */
    String appoint_time;
    String status;
    String order_id;
    String car_brand_img;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getCar_brand_img() {
        return car_brand_img;
    }

    public void setCar_brand_img(String car_brand_img) {
        this.car_brand_img = car_brand_img;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getMember_phone() {
        return member_phone;
    }

    public void setMember_phone(String member_phone) {
        this.member_phone = member_phone;
    }

    public String getServe_type() {
        return serve_type;
    }

    public void setServe_type(String serve_type) {
        this.serve_type = serve_type;
    }

    public String getAppoint_remark() {
        return appoint_remark;
    }

    public void setAppoint_remark(String appoint_remark) {
        this.appoint_remark = appoint_remark;
    }

    public String getAppoint_time() {
        return appoint_time;
    }

    public void setAppoint_time(String appoint_time) {
        this.appoint_time = appoint_time;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
