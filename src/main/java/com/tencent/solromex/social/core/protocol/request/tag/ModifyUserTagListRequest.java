package com.tencent.solromex.social.core.protocol.request.tag;

/**
 * 修改用户标签
 */
public class ModifyUserTagListRequest {

}
