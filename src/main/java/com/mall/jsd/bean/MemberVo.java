/*
 * Serializable member record with a member id, name and phone, car number, car_vin, car_km, brand
 * image, a countMoney total and an add time. Every field has a getter and a setter, and every
 * field except add_time is a String.
 */
package com.mall.jsd.bean;

import java.io.Serializable;

/**
 * Without a declared serialVersionUID, Java computes one from the class, so changing the fields
 * breaks the reading of copies serialized under the earlier shape.
 */
public class MemberVo implements Serializable {

    long add_time;
    String car_brand_img;
    String car_km;
    String car_number;
    String car_vin;
    /**
     * countMoney is text, so summing or comparing amounts needs parsing and a null check.
     */
    String countMoney;
    String memberId;
    String member_name;
    String member_phone;

    public long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(long add_time) {
        this.add_time = add_time;
    }

    public String getCar_brand_img() {
        return car_brand_img;
    }

    public void setCar_brand_img(String car_brand_img) {
        this.car_brand_img = car_brand_img;
    }

    public String getCar_km() {
        return car_km;
    }

    public void setCar_km(String car_km) {
        this.car_km = car_km;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public String getCar_vin() {
        return car_vin;
    }

    public void setCar_vin(String car_vin) {
        this.car_vin = car_vin;
    }

    public String getCountMoney() {
        return countMoney;
    }

    public void setCountMoney(String countMoney) {
        this.countMoney = countMoney;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getMember_name() {
        return member_name;
    }

    public void setMember_name(String member_name) {
        this.member_name = member_name;
    }

    public String getMember_phone() {
        return member_phone;
    }

    public void setMember_phone(String member_phone) {
        this.member_phone = member_phone;
    }
}
