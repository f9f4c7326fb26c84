/*
 * Read-only record with a nickname, a head image, breeds, province and city, member grade and
 * type, looks, and hot and top flags. All ten fields are Strings with no setters.
 */
package com.mall.jsd.bean;

public class NearHotVo {

    String breeds;
    String city;
    String image_head;
    /**
     * is_hot and is_top are Strings rather than booleans, so testing them means comparing text.
     */
    String is_hot;
    String is_top;
    String looks;
    String member_grade;
    String member_type;
    String nickName;
    String province;

    public String getBreeds() {
        return breeds;
    }

    public String getCity() {
        return city;
    }

    public String getImage_head() {
        return image_head;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public String getIs_top() {
        return is_top;
    }

    public String getLooks() {
        return looks;
    }

    public String getMember_grade() {
        return member_grade;
    }

    public String getMember_type() {
        return member_type;
    }

    public String getNickName() {
        return nickName;
    }

    public String getProvince() {
        return province;
    }
}
