/*
 * Mutable triple of car brand image, car number and car type, each a String that is null until its
 * setter runs.
 */
package com.mall.jsd.bean;

public class CarInfoModel {

    String car_brand_img;
    String car_number;
    String car_type;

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

    public String getCar_type() {
        return car_type;
    }

    public void setCar_type(String car_type) {
        this.car_type = car_type;
    }
}
