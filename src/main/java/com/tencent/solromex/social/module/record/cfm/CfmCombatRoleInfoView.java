/*
 * Shows one CFM season summary as three value texts (score, total games, win rate) plus a grade
 * icon and a grade name. The layout and labels are set up in onViewInit. bindRoleInfo then derives
 * the values from a CfmSeanInfo.
 */
package com.tencent.solromex.social.module.record.cfm;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.personal.widget.BaseCombatRoleInfoView;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.CfmRoleInfoOuterClass;

import java.text.DecimalFormat;

public class CfmCombatRoleInfoView extends BaseCombatRoleInfoView {

    /**
     * Looked up in onViewInit from combatContentContainer after setContentView has inflated the
     * layout.
     */
    ImageView gradeIcon;

    public CfmCombatRoleInfoView(Context context) {
        super(context);
    }

    public CfmCombatRoleInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CfmCombatRoleInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onViewInit() {
        setContentView(R.layout.view_cfm_combat_role_info_content);
        gradeIcon = (ImageView) combatContentContainer.findViewById(R.id.combat_grade_icon);
        setDescTexts("积分", "总场次", "胜率");
    }

    public void bindRoleInfo(CfmRoleInfoOuterClass.CfmSeanInfo seanInfo, String iconUrl, String gradeName) {
        // -1 marks a season without any games, shown as "-"
        float winRate = seanInfo.getGameTimes() > 0 ? seanInfo.getWinTimes() / seanInfo.getGameTimes() : -1;
        // The "#.#%" pattern scales by 100 and keeps at most one decimal, for example 0.625
        // becomes "62.5%" and 0.5 becomes "50%".
        String winRateStr = winRate >= 0 ? new DecimalFormat("#.#%").format(winRate) : "-";
        setValueTexts(seanInfo.getLastLadderScore() + "", seanInfo.getGameTimes() + "", winRateStr + "");
        // The icon and description change only when both strings are non-empty, so an empty URL or
        // name leaves the previous ones shown.
        if (!TextUtils.isEmpty(gradeName) && !TextUtils.isEmpty(iconUrl)) {
            setImageUrl(iconUrl);
            setContentDesc(gradeName);
        }
    }

    protected void setImageUrl(String imageUrl) {
        // A transparent drawable serves as both the placeholder and the error image, so nothing
        // visible shows while loading or after a failure.
        ImageLoadManager.getInstance().loadImage(gradeIcon, imageUrl, R.drawable.transparent, R.drawable.transparent, null);
    }
}
