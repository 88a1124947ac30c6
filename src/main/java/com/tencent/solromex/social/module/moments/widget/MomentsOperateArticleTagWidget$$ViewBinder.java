/*
 * Connects MomentsOperateArticleTagWidget to its inflated views. bind finds six required views
 * under source, casts each one to its field's type and assigns it, and unbind nulls the same six
 * fields so the widget releases them.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.tencent.solromex.R;

public class MomentsOperateArticleTagWidget$$ViewBinder<T extends MomentsOperateArticleTagWidget> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.container = finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
        target.backgroundImageView = finder.castView((View) finder.findRequiredView(source, R.id.background_image, "field 'backgroundImageView'"), R.id.background_image, "field 'backgroundImageView'");
        target.tagNameTextView = finder.castView((View) finder.findRequiredView(source, R.id.tag_name_text, "field 'tagNameTextView'"), R.id.tag_name_text, "field 'tagNameTextView'");
        target.tagDescTextView = finder.castView((View) finder.findRequiredView(source, R.id.tag_desc_text, "field 'tagDescTextView'"), R.id.tag_desc_text, "field 'tagDescTextView'");
        target.goPublishImageView = finder.castView((View) finder.findRequiredView(source, R.id.go_publish_image, "field 'goPublishImageView'"), R.id.go_publish_image, "field 'goPublishImageView'");
        // close_image is resolved through a second R class. This matches the @Bind annotation on
        // closeImageView and the case label in the widget's click handler; all three must name the
        // same class for a close tap to be recognised.
        target.closeImageView = finder.castView((View) finder.findRequiredView(source, com.alterex.solromex.R.id.close_image, "field 'closeImageView'"), com.alterex.solromex.R.id.close_image, "field 'closeImageView'");
    }

    @Override
    public void unbind(T target) {
        target.container = null;
        target.backgroundImageView = null;
        target.tagNameTextView = null;
        target.tagDescTextView = null;
        target.goPublishImageView = null;
        target.closeImageView = null;
    }
}
