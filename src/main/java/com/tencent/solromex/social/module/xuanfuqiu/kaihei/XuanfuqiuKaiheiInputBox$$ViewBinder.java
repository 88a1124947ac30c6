/*
 * Binds the floating input box's volume icon on top of the bindings its parent binder makes, and
 * clears it again on unbind.
 */
package com.tencent.solromex.social.module.xuanfuqiu.kaihei;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.chat.view.KaiheiInputBox$$ViewBinder;

public class XuanfuqiuKaiheiInputBox$$ViewBinder<T extends XuanfuqiuKaiheiInputBox> extends KaiheiInputBox$$ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        super.bind(finder, target, source);
        View view;

        // findRequiredView fails at bind time if the layout has no volume_image.
        view = finder.findRequiredView(source, R.id.volume_image, "field 'volume_image'");
        target.volume_image = finder.castView(view, R.id.volume_image, "field 'volume_image'");
    }

    @Override
    public void unbind(T target) {
        super.unbind(target);

        target.volume_image = null;
    }
}
