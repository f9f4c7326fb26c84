/*
 * Read-only ranking entry with count, imgs and name strings, whose list field nests further RankVo
 * entries, so entries can form a tree.
 */
package com.mall.jsd.bean;

import java.util.List;

public class RankVo {

    String count;
    String imgs;
    List<RankVo> list;
    String name;

    public String getCount() {
        return count;
    }

    public String getImgs() {
        return imgs;
    }

    public List<RankVo> getList() {
        return list;
    }

    public String getName() {
        return name;
    }
}
