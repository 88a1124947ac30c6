/*
 * Binds the layout's root image to ComingSoonItemView's imageView field, and nulls it on unbind.
 */
package com.tencent.solromex.social.module.home.widget;

import android.view.View;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class ComingSoonItemView$$ViewBinder<T extends ComingSoonItemView> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // The required lookup of the root id fails the bind if the layout lacks it.
        target.imageView = finder.castView((View) finder.findRequiredView(source, R.id.root, "field 'imageView'"), R.id.root, "field 'imageView'");
    }

    @Override
    public void unbind(T target) {
        target.imageView = null;
    }
}
