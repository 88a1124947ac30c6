// Stands in for the WeChat OpenSDK's WXWebpageObject (com.tencent.mm.opensdk.modelmsg): a shared web page.
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
