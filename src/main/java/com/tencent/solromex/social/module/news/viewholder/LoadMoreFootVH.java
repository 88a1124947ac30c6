/*
 * Footer holder for list paging. Each bind sets the "has more" text, attach shows loadMoreView and
 * detach hides it. Both null-check the view, since findViewById may not have found it, and detach
 * hides before calling super.
 */
package com.tencent.solromex.social.module.news.viewholder;

import android.view.View;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.record.view.LoadMoreView;

public class LoadMoreFootVH extends BaseViewHolder<Object> {

    private LoadMoreView loadMoreView;

    public LoadMoreFootVH(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {
        loadMoreView = (LoadMoreView) findViewById(R.id.load_more);
    }

    /**
     * The data and position are ignored; the text is the same resource string on every bind.
     */
    @Override
    protected void bind(Object data, int position) {
        loadMoreView.setText(ResUtils.getString(R.string.list_footer_has_more));
    }

    @Override
    protected void onAttachToWindow() {
        super.onAttachToWindow();
        if(loadMoreView != null){
            loadMoreView.show();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if(loadMoreView != null){
            loadMoreView.hide();
        }
        super.onDetachedFromWindow();
    }
}
