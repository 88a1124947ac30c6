/*
 * Share request carrying either an image string or a card, chosen by the type field using the two
 * constants.
 */
package com.tencent.solromex.social.core.web.proto;

import android.text.TextUtils;

public class ShareImageOrStructMessageParam extends CommonParam {
    public static final int TYPE_IMAGE = 0; //图片
    public static final int TYPE_STRUCT_MESSAGE = 1; //卡片

    public String image;
    public StructMessage structMessage;

    public int type;
    public boolean needImagePreview = false;

    /**
     * Returns the image string's hashCode in decimal when image is set, otherwise this object's
     * own hashCode(), so two params with the same image give the same text.
     */
    public String toString(){
        String path = TextUtils.isEmpty(this.image)? hashCode()+"" : String.valueOf(image.hashCode());
        return path;
    }

    public static class StructMessage {
        public String url;
        public String iconUrl;
        public String title;
        public String content;
    }
}
