/*
 * Request parameters for posting a message: follow and head flags, description, text, an image
 * string, and receiver and sender uids as longs.
 */
package com.tencent.solromex.social.core.web.proto;

public class PostMsgParams extends CommonParam {
    public boolean needFollow;
    public boolean needHead;

    public String description;
    public String text;
    public String image; //base64

    public long recieveUid; //消息接收uid，即目标用户的uid
    public long sendUid; //系统消息uid，显示的发送者。
}
