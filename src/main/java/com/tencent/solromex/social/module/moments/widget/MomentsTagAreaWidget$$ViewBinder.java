/*
 * Connects MomentsTagAreaWidget to its layout: bind finds the required tag_container view under
 * source and stores it in the widget's field, and unbind clears that field again.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class MomentsTagAreaWidget$$ViewBinder<T extends MomentsTagAreaWidget> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tagContainer = finder.castView((View) finder.findRequiredView(source, R.id.tag_container, "field 'tagContainer'"), R.id.tag_container, "field 'tagContainer'");
    }

    @Override
    public void unbind(T target) {
        target.tagContainer = null;
    }
}
