/*
 * Carries one specification entry: an id, a name, a type, a low and a high bound, and a selection
 * flag, each read and written through plain accessors. It implements Serializable, so instances
 * can be written with Java serialization.
 */
package com.mall.jsd.bean;

import java.io.Serializable;

public class BreedTypeVo implements Serializable {

    String specsId;
    String specs_name;
    String specs_type;
    /**
     * Both bounds are Strings, and nothing here checks that either is numeric or that low is below
     * high.
     */
    String low;
    String high;
    boolean b_select;

    public String getSpecsId() {
        return specsId;
    }

    public void setSpecsId(String specsId) {
        this.specsId = specsId;
    }

    public String getSpecs_name() {
        return specs_name;
    }

    public void setSpecs_name(String specs_name) {
        this.specs_name = specs_name;
    }

    public boolean isB_select() {
        return b_select;
    }

    public String getSpecs_type() {
        return specs_type;
    }

    public void setSpecs_type(String specs_type) {
        this.specs_type = specs_type;
    }

    public void setB_select(boolean b_select) {
        this.b_select = b_select;
    }

    public String getLow() {
        return low;
    }

    public void setLow(String low) {
        this.low = low;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }
}
