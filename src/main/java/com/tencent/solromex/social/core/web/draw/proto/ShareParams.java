/*
 * Share request parameters: uid, title, text and two image url strings.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class ShareParams extends CommonParam {
    public long uid;
    public String title;
    public String text;
    public String imageUrl;
    public String imageUrlWithQrcode;
}
