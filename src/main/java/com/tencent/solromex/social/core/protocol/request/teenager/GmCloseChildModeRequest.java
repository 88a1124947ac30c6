package com.tencent.solromex.social.core.protocol.request.teenager;

/**
 * GM关闭用户的青少年模式
 */

public class GmCloseChildModeRequest {
}
