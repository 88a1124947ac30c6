package com.tencent.solromex.social.core.protocol.request.soundwave;

/**
 * 首次声波标记-设置为不是首次查看
 */
public class FirstTimeSetSoundWaveRequest {
}
