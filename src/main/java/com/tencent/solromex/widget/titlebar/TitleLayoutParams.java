/*
 * Holds a width and height pair plus optional real width and height, set only through constructors
 * and read back through getters.
 */
package com.tencent.solromex.widget.titlebar;

public class TitleLayoutParams {
    public static final int CLICK_AREA_LEN = 44;

    private int realWidth;
    private int realHeight;
    private int width;
    private int height;

    public TitleLayoutParams(int realWidth, int realHeight, int width, int height) {
        this.realWidth = realWidth;
        this.realHeight = realHeight;
        this.width = width;
        this.height = height;
    }

    /**
     * Leaves realWidth and realHeight at their default of 0.
     */
    public TitleLayoutParams(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getRealWidth() {
        return realWidth;
    }

    public int getRealHeight() {
        return realHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
