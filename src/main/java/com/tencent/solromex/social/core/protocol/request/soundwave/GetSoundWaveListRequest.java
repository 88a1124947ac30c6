package com.tencent.solromex.social.core.protocol.request.soundwave;

/**
 * 获取推荐声波列表
 */
public class GetSoundWaveListRequest {
}
