/*
 * Binds the expand/collapse row: bind casts to ExpandSearchItem, then bindSearchItem sets the
 * label and picks the arrow icon from the expanded flag.
 */
package com.tencent.solromex.social.module.search.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.model.ExpandSearchItem;

public class ExpandHolder extends BaseViewHolder {

    private TextView moreText;
    private ImageView arrow;

    public ExpandHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void initView(View itemView) {
        moreText = (TextView) findViewById(R.id.more);
        arrow = (ImageView) findViewById(com.alterex.solromex.R.id.arrow);
    }

    @Override
    protected void bind(Object data, int position) {
        bindSearchItem((ExpandSearchItem) data, position);
    }

    protected void bindSearchItem(ExpandSearchItem searchExpandSearchItem, int position) {
        if (searchExpandSearchItem != null) {
            // Null or empty text leaves the label as it was, which on a reused row is the last
            // bound text.
            if (!TextUtils.isEmpty(searchExpandSearchItem.text)) {
                moreText.setText(searchExpandSearchItem.text);
            }
            // expanded picks kaihei_icon_xiaojiantou_shang and false picks
            // kaihei_icon_xiaojiantou_xia; the icon is reset on every bind.
            arrow.setImageResource(searchExpandSearchItem.expanded ? R.drawable.kaihei_icon_xiaojiantou_shang : R.drawable.kaihei_icon_xiaojiantou_xia);
        }
    }
}
