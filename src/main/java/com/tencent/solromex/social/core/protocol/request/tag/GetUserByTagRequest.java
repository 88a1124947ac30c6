package com.tencent.solromex.social.core.protocol.request.tag;

/**
 * 通过标签获取用户列表
 */
public class GetUserByTagRequest {

}
