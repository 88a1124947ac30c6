/*
 * Hosts a video surface and swaps control bars over it as playback moves between inline, rotated
 * landscape fullscreen and a full-screen portrait mode. Callers fill the source description
 * through the chained setters, then call attachActivity and initVideoView, then start playback.
 * The player built in initVideoView reports notices through noticeCallback and events through
 * videoInfoDelegate. layoutCallback is handed to every control bar, so bar buttons and the public
 * enter and exit methods share one path: it swaps bars, animates size, position and rotation
 * through createTransitionAnimator, and records the mode with setPlayState. Every transition
 * builds its animator into the shared testAnimator, and a new transition returns at once while
 * that animator runs.
 */
package com.tencent.solromex.social.module.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.news.support.ScreenNotchUtil;
import com.tencent.solromex.social.module.video.controls.BarActionListener;
import com.tencent.solromex.social.module.video.controls.ControllerView;
import com.tencent.solromex.social.module.video.controls.FullLiveControlLayout;
import com.tencent.solromex.social.module.video.controls.FullVideoBar;
import com.tencent.solromex.social.module.video.controls.ListVideoBar;
import com.tencent.solromex.social.module.video.controls.LiveSimpleControlBar;
import com.tencent.solromex.social.module.video.controls.PortraitControlBar;
import com.tencent.solromex.social.module.video.controls.SmallVideoBarLayout;
import com.tencent.solromex.social.module.video.player.VideoControllerCallback;
import com.tencent.solromex.social.module.video.player.VideoInfoListener;
import com.tencent.solromex.social.module.video.player.VideoNoticeCallback;
import com.tencent.solromex.social.module.video.player.VideoPlayer;
import com.tencent.solromex.widget.util.ScreenManager;
import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;
import com.tencent.qqlive.tvkplayer.api.ITVKVideoViewBase;

import java.util.ArrayList;

/**
 * Child views are found by fixed ids: live_video_id for the surface, video_simple_id,
 * video_portrait_id and video_full_id for the three kinds of control bar, and live_notice_content
 * for the notice overlay. Each add method looks its bar up by id before creating one, so repeated
 * calls reuse the bar already attached.
 */
public class PlayerView extends FrameLayout implements View.OnClickListener {
    private static final String TAG = "PlayerView";
    private VideoInfoListener videoInfoListener;
    private GestureDetector gestureDetector;
    private VideoGestureListener gestureListener;
    private ITVKVideoViewBase videoViewBase;
    private VideoPlayer videoProxy;
    private Activity activity;
    /**
     * Reset to NONE on every touch-down and switched to SEEK once a scroll is mostly horizontal;
     * from then on the scrolls of that gesture go to gestureListener.
     */
    GestureMode gestureMode;
    /**
     * Set while SEEK scrolls are delivered; the touch listener in initVideoView uses it to send
     * onScrollEnd on the next ACTION_UP and then clears it.
     */
    private boolean seeking;
    /**
     * Direction of the last landscape entry: 0 means the view was rotated to 90 degrees and any
     * other value to -90; onExitFullscreen rotates back from the matching angle.
     */
    private int fullScreenDirection;
    /**
     * Portrait controls built by addPortraitView, either from layoutFactory or as a
     * PortraitControlBar; it also becomes the gesture listener.
     */
    private ControllerView portraitLayout;
    /**
     * Inline geometry captured by onEnterPortrait and restored by onExitPortrait and
     * cancelFullscreen. savedWidth holds the screen width in pixels rather than the view's own
     * width, and savedHeight holds the layout height unless that is MATCH_PARENT (-1), in which
     * case the measured height.
     */
    private int savedWidth = 0;
    private int savedHeight = 0;
    private float savedX = 0;
    private float savedY = 0;

    /**
     * Source description handed to the player and to every control bar built after initVideoView.
     * Several setters store into fields whose names differ from the setter, for example
     * setSourceType writes width, which decides between live and on-demand bars.
     */
    private VideoSource configVideo = VideoSource.newInstance();

    /**
     * Pixels by which the horizontal scroll distance must exceed the vertical one before a drag
     * counts as a seek.
     */
    private int scrollThreshold = 1;
    /**
     * Width in dp that attachActivity turns into a 16:9 height; it starts as the width VitualDom
     * reports.
     */
    private float widthDp = VitualDom.getWidthDp();

    /**
     * applyStatusBarMargin returns at once unless this is set through
     * setAutoResizeStatusBarMargin.
     */
    private boolean autoResizeStatusBar = false;
    private boolean statusBarMarginEnabled = true;
    /**
     * Last state applied by applyStatusBarMargin; it starts null, so the first call adjusts the
     * margin whichever state it asks for.
     */
    private Boolean statusBarMarginFullscreen = null;

    /**
     * The listeners start as no-op instances so the callbacks below can call them without null
     * checks.
     */
    private ScreenChangeListener screenChangeListener = ScreenChangeListener.DEFAULT;
    private NoOpVideoCallback danmakuChangeListener =   NoOpVideoCallback.INSTANCE;
    private ShareListener shareListener = ShareListener.NO_OP;
    /**
     * When non-null, the four layout transitions skip their own animations and only notify
     * screenChangeListener, and addPortraitView builds the portrait layout from it.
     */
    private PortraitLayoutFactory layoutFactory;
    private VideoViewManager.ArticleHolder extraData;
    private boolean hideSimpleTop = false;

    /**
     * Gates the 16:9 height that attachActivity writes into the layout params.
     */
    private boolean allowLayoutResize = true;
    /**
     * Has the same effect on the transitions as a non-null layoutFactory: no view swap or
     * animation, only the listener call and the state update.
     */
    private boolean ignoreFullscreen;
    /**
     * When positive it replaces the screen height as the long side used by the fullscreen and
     * portrait animations.
     */
    private int fixedHeight = 0;
    /**
     * Lets the inline surface pass touches to the gesture detector; otherwise they reach it only
     * in landscape or portrait.
     */
    private boolean touchLocked = false;
    private VideoControllerCallback videoControllerCallback;
    /**
     * Chooses the view background: transparent for portrait videos, black otherwise, and decides
     * whether fadeBackground runs.
     */
    private boolean portraitVideo = false;

    /**
     * Handed to every control bar and to outsideLayout; enterFullscreen, enterPortrait,
     * exitFullscreen and exitPortrait also call into it, so mode changes from buttons and from
     * code take the same path.
     */
    public BarActionListener layoutCallback = new BarActionListener() {
        @Override
        public void onEnterFullscreen(int direction) {
            // Without a factory, and unless fullscreen is ignored, the view itself is rotated into
            // landscape; otherwise only the listener is told and the direction and state are
            // recorded.
            if (layoutFactory == null && !ignoreFullscreen) {
                // A transition still running blocks this one entirely, including the state update
                // at the end of the method.
                if (testAnimator != null && testAnimator.isRunning()) {
                    return;
                }
                // From inline or portrait the full-screen control bar is swapped in first; when
                // already landscape the bars stay as they are.
                if (!isLandscape) {
                    switchToFullscreenView();
                    screenChangeListener.onEnterFullscreen();
                }
                // Already landscape in the same direction, nothing moves and only the state is set
                // again.
                if (fullScreenDirection != direction || !isLandscape) {
                    // Screen size in pixels is VitualDom's dp size times density; the long side
                    // used for landscape is fixedHeight when that is set.
                    int screenWidth = (int) (VitualDom.getDensity() * VitualDom.getWidthDp());
                    int screenHeight = (int) (VitualDom.getDensity() * VitualDom.getHeightDp());
                    int targetHeight = fixedHeight > 0 ? fixedHeight : screenHeight;
                    int height = PlayerView.this.getHeight();
                    int width = PlayerView.this.getWidth();
                    float x = PlayerView.this.getX();
                    float y = PlayerView.this.getY();
                    // Worked example with a 1080x1920 screen and an inline view of 1080x608 at (0,
                    // 0): targetX = 540 - 540 + 0 - (1920 - 1080) / 2 = -420 and targetY = 960 -
                    // 304 + 0 - (1080 - 608) / 2 = 420. The view is laid out 1920 wide by 1080
                    // high at (-420, 420), so its centre sits at (540, 960), and rotating about
                    // that centre fills the screen.
                    if (!isLandscape) {
                        // centre the rotated view on the screen
                        float targetX = screenWidth * 0.5F - (PlayerView.this.getWidth() / 2 + x) + x
                                - (targetHeight - width) * 0.5F;
                        float targetY = targetHeight * 0.5F - (PlayerView.this.getHeight() / 2 + y) + y
                                - (screenWidth - height) * 0.5F;
                        // Positive rotation in Android turns clockwise: direction 0 ends at 90
                        // degrees, any other value at -90.
                        if (direction == 0) {
                            createTransitionAnimator(height, screenWidth, width, targetHeight, x, y, targetX, targetY,
                                    0, 90, Color.BLACK, Color.BLACK).start();
                        } else {
                            createTransitionAnimator(height, screenWidth, width, targetHeight, x, y, targetX, targetY,
                                    0, -90, Color.BLACK, Color.BLACK).start();
                        }
                    } else if (direction == 0) {
                        float currentX = PlayerView.this.getX();
                        float currentY = PlayerView.this.getY();
                        createTransitionAnimator(height, screenWidth, width, targetHeight, x, y, currentX, currentY,
                                -90, 90, Color.BLACK, Color.BLACK).start();
                    } else {
                        float currentX = PlayerView.this.getX();
                        float currentY = PlayerView.this.getY();
                        createTransitionAnimator(height, screenWidth, width, targetHeight, x, y, currentX, currentY,
                                90, -90, Color.BLACK, Color.BLACK).start();
                    }
                    setFullScreenDirection(direction);
                }
            } else {
                screenChangeListener.onEnterFullscreen();
                setFullScreenDirection(direction);
            }
            // Entering landscape always records landscape mode, whichever branch ran.
            setPlayState(true, false, false);
        }

        @Override
        public void onExitFullscreen() {
            // Same guard as entering: without a factory and unless fullscreen is ignored, the view
            // is animated back; otherwise only the listener is told.
            if (layoutFactory == null && !ignoreFullscreen) {
                if (testAnimator != null && testAnimator.isRunning()) {
                    return;
                }
                // The portrait controls, or the outside layout for the video list, are installed
                // before the animation so they are in place as the view turns upright.
                addPortraitView();
                int screenWidth = (int) (VitualDom.getDensity() * VitualDom.getWidthDp());
                int screenHeight = (int) (VitualDom.getDensity() * VitualDom.getHeightDp());
                int targetHeight = fixedHeight > 0 ? fixedHeight : screenHeight;
                float x = PlayerView.this.getX();
                float y = PlayerView.this.getY();
                // Rotation starts from the angle onEnterFullscreen left: 90 for direction 0, -90
                // otherwise.
                int degree = fullScreenDirection == 0 ? 90 : -90;
                // Animates from the landscape box to an upright box of screen width by long side
                // at the origin; with a 1080x1920 screen that is 1920x1080 at 90 degrees to
                // 1080x1920 at (0, 0) with no rotation.
                ValueAnimator animator = createTransitionAnimator(screenWidth, targetHeight, targetHeight, screenWidth,
                        x, y, 0.0F, 0.0F, degree, 0, Color.BLACK, Color.BLACK);
                animator.addListener(new Animator.AnimatorListener() {
                    private boolean notified = false;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Whichever of end or cancel runs first notifies the listener, so it is
                        // told exactly once whether or not the animation completes.
                        if (!notified) {
                            notified = true;
                            screenChangeListener.onExitFullscreen();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (!notified) {
                            notified = true;
                            screenChangeListener.onExitFullscreen();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
                animator.start();
            } else {
                screenChangeListener.onExitFullscreen();
            }
            // Leaving landscape lands in portrait mode, not inline, so a later back press goes
            // through onExitPortrait.
            setPlayState(false, true, false);
        }

        @Override
        public void onEnterPortrait() {
            // Grows the inline view to fill the screen upright, saving the inline box first so
            // onExitPortrait and cancelFullscreen can restore it.
            if (layoutFactory == null && !ignoreFullscreen) {
                if (testAnimator != null && testAnimator.isRunning()) {
                    return;
                }
                // Black backing behind the video while it grows to the full screen.
                PlayerView.this.setBackgroundColor(Color.BLACK);
                // The window goes fullscreen except when playing from the video list.
                if (VideoViewManager.PlayFrom.VIDEO_LIST != playFrom) {
                    setActivityFullScrenStatus(activity);
                }
                int screenWidth = (int) (VitualDom.getDensity() * VitualDom.getWidthDp());
                // Two extra pixels are added to the screen height here, before the cast, and only
                // when entering portrait.
                int screenHeight = (int) (VitualDom.getDensity() * VitualDom.getHeightDp() + 2.0F);
                int targetHeight = fixedHeight > 0 ? fixedHeight : screenHeight;
                // A layout height of -1 is MATCH_PARENT, which cannot be animated from, so the
                // measured height is saved instead.
                if (PlayerView.this.getLayoutParams() != null && PlayerView.this.getLayoutParams().height != -1) {
                    savedHeight = PlayerView.this.getLayoutParams().height;
                } else {
                    savedHeight = PlayerView.this.getHeight();
                }
                savedWidth = screenWidth;
                savedX = PlayerView.this.getX();
                savedY = PlayerView.this.getY();
                Log.d(TAG, "onEnterPortrait  before oY:" + PlayerView.this.getY());
                // The listener runs between the two log lines, which record whether it moved the
                // view before the saved Y is used.
                screenChangeListener.onEnterPortrait();
                Log.d(TAG, "onEnterPortrait  after oY:" + PlayerView.this.getY());
                int originHeight = savedHeight;
                int originWidth = savedWidth;
                float originX = savedX;
                float originY = savedY;
                // Sound is on in full-screen portrait; onExitPortrait mutes again.
                setOutputMute(false);
                Log.d(TAG, "onEnterPortrait oY:" + originY + "  nY:" + 0.0F + " from " + playFrom);
                // From the video list the view is not animated: the outside layout is wired as the
                // controls, the interrupt view is hidden, portrait state is set and the method
                // returns.
                if (playFrom == VideoViewManager.PlayFrom.VIDEO_LIST) {
                    addPortraitView();
                    Context context = PlayerView.this.getContext();
                    if (context instanceof SolromexBaseActivity) {
                        ((SolromexBaseActivity) context).hideInterruptView();
                        Logger.i("VideoViewManager", "VIDEO_LIST hide showInterruptView");
                    } else {
                        Logger.i("VideoViewManager", "VIDEO_LIST hide showInterruptView fail");
                    }
                    setPlayState(false, true, false);
                    return;
                }
                // Grows from the saved inline box and position to screen width by long side at (0,
                // 0) with no rotation.
                final ValueAnimator animator = createTransitionAnimator(originHeight, targetHeight, originWidth,
                        screenWidth, originX, originY, 0.0F, 0.0F, 0, 0, 0, Color.BLACK);
                // The start waits 80 ms on the animation timeline; the runnable fires after this
                // method returns, so the listener added below is already attached when the
                // animation begins.
                PlayerView.this.postOnAnimationDelayed(new Runnable() {
                    @Override
                    public void run() {
                        animator.start();
                    }
                }, 80L);
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The interrupt view is shown for the duration of the animation and hidden
                        // on end or cancel. Only a SolromexBaseActivity context supports it; any
                        // other context is just logged.
                        Context context = PlayerView.this.getContext();
                        if (context instanceof SolromexBaseActivity) {
                            ((SolromexBaseActivity) context).showInterruptView();
                            Logger.i("VideoViewManager", "transformToFullScreen show showInterruptView");
                        } else {
                            Logger.i("VideoViewManager", "transformToFullScreen show showInterruptView faild");
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        // Whether the animation finishes or is cancelled, the portrait controls
                        // are installed and the interrupt view is hidden.
                        addPortraitView();
                        Context context = PlayerView.this.getContext();
                        if (context instanceof SolromexBaseActivity) {
                            ((SolromexBaseActivity) context).hideInterruptView();
                            Logger.i("VideoViewManager", "onAnimationCancel hide showInterruptView");
                        } else {
                            Logger.i("VideoViewManager", "onAnimationCancel hide showInterruptView fail");
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        addPortraitView();
                        Context context = PlayerView.this.getContext();
                        if (context instanceof SolromexBaseActivity) {
                            ((SolromexBaseActivity) context).hideInterruptView();
                            Logger.i("VideoViewManager", "onAnimationCancel hide showInterruptView");
                        } else {
                            Logger.i("VideoViewManager", "onAnimationCancel hide showInterruptView fail");
                        }
                    }
                });
            } else {
                screenChangeListener.onEnterPortrait();
            }
            // Portrait state is recorded at once, while the delayed animation is still pending.
            setPlayState(false, true, false);
        }

        @Override
        public void onExitPortrait() {
            // Shrinks the full-screen portrait view back to the box and position onEnterPortrait
            // saved.
            if (layoutFactory == null && !ignoreFullscreen) {
                if (testAnimator != null && testAnimator.isRunning()) {
                    return;
                }
                // The inline bar for the source kind replaces the portrait controls before
                // shrinking, and the window leaves fullscreen unless playing from the video list.
                refreshVideoView();
                if (VideoViewManager.PlayFrom.VIDEO_LIST != playFrom) {
                    clearFullScreenFlag(activity);
                }
                int screenWidth = (int) (VitualDom.getDensity() * VitualDom.getWidthDp());
                int screenHeight = (int) (VitualDom.getDensity() * VitualDom.getHeightDp());
                int currentHeight = fixedHeight > 0 ? fixedHeight : screenHeight;
                int originHeight = savedHeight;
                int originWidth = savedWidth;
                float x = PlayerView.this.getX();
                float y = PlayerView.this.getY();
                float originX = savedX;
                float originY = savedY;
                // Inline playback is muted again.
                setOutputMute(true);
                Log.d(TAG, "onExitPortrait oY:" + y + "  nY:" + originY);
                // Animates from screen width by long side back to the saved width, height and
                // position, with no rotation.
                ValueAnimator animator = createTransitionAnimator(currentHeight, originHeight, screenWidth,
                        originWidth, x, y, originX, originY, 0, 0, Color.BLACK, 0);
                // End or cancel, whichever comes first, tells the listener exactly once and starts
                // the background fade.
                animator.addListener(new Animator.AnimatorListener() {
                    private boolean notified = false;

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (!notified) {
                            notified = true;
                            screenChangeListener.onExitPortrait();
                            fadeBackground();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {
                        if (!notified) {
                            notified = true;
                            screenChangeListener.onExitPortrait();
                            fadeBackground();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                    }
                });
                animator.start();
            } else {
                screenChangeListener.onExitPortrait();
            }
            // Inline mode is recorded as exiting, with neither landscape nor portrait set.
            setPlayState(false, false, true);
        }

        @Override
        public void onBack() {
            // Back steps out one level: portrait to inline, landscape to portrait, and only from
            // inline is the activity's back handling run.
            if (isPortrait) {
                onExitPortrait();
            } else if (isLandscape) {
                onExitFullscreen();
            } else if (activity != null) {
                activity.onBackPressed();
            }
        }

        @Override
        public void onShare() {
            shareListener.onShare();
        }

        @Override
        public void onLayoutChanged() {
        }
    };

    /**
     * Registered on the player in initVideoView; forwards each event to videoInfoListener when one
     * is set and drops it otherwise, so the listener can be set or replaced at any time.
     */
    private VideoInfoListener videoInfoDelegate = new VideoInfoListener() {
        @Override
        public void onInfo(ITVKMediaPlayer player, int what, Object extra) {
            Logger.i(TAG, "onVideoInfo what:" + what);
            if (videoInfoListener != null) {
                videoInfoListener.onInfo(player, what, extra);
            }
        }

        @Override
        public void onError(ITVKMediaPlayer player, int model, int what, int position, String detail, Object info) {
            if (videoInfoListener != null) {
                videoInfoListener.onError(player, model, what, position, detail, info);
            }
        }

        @Override
        public void onVideoPreparing(ITVKMediaPlayer player) {
            if (videoInfoListener != null) {
                videoInfoListener.onVideoPreparing(player);
            }
        }

        @Override
        public void onVideoPrepared(ITVKMediaPlayer player) {
            if (videoInfoListener != null) {
                videoInfoListener.onVideoPrepared(player);
            }
        }

        @Override
        public void onCompletion(ITVKMediaPlayer player) {
            if (videoInfoListener != null) {
                videoInfoListener.onCompletion(player);
            }
        }
    };

    /**
     * Set as the player's UI callback. Messages and buffering start go through updateNotice, which
     * fades the overlay in, while buffering end and play completion fade it out.
     */
    private VideoNoticeCallback noticeCallback = new VideoNoticeCallback() {
        @Override
        public void showMessage(int type, String text) {
            updateNotice(type, text);
        }

        @Override
        public void showEndMessage(String text) {
            updateNotice(0, text);
        }

        @Override
        public void onBufferingStart() {
            Log.d(TAG, "showLoadingInScreen ");
            updateNotice(4, "");
        }

        @Override
        public void onPlayCompleted() {
            onBufferingEnd();
        }

        @Override
        public void onBufferingEnd() {
            // Fades the overlay out over 200 ms and then marks it GONE; a cancelled fade also ends
            // GONE. Nothing happens before the overlay has been created.
            final View noticeView = PlayerView.this.findViewById(R.id.live_notice_content);
            if (noticeView != null) {
                noticeView.animate().alpha(0.0f).setDuration(200).setInterpolator(new DecelerateInterpolator())
                        .setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                noticeView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                noticeView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }

                            @Override
                            public void onAnimationStart(Animator animation) {
                            }
                        }).start();
            }
        }

        public void onNoticeAction() {
            screenChangeListener.onNoticeAction();
        }

        // Type codes: 0 shows the given text; 1 shows fixed text; 2 shows fixed text only when the
        // given text is empty; 3 shows the given text; 1, 2 and 3 also record the type on the
        // player through setNoticeType. 4 shows only the spinner, and 5 shows the spinner plus,
        // outside inline mode, the cover image. Other codes change no visibility. The text is set
        // last for every code, including those that hide it.
        private void updateNotice(int type, String text) {
            // showNoticeView adds the overlay on first use and fades it in on every call.
            View view = showNoticeView();
            TextView noticeText = (TextView) view.findViewById(R.id.live_notice_text);
            ProgressBar loadingBar = (ProgressBar) view.findViewById(R.id.live_notice_loading);
            ImageView coverImage = (ImageView) view.findViewById(R.id.cover_img);
            switch (type) {
                case 0:
                    loadingBar.setVisibility(View.GONE);
                    coverImage.setVisibility(View.GONE);
                    noticeText.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    loadingBar.setVisibility(View.GONE);
                    coverImage.setVisibility(View.GONE);
                    noticeText.setVisibility(View.VISIBLE);
                    text = "\u5f53\u524d\u5904\u4e8e\u975eWIFI\u8fde\u63a5\u72b6\u6001\uff0c\n\u7ee7\u7eed\u89c2\u770b\u53ef\u80fd\u4ea7\u751f\u8d85\u989d\u6d41\u91cf\u8d39\u54df~";
                    videoProxy.setNoticeType(1);
                    break;
                case 2:
                    noticeText.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                    coverImage.setVisibility(View.GONE);
                    if (text == null || TextUtils.isEmpty(text)) {
                        text = "\u89c6\u9891\u52a0\u8f7d\u51fa\u9519";
                    }
                    videoProxy.setNoticeType(2);
                    break;
                case 3:
                    noticeText.setVisibility(View.VISIBLE);
                    loadingBar.setVisibility(View.GONE);
                    coverImage.setVisibility(View.GONE);
                    videoProxy.setNoticeType(3);
                    break;
                case 4:
                    noticeText.setVisibility(View.GONE);
                    coverImage.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    // Inline, type 5 shows only the spinner.
                    if (!isLandscape && !isPortrait) {
                        noticeText.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.VISIBLE);
                        coverImage.setVisibility(View.GONE);
                        break;
                    }
                    noticeText.setVisibility(View.GONE);
                    // The cover image is never shown when playing from the video list.
                    if (playFrom != VideoViewManager.PlayFrom.VIDEO_LIST) {
                        coverImage.setVisibility(View.VISIBLE);
                        coverImage.invalidateDrawable(coverImage.getDrawable());
                    }
                    loadingBar.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            noticeText.setText(text);
        }
    };

    /**
     * Only the XML-inflation constructor exists; defaults and the gesture detector are set up
     * here, while the player is created later by initVideoView.
     */
    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

    /**
     * Sizes the view to 16:9 of widthDp when resizing is allowed: widthDp 360 at density 3 gives
     * 360 * 3 * 9 / 16 = 607.5, cast to 607 pixels. New params take MATCH_PARENT (-1) as width.
     */
    public PlayerView attachActivity(Activity activity) {
        this.activity = activity;
        if (allowLayoutResize) {
            int videoHeight = (int) computeVideoHeight(getContext());
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            if (layoutParams != null) {
                layoutParams.height = videoHeight;
            } else {
                layoutParams = new ViewGroup.LayoutParams(-1, videoHeight);
            }
            setLayoutParams(layoutParams);
        }
        return this;
    }

    /**
     * Attach and detach are forwarded only once initVideoView has created the player.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (videoProxy != null) {
            videoProxy.onAttached();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (videoProxy != null) {
            videoProxy.onDetached();
        }
    }

    public void resume() {
        if (videoProxy != null) videoProxy.resume();
    }

    /**
     * Stored in configVideo.width: 1 or 2 select the live control bars and any other value the
     * on-demand bars; the same value picks the unplayable notice text, and 2 makes destroy call
     * onLiveDestroy.
     */
    public PlayerView setSourceType(int type) {
        configVideo.width = type;
        return this;
    }
    /**
     * Stored in configVideo.coverUrl; with source mode 0, isPlayable requires it to be non-empty
     * and not "0".
     */
    public PlayerView setVid(String vid) {
        configVideo.coverUrl = vid;
        return this;
    }

    /**
     * Stored in configVideo.resolution, which initDefaults sets to "non".
     */
    public PlayerView setSourceId(String sourceId) {
        configVideo.resolution = sourceId;
        return this;
    }

    /**
     * Stored in configVideo.updateTime.
     */
    public PlayerView setStartTime(long startTime) {
        configVideo.updateTime = startTime;
        return this;
    }

    /**
     * Stored in configVideo.isHd.
     */
    public PlayerView setAutoPlay(boolean autoPlay) {
        configVideo.isHd = autoPlay;
        return this;
    }

    /**
     * On a device where ScreenNotchUtil.hasVivoNotchInScreen is true the height is cut by 27 dp,
     * e.g. 81 pixels at density 3. The check runs only when the context is an Activity.
     */
    public PlayerView setFixedHeight(int fixedHeight) {
        this.fixedHeight = fixedHeight;
        Context context = getContext();
        if (context instanceof Activity) {
            if (ScreenNotchUtil.hasVivoNotchInScreen((Activity) context)) {
                this.fixedHeight = fixedHeight - (int) (VitualDom.getDensity() * 27);
            }
        }
        return this;
    }

    /**
     * Stored in configVideo.isMuted.
     */
    public PlayerView setLoopEnabled(boolean loopEnabled) {
        configVideo.isMuted = loopEnabled;
        return this;
    }

    public PlayerView setWidthDp(float widthDp) {
        this.widthDp = widthDp;
        return this;
    }

    /**
     * Stored in configVideo.height: 0 needs a vid and 1 needs play info for isPlayable to pass;
     * any other value is never playable.
     */
    public PlayerView setSourceMode(int mode) {
        configVideo.height = mode;
        return this;
    }

    /**
     * Stored in configVideo.playInfoJson, which source mode 1 requires.
     */
    public PlayerView setLiveId(String playInfos) {
        configVideo.playInfoJson = playInfos;
        return this;
    }

    /**
     * Also refreshes whichever control bars are already attached so they pick up the new title.
     */
    public PlayerView setTitle(String title) {
        configVideo.title = title;
        notifyViewsVisible();
        return this;
    }

    public PlayerView setTouchLocked(boolean touchLocked) {
        this.touchLocked = touchLocked;
        return this;
    }

    /**
     * Read only when a simple live bar or a PortraitControlBar is created, so it must be set
     * before the bar exists.
     */
    public PlayerView setHideSimpleTop(boolean hide) {
        this.hideSimpleTop = hide;
        return this;
    }

    public VideoSource getConfigVideo() {
        return configVideo;
    }

    /**
     * Replaces the reference only; a player or bars already built were constructed with the
     * previous object.
     */
    public void setConfigVideo(VideoSource configVideo) {
        this.configVideo = configVideo;
    }

    /**
     * Current mode, written only by setPlayState: landscape fullscreen, full-screen portrait, or
     * inline when both are false.
     */
    private boolean isLandscape = false;
    private boolean isPortrait = false;
    private boolean isExiting = true;
    /**
     * Last animator built by createTransitionAnimator; the transitions return early while it runs
     * and cancelFullscreen cancels it.
     */
    ValueAnimator testAnimator;

    public void setOnScreenChangeListener(ScreenChangeListener screenChangeListener) {
        this.screenChangeListener = screenChangeListener;
    }

    public void setOnDanmakuChangeListener(NoOpVideoCallback listener) {
        this.danmakuChangeListener = listener;
    }

    public void setOnShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Builds the player from configVideo as it stands, wires its callbacks and adds its view;
     * setters that the player or bars read must therefore run first. Returns null, with nothing
     * added, when the player creates no view.
     */
    public View initVideoView() {
        videoProxy = new VideoPlayer(getContext(), configVideo);
        videoProxy.setUiCallback(this.noticeCallback);
        videoProxy.setEventListener(this.videoInfoDelegate);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        View view = videoProxy.createView();
        if (view == null) return null;

        view.setId(R.id.live_video_id);
        view.setLayoutParams(layoutParams);
        view.setVisibility(VISIBLE);
        // Touches are declined inline unless touchLocked is set. An ACTION_UP that ends a seek
        // sends onScrollEnd and clears seeking before the detector sees the event.
        view.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!isLandscape && !touchLocked && !isPortrait) return false;
                if (event.getAction() == MotionEvent.ACTION_UP && seeking) {
                    if (gestureListener != null)
                        gestureListener.onScrollEnd(event);
                    seeking = false;
                }
                return gestureDetector.onTouchEvent(event);
            }
        });
        // Only a view of the TVK base type is kept for getVideoViewBase; any other view is still
        // added.
        if (view instanceof ITVKVideoViewBase)
            videoViewBase = (ITVKVideoViewBase) view;
        addView(view);
        // The inline bar for the source kind is added after the surface, so it sits above it.
        refreshVideoView();
        // An empty type-0 notice shows the overlay with no text until player messages replace it.
        noticeCallback.showMessage(0, "");
        return view;
    }

    public ITVKVideoViewBase getVideoViewBase() {
        return videoViewBase;
    }

    public VideoPlayer getVideoProxy() {
        return videoProxy;
    }


    /**
     * Loads the video's info so a later start is quick; nothing plays yet.
     */
    public void preparePlayback() {
        if (videoProxy != null) {
            videoProxy.loadVideo();
        }
    }

    /**
     * Starts from position 0.
     */
    public void startPlayback() {
        startPlaybackAt(0);
    }

    /**
     * Needs initVideoView to have run, since videoProxy is used without a null check.
     */
    public void startPlaybackAt(long position) {
        // The player is reset before any check, so the reset happens even when this call only
        // shows a notice.
        videoProxy.resetPlayer();
        if (!isPlayable()) {
            String notice = "";
            // Source kinds 0 and 3 and kinds 1 and 2 get different notice texts; other kinds get
            // empty text.
            switch (configVideo.width) {
                case 0:
                case 3: notice = "未知视频源"; break;
                case 1:
                case 2: notice = "直播暂未开始"; break;
                default: break;
            }
            noticeCallback.showMessage(0, notice);
            return;
        }
        // A network type of 0 shows a notice instead of playing.
        if (NetworkMonitor.getInstance().updateNetworkType() == 0) {
            noticeCallback.showMessage(0, "网络异常，请检查后重试");
        } else {
            videoProxy.play(position);
        }
    }

    /**
     * Does nothing until the player exists; errors thrown while releasing it are swallowed.
     */
    public void destroy() {
        if (videoProxy == null || configVideo == null) return;
        if (configVideo.width == 2)
            screenChangeListener.onLiveDestroy();
        try {
            videoProxy.release();
        } catch (Throwable ignored) {}
    }

    public void stop() {
        if (videoProxy != null) {
            videoProxy.stop();
        }
    }

    public void pause() {
        if (videoProxy != null) videoProxy.pause();
    }

    /**
     * Releases each control bar, removes every child including the surface and the notice overlay,
     * then releases the player; initVideoView is needed before the view can play again.
     */
    public void reset() {
        ControllerView view = (ControllerView) this.findViewById(R.id.video_full_id);
        if (view != null) view.release();
        view = (ControllerView) this.findViewById(R.id.video_simple_id);
        if (view != null) view.release();
        view = (ControllerView) this.findViewById(R.id.video_portrait_id);
        if (view != null) view.release();
        removeAllViews();
        if (videoProxy != null)
            videoProxy.release();
    }

    public void seekTo(long position) {
        if (videoProxy != null)
            videoProxy.seekTo(position);
    }

    /**
     * No effect before initVideoView.
     */
    public void setOutputMute(boolean mute) {
        if (videoProxy != null) {
            videoProxy.setMute(mute);
        }
    }

    /**
     * The state queries return false until the player exists.
     */
    public boolean isPlaying() {
        return videoProxy != null && videoProxy.isPlaying();
    }

    public boolean isPaused() {
        return videoProxy != null && videoProxy.isPausing();
    }

    public boolean isCompleted() {
        return videoProxy != null && videoProxy.isCompleted();
    }

    public void setLoopback(boolean loop) {
        if (videoProxy != null) videoProxy.setLoopback(loop);
    }

    /**
     * Public entry points for code; they run the same guarded transitions as the control bar
     * buttons.
     */
    public void enterFullscreen(int direction) {
        layoutCallback.onEnterFullscreen(direction);
    }

    public void enterPortrait() {
        layoutCallback.onEnterPortrait();
    }

    public void exitFullscreen() {
        layoutCallback.onExitFullscreen();
    }

    public void exitPortrait() {
        layoutCallback.onExitPortrait();
    }

    @Override
    public void onClick(View v) {
        // Only a click on the video surface toggles the controls.
        if (v.getId() == R.id.live_video_id) {

            toggleControls();
        }
    }

    /**
     * Does nothing until a view with id cover_img exists, which updateNotice finds inside the
     * notice overlay. A null drawable shows the default background.
     */
    public void setCoverMap(Drawable drawable) {
        ImageView callback = (ImageView) this.findViewById(R.id.cover_img);
        if (callback != null) {
            if (drawable == null) {
                callback.setImageResource(R.drawable.default_empty_bg_news);
            } else {
                callback.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Where playback was started from; the video-list value skips window flag changes, the
     * portrait animation and the cover image, and routes portrait controls to outsideLayout.
     */
    VideoViewManager.PlayFrom playFrom = VideoViewManager.PlayFrom.DEFAULT;

    /**
     * Only the list bar gets the new value at once; other bars receive it when they are created.
     */
    public void setFrom(VideoViewManager.PlayFrom from) {
        playFrom = from;
        if (simpleVideoView != null) {
            simpleVideoView.setFrom(from);
        }
    }

    public VideoViewManager.PlayFrom getFrom() {
        return playFrom;
    }

    /**
     * Defaults make the source live (width 1) in source mode 0, so nothing is playable until a vid
     * is set.
     */
    private void initDefaults() {
        configVideo.resolution = "non";
        configVideo.qualities = new ArrayList<>();
        configVideo.sourceType = 1;
        configVideo.height = 0;
        configVideo.width = 1;
        configVideo.currentLine = "";
        configVideo.title = "";
        configVideo.duration = -1;
        configVideo.hasCover = true;
        configVideo.isFree = true;

        // Callbacks reach gestureListener, which is whichever bar addFullscreenView or
        // addPortraitView installed last.
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Each new gesture starts undecided.
                gestureMode = GestureMode.NONE;
                if (gestureListener != null)
                    gestureListener.onDown(e);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return super.onSingleTapUp(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (gestureListener != null)
                    gestureListener.onSingleTap(e);

                return super.onSingleTapConfirmed(e);
            }


            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (gestureListener != null)
                    gestureListener.onDoubleTap(e);

                return super.onDoubleTap(e);
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Undecided scrolls switch to SEEK when horizontal exceeds vertical distance by
                // more than scrollThreshold: distanceX 5 and distanceY 2 give 3 > 1, so SEEK. The
                // scroll that switches is not forwarded; later ones are.
                switch (gestureMode) {
                    default:
                    case NONE:
                        if (Math.abs(distanceX) - Math.abs(distanceY) > scrollThreshold) {
                            gestureMode = GestureMode.SEEK;
                            return true;
                        } else {
                            // Undecided scrolls are consumed only in landscape.
                            return isLandscape;
                        }
                    case SEEK:
                        if (gestureListener != null) {
                            gestureListener.onScroll(e1, e2, distanceX, distanceY);
                        }
                        seeking = true;
                        return true;

                }
            }

            // Context clicks are consumed with no action.
            @Override
            public boolean onContextClick(MotionEvent e) {
                return true;
            }
        });
    }

    /**
     * Installs the inline bar for the source kind: 1 and 2 get the live bar, every other kind, and
     * a null source, the list bar. The status-bar margin is then set for inline.
     */
    private void refreshVideoView() {
        if (configVideo == null)
            addSimpleView();
        else {
            switch (configVideo.width) {
                case 0:
                case 3:
                    addSimpleView();
                    break;
                case 1:
                case 2:
                    addSimpleLiveView();
                    break;
                default:
                    addSimpleView();
                    break;
            }
        }
        applyStatusBarMargin(false);
    }

    /**
     * Installs the full-screen bar for the source kind, with the same grouping as
     * refreshVideoView, and sets the status-bar margin for fullscreen.
     */
    private void switchToFullscreenView() {
        if (configVideo == null)
            addFullscreenView();
        else {
            switch (configVideo.width) {
                case 0:
                case 3:
                    addFullscreenView();
                    break;
                case 1:
                case 2:
                    addFullView();
                    break;
                default:
                    addFullscreenView();
                    break;
            }
        }
        applyStatusBarMargin(true);
    }

    /**
     * Removes the full live layout and adds a simple live bar if none is present. video_simple_id
     * is also used by ListVideoBar, so the casts here rely on the source kind staying live while a
     * bar is attached.
     */
    private void addSimpleLiveView() {
        FullLiveControlLayout view = (FullLiveControlLayout) this.findViewById(R.id.video_full_id);
        if (view != null) {
            view.release();
            removeView(view);
        }
        LiveSimpleControlBar simpleBar = (LiveSimpleControlBar) this.findViewById(R.id.video_simple_id);
        if (simpleBar == null) {
            simpleBar = new LiveSimpleControlBar(getContext(), configVideo, videoProxy);
            simpleBar.setId(R.id.video_simple_id);
            simpleBar.setOnLayoutListener(layoutCallback);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            simpleBar.setLayoutParams(params);
            // INVISIBLE keeps the top area's space while hiding it.
            if (hideSimpleTop) {
                simpleBar.findViewById(R.id.live_simple_top).setVisibility(View.INVISIBLE);
            }
            addView(simpleBar);
        }
    }

    /**
     * Swaps the simple live bar for the full live layout, creating the layout only when none is
     * attached.
     */
    private void addFullView() {
        LiveSimpleControlBar simpleBar = (LiveSimpleControlBar) this.findViewById(R.id.video_simple_id);
        if (simpleBar != null) {
            simpleBar.release();
            removeView(simpleBar);
        }
        FullLiveControlLayout view = (FullLiveControlLayout) this.findViewById(R.id.video_full_id);
        if (view == null) {
            view = new FullLiveControlLayout(getContext(), configVideo, videoProxy);
            view.setId(R.id.video_full_id);
            view.setOnLayoutListener(layoutCallback);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            view.setLayoutParams(params);
            addView(view);
        }
    }

    /**
     * Kept so setFrom and getListVdoLayout can reach the list bar; addSimpleView overwrites it
     * with whatever view holds video_simple_id.
     */
    private ListVideoBar simpleVideoView;
    /**
     * Removes the portrait and full bars and makes sure a list bar is present.
     */
    private void addSimpleView() {
        PortraitControlBar view = (PortraitControlBar) this.findViewById(R.id.video_portrait_id);
        if (view != null){
            view.release();
            removeView(view);
        }
        FullVideoBar fullBar = (FullVideoBar) this.findViewById(R.id.video_full_id);
        if (fullBar != null) {
            fullBar.release();
            removeView(fullBar);
        }
        simpleVideoView = (ListVideoBar) this.findViewById(R.id.video_simple_id);

        if (simpleVideoView == null) {
            simpleVideoView = new ListVideoBar(getContext(), configVideo, videoProxy);
            simpleVideoView.setFrom(playFrom);
            simpleVideoView.setId(R.id.video_simple_id);
            simpleVideoView.setOnLayoutListener(layoutCallback);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            simpleVideoView.setLayoutParams(params);
            addView(simpleVideoView);
        }
    }

    /**
     * Removes the full and list bars, then installs portrait controls. From the video list no
     * child is added; outsideLayout is wired instead when set.
     */
    private void addPortraitView() {
        FullVideoBar fullBar = (FullVideoBar) this.findViewById(R.id.video_full_id);
        if (fullBar != null) {
            fullBar.release();
            removeView(fullBar);
        }
        ListVideoBar listBar =  (ListVideoBar) this.findViewById(R.id.video_simple_id);
        if (listBar != null) {
            listBar.release();
            removeView(listBar);
        }
        // outsideLayout must be both a VideoGestureListener and a SmallVideoBarLayout for these
        // casts to hold.
        if(playFrom == VideoViewManager.PlayFrom.VIDEO_LIST ){
            if(outsideLayout != null){
                setVideoGestureListener((VideoGestureListener) outsideLayout);
                ((SmallVideoBarLayout)outsideLayout).setOnLayoutListener(layoutCallback);
                outsideLayout.setVideoControllerCallback(videoControllerCallback);
                outsideLayout.setFrom(playFrom);
            }
            return;
        }



        // The portrait layout is created once and reused; the gesture listener and extra data
        // below are applied on every call.
        portraitLayout = (ControllerView) this.findViewById(R.id.video_portrait_id);
        if (portraitLayout == null) {
            if (layoutFactory != null) {
                portraitLayout = layoutFactory.createLayout(getContext(), configVideo, videoProxy);
            } else {
                portraitLayout = new PortraitControlBar(getContext(), configVideo, videoProxy);
                ((PortraitControlBar)portraitLayout).setOnLayoutListener(layoutCallback);
                if (hideSimpleTop) {
                    portraitLayout.findViewById(R.id.live_simple_top).setVisibility(View.INVISIBLE);
                }
            }

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            portraitLayout.setLayoutParams(params);
            portraitLayout.setId(R.id.video_portrait_id);
            portraitLayout.setVideoControllerCallback(videoControllerCallback);
            portraitLayout.setFrom(playFrom);
            addView(portraitLayout);

        }
        setVideoGestureListener((VideoGestureListener) portraitLayout);
        ((PortraitControlBar)portraitLayout).setExtraData(extraData);
    }

    /**
     * Controls living outside this view, used as the portrait controls when playing from the video
     * list.
     */
    private ControllerView outsideLayout;

    public void setOutsideLayout(ControllerView outsideLayout) {
        this.outsideLayout = outsideLayout;
    }

    public void setVideoGestureListener(VideoGestureListener videoGestureListener) {
        this.gestureListener = videoGestureListener;
    }

    /**
     * Removes the simple and portrait bars and installs a FullVideoBar, which becomes the gesture
     * listener.
     */
    private void addFullscreenView() {
        ControllerView view = (ControllerView) this.findViewById(R.id.video_simple_id);
        if (view != null) {
            view.release();
            removeView(view);
        }
        view = (ControllerView) this.findViewById(R.id.video_portrait_id);
        if (view != null) {
            view.release();
            removeView(view);
        }
        FullVideoBar fullBar = (FullVideoBar) this.findViewById(R.id.video_full_id);
        if (fullBar == null) {
            fullBar = new FullVideoBar(getContext(), configVideo, videoProxy);
            fullBar.setId(R.id.video_full_id);
            fullBar.setOnLayoutListener(layoutCallback);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
            fullBar.setLayoutParams(params);
            fullBar.setVideoControllerCallback(videoControllerCallback);
            fullBar.setFrom(playFrom);
            addView(fullBar);
        }
        setVideoGestureListener(fullBar);
    }

    public void setPortraitVideo(boolean isPortrait) {
        this.portraitVideo = isPortrait;
        if (portraitVideo) setBackgroundColor(Color.TRANSPARENT);
        else setBackgroundColor(Color.BLACK);
    }

    /**
     * For portrait videos only, fades a black background from alpha 255 to 0 over 150 ms, ending
     * transparent as setPortraitVideo would set it.
     */
    private void fadeBackground() {
        if (portraitVideo) {
            ValueAnimator animator = ValueAnimator.ofInt(255, 0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int k = (Integer) animation.getAnimatedValue();
                    setBackgroundColor(Color.argb(k, 0, 0, 0));
                }
            });
            animator.setDuration(150);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.start();
        }
    }

    /**
     * Drops out of fullscreen at once without animating. Leaving landscape sets portrait state, so
     * the portrait block below then also runs and the view ends restored to its inline box.
     */
    public void cancelFullscreen() {
        if (isLandscape) {
            // Cancelling makes the animator's cancel listener snap the view to that animation's
            // target first.
            if (testAnimator != null && testAnimator.isRunning()) {
                testAnimator.cancel();
            }
            screenChangeListener.onExitFullscreen();
            setPlayState(false, true, false);
        }
        if (isPortrait) {
            if (testAnimator != null && testAnimator.isRunning()) {
                testAnimator.cancel();
            }
            fadeBackground();
            setX(savedX);
            setY(savedY);
            // Assumes layout params exist, as they do after attachActivity or inflation.
            ViewGroup.LayoutParams layoutParams = getLayoutParams();
            layoutParams.height = savedHeight;
            layoutParams.width = savedWidth;
            setLayoutParams(layoutParams);
            setRotation(0.0F);
            // The inline bar is restored and the window leaves fullscreen unless playing from the
            // video list.
            refreshVideoView();
            if (playFrom != VideoViewManager.PlayFrom.VIDEO_LIST) {
                clearFullScreenFlag(activity);
            }
            setPlayState(false, false, true);
            screenChangeListener.onExitPortrait();
        }
    }

    /**
     * Builds a 250 ms decelerating animator and stores it in testAnimator. The fifth and seventh
     * arguments are the start and end X, the sixth and eighth the start and end Y; sizes and
     * rotation are interpolated between their start and end values. The caller starts it.
     */
    @NonNull
    private ValueAnimator createTransitionAnimator(final int originHeight, final int mHeight, final int originWidth, final int mWidth,
                                                   final float originY, final float fOriginY,
                                                   final float targetY, final float fTargetY,
                                                   final int originDegree, final int targetDegree,
                                                   final int originBack, final int targetBack) {
        testAnimator = ValueAnimator.ofFloat(0, 1)
                .setDuration(250);
        testAnimator.setInterpolator(new DecelerateInterpolator());
        testAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = animation.getAnimatedFraction();
                // The compound multiply truncates to int: growing 608 to 1080 at fraction 0.5 adds
                // 236, giving a height of 608 + 236 + 1 = 845.
                int height = mHeight - originHeight;
                height *= value;

                int width = mWidth - originWidth;
                width *= value;

                // One extra pixel is added to each side during the animation; the end and cancel
                // handlers set the exact target.
                int fHeight = originHeight + height + 1;
                int fWidth = originWidth + width + 1;
                float y = originY + (targetY - originY) * value;
                float fY = fOriginY + (fTargetY - fOriginY) * value;
                setX(y);
                setY(fY);

                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = fHeight;
                params.width = fWidth;
                setLayoutParams(params);
                float degree = originDegree + (targetDegree - originDegree) * value;
                setRotation(degree);

            }
        });
        testAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            // End and cancel both snap to the exact target box, position and rotation.
            @Override
            public void onAnimationEnd(Animator animator) {
                setX(targetY);
                setY(fTargetY);
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = mHeight;
                params.width = mWidth;
                setLayoutParams(params);
                setRotation(targetDegree);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                setX(targetY);
                setY(fTargetY);
                ViewGroup.LayoutParams params = getLayoutParams();
                params.height = mHeight;
                params.width = mWidth;
                setLayoutParams(params);
                setRotation(targetDegree);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        return testAnimator;
    }

    public void setVideoInfoListener(VideoInfoListener videoInfoListener) {
        this.videoInfoListener = videoInfoListener;
    }

    /**
     * Inflates the overlay once and reuses it, always restarting a 100 ms fade-in from alpha 0.
     */
    private View showNoticeView() {
        View view = this.findViewById(R.id.live_notice_content);
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.live_notice_view, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            addView(view);
        }
        view.setVisibility(View.VISIBLE);
        view.setAlpha(0.0f);
        // Clearing the listener drops the hide-on-end listener left by onBufferingEnd, so this
        // fade-in does not end by marking the overlay GONE.
        view.animate().alpha(1.0f).setDuration(100).setInterpolator(new DecelerateInterpolator())
                .setListener(null).start();
        return view;
    }

    /**
     * Toggles one bar, in order of preference: full, then portrait, then simple.
     */
    public void toggleControls() {
        ControllerView controls = (ControllerView) this.findViewById(R.id.video_full_id);
        if (controls == null) {
            controls = (ControllerView) this.findViewById(R.id.video_portrait_id);
        }
        if (controls == null) {
            controls = (ControllerView) this.findViewById(R.id.video_simple_id);
        }
        if (controls != null) {
            controls.toggle();
        }
    }

    /**
     * Refreshes every attached bar, not just the first found.
     */
    private void notifyViewsVisible() {
        ControllerView controls = (ControllerView) this.findViewById(R.id.video_full_id);
        if (controls != null) {
            controls.refresh();
        }
        controls = (ControllerView) this.findViewById(R.id.video_portrait_id);
        if (controls != null) {
            controls.refresh();
        }
        controls = (ControllerView) this.findViewById(R.id.video_simple_id);
        if (controls != null) {
            controls.refresh();
        }
    }

    /**
     * Saves configVideo alongside the superclass state; VideoSource is stored as Serializable.
     */
    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("superState", super.onSaveInstanceState());
        bundle.putSerializable("videoConfig", configVideo);
        return bundle;
    }

    /**
     * configVideo is replaced only when the bundle holds one; the superclass always gets its own
     * state back.
     */
    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            VideoSource temp = (VideoSource) bundle.getSerializable("videoConfig");
            if (temp != null) configVideo = temp;
            state = bundle.getParcelable("superState");
        }
        super.onRestoreInstanceState(state);
    }

    /**
     * Resets the player and checks the source and network the same way as startPlaybackAt, but
     * only shows notices: network type 0 gives notice 3, type 4 shows nothing, and any other type
     * shows notice 1.
     */
    public void reloadVideo() {
        videoProxy.resetPlayer();
        if (!isPlayable()) {
            String notice = "";
            switch (configVideo.width) {
                case 0:
                case 3: notice = "未知视频源"; break;
                case 1:
                case 2: notice = "直播暂未开始"; break;
                default: break;
            }
            noticeCallback.showMessage(0, notice);
            return;
        }
        int type = NetworkMonitor.getInstance().updateNetworkType();
        if (type == 0) {
            noticeCallback.showMessage(3, "网络异常，请检查后重试");
        } else if (type != 4) {
            noticeCallback.showMessage(1, null);
        }
    }

    /**
     * Source mode 0 needs a non-empty coverUrl other than "0"; mode 1 needs non-empty
     * playInfoJson; any other mode is never playable.
     */
    private boolean isPlayable() {
        return (configVideo.height == 0
                && configVideo.coverUrl != null && !TextUtils.isEmpty(configVideo.coverUrl)
                && !TextUtils.equals(configVideo.coverUrl, "0"))
                || (configVideo.height == 1
                && configVideo.playInfoJson != null && !TextUtils.isEmpty(configVideo.playInfoJson));
    }

    /**
     * Implemented by the full and portrait bars and by outsideLayout; the gesture detector calls
     * the first four and the touch listener calls onScrollEnd.
     */
    public interface VideoGestureListener {
        void onSingleTap(MotionEvent e);

        void onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

        void onDoubleTap(MotionEvent e);

        void onDown(MotionEvent event);

        void onScrollEnd(MotionEvent event);
    }

    /**
     * widthDp 360 at density 3 gives 1080 * 9 / 16 = 607.5 pixels.
     */
    private float computeVideoHeight(Context context) {
        return widthDp * VitualDom.getDensity() * 9 / 16.0f;
    }

    /**
     * Supplies custom portrait controls; setting one also turns off the animated transitions.
     */
    public interface PortraitLayoutFactory {
        ControllerView createLayout(Context context, VideoSource source, VideoPlayer videoPlayer);
    }

    /**
     * NONE until a scroll is judged horizontal, then SEEK for the rest of the gesture.
     */
    enum GestureMode {
        NONE,
        SEEK
    }

    /**
     * Each transition ends with this call unless it returned early because an animation was
     * running.
     */
    private void setPlayState(boolean landscape, boolean portrait, boolean exiting) {
        isLandscape = landscape;
        isPortrait = portrait;
        isExiting = exiting;

    }

    private void setFullScreenDirection(int direction) {
        this.fullScreenDirection = direction;
    }

    /**
     * Passed at once to an attached PortraitControlBar and again each time addPortraitView runs.
     */
    public void setExtraData(VideoViewManager.ArticleHolder extraData) {
        this.extraData = extraData;
        ControllerView portrait = (ControllerView) this.findViewById(R.id.video_portrait_id);
        if (portrait instanceof PortraitControlBar) {
            ((PortraitControlBar) portrait).setExtraData(this.extraData);
        }
    }

    /**
     * Fullscreen removes the status-bar height from the top margin and inline adds it back. A
     * repeated call for the state already applied is ignored, so the margin does not drift.
     */
    private void applyStatusBarMargin(boolean fullscreen) {
        if (!autoResizeStatusBar) return;
        if (statusBarMarginEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = this.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
                // A call for the state already applied returns before the margin changes.
                if (Boolean.valueOf(fullscreen).equals(statusBarMarginFullscreen)) return;
                statusBarMarginFullscreen = fullscreen;
                // With a top margin of 0 and a 72-pixel status bar, fullscreen sets -72 and inline
                // sets it back to 0.
                int statusBarHeight = ScreenManager.getStatusBarHeight(getContext());
                if (fullscreen) {
                    marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin - statusBarHeight,
                            marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                } else {
                    marginLayoutParams.setMargins(marginLayoutParams.leftMargin, marginLayoutParams.topMargin + statusBarHeight,
                            marginLayoutParams.rightMargin, marginLayoutParams.bottomMargin);
                }
                this.setLayoutParams(marginLayoutParams);
            }
        }
    }

    public void setAutoResizeStatusBarMargin(boolean autoResize) {
        autoResizeStatusBar = autoResize;
    }

    public void setAllowLayoutResize(boolean allowed) {
        this.allowLayoutResize = allowed;
    }

    /**
     * Turns the animated transitions off while set; see ignoreFullscreen.
     */
    public void setIgnoreEnterOrExitFullscreen(boolean ignorFullscreen) {
        this.ignoreFullscreen = ignorFullscreen;
    }

    public long getDisplayPosition(){
        if (videoProxy != null) {
            return videoProxy.getCurrentPosition();
        }
        return 0;
    }

    /**
     * Returns the player's buffered percentage, or 0 before initVideoView.
     */
    public int getBufferPosition(){
        if (videoProxy != null) {
            return videoProxy.getBufferPercent();
        }
        return 0;
    }

    /**
     * Duration from the player, or 0 before initVideoView.
     */
    public long getTotalVideoTime(){
        if (videoProxy != null) {
            return videoProxy.getDuration();
        }
        return 0;
    }

    public void setVideoControllerCallback(VideoControllerCallback callback) {
        this.videoControllerCallback = callback;
    }

    public ListVideoBar getListVdoLayout() {
        return simpleVideoView;
    }

    /**
     * Clears only the FLAG_FULLSCREEN bit and keeps the other window flags.
     */
    public static void clearFullScreenFlag(Activity activity) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity.getWindow().setAttributes(params);
    }

    public static void setActivityFullScrenStatus(Activity activity) {
        // Returns without changing the window when ScreenNotchUtil reports a Samsung cutout
        // screen.
        if (ScreenNotchUtil.isSamsungCutoutScreen()) return;
        Window window = activity.getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // On Android P and later the window may also draw into the short-edge display cutout; a
        // failure there is logged and the fullscreen flag stays set.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
        } else {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (lp != null) {
                try {
                    lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
                    window.setAttributes(lp);
                } catch (Exception e) {
                    Logger.e(TAG, "set layoutInDisplayCutoutMode error", e);
                }
            }
        }
    }

}
