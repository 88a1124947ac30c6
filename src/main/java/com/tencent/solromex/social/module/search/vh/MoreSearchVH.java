/*
 * Renders a row with a single label taken from ExpandSearchItem.text. Unlike the expandable row it
 * has no arrow, and item.expanded is not read.
 */
package com.tencent.solromex.social.module.search.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.model.ExpandSearchItem;

public class MoreSearchVH extends BaseViewHolder {
    private TextView moreView;

    @Override
    protected void bind(Object model, int position) {
        showItem((ExpandSearchItem) model, position);
    }

    public MoreSearchVH(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View rootview) {
        moreView = (TextView) findViewById(R.id.more);
    }

    protected void showItem(ExpandSearchItem item, int pos) {
        // A null item or an empty text skips setText, so the label keeps whatever text it had from
        // the layout or an earlier bind.
        if (item != null && !TextUtils.isEmpty(item.text)) {
            moreView.setText(item.text);
        }
    }

}
