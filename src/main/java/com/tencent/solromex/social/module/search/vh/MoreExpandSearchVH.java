/*
 * Renders a row that expands or collapses a section. The label comes from item.text and the arrow
 * icon from item.expanded. bind casts the model to ExpandSearchItem for showItem.
 */
package com.tencent.solromex.social.module.search.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.model.ExpandSearchItem;

public class MoreExpandSearchVH extends BaseViewHolder {
    private TextView moreView;
    private ImageView arrowView;

    @Override
    protected void bind(Object model, int position) {
        showItem((ExpandSearchItem) model, position);
    }

    public MoreExpandSearchVH(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View rootview) {
        moreView = (TextView) findViewById(R.id.more);
        arrowView = (ImageView) findViewById(R.id.arrow);
    }

    protected void showItem(ExpandSearchItem item, int pos) {
        if (item != null) {
            // An empty or null text skips setText, so the label keeps its current text.
            if (!TextUtils.isEmpty(item.text)) {
                moreView.setText(item.text);
            }

            // The drawable is chosen on every bind, one for expanded and the other for collapsed,
            // so a reused row always matches its item.
            arrowView.setImageResource(item.expanded ? R.drawable.kaihei_icon_xiaojiantou_shang : R.drawable.kaihei_icon_xiaojiantou_xia);

        }
    }
}
