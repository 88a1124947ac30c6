/*
 * Footer row for a news list that shows a "more to load" indicator, starting it when the row
 * attaches and hiding it when the row detaches.
 */
package com.tencent.solromex.social.module.news.base2;

import android.view.View;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.view.LoadMoreView;

/**
 * 上拉加载更多页脚
 */

public class LoadMoreFooterHolder extends BaseViewHolder<Object> {
    private LoadMoreView loadMoreView;

    public LoadMoreFooterHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        loadMoreView = (LoadMoreView) findViewById(R.id.load_more);
    }

    @Override
    protected void bind(Object data, int position) {
        // The data and position are ignored, so every bind sets the same text.
        loadMoreView.setText(ResUtils.getString(R.string.list_footer_has_more));
    }

    @Override
    protected void onAttachToWindow() {
        super.onAttachToWindow();
        // This guards against a load_more view that findViewById did not find; bind has no such
        // check and would throw.
        if (loadMoreView != null) {
            loadMoreView.show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Hidden before super runs so the indicator stops as the footer leaves the screen.
        if (loadMoreView != null) {
            loadMoreView.hide();
        }
        super.onDetachedFromWindow();
    }
}
