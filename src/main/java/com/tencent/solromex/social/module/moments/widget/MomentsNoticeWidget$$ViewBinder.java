/*
 * Connects MomentsNoticeWidget to its inflated views. bind looks up five required views under
 * source, casts each one to its field's type and stores it, and unbind nulls the same five fields.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class MomentsNoticeWidget$$ViewBinder<T extends MomentsNoticeWidget> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.container = finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
        target.backgroundImageView = finder.castView((View) finder.findRequiredView(source, R.id.background_image, "field 'backgroundImageView'"), R.id.background_image, "field 'backgroundImageView'");
        target.titleView = finder.castView((View) finder.findRequiredView(source, R.id.title, "field 'titleView'"), R.id.title, "field 'titleView'");
        // desc and close_image are looked up through a second R class, the same one the widget's
        // @Bind annotations and its click check name. If these disagree, the id found here differs
        // from the id the click handler compares against.
        target.descView = finder.castView((View) finder.findRequiredView(source, com.alterex.solromex.R.id.desc, "field 'descView'"), com.alterex.solromex.R.id.desc, "field 'descView'");
        target.closeImageView = finder.castView((View) finder.findRequiredView(source, com.alterex.solromex.R.id.close_image, "field 'closeImageView'"), com.alterex.solromex.R.id.close_image, "field 'closeImageView'");
    }

    @Override
    public void unbind(T target) {
        target.container = null;
        target.backgroundImageView = null;
        target.titleView = null;
        target.descView = null;
        target.closeImageView = null;
    }
}
