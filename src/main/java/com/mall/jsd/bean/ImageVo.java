/*
 * Read-only holder of one file path string.
 */
package com.mall.jsd.bean;

public class ImageVo {

    String filepath;

    public String getFilepath() {
        return filepath;
    }
}
