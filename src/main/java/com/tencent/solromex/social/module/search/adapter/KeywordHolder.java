/*
 * Binds a keyword row by copying the KeywordSearchItem's keyword, inherited from BaseSearchItem,
 * into keyword_text.
 */
package com.tencent.solromex.social.module.search.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.model.KeywordSearchItem;

public class KeywordHolder extends BaseViewHolder {

    private TextView keywordText;

    public KeywordHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void initView(View itemView) {
        keywordText = (TextView) findViewById(R.id.keyword_text);
    }

    @Override
    protected void bind(Object data, int position) {
        // Data that is not a KeywordSearchItem makes this cast throw ClassCastException.
        bindSearchItem((KeywordSearchItem) data, position);
    }

    protected void bindSearchItem(KeywordSearchItem keywordItem, int position) {
        if (keywordItem != null) {
            // A null or empty keyword skips setText, leaving whatever the reused view held before.
            if (!TextUtils.isEmpty(keywordItem.keyword)) {
                keywordText.setText(keywordItem.keyword);
            }
        }
    }
}
