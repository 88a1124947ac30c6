/*
 * Bridges the lockstep engine to a local WebSocket client for the game. init stores tuning values,
 * stops any earlier server, then starts or reuses a LockstepWebSocketServer and initializes the
 * engine once it is listening. login, ready and logout go to the engine, whose observer forwards
 * results to the registered listener. A successful ready starts a loop on the thread_lockstep
 * handler; each tick pumps the engine and sends pending frames to the client behind a command
 * code. In the other direction, client messages are split by the same codes into frame input or
 * broadcasts. stopServer clears the started and hasInited flags, so the next init initializes the
 * engine again.
 */
package com.cynovio.tnhruntimelockstep;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.ListenCallback;
import com.tencent.abase.apollobuffer.ApolloBufferWriter;
import com.tencent.gcloud.FrameCollection;
import com.tencent.gcloud.FrameInfo;
import com.tencent.gcloud.ILockstepObserver;
import com.tencent.gcloud.LockStepBroadcastFlag;
import com.tencent.gcloud.LockStepImpl;
import com.tencent.gcloud.LockStepInitializeInfo;
import com.tencent.gcloud.LockStepInputFlag;
import com.tencent.gcloud.LockStepResult;
import com.tencent.gcloud.LockStepState;
import com.tencent.gcloud.LockSteper;
import com.cynovio.game.runtime.lockstep.ILockstep;
import com.cynovio.game.runtime.lockstep.ILockstepListener;
import com.cynovio.game.runtime.thread.HandlerFactory;
import com.cynovio.game.runtimebase.log.Logger;
import com.cynovio.game.runtimebase.player.IGamePlayer;
import com.cynovio.server.LockstepWebSocketServer;
import com.cynovio.tnhruntimelockstep.api.LockstepApi;

public class TNHLockstepImpl implements ILockstep {

    /**
     * Fetched in initLockstep. login, setStartFrame, getCurrentSpeed, input and broadcast
     * dereference it directly, so they need init to have reached initLockstep first.
     */
    private LockStepImpl lockSteper;

    private LockstepWebSocketServer socketServer;

    private LockStepInitializeInfo initializeInfo;
    private String TAG = "LockstepManager";
    /**
     * Set once the engine is initialized and the observer attached; stopServer clears it so the
     * next init repeats that work.
     */
    private boolean hasInited = false;
    /**
     * Controls the update loop. start posts the runnable only while this is false, and the
     * runnable reposts itself only while it is true, so clearing it ends the loop after the
     * current tick.
     */
    private boolean started = false;

    @Override
    public void onCreate(Activity activity, Bundle savedInstance) {
        log("onCreate");
        LockStepImpl.onCreate(activity, savedInstance);
    }

    /**
     * Holder idiom: class loading creates the instance lazily and thread-safely on the first
     * getInstance call.
     */
    private static class SINGLE {
        public static final TNHLockstepImpl INSTANCE = new TNHLockstepImpl();
    }

    public static final TNHLockstepImpl getInstance() {
        return SINGLE.INSTANCE;
    }

    /**
     * Non-positive arguments keep the current values. For example, init(0, 30, 50, cb) keeps
     * maxChaseFrameRate, sets the chase threshold to 30 frames and sets the tick to 50 ms.
     */
    public void init(int maxFrameRate, int warningFrame, int interval, final ListenCallback listenCallback) {
        if (warningFrame > 0)
            startChaseFrameOffset = warningFrame;

        if (maxFrameRate > 0)
            maxChaseFrameRate = maxFrameRate;

        if (interval > 0)
            updateInterval = interval;

        // stopServer clears hasInited and started before the decision below, so both branches run
        // initLockstep again.
        stopServer();
        // A server that was just stopped, or that never had a client connect, reports dead, and a
        // new one is built; only a connected, live server is reused.
        if (socketServer == null || socketServer.isDead()) {
            log("onCreate new socketServer");
            socketServer = new LockstepWebSocketServer();
            socketServer.listenSecure(new ListenCallback() {
                @Override
                public void onAccepted(AsyncSocket socket) {

                    if (listenCallback != null)
                        listenCallback.onAccepted(socket);
                }

                @Override
                public void onListening(AsyncServerSocket socket) {
                    // The engine is initialized only after the port is bound, so it starts once
                    // the server can receive.
                    if (!TNHLockstepImpl.this.hasInited) {
                        initLockstep();
                    }
                    if (listenCallback != null)
                        listenCallback.onListening(socket);
                }

                @Override
                public void onCompleted(Exception e) {
                    if (listenCallback != null)
                        listenCallback.onCompleted(e);
                }
            });
        } else {
            log("onCreate reuse socketServer");
            if (!TNHLockstepImpl.this.hasInited)
                initLockstep();

            // Reports the existing listening socket, so callers get onListening in both branches.
            if (listenCallback != null)
                listenCallback.onListening(socketServer.getSocket());

        }
    }

    private void initLockstep() {
        log("initLockstep");

        if (lockSteper == null)
            lockSteper = (LockStepImpl) LockStepImpl.Instance;

        lockSteper.Initialize(getInitializeInfo());
        // Removing before adding keeps a single observer registration when initLockstep runs again
        // after a stop.
        lockSteper.RemoveObserver(observer);
        lockSteper.AddObserver(observer);
        setHasInited(true);
    }

    /**
     * A null or empty url is ignored. If a session is already logged in, it is logged out first so
     * the new login replaces it.
     */
    public void login(String url) {
        log("login token:" + url);
        if (!TextUtils.isEmpty(url)) {
            if (!lockSteper.HasLogined()) {
                lockSteper.Login(url);
            } else {
                lockSteper.Logout();
                lockSteper.Login(url);
            }
        }
    }

    public void ready() {
        log("ready");
        if (lockSteper != null) {
            if (lockSteper.HasLogined()) {
                lockSteper.Ready();
            }
        }
    }

    public void logout() {
        log("logout");
        if (lockSteper != null) {
            lockSteper.Logout();
            lockSteper.Update(0);
        }
    }

    public void logoutAndStopServer() {
        log("logoutAndStopServer");
        logout();
        stopServer();
    }

    private void stopServer() {
        log("stopServer");
        // The server is stopped only once the engine has been fetched; the flags below are cleared
        // in every case.
        if (lockSteper != null) {
            if (socketServer != null)
                socketServer.stopListen();
        }
        setStarted(false);
        setHasInited(false);
    }

    public void setStartFrame(int frameId) {
        log("setStartFrame:" + frameId);
        lockSteper.SetStartFrame(frameId);
    }

    private ILockstepListener lockstepListener;

    public void registerLockstepListener(ILockstepListener lockstepListener) {
        this.lockstepListener = lockstepListener;
    }

    public int getCurrentSpeed() {
        return lockSteper.GetSpeed().Udp;
    }

    @Override
    public void registerLockstepApi(IGamePlayer player) {
        log("registerLockstepApi " + player);
        if (player != null) {
            player.registerApi(new LockstepApi(new LockstepNotification(player)));
        }
    }

    public void setHasInited(boolean hasInited) {
        this.hasInited = hasInited;
    }

    /**
     * Each client message starts with a short command code followed by its payload: code 1 is
     * frame input and code 2 is a broadcast. A message with any other code is consumed and
     * ignored.
     */
    public void dataAvailable(DataEmitter dataEmitter, ByteBufferList bb) {
        short cmd = bb.getShort();
        switch (cmd) {
            case cmdFrame:
                // Everything after the code becomes the payload.
                byte[] data = bb.get(bb.remaining()).getAllByteArray();
                input(data);
                break;
            case cmdBroadcast:
                data = bb.get(bb.remaining()).getAllByteArray();
                broadcast(data);
                break;
        }
    }

    public void input(byte[] data) {
        // Input that arrives before the engine reports started is dropped; broadcast below follows
        // the same rule.
        if (lockSteper.HasStarted()) {
            lockSteper.Input(data, data.length, true, new LockStepInputFlag(0));
        }
    }

    public void broadcast(byte[] data) {
        if (lockSteper.HasStarted()) {
            lockSteper.SendBroadcast(data, data.length, true, new LockStepBroadcastFlag(0));
        }
    }

    private void log(String content) {
        if (lockSteper != null) {
            Logger.i(TAG, content + " lockSteper.HasLogined:" + lockSteper.HasLogined() + " lockSteper.HasStarted:" + lockSteper.HasStarted() + " hasStart:" + isStarted());
        } else {
            Logger.i(TAG, content + "  hasStart:" + isStarted() + " hasInited " + hasInited);
        }
    }

    @Override
    public void stopAll() {
        logoutAndStopServer();
        unregisterLockstepListener();
    }

    public void unregisterLockstepListener() {
        lockstepListener = null;
    }

    public void start() {
        if (!isStarted()) {
            setStarted(true);
            // Removing first leaves only one queued runnable, even if a tick is already pending.
            HandlerFactory.getHandler("thread_lockstep").removeCallbacks(lockstepRunnable);
            HandlerFactory.getHandler("thread_lockstep").post(lockstepRunnable);
        }
    }

    /**
     * This is the read limit per tick when not chasing, and the floor of the limit when chasing.
     */
    private final int maxFramePreUpdate = 3;
    //一次update最多可以同步的数量限制

    private int maxChaseFrameRate = 300;
    //最大追帧量
    private int startChaseFrameOffset = 20;
    //开始追帧的偏移量

    private int updateInterval = 34;
    //逻辑帧回调间隔时间

    private final short cmdFrame = 1;
    private final short cmdBroadcast = 2;

    /**
     * Each tick runs update, then removes any pending copy and reschedules itself after
     * updateInterval ms, but only while started.
     */
    Runnable lockstepRunnable = new Runnable() {
        @Override
        public void run() {
            update();
            if (isStarted()) {
                HandlerFactory.getHandler("thread_lockstep").removeCallbacks(lockstepRunnable);
                HandlerFactory.getHandler("thread_lockstep").postDelayed(lockstepRunnable, updateInterval);
            }
        }
    };

    //一次update最大可以同步的帧数量
    private void update() {
        // The engine is pumped before reading, so frames received since the last tick can be read.
        LockSteper.Instance.Update(10000);
        // Every ReadFrame fills this same FrameInfo, so between ticks its FrameId holds the last
        // frame read and serves as the read position.
        FrameInfo info = frameReuse;
        //最大帧
        int latestFrameId = LockSteper.Instance.GetCurrentMaxFrameId();
        // The backlog: how many frames the engine holds beyond the last one read.
        int needRead = latestFrameId - info.FrameId;
        // With the defaults, a backlog of 20 or more allows max(300 / 30, 3) = 10 reads this tick,
        // and a smaller backlog allows 3. A maxChaseFrameRate below 90 gives at most 2 from the
        // division, so the floor of 3 applies.
        int maxRead = needRead >= startChaseFrameOffset ? Math.max(maxChaseFrameRate / 30, maxFramePreUpdate) : maxFramePreUpdate;
        int readCount = 0;
        boolean hasRead = false;
        // readCount is checked first, so no frame is consumed once the limit is reached.
        while (readCount < maxRead && LockSteper.Instance.ReadFrame(info)) {
            readCount++;
            hasRead = true;
            ApolloBufferWriter writer = new ApolloBufferWriter();
            writer.Write(cmdFrame);
            // A frame message is the command code, then the larger of the engine's latest frame id
            // and this frame's id, then the encoded frame.
            writer.Write(Math.max(latestFrameId, info.FrameId));
            info.Encode(writer);
            if (socketServer != null)
                socketServer.send(writer.GetBufferData());
        }


        // If nothing was read but the engine still reports frames beyond the last one read, one
        // more ReadFrame is tried; on success that frame is sent in the same format.
        if (!hasRead) {
            if (latestFrameId - info.FrameId > 0) {
                log("update readFrame return false ,read again .. maxFrameId " + latestFrameId + " frameCount " + readCount + " readRound " + maxRead);
                boolean readAgain = LockSteper.Instance.ReadFrame(info);
                log("update readFrame again " + readAgain + "  maxFrameId " + latestFrameId + " frameCount " + readCount + " readRound " + maxRead);
                if (readAgain) {
                    ApolloBufferWriter writer = new ApolloBufferWriter();
                    writer.Write(cmdFrame);
                    writer.Write(Math.max(latestFrameId, info.FrameId));
                    info.Encode(writer);
                    if (socketServer != null)
                        socketServer.send(writer.GetBufferData());
                }
            }
        }
    }

    private LockStepInitializeInfo getInitializeInfo() {
        if (initializeInfo == null) {
            initializeInfo = new LockStepInitializeInfo();
        }
        return initializeInfo;
    }

    /**
     * Kept across update calls as the read cursor described in update.
     */
    private FrameInfo frameReuse = new FrameInfo();
    private ILockstepObserver observer = new ILockstepObserver() {

        @Override
        public void OnLockStepLoginProc(LockStepResult result) {
            log("OnLockStepLoginProc " + result.Error.ordinal());
            if (lockstepListener != null)
                lockstepListener.OnLockStepLoginProc(result.Error.ordinal(), result.Reason);

            // A failed login clears started, which ends any running update loop after its current
            // tick.
            if (!result.IsSuccess()) {
                setStarted(false);
            }
        }

        @Override
        public void OnLockStepLogoutProc(LockStepResult result) {
            log("OnLockStepLogoutProc " + result.Error.ordinal());
            if (lockstepListener != null)
                lockstepListener.OnLockStepLogoutProc(result.Error.ordinal(), result.Reason);
            result.IsSuccess();
        }

        @Override
        public void OnLockStepReadyProc(LockStepResult result) {
            log("OnLockStepReadyProc " + result.Error.ordinal());
            // On success the frame loop starts before the listener is told the result; on failure
            // the loop is stopped.
            if (result.IsSuccess()) {
                start();
            } else {
                setStarted(false);
            }
            if (lockstepListener != null)
                lockstepListener.OnLockStepReadyProc(result.Error.ordinal(), result.Reason);
        }

        @Override
        public void OnLockStepStateChangedProc(LockStepState state, LockStepResult result) {
            log("OnLockStepStateChangedProc " + result.Error.ordinal());
            if (lockstepListener != null)
                lockstepListener.OnLockStepStateChangedProc(state.ordinal(), result.Error.ordinal(), result.Reason);
        }

        // A broadcast frame is sent as the broadcast code followed by the encoded frame, with no
        // frame id field, unlike frame messages.
        @Override
        public void OnLockStepBroadcastProc(FrameCollection collection) {
            if (collection != null)
                for (FrameInfo frameInfo : collection.Frames) {
                    ApolloBufferWriter writer = new ApolloBufferWriter();
                    writer.Write(cmdBroadcast);
                    frameInfo.Encode(writer);
                    if (socketServer != null)
                        socketServer.send(writer.GetBufferData());
                }
        }

        @Override
        public void OnLockStepRecvedFrameProc(int frameId) {
        }
    };

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isStarted() {
        return started;
    }

}
