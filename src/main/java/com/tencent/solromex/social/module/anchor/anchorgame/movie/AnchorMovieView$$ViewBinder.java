/*
 * Copies each view that AnchorMovieView marks with @Bind from the bound hierarchy into its field,
 * and clears those fields again. bind looks up every id in source through the ButterKnife Finder,
 * casts the view to the field's declared type unless that field is a plain View, and assigns it to
 * target. unbind sets the same 22 fields back to null.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.movie;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * Typed to AnchorMovieView so it can write that class's fields directly. Those fields must stay
 * non-private, or these assignments from another class will not compile.
 */
public class AnchorMovieView$$ViewBinder<T extends AnchorMovieView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.movie_name_text, "field 'nameTextView'");
        // castView checks the found view against the field's type and throws with the description
        // on a mismatch, for example if movie_desc_text were not a TextView.
        target.nameTextView = finder.castView(view, R.id.movie_name_text, "field 'nameTextView'");
        view = finder.findRequiredView(source, R.id.movie_desc_text, "field 'descTextView'");
        target.descTextView = finder.castView(view, R.id.movie_desc_text, "field 'descTextView'");
        view = finder.findRequiredView(source, R.id.setting_image, "field 'settingView'");
        // settingView, backToNormalImageView, resolutionMaskView and bottomAlignToolView are
        // declared as plain View, so the found view is stored without a cast.
        target.settingView = view;
        view = finder.findRequiredView(source, R.id.play_image, "field 'playImageView'");
        target.playImageView = finder.castView(view, R.id.play_image, "field 'playImageView'");
        view = finder.findRequiredView(source, R.id.movie_played_time_text, "field 'playedTimeTextView'");
        target.playedTimeTextView = finder.castView(view, R.id.movie_played_time_text, "field 'playedTimeTextView'");
        view = finder.findRequiredView(source, R.id.movie_total_time_text, "field 'totalTimeTextView'");
        target.totalTimeTextView = finder.castView(view, R.id.movie_total_time_text, "field 'totalTimeTextView'");
        view = finder.findRequiredView(source, R.id.movie_fullscreen, "field 'fullScreenView'");
        target.fullScreenView = finder.castView(view, R.id.movie_fullscreen, "field 'fullScreenView'");
        view = finder.findRequiredView(source, R.id.movie_seek_bar, "field 'progressSeekBar'");
        // initViews installs the seek bar listeners right after binding, so this cast to
        // CustomHorizontalSeekBar has to succeed before those calls run.
        target.progressSeekBar = finder.castView(view, R.id.movie_seek_bar, "field 'progressSeekBar'");
        view = finder.findRequiredView(source, R.id.normal_op_container, "field 'normalOpContainer'");
        target.normalOpContainer = finder.castView(view, R.id.normal_op_container, "field 'normalOpContainer'");
        view = finder.findRequiredView(source, R.id.back_to_normal_image, "field 'backToNormalImageView'");
        target.backToNormalImageView = view;
        // This id comes from com.alterex.solromex.R rather than the local R. AnchorMovieView's
        // @Bind and its onClick switch use the same class, so all three must change together.
        view = finder.findRequiredView(source, com.alterex.solromex.R.id.close_text, "field 'closeTextView'");
        target.closeTextView = finder.castView(view, com.alterex.solromex.R.id.close_text, "field 'closeTextView'");
        view = finder.findRequiredView(source, R.id.sound_seek_bar, "field 'soundSeekBar'");
        target.soundSeekBar = finder.castView(view, R.id.sound_seek_bar, "field 'soundSeekBar'");
        view = finder.findRequiredView(source, R.id.setting_op_container, "field 'settingOpContainer'");
        target.settingOpContainer = finder.castView(view, R.id.setting_op_container, "field 'settingOpContainer'");
        view = finder.findRequiredView(source, R.id.resolution_text, "field 'resolutionTextView'");
        target.resolutionTextView = finder.castView(view, R.id.resolution_text, "field 'resolutionTextView'");
        view = finder.findRequiredView(source, R.id.resolution_choose_mask, "field 'resolutionMaskView'");
        target.resolutionMaskView = view;
        view = finder.findRequiredView(source, R.id.resolution_choose_view, "field 'resolutionChooseView'");
        target.resolutionChooseView = finder.castView(view, R.id.resolution_choose_view, "field 'resolutionChooseView'");
        view = finder.findRequiredView(source, R.id.movie_state_loading_image, "field 'movieStateLoadingImageView'");
        target.movieStateLoadingImageView = finder.castView(view, R.id.movie_state_loading_image, "field 'movieStateLoadingImageView'");
        view = finder.findRequiredView(source, R.id.movie_state_play_image, "field 'movieStatePlayImageView'");
        target.movieStatePlayImageView = finder.castView(view, R.id.movie_state_play_image, "field 'movieStatePlayImageView'");
        view = finder.findRequiredView(source, R.id.movie_state_text, "field 'movieStateTextView'");
        target.movieStateTextView = finder.castView(view, R.id.movie_state_text, "field 'movieStateTextView'");
        view = finder.findRequiredView(source, R.id.sound_setting_area, "field 'soundSettingArea'");
        target.soundSettingArea = finder.castView(view, R.id.sound_setting_area, "field 'soundSettingArea'");
        view = finder.findRequiredView(source, R.id.bottom_align_tool, "field 'bottomAlignToolView'");
        target.bottomAlignToolView = view;
        view = finder.findRequiredView(source, R.id.thumb_image, "field 'thumbImageView'");
        target.thumbImageView = finder.castView(view, R.id.thumb_image, "field 'thumbImageView'");
    }

    @Override
    public void unbind(T target) {
        target.nameTextView = null;
        target.descTextView = null;
        target.settingView = null;
        target.playImageView = null;
        target.playedTimeTextView = null;
        target.totalTimeTextView = null;
        target.fullScreenView = null;
        target.progressSeekBar = null;
        target.normalOpContainer = null;
        target.backToNormalImageView = null;
        target.closeTextView = null;
        target.soundSeekBar = null;
        target.settingOpContainer = null;
        target.resolutionTextView = null;
        target.resolutionMaskView = null;
        target.resolutionChooseView = null;
        target.movieStateLoadingImageView = null;
        target.movieStatePlayImageView = null;
        target.movieStateTextView = null;
        target.soundSettingArea = null;
        target.bottomAlignToolView = null;
        target.thumbImageView = null;
    }
}
