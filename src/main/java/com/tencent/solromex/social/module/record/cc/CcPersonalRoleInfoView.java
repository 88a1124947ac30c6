/*
 * Vertical header for a player's role record, holding a combat role card, three combat item rows,
 * a match-privacy marker and an empty-state view. ButterKnife binds these after the layout is
 * inflated into this view. bind pushes the mini info to the card and sets the privacy marker by
 * comparing the viewed uid with the signed-in user. It then picks the empty-state text through
 * updateEmptyView.
 */
package com.tencent.solromex.social.module.record.cc;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.cc.CcMiniInfoModel;
import com.tencent.solromex.social.core.database.cc.CcRoleDetailModel;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.personal.widget.CombatItemView;
import com.tencent.solromex.social.module.user.AccountManager;

public class CcPersonalRoleInfoView extends LinearLayout {

    @Bind(R.id.role_card)
    CcCombatRoleInfoView combatRoleInfoView;
    @Bind(R.id.item_history_max_grade)
    CombatItemView historyMaxGradeView;
    @Bind(R.id.item_single_max_kill)
    CombatItemView singleMaxKillView;
    @Bind(R.id.item_max_skin)
    CombatItemView maxSkinView;
    @Bind(R.id.match_privacy)
    View matchPrivacyView;
    @Bind(R.id.no_role_text)
    ListEmptyView emptyView;

    public CcPersonalRoleInfoView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        // Inflation must come before ButterKnife.bind, because the binder finds the ids among this
        // view's children, and bindRoleInfo below needs combatRoleInfoView already bound.
        inflate(getContext(), R.layout.view_cc_role_info, this);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this, this);

        // Fills the card with its default values before any data arrives; the null model only
        // triggers an error log.
        combatRoleInfoView.bindRoleInfo(null);

    }

    /**
     * Does nothing unless both models are present, so the view keeps whatever it showed before.
     */
    public void bind(long uid, CcMiniInfoModel miniInfo, CcRoleDetailModel roleDetail) {
        if (combatRoleInfoView == null || miniInfo == null || roleDetail == null) {
            return;
        }
        combatRoleInfoView.bindRoleInfo(miniInfo);

        boolean isMe = (uid == AccountManager.getInstance().getUserId2());
        // The marker shows only on the signed-in user's own profile with roleMatchPrivacy above 0;
        // INVISIBLE otherwise keeps its layout space.
        matchPrivacyView.setVisibility(isMe && miniInfo.roleMatchPrivacy > 0 ? VISIBLE : INVISIBLE);
        // rolePosition is always 0 here, so updateEmptyView makes the empty view VISIBLE with one
        // of its two texts.
        updateEmptyView(isMe, miniInfo, 0);
    }

    /**
     * When roleMatchPrivacy is 1 and the profile is someone else's, the permission text always
     * shows, whatever the rolePosition. In every other case, position 0 shows the no-game-info
     * text and any other position hides the view. Example: isMyself false, privacy 1, position 2
     * gives VISIBLE with the permission text, while isMyself true, privacy 1, position 2 gives
     * GONE.
     */
    public void updateEmptyView(boolean isMyself, CcMiniInfoModel miniInfoModel, int rolePosition) {
        if (miniInfoModel == null) {
            return;
        }
        if (miniInfoModel.roleMatchPrivacy == 1) {
            if (isMyself) {
                if (rolePosition == 0) {
                    this.emptyView.setVisibility(VISIBLE);
                    this.emptyView.setSmallText("此账号暂无游戏信息");
                } else {
                    this.emptyView.setVisibility(GONE);
                }

            } else {
                this.emptyView.setVisibility(VISIBLE);
                this.emptyView.setSmallText("这位用户设置了查阅权限哦");
            }
        } else {
            if (rolePosition == 0) {
                this.emptyView.setVisibility(VISIBLE);
                this.emptyView.setSmallText("此账号暂无游戏信息");
            } else {
                this.emptyView.setVisibility(GONE);
            }
        }
    }
}
