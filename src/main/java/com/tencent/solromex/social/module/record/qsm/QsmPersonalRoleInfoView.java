/*
 * Combines a combat card, a per-mode statistics view, a privacy marker and an empty-state view for
 * one role. bindRoleInfo passes the mini info to the card and the role detail to the mode view. It
 * then checks whether the viewed host is the signed-in account and uses that to set the privacy
 * marker and the empty state. updateEmptyView can also be called separately with a new page count.
 */
package com.tencent.solromex.social.module.record.qsm;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.qsm.QsmMiniInfoModel;
import com.tencent.solromex.social.core.database.qsm.QsmRoleDetailModel;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.user.AccountManager;

public class QsmPersonalRoleInfoView extends LinearLayout{
    @Bind(R.id.role_card)
    QsmCombatRoleInfoView combatRoleInfoView;
    @Bind(R.id.role_mode)
    QsmModeInfoView modeInfoView;
    @Bind(R.id.match_privacy)
    View matchPrivacyView;
    @Bind(R.id.no_role_text)
    ListEmptyView emptyView;


    /**
     * Inflates and binds during construction, so the bound fields are set once the constructor
     * returns.
     */
    public QsmPersonalRoleInfoView(Context context) {
        super(context);
        initView();
    }


    private void initView() {
        inflate(getContext(), R.layout.view_qsm_role_info, this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this, this);
    }

    public void bindRoleInfo(long hostId, QsmMiniInfoModel qsmMiniInfo, final QsmRoleDetailModel qsmRoleDetail) {
        // A missing argument returns early and leaves every child view as the previous bind left
        // it.
        if (combatRoleInfoView == null || qsmMiniInfo == null || qsmRoleDetail == null) {
            return;
        }
        combatRoleInfoView.bindMiniInfo(qsmMiniInfo);
        modeInfoView.bindRoleDetail(qsmRoleDetail);

        // Compares the host id with the signed-in user's id from AccountManager; equal means the
        // owner is viewing their own record.
        boolean isMeVisit = hostId == AccountManager.getInstance().getUserId2();
        // The marker shows only to the owner and only when roleMatchPrivacy is positive; INVISIBLE
        // keeps its space in the layout.
        matchPrivacyView.setVisibility(isMeVisit && qsmMiniInfo.roleMatchPrivacy > 0 ? VISIBLE : INVISIBLE);

        updateEmptyView(isMeVisit, qsmMiniInfo, qsmRoleDetail.getQsmRoleDetail().getMatchListCount());
    }

    public void updateEmptyView(boolean isMeVisit, QsmMiniInfoModel qsmMiniInfo, int pageCount) {
        if (qsmMiniInfo == null) {
            return;
        }

        // A privacy value of 1 shows visitors the permission message whatever pageCount is. The
        // owner, and everyone for any other value, see the no-data message only when pageCount is
        // 0; a pageCount of 3 hides the empty view.
        if (qsmMiniInfo.roleMatchPrivacy == 1) { //仅自己可见
            if (isMeVisit) {
                if (pageCount == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setSmallText("此账号暂无游戏信息");
                } else {
                    emptyView.setVisibility(GONE);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setSmallText("这位用户设置了查阅权限哦");
            }
        } else {
            if (pageCount == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setSmallText("此账号暂无游戏信息");
            } else {
                emptyView.setVisibility(GONE);
            }
        }
    }
}
