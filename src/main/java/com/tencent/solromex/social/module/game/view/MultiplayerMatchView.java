/*
 * Shows the player slots of a matchmaking screen and animates them from "waiting" to "matched".
 * applyCampConfig picks one of two paths from the camp configuration: a FullMatchAnimateView that
 * handles everything itself, or a Yoga node grid of rows of slots built from LayoutConfig.
 * setMatchUsers records which uids are already known and fills those slots, and onMatchResult
 * merges or re-sorts the result users into slot order before filling the slots again. After a
 * delay the view either plays the success animation or finishes directly, and notifyMatchFinished
 * posts onBattleInfoReady at most once. Calls are expected in the order applyCampConfig,
 * setMatchUsers, onMatchResult, because the later steps read layoutConfig, matchUsers and the
 * rendered row nodes.
 */
package com.tencent.solromex.social.module.game.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaFlexDirection;
import com.facebook.yoga.YogaJustify;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.LayoutSetter;
import com.drararen.node.NetImageNode;
import com.drararen.node.RawNode;
import com.drararen.node.ViewNode;
import com.drararen.property.Gravity;
import com.drararen.tools.LayoutSnipper;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.VibratorUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.config.WebGameConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.sketch.node.AvatarNode;
import com.tencent.solromex.social.sketch.node.NickNode;
import com.tencent.solromex.social.sketch.node.SexNode;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.SoundUtils;

import solromex.Common;
import solromex.GameModeConfOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A FrameLayout that holds a Yoga root for the slot grid. It also holds either a camp divider view
 * or a full-screen multi-camp view, which is added on top as needed.
 */
public class MultiplayerMatchView extends FrameLayout {
    /**
     * Shared background for every slot, drawn at the full slot size behind the avatar.
     */
    private Drawable slotBackground = ResUtils.getDrawable(R.drawable.game_match_multiplayer_bg);
    /**
     * Placeholder drawn under each AvatarNode, 2 units larger than the avatar, so it frames the
     * avatar by 1 unit on each side.
     */
    private Drawable defaultAvatar = ResUtils.getDrawable(UserInfoViewWrapper.DEFAULT_AVATAR_ID);
    /**
     * Re-rendered by each grid-mode applyCampConfig call. updateAvatarSlots looks up its row and
     * slot nodes by string id.
     */
    private YogaLayout rootLayout;
    /**
     * A single Lottie ring that is not added to this view directly. It appears only through the
     * RawNode of each slot. setMatchUsers plays it, and notifyMatchFinished and
     * onDetachedFromWindow pause it.
     */
    private AlwaysShownLottieView matchAnimView;
    /**
     * Exists only for two-camp layouts. It is sized and placed to fill the campGap margin between
     * the two halves of the grid.
     */
    private MatchAnimateView campRowView;
    /**
     * Used instead of the slot grid when isMultiCamp is set. It receives user lists directly and
     * draws its own success animation.
     */
    private FullMatchAnimateView multiCampView;
    private LayoutConfig layoutConfig;
    private GameModeConfOuterClass.GameCampConf campConf;
    private MatchViewCallback callback;
    /**
     * Slot order: entry i fills the i-th slot counted row by row, left to right. onMatchResult
     * either edits this list in place (refresh merge) or replaces it with the sorted result.
     */
    private List<Common.CMatchUserInfo> matchUsers;
    /**
     * Uids above 0 in the order setMatchUsers saw them. A lower index means known earlier. Each
     * setMatchUsers call appends, and nothing in this class clears the list.
     */
    List<Long> matchedUids = new ArrayList<>();
    /**
     * 0 means the own camp is not yet known. onMatchResult reads it to choose how to rank camps.
     */
    private int myCampId = 0;
    /**
     * True from setMatchUsers until the success animator ends or is cancelled. The RawNode update
     * listeners return its negation.
     */
    private boolean matching = false;
    /**
     * True only while the 400 ms scale animator runs. The avatar update listeners apply
     * avatarScale only in this window.
     */
    private boolean animating = false;
    private long animStartTime = 0;
    private int animDuration = 400;
    /**
     * Runs from 0 to 1 during the success animator and is copied onto avatar scaleX and scaleY.
     */
    private float avatarScale = 0;
    private boolean isMultiCamp = false;
    /**
     * When set, a result with the same size as matchUsers is merged into the existing slot order
     * instead of re-sorted.
     */
    private boolean isRefresh = false;

    /**
     * onMatchSuccess fires from playMatchSuccess together with sound and vibration.
     * onBattleInfoReady fires once, after the finish delay.
     */
    public interface MatchViewCallback {
        void onMatchSuccess();
        void onBattleInfoReady(Common.CBattleInitInfo battleInitInfo);
    }

    public void setMatchViewCallback(MatchViewCallback callback) {
        this.callback = callback;
    }

    /**
     * Every constructor runs initViews, so rootLayout and matchAnimView exist before any other
     * call.
     */
    public MultiplayerMatchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public MultiplayerMatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MultiplayerMatchView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        rootLayout = new YogaLayout(getContext());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, and height taken from the
        // rendered node tree.
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, -2);
        rootLayout.setLayoutParams(params);
        addView(rootLayout);

        matchAnimView = new AlwaysShownLottieView(getContext());
        matchAnimView.setAnimation("lottie/battle_matching_avatar/EffectsAnima_Playercircle_loop.json");
        matchAnimView.setImageAssetsFolder("lottie/battle_matching_avatar/images");
        // Progress 1.0 shows the last frame until setMatchUsers starts the infinite restart loop.
        matchAnimView.setProgress(1.0f);
        matchAnimView.setRepeatCount(ValueAnimator.INFINITE);
        matchAnimView.setRepeatMode(ValueAnimator.RESTART);
    }

    public void onMatchReset() {

    }

    /**
     * Multi-camp configs replace any old FullMatchAnimateView and stop there. Other configs build
     * LayoutConfig, add or drop the camp divider, and render a column of rows with ids "0", "1", …
     * Each row holds slots with ids "row_col", and every slot starts empty. A missing camp config
     * changes nothing else.
     */
    public void applyCampConfig(boolean isRefresh, int campConfigId) {
        this.isRefresh = isRefresh;
        campConf = GameModeConfigUtil.getGameCampConf(campConfigId);
        // Example: campNum 1 with 12 max players, or campNum 3, goes multi-camp. campNum 2, or
        // campNum 1 with 8 players, builds the slot grid.
        if (campConf != null) {
            // 特殊逻辑，一个阵营，但超过10人的，也认为是多阵营模式
            if ((campConf.getCampNum() == 1 && campConf.getMaxPlayerNum() > 10) || campConf.getCampNum() >= 3) {
                isMultiCamp = true;
                if (multiCampView != null) {
                    removeView(multiCampView);
                }
                multiCampView = new FullMatchAnimateView(getContext());
                addView(multiCampView);
                LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                // Pulls the multi-camp view 10 dp upward. VitualDom.getDensity converts dp to
                // pixels.
                params.topMargin = (int) ((-10.0f) * VitualDom.getDensity());
                multiCampView.setLayoutParams(params);
            } else {
                // The 10 dp top margin is set only when the parent is a RelativeLayout.
                // setLayoutParams re-applies the edited params so the change takes effect.
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).topMargin = (int) (10.0f * VitualDom.getDensity());
                    setLayoutParams(getLayoutParams());
                }
                isMultiCamp = false;
                // Dimensions are picked by camp count and by the first camp's max player count.
                layoutConfig = LayoutConfig.of(campConf);
                if (layoutConfig != null) {
                    if (layoutConfig.hasCamps) {
                        if (campRowView != null) {
                            removeView(campRowView);
                        }
                        campRowView = new MatchAnimateView(getContext());
                        addView(campRowView);
                        // The height equals campGap, and the top is campTopMargin, the bottom of
                        // the first camp's rows. The divider therefore covers the gap that opens
                        // above row rowCounts.length / 2.
                        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, (int) (layoutConfig.campGap * VitualDom.getDensity()));
                        params.topMargin = (int) (layoutConfig.campTopMargin * VitualDom.getDensity());
                        campRowView.setLayoutParams(params);
                    } else {
                        // One-camp layouts remove any divider left from an earlier two-camp
                        // config. The field keeps its reference.
                        if (campRowView != null) {
                            removeView(campRowView);
                        }
                    }
                    // One AlwaysShownLottieView is embedded as a RawNode in every empty slot, so it gets
                    // measured once here at the exact avatar size in pixels.
                    matchAnimView.measure(
                            MeasureSpec.makeMeasureSpec((int) (layoutConfig.avatarSize * VitualDom.getDensity()), MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec((int) (layoutConfig.avatarSize * VitualDom.getDensity()), MeasureSpec.EXACTLY));
                    ViewNode rootNode = LayoutSnipper.rect(-1f, -1f, null);
                    rootNode.setFlexDirection(YogaFlexDirection.COLUMN);
                    // One row node per rowCounts entry. For example, {4,3,2} gives rows of 4, 3
                    // and 2 centred slots.
                    for (int rowIndex = 0; rowIndex < layoutConfig.rowCounts.length; rowIndex++) {
                        int slotCount = layoutConfig.rowCounts[rowIndex];
                        ViewNode rowNode = LayoutSnipper.rect(-1f, layoutConfig.slotHeight, 0, 0, rootNode);
                        rowNode.setFlexDirection(YogaFlexDirection.ROW);
                        rowNode.setJustifyContent(YogaJustify.CENTER);
                        // updateAvatarSlots finds rows by this id, so the id must stay the plain
                        // row index.
                        rowNode.id = "" + rowIndex;
                        // Top margin is rowGap by default and firstRowTop for row 0. In two-camp
                        // layouts the first row of the second camp gets campGap instead. For
                        // example, {3,2,3,2} puts 90 above row 2.
                        int margin = layoutConfig.rowGap;
                        if (rowIndex == 0) {
                            margin = layoutConfig.firstRowTop;
                        }
                        if (layoutConfig.hasCamps && rowIndex == layoutConfig.rowCounts.length / 2) {
                            margin = layoutConfig.campGap;
                        }
                        LayoutSetter.setMargin(rowNode, 0, margin, 0, 0);
                        for (int i = 0; i < slotCount; i++) {
                            // uid 0 and grade 0 make every slot start in the waiting state, with
                            // ring visible and grade hidden.
                            addPlayerSlot(rowIndex + "_" + i, 0, 0, rowNode);
                        }
                    }
                    rootLayout.render(rootNode);
                } else {
                    // Shown only when no LayoutConfig was built. In that case nothing is rendered.
                    CustomToastView.showToastView("不支持的模式");
                }
            }
        }
    }

    /**
     * Resets the animation flags and records the given users before showing them. In grid mode
     * this needs layoutConfig and the rendered rows from applyCampConfig. In multi-camp mode it
     * needs multiCampView.
     */
    public void setMatchUsers(List<Common.CMatchUserInfo> matchUsers) {
        matching = true;
        animating = false;
        this.matchUsers = matchUsers;
        // A null list records nothing. The grid slots then stay in the waiting state.
        if (matchUsers != null) {
            for (Common.CMatchUserInfo cMatchUserInfo : matchUsers) {
                if (cMatchUserInfo.getUid() > 0) {
                    matchedUids.add(cMatchUserInfo.getUid());
                }
                // Own camp is taken from the entry whose uid matches the signed-in account.
                if (cMatchUserInfo.getUid() == AccountManager.getInstance().getUserId2()) {
                    myCampId = cMatchUserInfo.getCampId();
                }
            }
        }
        // Grid mode shows known avatars at once (matchStart true), loops the ring in the empty
        // slots, and starts the divider animation in two-camp layouts.
        if (!isMultiCamp) {
            updateAvatarSlots(true);
            matchAnimView.playAnimation();
            if (layoutConfig != null && layoutConfig.hasCamps) {
                if (campRowView != null) {
                    campRowView.startMatchingAnimation();
                }
            }
        } else {
            multiCampView.startMatching(matchUsers);
        }

    }

    /**
     * Latest accepted result. notifyMatchFinished reads it when its posted task runs, not when it
     * is posted.
     */
    Common.CBattleInitInfo battleInitInfo;

    /**
     * Fits the final user list into slot order and schedules the finish. A user not in matchedUids
     * counts as new, which leads to the success animation after 3 s. Otherwise the battle info is
     * delivered sooner.
     */
    public void onMatchResult(Common.CBattleInitInfo battleInitInfo) {
        // Results without a match result or with an empty user list are ignored, and nothing is
        // scheduled.
        if (!battleInitInfo.hasMatchResult() || battleInitInfo.getMatchResult().getUserListCount() <= 0) {
            return;
        }
        this.battleInitInfo = battleInitInfo;
        // A copy, so the iterator removals below do not touch the result message.
        List<Common.CMatchUserInfo> newUserList = new ArrayList<>(battleInitInfo.getMatchResult().getUserListList());
        // campUnknown is taken from the field before the local myCampId below shadows it. The
        // local is read from this result's entries.
        boolean campUnknown = (myCampId == 0);
        long myCampId = 0;
        boolean hasNew = false;
        for (Common.CMatchUserInfo userInfo : newUserList) {
            // matchedUids holds only uids above 0, so a result entry with uid 0 also counts as
            // new.
            if (matchedUids.indexOf(userInfo.getUid()) < 0) {
                hasNew = true;
            }
            if (userInfo.getUid() == AccountManager.getInstance().getUserId2()) {
                myCampId = userInfo.getCampId();
            }
        }

        // Final copies let the anonymous comparator read these values.
        final long finalMyCampId = myCampId;
        final boolean finalCampUnknown = campUnknown;
        final int newSize = newUserList.size();

        // Refresh merge keeps earlier users in their slots. It first drops every result user
        // already present by uid, then places each remaining user into the first empty (uid 0)
        // slot of the same camp. Example: [A c1, 0 c1, B c2, 0 c2] with result [A, B, C c1, D c2]
        // becomes [A, C, B, D]. matchUsers must be non-null here.
        if (isRefresh && matchUsers.size() == newUserList.size()) {
            Iterator<Common.CMatchUserInfo> newIter = newUserList.iterator();
            while (newIter.hasNext()) {
                Common.CMatchUserInfo newUser = newIter.next();
                for (Common.CMatchUserInfo userInfo1 : matchUsers) {
                    if (userInfo1.getUid() == newUser.getUid()) {
                        newIter.remove();
                        break;
                    }
                }
            }

            // Bounded by both sizes. Only placeholders with uid 0 are replaced, each with the
            // first remaining user of the same camp.
            for (int i = 0; i < newSize && i < matchUsers.size(); i++) {
                if (matchUsers.get(i).getUid() == 0) {
                    Iterator<Common.CMatchUserInfo> newUserIt = newUserList.iterator();
                    while (newUserIt.hasNext()) {
                        Common.CMatchUserInfo newUser = newUserIt.next();
                        if (matchUsers.get(i).getCampId() == newUser.getCampId()) {
                            matchUsers.set(i, newUser);
                            newUserIt.remove();
                            break;
                        }
                    }

                }
            }
        } else {
            // Orders users by camp first, then by how early they were already known
            Collections.sort(newUserList, new Comparator() {
                // Scores are compared in descending order. When the own camp was unknown before
                // this result, the own camp scores 1 and sorts first. When it was known, the other
                // camp scores 1, so the own camp sorts last. Users on the same side are ranked by
                // how early they entered matchedUids.
                private int compareUsers(Common.CMatchUserInfo left, Common.CMatchUserInfo right) {
                    int leftScore = 0;
                    int rightScore = 0;
                    if (finalCampUnknown) {
                        if (left.getCampId() == finalMyCampId) {
                            leftScore = 1;
                        }
                        if (right.getCampId() == finalMyCampId) {
                            rightScore = 1;
                        }
                    } else {
                        if (left.getCampId() == finalMyCampId) {
                            rightScore = 1;
                        }
                        if (right.getCampId() == finalMyCampId) {
                            leftScore = 1;
                        }
                    }
                    // Tie-break example: matchedUids [u5, u7, u9] adds 3, 2 and 1 to their scores,
                    // and unknown users add 0. Collections.sort is stable, so equal scores keep
                    // result order.
                    if (leftScore == rightScore) {
                        int leftIndex = matchedUids.indexOf(left.getUid());
                        if (leftIndex >= 0) {
                            leftScore += matchedUids.size() - leftIndex;
                        }

                        int rightIndex = matchedUids.indexOf(right.getUid());
                        if (rightIndex >= 0) {
                            rightScore += matchedUids.size() - rightIndex;
                        }
                    }
                    return -Integer.compare(leftScore, rightScore);
                }

                @Override
                public int compare(Object o1, Object o2) {
                    return compareUsers((Common.CMatchUserInfo) o1, (Common.CMatchUserInfo) o2);
                }
            });

            // Only in this path does matchUsers become the full sorted result.
            matchUsers = newUserList;
        }
        if (!isMultiCamp) {
            updateAvatarSlots(false);
        } else {
            // newUserList is the full sorted list in the sorting path. After a refresh merge it
            // holds only the users that were not placed into a slot.
            multiCampView.prepareMatchResult(newUserList);
        }

        // A new user gets 3000 ms before the success sound and animation. Otherwise
        // notifyMatchFinished runs after 1000 ms, with no success animation.
        if (hasNew) {
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    playMatchSuccess();
                }
            }, 3000);
        } else {
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyMatchFinished();
                }
            }, 1000);
        }
    }


    /**
     * Passed to the two-camp divider's success animation. Its end and its cancel both lead to the
     * finish.
     */
    private AnimatorListenerAdapter animListener = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            notifyMatchFinished();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            notifyMatchFinished();
        }
    };

    /**
     * Gates the grade icon in updateAvatarSlots together with a grade score of 0 or more. Nothing
     * in this class changes it.
     */
    boolean showGradeIcon = true;

    /**
     * Set on the first notifyMatchFinished call and never reset here. Later calls from the delayed
     * tasks, the animators or animListener only pause the ring.
     */
    boolean finishPosted = false;

    /**
     * Pauses the ring on every call. Only the first call posts onBattleInfoReady, delayed by
     * getExtraWaitingTime and skipped when no callback is set when the task runs.
     */
    private void notifyMatchFinished() {
        if (matchAnimView != null) {
            matchAnimView.pauseAnimation();
        }
        if (!finishPosted) {
            finishPosted = true;
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onBattleInfoReady(battleInitInfo);
                    }
                }
            }, getExtraWaitingTime());
        }
    }

    /**
     * The wait grows with the player count n. percent = (n - 2) / 18 maps 2 players to 0 and 20
     * players to 1.
     */
    private int getExtraWaitingTime() {
        if (matchUsers != null) {
            float percent = (matchUsers.size() - 2) / 18.0f;
            // AccelerateInterpolator with factor 1.5 raises its input to the power 3. For example,
            // 11 players give 0.5³ = 0.125. The cap of 1 applies above 20 players.
            percent = Math.min(new AccelerateInterpolator(1.5f).getInterpolation(percent), 1.0f);
            // Maps to about 1520 ms at 2 players, about 1620 ms at 11, and about 2320 ms at 20 or
            // more.
            return (int) ((percent * 0.79999995f + 1.52f) * 1000.0f);
        }
        // With no user list the wait is the 2-player minimum.
        return 1520;
    }

    /**
     * Walks the slots row by row and consumes matchUsers in order. A slot with no entry, or with a
     * uid of 0 or less, is left untouched. matchStart true reveals filled slots at once. With
     * false, a slot whose avatar has no user yet is only flagged and sized, and a slot that
     * already shows a user is revealed.
     */
    private void updateAvatarSlots(boolean matchStart) {
        int index = 0;
        for (int rowIndex = 0; rowIndex < layoutConfig.rowCounts.length; rowIndex++) {
            int rowCount = layoutConfig.rowCounts[rowIndex];
            // A missing row is skipped without consuming users, so later users shift into the next
            // row found.
            ViewNode rowNode = rootLayout.getRoot().findViewById("" + rowIndex);
            if (rowNode != null) {
                for (int i = 0; i < rowCount; i++) {
                    Common.CMatchUserInfo userInfo = null;
                    // index only advances when an entry is taken, which keeps the user order
                    // aligned with the slot order.
                    if (matchUsers != null && matchUsers.size() > index) {
                        userInfo = matchUsers.get(index);
                        index++;
                    }
                    ViewNode slotNode = rowNode.findViewById(rowIndex + "_" + i);
                    if (slotNode != null) {
                        AvatarNode avatarNode = (AvatarNode) slotNode.findViewById("avatar_node");
                        NetImageNode gradeNode = (NetImageNode) slotNode.findViewById("ladder_node");
                        NickNode nickNode = (NickNode) slotNode.findViewById("nick_node");
                        SexNode sexNode = (SexNode) slotNode.findViewById("sex_node");
                        RawNode rawNode = (RawNode) slotNode.findViewById("raw");
                        ViewNode nickContainerNode = slotNode.findViewById("nick_container");
                        // Only real users (uid above 0) change a slot. Waiting slots keep the ring
                        // and the waiting text.
                        if (userInfo != null && userInfo.getUid() > 0) {
                            if (!matchStart) {
                                // The first result pass sets data to 1 and re-applies the avatar
                                // size. The avatar update listener scales only on a positive
                                // Integer value while animating.
                                if (avatarNode.getUserId() <= 0) {
                                    avatarNode.data = 1;
                                    LayoutSetter.setSize(avatarNode, layoutConfig.avatarSize, layoutConfig.avatarSize);
                                } else {
                                    // Reveal step: hide the ring, show the grade when allowed, and
                                    // give nick and sex the uid. The nick container is re-laid so
                                    // the new text width is centred.
                                    rawNode.setVisible(false);
                                    gradeNode.setVisible(showGradeIcon && userInfo.getGradeScore() >= 0);
                                    if (nickNode != null) {
                                        sexNode.setVisible(true);
                                        sexNode.setUserId(userInfo.getUid());
                                        nickNode.setUserId(userInfo.getUid());
                                        LayoutSetter.setMargin(nickNode, 0, 0, 2, 0);
                                        if (nickContainerNode != null) {
                                            nickContainerNode.callYoga();
                                        }
                                    }
                                }
                            } else {
                                rawNode.setVisible(false);
                                gradeNode.setVisible(showGradeIcon && userInfo.getGradeScore() >= 0);
                                if (nickNode != null) {
                                    sexNode.setVisible(true);
                                    sexNode.setUserId(userInfo.getUid());
                                    nickNode.setUserId(userInfo.getUid());
                                    LayoutSetter.setMargin(nickNode, 0, 0, 2, 0);
                                    if (nickContainerNode != null) {
                                        nickContainerNode.callYoga();
                                    }
                                }
                            }

                            // Runs for every real user in both modes. The avatar and the grade URL
                            // always track the current entry.
                            avatarNode.setUserId(userInfo.getUid());
                            // The grade icon URL comes from the ladder config for this user's
                            // grade score, made absolute with CDNConstant.
                            gradeNode.url = CDNConstant.getCompleteUrl(WebGameConfigUtil.getLadderConf(userInfo.getGradeScore()).getSmallIcon());
                            gradeNode.callYoga();
                        }
                    }
                }
            }


        }
    }


    /**
     * Builds one slot's node subtree, all placed inside the slot rect, and keyed by the ids that
     * updateAvatarSlots looks up. The subtree holds the background, the placeholder, the avatar,
     * the grade icon, the ring wrapper and an optional nick row. uid > 0 starts the slot filled,
     * anything else starts it waiting.
     */
    private void addPlayerSlot(String id, long uid, int gradeScore, ViewNode parentNode) {
        if (layoutConfig != null) {
            ViewNode slotNode = LayoutSnipper.rect(layoutConfig.slotWidth, layoutConfig.slotHeight, 0, 0, parentNode);
            // Half of slotGap on each side gives slotGap between neighbours. For example, gap 10
            // gives 5 + 5.
            LayoutSetter.setMargin(slotNode, layoutConfig.slotGap / 2, 0, layoutConfig.slotGap / 2, 0);
            slotNode.id = id;
            LayoutSnipper.image(layoutConfig.slotWidth, layoutConfig.slotHeight, "", slotBackground, slotNode);
            NetImageNode defaultAvatarNode = LayoutSnipper.image(layoutConfig.avatarSize + 2, layoutConfig.avatarSize + 2, "", defaultAvatar, slotNode);
            // One unit higher and 2 units larger than the avatar, so the placeholder centres
            // around it.
            LayoutSetter.setMargin(defaultAvatarNode, 0, layoutConfig.avatarTopMargin - 1, 0, 0);
            LayoutSetter.setAbsoluteAlign(defaultAvatarNode, Gravity.TOP_CENTER);
            AvatarNode avatarNode = new AvatarNode();
            LayoutSetter.setMargin(avatarNode, 0, layoutConfig.avatarTopMargin, 0, 0);
            LayoutSetter.setSize(avatarNode, layoutConfig.avatarSize, layoutConfig.avatarSize);
            slotNode.addChild(avatarNode);
            LayoutSetter.setAbsoluteAlign(avatarNode, Gravity.TOP_CENTER);
            // Scales the avatar to avatarScale only during the success animator, and only for a
            // positive Integer value.
            avatarNode.onAnimationUpdateListener = new ViewNode.OnAnimationUpdateListener() {
                @Override
                public boolean onUpdate(ViewNode node, Object value) {
                    if (value != null) {
                        int type = (Integer) value;
                        if (type > 0 && animating) {
                            node.scaleX = avatarScale;
                            node.scaleY = avatarScale;
                            node.callYoga();
                        }
                    }
                    return !animating;
                }
            };
            // applyCampConfig always passes 0 here, so slots start with user -1.
            if (uid > 0) {
                avatarNode.setUserId(uid);
            } else {
                avatarNode.setUserId(-1);
            }
            avatarNode.id = "avatar_node";
            // Built from gradeScore, which is 0 from applyCampConfig. updateAvatarSlots later
            // replaces the URL per user.
            String gradeIcon = CDNConstant.getCompleteUrl(WebGameConfigUtil.getLadderConf(gradeScore).getSmallIcon());

            NetImageNode gradeNode = LayoutSnipper.image(layoutConfig.ladderSize, layoutConfig.ladderSize, gradeIcon, (Drawable) null, slotNode);
            LayoutSetter.setAbsoluteAlign(gradeNode, Gravity.TOP_RIGHT);
            LayoutSetter.setMargin(gradeNode, 0, layoutConfig.ladderTopMargin, layoutConfig.ladderRightMargin, 0);
            gradeNode.id = "ladder_node";

            // Wraps the shared ring view. The final size is avatarSize + 2 with the same offset as
            // the placeholder, so the ring covers it exactly.
            RawNode rawNode = LayoutSnipper.view(matchAnimView, layoutConfig.avatarSize, layoutConfig.avatarSize, slotNode);
            rawNode.id = "raw";
            LayoutSetter.setMargin(rawNode, 0, layoutConfig.avatarTopMargin - 1, 0, 0);
            LayoutSetter.setSize(rawNode, layoutConfig.avatarSize + 2, layoutConfig.avatarSize + 2);
            LayoutSetter.setAbsoluteAlign(rawNode, Gravity.TOP_CENTER);
            rawNode.onAnimationUpdateListener = new ViewNode.OnAnimationUpdateListener() {
                @Override
                public boolean onUpdate(ViewNode node, Object value) {
                    return !matching;
                }
            };
            // Grade and ring are mutually exclusive: a filled slot shows its grade, a waiting slot
            // shows the ring.
            if (uid > 0) {
                gradeNode.setVisible(true);
                rawNode.setVisible(false);
            } else {
                gradeNode.setVisible(false);
                rawNode.setVisible(true);
            }
            // Only the larger layouts show nicks. When this is skipped, nick_node, sex_node and
            // nick_container are absent, and updateAvatarSlots checks for that.
            if (layoutConfig.showNick) {
                ViewNode nickContainerNode = LayoutSnipper.rect(layoutConfig.slotWidth, -999f, 0, 0, slotNode);
                nickContainerNode.setFlexDirection(YogaFlexDirection.ROW);
                LayoutSetter.setMargin(nickContainerNode, 0, 0, 0, layoutConfig.nickBottomMargin);
                LayoutSetter.setAbsoluteAlign(nickContainerNode, Gravity.BOTTOM_LEFT);
                nickContainerNode.id = "nick_container";
                nickContainerNode.setJustifyContent(YogaJustify.CENTER);
                nickContainerNode.setAlignItems(YogaAlign.CENTER);

                NickNode node = new NickNode();
                LayoutSetter.setSize(node, -999f, -999f);
                node.singleLine = true;
                node.textSizeDp = layoutConfig.nickTextSize;
                node.textColor = layoutConfig.nickTextColor;
                node.bold = true;
                // nickMaxWidth leaves room for the sex icon and its 2-unit gap. For example, 100 -
                // 2*10 - 14 - 2 = 64.
                node.setMaxWidth(layoutConfig.nickMaxWidth);
                nickContainerNode.addChild(node);
                node.id = "nick_node";

                SexNode sexNode = new SexNode();
                LayoutSetter.setSize(sexNode, layoutConfig.sexWidth, layoutConfig.sexHeight);
                sexNode.gravity = Gravity.CENTER;
                nickContainerNode.addChild(sexNode);
                sexNode.id = "sex_node";
                if (uid > 0) {
                    node.setUserId(uid);
                    sexNode.setUserId(uid);
                    node.setMaxWidth(layoutConfig.nickMaxWidth);
                    LayoutSetter.setMargin(node, 0, 0, 2, 0);
                    sexNode.setVisible(true);
                } else {
                    node.text = "等待玩家";
                    sexNode.setUserId(-1);
                    // With the sex icon hidden, the waiting text may also take the icon's width
                    // and gap. For example, 64 + 14 + 2 = 80.
                    node.setMaxWidth(layoutConfig.nickMaxWidth + layoutConfig.sexWidth + 2);
                    LayoutSetter.setMargin(node, 0, 0, 0, 0);
                    sexNode.setVisible(false);
                }
            }
        }
    }

    /**
     * Plays success feedback, then the slot reveal and scale, and leads to notifyMatchFinished
     * through exactly one path per mode. Multi-camp uses a fixed 1700 ms timer. One-camp grids use
     * the scale animator's end or cancel. Two-camp grids use animListener on the divider
     * animation.
     */
    private void playMatchSuccess() {
        if (callback != null) {
            SoundUtils.playAssetsFile(BaseAppLike.getGlobalContext(), "sound/Sfx_Matching_Success.mp3");
            VibratorUtil.vibrate(400);
            callback.onMatchSuccess();
        }

        // In multi-camp mode the finish is timed and does not depend on the animation's own end.
        if (isMultiCamp && multiCampView != null) {
            ThreadPool.postUIDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyMatchFinished();
                }
            }, 1700);
            multiCampView.playMatchSuccessAnimation((Animator.AnimatorListener) null);
            return;
        }

        // Reveals the slots that the preceding onMatchResult pass filled but only flagged.
        updateAvatarSlots(false);
        animStartTime = System.currentTimeMillis();
        // A 0 to 1 ramp over animDuration (400 ms). Decelerate makes the avatars grow fast at
        // first.
        ValueAnimator animator = ValueAnimator.ofFloat(0, 1).setDuration(animDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                avatarScale = ((float) animation.getAnimatedValue());
            }
        });
        // End and cancel both clear the flags. They notify only in one-camp grids, because
        // two-camp grids finish through animListener.
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                animating = false;
                matching = false;
                if (layoutConfig != null) {
                    if (!layoutConfig.hasCamps) {
                        notifyMatchFinished();
                    }
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                matching = false;
                if (layoutConfig != null) {
                    if (!layoutConfig.hasCamps) {
                        notifyMatchFinished();
                    }
                }
            }

            // Sets animating first, then re-lays the whole tree so the avatar listeners start
            // applying avatarScale.
            @Override
            public void onAnimationStart(Animator animation) {
                animating = true;
                rootLayout.getRoot().callYoga();
            }
        });
        animator.start();

        if (layoutConfig != null && layoutConfig.hasCamps) {
            if (campRowView != null) {
                campRowView.playMatchSuccessAnimation(animListener);
            }
        }
    }

    /**
     * Only the ring is paused. Delayed tasks that are already posted still run.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (matchAnimView != null) {
            matchAnimView.pauseAnimation();
        }
    }

    /**
     * Dimensions of the slot grid. Most values are passed to LayoutSnipper and LayoutSetter as is.
     * campGap and campTopMargin are scaled by density in applyCampConfig.
     */
    private static class LayoutConfig {
        public boolean showNick;
        public int slotWidth;
        public int slotHeight;
        /**
         * Read only when computing nickMaxWidth.
         */
        public int slotPadding;
        private int nickBottomMargin;
        public int avatarSize;
        public int avatarTopMargin;
        /**
         * These defaults are not set by setLayout, so every layout shares them.
         */
        public int ladderSize = 22;
        public int ladderTopMargin;
        public int ladderRightMargin;
        public int nickTextSize = 13;
        public int nickTextColor = Color.WHITE;
        public int sexWidth = 14;
        public int sexHeight = 16;
        public int nickMaxWidth;
        public int firstRowTop;
        public int[] rowCounts;
        public int slotGap;
        public int rowGap;
        public boolean hasCamps;
        public int campGap;
        public int campTopMargin;

        private LayoutConfig(GameModeConfOuterClass.GameCampConf conf) {
            applyCampConf(conf);
        }

        /**
         * Always returns a new, fully applied instance.
         */
        public static LayoutConfig of(GameModeConfOuterClass.GameCampConf conf) {
            LayoutConfig config = new LayoutConfig(conf);
            return config;
        }

        private void applyCampConf(GameModeConfOuterClass.GameCampConf conf) {
            // The first camp's max player count decides the grid. The config must list at least
            // one camp. A camp count other than 1, 2 or 3 matches no case and leaves the layout
            // fields at their defaults.
            GameModeConfOuterClass.CampItem campItem = conf.getCampList(0);
            // Every grid's rowCounts add up to the players it holds. For example, 9 gives {4,3,2},
            // and 1 or 2 players both give {2}.
            switch (conf.getCampNum()) {
                case 1: {
                    // hasCamps must be set before setLayout, which reads it to decide whether to
                    // compute campTopMargin.
                    hasCamps = false;
                    campGap = 0;
                    switch (campItem.getCampMaxPlayerNum()) {
                        case 1:
                        case 2: {
                            setLayout(100, 140,
                                    true, 10, 16, 64, 18, 22,
                                    134,
                                    new int[]{2}, 10, 10);
                            break;
                        }
                        case 3: {
                            setLayout(100, 140,
                                    true, 10, 16, 64, 18, 22,
                                    134,
                                    new int[]{3}, 10, 10);
                            break;
                        }
                        case 4: {
                            setLayout(100, 140,
                                    true, 10, 16, 64, 18, 22,
                                    59,
                                    new int[]{2, 2}, 10, 10);
                            break;
                        }
                        case 5: {
                            setLayout(100, 140,
                                    true, 10, 16, 64, 18, 22,
                                    59,
                                    new int[]{3, 2}, 10, 10);
                            break;
                        }
                        case 6: {
                            setLayout(100, 140,
                                    true, 10, 16, 64, 18, 22,
                                    59,
                                    new int[]{3, 3}, 10, 10);
                            break;
                        }
                        case 7: {
                            setLayout(78, 110,
                                    true, 6, 10, 52, 13, 18,
                                    59,
                                    new int[]{4, 3}, 10, 10);
                            break;
                        }
                        case 8: {
                            setLayout(78, 110,
                                    true, 6, 10, 52, 13, 18,
                                    89,
                                    new int[]{4, 4}, 10, 10);
                            break;
                        }
                        case 9: {
                            setLayout(78, 110,
                                    true, 6, 10, 52, 13, 18,
                                    29,
                                    new int[]{4, 3, 2}, 10, 10);
                            break;
                        }
                        case 10: {
                            setLayout(78, 110,
                                    true, 6, 10, 52, 13, 18,
                                    29,
                                    new int[]{4, 4, 2}, 10, 10);
                            break;
                        }
                        default: {
                            CustomToastView.showToastView("配置错误，不支持的模式");
                            Logger.e("MultiplayerMatchView", " CampRenderInfo into exception branch " + conf);
                            setLayout(78, 110,
                                    true, 6, 10, 52, 13, 18,
                                    29,
                                    new int[]{4, 4, 2}, 10, 10);
                            break;
                        }
                    }

                    break;
                }
                // Two camps split the rows in halves, with the first half for the first camp's
                // slots. For example, 5 per camp gives {3,2,3,2}. Users sorted by camp therefore
                // fill one half each.
                case 2: {
                    hasCamps = true;
                    // 90 is the margin above the second camp's first row and the height of the
                    // divider view.
                    campGap = 90;
                    switch (campItem.getCampMaxPlayerNum()) {
                        case 1:
                        case 2: {
                            setLayout(100, 140,
                                    true, 10, 16, 64, 18, 22,
                                    18,
                                    new int[]{2, 2}, 5, 5);
                            break;
                        }
                        case 3: {
                            setLayout(100, 140,
                                    true, 10, 16, 64, 18, 22,
                                    18,
                                    new int[]{3, 3}, 5, 5);
                            break;
                        }
                        case 4: {
                            setLayout(78, 110,
                                    true, 6, 10, 52, 13, 18,
                                    46,
                                    new int[]{4, 4}, 5, 5);
                            break;
                        }
                        // From 5 players per camp on, slots shrink to 64×70 and names are hidden.
                        case 5: {
                            setLayout(64, 70,
                                    false, 0, 0, 42, 6, 9,
                                    12,
                                    new int[]{3, 2, 3, 2}, 5, 5);
                            break;
                        }
                        case 6: {
                            setLayout(64, 70,
                                    false, 0, 0, 42, 6, 9,
                                    12,
                                    new int[]{3, 3, 3, 3}, 5, 5);
                            break;
                        }
                        case 7: {
                            setLayout(64, 70,
                                    false, 0, 0, 42, 6, 9,
                                    12,
                                    new int[]{4, 3, 4, 3}, 5, 5);
                            break;
                        }
                        case 8: {
                            setLayout(64, 70,
                                    false, 0, 0, 42, 6, 9,
                                    12,
                                    new int[]{4, 4, 4, 4}, 5, 5);
                            break;
                        }
                        case 9: {
                            setLayout(64, 70,
                                    false, 0, 0, 42, 6, 9,
                                    12,
                                    new int[]{5, 4, 5, 4}, 5, 5);
                            break;
                        }
                        case 10: {
                            setLayout(64, 70,
                                    false, 0, 0, 42, 6, 9,
                                    12,
                                    new int[]{5, 5, 5, 5}, 5, 5);
                            break;
                        }
                        default: {
                            CustomToastView.showToastView("配置错误，不支持的模式");
                            Logger.e("MultiplayerMatchView", " CampRenderInfo into exception branch " + conf);
                            setLayout(64, 70,
                                    false, 0, 0, 42, 6, 9,
                                    12,
                                    new int[]{5, 5, 5, 5}, 5, 5);
                            break;
                        }
                    }
                    break;
                }
                // Gets the largest two-camp grid plus a toast and an error log.
                case 3: {
                    CustomToastView.showToastView("配置错误，不支持的模式");
                    setLayout(64, 70,
                            false, 0, 0, 42, 6, 9,
                            12,
                            new int[]{5, 5, 5, 5}, 5, 5);
                    Logger.e("MultiplayerMatchView", " CampRenderInfo into exception branch " + conf);
                    break;
                }
            }
        }


        /**
         * Stores the given dimensions and derives the rest. avatarTopMargin is a third of the
         * avatar: 64→21, 52→17, 42→14.
         */
        private void setLayout(int slotWidth, int slotHeight
                , boolean showNick, int slotPadding, int nickBottomMargin
                , int avatarSize, int ladderRightMargin, int ladderTopMargin
                , int firstRowTop
                , int[] rowCounts, int slotGap, int rowGap) {
            this.slotWidth = slotWidth;
            this.slotHeight = slotHeight;

            this.showNick = showNick;
            this.slotPadding = slotPadding;
            this.nickBottomMargin = nickBottomMargin;

            this.avatarSize = avatarSize;
            this.ladderRightMargin = ladderRightMargin;
            this.ladderTopMargin = ladderTopMargin;
            this.avatarTopMargin = this.avatarSize / 3;

            this.firstRowTop = firstRowTop;
            this.rowCounts = rowCounts;
            this.slotGap = slotGap;
            this.rowGap = rowGap;

            // Example: slot 78 with padding 6 gives 78 - 12 - 14 - 2 = 48.
            this.nickMaxWidth = slotWidth - slotPadding * 2 - sexWidth - 2;

            // Height of the first camp's rows: firstRowTop, the slots, and the gaps between them.
            // For example, {3,3} at 140 gives 1*140 + 0 + 18 = 158, and {3,2,3,2} at 70 gives 2*70
            // + 1*5 + 12 = 157.
            if (hasCamps) {
                campTopMargin = rowCounts.length / 2 * slotHeight + Math.max(rowCounts.length / 2 - 1, 0) * rowGap + firstRowTop;
            }
        }
    }
}
