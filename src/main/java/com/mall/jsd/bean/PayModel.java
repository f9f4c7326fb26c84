/*
 * Read-only holder of a name, a money string and start and end times as long values, with no
 * setters.
 */
package com.mall.jsd.bean;

public class PayModel {

    long endTime;
    String money;
    String name;
    long startTime;

    public long getEndTime() {
        return endTime;
    }

    public String getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public long getStartTime() {
        return startTime;
    }
}
