/*
 * Shows a full-screen, non-cancelable prompt that offers to resume or leave a game the user is
 * still routed into. The nested Builder inflates the layout, binds the views and then calls
 * bindData, which fills the icon and name from cached game config and wires close to exitGame and
 * resume to resumeGame, each followed by dismiss. show slides the content into place and then
 * starts a ten-second countdown on the resume button that clicks it automatically when it runs
 * out. Exiting first leaves a lock-step game when the config marks one, then leaves the battle or
 * chat room, and any failure falls back to resuming.
 */
package com.tencent.solromex.social.module.game.battle;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.battle.CClientExitGameRequestBase;
import com.tencent.solromex.social.core.protocol.request.battle.CClientExitGameRequestUtil;
import com.tencent.solromex.social.core.protocol.request.battle.ExitLSGameRequestBase;
import com.tencent.solromex.social.core.protocol.request.battle.ExitLSGameRequestUtil;
import com.tencent.solromex.social.core.protocol.request.message.LeaveChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.game.singlebattle.SingleBattleRoomManager;
import com.tencent.solromex.widget.CommonAnimationUtil;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.view.FullScreenDialog;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Common;
import solromex.GameConf;

import java.util.Timer;
import java.util.TimerTask;

public class BattleGameResumeHintDialog extends FullScreenDialog {
    @Bind(R.id.battlegame_resume_game_icon)
    RoundedImageView gameIcon;
    @Bind(R.id.close)
    TextView         closeBtn;
    @Bind(R.id.battlegame_resume_game_name)
    TextView         gameNameTxt;
    @Bind(R.id.battlegame_resume_actionbtn)
    TextView         resumeBtn;

    private int                      gameId;
    /**
     * Set by bindData and read on every click, so bindData must run before either button can be
     * pressed; the Builder ensures this order.
     */
    private Common.OnlineRouteInfo   routeInfo;
    private Common.GameRouteInfo     gameRouteInfo;
    /**
     * Created when the show animation finishes and cleared by cancelCountdown, so it is null
     * whenever no countdown is running.
     */
    private Timer                    countdownTimer;
    private TimerTask                countdownTask;
    /**
     * Becomes true after dismiss and is never reset here, so callers can tell a dialog that has
     * already been closed.
     */
    public  boolean                  dismissed = false;

    public BattleGameResumeHintDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Stores the route data for the button handlers; when no cached config exists the icon and
     * name keep their layout values, but both buttons are still wired.
     */
    public void bindData(int gameId, Common.OnlineRouteInfo routeInfo,Common.GameRouteInfo gameRouteInfo) {
        this.gameId = gameId;
        this.routeInfo = routeInfo;
        this.gameRouteInfo = gameRouteInfo;

        GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);
        if(gameListConf != null) {
            gameIcon.setImageUrl(CDNConstant.getCompleteUrl(gameListConf.getGameIcon()));
            gameNameTxt.setText(gameListConf.getGameName());
        }

        // Exit requests run asynchronously, so the dialog is dismissed at once and their results
        // act on the current activity's loading overlay rather than on this dialog.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitGame();
                dismiss();
            }
        });

        resumeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resumeGame();
                dismiss();
            }
        });

    }

    /**
     * Called from dismiss and from the last countdown tick, so it can run twice; the null check
     * makes the second call only clear the already null task.
     */
    private void cancelCountdown() {
        if(countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
        countdownTask = null;
    }

    /**
     * Picks the resume path from the route status number; an unknown number maps to null and
     * nothing happens. A battle is resumed only while SingleBattleRoomManager still reports
     * Gaming, otherwise a toast is shown, and an entertainment room is handed to
     * AnchorRoomManager.
     */
    private void resumeGame() {
        Common.OnlineRouteStatus status = Common.OnlineRouteStatus.forNumber(routeInfo.getRouteStatus());
        // Scaled by 1000, so 90 becomes 90000; the long literal makes the product long even if the
        // expire time is an int, so large values do not overflow.
        long serverExpireTime = routeInfo.getExpireTime() * 1000L;
        Logger.i("BattleGameResumeHintDialog", "doResumeGame#" + gameId + " - " + status);
        if (status != null) {
            switch (status) {
                case kOnlineRouteBattleGaming:
                    if(SingleBattleRoomManager.getInstance().getStatus() == SingleBattleRoomManager.RoomStatus.Gaming) {
                        Common.CBattleRouteInfo battleInfo = routeInfo.getBattleRouteInfo();
                        SingleBattleRoomManager.getInstance().loginResumeRoom(status, null, battleInfo, serverExpireTime, true);
                    } else {
                        CustomToastView.showToastView("游戏已结束");
                    }
                    break;
                case kOnlineRouteEntertainmentRoom:
                    Common.EntertainmentRouteInfo entertainmentRouteInfo = routeInfo.getEntertainmentRouteInfo();
                    AnchorRoomManager.getInstance().loginResumeRoom(entertainmentRouteInfo);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Shows the overlay, runs exitLockStepGame, and only after it succeeds sends the battle exit
     * or chat-room leave request. Each chain ends in hideLoading on success or handleExitError on
     * failure, and both hide the overlay; unknown statuses do nothing and show no overlay.
     */
    private void exitGame() {
        Common.OnlineRouteStatus status = Common.OnlineRouteStatus.forNumber(routeInfo.getRouteStatus());
        Logger.i("BattleGameResumeHintDialog", "doExitGame#" + gameId + " - " + status);
        if (status != null) {
            switch (status) {
                case kOnlineRouteBattleGaming:
                    showLoading();
                    exitLockStepGame(gameId, gameRouteInfo,new IResultListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            // The battle id is read from routeInfo when the lock-step step
                            // succeeds, through its nested battle route info.
                            CClientExitGameRequestUtil.CClientExitGame(routeInfo.getBattleRouteInfo().getBattleInitInfo().getBattleInfo().getBattleId(),new IResultListener<CClientExitGameRequestBase.ResponseInfo>() {
                                @Override
                                public void onSuccess(CClientExitGameRequestBase.ResponseInfo responseInfo) {
                                    SingleBattleRoomManager.getInstance().resetNormalStatus();
                                    hideLoading();
                                }

                                @Override
                                public void onError(int errorCode, String msg) {
                                    // These two error codes are handled like a success: the room
                                    // state is reset and the overlay hidden without falling back
                                    // to resume.
                                    if(errorCode == 1900001 || errorCode ==1900003) {
                                        SingleBattleRoomManager.getInstance().resetNormalStatus();
                                        hideLoading();
                                    } else {
                                        handleExitError(errorCode, msg,"CClientExitGame");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            handleExitError(errorCode, msg, "exitLockStepGameIfNecessary");
                        }
                    });
                    break;
                case kOnlineRouteEntertainmentRoom:
                    showLoading();
                    exitLockStepGame(gameId, gameRouteInfo, new IResultListener<Boolean>() {
                        @Override
                        public void onSuccess(Boolean aBoolean) {
                            // The chat room is left only after the lock-step step succeeds; a
                            // failure here resumes the room through handleExitError.
                            AnchorProtocolUtil.leaveChatRoomRequest(routeInfo.getEntertainmentRouteInfo().getEntertainmentRoomId(), true, new IResultListener<LeaveChatRoomRequestBase.ResponseInfo>() {
                                @Override
                                public void onSuccess(LeaveChatRoomRequestBase.ResponseInfo responseInfo) {
                                    hideLoading();
                                }

                                @Override
                                public void onError(int errorCode, String msg) {
                                    handleExitError(errorCode, msg, "leaveChatRoomRequest");
                                }
                            });
                        }

                        @Override
                        public void onError(int errorCode, String msg) {
                            handleExitError(errorCode, msg, "exitLockStepGameIfNecessary");
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The overlay appears only when the current activity is a BaseFragmentActivity; otherwise
     * nothing is shown, and hideLoading likewise does nothing.
     */
    private void showLoading() {
        Activity activity = ActivityManager.getInstance().currentActivity();
        if (activity != null && activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).showFullScreenLoading();
        }
    }

    /**
     * Serves as the success end of every exit chain, which is why it logs the final exit.
     */
    private void hideLoading() {
        Logger.i("BattleGameResumeHintDialog", "finalExitGameSuccess - " + gameId);
        Activity activity = ActivityManager.getInstance().currentActivity();
        if (activity != null && activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).hideFullScreenLoading();
        }
    }


    /**
     * Failure end of the exit chains: logs the failing step named by tag, hides the overlay, then
     * calls resumeGame so a failed exit tries to return the user to the battle or room they were
     * leaving.
     */
    private void handleExitError(int errorCode, String msg, String tag) {
        Logger.e("BattleGameResumeHintDialog", "finalExitGameError - " + gameId + " " + errorCode + " " + msg
                + " "+ tag);
        Activity activity = ActivityManager.getInstance().currentActivity();
        if (activity != null && activity instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) activity).hideFullScreenLoading();
        }
        //退出失败时恢复游戏
        resumeGame();
    }


    /**
     * Reduces the lock-step exit to a Boolean result: non-lock-step games succeed at once with no
     * request, while for lock-step games a success response and error 2402001 both report success
     * and other errors are passed on. With a null listener every outcome is silent.
     */
    private void exitLockStepGame(int gameId, Common.GameRouteInfo gameRouteInfo,IResultListener<Boolean> listener) {
        if(ConfigUtil.isLockstepGame(gameId)) {
            ExitLSGameRequestUtil.ExitLSGame(gameRouteInfo,2, new IResultListener<ExitLSGameRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(ExitLSGameRequestBase.ResponseInfo responseInfo) {
                    if(listener != null) {
                        listener.onSuccess(true);
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    if(errorCode == 2402001) {
                        if(listener != null) {
                            listener.onSuccess(true);
                        }
                    } else {
                        if(listener != null) {
                            listener.onError(errorCode, msg);
                        }
                    }
                }
            });

        } else {
            if(listener != null) {
                listener.onSuccess(true);
            }
        }
    }

    /**
     * Shows the dialog, then animates the content down from half its height above its layout
     * position; the countdown begins only when that 225 ms animation finishes.
     */
    @Override
    public void show() {
        super.show();
        final View contentView = findViewById(R.id.main_container);
        // Kept hidden until the animation starts, so the content is never seen at its final spot
        // before being moved up.
        contentView.setVisibility(View.INVISIBLE);
        // Posted to the UI queue so the content has been laid out and getHeight returns its
        // measured height rather than 0.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                int height = contentView.getHeight();

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) contentView.getLayoutParams();
                int endTopMargin = lp.topMargin;
                // Moves the start position up by half the height: with topMargin 100 and height
                // 300 the content starts at margin -50 and animates back to 100.
                lp.setMargins(lp.leftMargin, lp.topMargin - height / 2, lp.rightMargin, lp.bottomMargin);
                com.zennoren.lib.utils.AnimationUtils.transformMargin(contentView, lp.leftMargin, endTopMargin, lp.rightMargin, lp.bottomMargin, 225L, CommonAnimationUtil.SlideUpAnimation.showInterpolator, new com.zennoren.lib.utils.AnimationUtils.AnimationCallback() {
                    @Override
                    public void onAnimationStart(View view) {
                        contentView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationFinish(View view) {
                        resumeBtn.setText("恢复游戏(10s)");
                        // The start comes from server time, so each tick measures elapsed time on
                        // the same clock instead of counting ticks.
                        final long startTime = TimeUtils.getCurrentServerTime();
                        countdownTimer = new Timer();
                        countdownTask = new TimerTask() {
                            @Override
                            public void run() {
                                // Timer ticks run on the timer's own thread, so each update is
                                // posted back to the UI thread before the button is touched.
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Compares server time against a start also taken from
                                        // server time; if it reads earlier, the full ten
                                        // seconds is shown.
                                        long currentTime = TimeUtils.getCurrentServerTime();
                                        if(currentTime >= startTime) {
                                            // Remaining milliseconds, floored at 0 and shown in
                                            // whole seconds rounded down: after 3400 ms it shows
                                            // 6s, and it reaches 0s once more than 9000 ms have
                                            // passed.
                                            long counter = (10 * 1000 - (currentTime - startTime));
                                            counter = Math.max(counter, 0);
                                            long flag = counter / 1000;

                                            if(resumeBtn != null) {
                                                resumeBtn.setText("恢复游戏(" + flag + "s)");
                                            }

                                            // At 0s the countdown stops and, if the dialog is
                                            // still showing, clicking the resume button runs
                                            // resumeGame and dismiss just as a user tap would.
                                            if(flag <= 0) {
                                                cancelCountdown();
                                                if(isShowing() && resumeBtn != null) {
                                                    resumeBtn.performClick();//10s时间到自动执行恢复游戏操作
                                                }
                                            }
                                        } else {//时间早于开始时间时显示完整倒计时
                                            if(resumeBtn != null) {
                                                resumeBtn.setText("恢复游戏(10s)");
                                            }
                                        }
                                    }
                                });

                            }
                        };
                        // The first tick comes after one second and then one every second; until
                        // then the button keeps the 10s text set above.
                        countdownTimer.schedule(countdownTask, 1000, 1000);
                    }

                    @Override
                    public void onAnimationUpdate(View view, float v) {

                    }
                });
            }
        });
    }

    @Override
    public void dismiss() {
        // dismiss cancels the countdown; the tick's isShowing check also guards an auto-resume
        // after closing.
        cancelCountdown();
        super.dismiss();
        this.dismissed = true;
    }

    /**
     * Builds a ready dialog; create is needed because bindData uses views that only exist after
     * inflation and binding.
     */
    public static class Builder {
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns null when the builder has no context, so callers must check the result before
         * calling show.
         */
        public BattleGameResumeHintDialog create(int gameId, Common.OnlineRouteInfo routeInfo, Common.GameRouteInfo gameRouteInfo) {
            if (context != null) {
                BattleGameResumeHintDialog instance = new BattleGameResumeHintDialog(context, R.style.common_dialog_fade_animate_no_dim);
                // The inflater comes from the application context, while the dialog itself uses
                // the given context and a no-dim fade style.
                LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.view_battlegame_resume_hint_dialog, null);
                instance.setContentView(view);
                // Binding must come before bindData, which dereferences the bound views.
                ButterKnife.bind(instance, view);
                instance.bindData(gameId, routeInfo, gameRouteInfo);
                // Neither an outside touch nor back closes the dialog, so within this class the
                // two buttons and the countdown are the only ways to close it.
                instance.setCanceledOnTouchOutside(false);
                instance.setCancelable(false);
                return instance;
            }
            return null;
        }
    }
}
