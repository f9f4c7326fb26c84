/*
 * Groups seven filter strings: name, province, city, area, low and high bounds, and type. Their ""
 * defaults are always overwritten by the constructor, so a null argument leaves that field null.
 */
package com.mall.jsd.event;

public class SellSelectEvent {
    public String mName = "";
    public String mPro = "";
    public String mCity = "";
    public String mArea = "";
    public String mLow = "";
    public String mHigh = "";
    public String mType = "";

    public SellSelectEvent(String _mName, String _mPro, String _mCity, String _mArea, String _mLow, String _mHigh
            , String _mType) {
        mName = _mName;
        mPro = _mPro;
        mCity = _mCity;
        mArea = _mArea;
        mLow = _mLow;
        mHigh = _mHigh;
        mType = _mType;
    }
}
