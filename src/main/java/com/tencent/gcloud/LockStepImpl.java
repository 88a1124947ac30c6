/*
 * Bridges the Java lock-step API to the native "lockstep" library. Calls from the game go straight
 * to JNI methods, with flag wrappers reduced to their int masks and the init settings encoded to
 * bytes first. In the other direction the native side calls the package-private On... methods,
 * which decode the byte payload into a result or frame collection and hand the same object to
 * every registered observer. The observer set and the frame buffer are shared by all callers of
 * the single Instance.
 */
package com.tencent.gcloud;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

public class LockStepImpl extends LockSteper {
    static {
        // Runs once when the class is initialized; every native method below depends on it, and if
        // the library cannot be found System.loadLibrary throws UnsatisfiedLinkError during that
        // initialization.
        System.loadLibrary("lockstep");
    }

    public static final String TAG = "LockSteper";

    /**
     * The one shared instance; LockSteper.Instance refers to this same object.
     */
    public static final LockSteper Instance = new LockStepImpl();

    /**
     * Registration is guarded by a lock on this set, and the callbacks below iterate a copy taken
     * under that lock.
     */
    protected Set<ILockstepObserver> _observers = new HashSet<>();

    /**
     * Shared scratch space for native pops: PopFrame and ReadFrame both let the native call write
     * into it and then decode from it, so its content only matches a frame right after a
     * successful pop.
     */
    protected byte[] _frameBuffer = new byte[2048];

    @Override
    public void AddObserver(ILockstepObserver observer) {
        synchronized (_observers) {
            _observers.add(observer);
        }
    }

    @Override
    public void RemoveObserver(ILockstepObserver observer) {
        synchronized (_observers) {
            _observers.remove(observer);
        }
    }

    private ILockstepObserver[] snapshotObservers() {
        synchronized (_observers) {
            // Copies the observers under the lock so callbacks iterate without holding it, and an
            // observer may add or remove observers from inside a callback without disturbing the
            // loop.
            return _observers.toArray(new ILockstepObserver[0]);
        }
    }

    @Override
    public int GetPlayerID() {
        return gcloud_lockstep_get_playerID();
    }

    @Override
    public boolean Initialize(LockStepInitializeInfo info) {
        // Fails without calling native code when info is null or encodes to null; otherwise the
        // native init decides the result.
        if (info == null) {
            return false;
        }

        byte[] bytes = info.Encode();
        if (bytes == null) {
            return false;
        }
        return gcloud_lockstep_init(bytes, bytes.length);
    }

    @Override
    public boolean Login(String user) {
        // Rejects a null or empty name before reaching native code; past this check the method
        // returns true whatever the native login does, as that call returns nothing.
        if (user == null || user.length() < 1) {
            return false;
        }

        gcloud_lockstep_login(user);

        return true;
    }

    @Override
    public void Logout() {
        gcloud_lockstep_logout();
    }

    @Override
    public boolean SendBroadcast(byte[] data, int length, boolean reliable, LockStepBroadcastFlag flag) {
        // The flag must not be null since its raw mask is read here; data and length go to the
        // native side unchecked.
        return gcloud_lockstep_send_broadcast(data, length, reliable, flag.ordinal());
    }

    @Override
    public boolean SendToServer(byte[] data, int length, boolean reliable) {
        return gcloud_lockstep_send_to_server(data, length, reliable);
    }

    @Override
    public boolean Input(byte[] data, int length, boolean reliable, LockStepInputFlag flag) {
        // Same contract as SendBroadcast: flag must not be null and only its int mask is passed
        // on.
        return gcloud_lockstep_input(data, length, reliable, flag.ordinal());
    }

    @Override
    public FrameInfo PopFrame() {
        // The native pop fills two ints, of which only out[0] is read, and only for the log line.
        int[] out = new int[2];

        if (gcloud_lockstep_popframe(_frameBuffer, out)) {
            Log.d(TAG, "Len:" + out[0]);

            FrameInfo f = new FrameInfo();
            // Returns null both when no frame was popped and when decoding the buffer fails.
            if (f.Decode(_frameBuffer)) {
                return f;
            }
        }

        return null;
    }

    @Override
    public boolean ReadFrame(FrameInfo f) {
        if (f == null) {
            return false;
        }
        int[] out = new int[2];

        // With && the decode runs only after a successful pop; false means either no frame or a
        // failed decode, and f is filled in place instead of a new FrameInfo being allocated per
        // call.
        return gcloud_lockstep_popframe(_frameBuffer, out)
                && f.Decode(_frameBuffer);
    }

    @Override
    public void Ready() {
        gcloud_lockstep_ready();
    }

    @Override
    public void Update(int deltaMs) {
        gcloud_lockstep_update(deltaMs);
    }

    @Override
    public int GetCurrentMaxFrameId() {
        return gcloud_lockstep_get_current_max_frameId();
    }

    @Override
    public void SetStartFrame(int frameId) {
        gcloud_lockstep_set_start_point(frameId);
    }

    @Override
    public LockStepSpeed GetSpeed() {
        // The native call fills both two-element arrays, but only index 0 of each becomes the
        // reported Tcp and Udp values.
        int[] udp = new int[2];
        int[] tcp = new int[2];

        gcloud_lockstep_get_speed(udp, tcp);

        // LockStepSpeed is an inner class of LockSteper, so this object is created with the
        // current instance as its enclosing instance.
        LockStepSpeed speed = new LockStepSpeed();
        speed.Tcp = tcp[0];
        speed.Udp = udp[0];
        return speed;
    }

    @Override
    public boolean SetUserData(String key, String data) {
        return gcloud_set_user_data(key, data);
    }

    @Override
    public void NotifyLoadingBegin() {
        gcloud_notify_loading_begin();
    }

    @Override
    public void NotifyLoadingEnd() {
        gcloud_notify_loading_end();
    }

    @Override
    public boolean HasStarted() {
        return gcloud_lockstep_has_started();
    }

    @Override
    public boolean HasLogined() {
        return gcloud_lockstep_has_logined();
    }

    //----------------------------------------------------------------------
    // Callbacks for JNI
    //----------------------------------------------------------------------

    /**
     * 帧同步系统登录流程执行完成
     */
    void OnLockStepLoginProc(byte[] result) {
        // Called from native code; a null or undecodable payload is only logged and no observer is
        // notified.
        Log.i(TAG, "OnLockStepLoginProc");

        if (result != null) {
            LockStepResult r = new LockStepResult();
            if (r.Decode(result)) {

                // Every observer receives the same LockStepResult instance, so a change one
                // observer makes to it is seen by those after it; null entries in the set are
                // skipped.
                for (ILockstepObserver l : snapshotObservers()) {
                    if (l != null) {
                        l.OnLockStepLoginProc(r);
                    }
                }
            } else {
                Log.e(TAG, "OnLockStepLoginProc Decode Error");
            }
        } else {
            Log.e(TAG, "OnLockStepLoginProc data is null");

        }
    }

    /**
     * 帧同步系统登出流程执行完成
     */
    void OnLockStepLogoutProc(byte[] result) {
        Log.i(TAG, "OnLockStepLogoutProc");

        if (result != null) {
            LockStepResult r = new LockStepResult();
            if (r.Decode(result)) {

                for (ILockstepObserver l : snapshotObservers()) {
                    if (l != null) {
                        l.OnLockStepLogoutProc(r);
                    }
                }
            } else {
                Log.e(TAG, "OnLockStepLogoutProc Decode Error");
            }
        } else {
            Log.e(TAG, "OnLockStepLogoutProc data is null");
        }
    }

    /**
     * 帧同步就绪
     */
    void OnLockStepReadyProc(byte[] result) {
        Log.i(TAG, "OnLockStepReadyProc");

        if (result != null) {
            LockStepResult r = new LockStepResult();
            if (r.Decode(result)) {

                for (ILockstepObserver l : snapshotObservers()) {
                    if (l != null) {
                        l.OnLockStepReadyProc(r);
                    }
                }
            } else {
                Log.e(TAG, "OnLockStepReadyProc Decode Error");
            }
        } else {
            Log.e(TAG, "OnLockStepReadyProc data is null");
        }
    }

    /**
     * 帧同步系统状态变更
     */
    void OnLockStepStateChangedProc(int state, byte[] result) {
        Log.i(TAG, "OnLockStepStateChangedProc");

        if (result != null) {
            LockStepResult r = new LockStepResult();
            if (r.Decode(result)) {

                for (ILockstepObserver l : snapshotObservers()) {
                    if (l != null) {
                        // The raw state is converted for each observer; values outside 0 to 3
                        // arrive as LockStepState.Error.
                        l.OnLockStepStateChangedProc(LockStepState.fromInt(state), r);
                    }
                }
            } else {
                Log.e(TAG, "OnLockStepStateChangedProc Decode Error");
            }
        } else {
            Log.e(TAG, "OnLockStepStateChangedProc data is null");
        }
    }

    /**
     * 收到帧数据
     */
    void OnLockStepRecvedFrameProc(int realType, byte[] context) {
        Log.i(TAG, "OnLockStepRecvedFrameProc");

        // Only realType is forwarded and no payload check is done, so observers are notified even
        // when context is null.
        for (ILockstepObserver l : snapshotObservers()) {
            if (l != null) {
                l.OnLockStepRecvedFrameProc(realType);
            }
        }
    }

    /**
     * 收到自定义广播数据
     */
    void OnLockStepBroadcastProc(byte[] result) {
        Log.i(TAG, "OnLockStepBroadcastProc");

        if (result != null) {
            // The broadcast payload decodes into a FrameCollection rather than a LockStepResult,
            // again one instance shared by all observers.
            FrameCollection c = new FrameCollection();
            if (c.Decode(result)) {

                for (ILockstepObserver l : snapshotObservers()) {
                    if (l != null) {

                        l.OnLockStepBroadcastProc(c);
                    }
                }
            } else {
                Log.e(TAG, "OnLockStepBroadcastProc Decode Error");
            }
        } else {
            Log.e(TAG, "OnLockStepBroadcastProc data is null");
        }
    }

    //----------------------------------------------------------------------
    // native JNI method
    //----------------------------------------------------------------------

    protected native boolean gcloud_lockstep_init(byte[] data, int length);

    protected native void gcloud_lockstep_login(String user);

    protected native void gcloud_lockstep_logout();

    protected native boolean gcloud_lockstep_input(byte[] data, int length, boolean reliable, int flag);

    protected native boolean gcloud_lockstep_popframe(byte[] frameBuf, int[] readActualLen);

    protected native boolean gcloud_lockstep_send_broadcast(byte[] data, int length, boolean reliable, int flag);

    protected native boolean gcloud_lockstep_send_to_server(byte[] data, int length, boolean reliable);

    protected native boolean gcloud_lockstep_peekframe(byte[] data, int[] readActualLen);

    protected native void gcloud_lockstep_popframe_only();

    protected native void gcloud_lockstep_set_start_point(int frameId);

    protected native void gcloud_lockstep_update(int deltaTimeMs);

    protected native void gcloud_lockstep_ready();

    protected native String gcloud_lockstep_getresult();

    protected native boolean gcloud_lockstep_has_started();

    protected native boolean gcloud_set_user_data(String key, String data);

    protected native int gcloud_lockstep_get_current_max_frameId();

    protected native int gcloud_lockstep_get_roomID();

    protected native int gcloud_lockstep_get_playerID();

    protected native int gcloud_lockstep_get_status();

    protected native void gcloud_lockstep_get_speed(int[] udp, int[] tcp);

    protected native void gcloud_notify_loading_begin();

    protected native void gcloud_notify_loading_end();

    protected native boolean gcloud_lockstep_has_logined();
}
