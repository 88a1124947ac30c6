/*
 * Holds mutable static defaults for a timeout and a retry count.
 */
package com.tencent.solromex.social.module.chat.message;

public class PlayConfig {
    // 超时器的超时时长
    public static int timeoutSeconds = 60;

    // 最大播放失败的重试次数
    public static int retryCount = 1;
}
