/*
 * Read-only record of a breed, a price and price type, a status, a type, a nickname and a creation
 * time, all kept as Strings.
 */
package com.mall.jsd.bean;

public class BlackVo {

    String breed;
    String create_time;
    String nickName;
    /**
     * The price stays a String, so any comparison or sum has to parse it and handle null first.
     */
    String price;
    String price_type;
    String status;
    String type;

    public String getBreed() {
        return breed;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPrice() {
        return price;
    }

    public String getPrice_type() {
        return price_type;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }
}
