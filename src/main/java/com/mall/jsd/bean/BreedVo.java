/*
 * Read-only pair of a letters string and a name.
 */
package com.mall.jsd.bean;

public class BreedVo {

    String letters;
    String name;

    public String getLetters() {
        return letters;
    }

    public String getName() {
        return name;
    }
}
