/*
 * Holds no state; getInstance creates the object on its first call and returns that same object
 * afterwards.
 */
package com.mall.jsd.util.photo;

/**
 * 相册的图片加载引擎（单例），交给 EasyPhotos.createAlbum；
 * 当前相册不显示缩略图，引擎无需加载任何图片
 */
public class GlideEngine {

    private static GlideEngine instance;

    public static GlideEngine getInstance() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }
}
