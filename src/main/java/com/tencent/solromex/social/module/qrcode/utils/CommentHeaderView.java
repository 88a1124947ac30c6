package com.tencent.solromex.social.module.qrcode.utils;

import android.graphics.Bitmap;
import android.net.Uri;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.qbar.QRCodeUtil.QRCodeUtil;

/**
 * Share codes: a QR bitmap of a link with one more query parameter.
 */
public class CommentHeaderView {

    /**
     * The code of url with key=value appended (the value URL-encoded), 40 dp square like the share
     * card's code. style is the caller's code style; there is one style, so it does not change the
     * drawing.
     */
    public static Bitmap createShareBitmap(String url, String key, String value, String style) {
        String link = Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
        return QRCodeUtil.createQRCodeBitmap(link, VitualDom.getPixelInt(40));
    }
}
