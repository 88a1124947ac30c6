/*
 * Holds a set of surface configuration values (alpha, depth, stencil and bits per pixel, plus a
 * sample count) as plain ints with getters and setters and no validation. The no-argument and
 * quality-string constructors fill in presets, and the five-argument constructor takes every value
 * as given.
 */
package com.tencent.qqlive.tvkplayer.vr.tools;

/**
 * 播放器设置类，影响到渲染流程
 */

public class TVKAppSettings {
    private int mAlphaBits;
    private int mDepthBits;
    private int mSamples;
    private int mStencilBits;
    private int mBitsPerPixel;

    public TVKAppSettings() {
        mAlphaBits = 0;
        mDepthBits = 16;
        mSamples = 0;
        mStencilBits = 0;
        mBitsPerPixel = 16;
    }

    /**
     * Only "BEST" differs from the default preset, and only in bits per pixel (24 instead of 16).
     * "FASTEST", null or any other string give exactly the same values as the no-argument
     * constructor.
     */
    public TVKAppSettings(String qualityStr) {
        if ("FASTEST".equals(qualityStr)) {
            mAlphaBits = 0;
            mDepthBits = 16;
            mSamples = 0;
            mStencilBits = 0;
            mBitsPerPixel = 16;
        } else if ("BEST".equals(qualityStr)) {
            mAlphaBits = 0;
            mDepthBits = 16;
            mSamples = 0;
            mStencilBits = 0;
            mBitsPerPixel = 24;
        } else {
            mAlphaBits = 0;
            mDepthBits = 16;
            mSamples = 0;
            mStencilBits = 0;
            mBitsPerPixel = 16;
        }
    }

    /**
     * Values are stored unchanged, with no range check, so zero or negative counts pass through to
     * whoever reads them.
     */
    public TVKAppSettings(int alphaBits, int depthBits, int samples, int stencilBits, int bitsPerPixel) {
        mAlphaBits = alphaBits;
        mDepthBits = depthBits;
        mSamples = samples;
        mStencilBits = stencilBits;
        mBitsPerPixel = bitsPerPixel;
    }

    public int getAlphaBits() {
        return mAlphaBits;
    }

    public void setAlphaBits(int alphaBits) {
        mAlphaBits = alphaBits;
    }

    public int getDepthBits() {
        return mDepthBits;
    }

    public void setDepthBits(int depthBits) {
        mDepthBits = depthBits;
    }

    public int getSamples() {
        return mSamples;
    }

    public void setSamples(int samples) {
        mSamples = samples;
    }

    public int getStencilBits() {
        return mStencilBits;
    }

    public void setStencilBits(int stencilBits) {
        mStencilBits = stencilBits;
    }

    public int getBitsPerPixel() {
        return mBitsPerPixel;
    }

    public void setBitsPerPixel(int bitsPerPixel) {
        mBitsPerPixel = bitsPerPixel;
    }

}
