package com.tencent.solromex.social.core.web.proto;

/**
 * gameType is 1, 2 or 3 as listed below.
 */
public class JsbGameTypeResult {
    /**
     * 游戏类型<br/>
     * 1: 移动端<br/>
     * 2: PC端<br/>
     * 3: 双端游戏<br/>
     */
    public int gameType;
}
