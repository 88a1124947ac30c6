/*
 * Fills the five child-view fields of a QrCodeBottomView from whatever source the finder searches,
 * and clears them again. bind has to run after the layout is inflated, because each lookup needs
 * the view to exist. unbind drops the references so the target no longer holds its children.
 */
package com.tencent.solromex.social.core.widget.qrcodeshareview;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

/**
 * Looks up each child by id and assigns it to its field. A missing or wrongly typed view fails at
 * bind time.
 */
public class QrCodeBottomView$$ViewBinder<T extends QrCodeBottomView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The single local is reused for each lookup. The quoted string names the field, so a
        // failed lookup or cast reports which field it was.
        view = finder.findRequiredView(source, R.id.avatar, "field 'mUserImageView'");
        target.mUserImageView = finder.castView(view, R.id.avatar, "field 'mUserImageView'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mUserNameTextView'");
        target.mUserNameTextView = finder.castView(view, R.id.tv_name, "field 'mUserNameTextView'");
        view = finder.findRequiredView(source, R.id.iv_sex, "field 'mUserSexImageView'");
        target.mUserSexImageView = finder.castView(view, R.id.iv_sex, "field 'mUserSexImageView'");
        view = finder.findRequiredView(source, R.id.uid_tv, "field 'mUidTextView'");
        target.mUidTextView = finder.castView(view, R.id.uid_tv, "field 'mUidTextView'");
        view = finder.findRequiredView(source, R.id.qr_code, "field 'mQrCodeView'");
        target.mQrCodeView = finder.castView(view, R.id.qr_code, "field 'mQrCodeView'");
    }

    @Override
    public void unbind(T target) {
        // Each field goes back to null, so calling a view method on the target after unbind throws
        // a NullPointerException.
        target.mUserImageView = null;
        target.mUserNameTextView = null;
        target.mUserSexImageView = null;
        target.mUidTextView = null;
        target.mQrCodeView = null;
    }
}
