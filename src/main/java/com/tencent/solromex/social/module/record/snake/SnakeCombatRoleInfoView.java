/*
 * Combat role card for the snake mode. onViewInit puts the snake content layout into the base
 * card, fetches the grade star view and the grade icon view, and sets three description labels.
 * bindMiniInfo then fills the matching value texts, looks up the ladder entry for the grade and
 * level to show its icon and name, and passes both star counts to the star view. bindMiniInfo
 * therefore has to run after onViewInit has found those views.
 */
package com.tencent.solromex.social.module.record.snake;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.RequiresApi;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.config.SnakeConfigUtil;
import com.tencent.solromex.social.module.personal.widget.BaseCombatRoleInfoView;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.SnakeConf;
import solromex.SnakeRoleInfoOuterClass;

public class SnakeCombatRoleInfoView extends BaseCombatRoleInfoView {
    SnakeCombatGradeStarView gradeStarView;
    ImageView gradeIconView;

    public SnakeCombatRoleInfoView(Context context) {
        super(context);
    }

    public SnakeCombatRoleInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SnakeCombatRoleInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public SnakeCombatRoleInfoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onViewInit() {
        setContentView(R.layout.view_snake_combat_role_info_content);
        gradeStarView = (SnakeCombatGradeStarView) combatContentContainer.findViewById(R.id.combat_grade_star);
        gradeIconView = (ImageView) combatContentContainer.findViewById(R.id.combat_grade_icon);
        combatContentLayout.setPadding(0, 0, 0, 0);
        setDescTexts("总场次", "总击败数", "MVP");
    }

    public void bindMiniInfo(SnakeRoleInfoOuterClass.SnakeMiniInfo minInfo) {
        // The values are passed in the same order as the labels set in onViewInit: total rounds,
        // total kills, then MVP count.
        setValueTexts(minInfo.getTotalRoundTimes() + "", minInfo.getTotalKillNumber() + "", minInfo.getMvpCnt() + "");
        SnakeConf.SnakeLadderConf ladderConf = SnakeConfigUtil.findLadderConf(minInfo.getGrade(), minInfo.getLevel());
        // When no ladder entry matches, the icon and the description keep whatever an earlier bind
        // left in them.
        if (ladderConf != null) {
            setImageUrl("https://static.app.example/business/" + ladderConf.getIcon());
            setContentDesc(ladderConf.getGradeName());
        }
        // The maximum must be set as well as the filled count, since the star view draws maxStar
        // slots and fills the first star of them.
        gradeStarView.setMaxStar(minInfo.getTotalStar());
        gradeStarView.setStar(minInfo.getStar());
    }

    protected void setImageUrl(String url) {
        // Loads into the grade icon view found in onViewInit, passing the transparent drawable for
        // both drawable arguments.
        ImageLoadManager.getInstance().loadImage(gradeIconView, url, R.drawable.transparent, R.drawable.transparent, null);
    }
}
