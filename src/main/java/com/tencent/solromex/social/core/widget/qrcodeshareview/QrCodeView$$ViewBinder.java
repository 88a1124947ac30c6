/*
 * Binds the QR code image and caption of a QrCodeView to their fields, and unbind sets both back
 * to null.
 */
package com.tencent.solromex.social.core.widget.qrcodeshareview;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class QrCodeView$$ViewBinder<T extends QrCodeView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Both the image and the caption are required views.
        view = finder.findRequiredView(source, R.id.iv_qr_code, "field 'mQrCodeImageView'");
        // castView casts the found view to the field's declared type, and the description string
        // names the field in any failure message.
        target.mQrCodeImageView = finder.castView(view, R.id.iv_qr_code, "field 'mQrCodeImageView'");
        view = finder.findRequiredView(source, R.id.tv_qr_code, "field 'mQrCodeTextView'");
        target.mQrCodeTextView = finder.castView(view, R.id.tv_qr_code, "field 'mQrCodeTextView'");
    }

    @Override
    public void unbind(T target) {
        target.mQrCodeImageView = null;
        target.mQrCodeTextView = null;
    }
}
