/*
 * Binds a hint row: bind casts to HintSearchItem, and bindSearchItem puts its text into the more
 * label.
 */
package com.tencent.solromex.social.module.search.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.model.HintSearchItem;

public class HintHolder extends BaseViewHolder {

    private TextView moreText;

    public HintHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void initView(View itemView) {
        moreText = (TextView) findViewById(R.id.more);
    }

    @Override
    protected void bind(Object data, int position) {
        bindSearchItem((HintSearchItem) data, position);
    }

    protected void bindSearchItem(HintSearchItem hintSearchItem, int position) {
        if (hintSearchItem != null) {
            // Null or empty text leaves the label unchanged, so a reused row keeps its earlier
            // hint; the item's count is not read here.
            if (!TextUtils.isEmpty(hintSearchItem.text)) {
                moreText.setText(hintSearchItem.text);
            }
        }
    }
}
