/*
 * Shows one player's game record page: a header with two scope tabs, a mode picker, an ability
 * chart or the five-army view, and stat counters, plus a list of per-season rank summaries.
 * initOnActivityCreated reads the launch arguments, looks up the role, builds the views and
 * registers two database observers. Data is loaded in onEnterAnimationEnd, on tab, mode or
 * pull-to-refresh actions, and whenever the observers fire. All of these paths feed showCapInfo or
 * the adapter. The scopeType and modeType fields are shared by all of them, and showCapInfo
 * overwrites both from whatever model it renders.
 */
package com.tencent.cymini.social.module.record;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPropertyAnimatorListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.battle.GameRoleCapInfoModel;
import com.tencent.cymini.social.core.database.battle.GameRoleInfoModel;
import com.tencent.cymini.social.core.database.battle.RankSeanSumInfoModel;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.protocol.request.record.GetGameRoleCapInfoRequestBase;
import com.tencent.cymini.social.core.protocol.request.record.GetRankSeanSumListRequest;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.core.widget.qzone.util.ViewUtils;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.TitleBarFragment;
import com.tencent.cymini.social.module.common.GameConfManager;
import com.tencent.cymini.social.module.record.view.RoleAbilityView;

import solromex.GameRoleInfoOuterClass;
import solromex.SmobaConf;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 自己和别人的战绩页面
 */
public class RecordOverviewFragment extends TitleBarFragment implements View.OnClickListener, RankSeasonAdapter.SeasonSelectListener, ModePopupWindow.ModeSelectListener {
    /**
     * The int values are what gets compared with a model's big_type and passed to RecordApi as the
     * scope; ALL is 1 and HUNDRED is 2.
     */
    public enum ScopeType {
        ALL(1),
        HUNDRED(2);

        private final int value;
        ScopeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Only the labels are used, picked by the switch in updateModeTabs, which maps mode ints 1 to
     * 8 onto these constants in declaration order.
     */
    public enum ModeType {
        ALL("所有模式"),
        FIVE("5v5"),
        PAIWEI("排位赛"),
        ZHANDUI("战队赛"),
        SOLO("1v1"),
        THREE("3v3"),
        YULE("娱乐模式"),
        WUJUN("五军对决 ");

        private final String label;

        ModeType(String label) {
            this.label = label;
        }
    }

    //头部UI
    private TextView allCombatTv; //所有模式
    /**
     * Although named for the last hundred games, its text is replaced in initOnActivityCreated by
     * the newest season's name when any season config exists.
     */
    private TextView lastHundredTv; //最近100场
    private TextView modeSelectTv; //模式选择
    private ImageView modeSelectIcon; //模式图标

    private RoleAbilityView roleAbilityView; //角色能力
    private RelativeLayout graphNormal; //能力图
    private LinearLayout graphWujun; //五军对决数据

    //数据一
    private TextView sumCombatTv; //场次
    private TextView winRateTv; //胜率
    private TextView overviewPointTv; //战力综合评分
    private TextView wujunScoreTv;//五軍-总评分
    private TextView wujunFirstTv;//五軍-夺冠
    private TextView wujunSumTv;//五軍-总场次
    private TextView hexaKillTv; // 6杀
    private TextView heptaKillTv; // 7杀
    private TextView octoKillTv;  // 8杀

    private TextView goldMedalTv; //金牌
    private TextView silverMedalTv; //银牌
    private TextView godlikeTv; //超神

    //数据二
    private TextView pentaKillTv;  //5杀
    private TextView quadraKillTv; //4杀
    private TextView tripleKillTv; //3杀

    /**
     * Holds the five-army counters; it is shown instead of dataOne when the mode is 8.
     */
    private LinearLayout dataOneWujun;
    private LinearLayout dataOne;

    private PullToRefreshListView listView;
    private ListView refreshableListView;
    private ModePopupWindow modePopup;

    /**
     * Sorted newest season first in initOnActivityCreated, so index 0 names the second scope tab.
     */
    private ArrayList<SmobaConf.SmobaLadderSeasonConf> seasonConfList;
    /**
     * Stays null until loadRankList or rankObserver assigns it; loadRankList only requests data
     * while it is still null.
     */
    private List<RankSeanSumInfoModel> rankSeanSumList;
    private RankSeasonAdapter adapter;

    private long uid;
    private String openId;
    private int area;
    private int partition;
    /**
     * Starts at 1, which updateModeTabs labels as all modes; values 1 to 8 are the modes in
     * ModeType order.
     */
    private int modeType = 1;
    private int scopeType = ScopeType.ALL.getValue();

    private boolean rankLoaded = false;
    private GameRoleInfoModel roleInfo = null; //游戏角色信息
    /**
     * Used only by requestRankSummary to derive a season's total fight and win counts.
     */
    private RecordStatsHelper statsCalculator = new RecordStatsHelper();

    private RankSeanSumInfoModel.RankSeanSumInfoDao rankSummaryDao = null;
    private GameRoleCapInfoModel.GameRoleCapInfoDao capInfoDao = null;
    private GameRoleInfoModel.GameRoleInfoDao roleInfoDao = null;

    /**
     * Outer key is big_type (the scope), inner key is child_type (the mode); filled by capObserver
     * and loadCapInfo and read first by loadCapInfo before it asks RecordApi.
     */
    private Map<Integer, Map<Integer, GameRoleCapInfoModel>> capInfoCache = new HashMap<>(2); //缓存能力信息

    private int bgColor = Color.parseColor("#f6f7fb");
    private int whiteColor = Color.parseColor("#ffffff");
    /**
     * The text colors for the unselected and selected scope tabs in updateModeTabs.
     */
    private int grayTextColor = Color.parseColor("#7b89a4");
    private int darkTextColor = Color.parseColor("#2b3e56");
    private Interpolator interpolator = new DecelerateInterpolator();

    /**
     * Replaces the whole season list whenever the rank table changes; a null batch is ignored and
     * deletions change nothing.
     */
    private IDBObserver<RankSeanSumInfoModel> rankObserver = new IDBObserver<RankSeanSumInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<RankSeanSumInfoModel> items) {
            if (items != null) {
                rankSeanSumList = items;
                if (adapter != null){
                    adapter.setData(rankSeanSumList);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Every item is cached by scope and mode, but only the one matching the current scopeType and
     * modeType is rendered, so updates for other tabs wait in the cache until loadCapInfo reads
     * them.
     */
    private IDBObserver<GameRoleCapInfoModel> capObserver = new IDBObserver<GameRoleCapInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleCapInfoModel> items) {
            if (items != null) {
                for(GameRoleCapInfoModel item : items) {
                    if (scopeType == item.big_type && modeType == item.child_type) {
                        showCapInfo(item);
                    }
                    Map<Integer, GameRoleCapInfoModel> typeMap = capInfoCache.get(item.big_type);
                    if (typeMap == null) {
                        typeMap = new HashMap<>(7);
                        capInfoCache.put(item.big_type, typeMap);
                    }
                    typeMap.put(item.child_type, item);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected View createNewContentView(LayoutInflater layoutInflater, ViewGroup parent, Bundle savedInstanceState) {
        // The view is inflated without a parent; the base fragment is left to attach it.
        return layoutInflater.inflate(R.layout.fragment_record_overview, null, false);
    }

    @Override
    protected void initTitleBar() {
        this.getTitleBar().setTitle("对战资料");
    }

    @Override
    protected void initOnActivityCreated(View contentView, Bundle savedInstanceState) {
        // Missing arguments become an empty bundle, so every lookup below falls back to its
        // default.
        Bundle arguments = getArguments();
        if (arguments == null){
            arguments = new Bundle();
        }
        // When no uid is passed, the page shows the logged-in account.
        uid = arguments.getLong("uid", AccountManager.getInstance().getUid());
        openId = arguments.getString("open_id", "");
        area = arguments.getInt("area");
        partition = arguments.getInt("partition");

        roleInfoDao = DatabaseHelper.getGameRoleInfoDao();
        if (roleInfoDao != null) {
            // An empty open id means the role is looked up by uid, otherwise by open id, in both
            // cases within the given partition. roleInfo stays null when the DAO or the row is
            // missing, and onEnterAnimationEnd then skips the initial load.
            if (TextUtils.isEmpty(openId)) {
                roleInfo = roleInfoDao.query(uid, partition);
            } else {
                roleInfo = roleInfoDao.query(openId, partition);
            }
        }

        listView = (PullToRefreshListView) contentView.findViewById(R.id.listview);
        View headerView = getLayoutInflater().inflate(R.layout.view_record_overview_header, null);

        seasonConfList = GameConfManager.getLadderSeasonConfList();
        // Orders seasons by begin time, later first. For example, begin times 200 and 100 compare
        // as -1, so the season starting at 200 comes first.
        Collections.sort(seasonConfList, new Comparator<SmobaConf.SmobaLadderSeasonConf>() {
            @Override
            public int compare(SmobaConf.SmobaLadderSeasonConf lhs, SmobaConf.SmobaLadderSeasonConf rhs) {
                return lhs == rhs ? 0 :  (lhs.getBeginTime() > rhs.getBeginTime() ? -1 : 1);
            }
        });
        adapter = new RankSeasonAdapter(getContext(), roleInfo, seasonConfList);
        listView.setAdapter(adapter);
        adapter.setSeasonSelectListener(this);

        // Only pulling down from the top triggers a refresh; there is no load-more at the bottom.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshableListView = listView.getRefreshableView();
        // A 22dp bottom padding with clipping turned off lets the last rows and their shadows draw
        // into the padding.
        refreshableListView.setPadding(refreshableListView.getLeft(), refreshableListView.getTop(), refreshableListView.getRight(), ViewUtils.dpToPx(22));
        refreshableListView.setClipChildren(false);
        refreshableListView.setClipToPadding(false);
        // The header is added as a non-selectable row with no data, so list clicks never target
        // it.
        refreshableListView.addHeaderView(headerView, null, false);

        allCombatTv = (TextView) headerView.findViewById(R.id.all_combat_tv);
        lastHundredTv = (TextView) headerView.findViewById(R.id.last_hundred_tv);
        if (seasonConfList != null && seasonConfList.size() > 0){
            // The newest season's name, with the season suffix, becomes the second tab's text.
            lastHundredTv.setText(String.format("%s赛季", seasonConfList.get(0).getSeasonName()));
        }
        modeSelectTv = (TextView) headerView.findViewById(R.id.mode_select_tv);
        modeSelectIcon = (ImageView) headerView.findViewById(R.id.mode_select_icon);
        // Sets the pivot for the 180-degree rotation that onClick applies when the mode popup
        // opens.
        modeSelectIcon.setPivotX(10*VitualDom.getDensity());
        modeSelectIcon.setPivotY(20*VitualDom.getDensity());

        allCombatTv.setOnClickListener(this);
        lastHundredTv.setOnClickListener(this);
        modeSelectTv.setOnClickListener(this);
        modeSelectIcon.setOnClickListener(this);

        // Runs before graphNormal and graphWujun are looked up, so animateSwitch gets null views
        // and returns. Only the tab styling and the mode label are applied at this point.
        updateModeTabs(scopeType, modeType);

        roleAbilityView = (RoleAbilityView) headerView.findViewById(R.id.role_ability);
        graphNormal = (RelativeLayout) headerView.findViewById(R.id.graph_normal);
        graphWujun = (LinearLayout) headerView.findViewById(R.id.graph_wujun);
        wujunFirstTv = (TextView) headerView.findViewById(R.id.wujun_first);
        wujunSumTv = (TextView) headerView.findViewById(R.id.wujun_sum);
        wujunScoreTv = (TextView) headerView.findViewById(R.id.wujun_tongyu);

        sumCombatTv = (TextView) headerView.findViewById(R.id.sum_combat_tv);
        winRateTv = (TextView) headerView.findViewById(R.id.win_rate_tv);
        overviewPointTv = (TextView) headerView.findViewById(R.id.overview_point_tv);

        goldMedalTv = (TextView) headerView.findViewById(R.id.record_jinpai_tv);
        silverMedalTv = (TextView) headerView.findViewById(R.id.record_yinpai_tv);
        godlikeTv = (TextView) headerView.findViewById(R.id.record_chaoshen_tv);

        pentaKillTv = (TextView) headerView.findViewById(R.id.record_wusha_tv);
        quadraKillTv = (TextView) headerView.findViewById(R.id.record_sisha_tv);
        tripleKillTv = (TextView) headerView.findViewById(R.id.record_sansha_tv);
        dataOneWujun = (LinearLayout) headerView.findViewById(R.id.data_one_wujun);
        octoKillTv = (TextView) headerView.findViewById(R.id.basha_tv);
        heptaKillTv = (TextView) headerView.findViewById(R.id.qisha_tv);
        hexaKillTv = (TextView) headerView.findViewById(R.id.liusha_tv);
        dataOne = (LinearLayout) headerView.findViewById(R.id.data_one);

        // Pull-to-refresh reloads both the rank list and the current scope and mode from the
        // server. The refresh indicator waits only for the cap-info request, and its listener
        // stops the spinner without rendering anything itself.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                //重新从服务器加载排名数据
                RecordApi.refreshRankSeanSumList(uid, area, partition, openId, null);
                //重新从服务器加载数据
                RecordApi.refreshGameRoleCapInfo(uid, area, partition, openId, scopeType, modeType, new IResultListener<GetGameRoleCapInfoRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetGameRoleCapInfoRequestBase.ResponseInfo data) {
                        listView.onRefreshComplete();
                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        listView.onRefreshComplete();
                    }
                });
            }
        });

        // The observers are registered last, once every view they touch has been found;
        // destroyOnDetach removes both.
        rankSummaryDao = DatabaseHelper.getRankSeanSumInfoDao();
        rankSummaryDao.registerObserver(rankObserver);
        capInfoDao = DatabaseHelper.getGameRoleCapInfoDao();
        capInfoDao.registerObserver(capObserver);
    }

    /**
     * Highlights the selected scope tab with the item background and dark text while the other
     * goes gray, then sets the mode label and swaps graphs. A mode outside 1 to 8 leaves the label
     * unchanged.
     */
    private void updateModeTabs(int scopeType, int modeType) {
        //一键设置UI
        if (scopeType == ScopeType.ALL.getValue()) {
            allCombatTv.setBackgroundResource(R.drawable.record_overview_header_item_bg);
            allCombatTv.setTextColor(darkTextColor);

            lastHundredTv.setBackgroundResource(0);
            lastHundredTv.setTextColor(grayTextColor);
        } else {
            allCombatTv.setBackgroundResource(0);
            allCombatTv.setTextColor(grayTextColor);

            lastHundredTv.setBackgroundResource(R.drawable.record_overview_header_item_bg);
            lastHundredTv.setTextColor(darkTextColor);
        }

        switch (modeType) {
            case 1:
                modeSelectTv.setText(ModeType.ALL.label);
                break;
            case 2:
                modeSelectTv.setText(ModeType.FIVE.label);
                break;
            case 3:
                modeSelectTv.setText(ModeType.PAIWEI.label);
                break;
            case 4:
                modeSelectTv.setText(ModeType.ZHANDUI.label);
                break;
            case 5:
                modeSelectTv.setText(ModeType.SOLO.label);
                break;
            case 6:
                modeSelectTv.setText(ModeType.THREE.label);
                break;
            case 7:
                modeSelectTv.setText(ModeType.YULE.label);
                break;
            case 8:
                modeSelectTv.setText(ModeType.WUJUN.label);
                break;
        }

        // Mode 8 is the five-army mode, which has no ability chart, so its own layout replaces the
        // normal graph.
        if (modeType == 8) {
            animateSwitch(graphWujun, graphNormal);
        } else {
            animateSwitch(graphNormal, graphWujun);
        }
    }

    /**
     * Cross-fades from hideView to showView, first fading one out and then fading the other in.
     * The call is ignored when either view is null or showView is already visible. Because
     * showView becomes visible as soon as the fade-out starts, repeated calls during the animation
     * return early.
     */
    private void animateSwitch(final View showView, final View hideView) {
        if (showView == null || hideView == null){
            return;
        }

        if (showView.getVisibility() == View.VISIBLE) {
            return;
        }

        ViewCompat.animate(hideView).setDuration(getAnimDuration()).alpha(0)
                .setInterpolator(interpolator)
                .setListener(new ViewPropertyAnimatorListener() {
                    @Override
                    public void onAnimationStart(View view) {
                        // Resetting the alphas here means the fade always starts from a fully
                        // shown hideView and a transparent but visible showView.
                        hideView.setAlpha(1);
                        showView.setAlpha(0);
                        showView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        hideView.setVisibility(View.INVISIBLE);
                        // The compat animator keeps its listener for later animations of the same
                        // view, so it is cleared before this view is animated again.
                        ViewCompat.animate(hideView).setListener(null);
                        ViewCompat.animate(showView).setDuration(getAnimDuration())
                                .alpha(1).start();
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        // A cancelled fade jumps straight to the end state, so neither view is
                        // left half transparent.
                        showView.setAlpha(1);
                        showView.setVisibility(View.VISIBLE);

                        hideView.setAlpha(0);
                        hideView.setVisibility(View.INVISIBLE);
                    }
                }).start();
    }

    private long getAnimDuration() {
        return 300;
    }

    /**
     * 展示模式数据
     */
    private void showCapInfo(GameRoleCapInfoModel capInfoModel) {
        // A null model leaves totalNum at 0 and keeps the current scope, mode and tab UI.
        int totalNum = 0;

        if (capInfoModel != null) {
            totalNum = capInfoModel.win_num + capInfoModel.lose_num;
            // The fragment state follows the rendered model, so the tabs always match what is
            // shown, even when the model arrives from an observer.
            scopeType = capInfoModel.big_type;
            modeType = capInfoModel.child_type;
            updateModeTabs(scopeType, modeType);
        }

        if(isWujunMode(capInfoModel)) {
            dataOne.setVisibility(View.INVISIBLE);
            dataOneWujun.setVisibility(View.VISIBLE);
        }else{
            dataOne.setVisibility(View.VISIBLE);
            dataOneWujun.setVisibility(View.INVISIBLE);
        }

        // The all-zero branch runs only when there are no wins or losses and no five-army games,
        // or when the model is null. The ability chart then gets a freshly constructed model
        // instead of null, because buildAbilityList reads its fields directly.
        if (totalNum <= 0 && (capInfoModel == null || capInfoModel.wujun_all_num == 0)) {
            sumCombatTv.setText("0");
            winRateTv.setText("0");
            overviewPointTv.setText("0");

            goldMedalTv.setText("0");
            silverMedalTv.setText("0");
            godlikeTv.setText("0");

            pentaKillTv.setText("0");
            quadraKillTv.setText("0");
            tripleKillTv.setText("0");

            roleAbilityView.setData(buildAbilityList(new GameRoleCapInfoModel()));
            wujunScoreTv.setText(String.valueOf(0));
            wujunFirstTv.setText(String.valueOf(0));
            wujunSumTv.setText(String.valueOf(0));
            hexaKillTv.setText(String.valueOf(0));
            heptaKillTv.setText(String.valueOf(0));
            octoKillTv.setText(String.valueOf(0));
        } else {
            sumCombatTv.setText(String.valueOf(totalNum));
            // Skipping a zero total avoids dividing by zero. Example: 30 wins and 20 losses give
            // 30 / 50 * 100 = 60, shown as "60.00%".
            if (totalNum != 0) {
                winRateTv.setText(String.format("%s%%", formatNumber((float) capInfoModel.win_num / totalNum * 100, 2)));
            }

            // total is cast to float before the division, so the fraction is kept. Example:
            // 1234 / 100 = 12.34, shown as "12.3".
            overviewPointTv.setText(formatNumber((float) capInfoModel.total / 100, 1));

            goldMedalTv.setText(String.valueOf(capInfoModel.gold_medal));
            silverMedalTv.setText(String.valueOf(capInfoModel.sliver_medal));
            godlikeTv.setText(String.valueOf(capInfoModel.godlike));

            pentaKillTv.setText(String.valueOf(capInfoModel.rampage));
            quadraKillTv.setText(String.valueOf(capInfoModel.ultrakill));
            tripleKillTv.setText(String.valueOf(capInfoModel.triplekill));

            roleAbilityView.setData(buildAbilityList(capInfoModel));

            // The five-army total score comes from the role info rather than the cap model, and 0
            // is shown when the role is unknown.
            if (roleInfo != null) {
                wujunScoreTv.setText(String.valueOf(roleInfo.wujun_score));
            }else{
                wujunScoreTv.setText(String.valueOf(0));
            }
            wujunFirstTv.setText(String.valueOf(capInfoModel.wujun_1st_num));
            wujunSumTv.setText(String.valueOf(capInfoModel.wujun_all_num));
            hexaKillTv.setText(String.valueOf(capInfoModel.hexakill));
            heptaKillTv.setText(String.valueOf(capInfoModel.heptakill));
            octoKillTv.setText(String.valueOf(capInfoModel.octokill));
        }
    }

    /**
     * True only for a non-null model whose mode is 8, the five-army mode in updateModeTabs.
     */
    public boolean isWujunMode(GameRoleCapInfoModel capInfoModel){
        if(capInfoModel != null && capInfoModel.child_type == 8){
            return true;
        }
        return false;
    }

    /**
     * Builds five chart entries in a fixed order: output, KDA, survival, team fight and growth.
     * Each raw stat is integer-divided by 100 and capped at 100. Example: hurt_hero 4567 becomes
     * 45, and 12345 becomes 123, which is capped to 100.
     */
    private List<RoleAbilityView.AbilityEntry> buildAbilityList(GameRoleCapInfoModel capInfoModel) {
        List<RoleAbilityView.AbilityEntry> list = new ArrayList<>();
        int power = capInfoModel.hurt_hero / 100;
        list.add(RoleAbilityView.createEntry("输出", power > 100 ? 100 : power));

        int kda = capInfoModel.kda / 100;
        list.add(RoleAbilityView.createEntry("KDA", kda > 100 ? 100 : kda));

        int survive = capInfoModel.survive / 100;
        list.add(RoleAbilityView.createEntry("生存", survive > 100 ? 100 : survive));

        int tachikuma = capInfoModel.battle / 100;
        list.add(RoleAbilityView.createEntry("团战", tachikuma > 100 ? 100 : tachikuma));

        int economic = capInfoModel.grow / 100;
        list.add(RoleAbilityView.createEntry("发育", economic >100 ? 100 : economic));
        return list;
    }

    /**
     * Formats with the default locale, always showing exactly the given number of fraction digits,
     * rounding half up and without grouping. Example: 60f with 2 gives "60.00", and 12345.67f with
     * 1 gives "12345.7" with no thousands separator.
     */
    private String formatNumber(float f, int maximumFractionDigits) {
        NumberFormat fNum = NumberFormat.getNumberInstance();
        fNum.setMaximumFractionDigits(maximumFractionDigits);
        fNum.setMinimumFractionDigits(maximumFractionDigits);
        fNum.setRoundingMode(RoundingMode.HALF_UP);
        fNum.setGroupingUsed(false);
        String res = fNum.format(f);
        return res;
    }

    /**
     * The scope tabs act only when the scope actually changes: they restyle the header and then
     * load from the cache or RecordApi. The mode controls open a popup instead.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_combat_tv:
                if (scopeType != ScopeType.ALL.getValue()) {
                    scopeType = ScopeType.ALL.getValue();
                    updateModeTabs(scopeType, modeType);

                    loadCapInfo(scopeType, modeType);
                }
                break;
            case R.id.last_hundred_tv:
                if (scopeType != ScopeType.HUNDRED.getValue()) {
                    scopeType = ScopeType.HUNDRED.getValue();
                    updateModeTabs(scopeType, modeType);

                    loadCapInfo(scopeType, modeType);
                }
                break;
            case R.id.mode_select_tv:
            case R.id.mode_select_icon:
                // The arrow turns 180 degrees while the popup is open, and the dismiss listener
                // turns it back to 0.
                modeSelectIcon.animate().rotation(180).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
                // A new popup is built on every click and replaces the previous reference. The
                // selection comes back through onModeChanged.
                modePopup = new ModePopupWindow(mActivity);
                modePopup.setModeSelectListener(RecordOverviewFragment.this);
                modePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        modeSelectIcon.animate().rotation(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
                    }
                });
                modePopup.show(modeSelectIcon, modeType);
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing the popup here keeps it from staying on screen after the fragment stops.
        if(modePopup != null){
            modePopup.dismiss();
        }
    }

    @Override
    protected void doOnVisiableChanged(boolean b) {

    }

    /**
     * Called by the popup; picking the mode already shown does nothing, otherwise it behaves like
     * a scope tab click.
     */
    @Override
    public void onModeChanged(int mode) {
        if (mode != this.modeType) {
            this.modeType = mode;
            updateModeTabs(scopeType, modeType);

            loadCapInfo(scopeType, modeType);
        }
    }

    /**
     * Loading waits until the enter animation ends. Without role info nothing is loaded here, and
     * the page fills only through pull-to-refresh or observer updates.
     */
    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {
        if(roleInfo != null) {
            loadCapInfo(scopeType, modeType);
            loadRankList();
        }
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Both DAOs were set in initOnActivityCreated, which has to have run before this point or
     * these calls fail on null.
     */
    @Override
    protected void destroyOnDetach() {
        rankSummaryDao.unregisterObserver(rankObserver);
        capInfoDao.unregisterObserver(capObserver);
    }

    /**
     * The season adapter asks for one season's summary and receives it through the callback.
     */
    @Override
    public void onRankSeasonSelected(List<RankSeanSumInfoModel> summaryList, SmobaConf.SmobaLadderSeasonConf seasonConf, IResultListener<RankSeanSumInfoModel> callback) {
        requestRankSummary(summaryList, seasonConf, callback);
    }

    /**
     * Always fetches scope ALL with mode 3, the ranked mode, and turns the result into a season
     * summary. The callback gets exactly one call per response: onSuccess with a built or default
     * model, or onError for errors other than -8000.
     */
    private void requestRankSummary(final List<RankSeanSumInfoModel> summaryList, final SmobaConf.SmobaLadderSeasonConf seasonConf, final IResultListener<RankSeanSumInfoModel> callback) {
       // 全部场次中的排位赛数据
       RecordApi.getGameRoleCapInfo(uid, area, partition, openId, ScopeType.ALL.getValue(), 3, new IResultListener<GetGameRoleCapInfoRequestBase.ResponseInfo>() {
           @Override
           public void onSuccess(GetGameRoleCapInfoRequestBase.ResponseInfo data) {
               GameRoleCapInfoModel capInfo = null;
               // When the server reply carries no cap info, the database row for this uid,
               // partition, scope ALL and mode 3 is used instead. That row is keyed by uid even
               // when the page was opened by open id.
               if (data == null || data.response == null || !data.response.hasCapInfo()) {
                   capInfo = capInfoDao.query(uid, partition, ScopeType.ALL.getValue(), 3);
               } else {
                   GameRoleInfoOuterClass.GameRoleCapInfo responseCap = data.response.getCapInfo();
                   capInfo = GameRoleCapInfoModel.parseFromGameRoleCapInfo(uid, area, partition, responseCap);
               }

               onRankLoaded(capInfo);
           }

           @Override
           public void onError(int errorCode, String msg) {
               // Only error -8000 falls back to the database. Any other error is passed on to the
               // callback.
               if (errorCode == -8000) {
                   GameRoleCapInfoModel capInfo = capInfoDao.query(uid, partition, ScopeType.ALL.getValue(), 3);
                   onRankLoaded(capInfo);
               } else {
                   callback.onError(errorCode, msg);
               }
           }

           // Fight and win totals come from statsCalculator combining the ranked cap info with the
           // summary list passed in by the adapter. The season's begin and end times are copied
           // from the selected season config.
           private void onRankLoaded(GameRoleCapInfoModel capInfo) {
               RankSeanSumInfoModel model = null;

               if (capInfo != null) {
                   model = new RankSeanSumInfoModel();
                   model.uid = uid;
                   model.partition = partition;
                   model.area = area;
                   model.sean_start_time = seasonConf.getBeginTime();
                   model.sean_end_time = seasonConf.getEndTime();
                   model.total_fight_cnt = statsCalculator.getTotalFightCount(capInfo, summaryList);
                   model.total_win_cnt = statsCalculator.getTotalWinCount(capInfo, summaryList);

                   if (roleInfo != null) {
                       model.grade = roleInfo.grade_level;
                       // A grade of 0 is raised to 1, so any known role gets at least grade 1.
                       if (model.grade == 0) {
                           model.grade = 1;
                       }
                   }
               } else {
                   model = buildDefaultSummary();
               }

               callback.onSuccess(model);
           }

           // In the double-brace initializer, the bare names refer to the new model's own fields,
           // so the fragment's uid, partition and area must be qualified with
           // RecordOverviewFragment.this. The counts stay at the model's defaults.
           private RankSeanSumInfoModel buildDefaultSummary() {
               return new RankSeanSumInfoModel() {{
                   uid = RecordOverviewFragment.this.uid;
                   partition = RecordOverviewFragment.this.partition;
                   area = RecordOverviewFragment.this.area;
                   sean_start_time = seasonConf.getBeginTime();
                   sean_end_time = seasonConf.getEndTime();
                   if (roleInfo != null){
                       grade = 1;
                   }
               }};
           }
       });
    }

    /**
     * Uses the cached model for this scope and mode when there is one. Otherwise it renders
     * whatever RecordApi returns synchronously and caches it under that model's own big and child
     * type. When neither exists, the header keeps its previous data.
     */
    private void loadCapInfo(int scopeType, int modeType) {
        GameRoleCapInfoModel result = null;
        Map<Integer, GameRoleCapInfoModel> typeMap = capInfoCache.get(scopeType);
        if (typeMap != null) {
            result = typeMap.get(modeType);
        }

        if (result != null) {
            //展示
            showCapInfo(result);
        } else {
            GameRoleCapInfoModel local = RecordApi.getGameRoleCapInfo(uid, area, partition, openId, scopeType, modeType, null);
            if (local != null) {
                //展示
                showCapInfo(local);
                typeMap = capInfoCache.get(local.big_type);
                if (typeMap == null) {
                    typeMap = new HashMap<>(7);
                    capInfoCache.put(local.big_type, typeMap);
                }
                typeMap.put(local.child_type, local);
            }
        }
    }

    /**
     * Runs only while no season list has arrived yet. The list returned synchronously is shown
     * when it is non-empty.
     */
    private void loadRankList() {
        if (rankSeanSumList == null) {
            rankSeanSumList = RecordApi.getRankSeanSumList(uid, area, partition, openId, new IResultListener<GetRankSeanSumListRequest.ResponseInfo>() {
                @Override
                public void onSuccess(GetRankSeanSumListRequest.ResponseInfo data) {
                    // An empty or missing server reply still hands the current list to the
                    // adapter, so the season rows are built even with no rank data.
                    if (data == null || data.response.getRankSeanSumListCount() <= 0) {
                        adapter.setData(rankSeanSumList);
                    }
                }

                @Override
                public void onError(int errorCode, String errMsg) {
                    // Error -8000 only pushes the current list when the database also has no rows
                    // for this uid and partition; other errors change nothing.
                    if (errorCode == -8000) {
                        if (rankSummaryDao != null) {
                            List<RankSeanSumInfoModel> list = rankSummaryDao.query(uid, partition);
                            if (list == null || list.size() == 0) {
                                adapter.setData(rankSeanSumList);
                            }
                        }
                    }
                }
            });
            if (adapter != null && rankSeanSumList != null && rankSeanSumList.size() > 0) {
                adapter.setData(rankSeanSumList);
            }
        }
    }

    /**
     * Launches the page after packing the ids into the argument keys that initOnActivityCreated
     * reads. A null activity only shows an error toast.
     */
    public static void open(long uid, String openId, int area, int partition, int pos, BaseFragmentActivity activity){
        if (activity == null){
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("uid", uid);
        bundle.putString("open_id", openId);
        bundle.putInt("area", area);
        bundle.putInt("partition", partition);
        bundle.putInt("pos", pos);

        activity.startFragment(new RecordOverviewFragment(), bundle, true, 1, true);
    }
}
