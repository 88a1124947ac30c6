/*
 * Request codes that match activity results for picking a group avatar and inviting friends to a
 * group.
 */
package com.tencent.solromex.social.core.tools;

public class RequestCodeConstants {
    public static final int SELECT_GROUP_HEAD_ID_REQUEST_CODE = 0x3EB; //选择群头像
    public static final int GROUP_INVITE_FRIEND_REQUEST_CODE = 0x3F5; //群邀请好友
}
