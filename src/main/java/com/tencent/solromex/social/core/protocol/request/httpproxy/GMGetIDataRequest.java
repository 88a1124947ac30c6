package com.tencent.solromex.social.core.protocol.request.httpproxy;

/**
 * GM 获取i数据
 */
public class GMGetIDataRequest {

}
