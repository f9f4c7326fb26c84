/*
 * Mutable record of a brand's id, image reference and display name, all Strings that stay null
 * until set.
 */
package com.mall.jsd.bean;

public class BrandVo {

    String id;
    String brand_img;
    String brand_name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBrand_img() {
        return brand_img;
    }

    public void setBrand_img(String brand_img) {
        this.brand_img = brand_img;
    }

    public String getBrand_name() {
        return brand_name;
    }

    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }
}
