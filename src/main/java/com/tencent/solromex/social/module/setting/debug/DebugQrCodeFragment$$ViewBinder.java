/*
 * Binds the button, the GamePercentView and the image view of DebugQrCodeFragment by id, and nulls
 * them on unbind. bind fetches each required view through the Finder, casts it to the field's type
 * and assigns it. The fragment's contentLayout field has no binding here because the fragment sets
 * it itself.
 */
package com.tencent.solromex.social.module.setting.debug;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.home.widget.GamePercentView;

public class DebugQrCodeFragment$$ViewBinder<T extends DebugQrCodeFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // An id missing from the layout or a view of the wrong class makes bind fail, with the
        // quoted text naming the field.
        target.mTestBtn = (Button) finder.castView((View) finder.findRequiredView(source, R.id.qr_test_btn, "field 'mTestBtn'"), R.id.qr_test_btn, "field 'mTestBtn'");
        target.mGamePercentView = (GamePercentView) finder.castView((View) finder.findRequiredView(source, R.id.gpv, "field 'mGamePercentView'"), R.id.gpv, "field 'mGamePercentView'");
        target.mTestIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_test, "field 'mTestIv'"), R.id.iv_test, "field 'mTestIv'");
    }

    /**
     * Clears exactly the three fields bind set.
     */
    @Override
    public void unbind(T target) {
        target.mTestBtn = null;
        target.mGamePercentView = null;
        target.mTestIv = null;
    }
}
