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

}
