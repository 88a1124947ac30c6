// Stands in for the WeChat OpenSDK's WXImageObject (com.tencent.mm.opensdk.modelmsg): a shared image, as
// bytes (a bitmap is kept as PNG) or as a file path.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public byte[] imageData;
    public String imagePath;

    public WXImageObject() {
    }

    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        imageData = out.toByteArray();
    }

    public void setImagePath(String path) {
        imagePath = path;
    }
}
