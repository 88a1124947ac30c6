/*
 * Lifecycle states of a team: forming, in a game, ended, or dismissed.
 */
package com.tencent.solromex.social.module.kaihei.room;

public enum TeamState
{
    /**
     * 组队中
     */
    TEAMING,

    /**
     * 游戏中
     */
    GAMEING,

    /**
     * 已结束
     */
    END,

    /**
     * 已解散
     */
    DISMISS
}
