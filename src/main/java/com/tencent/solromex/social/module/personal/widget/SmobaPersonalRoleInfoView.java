/*
 * Custom view that shows a user's game-role summary, including name, server, rank, win rate, best
 * heroes, honor title, streak badge and online state, plus a separate co-op ("开黑") stats block.
 * Regular widgets come from an XML layout bound by ButterKnife. A YogaLayout of virtual nodes
 * built in initLayout draws the co-op block, the record header, the share button and the online
 * dot, and changes to those nodes only show once rootLayout.render is called again. Data enters
 * through bindUser, setRoleIdentity or a database observer and is stored in the area, partition
 * and openId fields. loadRoleInfo binds the role model that GameRoleDataManager returns
 * synchronously, then rebinds when a network reply arrives, provided area and partition are still
 * the same. Share popups, the streak animation and role switching read the last bound
 * roleInfoModel and the visible, attached and scroll flags.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.facebook.yoga.YogaAlign;
import com.facebook.yoga.YogaDirection;
import com.facebook.yoga.YogaEdge;
import com.facebook.yoga.YogaFlexDirection;
import com.melbelor.vitualdom.config.VitualDom;
import com.drararen.layout.YogaLayout;
import com.drararen.node.ImageNode;
import com.drararen.node.LayoutSetter;
import com.drararen.node.TextNode;
import com.drararen.node.ViewNode;
import com.drararen.property.Gravity;
import com.drararen.tools.LayoutSnipper;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroHonorModel;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.ChangeGameRoleRequest;
import com.tencent.solromex.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.solromex.social.core.protocol.request.game.herolist.GetHeroListRequest;
import com.tencent.solromex.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.NoDoubleClickUtils;
import com.tencent.solromex.social.core.tools.Utils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.LocationConfigUtil;
import com.tencent.solromex.social.module.config.ShareConfigUtil;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.personal.ShakeShareGuideFragment;
import com.tencent.solromex.social.module.personal.share.HistoryShareDialog;
import com.tencent.solromex.social.module.personal.share.ShareOption;
import com.tencent.solromex.social.module.personal.share.ShareTipDialog;
import com.tencent.solromex.social.module.record.CombatContainerFragment;
import com.tencent.solromex.social.module.record.view.GradeStarView;
import com.tencent.solromex.social.module.self.heroskincombatgains.hero.GameRoleDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameRoleInfoOuterClass;
import solromex.SmobaConf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

public class SmobaPersonalRoleInfoView extends RelativeLayout implements RoleChangeHost {

    @Bind(R.id.no_role_text)
    ListEmptyView noRoleTextView;

    @Bind(R.id.role_change_arrow)
    View roleChangeArrowView;
    @Bind(R.id.role_name_text)
    TextView roleNameTextView;
    @Bind(R.id.role_partition_text)
    TextView rolePartitionTextView;
    @Bind(R.id.arrow_image)
    ImageView arrowImageView;
    @Bind(R.id.grade_star)
    GradeStarView gradeStarView;
    @Bind(R.id.total_num)
    TextView totalNumTextView;
    @Bind(R.id.win_rate)
    TextView winRateTextView;
    @Bind(R.id.mvp_num)
    TextView mvpNumTextView;
    @Bind(R.id.max_grade_container)
    View maxGradeContainer;
    @Bind(R.id.max_grade_image)
    ImageView maxGradeImageView;
    @Bind(R.id.max_grade_text)
    TextView maxGradeTextView;
    @Bind(R.id.honor_container)
    View honorContainer;
    @Bind(R.id.honor_title_text)
    TextView honorTitleTextView;
    @Bind(R.id.honor_title_image)
    ImageView honorTitleImageView;
    @Bind(R.id.honor_rank_text)
    TextView honorRankTextView;
    @Bind(R.id.best_position_container)
    View bestPositionContainer;
    @Bind(R.id.best_position_text)
    TextView bestPositionTextView;
    @Bind(R.id.best_hero_container)
    View bestHeroContainer;
    @Bind(R.id.best_hero_1)
    ImageView bestHeroImageView1;
    @Bind(R.id.best_hero_2)
    ImageView bestHeroImageView2;
    @Bind(R.id.best_hero_3)
    ImageView bestHeroImageView3;

    @Bind(R.id.filter_area)
    View filterArea;
    @Bind(R.id.combat_all_text)
    TextView combatAllTextView;
    @Bind(R.id.combat_ladder_text)
    TextView combatLadderTextView;

    @Bind(R.id.combo_flag_image)
    ImageView comboFlagImageView;

    @Bind(R.id.combo_win_text)
    TextView comboWinTextView;

    /**
     * Parent view inside the inflated layout. initLayout inserts the YogaLayout as its first
     * child.
     */
    View containerView;

    /**
     * Host that draws the virtual node tree. Every method that edits nodes ends with
     * rootLayout.render(rootLayout.getRoot()) so the edits appear.
     */
    YogaLayout rootLayout;

    // 开黑战绩
    ViewNode gangUpContainer;
    /**
     * The three value nodes of the co-op stat items, found by their "content" id in
     * buildGangUpSection and filled in bindUserInfo.
     */
    TextNode gangUpAmountText;
    TextNode gangUpWinText;
    TextNode gangUpRateText;

    /**
     * gameRoleContainer is shown or hidden in loadRoleInfo according to whether an area or
     * partition is known. gameRecordContainer holds the record header, the share button and the
     * online status.
     */
    ViewNode gameRoleContainer;
    ViewNode gameRecordContainer;

    /**
     * bindRoleInfo hides this node whenever it binds a non-null role. Its click listener calls
     * changeDefaultRole.
     */
    TextNode inUseText;
    ImageNode shareButtonNode;

    ViewNode onlineStatusDot;
    TextNode onlineStatusText;

    @Bind(R.id.self_combo_win_lose_anim)
    LottieAnimationView selfComboWinLoseAnim;

    /**
     * Last role passed to bindRoleInfo, possibly null. Sharing, the streak badge, the animation
     * and the share guide all read this instead of querying again.
     */
    GameRoleInfoModel roleInfoModel;
    HistoryShareDialog shareDialog;
    ShareTipDialog sharePopup;

    @Bind(R.id.role_container)
    View roleContainerOld;

    /**
     * Best heroes currently shown, sorted by ascending fightScore. It is null whenever the
     * best-hero row is hidden.
     */
    List<GameRoleHeroInfoModel> heroInfoList;

    // 以下信息可变
    private String openId;
    /**
     * area and partition identify the role currently shown. bindUser, setRoleIdentity, the
     * observer, bindUserInfo and both role-change paths can overwrite them, and async replies are
     * dropped when they no longer match.
     */
    private int area;
    private int partition;
    /**
     * The account's stored default partition. A value of 0 makes the database observer reload the
     * role on its next update.
     */
    private int lastPartition;
    private long uid;
    /**
     * Size of the account's role list when last loaded. A different size in an observer update
     * triggers a reload, and the change arrow is shown only when the list has more than one entry.
     */
    private int roleCount;

    private RoleChangeListener roleChangeListener;

    /**
     * When true, the ladder filter is selected, and bindComboStatus then hides the streak badge.
     */
    private boolean ladderOnly = false;
    private boolean fromPersonalPage = false;
    private boolean shouldShowShareGuide;
    private boolean attached = false;

    /**
     * Set together by onShareGuideEvent. showShareGuide clears each one only once its anchor is on
     * screen and a tip position has been set, or, for the streak flag, once the streak text is
     * found not visible.
     */
    public boolean comboSharePending = false;
    public boolean roleSharePending = false;

    /**
     * Only a Context constructor exists, so the view is built in code. initView inflates the
     * layout, binds it and builds the node tree before any setter can run.
     */
    public SmobaPersonalRoleInfoView(Context context) {
        super(context);
        initView();
    }

    /**
     * Order matters: bind needs the inflated views, and initLayout needs containerView to add the
     * YogaLayout into.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_smoba_role_info, this);
        containerView = findViewById(R.id.container);
        ButterKnife.bind(this, this);
        initLayout();
    }

    /**
     * The observer is registered here, not in bindUser, so updates arrive only while the view is
     * attached. This requires uid to be set before the view is attached.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        if (uid > 0) {
            DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver, ObserverConstraint.create().addEqual("uid", uid));
        }
        playComboAnimation();
    }

    /**
     * Unregisters only when uid is positive, the same condition used for registering. If uid
     * changes between attach and detach, the registration made under the old uid is still the one
     * removed, because the same observer object is passed.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        if (uid > 0) {
            DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
        }

        if (sharePopup != null && sharePopup.isShowing()) {
            sharePopup.dismiss();
        }

        pauseComboAnimation();
    }

    /**
     * The listener is told about loaded roles, role changes and filter changes. It may be null,
     * and every call site checks for that.
     */
    public void setOnRoleChangeListener(RoleChangeListener roleChangeListener) {
        this.roleChangeListener = roleChangeListener;
    }

    /**
     * Equivalent to bindUser(uid, 0, 0), so the role shown is the account's current one from the
     * local record.
     */
    public void setUid(long uid) {
        bindUser(uid, 0, 0);
    }

    /**
     * As setUid, but an area or partition above 0 picks the role to show instead of the user's
     * current one from the local record.
     */
    public void bindUser(long uid, int area, int partition) {

        // Stored before the guide check and the lookups below, because loadRoleInfo's async
        // callbacks and bindUserInfo read the field.
        this.uid = uid;

        // 只有Self的页面，才显示分享引导
        if (AccountManager.getInstance().getUserId() == uid && fromPersonalPage) {
            // The guide is wanted only when the preference flag has never been set.
            // markShareGuideShown sets that flag.
            shouldShowShareGuide = !SharePreferenceManager.getInstance().getUserSP().getBoolean("has_show_share_guide", false);
        }

        // With no local record nothing is loaded, and bindUserInfo(null) below hides the change
        // arrow and the co-op block.
        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(uid);
        if (userInfo != null) {
            // For example, bindUser(uid, 0, 5) keeps the account's stored platform as area but
            // shows partition 5.
            this.area = area <= 0 ? userInfo.gamePlatform : area;
            this.partition = partition <= 0 ? userInfo.gamePartition : partition;
            // lastPartition always takes the stored partition, even when a partition was passed
            // in, so the observer does not force a reload just because a non-default role is
            // shown.
            this.lastPartition = userInfo.gamePartition;
            this.openId = userInfo.getSmobaOpenId();
            // getGameRoleAbsInfoList is assumed to return a non-null list here and in every other
            // place it is called.
            this.roleCount = userInfo.getGameRoleAbsInfoList().size();
            loadRoleInfo(uid, this.area, this.partition, userInfo.getSmobaOpenId());
            updateOnlineStatus(userInfo.onlineStatus, userInfo.onlineStatusTimestamp);
        }

        // Runs even when userInfo is null, so the arrow and co-op visibility never keep values
        // from an earlier user.
        bindUserInfo(userInfo);
    }

    /**
     * Sets the role directly without a local user record. bindUserInfo(null) hides the change
     * arrow and the co-op block, and uid is left at whatever was set before.
     */
    public void setRoleIdentity(String openId, int area, int partition) {
        this.openId = openId;
        this.area = area;
        this.partition = partition;
        this.lastPartition = partition;
        // The cast only chooses the overload, since null alone would match it anyway.
        bindUserInfo((AllUserInfoModel) null);
        loadRoleInfo(uid, area, partition, openId);
    }

    /**
     * Reloads with the current fields, for example after a refresh, and makes no change to which
     * role is selected.
     */
    public void reloadRoleInfo() {
        loadRoleInfo(uid, area, partition, openId);
    }

    /**
     * Called by the user-info DAO for the uid registered in onAttachedToWindow.
     */
    IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> datas) {
            // Only the first element is used, so the DAO must deliver at least one record per
            // call.
            AllUserInfoModel body = datas.get(0);
            // Reloads only when no default partition was known yet or the number of roles changed.
            // In that case area and partition are reset to the account's stored ones, which
            // replaces any role the user had picked in this view.
            if (lastPartition == 0 || body.getGameRoleAbsInfoList().size() != roleCount) {
                area = body.gamePlatform;
                partition = body.gamePartition;
                lastPartition = body.gamePartition;
                roleCount = body.getGameRoleAbsInfoList().size();
                openId = body.getSmobaOpenId();
                loadRoleInfo(uid, area, partition, openId);
            }
            // The arrow, the co-op stats and the online state are refreshed on every update, even
            // when the role is not reloaded.
            bindUserInfo(body);
            updateOnlineStatus(body.onlineStatus, body.onlineStatusTimestamp);
        }

        @Override
        public void onDelete() {

        }
    };


    /**
     * Updates the change arrow and the co-op block from an optional user record and then renders
     * the node tree. A null body or a non-positive uid hides the co-op block.
     */
    private void bindUserInfo(AllUserInfoModel body) {
        // 账号信息
        if (body != null && body.getGameRoleAbsInfoList().size() > 1) {
            roleChangeArrowView.setVisibility(VISIBLE);
        } else {
            roleChangeArrowView.setVisibility(GONE);
        }

        // 开黑信息
        if (uid <= 0) {
            // 无相关用户信息
            LayoutSetter.setVisible(gangUpContainer, false);
        } else if (body != null) {
            // Fills area and partition from the record only when both are 0. This does not call
            // loadRoleInfo, so the role section stays as it was until the next load.
            if (area == 0 && partition == 0) {
                area = body.gamePlatform;
                partition = body.gamePartition;
            }

            // A user with no co-op games gets no co-op block at all, rather than a row of zeros.
            if (body.gangUpAmount == 0) {
                LayoutSetter.setVisible(gangUpContainer, false);
            } else {
                LayoutSetter.setVisible(gangUpContainer, true);

                gangUpAmountText.text = String.valueOf(body.gangUpAmount);
                gangUpWinText.text = String.valueOf(body.gangUpWinAmount);

                // For example, 7 wins out of 12 games gives 0.583, and Math.round(58.3) prints
                // "58%".
                float rate = body.gangUpAmount == 0 ? -1f : (float) body.gangUpWinAmount / body.gangUpAmount;
                String rateString = rate < 0 ? "/" : String.valueOf(Math.round(rate * 100)) + "%";
                gangUpRateText.text = rateString;
            }
        } else {
            // 无相关用户信息
            LayoutSetter.setVisible(gangUpContainer, false);
        }
        // Node edits above only take effect once this render runs.
        rootLayout.render(rootLayout.getRoot());
    }

    /**
     * With area and partition both 0, it shows the empty-state view and hides the role and filter
     * areas. Otherwise it binds the role on the UI thread and, on the personal page, loads best
     * heroes and the honor title.
     */
    private void loadRoleInfo(long uid, int area, int partition, String openId) {
        // Only both being 0 counts as no role, so a role with just one of the two values set still
        // goes down the load path.
        if (area == 0 && partition == 0) {
            LayoutSetter.setVisible(gameRoleContainer, false);
            roleContainerOld.setVisibility(GONE);
            noRoleTextView.setIcon(R.drawable.tongyong_queshengtu_duizhanlei);
            noRoleTextView.setSmallText("此账号暂无游戏信息");
            noRoleTextView.setVisibility(VISIBLE);
            filterArea.setVisibility(GONE);
        } else {
            LayoutSetter.setVisible(gameRoleContainer, true);
            roleContainerOld.setVisibility(VISIBLE);
            noRoleTextView.setVisibility(GONE);

            // The lookup is posted to the UI thread, so the immediate bind happens after the
            // current call returns, and the network reply can only be handled after that.
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    // getGameRoleInfo returns a model at once, possibly null, and later reports
                    // the request result to this listener. The returned model is bound first with
                    // a flag of true, and the reply leads to a second bind with false.
                    GameRoleInfoModel gameRoleInfo = GameRoleDataManager.getGameRoleInfo(uid, area, partition, openId, new IResultListener<GetGameRoleInfoRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(GetGameRoleInfoRequest.ResponseInfo data) {
                            handleResponse(data);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            // Only error code -8000 gives feedback, and only while attached. Every
                            // other error leaves the earlier bind in place with no message.
                            if (errCode == -8000 && attached) {
                                CustomToastView.showToastView("网络已断开，请检查网络");
                            }
                        }

                        // Re-queries on a background thread with ThreadPool.post, then goes back
                        // to the UI thread to bind, so the database read stays off the UI thread
                        // while all view writes stay on it.
                        public void handleResponse(GetGameRoleInfoRequest.ResponseInfo data) {
                            ThreadPool.post(new Runnable() {
                                @Override
                                public void run() {
                                    // Reads with the area and partition captured when loadRoleInfo
                                    // was called, not the current fields.
                                    final GameRoleInfoModel roleInfoModel = GameRoleDataManager.queryGameRoleInfo(uid, area, partition, openId);
                                    ThreadPool.postUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Drops a reply whose area or partition no longer
                                            // matches the fields, for example after the user
                                            // picked another role while the request was running.
                                            // uid and openId are not compared.
                                            if (area != SmobaPersonalRoleInfoView.this.area || partition != SmobaPersonalRoleInfoView.this.partition) {
                                                return;
                                            }
                                            bindRoleInfo(roleInfoModel);
                                            if (roleInfoModel != null && roleChangeListener != null) {
                                                roleChangeListener.onRoleInfoLoaded(roleInfoModel, false, roleInfoModel.has_more);
                                            }
                                        }
                                    });
                                }
                            });
                        }
                    });
                    // The null result from getGameRoleInfo is bound too. bindRoleInfo(null) clears
                    // roleInfoModel and hides the streak text.
                    bindRoleInfo(gameRoleInfo);
                    if (gameRoleInfo != null && roleChangeListener != null) {
                        roleChangeListener.onRoleInfoLoaded(gameRoleInfo, true, gameRoleInfo.has_more);
                    }
                }
            });

            // Best heroes and the honor title are used only on the personal page. Elsewhere they
            // are hidden and heroInfoList is cleared, so a later click sees no list.
            if (fromPersonalPage) {
                loadHeroList(uid, area, partition, openId);
            } else {
                bestHeroContainer.setVisibility(GONE);
                honorContainer.setVisibility(GONE);
                heroInfoList = null;
            }
        }
    }

    /**
     * Same two-step pattern as the role load. It binds what it has now, then binds again from the
     * database when the hero-list request succeeds. Unlike the role reply, this one is not checked
     * against the current area and partition.
     */
    private void loadHeroList(long uid, int area, int partition, String openId) {

        // The DAO's query takes partition before area, the reverse of this method's parameters.
        GameRoleHeroHonorModel model = DatabaseHelper.getHeroHonorDao().query(uid, partition, area, openId);

        // The synchronous result may be null. The listener below replaces it after a successful
        // request.
        List<GameRoleHeroInfoModel> heroList = GameRoleDataManager.loadGameRoleHeroList(uid, area, partition, openId, new IResultListener<GetHeroListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetHeroListRequest.ResponseInfo data) {
                handleResponse(data);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Logger.e("SmobaPersonal", "loadHeroList error " + errCode + " msg " + errMsg);
            }

            public void handleResponse(GetHeroListRequest.ResponseInfo data) {
                // The reply path asks the DAO for at most 3 heroes by high score. Nothing here
                // filters out non-positive scores the way the synchronous path below does.
                List<GameRoleHeroInfoModel> heroInfoModels = DatabaseHelper.getGameRoleHeroInfoDao().queryByHighScore(uid, openId, area, partition, 3L);
                bindBestHeroes(heroInfoModels);

                GameRoleHeroHonorModel heroHonorModel = DatabaseHelper.getHeroHonorDao().query(uid, partition, area, openId);
                bindHonor(heroHonorModel);
            }
        });
        // Iterates backwards so that remove(i) does not shift the elements still to be checked.
        // Heroes with fightScore 0 or below are dropped.
        if (heroList != null) {
            for (int i = heroList.size() - 1; i >= 0; i--) {
                if (heroList.get(i).fightScore <= 0) {
                    heroList.remove(i);
                }
            }
        }
        // Called even when the list is null or empty, which hides the best-hero row.
        bindBestHeroes(heroList);
        if (model != null) {
            bindHonor(model);
        }
    }

    /**
     * Builds the honor title text as location + rank + hero name, with an icon chosen by
     * show_title_location_type from 1 to 4. Any missing part hides the container.
     */
    private void bindHonor(GameRoleHeroHonorModel heroHonorModel) {
        // A model with a hidden title or a level of 0 or below is never shown.
        if (heroHonorModel == null || heroHonorModel.is_hide_honor_title != 0 || heroHonorModel.show_title_location_type <= 0 || heroHonorModel.show_title_location_type == 0) {
            honorContainer.setVisibility(GONE);
            return;
        }

        // show_title_ad_code is cut to the level's granularity. For 123456, level 3 looks up
        // 120000 alone, level 2 looks up 123400 with the name of 120000 as a prefix, and level 1
        // looks up 123456 with the name of 123400 as a prefix.
        int rankLocationCode = heroHonorModel.show_title_ad_code;
        int showTypeOutput = heroHonorModel.show_title_location_type;

        int iconTextRes = 0;
        int combineLocationCode = 0;
        String locationName = "";
        String rankName = "";

        // 按称号级别选择图标，以及地区编码的截取与拼接粒度
        switch (showTypeOutput) {
            case 4:
                iconTextRes = R.drawable.icon_guofu;
                locationName = "国服";
                rankName = "最强";
                break;

            case 3:
                iconTextRes = R.drawable.icon_jin;
                // Integer division drops the low four digits, so 123456 becomes 120000.
                // combineLocationCode 0 means no prefix is added.
                rankLocationCode = rankLocationCode / 10000 * 10000;
                combineLocationCode = 0;
                break;

            case 2:
                iconTextRes = R.drawable.icon_yin;
                // 123456 becomes 123400, and the prefix comes from 123456 / 10000 * 10000 =
                // 120000.
                rankLocationCode = rankLocationCode / 100 * 100;
                combineLocationCode = 10000;
                break;

            case 1:
                iconTextRes = R.drawable.icon_tong;
                // The code is kept whole, and the prefix comes from 123456 / 100 * 100 = 123400.
                combineLocationCode = 100;
                break;
        }

        // Level 4 sets a fixed location name, so no lookup is done for it. A level above 4 reaches
        // here with iconTextRes still 0 and is rejected further down.
        if (TextUtils.isEmpty(locationName)) {
            locationName = LocationConfigUtil.getAreaNameByCode(rankLocationCode, false);
            if (combineLocationCode > 0) {
                // If the prefix lookup returns an empty name, the shorter name is kept without it.
                String temp = LocationConfigUtil.getAreaNameByCode(rankLocationCode / combineLocationCode * combineLocationCode, false);
                if (!TextUtils.isEmpty(temp)) {
                    locationName = temp + locationName;
                }
            }
        }

        // Levels 1 to 3 use a rank phrase built from show_title_rank. Level 4 already set its own
        // rank word above.
        if (TextUtils.isEmpty(rankName)) {
            rankName = "第" + Utils.numToText(heroHonorModel.show_title_rank);
        }

        SmobaConf.SmobaHeroInfoConf heroConf = ConfigUtil.getHeroInfo(heroHonorModel.show_title_hero_id);
        // An unknown hero, an empty location name or a level outside 1 to 4 (icon 0) hides the
        // container.
        if (heroConf == null || TextUtils.isEmpty(locationName) || iconTextRes <= 0) {
            Logger.e("HeroHonor", "data error,something wrong , areaStr:" + locationName + " heroId:" + heroHonorModel.show_title_hero_id + " rank:" + heroHonorModel.show_title_rank);
            honorContainer.setVisibility(GONE);
            return;
        }

        honorContainer.setVisibility(VISIBLE);
        Logger.e("HeroHonor", "areaStr:" + locationName + " heroName:" + heroConf.getHeroName() + " rank:" + heroHonorModel.show_title_rank);
        honorTitleImageView.setImageResource(iconTextRes);
        // The bare rank number is drawn next to the icon, apart from the full title text.
        honorRankTextView.setText(String.valueOf(heroHonorModel.show_title_rank));

        // For example, a location name, the rank phrase and the hero name are joined with no
        // separators.
        String show = String.format("%s%s%s", locationName, rankName, heroConf.getHeroName());
        honorTitleTextView.setText(show);
    }

    /**
     * Sets the text, color and dot of the online indicator from a status code and a millisecond
     * timestamp, then renders.
     */
    private void updateOnlineStatus(int status, long timstamp) {

        // Nothing is shown for the viewer's own profile or a missing uid, so the nodes stay hidden
        // as built in buildGameRecordSection.
        if (uid <= 0 || uid == AccountManager.getInstance().getUserId()) {
            return;
        }

        // Statuses 0 and 1, or a timestamp more than 600 s (600 * 1000 ms) in the past, clear
        // the indicator. Statuses above 4 leave the indicator unchanged.
        if (System.currentTimeMillis() - timstamp > 600 * 1000 || status == 1 || status == 0) {
            onlineStatusText.text = "";
            LayoutSetter.setVisible(onlineStatusText, false);
            LayoutSetter.setVisible(onlineStatusDot, false);
        } else if (status == 2) {
            onlineStatusText.text = "在线";
            onlineStatusText.textColor = Color.parseColor("#ff00ffc6");
            LayoutSetter.setVisible(onlineStatusText, true);
            LayoutSetter.setVisible(onlineStatusDot, true);
            onlineStatusDot.backgroundColor = 0xFF00FFC6;
        } else if (status == 3) {
            onlineStatusText.text = "王者在线";
            onlineStatusText.textColor = Color.parseColor("#ff00ffc6");
            LayoutSetter.setVisible(onlineStatusText, true);
            LayoutSetter.setVisible(onlineStatusDot, true);
            onlineStatusDot.backgroundColor = 0xFF00FFC6;
        } else if (status == 4) {
            onlineStatusText.text = "游戏中";
            onlineStatusText.textColor = Color.parseColor("#ffffac1c");
            LayoutSetter.setVisible(onlineStatusText, true);
            LayoutSetter.setVisible(onlineStatusDot, true);
            onlineStatusDot.backgroundColor = 0xFFFFAC1C;
        }
        // Renders even when no branch matched, for example when the status is above 4.
        rootLayout.render(rootLayout.getRoot());
    }

    /**
     * Fills the XML widgets from a role model and stores it as roleInfoModel. A null model keeps
     * the previous texts but clears the in-use text and hides the streak text.
     */
    private void bindRoleInfo(GameRoleInfoModel model) {

        roleInfoModel = model;

        if (model != null) {
            roleNameTextView.setText(model.charac_name);
            rolePartitionTextView.setText(ConfigUtil.getServerNameWithZone(model.area, model.partition));
            // A grade_level of 0 is drawn as grade 1.
            gradeStarView.setGrade(model.grade_level == 0 ? 1 : model.grade_level, model.ranking_star);

            // 总场次
            // 胜率
            int totalNum = model.win_num + model.lose_num;
            // For example, 30 wins and 20 losses give 50 games and 0.6, shown as "60%". With 0
            // games the rate is -1, shown as "/".
            float winRate = totalNum > 0 ? (float) model.win_num / totalNum : -1;

            FontUtils.setText(getContext(), totalNumTextView, String.valueOf(totalNum));
            String winRateStr = winRate >= 0 ? Math.round(winRate * 100) + "%" : "/";

            FontUtils.setText(getContext(), winRateTextView, winRateStr);
            FontUtils.setText(getContext(), mvpNumTextView, String.valueOf(model.mvp + model.lose_soul));

            // The highest-rank row needs games played, a non-zero max grade and the personal page.
            // The image below is requested no matter what, even while the row is hidden.
            if (totalNum == 0 || model.max_grade_of_rank == 0 || !fromPersonalPage) {
                maxGradeContainer.setVisibility(GONE);
            } else {
                // 显示排位最高分
                maxGradeTextView.setText(ConfigUtil.getLadderGradeName(model.max_grade_of_rank, false));
                maxGradeContainer.setVisibility(VISIBLE);
            }


            // 显示排位最高分
            ImageLoadManager.getInstance().loadImage(maxGradeImageView, CDNConstant.getSmobaGradeImgSmallUrl(model.max_grade_of_rank), 0, 0, null);

            // 位置
            String positionString = "";
            // Lane values of 0 or below are skipped, so the row may show one lane, two or none.
            if (model.first_position > 0) {
                positionString = ConfigUtil.getLaneName(model.first_position);
            }

            // The "、" separator is added only when a first lane name is already present.
            if (model.second_position > 0) {
                positionString += (TextUtils.isEmpty(positionString) ? "" : "、") + ConfigUtil.getLaneName(model.second_position);
            }

            // Hidden when no lane is known or when not on the personal page.
            if (TextUtils.isEmpty(positionString) || !fromPersonalPage) {
                bestPositionContainer.setVisibility(GONE);
            } else {
                bestPositionContainer.setVisibility(VISIBLE);
                bestPositionTextView.setText(positionString);
            }

            // The share button is shown only on the viewer's own role. Its click opens
            // showShareDialog.
            LayoutSetter.setVisible(inUseText, false);
            if (uid != AccountManager.getInstance().getUserId()) {
                LayoutSetter.setVisible(shareButtonNode, false);
            } else {
                LayoutSetter.setVisible(shareButtonNode, true);
            }

            // For another user's private role, the streak widgets are hidden before
            // bindComboStatus would run. bindComboStatus also checks this itself.
            if (isPrivacyRestricted(model)) {
                comboFlagImageView.setVisibility(GONE);
                comboWinTextView.setVisibility(GONE);
                selfComboWinLoseAnim.setVisibility(GONE);
            } else {
                bindComboStatus();
            }

            // Uses the visible field set by setVisiableStatus. If the view is not visible yet,
            // setVisiableStatus(true) shows the guide later, once a role is bound.
            if (shouldShowShareGuide && visible) {
                markShareGuideShown();
            }
        } else {
            // Only the in-use text and the streak text are reset. Other widgets keep the previous
            // role's values.
            inUseText.text = null;
            comboWinTextView.setVisibility(GONE);
        }
        rootLayout.render(rootLayout.getRoot());
    }

    /**
     * Clears the in-memory flag and sets the preference, so the guide fragment is shown once per
     * user. getContext must be a BaseFragmentActivity, or the cast fails.
     */
    private void markShareGuideShown() {
        shouldShowShareGuide = false;
        ShakeShareGuideFragment.show((BaseFragmentActivity) getContext());
        SharePreferenceManager.getInstance().getUserSP().putBoolean("has_show_share_guide", true);
    }

    /**
     * Shows a win streak, a lose streak or nothing, depending on thresholds from ShareConfigUtil.
     * The ladder filter, a missing role or a private role hides everything.
     */
    private void bindComboStatus() {
        if (ladderOnly || roleInfoModel == null || isPrivacyRestricted(roleInfoModel)) {
            comboWinTextView.setVisibility(GONE);
            comboFlagImageView.setVisibility(GONE);
            selfComboWinLoseAnim.setVisibility(GONE);
            return;
        }

        // Wins are checked first, so if both counts reach their thresholds, the win streak is
        // shown.
        if (roleInfoModel.comboWinCount >= ShareConfigUtil.getConsecutiveMinParam(true)) {

            // 显示连胜
            if (roleInfoModel.uid != AccountManager.getInstance().getUserId()) {
                // Other users see a static flag image, and the viewer's own role gets the looping
                // Lottie animation instead. INVISIBLE keeps the unused one's space in the layout.
                comboFlagImageView.setVisibility(VISIBLE);
                selfComboWinLoseAnim.setVisibility(View.INVISIBLE);
                comboFlagImageView.setImageResource(R.drawable.con_win_flag_bg);
            } else {
                comboFlagImageView.setVisibility(View.INVISIBLE);
                selfComboWinLoseAnim.setVisibility(View.VISIBLE);
                setupComboAnimation(true);
                playComboAnimation();
            }

            comboWinTextView.setVisibility(VISIBLE);
            // The count goes through Utils.numToText before the streak suffix is added.
            comboWinTextView.setText(Utils.numToText(roleInfoModel.comboWinCount) + "连胜");
            comboWinTextView.setTextColor(0xFFFFFFFF);

        } else if (roleInfoModel.comboLoseCount >= ShareConfigUtil.getConsecutiveMinParam(false)) {

            if (roleInfoModel.uid != AccountManager.getInstance().getUserId()) {
                comboFlagImageView.setVisibility(VISIBLE);
                comboFlagImageView.setImageResource(R.drawable.con_fail_flag_bg);
            } else {
                comboFlagImageView.setVisibility(View.INVISIBLE);
                selfComboWinLoseAnim.setVisibility(View.VISIBLE);
                setupComboAnimation(false);
                playComboAnimation();
            }

            // 显示连败
            comboWinTextView.setVisibility(VISIBLE);
            comboWinTextView.setText(Utils.numToText(roleInfoModel.comboLoseCount) + "连败");
            comboWinTextView.setTextColor(0xFFFFFFFF);
        } else {
            comboWinTextView.setVisibility(GONE);
            comboFlagImageView.setVisibility(GONE);
            selfComboWinLoseAnim.setVisibility(GONE);
        }
    }

    /**
     * Loads the win or lose animation from assets and loops it without end. The click listener
     * lets the viewer open the share dialog from the badge.
     */
    private void setupComboAnimation(boolean win) {
        selfComboWinLoseAnim.useHardwareAcceleration();
        selfComboWinLoseAnim.setRepeatCount(LottieDrawable.INFINITE);
        // RESTART makes each loop start again from the first frame instead of playing in reverse.
        selfComboWinLoseAnim.setRepeatMode(ObjectAnimator.RESTART);
        if (win) {
            selfComboWinLoseAnim.setAnimation("lottie/combo_win/EffectAnima_Winning_loop.json");
            selfComboWinLoseAnim.setImageAssetsFolder("lottie/combo_win/images");
        } else {
            selfComboWinLoseAnim.setAnimation("lottie/combo_lose/EffectAnima_Losing_loop.json");
            selfComboWinLoseAnim.setImageAssetsFolder("lottie/combo_lose/images");
        }
        // Calls showShareDialog(false, true), so the dialog restores its show position and no
        // share guide follows when it closes.
        selfComboWinLoseAnim.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog(false, true);
                MtaReporter.trackCustomEvent("lianshengbai_share_click");
            }
        });
    }

    /**
     * Plays only for the viewer's own role, while the badge is visible, the view is attached and
     * scrollStatus is 0. onAttachedToWindow, setVisiableStatus and bindComboStatus all call it.
     */
    public void playComboAnimation() {
        if (roleInfoModel == null || roleInfoModel.uid != AccountManager.getInstance().getUserId()) {
            return;
        }
        // If a condition fails, nothing resumes the animation later by itself. A caller has to
        // call this again once it holds, for example after setScrollStatus(0).
        if (selfComboWinLoseAnim.getVisibility() == View.VISIBLE && attached && scrollStatus == 0) {
            selfComboWinLoseAnim.playAnimation();
        }
    }

    /**
     * Scroll state supplied by the host through setScrollStatus. Only the value 0 allows the
     * animation to start.
     */
    private int scrollStatus = 0;

    public void setScrollStatus(int curState) {
        scrollStatus = curState;
    }

    public void pauseComboAnimation() {
        if (selfComboWinLoseAnim != null) {
            selfComboWinLoseAnim.pauseAnimation();
        }
    }

    /**
     * Set by setVisiableStatus. bindRoleInfo reads it to decide whether the share guide can show
     * now.
     */
    boolean visible = false;

    /**
     * Hiding pauses the animation and closes the share tip. Showing resumes the animation and
     * shows the share guide if it is still wanted and a role has already been bound.
     */
    public void setVisiableStatus(boolean visible) {
        this.visible = visible;
        if (!visible) {
            pauseComboAnimation();
            if (sharePopup != null && sharePopup.isShowing()) {
                sharePopup.dismiss();
            }
        } else {
            playComboAnimation();

            // Needs roleInfoModel so the guide never appears before any role data has loaded.
            if (shouldShowShareGuide && roleInfoModel != null) {
                markShareGuideShown();
            }
        }
    }

    /**
     * Shows up to the three heroes with the highest fightScore. This method sorts the caller's
     * list in place and keeps it as heroInfoList.
     */
    private void bindBestHeroes(List<GameRoleHeroInfoModel> heroInfoModels) {
        if (heroInfoModels == null || heroInfoModels.size() == 0 || !fromPersonalPage) {
            bestHeroContainer.setVisibility(GONE);
            heroInfoList = null;
            return;
        }

        heroInfoList = heroInfoModels;

        bestHeroContainer.setVisibility(VISIBLE);
        // Sorts in ascending fightScore order, so the best hero ends up last in the list.
        Collections.sort(heroInfoModels, new Comparator<GameRoleHeroInfoModel>() {
            @Override
            public int compare(GameRoleHeroInfoModel o1, GameRoleHeroInfoModel o2) {
                if (o1.fightScore > o2.fightScore) {
                    return 1;
                }

                if (o1.fightScore < o2.fightScore) {
                    return -1;
                }

                // Equal scores compare as equal.
                return 0;
            }
        });

        // Anonymous subclass with an initializer block that fills the list in view order 1, 2, 3.
        List<ImageView> list = new ArrayList<ImageView>() {
            {
                add(bestHeroImageView1);
                add(bestHeroImageView2);
                add(bestHeroImageView3);
            }
        };

        // Walks the views and the heroes from the end. With heroes [a, b, c, d] sorted ascending,
        // view 3 gets d, view 2 gets c and view 1 gets b. With only [a, b], view 3 gets b, view 2
        // gets a and view 1 is hidden.
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = list.get(list.size() - i - 1);
            if (i >= heroInfoModels.size()) {
                imageView.setVisibility(GONE);
            } else {
                imageView.setVisibility(VISIBLE);
                int index = heroInfoModels.size() - i - 1;
                ImageLoadManager.getInstance().loadImage(imageView, CDNConstant.getSmobaHeroUrl(heroInfoModels.get(index).heroId), 0, 0, null);
            }
        }
    }


    /**
     * Reached from both the partition text and the arrow. It reports a click event, then opens the
     * role-change dialog only if the user has more than one role.
     */
    @OnClick({R.id.role_partition_text, R.id.role_change_arrow})
    void onChangeArrowClick() {

        // Its own guard on top of the binder's debouncing, so a quick second tap returns before
        // the click is reported.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        String reportId;
        if (fromPersonalPage) {
            if (isSelfProfile()) {
                reportId = "myprofile_data_rolechange_click";
            } else {
                reportId = "itsprofile_data_rolechange_click";
            }
        } else {
            reportId = "me_data_rolechange_click";
        }
        MtaReporter.trackCustomEvent(reportId);
        // The click event is reported even when the dialog cannot open because of a missing uid or
        // a single role.
        if (uid <= 0) {
            return;
        }

        AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(uid);
        // Uses the local record, not roleCount, so the dialog always reflects the latest stored
        // role list.
        if (userInfoModel == null || userInfoModel.getGameRoleAbsInfoList().size() <= 1) {
            return;
        }

        ChangeRoleDialog.Builder builder = new ChangeRoleDialog.Builder(getContext());

        // The dialog starts at the current area and partition. The default-account option appears
        // only when the record belongs to the viewer.
        builder.setUserInfo(userInfoModel)
                .setGameRegion(area, partition)
                .setShowDefaultAccount(userInfoModel.uid == AccountManager.getInstance().getUserId())
                .setPersonalPage(fromPersonalPage)
                .setRoleChangeListener(new ChangeGameInfoAccountView.RoleChangeListener() {
                    @Override
                    public void onRoleChanged(GameRoleInfoOuterClass.GameRoleAbsInfo absInfo) {
                        if (roleChangeListener != null) {
                            roleChangeListener.onRoleChanged(absInfo.getArea(), absInfo.getPartition());
                        }

                        // Only area and partition change, and openId stays as it was. A reply
                        // still in flight for the old role is then dropped by the check in
                        // loadRoleInfo.
                        area = absInfo.getArea();
                        partition = absInfo.getPartition();
                        loadRoleInfo(uid, area, partition, openId);
                    }
                });

        ChangeRoleDialog dialog = builder.build();

        String page;
        if (isSelfProfile()) {
            page = "myprofile_data_rolechange";
        } else {
            page = "itsprofile_data_rolechange";
        }

        // The page-begin event is reported after show, with a page name that depends only on
        // whether this is the viewer's own profile.
        dialog.show();
        MtaReporter.trackBeginPage(page);
    }

    /**
     * Arms both share tips. An enabled option opens the share dialog first and shows the guide
     * when it closes, and otherwise the guide is shown at once.
     */
    public void onShareGuideEvent(ShareOption event) {
        if (event != null) {
            roleSharePending = true;
            comboSharePending = true;
            // A null event leaves both pending flags untouched.
            if (event.enabled) {
                // 分享引导点击
                showShareDialog(true);
            } else {
                // 显示分享引导ui
                showShareGuide();
            }
        }
    }

    /**
     * Shortcut that calls the two-argument form without restoring the show position.
     */
    void showShareDialog(boolean runWhenDismissed) {
        showShareDialog(runWhenDismissed, false);
    }

    /**
     * Builds and shows a HistoryShareDialog for the current role. If runWhenDismissed is true, the
     * share guide runs again when the dialog closes, but only while the view is still attached.
     */
    void showShareDialog(boolean runWhenDismissed, boolean restoreShowPosition) {

        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        // A role must be bound, because the dialog is built from roleInfoModel and the current
        // uid, area, partition and openId.
        if (roleInfoModel == null) {
            Logger.e("share", "onCombatShare click , gameRoleInfoModel is null");
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }

        // The pop-back target depends on which page hosts this view. setHeroQuery takes partition
        // before area.
        shareDialog = new HistoryShareDialog.Builder(context)
                .setHeroQuery(uid, partition, area, openId)
                .setRoleInfo(roleInfoModel)
                .setPopBackTarget(fromPersonalPage ? PersonalFragment.class : MainFragment.class)
                .setRestorePosition(restoreShowPosition)
                .build();

        if (shareDialog != null) {
            shareDialog.show();

            // The dismiss listener is set after show. It still fires later, because it only takes
            // effect when the dialog closes.
            if (runWhenDismissed) {
                shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (attached) {
                            showShareGuide();
                        }
                    }
                });
            }
        }
    }


    /**
     * Places the share tip next to the role container and/or the streak text, using their window y
     * positions. An anchor that is off screen keeps its flag set so a later call can try again.
     */
    public void showShareGuide() {

        // Nothing is pending, so nothing is measured or shown.
        if (!(comboSharePending || roleSharePending)) {
            return;
        }
        if (roleContainerOld == null) {
            return;
        }
        // One array is reused for both measurements, and the second call overwrites the first.
        int[] location = new int[2];
        if (roleSharePending) {
            roleContainerOld.getLocationInWindow(location);
            // The anchor counts as on screen only between 98 dp from the top and 63 dp above the
            // bottom. At density 3 with a 640 dp screen, y must be over 294 px and under 1731 px.
            if (location[1] <= 98f * VitualDom.getDensity() || location[1] >= VitualDom.getHeightDp() * VitualDom.getDensity() - 63f * VitualDom.getDensity()) { // 按钮滚出可显示内容布局, 暂不显示
                // The flag stays set so the role tip can be placed on a later call.
                roleSharePending = true;
            } else {
                // A new dialog is built for each placement, and this reference is also what
                // onDetachedFromWindow and setVisiableStatus close.
                sharePopup = new ShareTipDialog(getContext());
                sharePopup.setShareTopMargin(location[1] - 2f * VitualDom.getDensity());
                roleSharePending = false;
            }
        }

        // The streak anchor uses a 48 dp top limit instead of 98 dp, and its top margin subtracts
        // that same 48 dp.
        if (comboWinTextView != null && comboSharePending) {
            comboWinTextView.getLocationInWindow(location);
            // A streak text that is not visible clears its flag at once, since there is no badge
            // to point at.
            if (comboWinTextView.getVisibility() == VISIBLE) {
                if (location[1] <= 48f * VitualDom.getDensity() || location[1] >= VitualDom.getHeightDp() * VitualDom.getDensity() - 63f * VitualDom.getDensity()) { // 按钮滚出可显示内容布局, 暂不显示
                } else {
                    if (sharePopup == null) {
                        sharePopup = new ShareTipDialog(getContext());
                    }
                    // Reuses the dialog from the role step, or from an earlier call, so both tips
                    // can appear in one dialog.
                    sharePopup.setComboTopMargin(location[1] - 48f * VitualDom.getDensity());
                    comboSharePending = false;
                }
            } else {
                comboSharePending = false;
            }
        }
        // Shows the dialog if one exists, including one left from an earlier call when neither
        // anchor was placed this time.
        if (sharePopup != null) {
            sharePopup.show();
        }
    }


    /**
     * Makes the shown role the account's default. It is reachable from the in-use node, acts only
     * on the viewer's own account and reports an event first.
     */
    void changeDefaultRole() {
        if (uid != AccountManager.getInstance().getUserId()) {
            return;
        }

        if (fromPersonalPage) {
            MtaReporter.trackCustomEvent(isSelfProfile() ? "myprofile_data_rolechange_defaultset" : "itsprofile_data_rolechange_defaultset");
        } else {
            MtaReporter.trackCustomEvent("me_data_data_rolechange_defaultset");
        }

        // Skips the request when the stored default already has this partition. Only the partition
        // is compared, not the area.
        AllUserInfoModel model = UserInfoManager.getLocalUserInfo(uid);
        if (model != null && model.gamePartition == partition) {
            return;
        }

        // Only success gives feedback, a toast. The stored record is not changed here, and the
        // observer picks up any later database update.
        ProfileProtocolUtil.changeSmobaGameRoleProxy(area, partition, new ProfileProtocolUtil.IChangeRoleListener<ChangeGameRoleRequest.ResponseInfo>() {
            @Override
            public void onRequestStart() {
            }

            @Override
            public void onSuccess(ChangeGameRoleRequest.ResponseInfo data) {
                CustomToastView.showToastView("账号切换成功");
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }
        });
    }


    /**
     * Switches back to all matches. It returns early if already selected, so the style, streak and
     * listener calls run only on a real change.
     */
    @OnClick(R.id.combat_all_text)
    void onSelectAllTextClick() {
        // Returns when ladderOnly is already false, meaning "all" is the current selection.
        if (ladderOnly == false) {
            return;
        }
        ladderOnly = false;
        updateSelectorStyle();

        bindComboStatus();

        // Tells the listener the new filter (false means all matches), except for another user's
        // private role, whose records are not requested.
        if (!isPrivacyRestricted(roleInfoModel) && roleChangeListener != null) {
            roleChangeListener.onLoadingChanged(false);
        }
    }

    /**
     * Mirror of onSelectAllTextClick, except that it also reports a click event. It passes true to
     * onLoadingChanged and hides the streak through bindComboStatus.
     */
    @OnClick(R.id.combat_ladder_text)
    void onSelectOnlyLadderTextClick() {
        if (ladderOnly == true) {
            return;
        }

        String reportString;
        if (fromPersonalPage) {
            reportString = isSelfProfile() ? "myprofile_data_recent_paiwei_click" : "itsprofile_data_recent_paiwei_click";
        } else {
            reportString = "me_data_recent_paiwei_click";
        }
        MtaReporter.trackCustomEvent(reportString);
        ladderOnly = true;
        updateSelectorStyle();
        bindComboStatus();

        // Skipped for private roles, so the host's record list keeps whatever it showed before.
        if (!isPrivacyRestricted(roleInfoModel) && roleChangeListener != null) {
            roleChangeListener.onLoadingChanged(true);
        }
    }

    /**
     * The selected option gets full white text and the round background. The other gets
     * translucent white text and a transparent background.
     */
    private void updateSelectorStyle() {
        if (ladderOnly) {
            combatLadderTextView.setTextColor(0xFFFFFFFF);
            combatLadderTextView.setBackgroundResource(R.drawable.personal_select_circle_bg);
            // 0x7B alpha is about half opacity.
            combatAllTextView.setTextColor(0x7BFFFFFF);
            combatAllTextView.setBackgroundResource(R.drawable.transparent);
        } else {
            combatAllTextView.setTextColor(0xFFFFFFFF);
            combatAllTextView.setBackgroundResource(R.drawable.personal_select_circle_bg);
            combatLadderTextView.setTextColor(0x7BFFFFFF);
            combatLadderTextView.setBackgroundResource(R.drawable.transparent);
        }

    }


    /**
     * Opens CombatContainerFragment for the shown role. The bundle carries uid, open_id, partition
     * and area, and getContext must be a BaseFragmentActivity.
     */
    @OnClick(R.id.combat_container)
    void onCombatContainerClick() {
        if (fromPersonalPage) {
            MtaReporter.trackCustomEvent(isSelfProfile() ? "myprofile_data_more_click" : "itsprofile_data_more_click");
        } else {
            MtaReporter.trackCustomEvent("me_data_more_click");
        }
        // Values come from the fields at click time, so the page opens on the role currently
        // selected in this view.
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putString("open_id", openId);
        bundle.putInt("partition", partition);
        bundle.putInt("area", area);

        ((BaseFragmentActivity) getContext()).startFragment(new CombatContainerFragment(), bundle, true, 1, true);
    }


    /**
     * Same as onCombatContainerClick, with an extra "pos" of 1 in the bundle.
     */
    @OnClick(R.id.best_hero_container)
    void onBestHeroContainerClick() {
        if (fromPersonalPage) {
            MtaReporter.trackCustomEvent(isSelfProfile() ? "myprofile_data_myheros_click" : "itsprofile_data_myheros_click");
        } else {
            MtaReporter.trackCustomEvent("me_data_myheros_click");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putString("open_id", openId);
        bundle.putInt("partition", partition);
        bundle.putInt("area", area);
        // The only difference from the combat bundle. What CombatContainerFragment does with it is
        // decided there.
        bundle.putInt("pos", 1);

        ((BaseFragmentActivity) getContext()).startFragment(new CombatContainerFragment(), bundle, true, 1, true);
    }

    /**
     * True only for another user's role with user or role privacy set to 1. The viewer's own role
     * and a null model are never restricted.
     */
    private boolean isPrivacyRestricted(GameRoleInfoModel model) {
        if (model != null) {
            return model.uid != AccountManager.getInstance().getUserId() && (model.user_privacy == 1 || model.role_privacy == 1);
        }
        return false;
    }

    /**
     * Compares the field uid, not the bound model's uid. bindComboStatus and playComboAnimation
     * use the model's uid instead.
     */
    private boolean isSelfProfile() {
        return uid == AccountManager.getInstance().getUserId();
    }

    /**
     * Must be set before data is bound, because loadRoleInfo, bindRoleInfo and bindBestHeroes read
     * it when they run and do not re-check it later.
     */
    public void setFromPersonalPage(boolean fromPersonal) {
        this.fromPersonalPage = fromPersonal;
    }

    /**
     * Closes the last share dialog shown and drops the reference. It does nothing if no dialog is
     * open.
     */
    public void dismissShareDialog() {
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
    }

    /**
     * Same as the role dialog's callback: tells the listener, then loads the picked role.
     */
    public void onRoleSelected(GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo) {
        if (roleChangeListener != null) {
            roleChangeListener.onRoleChanged(roleInfo.getArea(), roleInfo.getPartition());
        }
        area = roleInfo.getArea();
        partition = roleInfo.getPartition();
        loadRoleInfo(uid, area, partition, openId);
    }


    /**
     * Creates the YogaLayout, adds it as the container's first child and builds a root node
     * holding the co-op section and then the role section. The node fields saved along the way are
     * what later bind methods edit.
     */
    private void initLayout() {
        rootLayout = new YogaLayout(getContext());
        // Uses RecyclerView.LayoutParams with full width and wrapped height for the Yoga host.
        rootLayout.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        ((ViewGroup) containerView).addView(rootLayout, 0);

        // The root node is created with a null parent. The two sections below attach to it as
        // children, in order.
        ViewNode rootNode = LayoutSnipper.rect(-1.0F,
                -999.0F,
                0,
                0.0F,
                null);

        // The co-op section is built first, so it is drawn above the role section.
        buildGangUpSection(rootNode);

        buildRoleSection(rootNode);

        // First render of the whole tree. Later renders reuse it through rootLayout.getRoot().
        rootLayout.render(rootNode);
    }

    /**
     * Builds the co-op block: a header row and then a horizontal row of three stat items (games,
     * wins, rate). Their value nodes are saved for bindUserInfo.
     */
    private void buildGangUpSection(ViewNode rootNode) {

        gangUpContainer = LayoutSnipper.rect(-1.0F,
                -999.0F,
                rootNode);

        // Bottom padding separates this block from the role section and disappears with it when
        // the block is hidden.
        gangUpContainer.setPadding(YogaEdge.BOTTOM, 20.0F);

        TextNode sectionTitle = LayoutSnipper.text(-1.0F,
                40.0F,
                "开黑战绩",
                15.0F,
                0xFFFFFFFF,
                TextNode.Align.CENTER_LEFT,
                gangUpContainer);
        sectionTitle.backgroundColor = 0x0D000000;
        sectionTitle.offsetX = 15.0F;


        ViewNode amountContainer = LayoutSnipper.rect(-1.0F,
                -999.0F,
                0,
                0.0F,
                gangUpContainer);
        amountContainer.setFlexDirection(YogaFlexDirection.ROW);

        ViewNode content = null;
        {
            // Each item's value node is found by its "content" id. buildStatItem gives every item
            // a node with that id, so the search stays inside the returned item.
            content = buildStatItem(amountContainer, VitualDom.getDrawable(R.drawable.wode_icon_jushu), " 局数");
            gangUpAmountText = (TextNode) content.findViewById("content");


        }

        {
            content = buildStatItem(amountContainer, VitualDom.getDrawable(R.drawable.wode_icon_shengchang), " 胜场");
            gangUpWinText = (TextNode) content.findViewById("content");
        }

        {
            content = buildStatItem(amountContainer, VitualDom.getDrawable(R.drawable.wode_icon_shenglv), " 胜率");
            gangUpRateText = (TextNode) content.findViewById("content");
        }
    }

    /**
     * Builds one stat cell with a centered icon and an overlaid row of a bold value (starting as
     * "0") and a label. It returns the cell so the caller can find the value node.
     */
    private ViewNode buildStatItem(ViewNode parent, Drawable icon, String text) {
        ViewNode itemContainer = LayoutSnipper.rect(0.0F, 78.0F,
                0,
                0.0F,
                parent);
        // Flex grow 1 on each of the three cells shares the row width equally.
        itemContainer.setFlexGrow(1);
        ImageNode gangAmountIcon = LayoutSnipper.image(-1.0F,
                -1.0F,
                icon,
                itemContainer);
        gangAmountIcon.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        // The icon and the text row are both absolutely centered, so the text is drawn on top of
        // the icon.
        LayoutSetter.setAbsoluteAlign(gangAmountIcon, Gravity.CENTER);

        ViewNode itemContentContainer = LayoutSnipper.rect(-999.0F,
                -999.0F,
                0,
                0.0F,
                itemContainer);
        itemContentContainer.setFlexDirection(YogaFlexDirection.ROW);
        itemContentContainer.setAlignItems(YogaAlign.CENTER);
        LayoutSetter.setAbsoluteAlign(itemContentContainer, Gravity.CENTER);

        TextNode rateNode = LayoutSnipper.text(-999.0F,
                -999.0F,
                "0",
                15.0F,
                0xFFFFFFFF,
                TextNode.Align.TOP_LEFT,
                itemContentContainer);
        // The id the caller looks up with findViewById. Changing it here breaks that lookup.
        rateNode.id = "content";
        // 255 * 0.8 = 204, about 80% opacity.
        rateNode.alpha = (int) (255 * 0.8);
        rateNode.bold = true;
        rateNode.offsetY = 7.5F;
        rateNode.typeface = FontUtils.getNumberTypeface(getContext());

        TextNode rateNode2 = LayoutSnipper.text(-999.0F,
                -999.0F,
                text,
                12.0F,
                0xFFFFFFFF,
                TextNode.Align.TOP_LEFT,
                itemContentContainer);
        rateNode2.alpha = (int) (255 * 0.8);
        rateNode2.bold = true;
        rateNode2.offsetY = 7.5F;
        rateNode2.typeface = FontUtils.getNumberTypeface(getContext());

        return itemContainer;
    }

    /**
     * The role section is a wrapper that loadRoleInfo shows or hides as a whole, with the record
     * section inside it.
     */
    private void buildRoleSection(ViewNode rootNode) {
        this.gameRoleContainer = LayoutSnipper.rect(-1.0F,
                -999.0F,
                rootNode);

        buildGameRecordSection(gameRoleContainer);
    }

    /**
     * Builds the record header with its title, the in-use text, the share button and the online
     * indicator. The last three are absolutely aligned to the header's right edge, and only one of
     * them is usually visible at a time.
     */
    private void buildGameRecordSection(ViewNode parent) {
        this.gameRecordContainer = LayoutSnipper.rect(-1.0F,
                -999.0F,
                parent);

        TextNode textNode = LayoutSnipper.text(-1.0F, 40.0F, "游戏战绩", 15.0F, 0xFFFFFFFF, TextNode.Align.CENTER_LEFT, this.gameRecordContainer);
        textNode.backgroundColor = 0x0D000000;
        textNode.offsetX = 15.0F;

        // Clicking the in-use text calls changeDefaultRole, which does nothing unless the role
        // belongs to the viewer.
        inUseText = LayoutSnipper.text(-999.0F, -999.0F, "使用中", 12.0F, 0xFFCEA975, TextNode.Align.TOP_LEFT, this.gameRecordContainer);
        inUseText.onClickListener = new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode viewNode, Object data) {
                changeDefaultRole();
            }
        };
        LayoutSetter.setAbsoluteAlign(inUseText, Gravity.CENTER_RIGHT);
        inUseText.setPosition(YogaEdge.RIGHT, 10.0F);
        // Starts hidden. bindRoleInfo shows it only for the viewer's own role.
        shareButtonNode = LayoutSnipper.image(-999.0F,
                -1.0F,
                VitualDom.getDrawable(R.drawable.wode_button_fenxiang),
                Gravity.CENTER,
                this.gameRecordContainer);
        LayoutSetter.setPadding(shareButtonNode,
                16.0F,
                0.0F,
                16.0F,
                0.0F);
        LayoutSetter.setVisible(shareButtonNode, false);
        LayoutSetter.setAbsoluteAlign(shareButtonNode, Gravity.CENTER_RIGHT);

        // Reports the share click with a "from" value of 2 on the personal page and 1 elsewhere,
        // then opens the share dialog with no guide after it.
        shareButtonNode.onClickListener = new ViewNode.OnClickListener() {
            @Override
            public void onClick(ViewNode viewNode, Object data) {

                // The anonymous Properties subclass fills its values in an initializer block.
                MtaReporter.trackCustomEvent("zhanji_share_click", new Properties() {
                    {
                        if (fromPersonalPage) {
                            put("from", 2);
                        } else {
                            put("from", 1);
                        }
                    }
                });
                showShareDialog(false);
            }
        };


        // Online Status

        ViewNode onlineStatusContainer = LayoutSnipper.rect(-1.0F, -1.0F, this.gameRecordContainer);
        // Dot and text are centered vertically in one row.
        onlineStatusContainer.setAlignItems(YogaAlign.CENTER);
        onlineStatusContainer.setFlexDirection(YogaFlexDirection.ROW);
        // RTL direction lays the children out from the right, so the dot, added first, sits
        // rightmost with the text to its left.
        onlineStatusContainer.setDirection(YogaDirection.RTL);

        LayoutSetter.setAbsoluteAlign(onlineStatusContainer, Gravity.CENTER_RIGHT);


        // A 4 by 4 node whose corner radius of 4 makes it a dot. updateOnlineStatus sets its
        // color.
        onlineStatusDot = LayoutSnipper.rect(4.0F, 4.0F, onlineStatusContainer);
        onlineStatusDot.backgroundCorner = 4.0F;
        onlineStatusDot.setMargin(YogaEdge.RIGHT, 15.0F);
        LayoutSetter.setVisible(onlineStatusDot, false);


        // Both nodes start hidden. updateOnlineStatus replaces the text and color before it shows
        // them.
        onlineStatusText = LayoutSnipper.text(-999.0F, -999.0F, "1111", 12.0F, 0xFF000000, TextNode.Align.TOP_LEFT, onlineStatusContainer);
        onlineStatusText.setMargin(YogaEdge.RIGHT, 8.0F);
        LayoutSetter.setVisible(onlineStatusText, false);
    }
}
