/*
 * Plays one on-demand video full screen from the "key_url" argument, using a TXVodPlayer that
 * renders into a TXCloudVideoView. Setup builds the player with a disk cache and registers a
 * call-state listener that mutes the player during calls. It then restores the last saved position
 * for the same URL from a static map and starts playback. A double tap stops playback and a title
 * bar click closes the page. Detaching saves the current position, stops the player and
 * unregisters the call listener.
 */
package com.tencent.solromex.social.module.txlivevideo.videoviewer;

import android.content.Context;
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

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.FileUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class VideoViewerFragment extends TitleBarFragment {

    /**
     * Last playback time per URL, shared across fragment instances because it is static; it is
     * created in destroyOnDetach and trimmed in initOnActivityCreated to the URL being opened.
     */
    public static HashMap<String, Float> playPositions;

    private TXCloudVideoView playerView;
    private TXVodPlayer player;
    private PhoneStateListener phoneStateListener = null;

    public static void show(BaseFragmentActivity baseActivity, Bundle arguments){
        if(baseActivity != null) {
            int animType = arguments.getInt("key_animate_type", 1);
            boolean useSimple = arguments.getBoolean("key_simple", false);
            // The arguments bundle is forwarded unchanged so initOnActivityCreated can read
            // key_url from it; it must be non-null because getInt is called on it first.
            baseActivity.startFragment(new VideoViewerFragment(),
                    arguments, true, animType, true);
        }
    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_viewer, null);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setBackgroundAlpha(0);
        ((AppBackgroundRelativeLayout)superRootView).setDrawNothing(true);
        // Opaque black root background behind the transparent title bar and the video.
        superRootView.setBackgroundColor(0xff000000);
        //当前页面的标题栏是透明的，因此需要将内容区设置成不裁切
        mContentContainer.setClipChildren(false);
        mContentContainer.setClipToPadding(false);

        getTitleBar().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });
    }

    @Override
    protected void initOnActivityCreated(View contentView, Bundle savedInstanceState) {
        // An empty or missing URL shows a toast and closes the page before any player or phone
        // listener exists, so destroyOnDetach later finds both null.
        String videoUrl = (String) getArguments().get("key_url");
        if(TextUtils.isEmpty(videoUrl)){
            CustomToastView.showToastView("视频URL为空");
            finishSelf();
            return;
        }

        // Order matters: the player must exist before registerPhoneListener wraps it in a weak
        // reference and before setStartTime is called on it below.
        setupPlayer();
        registerPhoneListener();
        // When the map holds positions only for other URLs it is cleared, so at most the current
        // video's entry survives; when it holds this URL, playback starts from the saved time.
        // Example: with map {A: 12.5}, opening A starts at 12.5, while opening B empties the map.
        if (playPositions != null && !playPositions.containsKey(videoUrl)) {
            playPositions.clear();//只保留当前视频的播放记录
        } else if (playPositions != null) {
            player.setStartTime(playPositions.get(videoUrl));
        }
        // Auto-play is disabled in setupPlayer, so playback proper begins with the resume call
        // made on the PREPARED event in playListener.
        player.startPlay(videoUrl); // 播放地址

        playerView.setOnTouchListener(new View.OnTouchListener() {
            GestureDetector gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return super.onSingleTapConfirmed(e);

                }

                /**
                 * 处理双击事件
                 * @param e event
                 * @return true if the event is consumed, false if the event should continue to be propagated
                 * further
                 */
                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (player != null) {
                        // The argument clears the last frame only when the player is not currently
                        // playing; the call stops playback in both cases.
                        player.stopPlay(!player.isPlaying());
                    }
                    return super.onDoubleTap(e);
                }
            });
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every touch on the player view goes through the gesture detector, and its result
                // decides whether the event counts as consumed.
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    private void setupPlayer(){
        // player -----------start---------------
        player = new TXVodPlayer(getContext());
        player.setRenderRotation(0);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        player.setVodListener(playListener);
        TXVodPlayConfig config = new TXVodPlayConfig();
        // The cache lives in a txcache folder at the external storage root; the directory is
        // ensured before the .nomedia marker is written so the marker has a parent folder.
        String cacheFolder = Environment.getExternalStorageDirectory().getPath() + "/txcache";
        config.setCacheFolderPath(cacheFolder);
        FileUtils.ensureDirectory(new File(cacheFolder));
        // A .nomedia file keeps media scanners from indexing cached video; if creating it fails,
        // the failure is only logged and setup continues.
        File noMediaFile = new File(cacheFolder + File.separator + ".nomedia");
        if (!noMediaFile.exists()){
            try {
                noMediaFile.createNewFile();
            } catch (Exception e) {
                Logger.e("BaseFragment", "create nomediaVideoFile failed, ", e);
            }
        }
        config.setMaxCacheItems(5);
        player.setConfig(config);
        player.setAutoPlay(false); //设置自动播放为false
        // 设置渲染View
        playerView = (TXCloudVideoView) findViewById(R.id.player_cloud_view);
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });

        // Binding the render view comes after findViewById has resolved it from the inflated
        // layout.
        player.setPlayerView(playerView);
        // player -----------end---------------
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            // This also runs on first display, after initOnActivityCreated has started the player.
            player.resume();//手动resume，使得页面回到前台时，继续播放
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.pause();//手动pause
        }
    }

    private void registerPhoneListener(){
        // The listener is built once and reused; it holds the player weakly, so the telephony
        // service does not keep the player reachable after detach.
        if (phoneStateListener == null) {
            phoneStateListener = new CallStateListener(player);
        }
        TelephonyManager tm = (TelephonyManager) (BaseAppLike.getGlobalContext().getSystemService(Context.TELEPHONY_SERVICE));
        // Registered through the global application context and removed in destroyOnDetach with
        // LISTEN_NONE.
        tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    protected void onEnterAnimationEnd(View contentView, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean isVisiable) {

    }

    /**
     * Player event callback; for the prepared, first-frame and error cases it compares the
     * reporting player with the field, so events from a replaced player are not acted on.
     */
    ITXVodPlayListener playListener = new ITXVodPlayListener() {
        @Override
        public void onPlayEvent(TXVodPlayer player, int event, Bundle param) {
            if (event == TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED) {
                if (VideoViewerFragment.this.player == player) {
                    Logger.i("BaseFragment", "onPlayEvent, event prepared, player = " + player);
                    // Because auto-play is off, this resume is what actually starts playback once
                    // the stream is prepared.
                    VideoViewerFragment.this.player.resume();
                }

            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
                Logger.i("BaseFragment", "onPlayEvent, event begin, cover remove");
            } else if (event == TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME) {
                if (VideoViewerFragment.this.player == player) {
                    Logger.i("BaseFragment", "onPlayEvent, event I FRAME, player = " + player);
                }

            } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
                // At the end of the video, resume is called on the current player no matter which
                // player raised the event.
                if (VideoViewerFragment.this.player != null) {
                    VideoViewerFragment.this.player.resume();
                }
            } else if (event < 0) {
                String evtMsg = "event:" + event;
                if (VideoViewerFragment.this.player == player) {
                    Logger.i("BaseFragment", "onPlayEvent, event prepared, player = " + player);
                    switch (event) {
                        case -2305:
                            evtMsg = "HLS解密key获取失败";
                            break;
                        case -2303:
                            evtMsg = "文件不存在";
                            break;
                        case -2304:
                            evtMsg = "h265解码失败";
                            break;
                        case -2306:
                            evtMsg = "获取点播文件信息失败";
                            break;
                        case -2302:
                            evtMsg = "获取加速拉流地址失败";
                            break;
                    }
                }
                CustomToastView.showToastView(evtMsg);
            }
        }

        @Override
        public void onNetStatus(TXVodPlayer player, Bundle status) {

        }
    };

    @Override
    protected void destroyOnDetach() {
        // The view is destroyed first; the position is then saved while the player still exists,
        // before stopPlayback and nulling it.
        if (playerView != null) {
            playerView.onDestroy();
            playerView = null;
        }

        // The map is created on the first detach, so initOnActivityCreated sees null until some
        // viewer has closed once.
        if(playPositions == null) {
            playPositions = new HashMap<>();
        }
        String videoUrl = (String) getArguments().get("key_url");
        if (player != null) {
            // The key is read again from the arguments; after the empty-URL early exit the player
            // is null, so nothing is stored.
            playPositions.put(videoUrl, player.getCurrentPlaybackTime());
        }
        stopPlayback(true);
        player = null;

        if (phoneStateListener != null) {
            TelephonyManager tm = (TelephonyManager) (BaseAppLike.getGlobalContext().getSystemService(Context.TELEPHONY_SERVICE));
            tm.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }
    }

    /**
     * The null check keeps this harmless after detach or when setup never ran.
     */
    protected void stopPlayback(boolean clearLastFrame) {
        if (player != null) {
            player.stopPlay(clearLastFrame);
        }
    }

    /**
     * Static nested class holding the player only weakly, so it keeps no reference to the
     * fragment.
     */
    static class CallStateListener extends PhoneStateListener {
        WeakReference<TXVodPlayer> playerRef;
        public CallStateListener(TXVodPlayer player) {
            this.playerRef = new WeakReference<>(player);
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            super.onCallStateChanged(state, phoneNumber);
            // The player may already have been collected, so every branch checks for null; ringing
            // and off-hook mute, idle unmutes, and other states are ignored.
            TXVodPlayer player = this.playerRef.get();
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    if (player != null) {
                        player.setMute(false);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (player != null) {
                        player.setMute(true);
                    }
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    if (player != null) {
                        player.setMute(true);
                    }
                    break;
                default:
                    break;
            }
            return;
        }
    }

    @Override
    public void onAccountLogin(long olduin) {

    }

    @Override
    public void onLogout() {

    }
}
