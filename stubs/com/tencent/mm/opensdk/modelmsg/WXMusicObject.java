// Stands in for the WeChat OpenSDK's WXMusicObject (com.tencent.mm.opensdk.modelmsg): a shared piece of music.
package com.tencent.mm.opensdk.modelmsg;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
    public String musicDataUrl;
}
