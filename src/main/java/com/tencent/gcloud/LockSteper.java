package com.tencent.gcloud;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.abase.TX;
import com.tencent.gcloud.plugin.GCloudAppLifecycle;

public abstract class LockSteper {
    /**
     * Must run from the activity's onCreate before the lock-step instance is used; the base
     * library is initialized before lifecycle tracking starts.
     */
    public static void onCreate(Activity activity, Bundle bundle) {
        TX.Instance.Initialize(activity);
        GCloudAppLifecycle.Instance.onCreate(activity, bundle);
    }

    /**
     * Set up during class initialization from LockStepImpl, and that setup loads the native
     * library.
     */
    public static LockSteper Instance = LockStepImpl.Instance;

    public abstract void AddObserver(ILockstepObserver l);

    public abstract void RemoveObserver(ILockstepObserver l);

    /**
     * 获取本机PlayerID
     */
    public abstract int GetPlayerID();

    /**
     * 帧同步系统初始化
     *
     * @param info 初始化参数
     */
    public abstract boolean Initialize(LockStepInitializeInfo info);


    /**
     * 登录帧同步服务器
     *
     * @return false-失败无回调
     */
    public abstract boolean Login(String info);

    /**
     * 登出帧同步服务器
     */
    public abstract void Logout();

    /**
     * 广播
     *
     * @param data     要发送的数据
     * @param length   数据的长度
     * @param reliable 是否可靠
     */
    public abstract boolean SendBroadcast(byte[] data, int length, boolean reliable, LockStepBroadcastFlag flag);

    /**
     * 给服务器发送
     *
     * @param data     要发送的数据
     * @param length   数据的长度
     * @param reliable 是否可靠
     */
    public abstract boolean SendToServer(byte[] data, int length, boolean reliable);

    /**
     * 输入
     *
     * @param data     要上报的数据
     * @param length   数据的长度
     * @param reliable 网络上报重要性
     * @return 上报结果
     */
    public abstract boolean Input(byte[] data, int length, boolean reliable, LockStepInputFlag flag);

    /**
     * 取帧
     *
     * @return 无帧返回null
     */
    public abstract FrameInfo PopFrame();


    /**
     * 取帧
     *
     * @param info 帧buffer
     * @return 取到帧会返回true,否则返回false
     */
    public abstract boolean ReadFrame(FrameInfo info);

    /**
     * 游戏准备就绪
     */
    public abstract void Ready();

    /**
     * 逻辑更新
     *
     * @param deltaTimeMs 和上次调用的间隔时间，以毫秒为单位
     */
    public abstract void Update(int deltaTimeMs);

    /**
     * 取当前最大帧号
     *
     * @return 帧号
     */
    public abstract int GetCurrentMaxFrameId();

    /**
     * 修改帧映射起始点
     *
     * @param frameId 起始帧号
     */
    public abstract void SetStartFrame(int frameId);

    /**
     * Inner non-static class, so it is created through an instance; values come from index 0 of
     * the native speed arrays.
     */
    public class LockStepSpeed {
        public int Tcp;
        public int Udp;
    }

    /**
     * 取当前服务器延迟对象
     *
     * @return LockStepSpeed 网络速度信息
     */
    public abstract LockStepSpeed GetSpeed();

    /**
     * 设置用户当前自定义数据
     *
     * @param key  键值
     * @param data 数据值
     */
    public abstract boolean SetUserData(String key, String data);


    /**
     * 通知已进入loading
     */
    public abstract void NotifyLoadingBegin();

    /**
     * 通知loading完成
     */
    public abstract void NotifyLoadingEnd();


    /**
     * Whether the lock-step session has started, as reported by the native side.
     */
    public abstract boolean HasStarted();

    /**
     * Whether login has completed, as reported by the native side; Login returning true does not
     * imply this.
     */
    public abstract boolean HasLogined();
}
