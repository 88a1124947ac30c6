/*
 * Shows one role's combat card: a grade icon, a grade name passed to setContentDesc, and three
 * label/value slots holding the competition match count, a blank middle slot and the historical
 * best grade. onViewInit builds the layout and shows the grade found for fixed ladder arguments
 * before any role is bound. bindMiniInfo then makes two QsmConfigUtil lookups: the historical best
 * ladder id and score fill the third value text, and the current ladder id and score replace the
 * icon and description. setImageUrl draws into gradeIcon, so it depends on onViewInit having found
 * that view first.
 */
package com.tencent.solromex.social.module.record.qsm;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.qsm.QsmMiniInfoModel;
import com.tencent.solromex.social.module.config.QsmConfigUtil;
import com.tencent.solromex.social.module.personal.widget.BaseCombatRoleInfoView;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.QsmConf;

public class QsmCombatRoleInfoView extends BaseCombatRoleInfoView {
    /**
     * Found inside combatContentContainer by onViewInit and null before that, so setImageUrl
     * cannot draw until onViewInit has run.
     */
    ImageView gradeIcon;

    public QsmCombatRoleInfoView(Context context) {
        super(context);
    }

    public QsmCombatRoleInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QsmCombatRoleInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public QsmCombatRoleInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    protected void onViewInit() {
        setContentView(R.layout.view_qsm_combat_role_info_content);
        gradeIcon = (ImageView) combatContentContainer.findViewById(R.id.combat_grade_icon);

        // Dip units scale the value text with screen density but not with the system font size
        // setting.
        rightValueView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

        // The middle label is null and bindMiniInfo later gives it an empty value, so only the
        // first and third slots show text.
        setDescTexts("竞技赛场次", null, "历史最高段位");

        combatContentLayout.setPadding(0, 0, 0, 0);
        QsmConf.QSMLadderConf conf = QsmConfigUtil.findLadderConf(3, 100);
        // When no ladder entry matches, the icon and description stay as the inflated layout set
        // them.
        if (conf != null) {
            setImageUrl("https://cdn.app.example/business/" + conf.getIcon());
            setContentDesc(conf.getGradeName());
        }
    }

    public void bindMiniInfo(QsmMiniInfoModel qsmMiniInfo) {
        // Logs and returns without touching any view, so an invalid model leaves the card showing
        // its previous content.
        if (qsmMiniInfo == null || qsmMiniInfo.getQsmMiniBaseInfo() == null) {
            Logger.e("QsmCombatRoleInfoView", "qsmMiniInfo is invalid");
            return;
        }
        QsmConf.QSMLadderConf maxLevelConf = QsmConfigUtil.findLadderConf(qsmMiniInfo.getQsmMiniBaseInfo().getHistoryBestLadderId(), qsmMiniInfo.getQsmMiniBaseInfo().getHistoryBestLadderScore());
        // The match count is turned into text by concatenation, e.g. 12 becomes "12"; a missing
        // best-grade entry shows an empty string rather than failing.
        setValueTexts(qsmMiniInfo.getQsmMiniBaseInfo().getCompetitionMatchCount() + "", "", maxLevelConf != null ? maxLevelConf.getGradeName() : "");

        QsmConf.QSMLadderConf conf = QsmConfigUtil.findLadderConf(qsmMiniInfo.getQsmMiniBaseInfo().getLadderId(), qsmMiniInfo.getQsmMiniBaseInfo().getLadderScore());
        // The icon and description follow the current ladder, not the historical best one, and
        // keep their previous values when no entry matches.
        if (conf != null) {
            setImageUrl("https://cdn.app.example/business/" + conf.getIcon());
            setContentDesc(conf.getGradeName());
        }
    }

    protected void setImageUrl(String url) {
        // The same drawable is passed for both drawable arguments.
        ImageLoadManager.getInstance().loadImage(gradeIcon, url, R.drawable.duanwei_qqfeiche_zhuanshi, R.drawable.duanwei_qqfeiche_zhuanshi, null);
    }
}
