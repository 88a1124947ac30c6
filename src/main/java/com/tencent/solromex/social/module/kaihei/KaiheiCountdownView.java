/*
 * Pops a countdown overlay in and out over a game room and drives the start-game flow from room
 * actions. It listens through roomListener, shows or dismisses a waiting dialog or a join prompt,
 * and scales itself in and out with animators. startCountdown and hideCountdown are paired by the
 * countingDown flag, so each runs once per show/hide cycle. On the countdown path,
 * showCountdownStart starts CircleProgress, whose onProgress callbacks swap the 3, 2 and 1 digit
 * images and whose onFinish hides the view and posts a START_GAME event. setRoom must be called
 * before room actions arrive, and release unregisters the listener.
 */
package com.tencent.solromex.social.module.kaihei;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.event.kaihei.GameRoomMenuActionEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiRoomEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.kaihei.room.KaiheiRoomCore;
import com.tencent.solromex.social.module.kaihei.room.RoomEventListener;
import com.tencent.solromex.social.module.kaihei.room.RoomInfo;
import com.tencent.solromex.social.module.kaihei.room.RoomManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.ApolloDialog;

import solromex.Common;
import solromex.Message;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class KaiheiCountdownView extends RelativeLayout implements CircleProgress.ProgressListener {
    /**
     * Set on attach and cleared on detach; the show methods return early while it is false, so no
     * dialog or animation starts for a view that is not in a window.
     */
    private boolean attached = false;
    /**
     * True from startCountdown until hideCountdown; it blocks overlapping show and hide animations
     * and decides, for action type 12, whether to restart the digits directly or post
     * showRunnable.
     */
    private boolean countingDown = false;
    /**
     * Keyed by tab ordinal; written by updateVisibilityState and read by getIsResume, which is
     * true only when every stored value is true, including when the map is empty.
     */
    private HashMap<Integer, Boolean> visibilityStates = new HashMap<>();

    private ImageView imageView;
    private TextView textView;
    private CircleProgress circleProgress;

    /**
     * Set by setRoom and cleared by release; hint handling and the visibility events null-check
     * it.
     */
    private KaiheiRoomCore roomHandler;

    /**
     * Kept so later actions can dismiss the same dialog and so showWaitingHostDialog does not open
     * a second one while it is showing.
     */
    private KaiheiWaitingDialog dialog;

    /**
     * Drawable ids resolved once in initView: the timer icon for host tips and the three digits
     * used during the countdown.
     */
    private int timerIconRes;
    private int number1Res;
    private int number2Res;
    private int number3Res;

    /**
     * Every branch of onRoomAction returns false; the branches only change this view's dialogs and
     * animations.
     */
    private RoomEventListener roomListener = new RoomEventListener() {

        // Held so that a later action of type 9 can close the join prompt.
        ApolloDialog joinDialog;

        @Override
        public boolean onRoomAction(KaiheiRoomCore room, RoomInfo roomInfo, Room.Action action) {
            // Action types are matched by their raw numbers; any other type falls through to
            // return false.
            int actionType = action.getActionType();
            switch (actionType) {
                // The waiting dialog is skipped for the host, for quick rooms, and for a user who
                // is not yet a player in a VIP room.
                case 8:
                    if (roomInfo != null) {
                        if (roomInfo.hostPlayerId == roomInfo.selfPlayerId) {
                            return false;
                        }
                        if (roomInfo.isSolromexQuickRoom()) {
                            return false;
                        }
                    }
                    if (isWaitingForPlayer()) {
                        return false;
                    }
                    showWaitingHostDialog();
                    break;
                // For a non-host who is already a player, the pending hide is cancelled and the
                // waiting dialog closed; the join prompt is closed for everyone.
                case 9:
                    if (!roomInfo.isSelfHost()) {
                        if (!isWaitingForPlayer()) {
                            // Removes a queued hideRunnable so it cannot collapse the overlay
                            // after the dialog is closed.
                            removeCallbacks(hideRunnable);
                            if (dialog != null && dialog.isShowing() && !dialog.isDismissed()) {
                                dialog.dismiss();
                                // Clearing the field makes the next showWaitingHostDialog build a
                                // fresh dialog.
                                dialog = null;
                            }
                        }
                    }
                    if (joinDialog != null && joinDialog.isShowing()) {
                        joinDialog.dismiss();
                    }
                    break;
                // Only non-hosts get the host-start banner; a null roomInfo also reaches
                // showHostStartTips.
                case 23:
                    if (roomInfo != null) {
                        if (roomInfo.hostPlayerId == roomInfo.selfPlayerId) {
                            return false;
                        }
                    }
                    showHostStartTips();
                    break;
                // For a non-host player in a normal room: if the overlay is already up,
                // startCountdown would return early, so the digit sequence is restarted directly;
                // otherwise showRunnable runs after 100 ms and calls startCountdown(true).
                case 12:
                    if (!roomInfo.isSelfHost() && roomInfo.isNormalRoom()) {
                        if (!isWaitingForPlayer()) {
                            removeCallbacks(hideRunnable);
                            if (dialog != null && dialog.isShowing() && !dialog.isDismissed()) {
                                dialog.dismiss();
                                dialog = null;
                            }
                            if (countingDown) {
                                showCountdownStart();
                            } else {
                                postDelayed(showRunnable, getDelayDuration());

                                //倒计时曝光埋点
                                MtaReporter.trackCustomEvent("kaiheiroom_countdown_expose");
                            }
                        }
                    }
                    break;
                // The prompt appears only on the first player's join, and not for the user whose
                // uid started the game.
                case 48:
                    if (action.getUserJoinSmobaAction().getIsFirstPlayerJoin() == 1
                            && roomInfo.getStartGameUid() != AccountManager.getInstance().getUserId2()) {
                        joinDialog = new ApolloDialog.Builder(ActivityManager.getInstance().currentActivity())
                                .setTitle("游戏已经开始啦，一起加入吧！")
                                .setNegativeButton("暂不", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setPositiveButton("加入游戏", R.drawable.button_gradient_pink, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The positive button posts the same START_GAME event as
                                        // onFinish, after a 300 ms delay on the UI thread.
                                        ThreadPool.postUIDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
                                            }
                                        }, 300);
                                    }
                                })
                                .create();
                        joinDialog.show();
                    }
                    break;
            }
            return false;
        }

        @Override
        public void onRoomChanged(Common.RouteInfo info) {

        }

        @Override
        public void onMessage(RoomInfo roomInfo, Message.MsgRecord msgRecord) {
        }

        // Only non-host viewers react to the hint; with no roomHandler set, hints are ignored.
        @Override
        public void onHintEvent(HintType hint, Object extra) {
            if (roomHandler != null) {
                if (!roomHandler.getRoomState().isSelfHost()) { //只有观众有提示
                    if (hint == HintType.SHOW_WAITING_HOST_TIPS) { //如果是需要显示等待房主进入房间的提示
                        showWaitingHostDialog(); //显示等待房主进入房间的提示框
                    }
                }
            }
        }
    };

    /**
     * Posted by showHostStartTips (3100 ms) and by onProgress on reaching stage 1 (600 ms);
     * removed by action types 9 and 12, by detach and by release.
     */
    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideCountdown();
        }
    };

    /**
     * Posted only from action type 12, so the overlay appears 100 ms after that action with the
     * digits running.
     */
    Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            startCountdown(true);
        }
    };

    /**
     * The digit currently shown. onProgress only swaps the image when the stage changes, so
     * repeated callbacks inside one band do not restart the fade.
     */
    private int currentStage = 3;
    /**
     * One decelerate interpolator is shared by the image fades and all scale animators.
     */
    private Interpolator interpolator = new DecelerateInterpolator();

    /**
     * Both sets are kept in fields so onDetachedFromWindow can cancel whichever is running.
     */
    private AnimatorSet showAnimator;
    AnimatorSet hideAnimator;

    public KaiheiCountdownView(Context context) {
        super(context, null);
        initView();
    }

    public KaiheiCountdownView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initView();
    }

    public KaiheiCountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Inflates the layout into this view with attachToRoot true, so the child ids are found on
     * this view. It then registers the view as the ring's progress listener and resets the ring.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_kaihei_countdown, this, true);
        imageView = (ImageView) findViewById(R.id.image);
        textView = (TextView) findViewById(R.id.text);
        circleProgress = (CircleProgress) findViewById(R.id.progress_image);

        circleProgress.setCallBack(this);
        circleProgress.reset();

        timerIconRes = R.drawable.kaihei_xuanfanceng_icon_shijian;
        number1Res = R.drawable.kaihei_xuanfanceng_shuzi_1;
        number2Res = R.drawable.kaihei_xuanfanceng_shuzi_2;
        number3Res = R.drawable.kaihei_xuanfanceng_shuzi_3;
    }

    /**
     * The listener is registered with this view as its key; release removes it by the same key.
     */
    public void setRoom(KaiheiRoomCore roomHandler) {
        this.roomHandler = roomHandler;
        this.roomHandler.addListener(this, roomListener);
    }

    /**
     * The dialog is built on BaseFragmentActivity.sTopActivity with the local user's info and is
     * shown only if none is already showing.
     */
    public void showWaitingHostDialog() {
        if (!attached) {
            return;
        }
        if (dialog == null || !dialog.isShowing()) {
            dialog = new KaiheiWaitingDialog.WaitingDialogBuilder(BaseFragmentActivity.sTopActivity)
                    .setUserInfo(UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2()))
                    .build();
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * Does nothing while a countdown is up, so it never interrupts the digits. The show animation
     * lasts 433 + 133 + 2500 = 3066 ms, and the hide is posted at 100 + 3000 = 3100 ms, just after
     * the pulse ends.
     */
    public void showHostStartTips() {
        if (!attached || countingDown) {
            return;
        }
        circleProgress.setVisibility(View.INVISIBLE);
        imageView.setImageResource(timerIconRes);
        textView.setText("大神发起开黑招募");

        startCountdown(false);
        postDelayed(hideRunnable, getDelayDuration() + 3000);
    }

    /**
     * Resets to stage 3 and an empty ring before fading to digit 3 and starting the ring, so a
     * restart always counts from 3.
     */
    public void showCountdownStart() {
        if (!attached) {
            return;
        }
        currentStage = 3;
        circleProgress.reset();
        circleProgress.setVisibility(View.VISIBLE);
        animateImageChange(imageView, number3Res);
        circleProgress.beginProgressAnimation();
        textView.setText("对战即将开启");
    }

    /**
     * Called by CircleProgress when the ring completes; the overlay is hidden before START_GAME is
     * posted.
     */
    @Override
    public void onFinish() {
        hideCountdown();

        Logger.i("KaiheiCountdownView", "onAnimationFinish,read to open game");
        EventBus.getDefault().post(new GameRoomMenuActionEvent(GameRoomMenuActionEvent.MenuType.START_GAME));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    /**
     * Cancelling triggers the animator listeners: a cancelled show snaps the scale to 1, and a
     * cancelled hide sets the view GONE at scale 0.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        removeCallbacks(hideRunnable);
        removeCallbacks(showRunnable);
        if (showAnimator != null) {
            showAnimator.cancel();
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
        }
    }

    /**
     * Maps progress to stages: above 0.76 gives 1, above 0.33 gives 2, otherwise 3. For example,
     * 0.5 shows digit 2, and 0.8 shows digit 1 and schedules the hide 600 ms later. Because of the
     * stage check, that hide is posted once per entry into stage 1.
     */
    @Override
    public void onProgress(float progress) {
        if (progress > 0.76) {
            if (currentStage != 1) {
                currentStage = 1;
                animateImageChange(imageView, number1Res);
                postDelayed(hideRunnable, 600);
            }
        } else if (progress > 0.33) {
            if (currentStage != 2) {
                currentStage = 2;
                animateImageChange(imageView, number2Res);
            }
        } else {
            if (currentStage != 3) {
                currentStage = 3;
                animateImageChange(imageView, number3Res);
            }
        }
    }

    /**
     * Unregisters from the room and drops pending runnables; running animators are left for
     * onDetachedFromWindow to cancel.
     */
    public void release() {
        if (roomHandler != null) {
            roomHandler.removeListener(this);
            roomHandler = null;
        }
        removeCallbacks(hideRunnable);
        removeCallbacks(showRunnable);
    }

    /**
     * Each half of an image swap fades for 300 ms, so a full swap takes 600 ms.
     */
    private long getAlphaChangeDuration() {
        return 300;
    }

    private long getDelayDuration() {
        return 100;
    }

    /**
     * Fades the image to alpha 0, swaps the drawable in onAnimationEnd, then fades it back to 1.
     * The fade-in sets a null listener so that its end does not run the swap again.
     */
    private void animateImageChange(final ImageView view, final int resourceId) {
        if (view == null) {
            return;
        }
        ViewCompat.animate(view)
                .setDuration(getAlphaChangeDuration())
                .alpha(0)
                .setInterpolator(interpolator)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View v) {

                    }

                    @Override
                    public void onAnimationEnd(View v) {
                        if (v instanceof ImageView) {
                            ((ImageView) v).setImageResource(resourceId);
                            ViewCompat.animate(v)
                                    .setDuration(getAlphaChangeDuration())
                                    .alpha(1.0f)
                                    .setListener(null)
                                    .start();
                        }
                    }

                    @Override
                    public void onAnimationCancel(View v) {

                    }
                }).start();
    }

    /**
     * The parameter decides whether the digit sequence starts when the overlay appears; false
     * shows only the icon and text already set by the caller.
     */
    public void startCountdown(boolean startCountdown) {
        if (countingDown) {
            return;
        }
        countingDown = true;

        // The scale overshoots from 0 to 1.25 in 433 ms, settles to 1.0 in 133 ms, then grows
        // slowly to 1.1 over 2500 ms, run in sequence for 3066 ms in all.
        ValueAnimator startAnimator = ValueAnimator.ofFloat(0, 1.25f);
        startAnimator.setInterpolator(interpolator);
        ValueAnimator backAnimator = ValueAnimator.ofFloat(1.25f, 1.0f);
        backAnimator.setInterpolator(interpolator);
        ValueAnimator pulseAnimator = ValueAnimator.ofFloat(1.0f, 1.1f);
        pulseAnimator.setInterpolator(interpolator);

        startAnimator.setDuration(433);
        backAnimator.setDuration(133);
        pulseAnimator.setDuration(2500);
        startAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setScaleX((float) valueAnimator.getAnimatedValue());
                setScaleY((float) valueAnimator.getAnimatedValue());
            }
        });
        backAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setScaleX((float) valueAnimator.getAnimatedValue());
                setScaleY((float) valueAnimator.getAnimatedValue());
            }
        });
        pulseAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setScaleX((float) valueAnimator.getAnimatedValue());
                setScaleY((float) valueAnimator.getAnimatedValue());
            }
        });
        showAnimator = new AnimatorSet();
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Announces the countdown tab as visible, passing the room's route info or null
                // when no room is set.
                KaiheiRoomEvent event = new KaiheiRoomEvent(
                        RoomWindow.RoomTab.COUNTDOWN,
                        roomHandler != null ? roomHandler.getRouteInfo() : null,
                        KaiheiRoomEvent.EventType.ROOM_VISIBLE);
                EventBus.getDefault().post(event);

                if (startCountdown) {
                    showCountdownStart();
                }

                // A hardware layer is used during the scale animation. Scale is set to 0 before
                // the view becomes visible so it grows from nothing instead of flashing at full
                // size.
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
                setScaleX(0);
                setScaleY(0);
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setLayerType(View.LAYER_TYPE_NONE, null);
            }

            // A cancelled show leaves the view at full size and drops the hardware layer.
            @Override
            public void onAnimationCancel(Animator animation) {
                setLayerType(View.LAYER_TYPE_NONE, null);
                setScaleX(1.0f);
                setScaleY(1.0f);
            }
        });
        showAnimator.playSequentially(startAnimator, backAnimator, pulseAnimator);
        showAnimator.start();
    }

    /**
     * Shrinks the overlay from scale 1 to 0 in 433 ms, then sets it GONE; it returns at once if no
     * countdown is up.
     */
    public void hideCountdown() {
        if (!countingDown) {
            return;
        }
        countingDown = false;

        // This local ValueAnimator shadows the field of the same name; the field holds the
        // AnimatorSet that wraps it.
        ValueAnimator hideAnimator = ValueAnimator.ofFloat(1.0f, 0);
        hideAnimator.setInterpolator(interpolator);

        hideAnimator.setDuration(433);
        hideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                setScaleX((float) valueAnimator.getAnimatedValue());
                setScaleY((float) valueAnimator.getAnimatedValue());
            }
        });
        this.hideAnimator = new AnimatorSet();
        this.hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                setLayerType(View.LAYER_TYPE_HARDWARE, null);
                setScaleX(1.0f);
                setScaleY(1.0f);

                // Announces the countdown tab as invisible at the start of the shrink, not at its
                // end.
                KaiheiRoomEvent event = new KaiheiRoomEvent(
                        RoomWindow.RoomTab.COUNTDOWN,
                        roomHandler != null ? roomHandler.getRouteInfo() : null,
                        KaiheiRoomEvent.EventType.ROOM_INVISIBLE);
                EventBus.getDefault().post(event);
                setVisibility(VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                setLayerType(View.LAYER_TYPE_NONE, null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                setVisibility(GONE);
                setLayerType(View.LAYER_TYPE_NONE, null);

                setScaleX(0f);
                setScaleY(0f);
            }
        });


        this.hideAnimator.playSequentially(hideAnimator);
        this.hideAnimator.start();
    }

    /**
     * The countdown tab itself is never stored. A call changes the map only when the tab is new or
     * its value differs. With clear set, every existing entry takes the new value and the tab
     * itself is not added; for example, {1:true, 2:false} with (1, false, true) becomes {1:false,
     * 2:false}.
     */
    public void updateVisibilityState(int tabType, boolean visible, boolean clear) {
        if (tabType == RoomWindow.RoomTab.COUNTDOWN.ordinal()) {
            return;
        }

        if (!visibilityStates.containsKey(tabType) || visibilityStates.get(tabType) != visible) {
            if (clear) {
                for (Map.Entry<Integer, Boolean> entry : visibilityStates.entrySet()) {
                    entry.setValue(visible);
                }
            } else {
                visibilityStates.put(tabType, visible);
            }
        }
    }

    /**
     * Returns the AND of all stored values, so one false entry gives false and an empty map gives
     * true.
     */
    private boolean getIsResume() {
        boolean ret = true;
        for (Map.Entry<Integer, Boolean> entry : visibilityStates.entrySet()) {
            ret &= entry.getValue();
        }
        return ret;
    }

    /**
     * True only when RoomManager has a game core whose room state is a VIP room that does not list
     * the current user as a player.
     */
    private boolean isWaitingForPlayer() {
        boolean ret = false;
        KaiheiRoomCore gameCore = RoomManager.getInstance().getGameCore();
        if (gameCore != null) {
            RoomInfo state = gameCore.getRoomState();
            if (state != null &&
                    state.isVipRoom() &&
                    state.getPlayerByUid(AccountManager.getInstance().getUserId2()) == null) {
                ret = true;
            }
        }
        return ret;
    }
}
