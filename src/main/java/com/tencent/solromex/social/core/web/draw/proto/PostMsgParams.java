/*
 * Message-posting request parameters: sender and receiver uids, text, image, description and two
 * boolean options.
 */
package com.tencent.solromex.social.core.web.draw.proto;

public class PostMsgParams extends CommonParam {
    public long sendUid;
    public long recieveUid;
    public String text;
    public String image;
    public String description;
    public boolean needHead;
    public boolean needFollow;
}
