/*
 * Connects the fields of an AnchorGameEndMessage to the children of its inflated layout, and
 * disconnects them again. bind looks up each required child by id, casts it to the field's widget
 * type and stores it on the target. unbind sets the same twelve fields back to null. The target's
 * bindModel and layout methods read these fields, so bind must run before them.
 */
package com.tencent.solromex.social.module.chat.view.message.anchor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

public class AnchorGameEndMessage$$ViewBinder<T extends AnchorGameEndMessage> implements ButterKnife.ViewBinder<T> {
    /**
     * Every lookup is required: a missing id or a view of the wrong type fails with an error
     * naming the field from the description string. The layout must therefore contain all twelve
     * ids with matching widget types. The single view local is reused for each lookup.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // source is the view hierarchy to search. In initView the target binds with itself as
        // source through ButterKnife.bind(this, this).
        view = (View) finder.findRequiredView(source, R.id.iv_battle_result, "field 'mBattleResultImageView'");
        target.mBattleResultImageView = (RoundedImageView) finder.castView(view, R.id.iv_battle_result,
                "field 'mBattleResultImageView'");
        view = (View) finder.findRequiredView(source, R.id.tv_battle_name, "field 'mBattleNameTextView'");
        target.mBattleNameTextView = (TextView) finder.castView(view, R.id.tv_battle_name,
                "field 'mBattleNameTextView'");
        view = (View) finder.findRequiredView(source, R.id.tv_battle_type_and_time,
                "field 'mBattleTypeAndTimeTextView'");
        target.mBattleTypeAndTimeTextView = (TextView) finder.castView(view, R.id.tv_battle_type_and_time,
                "field 'mBattleTypeAndTimeTextView'");

        view = (View) finder.findRequiredView(source, R.id.fl_red_container, "field 'mRedContainerFrameLayout'");
        target.mRedContainerFrameLayout = (FrameLayout) finder.castView(view, R.id.fl_red_container,
                "field 'mRedContainerFrameLayout'");
        view = (View) finder.findRequiredView(source, R.id.fl_blue_container, "field 'mBlueContainerFrameLayout'");
        target.mBlueContainerFrameLayout = (FrameLayout) finder.castView(view, R.id.fl_blue_container,
                "field 'mBlueContainerFrameLayout'");
        view = (View) finder.findRequiredView(source, R.id.iv_vs, "field 'mVsImageView'");
        target.mVsImageView = (ImageView) finder.castView(view, R.id.iv_vs,
                "field 'mVsImageView'");
        view = (View) finder.findRequiredView(source, R.id.ll_rank, "field 'mRankLinearLayout'");
        target.mRankLinearLayout = (LinearLayout) finder.castView(view, R.id.ll_rank,
                "field 'mRankLinearLayout'");
        view = (View) finder.findRequiredView(source, R.id.rv_red, "field 'mRedRecyclerView'");
        target.mRedRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_red,
                "field 'mRedRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.rv_blue, "field 'mBlueRecyclerView'");
        target.mBlueRecyclerView = (RecyclerView) finder.castView(view, R.id.rv_blue,
                "field 'mBlueRecyclerView'");
        view = (View) finder.findRequiredView(source, R.id.tv_game_end, "field 'mGameEndTextView'");
        target.mGameEndTextView = (TextView) finder.castView(view, R.id.tv_game_end,
                "field 'mGameEndTextView'");
        view = (View) finder.findRequiredView(source, R.id.riv_title_background, "field 'mTitleBgImageView'");
        target.mTitleBgImageView = (RoundedImageView) finder.castView(view, R.id.riv_title_background, "field 'mTitleBgImageView'");
        view = (View) finder.findRequiredView(source, R.id.tv_result_cooperation_mode_title,
                "field 'mCooperationModeResultTitle'");
        target.mCooperationModeResultTitle = (TextView) finder.castView(view, R.id.tv_result_cooperation_mode_title
                , "field 'mCooperationModeResultTitle'");
    }

    /**
     * Clears only the field references; the views stay in the target's hierarchy. Until bind runs
     * again, the target's layout code would find these fields null.
     */
    @Override
    public void unbind(T target) {
        target.mBattleResultImageView = null;
        target.mBattleNameTextView = null;
        target.mBattleTypeAndTimeTextView = null;
        target.mRedContainerFrameLayout = null;
        target.mBlueContainerFrameLayout = null;
        target.mVsImageView = null;
        target.mRankLinearLayout = null;

        target.mRedRecyclerView = null;
        target.mBlueRecyclerView = null;
        target.mGameEndTextView = null;
        target.mTitleBgImageView = null;
        target.mCooperationModeResultTitle = null;
    }
}
