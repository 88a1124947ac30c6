/*
 * Event object posted with an image's request URL once that image is ready.
 */
package com.zennoren.lib.imageviewer.event;

public class ImageLoadedEvent {

    public String url;

    public ImageLoadedEvent(String url) {
        this.url = url;
    }
}
