/*
 * ButterKnife binder for NewsFragment: it finds the title_bar and video_content views in source,
 * casts each to its field's type and assigns it to the fragment's package-private fields; unbind
 * clears both fields to null.
 */
package com.tencent.solromex.social.module.news;

import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.widget.titlebar.TitleBar;

public class NewsFragment$$ViewBinder<T extends NewsFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with the quoted field name if the id is not in the layout, so
        // both views must exist in fragment_news.
        view = finder.findRequiredView(source, R.id.video_content, "field 'videoContainer'");
        target.videoContainer = finder.castView(view, R.id.video_content, "field 'videoContainer'");
        view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
        target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    }

    @Override
    public void unbind(T target) {
        target.videoContainer = null;
        target.titleBar = null;
    }
}
