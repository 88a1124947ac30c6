/*
 * A follow button for one user, which shows and changes the current account's relation to that
 * user. renderRunnable works out a State from FriendDataManager and the friend database, then sets
 * the background, icon, text and click handler to match. A click either follows at once or asks
 * for confirmation before unfollowing. On success the two static maps, shared by every instance,
 * and a UserRelationStateEvent make each attached view for that uid re-render and play a Lottie
 * transition over its static children. Attaching registers the database observer and EventBus and
 * renders; detaching unregisters both.
 */
package com.tencent.cymini.social.core.widget;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieListener;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.friend.FriendInfoModel;
import com.tencent.cymini.social.core.event.friend.UserRelationStateEvent;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.friend.FollowRequest;
import com.tencent.cymini.social.core.protocol.request.friend.UnFollowRequest;
import com.tencent.cymini.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.LottieUtils;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.module.base.CommonDialog;
import com.tencent.cymini.social.module.friend.FriendDataManager;
import com.tencent.cymini.social.module.user.AccountManager;
import com.tencent.cymini.ui.SafeLottieAnimationView;
import com.zennoren.lib.common.BaseAnimatorListener;
import com.zennoren.lib.thread.HandlerFactory;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 一个view用来展示跟某人的关系状态：
 * 关注，已关注，互相关注，正在关注，未关注。
 * <p/>
 * 无关注=未关注=关注
 */

public class UserRelationView extends FrameLayout {


    /**
     * Delay in milliseconds after which playCurrentState removes a uid's stateAniMap entry,
     * whether or not an animation was played.
     */
    private static final long LOADING_DELAY = 500L;
    /**
     * Maps uid to the state a successful follow or unfollow recorded; while a uid is present,
     * every render for it plays the Lottie transition instead of only showing the static button.
     */
    public static HashMap<Long, State> stateAniMap = new HashMap<>();
    /**
     * Maps uid to the view's state from before an in-flight follow or unfollow request; while
     * present it overrides the state a render computes, so the button does not change mid-request.
     */
    public static HashMap<Long, State> preStateAniMap = new HashMap<>();
    private long userId;
    private ImageView icon;
    private TextView textView;
    private View background;
    private SafeLottieAnimationView animationView;
    /**
     * When false, FOLLOWED and FRIEND are drawn at half alpha and the click is removed; this is
     * read only in the next render.
     */
    private boolean canFriendCancelRelation = true;
    private RelationViewListener relationViewListener;
    private String sourcePageName; //跳转来源页
    /**
     * Passed unchanged to FriendProtocolUtil.follow; unfollow does not use it.
     */
    private int followSource;

    @DrawableRes
    private int followedBackgroundRes = R.drawable.relation_bg_white;
    @DrawableRes
    private int unfollowedBackgroundRes = R.drawable.button_gradient_pink_corner_3;
    @DrawableRes
    private int unfollowedAndCanDoAniBackgroundRes = R.drawable.img_0;
    @DrawableRes
    private int followIconRes = R.drawable.xiaoxi_icon_jiaguanzhu;
    @DrawableRes
    private int followedIconRes = R.drawable.tongyong_icon_yiguanzhu;
    @DrawableRes
    private int friendIconRes = R.drawable.tongyong_icon_huxiangguanzhu;

    /**
     * Rewritten on every render and read by the click handler, the follow callbacks and
     * playCurrentState.
     */
    private State state = State.NOTHING;

    /**
     * Only an XML uiStyle value equal to TEXT's ordinal, 1, selects TEXT; any other value keeps
     * ICON.
     */
    private UIStyle uiStyle = UIStyle.ICON;
    private float iconScale = 1.0f;
    /**
     * Default of 12 density units in pixels, replaced by the XML textSize dimension when
     * attributes are present.
     */
    private float textSize = VitualDom.getDensity() * 12;

    /**
     * Spinner rotation started on the icon only in the LOADING state.
     */
    RotateAnimation animation;

    /**
     * When true, the unfollow confirmation dialog gets setHideNavigatorBar before it is shown.
     */
    private boolean hideNavigatorBar = false; //部分场景自定义打开弹窗逻辑

    public enum State {
        FANS,//是我的粉丝，说明你可以加人家好友
        FOLLOWED,//是我关注的，我已关注了人家
        FRIEND,//互相关注/好友
        NO_RELATION,//不相关
        LOADING,
        NOTHING
    }

    private enum UIStyle {
        ICON,
        TEXT
    }

    /**
     * Renders at once only when the id changes, so setting the same id twice does no work.
     */
    public void setUserId(long userId) {
        if (userId != this.userId) {
            this.userId = userId;
            log("Morgan", hashCode() + " setUserId " + userId);
            postRender(0);
        }
        trackStateAniMap();
    }

    public void setRelationViewListener(RelationViewListener relationViewListener) {
        this.relationViewListener = relationViewListener;
    }

    public void setCanFriendCancelRelation(boolean canFriendCancelRelation) {
        this.canFriendCancelRelation = canFriendCancelRelation;
    }

    public void setHideNavigatorBar(boolean hideNavigatorBar) {
        this.hideNavigatorBar = hideNavigatorBar;
    }

    public void setSourcePageName(String sourcePageName) {
        this.sourcePageName = sourcePageName;
    }

    public void setFollowSource(int followSource) {
        this.followSource = followSource;
    }

    /**
     * onClick fires after each handled click; the success callbacks fire only from the network
     * responses in doFollow and doUnFollow.
     */
    public interface RelationViewListener {
        void onClick();

        void onFollowSuccess();

        void onUnFollowSuccess();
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
     * Reads optional XML attributes, then builds the four children in a fixed order: background,
     * icon, text, animation view. A FrameLayout draws later children on top, so the Lottie view
     * covers the static button while it plays.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.UserRelationView);
            if (array != null) {
                iconScale = array.getFloat(R.styleable.UserRelationView_iconScale, 1.0f);
                int styleInt = array.getInt(R.styleable.UserRelationView_uiStyle, 0);
                if (styleInt == UIStyle.TEXT.ordinal()) {
                    uiStyle = UIStyle.TEXT;
                }
                textSize = array.getDimension(R.styleable.UserRelationView_textSize, VitualDom.getDensity() * 12);

                followedBackgroundRes = array.getResourceId(R.styleable.UserRelationView_followedBackgroundRes, followedBackgroundRes);
                unfollowedBackgroundRes = array.getResourceId(R.styleable.UserRelationView_unfollowBackgroundRes, unfollowedBackgroundRes);
                unfollowedAndCanDoAniBackgroundRes = array.getResourceId(R.styleable.UserRelationView_unfollowBackgroundAniRes, unfollowedAndCanDoAniBackgroundRes);

                followIconRes = array.getResourceId(R.styleable.UserRelationView_followIconRes, followIconRes);
                followedIconRes = array.getResourceId(R.styleable.UserRelationView_followedIconRes, followedIconRes);
                friendIconRes = array.getResourceId(R.styleable.UserRelationView_friendIconRes, friendIconRes);

                // Recycled only after every attribute is read; values are copied into fields
                // first.
                array.recycle();
            }
        }

        background = new View(getContext());
        background.setLayoutParams(new LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams
                .MATCH_PARENT));
        addView(background);

        icon = new ImageView(getContext());
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        icon.setLayoutParams(layoutParams);
        icon.setScaleType(ImageView.ScaleType.CENTER);
        // The icon keeps MATCH_PARENT with CENTER scale type, so iconScale enlarges the drawn
        // image through view scaling, not through layout size.
        icon.setScaleX(iconScale);
        icon.setScaleY(iconScale);
        addView(icon);

        textView = new TextView(getContext());
        LayoutParams textParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        textParams.gravity = Gravity.CENTER;
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setLayoutParams(textParams);
        addView(textView);

        // A very long linear spin that never ends in practice: 3,600,000 degrees over 20,000,000
        // ms is 0.18 degrees per ms, half a turn per second, and INFINITE repeat restarts it
        // anyway.
        animation = new RotateAnimation(0, 360 * 10000,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(20000 * 1000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);

        animationView = new SafeLottieAnimationView(getContext());
        animationView.setVisibility(VISIBLE);
        animationView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        addView(animationView);

        // Starts asynchronous loading of the Lottie compositions into composionMap, so later plays
        // can skip parsing the asset.
        preloadAni();


    }

    /**
     * Cancels any pending render first so at most one is queued; a delay of zero or less renders
     * synchronously on the calling thread.
     */
    void postRender(long delay) {
        ThreadPool.removeUICallback(renderRunnable);
        if (delay <= 0) {
            renderRunnable.run();
        } else {
            ThreadPool.postUIDelayed(renderRunnable, delay);
        }
    }

    /**
     * 渲染
     */
    Runnable renderRunnable = new Runnable() {

        @Override
        public void run() {
            // Layout previews get no data access; the children keep their initial empty look.
            if (isInEditMode()) {
                return;
            }

            // The current account's own id always yields NOTHING, which hides the whole button.
            if (userId != AccountManager.getInstance().getUserId2()) {
                // A follow state of 2 from FriendDataManager shows LOADING without touching the
                // database; otherwise the cached friend row decides, and a missing row counts as
                // NO_RELATION.
                if (FriendDataManager.getInstance().getFollowState(userId) != 2) {
                    FriendInfoModel model = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).query(userId);
                    if (model != null) {
                        // fans and follow both true means FRIEND; fans alone FANS; follow alone
                        // FOLLOWED; neither NO_RELATION.
                        if (model.fans && model.follow) {
                            state = State.FRIEND;
                        } else if (model.fans) {
                            state = State.FANS;
                        } else if (model.follow) {
                            state = State.FOLLOWED;
                        } else {
                            state = State.NO_RELATION;
                        }
                    } else {
                        state = State.NO_RELATION;
                    }
                } else {
                    state = State.LOADING;
                }
            } else {
                state = State.NOTHING;
            }
            // An in-flight request pins the pre-request state, even over the NOTHING or LOADING
            // chosen above.
            if (preStateAniMap.containsKey(userId)) {
                state = preStateAniMap.get(userId);
            }

            // Transitions play only in ICON style, with the view at least partly on screen and
            // layout width over height equal to 2 in integer division: 120 by 50 gives 2 and
            // passes, 150 by 50 gives 3 and fails, and a zero height is excluded before dividing.
            canDoAni = uiStyle == UIStyle.ICON
                    && getLayoutParams() != null
                    && getLayoutParams().height != 0
                    && getLayoutParams().width / getLayoutParams().height == 2
                    && getGlobalVisibleRect(new Rect());

            switch (state) {
                case NO_RELATION:
                case FANS:
                    // The alternate unfollowed background is used only when a transition can play,
                    // so the static frame can match the animation.
                    background.setBackgroundResource(canDoAni ? unfollowedAndCanDoAniBackgroundRes : unfollowedBackgroundRes);
                    if (uiStyle == UIStyle.ICON) {
                        textView.setVisibility(GONE);
                        icon.setVisibility(VISIBLE);
                        icon.setImageResource(followIconRes);
                        icon.setAlpha(1f);
                        icon.clearAnimation();
                    } else {
                        textView.setVisibility(VISIBLE);
                        icon.clearAnimation();
                        icon.setVisibility(GONE);
                        textView.setTextColor(ResUtils.sAppTxtColor_9);
                        textView.setText("关 注");
                    }
                    setOnClickListener(onRelationClick);
                    break;
                case FOLLOWED:
                    background.setBackgroundResource(followedBackgroundRes);
                    if (uiStyle == UIStyle.ICON) {
                        textView.setVisibility(GONE);
                        icon.setVisibility(VISIBLE);
                        icon.setImageResource(followedIconRes);
                        icon.clearAnimation();
                        // The icon stays visible but is dimmed to half alpha when unfollowing is
                        // not allowed.
                        icon.setAlpha(canFriendCancelRelation ? 1f : 0.5f);
                    } else {
                        textView.setVisibility(VISIBLE);
                        icon.clearAnimation();
                        icon.setVisibility(GONE);
                        textView.setTextColor(ResUtils.sAppTxtColor_7);
                        textView.setText("已关注");
                    }
                    // Removing the listener alone does not stop the view consuming touches, so
                    // clickability is set as well.
                    setOnClickListener(canFriendCancelRelation ? onRelationClick : null);
                    setClickable(canFriendCancelRelation);
                    break;
                case FRIEND:
                    background.setBackgroundResource(followedBackgroundRes);
                    if (uiStyle == UIStyle.ICON) {
                        textView.setVisibility(GONE);
                        icon.setVisibility(VISIBLE);
                        icon.setImageResource(friendIconRes);
                        icon.clearAnimation();
                        icon.setAlpha(canFriendCancelRelation ? 1f : 0.5f);
                    } else {
                        textView.setVisibility(VISIBLE);
                        icon.clearAnimation();
                        icon.setVisibility(GONE);
                        textView.setTextColor(ResUtils.sAppTxtColor_7);
                        textView.setText("互相关注");
                    }
                    setOnClickListener(canFriendCancelRelation ? onRelationClick : null);
                    setClickable(canFriendCancelRelation);
                    break;
                // LOADING draws the spinner in both styles and takes no clicks.
                case LOADING:
                    background.setBackgroundResource(followedBackgroundRes);
                    icon.setVisibility(VISIBLE);
                    textView.setVisibility(GONE);
                    icon.setImageResource(R.drawable.tongyong_icon_loading);
                    icon.startAnimation(animation);
                    icon.setAlpha(1f);
                    setOnClickListener(null);
                    setClickable(false);
                    break;
                case NOTHING:
                    // Resource 0 clears the icon image.
                    background.setBackgroundResource(R.drawable.transparent);
                    icon.clearAnimation();
                    icon.setImageResource(0);
                    icon.setVisibility(GONE);
                    textView.setVisibility(GONE);
                    setOnClickListener(null);
                    setClickable(false);
                    break;

            }
            // A recorded transition for this uid wins over the static layout; otherwise the
            // visibility is set again for every child, undoing what an ended or skipped animation
            // left.
            if (stateAniMap.containsKey(userId)) {
                playCurrentState();
            } else {
                animationView.setVisibility(GONE);
                // The icon is shown for ICON style, or for LOADING in either style; nothing is
                // shown for NOTHING.
                icon.setVisibility(state != State.NOTHING && (uiStyle == UIStyle.ICON || state == State.LOADING) ? VISIBLE : GONE);
                textView.setVisibility(state != State.NOTHING && state != State.LOADING && uiStyle == UIStyle.TEXT ? VISIBLE : GONE);
                background.setVisibility(VISIBLE);
            }
        }
    };

    /**
     * Acts on the state from the last render: follows directly, confirms before unfollowing, and
     * ignores LOADING and NOTHING apart from notifying the listener.
     */
    private View.OnClickListener onRelationClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (state) {
                case NO_RELATION:
                case FANS:
                    // lastFriendId is set before the request starts; the dialog cancel button
                    // resets it to 0.
                    FriendDataManager.lastFriendId = userId;
                    doFollow(userId);
                    report(true);
                    break;
                case FOLLOWED:
                case FRIEND:
                    // A dialog needs a live Activity context; otherwise the attempt is logged with
                    // a stack trace and nothing is shown.
                    if (getContext() instanceof Activity && !((Activity) getContext()).isFinishing()) {
                        CommonDialog.CommonDialogBuilder dialogBuilder = new CommonDialog.CommonDialogBuilder(getContext());
                        dialogBuilder.setUserId(userId);
                        dialogBuilder.setMessage("确定取消关注？")
                                .setOkButton("确 定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        FriendDataManager.lastFriendId = userId;
                                        doUnFollow(userId);
                                    }
                                })
                                .setCancelButton("取 消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        FriendDataManager.lastFriendId = 0L;
                                        dialog.dismiss();
                                    }
                                });
                        CommonDialog dialog = dialogBuilder.create();
                        if (hideNavigatorBar) {
                            dialog.setHideNavigatorBar();
                        }
                        dialog.show();
                    } else {
                        Logger.e("UserRelationView", "showDialog but activity is finishing, " + getContext(), new Exception());
                    }
                    // Reported on every click on a followed button, whether or not the dialog
                    // appears or is confirmed.
                    report(false);
                    break;
                case LOADING:
                default:
                    break;
            }

            // Notified for every click this handler receives, after any follow request or dialog
            // has started.
            if (relationViewListener != null) {
                relationViewListener.onClick();
            }
        }
    };

    /**
     * Re-renders when a saved batch contains this view's uid; one match is enough, so the loop
     * stops at the first.
     */
    private IDBObserver<FriendInfoModel> friendDbObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> models) {
            if (models != null && models.size() > 0) {
                FriendInfoModel targetModel = null;
                for (FriendInfoModel model : models) {
                    if (model.uid == userId) {
                        targetModel = model;
                        break;
                    }
                }
                if (targetModel != null) {
                    postRender(0);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Registers with the friend DAO of the account logged in at attach time and with EventBus,
     * then renders, so a reattached view picks up changes it missed while detached.
     */
    @Override
    protected void onAttachedToWindow() {
        log("Morgan", hashCode() + " onAttachedToWindow");
        super.onAttachedToWindow();

        if (!isInEditMode()) {
            DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).registerObserver(friendDbObserver);
            EventBus.getDefault().register(this);
            postRender(0);
        }
    }

    /**
     * Unregisters from the DAO looked up for the account current at detach time; no render
     * follows.
     */
    @Override
    protected void onDetachedFromWindow() {
        log("Morgan", hashCode() + " onDetachedFromWindow");
        super.onDetachedFromWindow();

        if (!isInEditMode()) {
            DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).unregisterObserver(friendDbObserver);
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus calls this on the main thread by its method name. The view re-renders only when the
     * event is for its uid and still matches the state held in stateAniMap, so events that arrive
     * after the entry is cleared are ignored.
     */
    public void onEventMainThread(UserRelationStateEvent event) {
        if (event.uid == userId && UserRelationView.stateAniMap.get(event.uid) == event.state) {
            log("Morgan", hashCode() + " doAnimate " + userId);
            postRender(0);
        }
    }

    /**
     * Pins the current state in preStateAniMap for the request's duration, then sends the follow
     * with followSource.
     */
    private void doFollow(final long uid) {
        preStateAniMap.put(uid, state);
        FriendProtocolUtil.follow(uid, followSource, new IResultListener<FollowRequest.ResponseInfo>() {
            @Override
            public void onSuccess(FollowRequest.ResponseInfo responseInfo) {
                preStateAniMap.remove(uid);
                // Records the view's state, kept at the pre-request value by preStateAniMap, as
                // the transition to play. This view does not render here; its own EventBus handler
                // renders it along with every other attached view for the uid.
                stateAniMap.put(uid, state);
                EventBus.getDefault().post(new UserRelationStateEvent(uid, state));
                if (relationViewListener != null) {
                    relationViewListener.onFollowSuccess();
                }
            }

            @Override
            public void onError(int i, String s) {
                // On failure the pin is dropped and an immediate render returns to the database
                // state; no transition is recorded.
                preStateAniMap.remove(uid);
                postRender(0);
            }
        });


    }

    /**
     * Same flow as doFollow, but for unfollow, which takes no source and reports
     * onUnFollowSuccess.
     */
    private void doUnFollow(final long uid) {
        preStateAniMap.put(uid, state);
        FriendProtocolUtil.unfollow(uid, new IResultListener<UnFollowRequest.ResponseInfo>() {

            @Override
            public void onSuccess(UnFollowRequest.ResponseInfo responseInfo) {
                preStateAniMap.remove(uid);
                // Stores the current state for the Lottie transition that the event below triggers
                // in every matching view.
                stateAniMap.put(uid, state);
                EventBus.getDefault().post(new UserRelationStateEvent(uid, state));
                if (relationViewListener != null) {
                    relationViewListener.onUnFollowSuccess();
                }
            }

            @Override
            public void onError(int i, String s) {
                preStateAniMap.remove(uid);
                postRender(0);
            }
        });


    }

    /**
     * Only three source page names send a report; for the last two the event does not depend on
     * isFollow.
     */
    private void report(boolean isFollow) {
        if (!TextUtils.isEmpty(sourcePageName)) {
            switch (sourcePageName) {
                case "friendfragment":
                    MtaReporter.trackCustomEventWithLastPageName(isFollow ? "follow_following_msgtab2" : "unfollow_following_msgtab2");
                    break;
                case "metab":
                    MtaReporter.trackCustomEvent("creatdialogue_metab");
                    break;
                case "selfprofile":
                    MtaReporter.trackCustomEvent("creatdialogue_selfprofile");
                    break;
            }
        }

    }

    /**
     * Set by each render and read by the next playCurrentState, so it reflects layout and
     * visibility at that render.
     */
    boolean canDoAni = false;

    void playCurrentState() {
        // Without the 2:1 on-screen layout no transition plays; the stateAniMap entry is then
        // cleared after LOADING_DELAY, or earlier by another view's animation end.
        if (!canDoAni) {
            // The uid is captured so a later setUserId does not change which entry the delayed
            // task removes.
            final long skippedUserId = userId;
            HandlerFactory.getHandler("handler_thread_ui").postDelayed(new Runnable() {
                @Override
                public void run() {
                    stateAniMap.remove(skippedUserId);
                }
            }, LOADING_DELAY);
            return;
        }
        // Only the four relation states have assets; the names stay null for LOADING and NOTHING.
        String directoryName = null;
        String assetName = null;
        switch (state) {
            case NO_RELATION:
                directoryName = "lottie/Follow_Norelation";
                assetName = "ButtonAnima_Follow_Norelation_play.json";
                break;
            case FANS:
                directoryName = "lottie/Friends_Fans";
                assetName = "ButtonAnima_Friends_Fans_play.json";
                break;
            case FOLLOWED:
                directoryName = "lottie/Norelation_Follow";
                assetName = "ButtonAnima_Norelation_Follow_play.json";
                break;
            case FRIEND:
                directoryName = "lottie/Fans_Friends";
                assetName = "ButtonAnima_Fans_Friends_play.json";
                break;
        }

        // A listener is added on each play; AniListener removes them all when the animation ends,
        // so they do not pile up.
        animationView.addAnimatorListener(new AniListener(animationView, icon, textView, background, userId));
        animationView.setVisibility(VISIBLE);
        // The static children are hidden while the animation plays and are restored by
        // AniListener.onAnimationEnd.
        icon.setVisibility(GONE);
        textView.setVisibility(GONE);
        background.setVisibility(GONE);


        // A preloaded composition is used when preloadAni has already finished for this state;
        // otherwise the asset is loaded by name.
        if (composionMap.containsKey(state)) {
            log("Morgan", hashCode() + " LottieUtils play 1 " + userId);
            LottieUtils.play(animationView, directoryName, composionMap.get(state), "images");
        } else {
            log("Morgan", hashCode() + " LottieUtils play 2 " + userId);
            LottieUtils.play(animationView, directoryName, assetName, "images");
        }
        // The entry is cleared after LOADING_DELAY even if the animation is still running, so a
        // render after 500 ms shows the static button instead of restarting the animation.
        long removeUserId = userId;
        HandlerFactory.getHandler("handler_thread_ui").postDelayed(new Runnable() {
            @Override
            public void run() {
                stateAniMap.remove(removeUserId);
            }
        }, LOADING_DELAY);
    }

    /**
     * Per-instance cache keyed by state, filled asynchronously by preloadAni and read only by
     * playCurrentState.
     */
    HashMap<State, LottieComposition> composionMap = new HashMap<>();

    /**
     * Requests a composition for each State value, using the same directory and asset pairs as
     * playCurrentState; each result arrives in a listener and is stored under its state.
     */
    void preloadAni() {
        State[] states = State.values();
        for (int i = 0; i < states.length; i++) {
            String directoryName = null;
            String assetName = null;
            switch (states[i]) {
                case NO_RELATION:
                    directoryName = "lottie/Follow_Norelation";
                    assetName = "ButtonAnima_Follow_Norelation_play.json";
                    break;
                case FANS:
                    directoryName = "lottie/Friends_Fans";
                    assetName = "ButtonAnima_Friends_Fans_play.json";
                    break;
                case FOLLOWED:
                    directoryName = "lottie/Norelation_Follow";
                    assetName = "ButtonAnima_Norelation_Follow_play.json";
                    break;
                case FRIEND:
                    directoryName = "lottie/Fans_Friends";
                    assetName = "ButtonAnima_Fans_Friends_play.json";
                    break;
            }
            // The anonymous listener needs an effectively final copy of the loop index to find its
            // state.
            int finalI = i;
            LottieCompositionFactory.fromAsset(getContext(), directoryName + File.separator + assetName).addListener(new LottieListener<LottieComposition>() {
                @Override
                public void onResult(@NonNull LottieComposition composition) {
                    composionMap.put(states[finalI], composition);
                }
            });
        }
    }

    /**
     * Static, so it holds no reference to the outer view beyond the children and uid passed in;
     * the uid is fixed when the animation starts.
     */
    static class AniListener extends BaseAnimatorListener {
        private final SafeLottieAnimationView animationView;
        private final ImageView icon;
        private final TextView textView;
        private final View background;
        private final long userId;

        public AniListener(@NonNull SafeLottieAnimationView iconView, ImageView icon, TextView textView, View background, long userId) {
            this.animationView = iconView;
            this.userId = userId;
            this.icon = icon;
            this.textView = textView;
            this.background = background;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            log("Morgan", hashCode() + " onAnimationEnd " + userId);
            // Clears the uid so the next render draws the static button instead of replaying the
            // transition.
            stateAniMap.remove(userId);
            // Drops this listener and any others added by earlier plays.
            animationView.removeAllAnimatorListeners();
            animationView.setVisibility(GONE);
            // Shows every static child again; the next render sets visibility per style and state.
            icon.setVisibility(VISIBLE);
            textView.setVisibility(VISIBLE);
            background.setVisibility(VISIBLE);
        }
    }

    public static void trackStateAniMap() {
    }

    private static void log(String tag, String msg) {
    }
}
