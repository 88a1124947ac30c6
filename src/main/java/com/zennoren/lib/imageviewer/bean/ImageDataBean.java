package com.zennoren.lib.imageviewer.bean;

import java.io.Serializable;

/**
 * Serializable so a list of these can be passed whole; fields default to empty strings, so an
 * unset bean yields "" rather than null unless a setter stores null.
 */
public class ImageDataBean implements Serializable{

    private static final long serialVersionUID = -1868250206097580194L;

    private String mUrl = "";
    private String mPreviewUrl = "";
    private String mPreviewCacheKey = "";

    public String getUrl() {
        return mUrl;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    public String getPreviewUrl() {
        return mPreviewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.mPreviewUrl = previewUrl;
    }

    public String getmPreviewCacheKey() {
        return mPreviewCacheKey;
    }

    public void setmPreviewCacheKey(String mPreviewCacheKey) {
        this.mPreviewCacheKey = mPreviewCacheKey;
    }


    /**
     * Size and screen position in pixels of the view the image is opened from (the start of the
     * viewer's opening animation), and the image's own pixel size when known (0 when not).
     */
    private int mViewWidth;
    private int mViewHeight;
    private int mLocationX;
    private int mLocationY;
    private int mImageWidth;
    private int mImageHeight;

    public int getViewWidth() {
        return mViewWidth;
    }

    public void setViewWidth(int viewWidth) {
        this.mViewWidth = viewWidth;
    }

    public int getViewHeight() {
        return mViewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.mViewHeight = viewHeight;
    }

    public int getLocationX() {
        return mLocationX;
    }

    public void setLocationX(int locationX) {
        this.mLocationX = locationX;
    }

    public int getLocationY() {
        return mLocationY;
    }

    public void setLocationY(int locationY) {
        this.mLocationY = locationY;
    }

    public int getImageWidth() {
        return mImageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.mImageWidth = imageWidth;
    }

    public int getImageHeight() {
        return mImageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.mImageHeight = imageHeight;
    }

    /**
     * Whatever the opener wants back with the image (e.g. the chat message it belongs to); not
     * serialized.
     */
    private transient Object mExtraData;

    public Object getExtraData() {
        return mExtraData;
    }

    public void setExtraData(Object extraData) {
        this.mExtraData = extraData;
    }
}
