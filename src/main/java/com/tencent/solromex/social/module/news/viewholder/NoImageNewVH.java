/*
 * Fills a text-only news row: a title of at most three lines in white 16dp text, then the author,
 * time and view count. bind casts the generic data to NewsListItem, and a null item leaves the
 * views untouched.
 */
package com.tencent.solromex.social.module.news.viewholder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.zennoren.lib.utils.TimeUtils;

public class NoImageNewVH extends BaseViewHolder {

    private CellTextView titleView;
    private TextView     authorView;
    private TextView     timeView;
    private TextView     visitorView;

    @Override
    protected void bind(Object data, int position) {
        // An argument that is not a NewsListItem throws ClassCastException here.
        this.bindItem((NewsListItem) data, position);
    }

    public NoImageNewVH(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View v) {
        titleView = (CellTextView) findViewById(R.id.title);
        titleView.setClickable(false);
        titleView.setLongClickable(false);
        authorView = (TextView) findViewById(R.id.author);
        timeView = (TextView) findViewById(R.id.time_tv);
        visitorView = (TextView) findViewById(R.id.visitor_text);
    }

    protected void bindItem(final NewsListItem item, int pos) {
        // Returning early on null leaves whatever a recycled row last showed.
        if (item == null) {
            return;
        }
        titleView.setMaxLine(3);
        titleView.setTextSize(ViewUtils.dpToPx(16));
        titleView.setTextColor(Color.parseColor("#ffffffff"));
        titleView.setText(item.sTitle);
        authorView.setText(item.sAuthor);
        // req_time is multiplied by 1000 before formatting, so 1234 becomes 1234000.
        timeView.setText(TimeUtils.formatDateString(timeView.getContext(), Long.valueOf(item.req_time) * 1000));
        // Concatenation turns the count into a string; an int passed straight to setText would be
        // looked up as a string resource id.
        visitorView.setText(item.view_count + "");
    }
}
