/*
 * Mutable category node with ico, id, name and parent strings and a list of child SortContentVo
 * nodes, so categories nest as a tree.
 */
package com.mall.jsd.bean;

import java.util.List;

public class SortContentVo {

    String ico;
    String id;
    List<SortContentVo> list;
    String name;
    String parent;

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

    public List<SortContentVo> getList() {
        return list;
    }

    public void setList(List<SortContentVo> list) {
        this.list = list;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * parent has a setter but no getter here, so callers outside this package cannot read it back.
     */
    public void setParent(String parent) {
        this.parent = parent;
    }
}
