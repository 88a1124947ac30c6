/*
 * Draws a follow button for the user in userId, chosen from the current account's friend row for
 * that user and the relation code in FriendInfoCache. renderRunnable maps both to a State, then
 * sets the icon picture, alpha, spin animation and click handler; it runs on setUserId, on attach,
 * on database updates for that uid and when follow or unfollow requests finish. A click in a
 * follow state sends a follow request at once, while a click in a followed or friend state first
 * asks for confirmation in a dialog before unfollowing. Both click paths report an event named
 * after sourcePageName, and the database observer is registered on attach and removed on detach.
 */
package com.tencent.solromex.social.core.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.friend.UnFollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.CommonDialog;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.Iterator;

public class UserRelationView extends RelativeLayout {
    /**
     * Delay in ms for the render queued when a request starts. It shows LOADING only if
     * FriendInfoCache reports code 2 by then. A response before 500 ms cancels it, because
     * postRender(0) removes the pending runnable first.
     */
    private static final long LOADING_DELAY = 500;

    /**
     * Defaults to 0, so setUserId(0) on a new view is ignored and draws nothing.
     */
    private long userId;
    private ImageView icon;
    private RelationViewListener relationViewListener;

    private boolean canFriendCancelRelation = true;//好友是否能被取消关注

    /**
     * Does not re-render; the new value shows on the next render, such as after attach or a
     * database update.
     */
    public void setCanFriendCancelRelation(boolean canFriendCancelRelation) {
        this.canFriendCancelRelation = canFriendCancelRelation;
    }

    /**
     * onClick fires after every handled click; the two success callbacks fire only after a request
     * succeeds.
     */
    public interface RelationViewListener {
        void onFollowSuccess();

        void onUnFollowSuccess();

        void onClick();
    }

    //给打点用的参数，标记来源页面
    private String sourcePageName;

    public enum State {
        NO_RELATION,//没有好友关系
        FANS,//TA关注你，您没有关注他
        FOLLOWED,//您关注了TA，TA没有关注您
        FRIEND,//您关注了TA，TA关注了您，互相关注
        LOADING,//关注/取消关注请求中
        NOTHING,//不显示任何关系
    }

    /**
     * Written only by renderRunnable; onRelationClick acts on the state of the last render, not on
     * fresh data.
     */
    private State state = State.NOTHING;

    // Set by hosts shown without the navigation bar, so the unfollow dialog hides it too.
    private boolean hideNavigatorBar = false;

    /**
     * Read only while the unfollow dialog is being built, so changing it later has no effect on a
     * dialog already shown.
     */
    public void setHideNavigatorBar(boolean hideNavigatorBar) {
        this.hideNavigatorBar = hideNavigatorBar;
    }
    private float iconScale = 1.0f;

    /**
     * Only a changed id re-renders, and it does so at once, avoiding repeat database queries for
     * the same user.
     */
    public void setUserId(long userId) {
        if (userId != this.userId) {
            this.userId = userId;
            postRender(0);
        }
    }

    public void setRelationViewListener(RelationViewListener relationViewListener) {
        this.relationViewListener = relationViewListener;
    }

    public void setSourcePageName(String sourcePageName) {
        this.sourcePageName = sourcePageName;
    }

    private int followSource;

    public void setFollowSource(int followSource) {
        this.followSource = followSource;
    }

    public UserRelationView(Context context) {
        super(context);
        init(null);
    }

    public UserRelationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    /**
     * attrs is null when the view is built in code, leaving iconScale at 1.0.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.UserRelationView);
            if (typedArray != null) {
                // Reads the first attribute of the UserRelationView styleable as a float and falls
                // back to 1.0 when it is unset.
                iconScale = typedArray.getFloat(0, 1.0f);

                typedArray.recycle();
            }
        }
        icon = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, which turns the centering rule on.
        layoutParams.addRule(CENTER_IN_PARENT, -1);
        icon.setLayoutParams(layoutParams);
        // The state's button picture fills the box the host gives (50x25, 56x28, ...), keeping its shape.
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setScaleX(iconScale);
        icon.setScaleY(iconScale);
        addView(icon);

        // Pivot type 1 is relative to self, so the icon spins about its centre. 3600000 degrees
        // over 20000000 ms is 0.18 deg/ms, or one full turn every 2 s, at a steady linear speed
        // that repeats forever.
        animation = new RotateAnimation(0, 3600000, 1, 0.5f, 1, 0.5f);
        animation.setDuration(20000000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);

    }

    RotateAnimation animation;

    /**
     * Removing the queued runnable first keeps at most one delayed render pending. A delay of 0 or
     * less renders synchronously on the calling thread.
     */
    void postRender(long delay) {
        ThreadPool.removeUICallback(renderRunnable);
        if (delay <= 0) {
            renderRunnable.run();
        } else {
            ThreadPool.postUIDelayed(renderRunnable, delay);
        }
    }

    Runnable renderRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the database in the layout editor, leaving the icon empty.
            if (isInEditMode()) {
                return;
            }
            // Looks up the viewed userId in the DAO of the logged-in account; the result is null
            // when there is no row, which renders as NO_RELATION.
            FriendInfoModel friendInfoModel = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId())
                    .query(userId);
            // The cache code takes priority over the database row; while it is 2, the stored flags
            // are ignored.
            int state = FriendInfoCache.getInstance().getRelation(userId);
            // 2 表示关注/取消关注请求进行中
            if (state != 2) {
                // The viewer's own id shows nothing and cannot be clicked.
                if (userId != AccountManager.getInstance().getUserId()) {
                    if (friendInfoModel != null) {
                        // fans and follow both true give FRIEND. For example, fans=true with
                        // follow=false gives FANS, and both false give NO_RELATION.
                        if (friendInfoModel.fans && friendInfoModel.follow) {
                            UserRelationView.this.state = State.FRIEND;
                        } else if (friendInfoModel.fans) {
                            UserRelationView.this.state = State.FANS;
                        } else if (friendInfoModel.follow) {
                            UserRelationView.this.state = State.FOLLOWED;
                        } else {
                            UserRelationView.this.state = State.NO_RELATION;
                        }
                    } else {
                        UserRelationView.this.state = State.NO_RELATION;
                    }
                } else {
                    UserRelationView.this.state = State.NOTHING;
                }
            } else {
                UserRelationView.this.state = State.LOADING;
            }

            switch (UserRelationView.this.state) {

                // setOnClickListener also makes the view clickable, so these cases need no
                // setClickable(true). The other cases call setClickable(false) because clearing
                // the listener alone leaves the view clickable.
                case NO_RELATION:
                case FANS:
                    icon.setBackgroundResource(R.drawable.transparent);
                    icon.setImageResource(R.drawable.relation_button_follow);
                    icon.setAlpha(1.0f);
                    icon.clearAnimation();
                    setOnClickListener(onRelationClick);
                    break;
                case FOLLOWED://您关注了TA，TA没有关注您
                    icon.setBackgroundResource(R.drawable.transparent);
                    icon.setImageResource(R.drawable.relation_button_followed);
                    icon.clearAnimation();
                    // When friends cannot unfollow, the button is drawn at half alpha and ignores
                    // taps.
                    icon.setAlpha(canFriendCancelRelation ? 1 : 0.5f);
                    setOnClickListener(canFriendCancelRelation ? onRelationClick : null);
                    setClickable(canFriendCancelRelation);
                    break;
                case FRIEND:
                    icon.setBackgroundResource(R.drawable.transparent);
                    icon.setImageResource(R.drawable.relation_button_friend);
                    icon.clearAnimation();
                    icon.setAlpha(canFriendCancelRelation ? 1 : 0.5f);
                    setOnClickListener(canFriendCancelRelation ? onRelationClick : null);
                    setClickable(canFriendCancelRelation);
                    break;
                // The white background and endless spin show a pending request; taps are blocked
                // so a second request cannot start.
                case LOADING:
                    icon.setBackgroundResource(R.drawable.relation_bg_white);
                    icon.setImageResource(R.drawable.xiaoxi_state_anniujiazai);
                    icon.startAnimation(animation);
                    setOnClickListener(null);
                    setClickable(false);
                    icon.setAlpha(1.0f);
                    break;
                case NOTHING:
                    icon.setBackgroundResource(R.drawable.transparent);
                    icon.setImageDrawable(null);
                    icon.clearAnimation();
                    icon.setAlpha(1.0f);
                    setOnClickListener(null);
                    setClickable(false);
                    break;

            }
        }
    };

    private View.OnClickListener onRelationClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (state) {
                case NO_RELATION:
                case FANS:
                    // Stores the target uid in the shared static field before requesting; the
                    // dialog's cancel button resets it to 0.
                    FriendInfoCache.currentUid = userId;
                    doFollow(userId);
                    report(true);
                    break;
                case FRIEND:
                case FOLLOWED:
                    // The dialog needs a live Activity context; otherwise the error is logged with
                    // a stack trace and no dialog appears.
                    if ((getContext() instanceof Activity) && !((Activity) getContext()).isFinishing()) {
                        CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(getContext());
                        builder.setUserId(userId);
                        builder.setMessage("你要和此人相别于江湖嘛")
                                .setPositiveButton("相别", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        FriendInfoCache.currentUid = userId;
                                        doUnFollow(userId);
                                    }
                                }).setNegativeButton("留下", new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Cancelling clears the uid that was stored when the
                                        // dialog opened; nothing is sent.
                                        FriendInfoCache.currentUid = 0;
                                        dialog.dismiss();
                                    }
                                });

                        CommonDialog dialog = builder.create();
                        if (hideNavigatorBar) {
                            dialog.setHideNavigatorBar();
                        }
                        dialog.show();
                    } else {
                        Logger.e("UserRelationView", "showDialog but activity is finishing, " + getContext(), new Exception());
                    }
                    // Reports the unfollow event as soon as the dialog is shown or skipped, before
                    // the user confirms or cancels.
                    report(false);
                    break;

            }

            // Runs for every click after the state-specific action, including unfollow clicks
            // whose dialog the user later cancels.
            if (relationViewListener != null) {
                relationViewListener.onClick();
            }
        }
    };
    private IDBObserver<FriendInfoModel> friendDbObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> changeList) {
            // A null or empty batch changes nothing.
            if (changeList == null || changeList.size() <= 0) {
                return;
            }
            FriendInfoModel changeModel = null;
            // The loop stops at the first row for this uid; one render reads the latest row from
            // the database anyway.
            for (FriendInfoModel model : changeList) {
                if (model.uid == userId) {
                    changeModel = model;
                    break;
                }
            }
            if (changeModel != null) {
                postRender(0);
            }
        }

        @Override
        public void onDelete() {
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            // Re-renders on attach to pick up changes made while detached, when the observer was
            // not registered.
            DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId()).registerObserver(friendDbObserver);
            postRender(0);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInEditMode()) {
            // Pairs with the registration in onAttachedToWindow so database updates stop reaching
            // a view that is off screen.
            DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId()).unregisterObserver(friendDbObserver);
        }
    }

    /**
     * Queues the delayed loading render, then sends the request. Either callback re-renders from
     * the database and the cache, replacing the loading look.
     */
    private void doFollow(long uid) {
        postRender(LOADING_DELAY);
        FriendProtocolUtil.follow(uid, new IResultListener<FollowRequest.ResponseInfo>() {

            @Override
            public void onSuccess(FollowRequest.ResponseInfo response) {
                postRender(0);
                if (relationViewListener != null) {
                    relationViewListener.onFollowSuccess();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Failure gives no listener callback; the re-render shows whatever relation the
                // database and cache now hold.
                postRender(0);
            }
        });
    }

    private void doUnFollow(long uid) {
        postRender(LOADING_DELAY);
        FriendProtocolUtil.unfollow(uid, new IResultListener<UnFollowRequest.ResponseInfo>() {
            @Override
            public void onSuccess(UnFollowRequest.ResponseInfo response) {
                postRender(0);
                if (relationViewListener != null) {
                    relationViewListener.onUnFollowSuccess();
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Same as the follow error path: the icon is redrawn and onUnFollowSuccess is not
                // called.
                postRender(0);
            }
        });
    }

    /**
     * 点击之后的打点上报
     *
     * @param isFoucs 是否为关注操作
     */
    private void report(boolean isFoucs) {

        // A null or empty page name sends no report.
        if (TextUtils.isEmpty(sourcePageName)) {
            return;
        }

        // Names not listed send nothing. The first two events ignore isFoucs; only
        // "friendfragment" tells follow from unfollow.
        switch (sourcePageName) {

            case "metab":
                MtaReporter.trackCustomEvent("creatdialogue_metab");//去创建会话 --- 来自我的 上部头像
                break;
            case "selfprofile":
                MtaReporter.trackCustomEvent("creatdialogue_selfprofile");//去聊天 --- 来自个人资料页 --- 点击头部头像
                break;
            case "friendfragment":
                if (isFoucs) {
                    MtaReporter.trackCustomEventWithLastPageName("follow_following_msgtab2");
                } else {
                    MtaReporter.trackCustomEventWithLastPageName("unfollow_following_msgtab2");
                }
                break;
        }
    }
}
