/*
 * Shows one player's game role card: name, server, grade, match totals, win rate, best lanes, best
 * heroes, hero honor title, skin count and win or lose streaks, plus a Yoga-rendered header with
 * online status, an in-use label and a share icon. bindUser or bindOpenId sets userId, area,
 * partition and openId. loadGameRoleInfo then shows whatever model the repository returns at once,
 * and shows it again after the server answers; loadHeroData does the same for heroes and honor.
 * Those four fields are shared by every loader, click handler and the user-info observer. Role
 * switches overwrite area and partition before reloading.
 */
package com.tencent.cymini.social.module.personal.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.tencent.cymini.R;
import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.ObserverConstraint;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.database.battle.GameRoleHeroHonorModel;
import com.tencent.cymini.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.cymini.social.core.database.battle.GameRoleInfoModel;
import com.tencent.cymini.social.core.global.CDNConstant;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.game.gameroleinfo.ChangeGameRoleRequest;
import com.tencent.cymini.social.core.protocol.request.game.gameroleinfo.GetGameRoleInfoRequest;
import com.tencent.cymini.social.core.protocol.request.game.herolist.GetHeroListRequest;
import com.tencent.cymini.social.core.protocol.request.util.ProfileProtocolUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.tools.Utils;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.core.widget.TabView;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.ListEmptyView;
import com.tencent.cymini.social.module.config.ConfigUtil;
import com.tencent.cymini.social.module.config.LocationConfigUtil;
import com.tencent.cymini.social.module.config.ShareConfigUtil;
import com.tencent.cymini.social.module.personal.PersonalFragment;
import com.tencent.cymini.social.module.personal.share.HistoryShareDialog;
import com.tencent.cymini.social.module.personal.share.SharePopup;
import com.tencent.cymini.social.module.record.CombatRecordFragment3;
import com.tencent.cymini.social.module.record.view.GradeStarView;
import com.tencent.cymini.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.cymini.social.module.self.heroskincombatgains.api.HeroListFragment;
import com.tencent.cymini.social.module.self.heroskincombatgains.api.HeroSkinFragment;
import com.tencent.cymini.social.module.user.AccountManager;
import com.tencent.cymini.social.module.user.UserInfoManager;
import com.tencent.cymini.ui.SafeLottieAnimationView;
import com.tencent.cymini.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.FontUtils;

import solromex.GameRoleInfoOuterClass;
import solromex.Profile;
import solromex.SmobaConf;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

/**
 * Built only through the two-argument constructor, so pageType is fixed for the view's life.
 * personalPage adds the Yoga header nodes and hides the skin count. smobaOverviewPage shrinks the
 * combat box, hides the change-role row and makes the combat box inert.
 */
public class SmobaPersonalRoleInfoView extends RelativeLayout implements RoleChangeHost {

    /**
     * Shown and hidden together with roleContainerNode by loadGameRoleInfo. showShareTip reads its
     * window position to place the share tip.
     */
    @Bind(R.id.role_container)
    View roleContainerOld;
    @Bind(R.id.combat_container)
    RelativeLayout combatContainer;
    @Bind(R.id.change_role_container)
    LinearLayout changeRoleContainer;
    @Bind(R.id.combat_num_container)
    LinearLayout combatNumContainer;
    /**
     * Empty-state view that replaces the role card when area and partition are both zero.
     */
    @Bind(R.id.no_role_text)
    ListEmptyView noRoleTextView;

    // role info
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


    // combat data
    @Bind(R.id.total_num)
    TextView totalNumTextView;
    @Bind(R.id.win_rate)
    TextView winRateTextView;
    @Bind(R.id.mvp_num)
    TextView mvpNumTextView;
    @Bind(R.id.max_grade_container)
    View maxGradeContainer;
    @Bind(R.id.max_grade_text)
    TextView maxGradeTextView;
    @Bind(R.id.max_grade_image)
    ImageView maxGradeImageView;

    // hero honor, best position and best hero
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
    @Bind(R.id.skin_count_container)
    View skinCountContainer;
    @Bind(R.id.skin_count_text)
    TextView skinCountTextView;
    /**
     * Shown only on the signed-in user's own data, and only when the current area and partition
     * pair is in their match-privacy list.
     */
    @Bind(R.id.match_visible)
    ImageView matchVisible;

    @Bind(R.id.filter_area)
    View filterArea;
    @Bind(R.id.list_tab)
    TabView listTab;

    // combo win
    @Bind(R.id.combo_flag_image)
    ImageView comboFlagImageView;
    @Bind(R.id.combo_text_container)
    ViewGroup comboWinTextContainer;
    @Bind(R.id.combo_win_count_text)
    TextView comboWinCountTextView;
    @Bind(R.id.combo_win_desc_text)
    TextView comboWinDescTextView;
    @Bind(R.id.self_combo_win_lose_anim)
    SafeLottieAnimationView selfComboWinLoseAnim;

    /**
     * Decides which layout tweaks, tracking names, header nodes and target fragments apply. Set
     * once in the constructor.
     */
    private RecentMatchPanel.PageType pageType = null;
    private RoleChangeListener roleChangeListener;
    /**
     * True while the second tab is selected; updateComboWin hides every streak view in that state.
     */
    private boolean showRecentRank = false;
    /**
     * Last model passed to updateRoleInfo, possibly null. The share dialog, streak views, privacy
     * checks and resumeComboAnim all read it.
     */
    GameRoleInfoModel gameRoleInfoModel;
    private View containerView;
    private long userId;
    private String openId;
    /**
     * area and partition identify the role shown now. Zero for both means the account has no role
     * to show.
     */
    private int area;
    private int partition;
    /**
     * Partition of the user's default role as last seen in user info. A zero value makes the next
     * observer update reload the role.
     */
    private int cachedPartition;
    /**
     * Size of the user-info role list for 101 at the last load. A different size in an observer
     * update triggers a reload.
     */
    private int roleCount;
    List<GameRoleHeroInfoModel> bestHeroList;
    HistoryShareDialog shareDialog;
    SharePopup shareGuideDialog;

    /**
     * Tracks window attachment. It gates the network toast, the share-tip follow-up and resuming
     * the streak animation.
     */
    private boolean attached = false;
    /**
     * Both tip flags become true together only for the signed-in user on the personal page, and
     * only while the stored guide flag is false. showShareTip clears each flag once its popup is
     * placed.
     */
    public boolean needShowComboTip = false;
    public boolean needShowShareTip = false;

    public SmobaPersonalRoleInfoView(Context context, RecentMatchPanel.PageType pageType) {
        // pageType must be set before initView, because initView and the Yoga node setup branch on
        // it.
        super(context);
        this.pageType = pageType;
        initView();
    }

    /**
     * The header is drawn by a Yoga tree rather than XML views. The text, icon and dot nodes exist
     * only on the personal page, so on other pages they stay null and each use checks for that.
     */
    YogaLayout yogaLayout;
    ViewNode roleContainerNode;
    TextNode onlineStatusTextNode;
    TextNode inUseTextNode;
    ImageNode shareIconNode;
    ViewNode onlineStatusDotNode;
    ViewNode gameInfoNode;

    /**
     * Inflates the layout, binds fields with this view as both target and source, adjusts the
     * combat box for the overview page, sets up the two tabs and then builds the Yoga tree.
     * containerView must be found before initYogaLayout, which inserts into it.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_smoba_role_info, this);
        containerView = findViewById(R.id.container);
        ButterKnife.bind(this, this);
        if (pageType == RecentMatchPanel.PageType.smobaOverviewPage) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) combatContainer.getLayoutParams();
            // Converts 96 dp to pixels with the screen density; at density 3 the combat box
            // becomes 288 px tall.
            layoutParams.height = (int) (VitualDom.getDensity() * 96f);
            combatContainer.setLayoutParams(layoutParams);

            changeRoleContainer.setVisibility(View.GONE);
            arrowImageView.setVisibility(View.INVISIBLE);
        }

        // Starts on index 0. Tapping index 0 goes to the overall view and any other index to the
        // recent ranked view; both switch methods ignore a tap on the tab already active.
        listTab.refreshTabViewWithoutViewPager(new ArrayList<String>() {
            {
                add("全部");
                add("排位");
            }
        }, 0, new TabView.OnTabViewItemClickListener() {
            @Override
            public void onClick(int curIndex, View curView) {
                if (curIndex == 0) {
                    switchToOverallTab();
                } else {
                    switchToRecentTab();
                }
            }
        });

        initYogaLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        attached = true;
        if (userId > 0) {
            DatabaseHelper.getAllUserInfoDao().registerObserver(allUserInfoObserver, ObserverConstraint.create()
                    .addEqual("uid", userId));
        }

        // attached is set first because resumeComboAnim refuses to play while it is false.
        resumeComboAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Mirrors the attach step: the observer is removed under the same userId condition, and
        // the looping animation stops.
        attached = false;
        if (userId > 0) {
            DatabaseHelper.getAllUserInfoDao().unregisterObserver(allUserInfoObserver);
        }

        pauseComboAnim();
    }

    public void setOnRoleChangeListener(RoleChangeListener roleChangeListener) {
        this.roleChangeListener = roleChangeListener;
    }

    /**
     * Stores the user, fills zero or negative area and partition from the local user info, records
     * the baselines the observer compares against, and starts loading. When no local user info
     * exists, nothing loads and only the change arrow is hidden.
     */
    public void bindUser(long userId, int area, int partition) {
        this.userId = userId;
        // Tips are offered only on the signed-in user's own personal page, and only until the
        // guide has been marked shown in user preferences.
        if (AccountManager.getInstance().getUserId2() == userId && pageType == RecentMatchPanel.PageType.personalPage ) {
            needShowComboTip = !SharePreferenceManager.getInstance().getUserSP().getBoolean("has_show_share_guide_personal", false);
            needShowShareTip = needShowComboTip;
        }
        AllUserInfoModel infoModel = UserInfoManager.getLocalUserInfo(userId);
        if (infoModel != null) {
            // For example, bindUser(uid, 0, 0) with gamePlatform 2 and gamePartition 9 loads area
            // 2, partition 9, whereas bindUser(uid, 3, 4) keeps 3 and 4.
            this.area = area <= 0 ? infoModel.gamePlatform : area;
            this.partition = partition <= 0 ? infoModel.gamePartition : partition;
            this.cachedPartition = infoModel.gamePartition;
            this.openId = infoModel.getSmobaOpenId();
            // This count becomes the baseline for the observer's reload check.
            this.roleCount = infoModel.getGameRoleAbsInfoList(101).size();
            loadGameRoleInfo(userId, this.area, this.partition, infoModel.getSmobaOpenId());
            updateOnlineStatus(infoModel.onlineStatus, infoModel.onlineStatusTimestamp);
            updateMatchVisible(infoModel);
        }

        updateRoleState(infoModel);
    }

    /**
     * Used when only an open id is known. userId is left unchanged, so at its default of zero no
     * observer is registered, online status is skipped and the change-role tap returns early.
     */
    public void bindOpenId(String openId, int area, int partition) {
        this.openId = openId;
        this.area = area;
        this.partition = partition;
        this.cachedPartition = partition;

        updateRoleState(null);
        loadGameRoleInfo(userId, area, partition, openId);
    }

    /**
     * Repeats the load with the current fields, so it picks up any role switch made since the
     * bind.
     */
    public void reload() {
        loadGameRoleInfo(userId, area, partition, openId);
    }

    /**
     * Shows the change arrow only when the user has more than one role for 101; a null model hides
     * it. Fills area and partition from the default role when both are still zero, then re-renders
     * the Yoga tree.
     */
    private void updateRoleState(AllUserInfoModel infoModel) {
        if (infoModel != null && infoModel.getGameRoleAbsInfoList(101).size() > 1) {
            roleChangeArrowView.setVisibility(View.VISIBLE);
        } else {
            roleChangeArrowView.setVisibility(View.GONE);
        }


        if (userId > 0 && infoModel != null) {
            if (area == 0 && partition == 0) {
                area = infoModel.gamePlatform;
                partition = infoModel.gamePartition;
            }

            if (infoModel.gangUpAmount != 0) {
                if (pageType == RecentMatchPanel.PageType.smobaOverviewPage) {
                }
            }
        }

        // 重新布局
        yogaLayout.render(yogaLayout.getRoot());
    }

    /**
     * The area, partition and openId arguments are captured by the callbacks below, so that stale
     * answers can be told apart from the current role. Hero data is requested at the same time and
     * is not ordered after the role info.
     */
    private void loadGameRoleInfo(final long uid, final int area, final int partition, final String openId) {
        // With no role, the card is swapped for the empty state, the tabs are hidden and both tip
        // flags are cleared, so showShareTip has nothing to show. Hero data is not requested.
        if (area == 0 && partition == 0) {
            LayoutSetter.setVisible(roleContainerNode, false);
            roleContainerOld.setVisibility(GONE);
            noRoleTextView.setIcon(R.drawable.tongyong_queshengtu_duizhanlei);
            noRoleTextView.setSmallText("此账号暂无游戏信息");
            noRoleTextView.setVisibility(VISIBLE);

            filterArea.setVisibility(View.GONE);
            needShowComboTip = false;
            needShowShareTip = false;
            return;
        }

        LayoutSetter.setVisible(roleContainerNode, true);
        roleContainerOld.setVisibility(VISIBLE);
        noRoleTextView.setVisibility(GONE);

        // The load runs as a posted task, so the first updateRoleInfo happens on a later turn of
        // the UI thread rather than inside the bind call.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                // The repository returns a model at once (shown below) and calls the listener when
                // the server request finishes.
                GameRoleInfoModel gameRoleInfoModel = GameRoleDataRepository.loadGameRoleInfo(uid, area, partition, openId, new IResultListener<GetGameRoleInfoRequest.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetGameRoleInfoRequest.ResponseInfo response) {
                        loadResponse(response);
                    }

                    public void loadResponse(GetGameRoleInfoRequest.ResponseInfo response) {
                        // The re-query runs through ThreadPool.post, and the result is posted back
                        // with postUI before any view is touched.
                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                GameRoleInfoModel loadedGameRoleInfoModel = GameRoleDataRepository.queryGameRoleInfo(uid, area, partition, openId);
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Drops results for a role that is no longer current. For
                                        // example, a load for partition 5 finishing after the user
                                        // has switched to partition 7 is ignored.
                                        if (area != SmobaPersonalRoleInfoView.this.area || partition != SmobaPersonalRoleInfoView.this.partition) {
                                            return;
                                        }
                                        updateRoleInfo(loadedGameRoleInfoModel);
                                        if (loadedGameRoleInfoModel != null && roleChangeListener != null) {
                                            roleChangeListener.onGameRoleLoaded(loadedGameRoleInfoModel, false, loadedGameRoleInfoModel.has_more);
                                        }
                                    }
                                });
                            }
                        });
                    }

                    @Override
                    public void onError(int errorCode, String errMsg) {
                        // Only error code -8000 gets a toast, and only while the view is attached;
                        // other errors keep whatever is already shown.
                        if (errorCode == -8000) {
                            if (attached) {
                                CustomToastView.showToastView("网络已断开，请检查网络");
                            }
                        }
                    }
                });

                // Shows the repository's immediate model, which may be null. The listener call's
                // second argument is true here and false on the server path.
                updateRoleInfo(gameRoleInfoModel);
                if (gameRoleInfoModel != null && roleChangeListener != null) {
                    roleChangeListener.onGameRoleLoaded(gameRoleInfoModel, true, gameRoleInfoModel.has_more);
                }
            }
        });

        loadHeroData(uid, area, partition, openId);
    }

    /**
     * Shows the hero list and honor that the repository and database return now, then shows them
     * again from the database when the hero-list request succeeds. A failed request is only
     * logged.
     */
    private void loadHeroData(final long uid, final int area, final int partition, final String openId) {
        //        英雄红名信息
        GameRoleHeroHonorModel heroHonorModel = DatabaseHelper.getHeroHonorDao().query(uid, partition, area, openId);
        List<GameRoleHeroInfoModel> list = GameRoleDataRepository.queryGameRoleHeroList(uid, area, partition, openId, new IResultListener<GetHeroListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetHeroListRequest.ResponseInfo response) {
                loadResponse(response);
            }

            public void loadResponse(GetHeroListRequest.ResponseInfo response) {
                // After the server answers, the top three heroes by score are read back from the
                // database.
                List<GameRoleHeroInfoModel> list = DatabaseHelper.getGameRoleHeroInfoDao().queryByHighScore(uid, openId, area, partition, 3);
                updateBestHeroes(list);

                //        英雄红名信息
                GameRoleHeroHonorModel heroHonorModel = DatabaseHelper.getHeroHonorDao().query(uid, partition, area, openId);
                updateHeroHonor(heroHonorModel);
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                Logger.e("SmobaPersonal", "loadHeroList error " + errorCode + " msg " + errMsg);
            }
        });

        if (list != null) {
            // Walks backwards so that removing an entry does not shift the indices still to be
            // visited; heroes with a fightScore of zero or less are dropped.
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).fightScore <= 0) {
                    list.remove(i);
                }
            }
        }
        updateBestHeroes(list);

        //        英雄红名信息
        if (heroHonorModel != null) {
            // A missing honor row leaves the honor line as it was here; the server callback passes
            // null on, which hides the line.
            updateHeroHonor(heroHonorModel);
        }
    }


    /**
     * Shows the honor line only when the model exists, the title is not hidden, the location type
     * is positive, hero config exists, an area name resolves and an icon was chosen. Every other
     * path hides the line.
     */
    private void updateHeroHonor(GameRoleHeroHonorModel model) {
        //        英雄红名信息
        if (model != null) {
            if (model.is_hide_honor_title == 0) {
                if (model.show_title_location_type > 0 && model.show_title_location_type != 0) {
                    int iconRes = 0;
                    String areaStr = "";
                    String rankStr = "";
                    int maskAdCode = model.show_title_ad_code;
                    int type = model.show_title_location_type;

                    // the location type picks the icon and how much of the area code is shown
                    int round = 10000;
                    // The type picks the icon and how the area code is masked and prefixed. For
                    // example, with code 440305: type 1 keeps the code and adds the name of 440300
                    // in front; type 2 masks to 440300 and adds 440000 in front; type 3 masks to
                    // 440000 with no prefix; type 4 uses fixed strings and skips the lookup.
                    switch (type) {
                        case 4: {
                            iconRes = R.drawable.icon_guofu;
                            areaStr = "国服";
                            rankStr = "最强";
                            round = 0;
                            break;
                        }
                        case 3: {
                            iconRes = R.drawable.icon_jin;
                            // Integer division truncates the last four digits, so 440305 becomes
                            // 440000.
                            maskAdCode = maskAdCode / 10000 * 10000;
                            round = 0;
                            break;
                        }
                        case 2: {
                            // Truncates the last two digits, so 440305 becomes 440300; the default
                            // round of 10000 then adds 440000 as the prefix.
                            maskAdCode = maskAdCode / 100 * 100;
                            iconRes = R.drawable.icon_yin;
                            break;
                        }
                        case 1: {
                            iconRes = R.drawable.icon_tong;
                            round = 100;
                            break;
                        }
                        // Other types leave iconRes at zero, so the check below always hides the
                        // line for them.
                        default:
                            round = 0;
                            break;
                    }
                    // The area name is looked up only when the switch did not set fixed text,
                    // which only type 4 does.
                    if(TextUtils.isEmpty(areaStr)){
                        areaStr = LocationConfigUtil.getAreaNameByCode(maskAdCode, true);

                        if(round > 0){
                            // The prefix is added only when its own lookup returns a name, so a
                            // code without a parent name shows just the masked area.
                            String areaStr2 = LocationConfigUtil.getAreaNameByCode(maskAdCode / round * round, true);
                            if(!TextUtils.isEmpty(areaStr2)){
                                areaStr = areaStr2 + areaStr;
                            }
                        }
                    }

                    if(TextUtils.isEmpty(rankStr)){
                        // The rank text is built from show_title_rank by Utils.numToText, except
                        // for type 4, which keeps its fixed rank text.
                        rankStr = "第" + Utils.numToText(model.show_title_rank);
                    }

                    SmobaConf.SmobaHeroInfoConf heroInfoConf = ConfigUtil.getHeroInfoConf(model.show_title_hero_id);
                    if (heroInfoConf != null && !TextUtils.isEmpty(areaStr) && iconRes > 0) {
                        honorContainer.setVisibility(View.VISIBLE);
                        Logger.e("HeroHonor", "areaStr:" + areaStr + " heroName:" + heroInfoConf.getHeroName() + " rank:" + model.show_title_rank);
                        honorTitleImageView.setImageResource(iconRes);
                        honorRankTextView.setText(String.valueOf(model.show_title_rank));
                        // Joins area, rank text and hero name with no separators.
                        String honorTitle = String.format("%s%s%s", areaStr, rankStr, heroInfoConf.getHeroName());
                        honorTitleTextView.setText(honorTitle);
                    } else {
                        Logger.e("HeroHonor", "data error,something wrong , areaStr:" + areaStr + " heroId:" + model.show_title_hero_id + " rank:" + model.show_title_rank);
                        honorContainer.setVisibility(GONE);
                    }
                } else {
                    honorContainer.setVisibility(GONE);
                }
            } else {
                honorContainer.setVisibility(GONE);
            }
        } else {
            honorContainer.setVisibility(GONE);
        }
    }

    /**
     * Only the signed-in user's own model can mark the role as hidden; for anyone else, or for
     * null, the badge is hidden.
     */
    private void updateMatchVisible(final AllUserInfoModel model) {
        int matchHidden = 0;
        if (model != null && model.uid == AccountManager.getInstance().getUserId2()) {
            List<Profile.MatchHiddenRole> matchHiddenRoles = model.getAppGameMatchPrivacy(101);
            if (matchHiddenRoles != null && matchHiddenRoles.size() > 0) {
                for (int i = 0; i < matchHiddenRoles.size(); i++) {
                    Profile.MatchHiddenRole role = matchHiddenRoles.get(i);
                    // Compares each entry with the current area and partition. Several matching
                    // entries give the same result as one.
                    if (role.getArea() == area && role.getPartition() == partition) {
                        matchHidden = 1;
                    }
                }
            }
        }

        // Null-checked so that it does nothing after unbind has cleared the field.
        if (this.matchVisible != null) {
            if (matchHidden != 0) {
                this.matchVisible.setVisibility(VISIBLE);
            } else {
                this.matchVisible.setVisibility(GONE);
            }
        }
    }


    /**
     * Shows presence only for other users. It returns early for self, for a missing user and on
     * pages without the header nodes.
     */
    private void updateOnlineStatus(int onlineStatus, long onlineStatusTimestamp) {
        if (userId <= 0 || userId == AccountManager.getInstance().getUserId2()) {
            return;
        }

        if (onlineStatusTextNode == null) {
            return;
        }

        // A status older than 10 minutes (600000 ms) is treated as offline. For example, a
        // timestamp 11 minutes old hides the row even with status 2, and statuses 0 and 1 hide it
        // at any age.
        if (System.currentTimeMillis() - onlineStatusTimestamp > 10 * 60 * 1000L ||
                onlineStatus == 1 || onlineStatus == 0) {
            onlineStatusTextNode.text = "";
            LayoutSetter.setVisible(onlineStatusTextNode, false);
            LayoutSetter.setVisible(onlineStatusDotNode, false);
        } else if (onlineStatus == 2 || onlineStatus == 5) {
            onlineStatusTextNode.text = "在线";
            onlineStatusTextNode.textColor = ResUtils.getColor(R.color.online_status_online_color);
            LayoutSetter.setVisible(onlineStatusTextNode, true);
            LayoutSetter.setVisible(onlineStatusDotNode, true);
            onlineStatusDotNode.backgroundColor = ResUtils.getColor(R.color.online_status_online_color);
        } else if (onlineStatus == 3) {
            onlineStatusTextNode.text = "王者在线";
            onlineStatusTextNode.textColor = ResUtils.getColor(R.color.online_status_online_color);
            LayoutSetter.setVisible(onlineStatusTextNode, true);
            LayoutSetter.setVisible(onlineStatusDotNode, true);
            onlineStatusDotNode.backgroundColor = ResUtils.getColor(R.color.online_status_online_color);
        } else if (onlineStatus == 4) {
            onlineStatusTextNode.text = "游戏中";
            onlineStatusTextNode.textColor = ResUtils.getColor(R.color.online_status_gaming_color);
            LayoutSetter.setVisible(onlineStatusTextNode, true);
            LayoutSetter.setVisible(onlineStatusDotNode, true);
            onlineStatusDotNode.backgroundColor = ResUtils.getColor(R.color.online_status_gaming_color);
        }

        yogaLayout.render(yogaLayout.getRoot());
    }

    /**
     * Stores the model, then fills every role field from it, or hides the streak text when it is
     * null, and re-renders the Yoga tree at the end.
     */
    private void updateRoleInfo(GameRoleInfoModel gameRoleInfoModel) {
        this.gameRoleInfoModel = gameRoleInfoModel;
        if (gameRoleInfoModel != null) {
            roleNameTextView.setText(gameRoleInfoModel.charac_name);
            rolePartitionTextView.setText(ConfigUtil.getServerName(gameRoleInfoModel.area, gameRoleInfoModel.partition));
            // A grade level of 0 is shown as level 1, and ranking_star is passed through
            // unchanged.
            gradeStarView.setGrade(gameRoleInfoModel.grade_level == 0 ? 1 : gameRoleInfoModel.grade_level, gameRoleInfoModel.ranking_star);

            // 胜率
            int total = gameRoleInfoModel.win_num + gameRoleInfoModel.lose_num;
            float winRate;
            // Gives a fraction, or -1 when no matches are recorded, so that zero matches can be
            // told apart from a real 0% rate.
            if (total > 0) {
                winRate = (float) gameRoleInfoModel.win_num / total;
            } else {
                winRate = -1;
            }

            FontUtils.setText(getContext(), totalNumTextView, String.valueOf(total));

            // "#.#%" keeps at most one decimal: 2 wins of 3 gives 66.7%, 7 of 10 gives 70%, and no
            // matches shows a dash.
            String winRateStr = winRate >= 0 ? new DecimalFormat("#.#%").format(winRate) : "-";
            FontUtils.setText(getContext(), winRateTextView, winRateStr);

            // The MVP figure shown is mvp and lose_soul added together.
            FontUtils.setText(getContext(), mvpNumTextView, String.valueOf(gameRoleInfoModel.mvp + gameRoleInfoModel.lose_soul));

            // The max grade is hidden when there are no matches or the grade is 0. The grade image
            // below is still requested in both cases.
            if (total == 0 || gameRoleInfoModel.max_grade_of_rank == 0) {
                maxGradeContainer.setVisibility(GONE);
            } else {
                String maxGradeName = ConfigUtil.getLadderGradeName(gameRoleInfoModel.max_grade_of_rank, false);
                maxGradeTextView.setText(maxGradeName);
                maxGradeContainer.setVisibility(VISIBLE);
            }

            ImageLoadManager.getInstance().loadImage(maxGradeImageView, CDNConstant.getSmobaGradeImgSmallUrl(gameRoleInfoModel.max_grade_of_rank), 0, 0, null);

            // 最佳位置
            String position = "";
            // Position values of zero or less are skipped. Two valid lanes are joined with the
            // ideographic comma, and one lane is shown alone.
            if (gameRoleInfoModel.first_position > 0) {
                position = ConfigUtil.getLaneName(gameRoleInfoModel.first_position);
            }
            if (gameRoleInfoModel.second_position > 0) {
                position += (TextUtils.isEmpty(position) ? "" : "、") + ConfigUtil.getLaneName(gameRoleInfoModel.second_position);
            }

            if (TextUtils.isEmpty(position)) {
                bestPositionContainer.setVisibility(View.GONE);
            } else {
                bestPositionContainer.setVisibility(View.VISIBLE);
                bestPositionTextView.setText(position);
            }

            // The skin count is shown on every page type except personalPage, as owned skins over
            // the configured total.
            if (pageType == RecentMatchPanel.PageType.personalPage) {
                skinCountContainer.setVisibility(View.GONE);
            } else {
                skinCountContainer.setVisibility(View.VISIBLE);
                skinCountTextView.setText(gameRoleInfoModel.skin_count + "/" + ConfigUtil.getHeroSkinCount());
            }

            if (inUseTextNode != null) {
                LayoutSetter.setVisible(inUseTextNode, false);
            }

            if (shareIconNode != null) {
                // The share icon shows only on the signed-in user's own data.
                if (userId != AccountManager.getInstance().getUserId2()) {
                    LayoutSetter.setVisible(shareIconNode, false);
                } else {
                    LayoutSetter.setVisible(shareIconNode, true);
                }
            }

            // A privacy-hidden role never shows streaks; otherwise updateComboWin decides what to
            // show.
            if (isPrivacyHidden(gameRoleInfoModel)) {
                comboFlagImageView.setVisibility(View.GONE);
                comboWinTextContainer.setVisibility(View.GONE);
                selfComboWinLoseAnim.setVisibility(View.GONE);
            } else {
                updateComboWin();
            }
        } else {
            // INVISIBLE rather than GONE keeps the streak text's space in the layout while there
            // is no model.
            if (inUseTextNode != null) {
                inUseTextNode.text = null;
            }
            comboWinTextContainer.setVisibility(INVISIBLE);
        }

        yogaLayout.render(yogaLayout.getRoot());
    }

    /**
     * Shows nothing in the recent tab, without a model, or for a privacy-hidden role. Otherwise a
     * win streak that reaches its configured minimum is checked before a losing streak, so a win
     * streak is shown when both qualify.
     */
    private void updateComboWin() {
        if (!showRecentRank && gameRoleInfoModel != null && !isPrivacyHidden(gameRoleInfoModel)) {
            if (gameRoleInfoModel.comboWinCount >= ShareConfigUtil.getConsecutiveMinParam(true)) {
                // Other users get a static flag image. The signed-in user gets the looping
                // animation, which plays only if resumeComboAnim's conditions hold.
                if (gameRoleInfoModel.uid != AccountManager.getInstance().getUserId2()) {
                    comboFlagImageView.setVisibility(VISIBLE);
                    selfComboWinLoseAnim.setVisibility(View.INVISIBLE);
                    comboFlagImageView.setImageResource(R.drawable.bg_liansheng);
                } else {
                    comboFlagImageView.setVisibility(View.INVISIBLE);
                    selfComboWinLoseAnim.setVisibility(View.VISIBLE);
                    playComboAnim(true);
                    resumeComboAnim();
                }

                comboWinTextContainer.setVisibility(VISIBLE);
                comboWinCountTextView.setText(String.valueOf(gameRoleInfoModel.comboWinCount));
                comboWinDescTextView.setText("连胜");
            } else if (gameRoleInfoModel.comboLoseCount >= ShareConfigUtil.getConsecutiveMinParam(false)) {
                if (gameRoleInfoModel.uid != AccountManager.getInstance().getUserId2()) {
                    comboFlagImageView.setVisibility(VISIBLE);
                    comboFlagImageView.setImageResource(R.drawable.bg_lianbai);
                } else {
                    comboFlagImageView.setVisibility(View.INVISIBLE);
                    selfComboWinLoseAnim.setVisibility(View.VISIBLE);
                    playComboAnim(false);
                    resumeComboAnim();
                }

                comboWinTextContainer.setVisibility(VISIBLE);
                comboWinCountTextView.setText(String.valueOf(gameRoleInfoModel.comboLoseCount));
                comboWinDescTextView.setText("连败");
            } else {
                // Below both minimums, every streak view is hidden.
                comboWinTextContainer.setVisibility(GONE);
                comboFlagImageView.setVisibility(View.GONE);
                selfComboWinLoseAnim.setVisibility(View.GONE);
            }
        } else {
            comboWinTextContainer.setVisibility(GONE);
            comboFlagImageView.setVisibility(View.GONE);
            selfComboWinLoseAnim.setVisibility(View.GONE);
        }
    }

    /**
     * Loads either the win or the lose loop and makes it repeat forever from the start. Tapping it
     * opens the horizontal share dialog without the follow-up tip.
     */
    private void playComboAnim(boolean isWin) {
        selfComboWinLoseAnim.setRepeatCount(ValueAnimator.INFINITE);
        selfComboWinLoseAnim.setRepeatMode(ValueAnimator.RESTART);
        if (isWin) {
            selfComboWinLoseAnim.setAnimation("lottie/combo_win/EffectAnima_Winning_loop.json");
            selfComboWinLoseAnim.setImageAssetsFolder("lottie/combo_win/images");
        } else {
            selfComboWinLoseAnim.setAnimation("lottie/combo_lose/EffectAnima_Losing_loop.json");
            selfComboWinLoseAnim.setImageAssetsFolder("lottie/combo_lose/images");
        }

        selfComboWinLoseAnim.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareDialogWithTip(false, true);
                MtaReporter.trackCustomEvent("lianshengbai_share_click");
            }
        });
    }


    /**
     * Plays only for the signed-in user's own model, while the animation is visible, the view is
     * attached and scrollStatus is 0. Callers may therefore invoke it freely.
     */
    public void resumeComboAnim() {
        if (gameRoleInfoModel != null && gameRoleInfoModel.uid == AccountManager.getInstance().getUserId2() && selfComboWinLoseAnim.getVisibility() == View.VISIBLE && attached && scrollStatus == 0) {
            selfComboWinLoseAnim.playAnimation();
        }
    }

    /**
     * A non-zero value only blocks resumeComboAnim; it does not pause an animation that is already
     * running.
     */
    private int scrollStatus = 0;

    public void setScrollStatus(int status) {
        this.scrollStatus = status;
    }

    /**
     * Does nothing when the field is null, for example after unbind.
     */
    public void pauseComboAnim() {
        if (selfComboWinLoseAnim != null) {
            selfComboWinLoseAnim.pauseAnimation();
        }
    }

    boolean visible = false;

    /**
     * Hiding pauses the animation and closes an open share guide popup; showing tries to resume
     * the animation.
     */
    public void setVisiableStatus(boolean visiableStatus) {
        this.visible = visiableStatus;
        if (!visiableStatus) {
            pauseComboAnim();
            if (shareGuideDialog != null && shareGuideDialog.isShowing()) {
                shareGuideDialog.dismiss();
            }
        } else {
            resumeComboAnim();
        }
    }


    /**
     * On the personal page an empty or null list hides the block. On other pages the block stays
     * visible and an empty list just hides all three images.
     */
    private void updateBestHeroes(List<GameRoleHeroInfoModel> list) {
        if (pageType == RecentMatchPanel.PageType.personalPage && (list == null || list.size() == 0)) {
            bestHeroContainer.setVisibility(View.GONE);
            bestHeroList = null;
            return;
        }

        // The list passed in is sorted in place and kept as bestHeroList.
        bestHeroList = list == null ? new ArrayList<>() : list;
        bestHeroContainer.setVisibility(View.VISIBLE);

        // Sorts ascending by fightScore, and the loop below reads from the end, so the highest
        // score lands in bestHeroImageView1. Ties compare as equal.
        Collections.sort(bestHeroList, new Comparator<GameRoleHeroInfoModel>() {
            @Override
            public int compare(GameRoleHeroInfoModel o1, GameRoleHeroInfoModel o2) {
                return compareByFightScore(o1, o2);
            }

            // Orders by fightScore only. Collections.sort is stable, so heroes with equal scores
            // keep the order they arrived in.
            private int compareByFightScore(GameRoleHeroInfoModel o1, GameRoleHeroInfoModel o2) {
                if (o1.fightScore > o2.fightScore) {
                    return 1;
                } else if (o1.fightScore < o2.fightScore) {
                    return -1;
                } else if (o1 == o2) {
                    return 0;
                }
                return 0;
            }
        });

        List<ImageView> bestHeroViews = new ArrayList<ImageView>() {
            {
                add(bestHeroImageView1);
                add(bestHeroImageView2);
                add(bestHeroImageView3);
            }
        };

        // Fills from bestHeroImageView3 backwards, taking heroes from the end of the ascending
        // list. With two heroes, image 3 gets the highest score, image 2 the second, and image 1
        // is hidden; the highest score always lands in image 3.
        for (int i = 0; i < bestHeroViews.size(); i++) {
            ImageView imageView = bestHeroViews.get(bestHeroViews.size() - i - 1);
            if (i >= bestHeroList.size()) {
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                ImageLoadManager.getInstance().loadImage(imageView,
                        CDNConstant.getSmobaHeroUrl(bestHeroList.get(bestHeroList.size() - i - 1).heroId),
                        0, 0, null);
            }
        }
    }


    /**
     * Reacts to user-info changes for userId while attached. It reloads the role when the default
     * partition was unknown or the number of roles changed, and always refreshes the arrow, online
     * status and match badge.
     */
    IDBObserver<AllUserInfoModel> allUserInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> data) {
            // Reads only the first row; the registration's constraint limits rows to this uid.
            AllUserInfoModel userInfoModel = data.get(0);
            // For example, roleCount 1 and a new list of 2 reloads with the default platform and
            // partition, replacing a role picked earlier in the dialog.
            if (cachedPartition == 0 || userInfoModel.getGameRoleAbsInfoList(101).size() != roleCount) {
                area = userInfoModel.gamePlatform;
                partition = userInfoModel.gamePartition;
                cachedPartition = userInfoModel.gamePartition;
                roleCount = userInfoModel.getGameRoleAbsInfoList(101).size();
                openId = userInfoModel.getSmobaOpenId();
                loadGameRoleInfo(userId, area, partition, openId);
            }
            updateRoleState(userInfoModel);
            updateOnlineStatus(userInfoModel.onlineStatus, userInfoModel.onlineStatusTimestamp);
            updateMatchVisible(userInfoModel);
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Always tracks the tap. After that it opens the role dialog only for a positive userId with
     * more than one role in the local user info.
     */
    @OnClick({R.id.role_change_arrow, R.id.role_partition_text})
    void onChangeArrowClick() {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        // personalPage uses the self or other-user name; every other page type uses a single name.
        String trackName = pageType == RecentMatchPanel.PageType.personalPage ? isSelf() ? "myprofile_data_rolechange_click" : "itsprofile_data_rolechange_click" : "me_data_rolechange_click";
        MtaReporter.trackCustomEvent(trackName);

        if (userId <= 0) {
            return;
        }

        AllUserInfoModel infoModel = UserInfoManager.getLocalUserInfo(userId);
        if (infoModel != null && infoModel.getGameRoleAbsInfoList(101).size() > 1) {
            final RoleChangeDialog.Builder builder = new RoleChangeDialog.Builder(getContext());
            // Only the signed-in user gets the change-default option, and the dialog stays open
            // after a pick only on the personal page.
            builder.setUserInfo(infoModel)
                    .setRoleIds(area, partition, infoModel.gamePlatform)
                    .setShowRoleChange(infoModel.uid == AccountManager.getInstance().getUserId2())
                    .setKeepOpen(pageType == RecentMatchPanel.PageType.personalPage)
                    .setRoleChangeListener(new RoleChangeable.RoleChangeCallback<GameRoleInfoOuterClass.GameRoleAbsInfo>() {
                        @Override
                        public void onRoleChanged(GameRoleInfoOuterClass.GameRoleAbsInfo selectedRole) {
                            // The listener hears the new pair before the fields change and the
                            // reload starts. openId is kept, so the reload uses the same account.
                            if (roleChangeListener != null) {
                                roleChangeListener.onPlatformChanged(selectedRole.getArea(), selectedRole.getPartition());
                            }
                            area = selectedRole.getArea();
                            partition = selectedRole.getPartition();
                            loadGameRoleInfo(userId, area, partition, openId);
                        }
                    });
            final RoleChangeDialog dialog = builder.create();

            String trackName1 = isSelf() ? "myprofile_data_rolechange" : "itsprofile_data_rolechange";
            dialog.show();
            MtaReporter.trackBeginPage(trackName1);
        }
    }

    /**
     * Same steps as the dialog callback, plus a refresh of the match badge for the newly selected
     * pair.
     */
    public void onRoleSelected(GameRoleInfoOuterClass.GameRoleAbsInfo roleInfo) {
        if (roleChangeListener != null) {
            roleChangeListener.onPlatformChanged(roleInfo.getArea(), roleInfo.getPartition());
        }
        area = roleInfo.getArea();
        partition = roleInfo.getPartition();
        loadGameRoleInfo(userId, area, partition, openId);
        updateMatchVisible(UserInfoManager.getLocalUserInfo(userId));
    }

    /**
     * Always opens the vertical layout; isGuide only decides whether the tip follows when the
     * dialog closes.
     */
    void showShareDialog(boolean isGuide) {
        showShareDialogWithTip(isGuide, false);
    }

    /**
     * Needs a loaded role model and skips repeated taps. The fragment class depends on pageType.
     * With showTip, closing the dialog runs showShareTip, but only while the view is still
     * attached.
     */
    void showShareDialogWithTip(boolean showTip, boolean horizontal) {
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        if (gameRoleInfoModel != null) {
            Context context = getContext();
            if (context != null) {
                shareDialog = new HistoryShareDialog.Builder(context)
                        .withQuery(userId, partition, area, 0, openId)
                        .withGameRoleInfo(gameRoleInfoModel)
                        .withFragmentClass(pageType == RecentMatchPanel.PageType.personalPage ? PersonalFragment.class : CombatRecordFragment3.class)
                        .withHorizontal(horizontal)
                        .build();
                if (shareDialog != null) {
                    shareDialog.show();
                    if (showTip) {
                        shareDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (!attached) {
                                    return;
                                }
                                showShareTip();
                            }
                        });
                    }
                }
            }
        } else {
            Logger.e("share", "onCombatShare click , gameRoleInfoModel is null");
        }
    }

    /**
     * Places at most one popup carrying the share tip, the streak tip or both, and only when the
     * anchor view lies inside the usable window band. A tip that does not fit keeps its flag, so a
     * later call can try again.
     */
    public void showShareTip() {
        Log.i("showShareTip", "needShowShareTip " + needShowShareTip + " needShowComboTip " + needShowComboTip);
        if (needShowShareTip || needShowComboTip) {
            if (roleContainerOld != null) {
                int[] location = new int[2];

                if (needShowShareTip) {
                    roleContainerOld.getLocationInWindow(location);
                    // The top edge must be below 98 dp and above screen height minus 63 dp. At
                    // density 3 with a height of 640 dp, that means more than 294 px and less than
                    // 1731 px.
                    if (location[1] > VitualDom.getDensity() * 98 && location[1] < VitualDom.getHeightDp() * VitualDom.getDensity() - VitualDom.getDensity() * 63) {
                        shareGuideDialog = new SharePopup(getContext());
                        // The tip sits 2 dp above the role card, with a 20 dp second offset.
                        shareGuideDialog.setShareTipLocation(location[1] - VitualDom.getDensity() * 2, VitualDom.getDensity() * 20);
                        needShowShareTip = false;
                        // The stored flag stops bindUser from offering the tips again for this
                        // user.
                        SharePreferenceManager.getInstance().getUserSP().putBoolean("has_show_share_guide_personal", true);
                    }
                }

                if (comboWinTextContainer != null && needShowComboTip) {
                    comboWinTextContainer.getLocationInWindow(location);
                    // A hidden streak text means there is no streak to point at, so the tip is
                    // dropped for good rather than retried.
                    if (comboWinTextContainer.getVisibility() == GONE) {
                        needShowComboTip = false;
                    } else if (location[1] > VitualDom.getDensity() * 48 && location[1] < VitualDom.getHeightDp() * VitualDom.getDensity() - VitualDom.getDensity() * 63) {
                        // Reuses the popup the share tip created, so both tips end up in one
                        // popup.
                        if (shareGuideDialog == null) {
                            shareGuideDialog = new SharePopup(getContext());
                        }
                        // Placed 48 dp above the streak text, which is also the lower bound of its
                        // accepted band.
                        shareGuideDialog.setComboTipLocation(location[1] - VitualDom.getDensity() * 48);
                        needShowComboTip = false;
                    }
                }

                if (shareGuideDialog != null) {
                    shareGuideDialog.show();
                    shareGuideDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // Clears the reference so that the next call builds a new popup.
                            shareGuideDialog = null;
                        }
                    });
                }
            }
        }
    }

    /**
     * Does anything only for the signed-in user. It requests a change of default role only when
     * local user info is missing or its default partition differs from the one shown; errors are
     * ignored.
     */
    void changeDefaultRole() {
        if (userId != AccountManager.getInstance().getUserId2()) {
            return;
        }
        if (pageType == RecentMatchPanel.PageType.personalPage) {
            String trackName = isSelf() ? "myprofile_data_rolechange_defaultset" : "itsprofile_data_rolechange_defaultset";
            MtaReporter.trackCustomEvent(trackName);
        } else {
            MtaReporter.trackCustomEvent("me_data_data_rolechange_defaultset");
        }
        AllUserInfoModel infoModel = UserInfoManager.getLocalUserInfo(userId);
        if (infoModel == null || infoModel.gamePartition != partition) {

            ProfileProtocolUtil.changeSmobaGameRoleProxy(area, partition, new ProfileProtocolUtil.IChangeRoleListener() {
                @Override
                public void onSuccess(ChangeGameRoleRequest.ResponseInfo response) {
                    handleChangeResult(response);
                }

                public void handleChangeResult(ChangeGameRoleRequest.ResponseInfo response) {
                    CustomToastView.showToastView("账号切换成功");
                }

                @Override
                public void onError(int errorCode, String errMsg) {

                }

                @Override
                public void onRequestStart() {

                }
            });
        }
    }

    /**
     * A no-op unless the recent tab was active. It redraws the streaks and notifies the listener
     * unless the role is privacy-hidden.
     */
    void switchToOverallTab() {
        if (!showRecentRank) {
            return;
        }

        showRecentRank = false;
        updateComboWin();
        if (!isPrivacyHidden(gameRoleInfoModel) && roleChangeListener != null) {
            roleChangeListener.onRoleSwitchDone(false);
        }
    }

    /**
     * A no-op if already active. It tracks the tap, hides the streaks through updateComboWin and
     * notifies the listener unless the role is privacy-hidden.
     */
    void switchToRecentTab() {
        if (showRecentRank) {
            return;
        }
        if (pageType == RecentMatchPanel.PageType.personalPage) {
            String trackName = isSelf() ? "myprofile_data_recent_paiwei_click" : "itsprofile_data_recent_paiwei_click";
            MtaReporter.trackCustomEvent(trackName);
        } else {
            MtaReporter.trackCustomEvent("me_data_recent_paiwei_click");
        }
        showRecentRank = true;
        updateComboWin();
        if (!isPrivacyHidden(gameRoleInfoModel) && roleChangeListener != null) {
            roleChangeListener.onRoleSwitchDone(true);
        }
    }

    /**
     * Does nothing on the overview page. Elsewhere it opens the full combat record for the current
     * role.
     */
    @OnClick(R.id.combat_container)
    void onCombatContainerClick() {
        if (pageType == RecentMatchPanel.PageType.smobaOverviewPage) {
            return;
        }

        if (pageType == RecentMatchPanel.PageType.personalPage) {
            String trackName = isSelf() ? "myprofile_data_more_click" : "itsprofile_data_more_click";
            MtaReporter.trackCustomEvent(trackName);
        } else {
            MtaReporter.trackCustomEvent("me_data_more_click");
        }
        // The same four keys are passed to all three fragments opened from this view.
        Bundle bundle = new Bundle();
        bundle.putLong("uid", userId);
        bundle.putString("open_id", openId);
        bundle.putInt("partition", partition);
        bundle.putInt("area", area);
        // Opens from the static top activity, not from this view's own context.
        BaseFragmentActivity.sTopActivity.startFragment(new CombatRecordFragment3(), bundle, true, 1, true);
    }

    /**
     * Opens the hero list for the current role, using the page-specific tracking name.
     */
    @OnClick({R.id.best_hero_container})
    void onBestHeroContainerClick() {
        if (pageType == RecentMatchPanel.PageType.personalPage) {
            String trackName = isSelf() ? "myprofile_data_myheros_click" : "itsprofile_data_myheros_click";
            MtaReporter.trackCustomEvent(trackName);
        } else {
            MtaReporter.trackCustomEvent("me_data_myheros_click");
        }
        Bundle bundle = new Bundle();
        bundle.putLong("uid", userId);
        bundle.putString("open_id", openId);
        bundle.putInt("partition", partition);
        bundle.putInt("area", area);
        BaseFragmentActivity.sTopActivity.startFragment(new HeroListFragment(), bundle, true, 1, true);
    }

    /**
     * Opens the skin page without tracking; the container is visible only on pages other than
     * personalPage.
     */
    @OnClick({R.id.skin_count_container})
    void onSkinCountContainer() {
        Bundle bundle = new Bundle();
        bundle.putLong("uid", userId);
        bundle.putString("open_id", openId);
        bundle.putInt("partition", partition);
        bundle.putInt("area", area);
        BaseFragmentActivity.sTopActivity.startFragment(new HeroSkinFragment(), bundle, true, 1, true);
    }

    /**
     * A null model is treated as not hidden. The signed-in user is never hidden from themselves;
     * anyone else is hidden when either privacy flag equals 1.
     */
    private boolean isPrivacyHidden(GameRoleInfoModel gameRoleInfoModel) {
        if (gameRoleInfoModel == null) {
            return false;
        }
        return gameRoleInfoModel.uid != AccountManager.getInstance().getUserId2() && (gameRoleInfoModel.user_privacy == 1 || gameRoleInfoModel.role_privacy == 1);
    }

    private boolean isSelf() {
        return userId == AccountManager.getInstance().getUserId2();
    }

    /**
     * Adds the Yoga view as the container's first child, ahead of the inflated views, then renders
     * a root that holds the role node.
     */
    private void initYogaLayout() {
        yogaLayout = new YogaLayout(getContext());
        yogaLayout.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        ((ViewGroup) containerView).addView(yogaLayout, 0);

        ViewNode rootNode = LayoutSnipper.rect(-1, -999, 0, 0, null);

        initRoleNode(rootNode);

        yogaLayout.render(rootNode);
    }

    /**
     * The role node is the one loadGameRoleInfo shows and hides. It is pulled up 8 units, and its
     * header children exist only on the personal page.
     */
    private void initRoleNode(ViewNode root) {
        roleContainerNode = LayoutSnipper.rect(-1, -999, root);
        roleContainerNode.setMargin(YogaEdge.TOP, -8);

        if (pageType == RecentMatchPanel.PageType.personalPage) {
            initGameInfoNodes(roleContainerNode);
        }
    }

    /**
     * Builds the header row: a title bar with a right-aligned in-use label and share icon, and a
     * right-to-left online row. Both the label and the icon are hidden by updateRoleInfo unless
     * its checks show them.
     */
    private void initGameInfoNodes(ViewNode root) {
        gameInfoNode = LayoutSnipper.rect(-1, -999, root);
        TextNode textNode = LayoutSnipper.text(-1, 40, "游戏战绩", 15, ResUtils.getColor(R.color.color_6), TextNode.Align.CENTER_LEFT, gameInfoNode);
        textNode.backgroundColor = ResUtils.getColor(R.color.color_8);
        textNode.offsetX = 15;

        // Tapping the label calls changeDefaultRole, which returns at once for anyone but the
        // signed-in user.
        inUseTextNode = LayoutSnipper.text(-999, -999, "使用中", 12, 0xFFCEA975, TextNode.Align.TOP_LEFT, gameInfoNode);
        LayoutSetter.setAbsoluteAlign(inUseTextNode, Gravity.CENTER_RIGHT);
        inUseTextNode.setPosition(YogaEdge.RIGHT, 10);
        inUseTextNode.onClickListener = (node, param) -> changeDefaultRole();

        // Padded 16 on each side to widen the tap area. It starts hidden until updateRoleInfo
        // confirms the data is the user's own.
        shareIconNode = LayoutSnipper.image(-999, -1, VitualDom.getDrawable(R.drawable.tongyong_icon_fenxiang), Gravity.CENTER, gameInfoNode);
        LayoutSetter.setPadding(shareIconNode, 16, 0, 16, 0);
        LayoutSetter.setVisible(shareIconNode, false);
        LayoutSetter.setAbsoluteAlign(shareIconNode, Gravity.CENTER_RIGHT);
        shareIconNode.onClickListener = (node, param) -> {
            // The header is built only on the personal page, so this event always reports from 2
            // in practice.
            MtaReporter.trackCustomEvent("zhanji_share_click", new Properties() {{
                if (pageType == RecentMatchPanel.PageType.personalPage) {
                    put("from", 2);
                } else {
                    put("from", 1);
                }
            }});

            showShareDialog(false);
        };

        // Right-to-left direction puts the dot first at the right edge and the status text to its
        // left.
        ViewNode onlineNode = LayoutSnipper.rect(-1, -1, gameInfoNode);
        onlineNode.setAlignItems(YogaAlign.CENTER);
        onlineNode.setFlexDirection(YogaFlexDirection.ROW);
        onlineNode.setDirection(YogaDirection.RTL);
        LayoutSetter.setAbsoluteAlign(onlineNode, Gravity.CENTER_RIGHT);

        // A 4 by 4 node with corner 4 draws a round dot, recolored by updateOnlineStatus.
        onlineStatusDotNode = LayoutSnipper.rect(4, 4, onlineNode);
        onlineStatusDotNode.backgroundCorner = 4;
        onlineStatusDotNode.setMargin(YogaEdge.RIGHT, 15);
        LayoutSetter.setVisible(onlineStatusDotNode, false);

        // Holds placeholder text and stays hidden until updateOnlineStatus sets a status.
        onlineStatusTextNode = LayoutSnipper.text(-999, -999, "1111", 12, 0xFF000000, TextNode.Align.TOP_LEFT, onlineNode);
        onlineStatusTextNode.setMargin(YogaEdge.RIGHT, 8);
        LayoutSetter.setVisible(onlineStatusTextNode, false);


    }


    /**
     * Always closes and drops the share dialog. The guide popup is closed and dropped only while
     * it is showing, and is otherwise left as it is.
     */
    public void dismissDialogs() {
        if (shareDialog != null) {
            shareDialog.dismiss();
            shareDialog = null;
        }
        if (shareGuideDialog != null && shareGuideDialog.isShowing()) {
            shareGuideDialog.dismiss();
            shareGuideDialog = null;
        }
    }
}
