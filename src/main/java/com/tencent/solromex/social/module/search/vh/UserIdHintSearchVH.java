/*
 * Renders a hint row that shows the search keyword. It accepts any BaseSearchItem and reads only
 * its keyword field.
 */
package com.tencent.solromex.social.module.search.vh;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.search.model.base.BaseSearchItem;

public class UserIdHintSearchVH extends BaseViewHolder {
    private TextView keywordsView;

    @Override
    protected void bind(Object model, int position) {
        showItem((BaseSearchItem) model, position);
    }

    public UserIdHintSearchVH(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View rootview) {
        keywordsView = (TextView) findViewById(R.id.search_userid_keywords);
    }

    protected void showItem(BaseSearchItem item, int pos) {
        // An empty or null keyword skips setText, so the view keeps its current text.
        if (item != null && !TextUtils.isEmpty(item.keyword)) {
            keywordsView.setText(item.keyword);
        }
    }

}
