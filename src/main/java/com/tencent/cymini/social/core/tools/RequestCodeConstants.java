/*
 * Integer request codes that tag screen launches expecting a result, so each returned result can
 * be matched to its caller.
 */
package com.tencent.cymini.social.core.tools;

public class RequestCodeConstants {
    public static final int SELECT_GROUP_HEAD_ID_REQUEST_CODE = 1003;
    public static final int GROUP_INVITE_FRIEND_REQUEST_CODE = 1013;//群聊邀请成员


    public static final int EDIT_IMAGE_REQUEST_CODE = 2000; //编辑图片


}
