/*
 * Plays one on-demand video, whose URL comes from the "key_url" argument, full screen on a black
 * background inside a title-bar fragment. When the first screen renders, initPlayer builds the
 * player with a disk cache and binds it to the layout's video view, a call-state listener is
 * registered, and playback starts, resuming from a saved position when the same URL was the last
 * one closed. Player events resume playback on the cue the code marks as end of play and report
 * errors by toast. Fragment pause and resume pause and resume the player, and destroy saves the
 * position, stops the player and unregisters the listener.
 */
package com.tencent.solromex.social.module.txlivevideo.player;

import android.app.Service;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.zennoren.lib.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * 播放点播视频的
 */
public class VideoViewerFragment extends BaseTitleBarFragment {

    private TXVodPlayer player;
    private TXCloudVideoView cloudVideoView;
    /**
     * Shared by all instances: null until the first destroy, then it holds only the last closed
     * URL's position, because opening a different URL clears it. Example: closing URL A at 12.5
     * leaves {A=12.5}; reopening A starts at 12.5, while opening B clears the map and B starts
     * from the beginning.
     */
    public static HashMap<String, Float> playbackPositions = null;

    /**
     * Does nothing when activity is null; fragmentArg must not be null, as it is read before
     * anything else. The animation type defaults to 1 when its key is absent.
     */
    public static void open(BaseFragmentActivity activity, Bundle fragmentArg) {
        if (activity != null) {
            int anim = fragmentArg.getInt("key_animate_type", 1);
            boolean startOnly = fragmentArg.getBoolean("key_simple", false);
            VideoViewerFragment newFrag = new VideoViewerFragment();
            activity.startFragment(newFrag, fragmentArg, true, anim, true);
        }
    }

    @Override
    protected void initTitleBar() {
        // A transparent title bar over a black root lets the video fill the screen; tapping the
        // bar closes the fragment.
        this.getTitleBar().setBackgroundAlpha(0);
        ((AppBackgroundRelativeLayout) rootView).setDrawNothing(true);
        rootView.setBackgroundColor(Color.BLACK);
        this.getTitleBar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishSelf();
            }
        });
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View view, Bundle savedInstanceState) {
        String url = (String) getArguments().get("key_url");
        // An empty or missing URL shows a toast and closes before any player or listener exists,
        // so destroy later finds player null and records no position.
        if (TextUtils.isEmpty(url)) {
            CustomToastView.showToastView("视频URL为空");
            finishSelf();
            return;
        }
        // Must run before listenPhoneState, which captures the current player in a weak reference;
        // called earlier, that reference would hold null and calls would never mute.
        initPlayer();

        //判断是否有电话,有电话声音自动暂停和恢复
        listenPhoneState();

        // A map without this URL is emptied so it never holds more than one entry; a map with it
        // seeds the start time from the value getCurrentPlaybackTime returned on destroy.
        if (playbackPositions != null && !playbackPositions.containsKey(url)) {
            playbackPositions.clear();
        } else if (playbackPositions != null) {
            player.setStartTime(playbackPositions.get(url));
        }
        // With auto-play off this only loads the video; the listener's resume on the event logged
        // as prepared starts it.
        player.startPlay(url);

        cloudVideoView.setOnTouchListener(new View.OnTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent event) {
                    return super.onSingleTapConfirmed(event);
                }

                @Override
                public boolean onDoubleTap(MotionEvent event) {
                    // A double tap stops playback and clears the last frame only when the player
                    // is not playing at that moment.
                    if (player != null) {
                        player.stopPlay(!player.isPlaying());
                    }
                    return super.onDoubleTap(event);
                }
            });

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the video view goes through the gesture detector, and its result
                // decides whether the event is consumed.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View view, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, view, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    private void initPlayer() {
        //初始化播放器
        player = new TXVodPlayer(getContext());
        player.setRenderRotation(0);
        player.setRenderMode(1);
        player.setVodListener(playListener);
        TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();
        //配置缓冲文件
        //外部存储
        String cachePath = Environment.getExternalStorageDirectory().getPath() + "/txcache";
        //设置文件加速的路径
        mPlayConfig.setCacheFolderPath(cachePath);
        // Creates the cache folder on external storage and a .nomedia file in it so media scanners
        // skip the cached files; a failure to create that marker is only logged and playback goes
        // on.
        FileUtils.ensureDirectory(new File(cachePath));
        File nomediaVideoFile = new File(cachePath + File.separator + ".nomedia");
        if (!nomediaVideoFile.exists()) {
            try {
                nomediaVideoFile.createNewFile();
            } catch (Exception e) {
                Logger.e("BaseFragment", "create nomediaVideoFile failed, ", e);
            }
        }
        // The player keeps at most 5 cached items in that folder.
        mPlayConfig.setMaxCacheItems(5);
        player.setConfig(mPlayConfig);
        // Off so that playback begins only from the prepared-event handler.
        player.setAutoPlay(false);
        cloudVideoView = (TXCloudVideoView) findViewById(R.id.player_cloud_view);

        // A single click on the video view closes the fragment.
        cloudVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });

        player.setPlayerView(cloudVideoView);
        //播放器view添加到布局容器
    }

    ITXVodPlayListener playListener = new ITXVodPlayListener() {
        @Override
        public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {
            // Events arrive as the SDK's numeric codes; 2009 returns at once with no handling.
            if (event == 2009) {
                return;
            }
            // Resumes the fragment's player, which the comment below describes as replaying after
            // the end; unlike the other branches, this one does not check which player sent the
            // event.
            if (event == 2006) {
                //播放结束后重新播放
                if (player != null) {
                    player.resume();
                }
            } else if (event == 2013) {
                // Events from another player instance are ignored, so only the fragment's own
                // player is resumed.
                if (player != txVodPlayer) {
                    return;
                }
                Logger.i("BaseFragment", "onPlayEvent, event prepared, player = " + txVodPlayer);
                player.resume();
            } else if (event == 2004) {
                Logger.i("BaseFragment", "onPlayEvent, event begin, cover remove");
            } else if (event == 2003) {
                if (player == txVodPlayer) {
                    Logger.i("BaseFragment", "onPlayEvent, event I FRAME, player = " + txVodPlayer);
                }
            } else if (event < 0) {
                String msg = "event:" + event;
                if (player == txVodPlayer) {
                    Logger.i("BaseFragment", "onPlayEvent, event prepared, player = " + txVodPlayer);
                    switch (event) {
                        case -2303:
                            msg = "文件不存在";
                            break;
                        case -2304:
                            msg = "h265解码失败";
                            break;
                        case -2305:
                            msg = "HLS解密key获取失败";
                            break;
                        case -2302:
                            msg = "获取加速拉流地址失败";
                            break;
                        case -2306:
                            msg = "获取点播文件信息失败";
                            break;
                        default:
                            break;
                    }
                }
                CustomToastView.showToastView(msg);
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

        }
    };

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup inflatedTopViewGroup, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout root's own layout params are not applied
        // here.
        return inflater.inflate(R.layout.fragment_video_viewer, null);
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    /**
     * The view is released first. The map is created on the first destroy, and the position is
     * read before stopPlayback and the nulling of player, so a later open of the same URL can
     * resume from it.
     */
    @Override
    public void doWhenDestroy() {
        //销毁播放器view
        if (cloudVideoView != null) {
            cloudVideoView.onDestroy();
            cloudVideoView = null;
        }
        //记录播放进度
        if (playbackPositions == null) {
            playbackPositions = new HashMap<>();
        }
        String url = (String) getArguments().get("key_url");
        if (player != null) {
            playbackPositions.put(url, player.getCurrentPlaybackTime());
        }
        stopPlayback(true);
        player = null;

        //取消电话状态监听
        if (phoneStateListener != null) {
            // Unregisters the same listener object registered in listenPhoneState; clearing the
            // field lets a later call create a new one.
            TelephonyManager tm = (TelephonyManager) BaseAppLike.getGlobalContext().getSystemService(Service.TELEPHONY_SERVICE);
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long uin) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long uuid) {

    }

    /**
     * Does nothing once player is null; clearLastFrame is passed straight to stopPlay.
     */
    protected void stopPlayback(boolean clearLastFrame) {
        if (player != null) {
            player.stopPlay(clearLastFrame);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // player is null after destroy, so both lifecycle calls are guarded.
        if (player != null) {
            player.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Created lazily by listenPhoneState and released in doWhenDestroy.
     */
    private PhoneStateListener phoneStateListener = null;

    /**
     * 监听电话状态
     */
    private void listenPhoneState() {
        // An existing listener is reused, so a second call re-registers the same object instead of
        // adding another.
        if (phoneStateListener == null) {
            phoneStateListener = new CallStateListener(player);
        }
        TelephonyManager tm = (TelephonyManager) BaseAppLike.getGlobalContext().getSystemService(Service.TELEPHONY_SERVICE);
        //创建监听
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    /**
     * Holds the player weakly so the telephony registration does not keep it alive; once the
     * player is collected, state changes are ignored.
     */
    static class CallStateListener extends PhoneStateListener {
        WeakReference<TXVodPlayer> playerRef;

        public CallStateListener(TXVodPlayer player) {
            playerRef = new WeakReference<>(player);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            super.onCallStateChanged(state, incomingNumber);
            // Mutes during a ringing or active call and unmutes when the phone returns to idle;
            // playback itself keeps running.
            TXVodPlayer player = playerRef.get();
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE://待机
                    if (null != player)
                        player.setMute(false);
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK://通话中
                case TelephonyManager.CALL_STATE_RINGING://响铃
                    if (null != player)
                        player.setMute(true);
                    break;
                default:
                    break;

            }
        }
    }
}
