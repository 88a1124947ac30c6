/*
 * Binds a row that shows the typed keyword in search_userid_keywords; it accepts any
 * BaseSearchItem, so any item subclass with a keyword can be shown.
 */
package com.tencent.solromex.social.module.search.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.model.base.BaseSearchItem;

public class UserIdKeywordHolder extends BaseViewHolder {

    private TextView keywordText;

    public UserIdKeywordHolder(View itemView) {
        super(itemView);
    }


    @Override
    public void initView(View itemView) {
        keywordText = (TextView) findViewById(R.id.search_userid_keywords);
    }

    @Override
    protected void bind(Object data, int position) {
        bindSearchItem((BaseSearchItem) data, position);
    }

    protected void bindSearchItem(BaseSearchItem keywordItem, int position) {
        if (keywordItem != null) {
            // A null or empty keyword skips setText, so the view keeps its previous text, or the
            // layout's text on the first bind.
            if (!TextUtils.isEmpty(keywordItem.keyword)) {
                keywordText.setText(keywordItem.keyword);
            }
        }
    }
}
