/*
 * Shows the signed-in account's avatar and one game role's stats in a fixed layout. The
 * constructor inflates and binds the layout, and bindData fills the texts and images from three
 * optional models, showing "-" for anything missing. The avatar always follows the current account
 * rather than any of the models.
 */
package com.tencent.solromex.social.module.guide;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.battle.GameRoleCapInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.SmobaConf;

public class GuideRoleDataView extends FrameLayout {

    @Bind(R.id.avatar)
    AvatarRoundImageView avatarRoundImageView;
    @Bind(R.id.avatar_text)
    AvatarTextView avatarTextView;

    @Bind(R.id.user_desc_text)
    TextView userDescTextView;
    @Bind(R.id.grade_image)
    ImageView gradeImageView;
    @Bind(R.id.best_hero_image)
    ImageView bestHeroImageView;
    @Bind(R.id.best_hero_text)
    TextView bestHeroTextView;
    @Bind(R.id.best_position_text)
    TextView bestPositionTextView;
    @Bind(R.id.win_rate_text)
    TextView winRateTextView;
    @Bind(R.id.mvp_num_text)
    TextView mvpNumTextView;
    @Bind(R.id.five_kill_num_text)
    TextView fiveKillNumTextView;
    @Bind(R.id.total_num_text)
    TextView totalNumTextView;

    public GuideRoleDataView(@NonNull Context context) {
        super(context);
        setupViews();
    }

    private void setupViews() {
        // Inflating with this as the root adds the layout as a child of the frame. Binding has to
        // follow, because the views are looked up inside this view.
        inflate(getContext(), R.layout.item_guide_letter_opened, this);
        ButterKnife.bind(this, this);

        // Only the four numeric stats get the number typeface; the other texts keep the layout's
        // font.
        winRateTextView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        mvpNumTextView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        fiveKillNumTextView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        totalNumTextView.setTypeface(FontUtils.getNumberTypeface(getContext()));
    }

    /**
     * Each argument may be null and is handled on its own, so one missing model does not blank the
     * others. Every text is set on each call, so a later call overwrites all of them.
     */
    public void bindData(GameRoleInfoModel roleInfo, GameRoleCapInfoModel roleCapInfo, GameRoleHeroInfoModel roleHeroInfo) {
        long currentUid = AccountManager.getInstance().getUserId2();

        avatarRoundImageView.setUserId(currentUid);
        avatarTextView.setUserId(currentUid);

        if (roleInfo != null) {
            userDescTextView.setText(roleInfo.charac_name + " | " + ConfigUtil.getPlatformName(roleInfo.area));
            ImageLoadManager.getInstance().loadImage(gradeImageView, CDNConstant.getSmobaGradeImgUrl(roleInfo.max_grade_of_rank));

            // Only positive lane values count, and two lanes are joined with a slash, giving
            // "A/B". One first lane gives just its name, no lanes give "-", and only a second lane
            // gives its name after a leading slash.
            String bestPositionStr = "";
            if (roleInfo.first_position > 0) {
                bestPositionStr = ConfigUtil.getLaneName(roleInfo.first_position);
            }
            if (roleInfo.second_position > 0) {
                bestPositionStr += "/" + ConfigUtil.getLaneName(roleInfo.second_position);
            }
            if (TextUtils.isEmpty(bestPositionStr)) {
                bestPositionTextView.setText("-");
            } else {
                bestPositionTextView.setText(bestPositionStr);
            }

            int totalNum = roleInfo.win_num + roleInfo.lose_num;
            // A win rate of -1 marks no games played. For example, 7 wins and 3 losses give 0.7
            // and the text "70%", while 0 wins and 0 losses give "-".
            float winRate = totalNum > 0 ? (float) roleInfo.win_num / totalNum : -1.0f;

            String winRateStr = winRate >= 0 ? Math.round((winRate * 100)) + "%" : "-";
            winRateTextView.setText(winRateStr);
            // The MVP text shows mvp and lose_soul added together.
            mvpNumTextView.setText(String.valueOf(roleInfo.mvp + roleInfo.lose_soul));

            totalNumTextView.setText(String.valueOf(totalNum));
        } else {
            // With no role info the grade image is left as it was; only the texts are reset.
            userDescTextView.setText("-");
            bestPositionTextView.setText("-");
            winRateTextView.setText("-");
            mvpNumTextView.setText("-");
            totalNumTextView.setText("-");
        }

        if (roleHeroInfo != null) {
            // The hero image is requested before the name lookup. When the hero has no config, the
            // image is replaced with the default hero drawable and the name becomes "-".
            ImageLoadManager.getInstance().loadImage(bestHeroImageView, CDNConstant.getSmobaHeroUrl(roleHeroInfo.heroId));
            SmobaConf.SmobaHeroInfoConf heroInfoConf = ConfigUtil.getHeroInfoConf(roleHeroInfo.heroId);
            if (heroInfoConf != null) {
                bestHeroTextView.setText(heroInfoConf.getHeroName());
            } else {
                bestHeroImageView.setImageResource(R.drawable.morenyingxiong);
                bestHeroTextView.setText("-");
            }
        } else {
            bestHeroImageView.setImageResource(R.drawable.morenyingxiong);
            bestHeroTextView.setText("-");
        }

        if (roleCapInfo != null) {
            // rampage feeds the five-kill count; a null cap model shows "-".
            fiveKillNumTextView.setText(String.valueOf(roleCapInfo.rampage));
        } else {
            fiveKillNumTextView.setText("-");
        }
    }
}
