/*
 * Draws a follow-relation button for one user as a virtual DOM node built from three stacked image
 * children: a background, an icon and a Lottie animation layer. renderRunnable works out the
 * relation state from FriendDataManager, then picks the drawables and click handler for that
 * state. When a finished follow or unfollow is recorded for the user, it swaps in a transition
 * animation. Clicking sends a follow request, opens an unfollow dialog or opens a personal page,
 * and request callbacks and friend database updates both lead back to postRender. The two static
 * maps are keyed by user id, so every instance showing the same user reads the same pending and
 * finished transitions.
 */
package com.tencent.solromex.social.sketch.node;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieListener;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaJustify;
import com.facebook.yoga.YogaPositionType;
import com.facebook.yoga.YogaUnit;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.ImageNode;
import com.drararen.node.ViewNode;
import com.drararen.property.Gravity;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.friend.UnFollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.LottieUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.CommonDialog;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.moments.ArticleDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.common.BaseAnimatorListener;
import com.zennoren.lib.thread.ThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class RelationNode extends ViewNode {

    public static final String PAGE_MOMENTS_RECOMMEND = "page_moments_recommend";

    /**
     * 状态动画map
     */
    public static HashMap<Long, State> stateAniMap = new HashMap<>();
    /**
     * 关注前状态map
     */
    public static HashMap<Long, State> preStateAniMap = new HashMap<>();
    /**
     * Decides what a tap does while the state is FOLLOWED or FRIEND; undefined removes the click
     * listener in those states.
     */
    private ClickActionTypeWhenFollowed clickActionTypeWhenFollowed = ClickActionTypeWhenFollowed.normal;
    private boolean jumpToPersonalPageWhenFollowed = false;
    /**
     * Recomputed on each render and read later by the click handler and playCurrentState.
     */
    private State state = State.NOTHING;
    private Drawable pinkDrawable;
    /**
     * Runs synchronously from postRender(0), or later on the UI thread; each run sets the state,
     * drawables and click handler anew, so repeated runs are harmless.
     */
    final Runnable renderRunnable = new Runnable() {
        @Override
        public void run() {
            //加载状态
            FriendInfoModel model = FriendDataManager.getInstance().getFriendInfo(userId);

            //current state
            if (FriendDataManager.getInstance().getFollowState(userId) == 2) {
                state = State.LOADING;
            } else {
                // The id from AccountManager.getUserId2() gets no button; userId is 0 until
                // setUserId is called.
                if (userId != AccountManager.getInstance().getUserId2()) {
                    if (model != null) {
                        // fans and follow together give FRIEND; a missing model counts as
                        // NO_RELATION.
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
                    state = State.NOTHING;
                }
            }

            //pre state
            if (preStateAniMap.containsKey(userId)) {
                // While a follow or unfollow request is in flight, doFollow or doUnFollow has
                // stored the state from before the tap, so the button keeps that look instead of
                // following the cache mid-request.
                state = preStateAniMap.get(userId);
            }

            // The transition animation is used only for buttons exactly twice as wide as high,
            // e.g. 50 by 25 gives 2.0; a zero width fails the first test, and a zero height with a
            // nonzero width divides to infinity, which also fails.
            canDoAni = getWidth().value != 0 && getWidth().value / getHeight().value == 2;
            // Bounds come from the pixel size fixed in init, not from the current layout.
            pinkDrawable.setBounds(0, 0, (int) (nodeWidthInPx), (int) (nodeHeightinPx));
            pinkAniDrawable.setBounds(0, 0, (int) (nodeWidthInPx), (int) (nodeHeightinPx));
            animateDrawable.setBounds(0, 0, (int) (nodeWidthInPx), (int) (nodeHeightinPx));
            switch (state) {
                case LOADING:
                    background.drawable = grayDrawable;
                    icon.scaleType = ImageView.ScaleType.MATRIX;
                    icon.drawable = VitualDom.getDrawable(R.drawable.tongyong_icon_loading);
                    onClickListener = null;
                    break;
                case NO_RELATION:
                {
                    background.setVisible(true, false);

                    // The animation-ready pink ground is used only when canDoAni holds; otherwise
                    // the plain gradient is used.
                    background.drawable = canDoAni ? pinkAniDrawable : pinkDrawable;
                    // the state's button picture covers the whole button, its ground included
                    icon.scaleType = ImageView.ScaleType.FIT_XY;
                    icon.drawable = VitualDom.getDrawable(R.drawable.relation_button_follow);
                    onClickListener = onRelationClick;
                }
                break;
                // FANS looks and acts exactly like NO_RELATION: the follow button, with a tap that
                // follows.
                case FANS:
                {
                    background.setVisible(true, false);

                    background.drawable = canDoAni ? pinkAniDrawable : pinkDrawable;
                    // the state's button picture covers the whole button, its ground included
                    icon.scaleType = ImageView.ScaleType.FIT_XY;
                    icon.drawable = VitualDom.getDrawable(R.drawable.relation_button_follow);
                    onClickListener = onRelationClick;
                }
                break;
                case FOLLOWED:
                    background.drawable = grayDrawable;
                    icon.scaleType = ImageView.ScaleType.FIT_XY;
                    icon.drawable = VitualDom.getDrawable(R.drawable.relation_button_followed);
                    // With undefined the button ignores taps; every other mode routes to
                    // onRelationClick, which then branches on clickActionTypeWhenFollowed.
                    onClickListener = clickActionTypeWhenFollowed != ClickActionTypeWhenFollowed.undefined ? onRelationClick : null;
                    break;
                case FRIEND:
                    background.drawable = grayDrawable;
                    icon.scaleType = ImageView.ScaleType.FIT_XY;
                    icon.drawable = VitualDom.getDrawable(R.drawable.relation_button_friend);
                    onClickListener = clickActionTypeWhenFollowed != ClickActionTypeWhenFollowed.undefined ? onRelationClick : null;
                    break;
                case NOTHING:
                default:
                    // NOTHING and any unlisted state hide the ground and icon and drop the click
                    // handler.
                    background.setVisible(false, false);
                    icon.drawable = null;
                    onClickListener = null;
                    break;
            }

            // A key in stateAniMap means a request for this user succeeded and its transition has
            // not ended yet; AniListener removes it at the end. Only the key's presence is checked
            // here.
            if (stateAniMap.containsKey(userId)) {
                playCurrentState();
            } else {
                // With no pending transition the animation layer is hidden and the static icon
                // shows, with the ground hidden only for NOTHING.
                animateNode.setVisible(false, false);
                icon.setVisible(true);
                background.setVisible(state != State.NOTHING, false);
            }

            // Children are marked dirty before Yoga relayouts, so the changed drawables and
            // visibility are measured again.
            dirtyAllDescendants();
            callYoga();
        }
    };
    private ImageNode background;
    private Drawable pinkAniDrawable;
    private Drawable grayDrawable;
    private ImageNode icon;
    private ImageNode animateNode;
    private LottieDrawable animateDrawable;
    private ViewNode.OnClickListener onRelationClick = new ViewNode.OnClickListener() {
        @Override
        public void onClick(ViewNode node, Object data) {
            // Reads the state set by the last render; the handler is installed only for
            // NO_RELATION, FANS, FOLLOWED and FRIEND.
            switch (state) {
                case NO_RELATION:
                case FANS:
                    //关注
                    FriendDataManager.lastFriendId = userId;
                    doFollow(userId);

                    report(true);
                    break;
                case FRIEND:
                case FOLLOWED:
                    // The dialog and the page launch need a context; without one nothing opens,
                    // but the tap is still reported.
                    Context context = RelationNode.this.getContext();
                    if (context != null) {
                        // In normal mode unfollowing needs confirmation: OK sets lastFriendId and
                        // sends the request, Cancel resets lastFriendId to 0.
                        if (clickActionTypeWhenFollowed == ClickActionTypeWhenFollowed.normal) {
                            CommonDialog.CommonDialogBuilder builder = new CommonDialog.CommonDialogBuilder(context);
                            builder.setUserId(userId);
                            UserInfoManager.getLocalUserInfo(userId);
                            builder.setMessage("确定取消关注？")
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
                            builder.create().show();
                        } else if (clickActionTypeWhenFollowed == ClickActionTypeWhenFollowed.jump_to_personal_page) {
                            // The personal page opens only when the context is a
                            // BaseFragmentActivity; the nothing mode matches neither branch and
                            // only reports.
                            if (context instanceof BaseFragmentActivity) {
                                PersonalFragment.launchByUid(userId, (BaseFragmentActivity) context);
                            }
                        }
                    }
                    // Runs for every tap on a followed button, whether or not the dialog is later
                    // confirmed.
                    report(false);
                    break;
                case NOTHING:
                    break;
            }
        }
    };
    /**
     * Re-renders only when an inserted or updated row belongs to this button's user; deletions are
     * ignored.
     */
    private IDBObserver<FriendInfoModel> friendDbObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> updateList) {
            if (null != updateList && updateList.size() > 0) {
                FriendInfoModel find = null;
                for (FriendInfoModel model : updateList) {
                    if (model.uid == userId) {
                        find = model;
                        break;
                    }
                }

                if (null != find) {
                    // A delay of 0 renders at once on the thread that delivered the update.
                    postRender(0);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };
    private long userId;
    private String sourcePageName;
    private static final long LOADING_DELAY = 500L;
    /**
     * Passed to the follow request only; unfollow requests do not take it.
     */
    private int followSource;
    /*
     * Page对象，关注之后加入对应的更新范围
     * */
    private MomentDisplayPage.FeedScene momentDisplayPage;
    /**
     * Pixel size fixed once in init, used for drawable bounds and for the Lottie playback size.
     */
    private float nodeWidthInPx;
    private float nodeHeightinPx;

    public RelationNode() {
        super();
        init();
    }

    /**
     * 设置用户id
     *
     * @param userId
     */
    public void setUserId(long userId) {
        this.userId = userId;
        // Renders at once, so the new user's relation shows without waiting for a database update.
        postRender(0);
    }

    /**
     * 设置已关注时的点击行为
     *
     * @param clickActionTypeWhenFollowed
     */
    public void setClickActionTypeWhenFollowed(ClickActionTypeWhenFollowed clickActionTypeWhenFollowed) {
        // Does not re-render; the new mode reaches onClickListener on the next render.
        this.clickActionTypeWhenFollowed = clickActionTypeWhenFollowed;
    }

    public void setSourcePageName(String sourcePageName) {
        this.sourcePageName = sourcePageName;
    }

    public void setFollowSource(int followSource) {
        this.followSource = followSource;
    }

    public void setMomentDisplayPage(MomentDisplayPage.FeedScene momentDisplayPage) {
        this.momentDisplayPage = momentDisplayPage;
    }

    /**
     * 节点view初始化
     */
    private void init() {
        /*只支持点单位*/
        if (getWidth().unit != YogaUnit.POINT || getHeight().unit != YogaUnit.POINT) {
            // Sizes not given in points fall back to getPixel(50) by getPixel(25), which keeps the
            // 2:1 ratio canDoAni looks for.
            nodeWidthInPx = VitualDom.getPixel(50);
            nodeHeightinPx = VitualDom.getPixel(25);
        } else {
            nodeWidthInPx = VitualDom.getPixel(getWidth().value);
            nodeHeightinPx = VitualDom.getPixel(getHeight().value);
        }
        /*父容器布局属性调整*/
        setAlignItems(YogaAlign.CENTER);
        setJustifyContent(YogaJustify.CENTER);

        /*创建背景ImageNode，可以设置相关背景属性*/
        this.backgroundCorner = 5;
        // The background is absolutely positioned at full size, so the icon, laid out in normal
        // flow, sits on top of it.
        background = new ImageNode();
        pinkDrawable = VitualDom.getDrawable(R.drawable.button_gradient_pink_bottom_corner_3);
        pinkAniDrawable = VitualDom.getDrawable(R.drawable.img_0);
        grayDrawable = VitualDom.getDrawable(R.drawable.common_bg_color_10_corner_5);
        background.drawable = pinkDrawable;
        background.scaleType = ImageView.ScaleType.FIT_XY;
        background.setPositionType(YogaPositionType.ABSOLUTE);
        background.setWidthPercent(100);
        background.setHeightPercent(100);
        background.gravity = Gravity.CENTER;
        addChild(background);

        /*为按钮添加图标*/
        icon = new ImageNode();
        icon.setWidthPercent(100);
        icon.setHeightPercent(100);
        icon.gravity = Gravity.CENTER;
        addChild(icon);
        // A linear, endless spin of 3,600,000 degrees over 20,000,000 ms, which is 0.18 degrees
        // per ms or 180 degrees a second, restarting on each repeat.
        animation = new RotateAnimation(0f, 3600 * 1000, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(200 * 100000);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);
        /*
         * 动画节点，可以进行关注状态的过度动画效果
         * */
        animateDrawable = new LottieDrawable();
        // Compositions load asynchronously, so they may not be ready when the first transition is
        // due.
        preloadAni();
        // Added last and absolutely positioned, so while visible it draws over the background and
        // icon.
        animateNode = new ImageNode();
        animateNode.drawable = animateDrawable;
        animateNode.setWidthPercent(100);
        animateNode.setHeightPercent(100);
        animateNode.setPositionType(YogaPositionType.ABSOLUTE);
        animateNode.gravity = Gravity.CENTER;
        addChild(animateNode);

        // First render happens during construction, while userId is still 0.
        postRender(0);
    }

    /**
     * 发送刷新渲染
     *
     * @param delayTime
     */
    void postRender(long delayTime) {
        // A queued delayed render is cancelled first, so each node has at most one pending render
        // and an immediate call replaces it.
        ThreadPool.removeUICallback(renderRunnable);
        if (delayTime <= 0) {
            renderRunnable.run();
        } else {
            ThreadPool.postUIDelayed(renderRunnable, delayTime);
        }
    }

    /**
     * 创建监听关注列表改动
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The observer is registered on the friend table looked up through getUserId2() at attach
        // time; detaching looks it up the same way.
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).registerObserver(friendDbObserver);
    }

    /**
     * 停止监听关注列表改动
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).unregisterObserver(friendDbObserver);
    }

    /**
     * 关注
     *
     * @param uid 关注的id
     */
    private void doFollow(long uid) {
        // Keeps the pre-tap state showing during the request; both callbacks remove it, and
        // success also marks a transition in stateAniMap before re-rendering.
        preStateAniMap.put(uid, state);
        if (momentDisplayPage != null) {
            ArticleDataManager.addUidToWidget(momentDisplayPage, uid);
        }
        FriendProtocolUtil.follow(uid, followSource, new IResultListener<FollowRequest.ResponseInfo>() {
            @Override
            public void onSuccess(FollowRequest.ResponseInfo responseInfo) {
                preStateAniMap.remove(uid);
                // Only the key matters to the shown code; playCurrentState then animates whatever
                // state the next render computes.
                stateAniMap.put(uid, state);
                postRender(0);
            }

            @Override
            public void onError(int code, String desc) {
                // On failure no transition is recorded, so the button just renders from the cache
                // again.
                preStateAniMap.remove(uid);
                postRender(0);
            }
        });
    }

    private void doUnFollow(long uid) {
        // Same bookkeeping as doFollow, but without the feed scene or follow source.
        preStateAniMap.put(uid, state);
        FriendProtocolUtil.unfollow(uid, new IResultListener<UnFollowRequest.ResponseInfo>() {
            @Override
            public void onSuccess(UnFollowRequest.ResponseInfo responseInfo) {
                preStateAniMap.remove(uid);
                stateAniMap.put(uid, state);
                postRender(0);
            }

            @Override
            public void onError(int code, String desc) {
                preStateAniMap.remove(uid);
                postRender(0);
            }
        });
    }

    private void report(boolean attentionClick) {
        // Only three source pages are tracked; follow and unfollow taps are told apart only for
        // friendfragment, while the other two log one event for both.
        if (!TextUtils.isEmpty(sourcePageName)) {
            switch (sourcePageName) {
                case "friendfragment":
                    MtaReporter.trackCustomEventWithLastPageName(
                            attentionClick ? "follow_following_msgtab2" : "unfollow_following_msgtab2");
                    break;
                case "selfprofile":
                    MtaReporter.trackCustomEvent("creatdialogue_selfprofile");
                    break;
                case "metab":
                    MtaReporter.trackCustomEvent("creatdialogue_metab");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 关系状态
     */
    private enum State {
        /*粉丝*/
        FANS,
        /*我关注*/
        FOLLOWED,
        /*互相关注*/
        FRIEND,
        /*没有关系*/
        NO_RELATION,
        /*加载中*/
        LOADING,
        /**
         * Used for the getUserId2() id and for unlisted states; the button is hidden.
         */
        NOTHING
    }

    /**
     * Recomputed on each render from the node's width and height.
     */
    boolean canDoAni;

    //状态动画组合
    void playCurrentState() {
        // Without the 2:1 size nothing plays here and the stateAniMap entry is left in place.
        if (!canDoAni) {
            return;
        }
        YogaLayout layout = layoutRef.get();
        // The drawable invalidates through the hosting layout, so animation frames get redrawn.
        animateDrawable.setCallback(layout);
        String folderName = null;
        // Each relation state uses the asset folder preloaded for it in preloadAni; LOADING and
        // NOTHING get none.
        switch (state) {
            case NO_RELATION:
                folderName = "lottie/Follow_Norelation";
                break;
            case FANS:
                folderName = "lottie/Friends_Fans";
                break;
            case FOLLOWED:
                folderName = "lottie/Norelation_Follow";
                break;
            case FRIEND:
                folderName = "lottie/Fans_Friends";
                break;
            default:
                break;
        }
        // New listeners are added on every call; AniListener clears all animator listeners at the
        // end and AniUpdateListener clears update listeners at the last frame, so they do not pile
        // up across transitions.
        animateDrawable.addAnimatorListener(new AniListener(animateNode, animateDrawable, icon, background, userId));
        animateDrawable.addAnimatorUpdateListener(new AniUpdateListener(animateNode, animateDrawable) {
        });
        // During the transition only the animation layer is visible.
        animateNode.setVisible(true, false);
        icon.setVisible(false);
        background.setVisible(false, false);
        // Plays only once the composition for this state has finished loading.
        if (composionMap.containsKey(state)) {
            LottieUtils.play(animateDrawable, nodeWidthInPx, nodeHeightinPx, folderName, composionMap.get(state), "images");
        }
    }

    /**
     * Keeps the animation node's layout refreshed while the Lottie drawable plays.
     */
    static class AniUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private final ImageNode animateNode;
        private final LottieDrawable animateDrawable;

        public AniUpdateListener(ImageNode animateNode, LottieDrawable animateDrawable) {
            this.animateNode = animateNode;
            this.animateDrawable = animateDrawable;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (animation == null) {
                return;
            }
            float animatedValue = (Float) animation.getAnimatedValue();
            // Below 1, each frame triggers a relayout of the animation node; at 1, all update
            // listeners are removed.
            if (animatedValue < 1) {
                animateNode.callYoga();
            } else {
                animateDrawable.removeAllUpdateListeners();
            }

        }
    }


    //动画预加载
    HashMap<State, LottieComposition> composionMap = new HashMap<>();

    /**
     * Each state's composition is requested from the app assets, and results are stored by state
     * in composionMap as they arrive; until then playCurrentState finds no entry.
     */
    void preloadAni() {
        State[] states = State.values();
        for (int i = 0; i < states.length; i++) {
            String folderName = null;
            String fileName = null;
            switch (states[i]) {
                case NO_RELATION:
                    folderName = "lottie/Follow_Norelation";
                    fileName = "ButtonAnima_Follow_Norelation_play.json";
                    break;
                case FANS:
                    folderName = "lottie/Friends_Fans";
                    fileName = "ButtonAnima_Friends_Fans_play.json";
                    break;
                case FOLLOWED:
                    folderName = "lottie/Norelation_Follow";
                    fileName = "ButtonAnima_Norelation_Follow_play.json";
                    break;
                case FRIEND:
                    folderName = "lottie/Fans_Friends";
                    fileName = "ButtonAnima_Fans_Friends_play.json";
                    break;
                default:
                    break;
            }
            // Copied into an effectively final local so the anonymous listener can capture the
            // index.
            int finalI = i;
            LottieCompositionFactory
                    .fromAsset(BaseAppLike.getGlobalContext(), folderName + File.separator + fileName)
                    .addListener(new LottieListener<LottieComposition>() {
                        @Override
                        public void onResult(LottieComposition result) {
                            composionMap.put(states[finalI], result);
                        }
                    });
        }

    }

    /**
     * 动画结束监听
     */
    static class AniListener extends BaseAnimatorListener {
        /**
         * Holds the children to restore when the animation ends.
         */
        private final ImageNode animationView;
        private final LottieDrawable animateDrawable;
        private final ImageNode icon;
        private final ViewNode background;
        private final long userId;


        public AniListener(ImageNode animationView, LottieDrawable animateDrawable, ImageNode icon, ViewNode background, long userId) {
            this.animationView = animationView;
            this.animateDrawable = animateDrawable;
            this.userId = userId;
            this.icon = icon;
            this.background = background;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Removing the uid stops the next render from replaying the transition, for every
            // instance showing this user.
            stateAniMap.remove(userId);
            animateDrawable.removeAllAnimatorListeners();
            animationView.setVisible(false, false);
            // Restores the static button and relayouts both nodes so the swap is drawn.
            icon.setVisible(true);
            background.setVisible(true, false);
            background.callYoga();
            animationView.callYoga();
        }
    }

    RotateAnimation animation;

    public enum ClickActionTypeWhenFollowed {
        undefined,      // 点击无反应
        /**
         * Taps on a followed button in this mode only call report(false).
         */
        nothing,        // 已关注的按钮 ，支持状态表现
        normal,         // 默认值：点击弹窗取关，
        jump_to_personal_page     // 点击跳转到个人信息首页
    }
}
