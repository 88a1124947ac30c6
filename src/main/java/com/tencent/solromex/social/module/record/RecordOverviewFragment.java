/*
 * Shows a player's battle record screen: a list header with summary stats for a chosen range tab
 * and game mode, above a pull-to-refresh list of ranked season summaries drawn by
 * RecordOverviewAdapter. syncRenderFirstScreen reads the target player from the arguments, loads
 * role info, binds the views and registers two database observers. aSyncLoadDataAndPostNetReq then
 * loads capability stats and season sums. Capability records are kept in capInfoCache, which both
 * the observer and loadCapInfo fill, and showCapInfo renders whichever record matches
 * bigTypeFilter and childTypeFilter. Picking a mode in GameModeMenu changes those filters and
 * reloads, and the adapter calls back into load to build a season row.
 */
package com.tencent.solromex.social.module.record;

import android.graphics.Color;
import android.os.Bundle;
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorListener;
import androidx.fragment.app.FragmentActivity;

import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.battle.GameRoleCapInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.battle.RankSeanSumInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.record.GetGameRoleCapInfoRequestBase;
import com.tencent.solromex.social.core.protocol.request.record.GetRankSeanSumListRequest;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.record.view.RoleAbilityView;
import com.tencent.solromex.social.module.user.AccountManager;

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
 * Serves as the season loader for its adapter and the mode listener for the popup menu, so both
 * call back into this fragment's filter state.
 */
public class RecordOverviewFragment extends BaseTitleBarFragment implements View.OnClickListener, RecordOverviewAdapter.SeasonRecordLoader, GameModeMenu.ModeSelectListener {

    /**
     * Target player identity from the launch arguments; uid defaults to the signed-in user's id
     * and openId to the empty string, which selects the uid lookup for role info.
     */
    private long uid;
    private int area, partition;
    private String openId;

    /**
     * Current range and mode selection. Both start at 1, which is RangeType.ALL and the
     * GameMode.ALL label in updateTabs; showCapInfo overwrites them with the types of each record
     * it renders.
     */
    private int childTypeFilter = 1, bigTypeFilter = 1;
    private TextView allTab, seasonTab, winRateText, pointText, wuJunTongYuText, wuJunFirstText, wuJunSumText;
    private TextView sumCombatText, godlikeText, goldMedalText, silverMedalText, wuShaText, siShaText, sanShaText, baShaText, qiShaText, liuShaText, modeSelectText;
    private ImageView modeSelectIcon;
    private LinearLayout dataOneLayout, wuJunDataLayout, wuJunGraph;
    private RelativeLayout normalGraph;
    private RoleAbilityView roleAbilityView;
    private GameModeMenu childTypePopup;

    /**
     * Role info found in the database at first render; it stays null when the DAO is missing or no
     * row matches, and each use checks for that.
     */
    private GameRoleInfoModel roleInfo = null;

    private MatchStatsHelper statsCalculator = new MatchStatsHelper();

    private List<RankSeanSumInfoModel> rankSeanSums;

    private RankSeanSumInfoModel.RankSeanSumInfoDao rankSeanSumDao = null;
    private GameRoleCapInfoModel.GameRoleCapInfoDao gameRoleCapDao = null;
    private GameRoleInfoModel.GameRoleInfoDao gameRoleInfoDao = null;

    /**
     * Capability records keyed first by big_type and then by child_type, giving one record per
     * range and mode pair; a later record for the same pair replaces the earlier one.
     */
    private Map<Integer, Map<Integer, GameRoleCapInfoModel>> capInfoCache = new HashMap<>(2);

    private RecordOverviewAdapter seasonAdapter;
    private PullToRefreshListView listContainer;
    private ListView listView;

    private boolean loaded = false;

    private int bgColor = Color.parseColor("#f6f7fb");
    private int greyColor = Color.parseColor("#ffffff");
    /**
     * darkColor is the text color of the unselected tab and selectedTextColor that of the selected
     * tab in updateTabs.
     */
    private int darkColor = Color.parseColor("#7b89a4");
    private int selectedTextColor = Color.parseColor("#2b3e56");

    /**
     * Sorted in syncRenderFirstScreen so the newest season comes first.
     */
    private ArrayList<SmobaConf.SmobaLadderSeasonConf> seasonConfs;

    private Interpolator interpolator = new DecelerateInterpolator();

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_record_overview, null, false);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("对战资料");
    }

    /**
     * Takes every non-null list the rank-sum DAO reports as the season list and pushes it to the
     * adapter once the adapter exists.
     */
    private IDBObserver<RankSeanSumInfoModel> rankObserver = new IDBObserver<RankSeanSumInfoModel>() {

        @Override
        public void onCreateOrUpdate(ArrayList<RankSeanSumInfoModel> list) {

            if (list != null) {
                rankSeanSums = list;
                if (seasonAdapter != null) {
                    seasonAdapter.setData(rankSeanSums);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Caches every reported record under its types but renders only the one matching the current
     * range and mode, so updates for other modes are kept for later switches without changing the
     * screen.
     */
    private IDBObserver<GameRoleCapInfoModel> capObserver = new IDBObserver<GameRoleCapInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleCapInfoModel> list) {
            if (list != null) {
                for (GameRoleCapInfoModel model : list) {
                    if (bigTypeFilter == model.big_type && childTypeFilter == model.child_type) {
                        showCapInfo(model);
                    }
                    Map<Integer, GameRoleCapInfoModel> map = capInfoCache.get(model.big_type);
                    if (map == null) {
                        map = new HashMap<>(7);
                        capInfoCache.put(model.big_type, map);
                    }
                    map.put(model.child_type, model);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {


    }

    @Override
    public void syncRenderFirstScreen(@NonNull final FragmentActivity activity, @NonNull View contentView, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
        }
        uid = args.getLong("uid", AccountManager.getInstance().getUserId2());
        openId = args.getString("open_id", "");
        area = args.getInt("area");
        partition = args.getInt("partition");

        gameRoleInfoDao = DatabaseHelper.getGameRoleInfoDao();
        if (gameRoleInfoDao != null) {

            // An empty openId queries role info by uid, otherwise by openId; both lookups use the
            // partition from the arguments.
            if(TextUtils.isEmpty(openId)){
                roleInfo = gameRoleInfoDao.query(uid, partition);
            }else{
                roleInfo = gameRoleInfoDao.query(openId, partition);
            }
        }

        listContainer = (PullToRefreshListView) contentView.findViewById(R.id.listview);
        View listHeader = getLayoutInflater().inflate(R.layout.view_record_overview_header, null);

        seasonConfs = ConfigUtil.getLadderSeasonConfs();
        // Orders by begin time, descending: the later-starting season gets -1 and sorts first, so
        // index 0 is the newest season.
        Collections.sort(seasonConfs, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareConfs((SmobaConf.SmobaLadderSeasonConf) o1, (SmobaConf.SmobaLadderSeasonConf) o2);
            }

            public int compareConfs(SmobaConf.SmobaLadderSeasonConf o1, SmobaConf.SmobaLadderSeasonConf o2) {
                if (o1 == o2) {
                    return 0;
                }
                return o1.getBeginTime() > o2.getBeginTime() ? -1 : 1;
            }
        });

        seasonAdapter = new RecordOverviewAdapter(getContext(),
                roleInfo,
                seasonConfs);
        listContainer.setAdapter(seasonAdapter);
        seasonAdapter.setSeasonLoader(RecordOverviewFragment.this);
        listContainer.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        listView = listContainer.getRefreshableView();
        // Sets a 22dp bottom padding; with clipping turned off, rows may draw into that padding
        // and outside their own bounds.
        listView.setPadding(listView.getLeft(), listView.getTop(), listView.getRight(), ViewUtils.dpToPx(22f));
        listView.setClipChildren(false);
        listView.setClipToPadding(false);

        // Added as not selectable, so the header is not treated as a clickable list item.
        listView.addHeaderView(listHeader, null, false);

        allTab = listHeader.findViewById(R.id.all_combat_tv);
        seasonTab = listHeader.findViewById(R.id.last_hundred_tv);
        // The season tab label uses the first, newest season after the sort; with no configs it
        // keeps the text from its layout.
        if (seasonConfs != null && seasonConfs.size() > 0) {
            seasonTab.setText(String.format("%s赛季",
                    seasonConfs.get(0).getSeasonName()));
        }
        modeSelectText = listHeader.findViewById(R.id.mode_select_tv);
        modeSelectIcon = listHeader.findViewById(R.id.mode_select_icon);
        // Pivot is given in pixels scaled by density, so the 180-degree rotation in onClick turns
        // about the same point on every screen density.
        modeSelectIcon.setPivotX(10 * VitualDom.getDensity());
        modeSelectIcon.setPivotY(20 * VitualDom.getDensity());
        allTab.setOnClickListener(this);
        seasonTab.setOnClickListener(this);
        modeSelectText.setOnClickListener(this);
        modeSelectIcon.setOnClickListener(this);

        // Must run after allTab, seasonTab and modeSelectText are bound, since updateTabs writes
        // to them; the graph views are still null here, so crossFade returns at once.
        updateTabs(bigTypeFilter, childTypeFilter);

        roleAbilityView = listHeader.findViewById(R.id.role_ability);
        normalGraph = listHeader.findViewById(R.id.graph_normal);
        wuJunGraph = listHeader.findViewById(R.id.graph_wujun);
        wuJunFirstText = listHeader.findViewById(R.id.wujun_first);
        wuJunSumText = listHeader.findViewById(R.id.wujun_sum);
        wuJunTongYuText = listHeader.findViewById(R.id.wujun_tongyu);

        sumCombatText = listHeader.findViewById(R.id.sum_combat_tv);
        winRateText = listHeader.findViewById(R.id.win_rate_tv);
        pointText = listHeader.findViewById(R.id.overview_point_tv);
        goldMedalText = listHeader.findViewById(R.id.record_jinpai_tv);
        silverMedalText = listHeader.findViewById(R.id.record_yinpai_tv);
        godlikeText = listHeader.findViewById(R.id.record_chaoshen_tv);
        wuShaText = listHeader.findViewById(R.id.record_wusha_tv);
        siShaText = listHeader.findViewById(R.id.record_sisha_tv);
        sanShaText = listHeader.findViewById(R.id.record_sansha_tv);
        wuJunDataLayout = listHeader.findViewById(R.id.data_one_wujun);
        baShaText = listHeader.findViewById(R.id.basha_tv);
        qiShaText = listHeader.findViewById(R.id.qisha_tv);
        liuShaText = listHeader.findViewById(R.id.liusha_tv);
        dataOneLayout = listHeader.findViewById(R.id.data_one);

        // A pull syncs both the season list and the stats for the current filters. Only the
        // capability request ends the refresh, and it does so on both success and error, so the
        // spinner stops either way.
        listContainer.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                RecordSyncUtil.syncRankSeanSumList(uid, area, partition, openId, null);
                RecordSyncUtil.syncGameRoleCapInfo(uid, area, partition, openId, bigTypeFilter, childTypeFilter, new IResultListener<GetGameRoleCapInfoRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetGameRoleCapInfoRequestBase.ResponseInfo responseInfo) {
                        listContainer.onRefreshComplete();
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        listContainer.onRefreshComplete();
                    }
                });
            }
        });

        // Registered last, after every view the observers touch is bound; doWhenDestroy removes
        // both.
        rankSeanSumDao = DatabaseHelper.getRankSeanSumInfoDao();
        rankSeanSumDao.registerObserver(rankObserver);

        gameRoleCapDao = DatabaseHelper.getGameRoleCapInfoDao();
        gameRoleCapDao.registerObserver(capObserver);
    }

    /**
     * RangeType.ALL highlights allTab and any other big type highlights seasonTab. Child types 1
     * to 8 map onto GameMode in declaration order, and other values leave the label unchanged.
     * Type 8 shows the wuJun graph, any other type the normal one.
     */
    private void updateTabs(int bigType, int childType) {
        if (bigType == RangeType.ALL.getValue()) {
            allTab.setBackgroundResource(R.drawable.record_overview_header_item_bg);
            allTab.setTextColor(selectedTextColor);
            seasonTab.setBackgroundResource(0);
            seasonTab.setTextColor(darkColor);
        } else {
            allTab.setBackgroundResource(0);
            allTab.setTextColor(darkColor);
            seasonTab.setBackgroundResource(R.drawable.record_overview_header_item_bg);
            seasonTab.setTextColor(selectedTextColor);
        }
        switch (childType) {
            case 1:
                modeSelectText.setText(GameMode.ALL.label);
                break;
            case 2:
                modeSelectText.setText(GameMode.FIVE.label);
                break;
            case 3:
                modeSelectText.setText(GameMode.PAIWEI.label);
                break;
            case 4:
                modeSelectText.setText(GameMode.ZHANDUI.label);
                break;
            case 5:
                modeSelectText.setText(GameMode.SOLO.label);
                break;
            case 6:
                modeSelectText.setText(GameMode.THREE.label);
                break;
            case 7:
                modeSelectText.setText(GameMode.YULE.label);
                break;
            case 8:
                modeSelectText.setText(GameMode.WUJUN.label);
                break;
        }
        if (childType == 8) {
            crossFade(wuJunGraph, normalGraph);
        } else {
            crossFade(normalGraph, wuJunGraph);
        }
    }

    /**
     * Shows from and hides to. It returns when either view is null or from is already visible.
     * Otherwise it fades to out over getAnimDuration ms, making from visible at alpha 0 when that
     * fade starts. When it ends, to is hidden and from fades in to alpha 1. A cancel jumps
     * straight to the final state.
     */
    private void crossFade(final View from, final View to) {

        if (from == null || to == null) {
            return;
        }

        final long duration = getAnimDuration();

        if (from.getVisibility() == View.VISIBLE) {
            return;
        }

        ViewCompat.animate(to).setDuration(duration).alpha(0f).setInterpolator(interpolator)
                .setListener(new ViewPropertyAnimatorListener() {

                    @Override
                    public void onAnimationStart(View view) {
                        to.setAlpha(1f);
                        from.setAlpha(0f);
                        from.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(View view) {
                        to.setVisibility(View.INVISIBLE);
                        // Clears the listener so a later animate() call on to does not run these
                        // callbacks again.
                        ViewCompat.animate(to).setListener(null);

                        ViewCompat.animate(from).setDuration(duration).alpha(1f).start();
                    }

                    @Override
                    public void onAnimationCancel(View view) {
                        from.setAlpha(1f);
                        from.setVisibility(View.VISIBLE);
                        to.setAlpha(0f);
                        to.setVisibility(View.INVISIBLE);
                    }
                }).start();
    }

    /**
     * Renders a record and takes its big and child types as the current filters, so the tabs and
     * graph follow the data. A null model, or one with no wins or losses and wujun_all_num 0,
     * resets every field to 0. Otherwise the win rate is win_num / total * 100 with two decimals:
     * 30 wins and 20 losses give 30 / 50 * 100 = 60, shown as "60.00%". The wuJun score comes from
     * roleInfo, not from the record.
     */
    private void showCapInfo(GameRoleCapInfoModel model) {

        int totalGameCount = 0;

        if (model != null) {
            totalGameCount = model.win_num + model.lose_num;
            bigTypeFilter = model.big_type;
            childTypeFilter = model.child_type;
            updateTabs(bigTypeFilter, childTypeFilter);
        }

        // Child type 8 swaps the main data row for the wuJun row; INVISIBLE keeps the hidden row's
        // space in the layout.
        if (isWuJunModel(model)) {
            dataOneLayout.setVisibility(View.INVISIBLE);
            wuJunDataLayout.setVisibility(View.VISIBLE);
        } else {
            dataOneLayout.setVisibility(View.VISIBLE);
            wuJunDataLayout.setVisibility(View.INVISIBLE);
        }

        if (totalGameCount <= 0 && (model == null || model.wujun_all_num == 0)) {
            sumCombatText.setText("0");
            winRateText.setText("0");
            pointText.setText("0");
            goldMedalText.setText("0");
            silverMedalText.setText("0");
            godlikeText.setText("0");

            wuShaText.setText("0");
            siShaText.setText("0");
            sanShaText.setText("0");

            // A freshly constructed model is passed so the chart still gets the same five entries
            // it gets for real data.
            roleAbilityView.setData(buildAbilityList(new GameRoleCapInfoModel()));

            wuJunTongYuText.setText(String.valueOf(0));
            wuJunFirstText.setText(String.valueOf(0));
            wuJunSumText.setText(String.valueOf(0));
            liuShaText.setText(String.valueOf(0));
            qiShaText.setText(String.valueOf(0));
            baShaText.setText(String.valueOf(0));

        } else {

            sumCombatText.setText(String.valueOf(totalGameCount));
            // Skips the division when the record has only wuJun games and no wins or losses.
            if (totalGameCount != 0) {
                winRateText.setText(String.format("%s%%", formatNumber((float) model.win_num / totalGameCount * 100, 2)));
            }
            // total is cast to float before the division, so the remainder is kept. For
            // example, 12367 becomes 123.67, which is shown as 123.7.
            pointText.setText(formatNumber((float) model.total / 100, 1));
            goldMedalText.setText(String.valueOf(model.gold_medal));
            silverMedalText.setText(String.valueOf(model.sliver_medal));
            godlikeText.setText(String.valueOf(model.godlike));

            wuShaText.setText(String.valueOf(model.rampage));
            siShaText.setText(String.valueOf(model.ultrakill));
            sanShaText.setText(String.valueOf(model.triplekill));

            roleAbilityView.setData(buildAbilityList(model));

            if (roleInfo != null) {
                wuJunTongYuText.setText(String.valueOf(roleInfo.wujun_score));
            } else {
                wuJunTongYuText.setText(String.valueOf(0));
            }
            wuJunFirstText.setText(String.valueOf(model.wujun_1st_num));
            wuJunSumText.setText(String.valueOf(model.wujun_all_num));
            liuShaText.setText(String.valueOf(model.hexakill));
            qiShaText.setText(String.valueOf(model.heptakill));
            baShaText.setText(String.valueOf(model.octokill));
        }
    }

    public boolean isWuJunModel(GameRoleCapInfoModel model) {
        return model != null && model.child_type == 8;
    }

    /**
     * Formats with exactly scale fraction digits, half-up rounding and no grouping: 1234.5 at
     * scale 2 gives "1234.50", and 0.25 at scale 1 gives "0.3". The default locale's number format
     * decides the decimal separator.
     */
    private String formatNumber(float num, int scale) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(scale);
        format.setMinimumFractionDigits(scale);
        format.setRoundingMode(RoundingMode.HALF_UP);
        format.setGroupingUsed(false);
        return format.format(num);
    }

    /**
     * Each of the five stats is divided by 100 and capped at 100: a hurt_hero of 12300 gives 123,
     * which is capped to 100, while 5600 gives 56.
     */
    private List<RoleAbilityView.AbilityItem> buildAbilityList(GameRoleCapInfoModel capInfo) {
        List<RoleAbilityView.AbilityItem> abilityList = new ArrayList<>();
        abilityList.add(RoleAbilityView.createItem("输出", capInfo.hurt_hero / 100 > 100 ? 100 : capInfo.hurt_hero / 100));
        abilityList.add(RoleAbilityView.createItem("KDA", capInfo.kda / 100 > 100 ? 100 : capInfo.kda / 100));
        abilityList.add(RoleAbilityView.createItem("生存", capInfo.survive / 100 > 100 ? 100 : capInfo.survive / 100));
        abilityList.add(RoleAbilityView.createItem("团战", capInfo.battle / 100 > 100 ? 100 : capInfo.battle / 100));
        abilityList.add(RoleAbilityView.createItem("发育", capInfo.grow / 100 > 100 ? 100 : capInfo.grow / 100));
        return abilityList;
    }

    @Override
    public void onAccountLogin(long uid) {
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long uid) {
    }

    /**
     * Each tap on the mode label or arrow opens a new mode menu and rotates the arrow 180 degrees,
     * turning it back when the menu is dismissed; the current child type is passed to show.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.mode_select_tv:
            case R.id.mode_select_icon:
                modeSelectIcon.animate().rotation(180).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
                // Kept in a field so onStop can dismiss it.
                childTypePopup = new GameModeMenu(mActivity);
                childTypePopup.setListener(this);
                childTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        modeSelectIcon.animate().rotation(0).setDuration(300).setInterpolator(new DecelerateInterpolator()).start();
                    }
                });
                childTypePopup.show(modeSelectIcon, childTypeFilter);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (childTypePopup != null) {
            childTypePopup.dismiss();
        }
    }

    /**
     * A repeat of the current type is ignored. Otherwise the filter is set first, because
     * updateTabs and loadCapInfo both read it.
     */
    @Override
    public void onModeSelected(int type) {
        if (type != childTypeFilter) {
            childTypeFilter = type;
            updateTabs(bigTypeFilter, childTypeFilter);
            loadCapInfo(bigTypeFilter, childTypeFilter);
        }
    }

    /**
     * Loads stats and season sums only when role info was found at first render.
     */
    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View contentView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);
        if (roleInfo != null) {
            loadCapInfo(bigTypeFilter, childTypeFilter);
            loadRankData();
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);
    }

    /**
     * Called by the adapter to build one season row; it forwards to fetchRankSeanSum.
     */
    @Override
    public void load(List<RankSeanSumInfoModel> sumInfos, SmobaConf.SmobaLadderSeasonConf seasonConf, IResultListener<RankSeanSumInfoModel> listener) {
        fetchRankSeanSum(sumInfos, seasonConf, listener);
    }

    /**
     * Always asks for big type 1 and child type 3, whatever the current filters are. On success it
     * uses the response's cap info when present and the database record for that pair otherwise.
     * The record and the given season sums then yield a row whose fight and win counts come from
     * MatchStatsHelper, stamped with the season's begin and end times. When no record is found, a
     * row holding only ids, times and grade is returned.
     */
    private void fetchRankSeanSum(final List<RankSeanSumInfoModel> sumInfos, final SmobaConf.SmobaLadderSeasonConf seasonConf, final IResultListener<RankSeanSumInfoModel> listener) {
        RecordSyncUtil.queryAndSyncGameRoleCapInfo(uid, area, partition, openId, 1, 3, new IResultListener<GetGameRoleCapInfoRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetGameRoleCapInfoRequestBase.ResponseInfo responseInfo) {
                GameRoleCapInfoModel querResult = null;
                if (responseInfo != null && responseInfo.response != null && responseInfo.response.hasCapInfo()) {
                    GameRoleInfoOuterClass.GameRoleCapInfo capInfo = responseInfo.response.getCapInfo();
                    querResult = GameRoleCapInfoModel.parseFromGameRoleCapInfo(uid, area, partition, capInfo);
                } else {
                    querResult = gameRoleCapDao.query(uid, partition, 1, 3);
                }
                submitResult(querResult);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Only error code -8000 falls back to the local database; any other error is
                // passed on to the listener.
                if (errCode == -8000) {
                    submitResult(gameRoleCapDao.query(uid, partition, 1, 3));
                } else {
                    listener.onError(errCode, errMsg);
                }
            }

            // Grade comes from roleInfo.grade_level, with 0 mapped to 1; grade is left unset when
            // roleInfo is null.
            private void submitResult(GameRoleCapInfoModel queryResult) {
                RankSeanSumInfoModel result;
                if (queryResult != null) {
                    result = new RankSeanSumInfoModel();
                    result.uid = uid;
                    result.partition = partition;
                    result.area = area;
                    result.sean_start_time = seasonConf.getBeginTime();
                    result.sean_end_time = seasonConf.getEndTime();
                    result.total_fight_cnt = statsCalculator.getNonSeasonFightCount(queryResult, sumInfos);
                    result.total_win_cnt = statsCalculator.getNonSeasonWinCount(queryResult, sumInfos);
                    if (roleInfo != null) {
                        result.grade = roleInfo.grade_level == 0 ? 1 : roleInfo.grade_level;
                    }
                } else {
                    result = createEmptySeanSum(uid, partition, area);
                }
                listener.onSuccess(result);
            }

            // Anonymous subclass whose instance initializer fills the ids and season times; grade
            // is set to 1 only when roleInfo exists.
            private RankSeanSumInfoModel createEmptySeanSum(final long uid, final int partition,final int area){
                return new RankSeanSumInfoModel() {
                    {
                        this.uid = uid;
                        this.partition = partition;
                        this.area = area;
                        sean_start_time = seasonConf.getBeginTime();
                        sean_end_time = seasonConf.getEndTime();
                        if (roleInfo != null) {
                            grade =  1;
                        }
                    }
                };
            }
        });
    }

    /**
     * Checks the cache first. On a miss it shows the value returned by queryAndSyncGameRoleCapInfo
     * and caches it under that record's own big and child types; a null result leaves the screen
     * unchanged.
     */
    private void loadCapInfo(int bigType, int childType) {
        GameRoleCapInfoModel capInfo = null;
        //缓存获取数据
        Map<Integer, GameRoleCapInfoModel> map = capInfoCache.get(bigType);
        if (map != null) {
            capInfo = map.get(childType);
        }
        if (capInfo != null) {
            showCapInfo(capInfo);
        } else {
            capInfo = RecordSyncUtil.queryAndSyncGameRoleCapInfo(uid, area, partition, openId, bigType, childType, null);
            if (capInfo != null) {
                showCapInfo(capInfo);
                Map<Integer, GameRoleCapInfoModel> searchCapMap = capInfoCache.get(capInfo.big_type);
                if (searchCapMap == null) {
                    searchCapMap = new HashMap<>(7);
                    capInfoCache.put(capInfo.big_type, searchCapMap);
                }
                searchCapMap.put(capInfo.child_type, capInfo);
            }
        }
    }

    /**
     * Runs only while no season list is held, so an observer update or an earlier load prevents
     * another query. The returned list is shown at once when non-empty. The listener pushes the
     * current list again only when the server returns no entries, or on error -8000 when the
     * database has no rows.
     */
    private void loadRankData() {
        if (rankSeanSums == null) {
            rankSeanSums = RecordSyncUtil.queryAndSyncRankSeanSum(uid, area, partition, openId, new IResultListener<GetRankSeanSumListRequest.ResponseInfo>() {
                @Override
                public void onSuccess(GetRankSeanSumListRequest.ResponseInfo responseInfo) {
                    if (responseInfo == null || responseInfo.response.getRankSeanSumListCount() <= 0) {
                        //空数据处理
                        seasonAdapter.setData(rankSeanSums);
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    if (errCode == -8000 && rankSeanSumDao != null) {
                        List<RankSeanSumInfoModel> dbRankList = rankSeanSumDao.query(uid, partition);
                        if (dbRankList == null || dbRankList.size() == 0) {
                            //空数据处理
                            seasonAdapter.setData(rankSeanSums);
                        }
                    }
                }
            });
            if (seasonAdapter != null && rankSeanSums != null && rankSeanSums.size() > 0) {
                seasonAdapter.setData(rankSeanSums);
            }
        }
    }

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {

    }

    /**
     * Packs the target into the argument keys that syncRenderFirstScreen reads, plus "pos"; a null
     * activity shows an error toast and opens nothing.
     */
    public static void launch(long targetUid, String openId, int area, int partition, int sbpartition, BaseFragmentActivity activity) {
        if (activity == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putLong("uid", targetUid);
        bundle.putString("open_id", openId);
        bundle.putInt("area", area);
        bundle.putInt("partition", partition);
        bundle.putInt("pos", sbpartition);
        activity.startFragment(new RecordOverviewFragment(), bundle, true, 1, true);
    }

    /**
     * Removes the observers added in syncRenderFirstScreen; registerDBObservers and
     * unRegisterDBObservers have empty bodies, so removal happens only here.
     */
    @Override
    public void doWhenDestroy() {
        rankSeanSumDao.unregisterObserver(rankObserver);
        gameRoleCapDao.unregisterObserver(capObserver);
    }

    /**
     * Used for both halves of crossFade: a 300 ms fade-out followed by a 300 ms fade-in.
     */
    private long getAnimDuration() {
        return 300;
    }

    /**
     * Values of the big type filter; ALL is 1, which matches the initial bigTypeFilter.
     */
    public enum RangeType {
        ALL(1), HUNDRED(2);
        private final int value;

        RangeType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Labels for the mode text; updateTabs maps child types 1 to 8 onto these constants in
     * declaration order.
     */
    public enum GameMode {
        ALL("所有模式"), FIVE("5v5"), PAIWEI("排位赛"), ZHANDUI("战队赛"), SOLO("1v1"), THREE("3v3"), YULE("娱乐模式"), WUJUN("五军对决 ");

        private final String label;

        GameMode(String label) {
            this.label = label;
        }
    }

}
