/*
 * Shows a role's combat summary card by inflating its content layout into the base class's
 * container and finding the grade icon there. It then sets three description labels and fills
 * three value labels, a content description and a grade icon loaded by URL. bindRoleInfo writes
 * fixed literal values whatever model it is given, and uses the model only to choose between
 * logging an error and loading the icon again.
 */
package com.tencent.solromex.social.module.record.cc;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.cc.CcMiniInfoModel;
import com.tencent.solromex.social.module.personal.widget.BaseCombatRoleInfoView;
import com.zennoren.lib.image.imageload.ImageLoadManager;

public class CcCombatRoleInfoView extends BaseCombatRoleInfoView {

    /**
     * Found in onViewInit and null until that runs; setImageUrl hands it straight to the image
     * loader.
     */
    ImageView gradeIcon;

    public CcCombatRoleInfoView(Context context) {
        super(context);
    }

    public CcCombatRoleInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CcCombatRoleInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CcCombatRoleInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onViewInit() {
        // gradeIcon is looked up inside combatContentContainer, so the content layout must be set
        // into that container first.
        setContentView(R.layout.view_cc_combat_role_info_content);
        gradeIcon = combatContentContainer.findViewById(R.id.combat_grade_icon);
        setDescTexts("总局数", "总击败数", "最大数量");
    }

    /**
     * Accepts null, as CcPersonalRoleInfoView passes during init: the texts and icon are set
     * before the null check, so a null model or one without base info only adds an error log.
     */
    public void bindRoleInfo(CcMiniInfoModel ccMiniInfo) {
        String strength = "最强王者";
        String gameCount = "1052";
        String winCount = "1263";
        String killCount = "1234";
        String iconUrl = "";
        setContentDesc(strength);

        setValueTexts(gameCount, winCount, killCount);
        setImageUrl(iconUrl);

        if (ccMiniInfo == null || ccMiniInfo.getCcMiniBaseInfo() == null) {
            Logger.e("QsmCombatRoleInfoView", "ccMiniInfo is invalid");
        } else {
            setImageUrl(iconUrl);
        }
    }

    protected void setImageUrl(final String url) {
        // The same drawable resource is passed for both of the loader's drawable arguments, so the
        // icon uses one fallback image however the load turns out.
        ImageLoadManager.getInstance().loadImage(gradeIcon, url, R.drawable.duanwei_qqfeiche_zhuanshi,
                R.drawable.duanwei_qqfeiche_zhuanshi, null);
    }
}
