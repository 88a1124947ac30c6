package com.tencent.solromex.social.core.protocol.request.soundwave;

/**
 * 获取声波匹配度
 */
public class GetSoundWaveMatchDegreeRequest {
}
