/*
 * Shows a role's per-mode game statistics below a four-tab strip for speed, item, encounter and
 * skateboard modes. initView inflates the layout, binds the fields through ButterKnife and
 * registers a tab listener that calls setSelect. bindRoleDetail stores the statistics message and
 * redraws the current tab. setSelect is the single rendering path: it records the tab, checks that
 * the mode's sub-messages are present, and fills one or two BattleResultView cards with a title, a
 * rate name, a percentage and label/value pairs, or shows the no-data panel instead. selectedIndex
 * and statisticInfo are the state shared between these calls.
 */
package com.tencent.solromex.social.module.record.qsm;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.qsm.QsmRoleDetailModel;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.module.record.view.BattleResultView;

import solromex.QsmRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;

public class QsmModeInfoView extends LinearLayout {

    @Bind(R.id.list_tab)
    TabView tabList;

    @Bind(R.id.brv_one)
    BattleResultView mOneBattleResultView;
    @Bind(R.id.brv_two)
    BattleResultView mTwoBattleResultView;
    @Bind(R.id.rl_no_data)
    RelativeLayout mNoDataRelativeLayout;


    /*******
     * 当前选中
     *******/
    private int selectedIndex = 0;

    /**
     * Null until bindRoleDetail runs; while it is null every tab shows the no-data panel.
     */
    private QsmRoleInfoOuterClass.QsmGameStatisticInfo statisticInfo;

    public QsmModeInfoView(Context context) {
        super(context);
        initView();
    }

    public QsmModeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public QsmModeInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化View
     */
    private void initView() {
        // Inflates with this view as the root, so the layout's views become children of this view;
        // ButterKnife.bind must come after this because it looks up those children by id.
        inflate(getContext(), R.layout.view_qsm_mode_info, this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this, this);

        // The title order must match setSelect's cases 0 to 3, because the listener passes the
        // clicked position straight to setSelect.
        tabList.refreshTabViewWithoutViewPager(new ArrayList<String>() {
            {
                add("竞速");
                add("道具");
                add("邂逅");
                add("滑板");
            }
        }, 0, new TabView.OnTabViewItemClickListener() {
            @Override
            public void onClick(int position, View view) {
                setSelect(position);
            }
        });
    }

    public void bindRoleDetail(final QsmRoleDetailModel model) {
        // Replaces the statistics and redraws whichever tab is selected, so a tab picked before
        // data arrived is the one filled.
        this.statisticInfo = model.getQsmStatisticInfo();
        setSelect(selectedIndex);
    }

    /**
     * Shows either the no-data panel or both cards, never a mix; a mode with one card hides the
     * second one after calling this.
     */
    private void showNoData(boolean showNoData) {
        if (showNoData) {
            mNoDataRelativeLayout.setVisibility(View.VISIBLE);
            mOneBattleResultView.setVisibility(View.GONE);
            mTwoBattleResultView.setVisibility(View.GONE);
        } else {
            mNoDataRelativeLayout.setVisibility(View.GONE);
            mOneBattleResultView.setVisibility(View.VISIBLE);
            mTwoBattleResultView.setVisibility(View.VISIBLE);
        }
    }

    /****
     * 切换竞速/道具/邂逅/滑板
     * @param position 模式
     */
    private void setSelect(int position) {
        // Stored before the null check, so a tab chosen before data arrives is still the one
        // bindRoleDetail draws later.
        selectedIndex = position;
        if (statisticInfo == null) {
            showNoData(true);
            return;
        }

        // A position outside 0 to 3 matches no case, so the views keep whatever the previous tab
        // put there.
        switch (position) {
            case 0:
                // Both the single and team sub-messages must be present; if either is missing the
                // whole tab shows no data, even if the other one holds statistics.
                if (!statisticInfo.hasSpeedSingleGame() || !statisticInfo.hasSpeedTeamGame()) {
                    showNoData(true);
                } else {

                    showNoData(false);
                    // Makes the second card visible for this two-card mode; the skateboard case is
                    // the only one that hides it.
                    mTwoBattleResultView.setVisibility(View.VISIBLE);

                    QsmRoleInfoOuterClass.QsmSingleGameStatistics singleSpeedGame = statisticInfo.getSpeedSingleGame();
                    // Completion percentage: with 40 matches and 30 completed, 30 * 100.0f / 40
                    // gives 75.0. Multiplying by a float first keeps the fraction, and zero
                    // matches yields 0 instead of dividing by zero.
                    float singleRate = singleSpeedGame.getMatchCount() == 0 ? 0.0f : singleSpeedGame.getCompleteCount() * 100.0f / singleSpeedGame.getMatchCount();
                    List<Pair<String, String>> singleDataList = new ArrayList<>();
                    singleDataList.add(new Pair<>("比赛场次", String.valueOf(singleSpeedGame.getMatchCount())));
                    singleDataList.add(new Pair<>("连续完成", String.valueOf(singleSpeedGame.getMaxContinueCompleteCount())));
                    // Average placing is the summed placings divided by the match count and
                    // formatted with the float_x_1 string; zero matches gives 0.
                    float singleRank = singleSpeedGame.getMatchCount() == 0 ? 0 : singleSpeedGame.getAddTogetherGameIndex() / singleSpeedGame.getMatchCount();
                    singleDataList.add(new Pair<>("平均名次", String.format(getResources().getString(R.string.float_x_1), singleRank)));
                    singleDataList.add(new Pair<>("一骑绝尘", String.valueOf(singleSpeedGame.getAllKillCount())));
                    mOneBattleResultView
                            .setTitle("个人竞速")
                            .setRateName("完成率")
                            .setRate(singleRate)
                            .setDataList(singleDataList)
                            .refresh();

                    QsmRoleInfoOuterClass.QsmTeamGameStatistics teamSpeedGame = statisticInfo.getSpeedTeamGame();
                    // In speed mode the team win rate counts first-place finishes: 10 first places
                    // in 25 matches gives 40.0.
                    float teamRate = teamSpeedGame.getMatchCount() == 0 ? 0.0f : teamSpeedGame.getNum1Count() * 100.0f / teamSpeedGame.getMatchCount();
                    List<Pair<String, String>> teamDataList = new ArrayList<>();
                    teamDataList.add(new Pair<>("比赛场次", String.valueOf(teamSpeedGame.getMatchCount())));
                    teamDataList.add(new Pair<>("最高连胜", String.valueOf(teamSpeedGame.getMaxContinueWinCount())));
                    teamDataList.add(new Pair<>("完胜次数", String.valueOf(teamSpeedGame.getAllWinCount())));
                    teamDataList.add(new Pair<>("第一名", String.valueOf(teamSpeedGame.getNum1Count())));
                    mTwoBattleResultView
                            .setTitle("组队竞速")
                            .setRateName("胜率")
                            .setRate(teamRate)
                            .setDataList(teamDataList)
                            .refresh();
                }
                break;
            case 1:
                // As in speed mode, item mode needs both its single and team sub-messages before
                // either card is filled.
                if (!statisticInfo.hasProbSingleGame() || !statisticInfo.hasProbTeamGame()) {
                    showNoData(true);
                } else {

                    showNoData(false);
                    mTwoBattleResultView.setVisibility(View.VISIBLE);

                    QsmRoleInfoOuterClass.QsmSingleGameStatistics singleGame = statisticInfo.getProbSingleGame();
                    // Same completion formula as the speed tab, applied to the item-mode single
                    // statistics.
                    float singleRate = singleGame.getMatchCount() == 0 ? 0.0f : singleGame.getCompleteCount() * 100.0f / singleGame.getMatchCount();
                    List<Pair<String, String>> singleDataList = new ArrayList<>();
                    // This match-count entry shows getMatchCount, as the other tabs do.
                    singleDataList.add(new Pair<>("比赛场次", String.valueOf(singleGame.getMatchCount())));
                    singleDataList.add(new Pair<>("最高连续完成", String.valueOf(singleGame.getMaxContinueCompleteCount())));
                    float singleRank = singleGame.getMatchCount() == 0 ? 0 : singleGame.getAddTogetherGameIndex() / singleGame.getMatchCount();
                    singleDataList.add(new Pair<>("平均名次", String.format(getResources().getString(R.string.float_x_1), singleRank)));
                    singleDataList.add(new Pair<>("一骑绝尘", String.valueOf(singleGame.getAllKillCount())));
                    mOneBattleResultView
                            .setTitle("个人道具")
                            .setRateName("完成率")
                            .setRate(singleRate)
                            .setDataList(singleDataList)
                            .refresh();

                    QsmRoleInfoOuterClass.QsmTeamGameStatistics teamGame = statisticInfo.getProbTeamGame();
                    // The item-mode team rate counts all-win games instead of first places: 6
                    // all-wins in 20 matches gives 30.0.
                    float teamRate = teamGame.getMatchCount() == 0 ? 0.0f : teamGame.getAllWinCount() * 100.0f / teamGame.getMatchCount();
                    List<Pair<String, String>> teamDataList = new ArrayList<>();
                    teamDataList.add(new Pair<>("比赛场次", String.valueOf(teamGame.getMatchCount())));
                    teamDataList.add(new Pair<>("最高连胜", String.valueOf(teamGame.getMaxContinueWinCount())));
                    teamDataList.add(new Pair<>("完胜次数", String.valueOf(teamGame.getAllWinCount())));
                    teamDataList.add(new Pair<>("MVP次数", String.valueOf(teamGame.getMvpCount())));
                    mTwoBattleResultView
                            .setTitle("组队道具")
                            .setRateName("胜率")
                            .setRate(teamRate)
                            .setDataList(teamDataList)
                            .refresh();
                }
                break;
            case 2:
                // Encounter mode needs both its item and speed sub-messages; either one missing
                // shows the no-data panel.
                if (!statisticInfo.hasEncounterProbGame() || !statisticInfo.hasEncounterSpeedGame()) {
                    showNoData(true);
                } else {

                    showNoData(false);
                    mTwoBattleResultView.setVisibility(View.VISIBLE);

                    // The first card takes the encounter speed statistics and the second takes the
                    // encounter item statistics; both use one message type and list the same three
                    // entries.
                    QsmRoleInfoOuterClass.QsmEncounterGameStatistics singleGame = statisticInfo.getEncounterSpeedGame();
                    float singleRate = singleGame.getMatchCount() == 0 ? 0.0f : singleGame.getCompleteCount() * 100.0f / singleGame.getMatchCount();
                    List<Pair<String, String>> singleDataList = new ArrayList<>();
                    singleDataList.add(new Pair<>("比赛场次", String.valueOf(singleGame.getMatchCount())));
                    singleDataList.add(new Pair<>("最高连续完成", String.valueOf(singleGame.getMaxContinueCompleteCount())));
                    singleDataList.add(new Pair<>("完成次数", String.valueOf(singleGame.getCompleteCount())));
                    mOneBattleResultView
                            .setTitle("邂逅竞速")
                            .setRateName("完成率")
                            .setRate(singleRate)
                            .setDataList(singleDataList)
                            .refresh();


                    QsmRoleInfoOuterClass.QsmEncounterGameStatistics teamGame = statisticInfo.getEncounterProbGame();
                    // The second card's rate is based on the team-first count, e.g. 5 in 20
                    // matches gives 25.0, while its list repeats the match, streak and completion
                    // counts.
                    float teamRate = teamGame.getMatchCount() == 0 ? 0.0f : teamGame.getTeamFirstCount() * 100.0f / teamGame.getMatchCount();
                    List<Pair<String, String>> teamDataList = new ArrayList<>();
                    teamDataList.add(new Pair<>("比赛场次", String.valueOf(teamGame.getMatchCount())));
                    teamDataList.add(new Pair<>("最高连续完成", String.valueOf(teamGame.getMaxContinueCompleteCount())));
                    teamDataList.add(new Pair<>("完成次数", String.valueOf(teamGame.getCompleteCount())));
                    mTwoBattleResultView
                            .setTitle("邂逅道具")
                            .setRateName("胜率")
                            .setRate(teamRate)
                            .setDataList(teamDataList)
                            .refresh();
                }
                break;
            case 3: // 滑板
                // Only the single-player skateboard message is checked because this mode has no
                // team card; returning here has the same effect as break, since nothing follows
                // the switch.
                if (!statisticInfo.hasSkateSingleGame()) {
                    showNoData(true);
                    return;
                }

                showNoData(false);
                // Has to come after showNoData(false), which makes the second card visible;
                // otherwise that card would stay on screen holding the data of whichever tab last
                // filled it.
                mTwoBattleResultView.setVisibility(View.GONE);

                QsmRoleInfoOuterClass.QsmSkateSingleGameStatistics singleGame = statisticInfo.getSkateSingleGame();
                // Same percentage with the test written the other way round: 8 completions in 10
                // matches gives 80.0, and zero matches gives 0.
                float singleRate = singleGame.getMatchCount() != 0 ? singleGame.getCompleteCount() * 100.0f / singleGame.getMatchCount() : 0.0f;
                List<Pair<String, String>> singleDataList = new ArrayList<>();
                singleDataList.add(new Pair<>("比赛场次", String.valueOf(singleGame.getMatchCount())));
                singleDataList.add(new Pair<>("最高连续完成", String.valueOf(singleGame.getMaxContinueCompleteCount())));
                singleDataList.add(new Pair<>("完成次数", String.valueOf(singleGame.getCompleteCount())));
                singleDataList.add(new Pair<>("一骑绝尘", String.valueOf(singleGame.getAllKillCount())));
                mOneBattleResultView
                        .setTitle("滑板个人竞速")
                        .setRateName("完成率")
                        .setRate(singleRate)
                        .setDataList(singleDataList)
                        .refresh();
                break;
        }
    }
}
