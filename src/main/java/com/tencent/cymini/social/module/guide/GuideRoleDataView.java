/*
 * Fills an inflated card with the signed-in user's avatar and one game role's stats: name and
 * server, rank badge, preferred lanes, win rate, counts, best hero and rampage count. bindData
 * handles the role, hero and cap models independently, and each one that is null turns its fields
 * into "-". The hero image also falls back to a bundled default.
 */
package com.tencent.cymini.social.module.guide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.battle.GameRoleCapInfoModel;
import com.tencent.cymini.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.cymini.social.core.database.battle.GameRoleInfoModel;
import com.tencent.cymini.social.core.global.CDNConstant;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.AvatarTextView;
import com.tencent.cymini.social.module.config.ConfigUtil;
import com.tencent.cymini.social.module.userinfo.AccountManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.FontUtils;

import solromex.SmobaConf;

public class GuideRoleDataView extends FrameLayout {

    @Bind(R.id.avatar)
    AvatarRoundImageView avatarRoundImageView;
    @Bind(R.id.avatar_text)
    AvatarTextView avatarTextView;
    @Bind(R.id.grade_image)
    ImageView gradeImageView;
    @Bind(R.id.best_position_text)
    TextView bestPositionTextView;
    @Bind(R.id.user_desc_text)
    TextView userDescTextView;
    @Bind(R.id.best_hero_image)
    ImageView bestHeroImageView;
    @Bind(R.id.best_hero_text)
    TextView bestHeroTextView;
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
        initView();
    }

    /**
     * Inflating and binding must come before setting typefaces, because the bound TextView fields
     * are null until ButterKnife.bind runs.
     */
    private void initView() {
        inflate(getContext(), R.layout.item_guide_letter_opened, this);
        ButterKnife.bind(this, this);

        winRateTextView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        mvpNumTextView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        fiveKillNumTextView.setTypeface(FontUtils.getNumberTypeface(getContext()));
        totalNumTextView.setTypeface(FontUtils.getNumberTypeface(getContext()));

    }

    public void bindData(GameRoleInfoModel roleInfo, GameRoleCapInfoModel capInfo, GameRoleHeroInfoModel heroInfo) {
        // Avatar views always show the current account, whatever role data is passed.
        long uid = AccountManager.getInstance().getUserId();

        avatarRoundImageView.setUserId(uid);
        avatarTextView.setUserId(uid);

        if (roleInfo != null) {
            userDescTextView.setText(roleInfo.charac_name + " | " + ConfigUtil.getServerName(roleInfo.area));
            ImageLoadManager.getInstance().loadImage(gradeImageView, CDNConstant.getSmobaGradeImgUrl(roleInfo.max_grade_of_rank));

            // Lane text joins first and second positions with "/". A non-positive position is
            // skipped, so only a second lane gives "/" plus its name, and neither gives "-".
            String bestPosition = "";
            if (roleInfo.first_position > 0) {
                bestPosition = ConfigUtil.getLaneName(roleInfo.first_position);
            }
            if (roleInfo.second_position > 0) {
                bestPosition += "/" + ConfigUtil.getLaneName(roleInfo.second_position);
            }
            if (TextUtils.isEmpty(bestPosition)) {
                bestPositionTextView.setText("-");
            } else {
                bestPositionTextView.setText(bestPosition);
            }


            // Win rate uses wins over wins plus losses; 7 wins and 3 losses gives 0.7, which
            // rounds to "70%". With no games the rate stays -1, and the text stays "-".
            int totalNum = roleInfo.win_num + roleInfo.lose_num;
            float winRate = -1;
            if (totalNum > 0) {
                winRate = (float) roleInfo.win_num / (float) totalNum;
            }

            String winUrate = "-";
            if (winRate >= 0) {
                winUrate = Math.round(winRate * 100) + "%";
            }

            winRateTextView.setText(winUrate);
            // The shown count is the sum of the mvp and lose_soul fields, not mvp alone.
            mvpNumTextView.setText(String.valueOf(roleInfo.mvp + roleInfo.lose_soul));
            totalNumTextView.setText(String.valueOf(totalNum));
        } else {
            userDescTextView.setText("-");
            bestPositionTextView.setText("-");
            winRateTextView.setText("-");
            mvpNumTextView.setText("-");
            totalNumTextView.setText("-");
        }

        if (heroInfo != null) {
            ImageLoadManager.getInstance().loadImage(bestHeroImageView, CDNConstant.getSmobaHeroUrl(heroInfo.heroId));

            SmobaConf.SmobaHeroInfoConf heroConf = ConfigUtil.getHeroInfo(heroInfo.heroId);

            // If the hero id has no config entry, the image is set to the default drawable after
            // the network load was already requested, and the name shows "-".
            if (heroConf != null) {
                bestHeroTextView.setText(heroConf.getHeroName());
            } else {
                bestHeroImageView.setImageResource(R.drawable.morenyingxiong);
                bestHeroTextView.setText("-");
            }


        } else {
            bestHeroImageView.setImageResource(R.drawable.morenyingxiong);
            bestHeroTextView.setText("-");
        }

        if (capInfo != null) {
            // The five-kill text comes from capInfo.rampage and is independent of roleInfo being
            // present.
            fiveKillNumTextView.setText(String.valueOf(capInfo.rampage));
        } else {
            fiveKillNumTextView.setText("-");
        }
    }
}
