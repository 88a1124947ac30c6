// Stands in for the WeChat OpenSDK's WXMiniProgramObject (com.tencent.mm.opensdk.modelmsg): a shared
// mini program page.
package com.tencent.mm.opensdk.modelmsg;

public class WXMiniProgramObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
    public String userName;
    public String path;
    public boolean withShareTicket;
    public int miniprogramType;
}
