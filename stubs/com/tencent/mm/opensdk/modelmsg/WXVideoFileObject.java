// Stands in for the WeChat OpenSDK's WXVideoFileObject (com.tencent.mm.opensdk.modelmsg): a shared video file.
package com.tencent.mm.opensdk.modelmsg;

public class WXVideoFileObject implements WXMediaMessage.IMediaObject {
    public String filePath;
}
