/*
 * Models one category node identified by product_type_id and area_id, with a name, a title, a
 * first_product_type_id and a child list of the same type. equals and hashCode use only those two
 * ids, so hash sets and maps treat nodes with the same ids as duplicates whatever their other
 * fields hold.
 */
package com.mall.jsd.bean;

import java.io.Serializable;
import java.util.List;

public class SortSonVo implements Serializable {

    String area_name;
    String area_title;
    int area_id;
    int first_product_type_id;
    /**
     * The child list stays null until setmAllList runs, and equals and hashCode ignore it.
     */
    List<SortSonVo> mAllList;
    int product_type_id;

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public int getFirst_product_type_id() {
        return first_product_type_id;
    }

    public void setFirst_product_type_id(int first_product_type_id) {
        this.first_product_type_id = first_product_type_id;
    }

    public String getArea_name() {
        return area_name;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public String getArea_title() {
        return area_title;
    }

    public void setArea_title(String area_title) {
        this.area_title = area_title;
    }

    public List<SortSonVo> getmAllList() {
        return mAllList;
    }

    public void setmAllList(List<SortSonVo> mAllList) {
        this.mAllList = mAllList;
    }

    public int getProduct_type_id() {
        return product_type_id;
    }

    public void setProduct_type_id(int product_type_id) {
        this.product_type_id = product_type_id;
    }

    @Override
    public boolean equals(Object obj) {
        // A null or non-SortSonVo argument falls through to Object.equals, which compares
        // references and so returns false.
        if (obj instanceof SortSonVo){
            SortSonVo vo=(SortSonVo)obj;
            return (this.product_type_id == vo.getProduct_type_id()) && (this.area_id==vo.getArea_id());
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        // Uses the same two ids as equals, so equal objects hash alike. For example,
        // product_type_id 2 with area_id 5 gives 31*2+5 = 67.
        return 31 * product_type_id + area_id;
    }
}
