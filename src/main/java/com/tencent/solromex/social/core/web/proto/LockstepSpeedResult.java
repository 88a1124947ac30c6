/*
 * Speed query result with a single udp field, initialised to 0.
 */
package com.tencent.solromex.social.core.web.proto;

// 游戏速度查询结果
public class LockstepSpeedResult {
    public int udp = 0;

}
