/*
 * Event object holding one ImageDataBean, set by its constructor in a public field.
 */
package com.zennoren.lib.imageviewer.event;

import com.zennoren.lib.imageviewer.bean.ImageDataBean;

/**
 * 查看的图片消息被撤回
 * */
public class ImageMessageRevocationEvent {

    public ImageDataBean imageDataBean;

    public ImageMessageRevocationEvent(ImageDataBean imageDataBean) {
        this.imageDataBean = imageDataBean;
    }
}
