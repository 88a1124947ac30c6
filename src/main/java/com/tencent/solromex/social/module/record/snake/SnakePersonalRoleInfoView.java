/*
 * Personal role info panel for the snake mode. It inflates its layout and binds its fields with
 * ButterKnife. From the mini info it fills a combat card; from the full role info it fills the
 * history items, a privacy marker and an empty-state message. bindRoleInfo takes the best grade
 * from findHighestGrade and decides the empty state through updateEmptyState.
 */
package com.tencent.solromex.social.module.record.snake;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.personal.widget.CombatItemView;
import com.tencent.solromex.social.module.personal.widget.RoleChangeHost;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.SnakeRoleInfoOuterClass;

import java.util.List;

public class SnakePersonalRoleInfoView extends LinearLayout implements RoleChangeHost {

    @Bind(R.id.role_card)
    SnakeCombatRoleInfoView combatRoleInfoView;

    @Bind(R.id.item_history_max_grade)
    CombatItemView historyMaxGradeView;
    @Bind(R.id.item_history_max_length)
    CombatItemView historyMaxLengthView;
    @Bind(R.id.item_single_max_kill)
    CombatItemView singleMaxKillView;
    @Bind(R.id.item_max_skin)
    CombatItemView maxSkinView;
    @Bind(R.id.match_privacy)
    View matchPrivacyView;
    @Bind(R.id.no_role_text)
    ListEmptyView emptyView;

    public SnakePersonalRoleInfoView(Context context) {
        super(context);
        initView();
    }

    public SnakePersonalRoleInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SnakePersonalRoleInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating into this layout must come before ButterKnife.bind, because binding looks up
        // the annotated ids among the inflated children.
        inflate(getContext(), R.layout.view_snake_role_info, this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this, this);
    }

    public void bindMiniInfo(SnakeRoleInfoOuterClass.SnakeMiniInfo minInfo) {
        // A null mini info is ignored, so the card keeps its previous contents.
        if (minInfo == null) {
            return;
        }
        combatRoleInfoView.bindMiniInfo(minInfo);
    }

    public void bindRoleInfo(long playerId, SnakeRoleInfoOuterClass.SnakeRoleInfo roleInfo) {
        // roleInfo is dereferenced with no null check, so callers must pass a non-null message.
        SnakeRoleInfoOuterClass.SnakeBattleCalcInfo snakeBattleData = roleInfo.getSnakeRoleBaseInfo().getBattleCalcInfo();
        SnakeRoleInfoOuterClass.SnakePlayerGradeInfo playerGradeInfo = findHighestGrade(roleInfo);

        // The grade item shows the highest grade reached, picked from the current grade and the
        // history records.
        historyMaxGradeView.setDesc(SnakeConfigUtil.getLadderGradeName(playerGradeInfo.getGrade(), playerGradeInfo.getLevel()));
        historyMaxLengthView.setDesc("" + snakeBattleData.getMaxEnergy());
        singleMaxKillView.setDesc("" + snakeBattleData.getMaxKillNumber());
        maxSkinView.setDesc("" + roleInfo.getSnakeSkinList().getSkinIdCount());
        // isSelf is true only when playerId equals the signed-in account id returned by
        // AccountManager.
        boolean isSelf = (playerId == AccountManager.getInstance().getUserId2());
        // The privacy marker shows only on one's own profile and only when the privacy value is
        // above 0. INVISIBLE, unlike GONE, keeps its space in the layout.
        matchPrivacyView.setVisibility(isSelf && roleInfo.getRoleMatchPrivacy() > 0 ? View.VISIBLE : View.INVISIBLE);

        updateEmptyState(isSelf, roleInfo, roleInfo.getSnakeMatchList().getSnakeMatchListCount());
    }

    public void setOnRoleChangeListener(RoleChangeListener roleChangeListener) {

    }

    public void updateEmptyState(boolean isSelf, SnakeRoleInfoOuterClass.SnakeRoleInfo roleInfo, int snakeMatchListCount) {
        if (roleInfo == null || roleInfo.getSnakeRoleBaseInfo() == null) {
            return;
        }

        // A privacy value of exactly 1 hides records from other viewers, who see the permission
        // message whatever the match count. In every other case, including the owner viewing their
        // own profile, the no-game message shows only when the match count is 0 and is hidden
        // otherwise.
        if (roleInfo.getRoleMatchPrivacy() == 1) {
            if (isSelf) {
                if (snakeMatchListCount == 0) {
                    emptyView.setVisibility(VISIBLE);
                    emptyView.setSmallText("此账号暂无游戏信息");
                } else {
                    emptyView.setVisibility(GONE);
                }
            } else {
                emptyView.setVisibility(VISIBLE);
                emptyView.setSmallText("这位用户设置了查阅权限哦");
            }
        } else {
            if (snakeMatchListCount == 0) {
                emptyView.setVisibility(VISIBLE);
                emptyView.setSmallText("此账号暂无游戏信息");
            } else {
                emptyView.setVisibility(GONE);
            }
        }
    }

    public SnakeRoleInfoOuterClass.SnakePlayerGradeInfo findHighestGrade(SnakeRoleInfoOuterClass.SnakeRoleInfo snakeRoleInfo) {
        // The search starts from the current grade, so with no history records the current grade
        // is returned.
        SnakeRoleInfoOuterClass.SnakePlayerGradeInfo highestGradeInfo = snakeRoleInfo.getSnakeRoleBaseInfo().getPlayerGradeInfo();
        List<SnakeRoleInfoOuterClass.SnakePlayerGradeInfo> snakeGheckRecords = snakeRoleInfo.getSnakeGradeRecord().getHistoryRecordList();
        if (snakeGheckRecords != null) {
            for (SnakeRoleInfoOuterClass.SnakePlayerGradeInfo record : snakeGheckRecords) {
                // Grade is compared first and level breaks ties. For a current grade of (3,2) and
                // history entries (3,4) and (2,5), the result is (3,4). An entry equal to the best
                // so far does not replace it, because the comparison is strict.
                if (highestGradeInfo.getGrade() < record.getGrade() ||
                        (highestGradeInfo.getGrade() == record.getGrade() && highestGradeInfo.getLevel() < record.getLevel())) {
                    highestGradeInfo = record;
                }
            }
        }
        return highestGradeInfo;
    }

}
