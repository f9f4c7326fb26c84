/*
 * Serializable user record, so an instance can be put in an Intent extra or a Bundle. It holds id,
 * name, tel, ico, factory worker id and name, order and price totals, push_money and an is_job
 * int.
 */
package com.mall.jsd.bean;

import java.io.Serializable;

public class UserVo implements Serializable {

    /**
     * Counts and totals are strings, so sums or comparisons on them need parsing first.
     */
    String countOrder;
    String countPrice;
    String countRemunerationPrice;
    String factory_worker_id;
    String factory_worker_name;
    String ico;
    String id;
    /**
     * is_job is the only int field, so it reads 0 until setIs_job is called.
     */
    int is_job;
    String name;
    String push_money;
    String tel;

    public String getCountOrder() {
        return countOrder;
    }

    public void setCountOrder(String countOrder) {
        this.countOrder = countOrder;
    }

    public String getCountPrice() {
        return countPrice;
    }

    public void setCountPrice(String countPrice) {
        this.countPrice = countPrice;
    }

    public String getCountRemunerationPrice() {
        return countRemunerationPrice;
    }

    public void setCountRemunerationPrice(String countRemunerationPrice) {
        this.countRemunerationPrice = countRemunerationPrice;
    }

    public String getFactory_worker_id() {
        return factory_worker_id;
    }

    public void setFactory_worker_id(String factory_worker_id) {
        this.factory_worker_id = factory_worker_id;
    }

    public String getFactory_worker_name() {
        return factory_worker_name;
    }

    public void setFactory_worker_name(String factory_worker_name) {
        this.factory_worker_name = factory_worker_name;
    }

    public String getIco() {
        return ico;
    }

    public void setIco(String ico) {
        this.ico = ico;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getIs_job() {
        return is_job;
    }

    public void setIs_job(int is_job) {
        this.is_job = is_job;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * push_money has a setter but no getter in this class, so outside this package it cannot be
     * read back.
     */
    public void setPush_money(String push_money) {
        this.push_money = push_money;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
