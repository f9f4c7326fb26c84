/*
 * Read-only pair of a name and an fName string.
 */
package com.mall.jsd.bean;

public class CarTypeVo {

    String name;
    String fName;

    public String getName() {
        return name;
    }

    public String getfName() {
        return fName;
    }
}
