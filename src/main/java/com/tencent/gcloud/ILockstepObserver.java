package com.tencent.gcloud;

/**
 * Callbacks from the lockstep frame-sync session.
 */
public interface ILockstepObserver {

    //写你的帧同步逻辑处理代码
    void OnLockStepBroadcastProc(FrameCollection Frames);

    //登录回调，自己检测登录是否成功，如果失败了，写你的逻辑处理代码把
    void OnLockStepLoginProc(LockStepResult result);

    //注销回调
    void OnLockStepLogoutProc(LockStepResult result);

    /**
     * 状态改变回调：
     *
     * @param state  具体状态
     * @param result 如果是异常则回调错误码，描述
     **/
    void OnLockStepStateChangedProc(LockStepState state, LockStepResult result);

    //通知接收帧数据成功
    void OnLockStepRecvedFrameProc(int FrameId);

    void OnLockStepReadyProc(LockStepResult result);
}
