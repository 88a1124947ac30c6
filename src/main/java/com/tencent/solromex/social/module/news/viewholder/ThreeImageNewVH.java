/*
 * Fills a news row with three cover images along with the title, author, time and view count. bind
 * casts the generic data to NewsListItem. bindItem loads sCoverMap_One, sCoverMap_Two and
 * sCoverMap_Three into the three image views, in that order, after giving each URL an http prefix
 * where needed.
 */
package com.tencent.solromex.social.module.news.viewholder;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.TimeUtils;

public class ThreeImageNewVH extends BaseViewHolder {

    private CellTextView titleView;
    private NetworkImageView imageOne;
    private NetworkImageView imageTwo;
    private NetworkImageView imageThree;
    private TextView         authorView;
    private TextView         timeView;
    private TextView         visitorView;

    @Override
    protected void bind(Object data, int position) {
        this.bindItem((NewsListItem) data, position);
    }

    public ThreeImageNewVH(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View v) {
        // Turning off click and long-click on the title lets touches reach the row instead of
        // being taken by the text view.
        titleView = (CellTextView) findViewById(R.id.title);
        titleView.setClickable(false);
        titleView.setLongClickable(false);
        imageOne = (NetworkImageView) findViewById(R.id.image_one);
        imageTwo = (NetworkImageView) findViewById(R.id.image_two);
        imageThree = (NetworkImageView) findViewById(R.id.image_three);
        authorView = (TextView) findViewById(R.id.author);
        timeView = (TextView) findViewById(R.id.time_tv);
        visitorView = (TextView) findViewById(R.id.visitor_text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    protected void bindItem(final NewsListItem item, int pos) {
        // The line cap, size and color are set again on every bind, so a recycled row shows the
        // same title style whatever it held before.
        titleView.setMaxLine(2);
        titleView.setTextSize(ViewUtils.dpToPx(16));
        titleView.setTextColor(Color.parseColor("#ffffffff"));
        titleView.setText(item.sTitle);
        ImageLoadManager.getInstance().loadImage(imageOne, ensureHttpPrefix(item.sCoverMap_One), R.drawable.default_empty_bg_news, R.drawable.default_empty_bg_news, null);
        ImageLoadManager.getInstance().loadImage(imageTwo, ensureHttpPrefix(item.sCoverMap_Two), R.drawable.default_empty_bg_news, R.drawable.default_empty_bg_news, null);
        ImageLoadManager.getInstance().loadImage(imageThree, ensureHttpPrefix(item.sCoverMap_Three), R.drawable.default_empty_bg_news, R.drawable.default_empty_bg_news, null);
        authorView.setText(item.sAuthor);
        // req_time is multiplied by 1000 before formatting, so 1234 becomes 1234000.
        timeView.setText(TimeUtils.formatDateString(timeView.getContext(), Long.valueOf(item.req_time) * 1000));
        // Concatenation turns the count into a string; an int passed straight to setText would be
        // looked up as a string resource id.
        visitorView.setText(item.view_count + "");
    }


    private String ensureHttpPrefix(String url) {
        // Only non-empty values that do not start with "http" get the prefix, so a value starting
        // with "//" gains "http:" in front. Values starting with "https", null and empty strings
        // pass through unchanged.
        return !TextUtils.isEmpty(url) && !url.startsWith("http")?"http:" + url:url;
    }
}
