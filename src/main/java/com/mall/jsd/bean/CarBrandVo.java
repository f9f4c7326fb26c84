/*
 * Mutable record of a car brand with an id, a name, a letter, a head string and an integer hot
 * flag.
 */
package com.mall.jsd.bean;

public class CarBrandVo {

    String head;
    /**
     * An int that reads 0 until setHotCar is called.
     */
    int hotCar;
    String id;
    String letter;
    String name;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public void setHotCar(int hotCar) {
        this.hotCar = hotCar;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
