/*
 * Carries a state value, and the only constructor requires that state, so an instance is always
 * built with one.
 */
package com.tencent.solromex.social.core.web.proto;

// 设置Lockstep帧同步模式的状态
public class LockstepStatusParam extends CommonParam {

    public int lockStepState;

    public LockstepStatusParam(int state) {
        this.lockStepState = state;
    }
}
