/*
 * Mutable menu option with an int id, a name and a choose flag that starts false, so no option is
 * chosen when it is created.
 */
package com.mall.jsd.bean;

public class MenuVo {

    boolean choose;
    int id;
    String name;

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
