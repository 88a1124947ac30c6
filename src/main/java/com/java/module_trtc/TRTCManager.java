/*
 * Wraps one shared TRTC cloud instance behind static methods that set it up, enter and leave a
 * live room, run the local camera preview or a custom capture-and-render path with background
 * music, and bind local and remote video into host views. start must run first, because almost
 * every other method calls into the instance it creates. The single SDK listener installed there
 * updates shared state (own voice volume, the current remote binding) and then passes each
 * callback on to weakly held listeners added through register. All state is static, so every
 * caller in the process shares the room flag, view bindings, music info and microphone level
 * history.
 */
package com.java.module_trtc;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;

import com.melbelor.vitualdom.config.VitualDom;
import com.java.module_trtc.customcapture.TestRenderVideoFrame;
import com.java.module_trtc.customcapture.TestSendCustomData;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.liteav.beauty.TXBeautyManager;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.zennoren.lib.utils.EnvironmentUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TRTCManager {
    public static final String TAG = "TRTCManager";
    public static final String timeFormatString = "MM-dd HH:mm:ss.SSS";
    public static final String dateFormatString = "yyyy-MM-dd";
    private static final String SMALL_MV_CONTAINER_TAG = "small_mv_container";
    private static final String SMALL_MV_TAG = "small_mv";
    private static final String CAMERA_VIEW_TAG = "camera_view";
    public static int SET_APP_ID_DEBUG = 0;
    public static String SET_APP_KEY_DEBUG = "";
    /**
     * Created once by start under a lock on TRTCCloud.class and cleared by destroy; volatile so
     * the unlocked null checks in both methods see the latest value.
     */
    private static volatile TRTCCloud instance = null;
    /**
     * True from enterRoom until exitRoom or destroy; lets enterRoom leave the previous room before
     * joining again and keeps exitRoom from calling the SDK when no room is active.
     */
    private static volatile boolean currentInEnterRoom = false;
    /**
     * User and view of the remote stream currently shown; startRemote compares against them to
     * skip rebinding the same user into the same view.
     */
    private static String currentRemoteUserId = null;
    private static WeakReference<TXCloudVideoView> currentVideoViewRef = null;
    /**
     * Last view requested per remote user id; onUserVideoAvailable uses it to rebind a user once
     * their video comes back.
     */
    private static ConcurrentHashMap<String, WeakReference<TXCloudVideoView>> remoteViewMap = new ConcurrentHashMap<>();
    /**
     * Own volume taken from the SDK volume callback; getMicLevel samples it.
     */
    private static int selfVoiceVolume = 0;
    /**
     * Encoder frame rate used by setTRTCParams; startLocalCustom clamps it to the range 15 to 24.
     */
    private static int lastVideoFps = 24;
    private static boolean isLocalPreview = false;
    /**
     * Cache of date formatters keyed by pattern string, filled lazily by getDateFormat.
     */
    private static final HashMap<String, SimpleDateFormat> simpleFormatMap = new HashMap<String, SimpleDateFormat>(5);
    static TestSendCustomData mCustomCapture;
    static TestRenderVideoFrame mCustomRender;
    static BgmInfo mBgmInfo;
    static TXCloudVideoView mCameraView;
    private static long lastMicLevelTimestamp = 0;
    /**
     * getMicLevel uses these to hold a sampled volume and the highest volume seen, which scales
     * the sample.
     */
    private static int lastSavedMicLevel = 0, lastMaxMicLevel = 50;
    private static DecelerateInterpolator interpolator = new DecelerateInterpolator();
    /**
     * Set when the music source is switched while suspended, so resumeBgm restarts playback with
     * the new path instead of resuming the old track.
     */
    private static boolean bgmHasChangedWhenSuspend = false;

    static {
        // Native libraries are loaded in the static initializer so they exist before any SDK call
        // made through this class.
        System.loadLibrary("liteavsdk");
        System.loadLibrary("traeimp-rtmp");
        System.loadLibrary("txffmpeg");
        System.loadLibrary("txplayer");
        System.loadLibrary("txsdl");
    }

    /**
     * Stores the app id and signature each time, but builds the instance and its listener only on
     * the first call; the listener therefore keeps selfUserId from that first call for matching
     * own volume. Logs go to a per-day folder at info level.
     */
    public static void start(Context context, String selfUserId, int SDKAppID, String userSig) {
        log("start", selfUserId, SDKAppID);
        SET_APP_ID_DEBUG = SDKAppID;
        SET_APP_KEY_DEBUG = userSig;
        if (instance == null) {
            synchronized (TRTCCloud.class) {
                if (instance == null) {

                    instance = TRTCCloud.sharedInstance(context);

                    TRTCCloud.setLogDirPath(getLogFilePath());
                    TRTCCloud.setLogLevel(TRTCCloudDef.TRTC_LOG_LEVEL_INFO);
                    instance.setListener(new AppTRTCCloudListener() {
                        @Override
                        public void onEnterRoom(long result) {
                            super.onEnterRoom(result);
                            //开启语音评估
                            instance.enableAudioVolumeEvaluation(100 + 66);
                            // Each forwarding loop walks backwards so removing a cleared weak
                            // reference by index does not skip the next entry.
                            for (int i = listenerRefArr.size() - 1; i >= 0; i--) {
                                AppTRTCCloudListener cloudListener = listenerRefArr.get(i).get();
                                if (cloudListener != null) {
                                    cloudListener.onEnterRoom(result);
                                } else {
                                    listenerRefArr.remove(i);
                                }
                            }
                        }

                        @Override
                        public void onUserVideoAvailable(String userId, boolean isVideoAvailable) {
                            super.onUserVideoAvailable(userId, isVideoAvailable);
                            // Callbacks can still arrive after destroy has cleared the instance;
                            // startRemote would need it.
                            if (instance == null) return;
                            // Rebinds only users previously requested through startRemote; force
                            // is false, so a user already shown in that same view is left alone.
                            if (isVideoAvailable && remoteViewMap.containsKey(userId)) {
                                WeakReference<TXCloudVideoView> viewRef = remoteViewMap.get(userId);
                                TXCloudVideoView remoteView = null;
                                if (viewRef != null) {
                                    remoteView = viewRef.get();
                                }
                                if (remoteView != null) {
                                    startRemote(userId, remoteView, false);
                                }
                            }
                            for (int i = listenerRefArr.size() - 1; i >= 0; i--) {
                                AppTRTCCloudListener cloudListener = listenerRefArr.get(i).get();
                                if (cloudListener != null) {
                                    cloudListener.onUserVideoAvailable(userId, isVideoAvailable);
                                } else {
                                    listenerRefArr.remove(i);
                                }
                            }
                        }

                        @Override
                        public void onFirstVideoFrame(String userId, int streamType, int width, int height) {
                            super.onFirstVideoFrame(userId, streamType, width, height);

                            for (int i = listenerRefArr.size() - 1; i >= 0; i--) {
                                AppTRTCCloudListener cloudListener = listenerRefArr.get(i).get();
                                if (cloudListener != null) {
                                    cloudListener.onFirstVideoFrame(userId, streamType, width, height);
                                } else {
                                    listenerRefArr.remove(i);
                                }
                            }
                        }

                        @Override
                        public void onUserVoiceVolume(ArrayList<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume) {
                            super.onUserVoiceVolume(userVolumes, totalVolume);
                            if (userVolumes != null) {
                                for (int i = 0; i < userVolumes.size(); i++) {
                                    // An entry with an empty user id or our own id counts as our
                                    // volume; the first match wins.
                                    if (TextUtils.isEmpty(userVolumes.get(i).userId) || TextUtils.equals(userVolumes.get(i).userId, selfUserId)) {
                                        selfVoiceVolume = userVolumes.get(i).volume;
                                        break;
                                    }
                                }
                            }
                            for (int i = listenerRefArr.size() - 1; i >= 0; i--) {
                                AppTRTCCloudListener cloudListener = listenerRefArr.get(i).get();
                                if (cloudListener != null) {
                                    cloudListener.onUserVoiceVolume(userVolumes, totalVolume);
                                } else {
                                    listenerRefArr.remove(i);
                                }
                            }
                        }

                        @Override
                        public void onRemoteUserEnterRoom(String userId) {
                            super.onRemoteUserEnterRoom(userId);
                            for (int i = listenerRefArr.size() - 1; i >= 0; i--) {
                                AppTRTCCloudListener cloudListener = listenerRefArr.get(i).get();
                                if (cloudListener != null) {
                                    cloudListener.onRemoteUserEnterRoom(userId);
                                } else {
                                    listenerRefArr.remove(i);
                                }
                            }
                        }

                        @Override
                        public void onRemoteUserLeaveRoom(String userId, int reason) {
                            super.onUserExit(userId, reason);
                            // Forgets the current binding when that user leaves, so a later
                            // startRemote for them rebinds instead of being skipped.
                            if (TextUtils.equals(currentRemoteUserId, userId)) {
                                currentRemoteUserId = null;
                                currentVideoViewRef = null;
                            }
                            for (int i = listenerRefArr.size() - 1; i >= 0; i--) {
                                AppTRTCCloudListener cloudListener = listenerRefArr.get(i).get();
                                if (cloudListener != null) {
                                    cloudListener.onUserExit(userId, reason);
                                } else {
                                    listenerRefArr.remove(i);
                                }
                            }
                        }

                        @Override
                        public void onNetworkQuality(TRTCCloudDef.TRTCQuality trtcQuality, ArrayList<TRTCCloudDef.TRTCQuality> arrayList) {
                            super.onNetworkQuality(trtcQuality, arrayList);
                            for (int i = listenerRefArr.size() - 1; i >= 0; i--) {
                                AppTRTCCloudListener cloudListener = listenerRefArr.get(i).get();
                                if (cloudListener != null) {
                                    cloudListener.onNetworkQuality(trtcQuality, arrayList);
                                } else {
                                    listenerRefArr.remove(i);
                                }
                            }
                        }

                        @Override
                        public void onConnectionLost() {
                            super.onConnectionLost();
                            // Connection loss and reconnect attempts only show a toast and are not
                            // forwarded to registered listeners.
                            CustomToastView.showToastView("与服务器失去连接");
                        }

                        @Override
                        public void onTryToReconnect() {
                            super.onTryToReconnect();
                            CustomToastView.showToastView("正在重连");
                        }
                    });
                }
            }
        }
    }

    /**
     * Builds the root log directory plus a subfolder named by today's date in yyyy-MM-dd form,
     * ending with a separator.
     */
    private static String getLogFilePath() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = getDateFormat(dateFormatString);
        String format = dateFormat.format(System.currentTimeMillis());
        return getRootDirectory() + format + File.separator;
    }

    public static String getRootDirectory() {
        return EnvironmentUtil.getUserDirectoryExternal() + "/log/";
    }

    /**
     * Returns one shared formatter per pattern, creating it on first request.
     */
    public static SimpleDateFormat getDateFormat(String formatString) {
        if (simpleFormatMap.containsKey(formatString)) {
            return simpleFormatMap.get(formatString);
        }
        simpleFormatMap.put(formatString, new SimpleDateFormat(formatString));
        return simpleFormatMap.get(formatString);
    }

    /**
     * Tears down the shared SDK instance and resets the room flag and microphone level history;
     * start must be called again before any other method that uses the instance.
     */
    public static void destroy() {
        log("destroy");
        if (instance != null) {
            synchronized (TRTCCloud.class) {
                if (instance != null) {
                    TRTCCloud.destroySharedInstance();
                    instance.setListener(null);
                    instance = null;
                    currentInEnterRoom = false;
                }
            }
        }

        resetMicLevel();
    }

    /**
     * Requires start to have run. If a room is already active it is exited first, then the client
     * joins in live scene with audio and video from others received automatically.
     */
    public static void enterRoom(TRTCCloudDef.TRTCParams createTRTCParam) {
        log("enterRoom");
        if (currentInEnterRoom) {
            instance.exitRoom();
        }
        instance.setSystemVolumeType(TRTCCloudDef.TRTCSystemVolumeTypeMedia);
        instance.setDefaultStreamRecvMode(true, true);
        instance.enterRoom(createTRTCParam, TRTCCloudDef.TRTC_APP_SCENE_LIVE);
        currentInEnterRoom = true;
    }

    /**
     * Builds join parameters from the stored app id, a signature produced by GenerateTestUserSig
     * for the uid, and the given role; roomId is set to -1 and the stream id travels in
     * businessInfo as strGroupId, for example {"strGroupId":"s1"}.
     */
    public static TRTCCloudDef.TRTCParams createTRTCParam(String uid, String streamId, int role) {
        log("createTRTCParam", uid, streamId, role);
        TRTCCloudDef.TRTCParams TRTCParams = new TRTCCloudDef.TRTCParams();
        TRTCParams.sdkAppId = SET_APP_ID_DEBUG;
        TRTCParams.userId = uid;
        TRTCParams.roomId = -1;
        TRTCParams.userSig = GenerateTestUserSig.genTestUserSig(uid);
        TRTCParams.role = role;
        JSONObject object = new JSONObject();
        try {
            object.put("strGroupId", streamId);
        } catch (JSONException e) {
            // On a JSON failure the error is logged and businessInfo falls back to the empty
            // object.
            Log.e(TAG, e.toString(), e);
        }
        TRTCParams.businessInfo = object.toString();
        return TRTCParams;
    }

    public static void exitRoom() {
        log("exitRoom");
        if (currentInEnterRoom) {
            instance.exitRoom();
            currentInEnterRoom = false;
        }
    }

    /**
     * Applies portrait encoder settings, detaches the previous camera view, then creates a new
     * black-backed view and starts the camera into it. The new view has no parent yet;
     * bindCameraView attaches it to a layout.
     */
    public static void startLocalPreview(Context context, boolean frontCamera, boolean muteLocalVideo) {
        log("startLocalPreview", muteLocalVideo);
        setTRTCParams(true);
        unbindCameraView();
        mCameraView = new TXCloudVideoView(context);
        mCameraView.setBackgroundColor(0xff000000);
        instance.startLocalPreview(frontCamera, mCameraView);
        instance.muteLocalVideo(muteLocalVideo);
        TXBeautyManager beautyManager = instance.getBeautyManager();
        // Beauty filter in smooth style with beauty 5, whiteness 5 and ruddiness 3.
        beautyManager.setBeautyStyle(TXBeautyManager.TXBeautyStyleSmooth);
        beautyManager.setBeautyLevel(5);
        beautyManager.setWhitenessLevel(5);
        beautyManager.setRuddyLevel(3);
        isLocalPreview = true;
    }

    /**
     * Reapplies portrait encoder settings before muting or unmuting the local video.
     */
    public static void muteLocalVideo(boolean muteLocalVideo) {
        log("startLocalPreview", muteLocalVideo);
        setTRTCParams(true);
        instance.muteLocalVideo(muteLocalVideo);
    }

    /**
     * Clamps the frame rate first (10 becomes 15, 30 becomes 24, 20 stays 20) so setTRTCParams
     * encodes at that rate in landscape. It then starts custom capture using the music path,
     * starts the renderer on a fresh TextureView, and plays the music from its saved position.
     */
    public static void startLocalCustom(Context context, String uid, int videoFps, BgmInfo bgmInfo, String renderId, boolean muteLocalVideo) {
        log("startLocalCustom", uid, renderId, muteLocalVideo);
        lastVideoFps = Math.min(Math.max(videoFps, 15), 24);
        mBgmInfo = bgmInfo;
        setTRTCParams(false);
        mCustomCapture = new TestSendCustomData(context, uid, mBgmInfo.getPath(), true);
        mCustomRender = new TestRenderVideoFrame(renderId, 0);
        if (mCustomCapture != null) {
            mCustomCapture.start();
            // Camera frames feed the capture only when local video is not muted.
            mCustomCapture.setUseCameraData(!muteLocalVideo);
        }
        if (mCustomRender != null) {
            TextureView textureView = new TextureView(context);
            mCustomRender.start(textureView);
        }
        playBgm(mBgmInfo);
    }

    /**
     * True starts the front camera preview unmuted in portrait; false stops the preview and
     * returns the encoder to landscape for the custom path.
     */
    public static void switchVideoMode(Context context, boolean useCameraVideo) {
        log("switchVideoMode", useCameraVideo);
        if (mCustomCapture != null) {
            mCustomCapture.setUseCameraData(useCameraVideo);
        }
        if (useCameraVideo) {
            startLocalPreview(context, true, false);
        } else {
            stopLocalPreview();
            setTRTCParams(false);
        }
    }

    /**
     * Shared encoder and network setup: no rotation, fill mode, gravity sensor off, automatic
     * mirroring, 640x360 at lastVideoFps with bitrate 550, and server-controlled smooth QoS.
     * isMiniMode true picks portrait, false picks landscape.
     */
    private static void setTRTCParams(boolean isMiniMode) {
        log("setTRTCParams", isMiniMode);
        //设置本地画面的渲染参数。SDK 支持对开启的本地画面设置渲染层面的旋转和填充的填充模式
        instance.setLocalViewRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_0);
        //旋转画面增加 SDK 的额外 CPU 消耗，而设置 SDK 输出的画面角度依赖的是硬编码，消耗的 CPU 较低，因此尽量不要设置 TRTCCloudDef.TRTC_VIDEO_ROTATION_0 以外的值。
        instance.setVideoEncoderRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_0);
        //设置本地图像的填充模式。
        instance.setLocalViewFillMode(TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
        //关闭重力感应
        instance.setGSensorMode(TRTCCloudDef.TRTC_GSENSOR_MODE_DISABLE);
        //本地预览镜像使用自动模式
        instance.setLocalViewMirror(TRTCCloudDef.TRTC_VIDEO_MIRROR_TYPE_AUTO);
        //设置画面质量参数;设置主播端的画面分辨率，帧率以及码率
        TRTCCloudDef.TRTCVideoEncParam encParam = new TRTCCloudDef.TRTCVideoEncParam();
        encParam.videoResolution = TRTCCloudDef.TRTC_VIDEO_RESOLUTION_640_360;
        encParam.videoFps = lastVideoFps;
        encParam.videoBitrate = 550;
        encParam.videoResolutionMode = isMiniMode ? TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT : TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_LANDSCAPE;
        instance.setVideoEncoderParam(encParam);
        //设置网络流控相关参数
        TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
        qosParam.preference = TRTCCloudDef.TRTC_VIDEO_QOS_PREFERENCE_SMOOTH;
        qosParam.controlMode = TRTCCloudDef.TRTC_QOS_CONTROL_SERVER;
        instance.setNetworkQosParam(qosParam);
    }

    /**
     * Moves the custom render view into parent unless it is already there, returning true only
     * when it moved. The remote binding is cleared in every case, so a later startRemote rebinds
     * even for the same user.
     */
    public static boolean bindMvView(@NonNull TXCloudVideoView parent) {
        log("bindMvView", parent);
        boolean bind = false;
        if (mCustomRender != null && mCustomRender.mRenderView != null && mCustomRender.mRenderView.getParent() != parent) {
            unbindMvView();
            parent.setAlpha(1f);
            parent.addVideoView(mCustomRender.mRenderView);
            parent.setVisibility(View.VISIBLE);
            bind = true;
        }
        currentRemoteUserId = null;
        currentVideoViewRef = null;
        return bind;
    }

    /**
     * Works only while the render view is attached somewhere. It detaches it, wraps it in a tagged
     * rounded card holding a tagged black TXCloudVideoView, and adds the card at the start edge of
     * parent with 12 margins and size from VitualDom.getPixelInt(88) by (66). The tags let
     * unbindMvView find and remove both views later.
     */
    public static boolean bindSmallMvView(@NonNull ViewGroup parent) {
        log("bindSmallMvView");
        boolean bind = false;
        if (mCustomRender != null && mCustomRender.mRenderView != null && mCustomRender.mRenderView.getParent() != null) {
            unbindMvView();
            CardView container = new CardView(parent.getContext());
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.setRadius(VitualDom.getPixelInt(4));
            container.setTag(SMALL_MV_CONTAINER_TAG);
            TXCloudVideoView smallView = new TXCloudVideoView(parent.getContext());
            smallView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            smallView.setBackgroundColor(0xff000000);
            smallView.setTag(SMALL_MV_TAG);
            container.addView(smallView);
            smallView.addVideoView(mCustomRender.mRenderView);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(VitualDom.getPixelInt(88), VitualDom.getPixelInt(66));
            layoutParams.gravity = Gravity.START;
            layoutParams.topMargin = VitualDom.getPixelInt(12);
            layoutParams.leftMargin = VitualDom.getPixelInt(12);
            parent.addView(container, layoutParams);
            bind = true;
        }
        currentRemoteUserId = null;
        currentVideoViewRef = null;
        return bind;
    }

    /**
     * show true puts the existing camera view into a tagged animated card centred in parent; show
     * false detaches it. Nothing happens when startLocalPreview has not created a camera view.
     */
    public static void bindCameraView(@NonNull ViewGroup parent, boolean show, boolean anim) {
        log("bindCameraView", parent, show, anim);
        if (show) {
            if (mCameraView != null) {
                //已经位于视频容器中时不再重新绑定
                ViewParent grandParent = mCameraView.getParent() != null ? mCameraView.getParent().getParent() : null;
                boolean inVideoContainer = grandParent instanceof ViewGroup
                        && "video_container".equals(((ViewGroup) grandParent).getTag());
                if (!inVideoContainer) {
                    unbindCameraView();
                    //显示浮窗
                    AnimCardView container = new AnimCardView(parent.getContext());
                    container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    container.setRadius(VitualDom.getPixelInt(6));
                    container.setTag(CAMERA_VIEW_TAG);
                    container.addView(mCameraView);
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(VitualDom.getPixelInt(210), ViewGroup.LayoutParams.MATCH_PARENT);
                    layoutParams.gravity = Gravity.CENTER;
                    layoutParams.topMargin = VitualDom.getPixelInt(5);
                    layoutParams.bottomMargin = VitualDom.getPixelInt(5);
                    parent.addView(container, layoutParams);
                    //延迟播放动画
                    if (anim) {
                        // The card animation is posted on the camera view and starts 1000 ms
                        // later.
                        mCameraView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                container.startAnchorAnim();
                            }
                        }, 1000);
                    }
                }
            }
        } else {
            unbindCameraView();
        }
    }

    /**
     * Runs the card animation after delayTime milliseconds, only while the camera view sits
     * directly in an AnimCardView.
     */
    public static void startCameraViewAnim(long delayTime) {
        log("startCameraViewAnim", delayTime);
        if (mCameraView != null) {
            ViewParent parent = mCameraView.getParent();
            if (parent instanceof AnimCardView) {
                mCameraView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ((AnimCardView) parent).startAnchorAnim();
                    }
                }, delayTime);
            }
        }
    }

    /**
     * Detaches the render view from a TXCloudVideoView parent and hides that parent. For the small
     * view built by bindSmallMvView it also empties the card and removes every child of the card's
     * parent tagged as the small container.
     */
    public static void unbindMvView() {
        log("unbindMvView");
        if (mCustomRender != null && mCustomRender.mRenderView != null && mCustomRender.mRenderView.getParent() != null) {
            ViewParent parent = mCustomRender.mRenderView.getParent();
            if (parent instanceof TXCloudVideoView) {
                ((TXCloudVideoView) parent).removeView(mCustomRender.mRenderView);
                ((TXCloudVideoView) parent).setVisibility(View.GONE);
                Object tag = ((TXCloudVideoView) parent).getTag();
                if (tag instanceof String && tag.equals(SMALL_MV_TAG)) {
                    ViewParent container = parent.getParent();
                    if (container instanceof CardView) {
                        ((CardView) container).removeAllViews();
                        ViewParent container2 = container.getParent();
                        if (container2 instanceof ViewGroup) {
                            ViewGroup viewGroup = (ViewGroup) container2;
                            for (int index = 0; index < viewGroup.getChildCount(); index++) {
                                View view = viewGroup.getChildAt(index);
                                if (view.getTag() instanceof String && view.getTag().equals(SMALL_MV_CONTAINER_TAG)) {
                                    view.setOnClickListener(null);
                                    viewGroup.removeView(view);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Detaches the camera view from its direct parent, then removes each child of that parent's
     * parent tagged as a camera card, clearing its click listener.
     */
    public static void unbindCameraView() {
        log("unbindCameraView");
        if (mCameraView != null && mCameraView.getParent() != null) {
            ViewParent parent = mCameraView.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) mCameraView.getParent()).removeView(mCameraView);

                ViewParent viewParent = parent.getParent();
                if (viewParent instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) viewParent;
                    for (int index = 0; index < viewGroup.getChildCount(); index++) {
                        View view = viewGroup.getChildAt(index);

                        if (view.getTag() instanceof String && view.getTag().equals(CAMERA_VIEW_TAG)) {
                            view.setOnClickListener(null);
                            viewGroup.removeView(view);
                        }
                    }
                }
            }
        }
    }

    /**
     * Suspending stops capture audio, suspends capture and pauses the music; resuming reverses
     * this, and resumeBgm restarts the track if the source was switched meanwhile.
     */
    public static void operationLocalCustom(boolean isSuspended) {
        log("operationLocalCustom", isSuspended);
        if (mCustomCapture != null) {
            mCustomCapture.stopAudio(isSuspended);
        }
        if (mCustomCapture != null) {
            mCustomCapture.setSuspend(isSuspended);
        }
        if (isSuspended) {
            pauseBgm();
        } else {
            resumeBgm();
        }
    }

    /**
     * Stops capture, rendering, every remote view and the music, and drops the music info; the
     * capture and render objects themselves stay referenced.
     */
    public static void stopLocalCustom() {
        log("stopLocalCustom");
        if (mCustomCapture != null) {
            mCustomCapture.stop();
        }
        if (mCustomRender != null) {
            mCustomRender.stop();
        }
        instance.stopAllRemoteView();
        stopBgm();
        mBgmInfo = null;
    }


    /**
     * Clears the flag read by isLocalPreview.
     */
    public static void stopLocalPreview() {
        log("stopLocalPreview");
        instance.stopLocalPreview();
        isLocalPreview = false;
    }

    public static void muteLocalAudio(boolean state) {
        instance.muteLocalAudio(state);
    }

    public static boolean isLocalPreview() {
        return isLocalPreview;
    }

    /**
     * Records the view for uid, then switches only when the user or view differs from the current
     * binding or force is true. It stops every remote view first, so at most one remote stream is
     * rendered through this method, and returns whether it switched.
     */
    public static boolean startRemote(String uid, TXCloudVideoView remoteView, boolean force) {
        log("startRemote", uid, remoteView);
        remoteViewMap.put(uid, new WeakReference<>(remoteView));
        boolean switchRemoteView = false;
        if (remoteViewMap.containsKey(uid)) {
            WeakReference<TXCloudVideoView> viewRef = remoteViewMap.get(uid);
            TXCloudVideoView newView = null;
            if (viewRef != null) {
                newView = viewRef.get();
            }
            if (newView != null) {
                TXCloudVideoView videoView = null;
                if (currentVideoViewRef != null) {
                    videoView = currentVideoViewRef.get();
                }
                if (!TextUtils.equals(currentRemoteUserId, uid) || videoView != remoteView || force) {
                    // Clears anything previously shown in the target view before rebinding.
                    remoteView.removeVideoView();
                    //打开对端画面
                    instance.setRemoteViewFillMode(uid, TRTCCloudDef.TRTC_VIDEO_RENDER_MODE_FILL);
                    instance.setLocalViewRotation(TRTCCloudDef.TRTC_VIDEO_ROTATION_0);
                    instance.stopAllRemoteView();
                    instance.startRemoteView(uid, newView);
                    switchRemoteView = true;
                }
            } else {
                // A null remoteView gives a cleared reference, so the entry is dropped and false
                // is returned.
                remoteViewMap.remove(uid);
            }
        }
        if (switchRemoteView) {
            currentRemoteUserId = uid;
            currentVideoViewRef = new WeakReference<>(remoteView);
        }
        return switchRemoteView;
    }

    /**
     * After this, onUserVideoAvailable no longer rebinds anyone until startRemote is called again.
     */
    public static void clearRemoteBind() {
        currentRemoteUserId = null;
        currentVideoViewRef = null;
        remoteViewMap.clear();
    }


    public static void setAudioCaptureVolume(int volume) {
        log("setAudioCaptureVolume", volume);
        if (instance != null) {
            instance.setAudioCaptureVolume(volume);
        }
    }

    /**
     * Enabling starts capture and unmutes it; disabling only mutes it and leaves capture running.
     */
    public static void operateLocalAudio(boolean enable) {
        log("operateLocalAudio", enable);
        if (instance != null) {
            if (enable) {
                instance.startLocalAudio();
                instance.muteLocalAudio(false);
            } else {
                instance.muteLocalAudio(true);
            }
        }
    }

    public static void setAudioPlayoutVolume(int volume) {
        log("setAudioPlayoutVolume", volume);
        if (instance != null) {
            instance.setAudioPlayoutVolume(volume);
        }
    }

    public static void muteAllRemoteAudio(boolean mute) {
        log("muteAllRemoteAudio", mute);
        if (instance != null) {
            instance.muteAllRemoteAudio(mute);
        }
    }

    /**
     * The numeric id is sent as its decimal string, so 42 becomes "42".
     */
    public static void muteRemoteAudio(long userId, boolean mute) {
        log("muteRemoteAudio", userId, mute);
        if (instance != null) {
            instance.muteRemoteAudio(String.valueOf(userId), mute);
        }
    }

    /**
     * Samples selfVoiceVolume at most once per 500 ms and scales it by the highest sample so far
     * through a decelerating curve, giving 0 to 100. With volume 30 and maximum 50, the ratio 0.6
     * maps to 1 - 0.4 * 0.4 = 0.84, returned as 84.
     */
    public static int getMicLevel() {
        if (System.currentTimeMillis() - lastMicLevelTimestamp > 500) {
            lastMicLevelTimestamp = System.currentTimeMillis();
            lastSavedMicLevel = selfVoiceVolume;
            // The maximum only grows until resetMicLevel, so one loud sample lowers later
            // readings.
            lastMaxMicLevel = Math.max(lastMaxMicLevel, lastSavedMicLevel);
        }
        return (int) (interpolator.getInterpolation((float) lastSavedMicLevel / (float) lastMaxMicLevel) * 100f);
    }

    /**
     * Called from destroy; a first sample above 25 raises the maximum to itself and reads as 100.
     */
    private static void resetMicLevel() {
        log("resetMicLevel");
        lastMicLevelTimestamp = 0;
        lastSavedMicLevel = 0;
        lastMaxMicLevel = 25;
    }

    /**
     * Plays the path chosen by useAccompany and seeks to the saved progress, so switching source
     * continues from the same point.
     */
    private static void playBgm(BgmInfo bgmInfo) {
        log("playBgm", bgmInfo.audioPath);
        instance.playBGM(bgmInfo.getPath(), bgmInfo.getNotify());
        instance.setBGMPosition((int) bgmInfo.getPosition());
    }

    private static void stopBgm() {
        log("stopBgm");
        instance.stopBGM();
        bgmHasChangedWhenSuspend = false;
    }

    /**
     * If the source changed while suspended, the new path is played from the saved position and
     * the flag is cleared; otherwise the paused track resumes.
     */
    private static void resumeBgm() {
        log("resumeBgm");
        if (bgmHasChangedWhenSuspend) {
            log("bgmHasChangedWhenSuspend,call playBgm");
            playBgm(mBgmInfo);
            bgmHasChangedWhenSuspend = false;
        } else {
            instance.resumeBGM();
        }
    }

    private static void pauseBgm() {
        log("pauseBgm");
        instance.pauseBGM();
    }

    /**
     * Selects original or accompaniment. When not suspended it plays at once; when suspended it
     * marks the change so resumeBgm applies it.
     */
    public static void switchBgm(boolean isSuspend, boolean useAccompany) {
        log("switchBgm");
        if (mBgmInfo != null) {
            mBgmInfo.useAccompany = useAccompany;
            if (!isSuspend) {
                playBgm(mBgmInfo);
            } else {
                bgmHasChangedWhenSuspend = true;
            }
        } else {
            log("switchBgm but bgm is null");
        }
    }

    /**
     * Moves progress by second * 1000 ms, capped at the total duration, then syncs the SDK and the
     * capture. With progress 60000, total 180000 and second 10, progress becomes 70000 and seekTo
     * receives 10000. A negative value moves back; any exception, such as missing music info, is
     * only logged.
     */
    public static void fastFowardBgm(int second) {
        try {
            log("fastFowardBgm", second);
            mBgmInfo.currentProgress += Math.min(second * 1000L, mBgmInfo.totalDuration);
            instance.setBGMPosition((int) mBgmInfo.getPosition());
            mCustomCapture.setBgmProgress(mBgmInfo.getPosition());
            mCustomCapture.seekTo(mBgmInfo.getPosition(), second * 1000);
        } catch (Exception e) {
            Logger.e("Logger", "mBgmInfo error?:" + e.toString(), e);
        }
    }

    public static void setBgmVolume(int volume) {
        log("setBgmVolume", volume);
        instance.setBGMVolume(volume);
    }

    /**
     * Only a weak reference is kept, so the caller must hold the listener; adding it twice
     * delivers each callback twice.
     */
    public static void register(AppTRTCCloudListener listener) {
        listenerRefArr.add(new WeakReference<>(listener));
    }

    /**
     * Removes every entry for this listener and prunes cleared references on the way.
     */
    public static void unregister(AppTRTCCloudListener listener) {
        for (int i = listenerRefArr.size() - 1; i >= 0; i--) {
            AppTRTCCloudListener cloudListener = listenerRefArr.get(i).get();
            if (cloudListener != null) {
                if (listener == cloudListener) {
                    listenerRefArr.remove(i);
                }
            } else {
                listenerRefArr.remove(i);
            }
        }
    }

    static ArrayList<WeakReference<AppTRTCCloudListener>> listenerRefArr = new ArrayList<>();

    /**
     * Joins the arguments with underscores, writing null as "null", and always logs at error
     * level; log("start", "u1", 1400) prints start:u1_1400.
     */
    public static void log(String fun, Object... log) {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        for (int i = 0; i < log.length; i++) {
            if (i > 0) {
                builder.append("_");
            }
            builder.append(log[i] != null ? log[i].toString() : "null");
        }
        Logger.e(TAG, fun + ":" + builder.toString());
    }

    /**
     * Music state shared by playback, custom capture and fast-forward: both paths, the selector
     * between them, and progress and duration in milliseconds.
     */
    public static class BgmInfo {
        private String audioPath;
        private String accompanyPath;
        public boolean useAccompany;
        private long currentProgress;
        private long totalDuration;
        private TRTCCloud.BGMNotify notify;

        public BgmInfo(String audioPath, String accompanyPath, boolean useAccompany, long currentProgress, long totalDuration, TRTCCloud.BGMNotify notify) {
            TRTCManager.log("new BgmInfo", audioPath, accompanyPath, useAccompany);
            this.audioPath = audioPath;
            this.accompanyPath = accompanyPath;
            this.useAccompany = useAccompany;
            this.currentProgress = currentProgress;
            this.totalDuration = totalDuration;
            // The wrapper's notify refers to the constructor parameter, that is the caller's
            // listener, which may be null; progress callbacks update this object and the capture
            // before forwarding.
            this.notify = new TRTCCloud.BGMNotify() {

                @Override
                public void onBGMStart(int errCode) {
                    TRTCManager.log("onBGMStart", errCode);
                    if (notify != null) {
                        notify.onBGMStart(errCode);
                    }
                }

                @Override
                public void onBGMProgress(long progressMS, long durationMS) {
                    BgmInfo.this.currentProgress = progressMS;
                    mCustomCapture.setBgmProgress(progressMS);
                    BgmInfo.this.totalDuration = durationMS;

                    if (notify != null) {
                        notify.onBGMProgress(progressMS, durationMS);
                    }
                }

                @Override
                public void onBGMComplete(int errCode) {
                    TRTCManager.log("onBGMComplete", errCode);
                    if (notify != null) {
                        notify.onBGMComplete(errCode);
                    }
                }
            };
        }

        public String getPath() {
            return useAccompany ? accompanyPath : audioPath;
        }

        public long getPosition() {
            return currentProgress;
        }

        public TRTCCloud.BGMNotify getNotify() {
            return notify;
        }
    }
}
