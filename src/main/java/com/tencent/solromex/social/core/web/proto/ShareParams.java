/*
 * Share request parameters with title, text, a long uid and two image URLs, one with a QR code.
 */
package com.tencent.solromex.social.core.web.proto;

public class ShareParams extends CommonParam {
    public String title;
    public String text;
    public long uid;
    public String imageUrl;
    public String imageUrlWithQrcode;
}
