/*
 * ButterKnife binder for MySoundWaveFragment. bind looks up each required view in the source by id
 * and casts it into the matching fragment field. It also routes clicks on the re-record button and
 * on the avatar background to onViewClicked, through debouncing listeners. unbind sets the same
 * seven fields back to null so the fragment drops its view references. It leaves the click
 * listeners attached.
 */
package com.tencent.solromex.social.module.soundwave;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

public class MySoundWaveFragment$$ViewBinder<T extends MySoundWaveFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, because each view is stored in its field or given
        // its listener before the next lookup overwrites it.
        View view;
        // When the id is missing from the layout, findRequiredView fails, and the quoted text
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.my_wave_current_img_animation_top, "field 'myWaveCurrentAnimationImgTop'");
        target.myWaveCurrentAnimationImgTop = finder.castView(view, R.id.my_wave_current_img_animation_top, "field 'myWaveCurrentAnimationImgTop'");
        view = finder.findRequiredView(source, R.id.my_wave_current_time, "field 'myWaveCurrentTime'");
        target.myWaveCurrentTime = finder.castView(view, R.id.my_wave_current_time, "field 'myWaveCurrentTime'");
        view = finder.findRequiredView(source, R.id.my_wave_current_operator, "field 'myWaveCurrentOperator'");
        target.myWaveCurrentOperator = finder.castView(view, R.id.my_wave_current_operator, "field 'myWaveCurrentOperator'");
        view = finder.findRequiredView(source, R.id.my_wave_current_avatar, "field 'myWaveCurrentAvatar'");
        target.myWaveCurrentAvatar = finder.castView(view, R.id.my_wave_current_avatar, "field 'myWaveCurrentAvatar'");
        view = finder.findRequiredView(source, R.id.my_wave_current_likes, "field 'myWaveCurrentLikes'");
        target.myWaveCurrentLikes = finder.castView(view, R.id.my_wave_current_likes, "field 'myWaveCurrentLikes'");
        view = finder.findRequiredView(source, R.id.my_wave_current_container, "field 'myWaveCurrentContainer'");
        target.myWaveCurrentContainer = finder.castView(view, R.id.my_wave_current_container, "field 'myWaveCurrentContainer'");
        // The description names both the field and the handler, because this one view is stored in
        // a field and also gets a click listener.
        view = finder.findRequiredView(source, R.id.my_wave_re_record_btn, "field 'myWaveReRecordBtn' and method 'onViewClicked'");
        target.myWaveReRecordBtn = finder.castView(view, R.id.my_wave_re_record_btn, "field 'myWaveReRecordBtn'");
        // DebouncingOnClickListener drops a second click that arrives before the first one has
        // been handled, so a quick double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The avatar background is bound only for its click handler and has no field, so unbind
        // has nothing to clear for it.
        view = finder.findRequiredView(source, R.id.my_wave_current_avatar_bg, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only fields are cleared here; listeners stay on views that the fragment no longer
        // references.
        target.myWaveCurrentAnimationImgTop = null;
        target.myWaveCurrentTime = null;
        target.myWaveCurrentOperator = null;
        target.myWaveCurrentAvatar = null;
        target.myWaveCurrentLikes = null;
        target.myWaveCurrentContainer = null;
        target.myWaveReRecordBtn = null;
    }
}
