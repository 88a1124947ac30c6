// Stands in for the WeChat OpenSDK's WXMediaMessage (com.tencent.mm.opensdk.modelmsg): a shared
// message, its words, its thumbnail (JPEG bytes) and the object it carries.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXMediaMessage {
    /** What a message carries: a web page, an image, a mini program, ... */
    public interface IMediaObject {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public String mediaTagName;
    public String messageAction;
    public String messageExt;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }
}
