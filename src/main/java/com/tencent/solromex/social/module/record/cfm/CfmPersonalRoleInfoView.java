/*
 * The CFM role header of a personal page. It shows pro and classic season summaries through two
 * CfmCombatRoleInfoView instances, a match-visibility indicator, a three-tab match type selector
 * and an empty-state view. Tab clicks are turned into CfmConfigUtil.MatchType values and sent to
 * the listener set through setMatchTypeChoose. bindRoleInfo fills the summaries from a
 * CfmRoleInfoModel. updateEmptyView decides from the same model, the viewed uid and the selected
 * match type whether an empty message appears and which one.
 */
package com.tencent.solromex.social.module.record.cfm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.cfm.CfmRoleInfoModel;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.ui.SafeLottieAnimationView;

import solromex.CfmConf;
import solromex.CfmRoleInfoOuterClass;

import java.util.ArrayList;

public class CfmPersonalRoleInfoView extends LinearLayout {

    @Bind(R.id.pro_summery_data)
    ViewGroup proContainer;
    @Bind(R.id.pro_role_view)
    CfmCombatRoleInfoView proRoleView;
    @Bind(R.id.free_summery_data)
    ViewGroup freeContainer;
    @Bind(R.id.free_role_view)
    CfmCombatRoleInfoView freeRoleView;
    @Bind(R.id.match_visible)
    ImageView matchVisible;
    @Bind(R.id.combo_flag_image)
    ImageView comboFlagImage;
    @Bind(R.id.self_combo_win_lose_anim)
    SafeLottieAnimationView selfComboWinLoseAnim;
    @Bind(R.id.combo_win_count_text)
    TextView comboWinCountText;
    @Bind(R.id.combo_win_desc_text)
    TextView comboWinDescText;
    @Bind(R.id.combo_text_container)
    ViewGroup comboContainer;
    @Bind(R.id.list_tab)
    TabView listTab;
    @Bind(R.id.no_role_text)
    ListEmptyView emptyView;

    /**
     * Set through setMatchTypeChoose. Until it is set, tab clicks are ignored.
     */
    private OnMatchTypeChooseListener matchTypeListener;
    public int selectCircleBgRes = R.drawable.personal_select_circle_bg;

    public CfmPersonalRoleInfoView(@NonNull Context context) {
        super(context);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.view_cfm_role_info, this);
        setClipChildren(false);
        setClipToPadding(false);

        setOrientation(LinearLayout.VERTICAL);

        // ButterKnife.bind must follow inflate, because the bound ids come from
        // view_cfm_role_info.
        ButterKnife.bind(this, this);

        // Tab order fixes the index mapping used below: index 0 is pro, 1 is classic and 2 is
        // competition. Index 0 is selected initially.
        listTab.refreshTabViewWithoutViewPager(new ArrayList<String>() {
            {
                add("职业");
                add("自由");
                add("竞技");
            }
        }, 0, new TabView.OnTabViewItemClickListener() {
            @Override
            public void onClick(int viewId, View subView) {
                // The click handler treats viewId as the tab index; any index outside 0 to 2 does
                // nothing.
                switch (viewId) {
                    case 0:
                        if (matchTypeListener != null) {
                            matchTypeListener.onMatchTypeChosen(CfmConfigUtil.MatchType.MATCH_TYPE_PRO.getValue());
                        }
                        break;
                    case 1:
                        if (matchTypeListener != null) {
                            matchTypeListener.onMatchTypeChosen(CfmConfigUtil.MatchType.MATCH_TYPE_CLASSIC.getValue());
                        }
                        break;
                    case 2:
                        if (matchTypeListener != null) {
                            matchTypeListener.onMatchTypeChosen(CfmConfigUtil.MatchType.MATCH_TYPE_COMPETITION.getValue());
                        }
                        break;
                }
            }
        });
    }

    public void bindRoleInfo(long uid, CfmRoleInfoModel model, int seletMatchType) {
        // A missing model or base info returns early and leaves every section as it was.
        if (model == null || model.getCfmRoleBaseInfo() == null) {
            return;
        }
        CfmRoleInfoOuterClass.CfmRoleBaseInfo baseInfo = model.getCfmRoleBaseInfo();
        // Each section is shown only when the base info has that season history; otherwise its
        // container is hidden.
        if (baseInfo.hasProSeanHistoryInfo()) {
            proContainer.setVisibility(View.VISIBLE);
            CfmRoleInfoOuterClass.CfmSeanInfo seanInfo = baseInfo.getProSeanHistoryInfo();
            CfmConf.CfmLadderConf ladderConf = CfmConfigUtil.getLadderConf(seanInfo.getLadderId());
            // With no ladder config, both strings stay empty, so CfmCombatRoleInfoView keeps its
            // previous icon and grade name and updates only the numbers.
            String iconUrl = "";
            String proName = "";
            if (ladderConf != null) {
                iconUrl = "https://cdn.example/business/" + ladderConf.getProIcon();
                proName = ladderConf.getLadderName();
            }
            proRoleView.bindRoleInfo(seanInfo, iconUrl, proName);
        } else {
            proContainer.setVisibility(View.GONE);
        }

        if (baseInfo.hasClassicSeanHistoryInfo()) {
            freeContainer.setVisibility(View.VISIBLE);
            CfmRoleInfoOuterClass.CfmSeanInfo seanInfo = baseInfo.getClassicSeanHistoryInfo();
            CfmConf.CfmLadderConf ladderConf = CfmConfigUtil.getLadderConf(seanInfo.getLadderId());
            String iconUrl = "";
            String proName = "";
            if (ladderConf != null) {
                // Pro and classic sections share the ladder name but use different icon fields of
                // the same ladder config.
                iconUrl = "https://cdn.example/business/" + ladderConf.getClassicIcon();
                proName = ladderConf.getLadderName();
            }
            freeRoleView.bindRoleInfo(seanInfo, iconUrl, proName);
        } else {
            freeContainer.setVisibility(View.GONE);
        }

        // The indicator appears only when privacy is 1 and the viewer is the profile owner; other
        // viewers never see it.
        if (model.roleMatchPrivacy == 1 && uid == AccountManager.getInstance().getCurrentUserId()) {
            matchVisible.setVisibility(View.VISIBLE);
        } else {
            matchVisible.setVisibility(View.GONE);
        }
    }

    /**
     * Decision table: privacy 1 with another viewer always shows the permission message, for any
     * match type. Otherwise match type 0 shows the no-recent-records message, and any other type
     * hides the view. For example, the owner with privacy 1 and type 2 gets the view hidden.
     */
    public void updateEmptyView(long uid, CfmRoleInfoModel model, int seletMatchType) {
        if (model == null || model.getCfmRoleBaseInfo() == null) {
            return;
        }
        if (model.roleMatchPrivacy == 1) {
            if (AccountManager.getInstance().getCurrentUserId() == uid) {
                if (seletMatchType == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setSmallText("没有该类型的最近比赛记录");
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            } else {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setSmallText("这位用户设置了查阅权限哦");
            }
        } else {
            if (seletMatchType == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setSmallText("没有该类型的最近比赛记录");
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }
    }

    public void setMatchTypeChoose(OnMatchTypeChooseListener matchTypeChoose) {
        this.matchTypeListener = matchTypeChoose;
    }

    /**
     * Receives the int value of the chosen CfmConfigUtil.MatchType, not the tab index.
     */
    public interface OnMatchTypeChooseListener {
        void onMatchTypeChosen(int matchType);
    }
}
