/*
 * Holds a member's phone, a car number and three long end times, read and written only through
 * plain accessors with no checks.
 */
package com.mall.jsd.bean;

public class CarNoticeModel {

    String id;
    String member_phone;
    String car_number;
    /**
     * The three end times are primitive longs, so an unset one reads as 0 rather than null, and
     * callers cannot tell an unset value from a stored zero.
     */
    long jqx_end_time;
    long syx_end_time;
    long nj_end_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMember_phone() {
        return member_phone;
    }

    public void setMember_phone(String member_phone) {
        this.member_phone = member_phone;
    }

    public String getCar_number() {
        return car_number;
    }

    public void setCar_number(String car_number) {
        this.car_number = car_number;
    }

    public long getJqx_end_time() {
        return jqx_end_time;
    }

    public void setJqx_end_time(long jqx_end_time) {
        this.jqx_end_time = jqx_end_time;
    }

    public long getSyx_end_time() {
        return syx_end_time;
    }

    public void setSyx_end_time(long syx_end_time) {
        this.syx_end_time = syx_end_time;
    }

    public long getNj_end_time() {
        return nj_end_time;
    }

    public void setNj_end_time(long nj_end_time) {
        this.nj_end_time = nj_end_time;
    }
}
