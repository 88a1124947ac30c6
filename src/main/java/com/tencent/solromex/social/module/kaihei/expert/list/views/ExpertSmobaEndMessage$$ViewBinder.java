/*
 * ButterKnife view binder for ExpertSmobaEndMessage. bind looks up each of the seventeen annotated
 * views by resource id under source, casts it to the field's declared type and assigns it onto
 * target. unbind clears the same fields. ExpertSmobaEndMessage.init calls ButterKnife.bind(this,
 * this) right after inflating its layout, so every id below must exist in that layout.
 */
package com.tencent.solromex.social.module.kaihei.expert.list.views;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * The generic bound lets the same binder fill any subclass of ExpertSmobaEndMessage, since only
 * the inherited package-visible fields are written.
 */
public class ExpertSmobaEndMessage$$ViewBinder<T extends ExpertSmobaEndMessage> implements ButterKnife.ViewBinder<T> {


    /**
     * Each findRequiredView call fails with an exception naming the field when the id is missing
     * from the inflated hierarchy. castView then converts the plain View to the field's type, so a
     * layout element of the wrong class also fails here instead of at first use.
     */
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The quoted "field '...'" text is only the description used in the error message if this
        // lookup or cast fails.
        target.normalContainer = finder.castView((View) finder.findRequiredView(source, R.id.normal_result_container, "field 'normalContainer'"), R.id.normal_result_container, "field 'normalContainer'");
        target.anomalyContainer = finder.castView((View) finder.findRequiredView(source, R.id.anomaly_result_container, "field 'anomalyContainer'"), R.id.anomaly_result_container, "field 'anomalyContainer'");
        target.anomalyImageView = finder.castView((View) finder.findRequiredView(source, R.id.anomaly_result_image, "field 'anomalyImageView'"), R.id.anomaly_result_image, "field 'anomalyImageView'");
        target.user0 = finder.castView((View) finder.findRequiredView(source, R.id.user_0, "field 'user0'"), R.id.user_0, "field 'user0'");
        target.user1 = finder.castView((View) finder.findRequiredView(source, R.id.user_1, "field 'user1'"), R.id.user_1, "field 'user1'");
        target.user2 = finder.castView((View) finder.findRequiredView(source, R.id.user_2, "field 'user2'"), R.id.user_2, "field 'user2'");
        target.user3 = finder.castView((View) finder.findRequiredView(source, R.id.user_3, "field 'user3'"), R.id.user_3, "field 'user3'");
        target.user4 = finder.castView((View) finder.findRequiredView(source, R.id.user_4, "field 'user4'"), R.id.user_4, "field 'user4'");
        target.resultImageView = finder.castView((View) finder.findRequiredView(source, R.id.result_image, "field 'resultImageView'"), R.id.result_image, "field 'resultImageView'");
        target.gameQualityTextView = finder.castView((View) finder.findRequiredView(source, R.id.game_quality_text, "field 'gameQualityTextView'"), R.id.game_quality_text, "field 'gameQualityTextView'");
        target.scoreTextView = finder.castView((View) finder.findRequiredView(source, R.id.score_text, "field 'scoreTextView'"), R.id.score_text, "field 'scoreTextView'");
        target.timeTextView = finder.castView((View) finder.findRequiredView(source, R.id.time_text, "field 'timeTextView'"), R.id.time_text, "field 'timeTextView'");
        target.gameModeTextView = finder.castView((View) finder.findRequiredView(source, R.id.game_mode_text, "field 'gameModeTextView'"), R.id.game_mode_text, "field 'gameModeTextView'");
        target.followAllContainer = finder.castView((View) finder.findRequiredView(source, R.id.smoba_end_msg_follow_all_container, "field 'followAllContainer'"), R.id.smoba_end_msg_follow_all_container, "field 'followAllContainer'");
        target.followAllTxt = finder.castView((View) finder.findRequiredView(source, R.id.smoba_end_msg_follow_all_txt, "field 'followAllTxt'"), R.id.smoba_end_msg_follow_all_txt, "field 'followAllTxt'");
        target.followAllBtn = finder.castView((View) finder.findRequiredView(source, R.id.smoba_end_msg_follow_all_btn, "field 'followAllBtn'"), R.id.smoba_end_msg_follow_all_btn, "field 'followAllBtn'");
        target.followAllLoading = finder.castView((View) finder.findRequiredView(source, R.id.smoba_end_msg_follow_all_loading, "field 'followAllLoading'"), R.id.smoba_end_msg_follow_all_loading, "field 'followAllLoading'");
    }

    /**
     * Nulling every bound field lets the target stop holding view references. After unbind, any
     * code that touches these fields would hit null until bind runs again.
     */
    @Override
    public void unbind(T target) {
        target.normalContainer = null;
        target.anomalyContainer = null;
        target.anomalyImageView = null;
        target.user0 = null;
        target.user1 = null;
        target.user2 = null;
        target.user3 = null;
        target.user4 = null;
        target.resultImageView = null;
        target.gameQualityTextView = null;
        target.scoreTextView = null;
        target.timeTextView = null;
        target.gameModeTextView = null;
        target.followAllContainer = null;
        target.followAllTxt = null;
        target.followAllBtn = null;
        target.followAllLoading = null;
    }
}
