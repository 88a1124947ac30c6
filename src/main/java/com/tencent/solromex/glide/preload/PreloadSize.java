package com.tencent.solromex.glide.preload;

/**
 * Width and height an image is shown at, so it can be preloaded at that size.
 */
public class PreloadSize {
    public int width;
    public int height;

    public PreloadSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
