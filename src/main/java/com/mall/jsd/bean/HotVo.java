/*
 * Read-only holder of one image_head string.
 */
package com.mall.jsd.bean;

public class HotVo {

    String image_head;

    public String getImage_head() {
        return image_head;
    }
}
