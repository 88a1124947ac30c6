// Stands in for the WeChat OpenSDK's WXAppExtendObject (com.tencent.mm.opensdk.modelmsg): a message for
// the app itself, with its extra information.
package com.tencent.mm.opensdk.modelmsg;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
}
