/*
 * Binds the seven views of an AudioAdditionView from source into its fields and routes clicks on
 * the record, cancel and confirm buttons to the target's onClick. unbind only clears the fields,
 * so the target's view fields are usable between a bind and an unbind.
 */
package com.tencent.solromex.social.module.moments.publish.inputbox;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.tencent.solromex.R;

/**
 * Binds each view field in AudioAdditionView from view_inputbox_audio_panel. Every lookup is
 * required, so a layout that lacks any of these ids fails at bind time.
 */
public class AudioAdditionView$$ViewBinder<T extends AudioAdditionView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The same local holds each view as it is found, and castView turns it into the field's
        // declared type. A view in the layout with one of these ids but another type fails at the
        // cast.
        View view;
        view = (View) finder.findRequiredView(source, R.id.audio_panel_record_btn, "field 'recordActionBtn' and method 'onClick'");
        target.recordActionBtn = (android.widget.ImageView) finder.castView(view, R.id.audio_panel_record_btn, "field 'recordActionBtn'");
        // ButterKnife's debouncing listener ignores a click that comes before the previous click's
        // handling has re-enabled clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // All three buttons call the same target.onClick, so that method must tell them
                // apart by clickedView's id.
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.audio_panel_record_cancel, "field 'recordCancelBtn' and method 'onClick'");
        target.recordCancelBtn = (android.widget.ImageView) finder.castView(view, R.id.audio_panel_record_cancel, "field 'recordCancelBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = (View) finder.findRequiredView(source, R.id.audio_panel_record_confirm, "field 'recordConfirmBtn' and method 'onClick'");
        target.recordConfirmBtn = (android.widget.ImageView) finder.castView(view, R.id.audio_panel_record_confirm, "field 'recordConfirmBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The hint text, time, wave and circle views are only bound to fields and get no click
        // handling.
        view = (View) finder.findRequiredView(source, R.id.audio_panel_record_hint_txt, "field 'recordHintTitleTxt'");
        target.recordHintTitleTxt = (android.widget.TextView) finder.castView(view, R.id.audio_panel_record_hint_txt, "field 'recordHintTitleTxt'");
        view = (View) finder.findRequiredView(source, R.id.audio_panel_record_hint_time, "field 'recordHintTimeTxt'");
        target.recordHintTimeTxt = (android.widget.TextView) finder.castView(view, R.id.audio_panel_record_hint_time, "field 'recordHintTimeTxt'");
        view = (View) finder.findRequiredView(source, R.id.audio_panel_record_hint_wave, "field 'recordHintTimeWave'");
        target.recordHintTimeWave = (android.widget.ImageView) finder.castView(view, R.id.audio_panel_record_hint_wave, "field 'recordHintTimeWave'");
        view = (View) finder.findRequiredView(source, R.id.audio_panel_record_circle_img, "field 'recordCircleImg'");
        // The circle is cast to AudioCircleProgress, so the layout must use that view class for
        // this id.
        target.recordCircleImg = (AudioCircleProgress) finder.castView(view, R.id.audio_panel_record_circle_img, "field 'recordCircleImg'");
    }

    @Override
    public void unbind(T target) {
        // Only the field references are cleared; the click listeners set in bind stay on the
        // views.
        target.recordActionBtn = null;
        target.recordCancelBtn = null;
        target.recordConfirmBtn = null;
        target.recordHintTitleTxt = null;
        target.recordHintTimeTxt = null;
        target.recordHintTimeWave = null;
        target.recordCircleImg = null;
    }
}
