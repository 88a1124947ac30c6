/*
 * Fills the eight view fields of ShareDialog from its inflated layout and clears them again. bind
 * looks up each field by its resource id through the Finder, and unbind nulls the same fields, so
 * the dialog holds no views after release.
 */
package com.tencent.solromex.social.module.share;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class ShareDialog$$ViewBinder<T extends ShareDialog> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws, naming the quoted field, when an id is absent, so every id here
        // must exist in the layout that ShareDialog.onCreate sets; castView adds a typed cast for
        // the LinearLayout and TextView fields.
        target.rootView = (View) finder.findRequiredView(source, R.id.dialog_share_rootview, "field 'rootView'");
        target.containerLinearLayout =
                (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.dialog_share_action_container, "field 'containerLinearLayout'"), R.id.dialog_share_action_container, "field 'containerLinearLayout'");
        target.solromexView = (View) finder.findRequiredView(source, R.id.dialog_share_action_solromex, "field 'solromexView'");
        target.weChatBtn = (View) finder.findRequiredView(source, R.id.dialog_share_action_wechat, "field 'weChatBtn'");
        target.momentBtn = (View) finder.findRequiredView(source, R.id.dialog_share_action_moments, "field 'momentBtn'");
        target.qqBtn = (View) finder.findRequiredView(source, R.id.dialog_share_action_qq, "field 'qqBtn'");
        target.qzoneBtn = (View) finder.findRequiredView(source, R.id.dialog_share_action_qzone, "field 'qzoneBtn'");
        target.cancelTextView =
                (TextView) finder.castView((View) finder.findRequiredView(source, R.id.dialog_share_action_cancel, "field 'cancelTextView'"), R.id.dialog_share_action_cancel, "field 'cancelTextView'");
    }

    @Override
    public void unbind(T target) {
        // Each field set in bind is cleared here, so a field added to one method must also be
        // added to the other.
        target.rootView = null;
        target.containerLinearLayout = null;
        target.solromexView = null;
        target.weChatBtn = null;
        target.momentBtn = null;
        target.qqBtn = null;
        target.qzoneBtn = null;
        target.cancelTextView = null;
    }
}
