/*
 * Serializable holder for one banner entry. ImageCycleView loads its url; href_type has only a
 * getter, so it is set from within this package or by deserialisation.
 */
package com.mall.jsd.view;

import java.io.Serializable;

public class ADInfo implements Serializable {

    String url;
    String href_type;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHref_type() {
        return href_type;
    }
}
