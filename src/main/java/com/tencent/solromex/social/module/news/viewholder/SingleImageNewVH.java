/*
 * Fills a news row that has one cover image along with the title, author, time and view count.
 * bind casts the generic data to NewsListItem. bindItem then writes each view and loads
 * sCoverMap_One through ImageLoadManager after giving the URL an http prefix where needed.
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

public class SingleImageNewVH extends BaseViewHolder {

    private CellTextView      titleView;
    private NetworkImageView  imageView;
    private TextView          authorView;
    private TextView          timeView;
    private TextView          visitorView;

    @Override
    public void bind(Object data, int position) {
        this.bindItem((NewsListItem) data, position);
    }

    public SingleImageNewVH(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View v) {
        // Turning off click and long-click on the title lets touches reach the row instead of
        // being taken by the text view.
        titleView = (CellTextView) findViewById(R.id.title);
        titleView.setClickable(false);
        titleView.setLongClickable(false);
        imageView = (NetworkImageView) findViewById(R.id.image_one);
        authorView = (TextView) findViewById(R.id.author);
        timeView = (TextView) findViewById(R.id.time_tv);
        visitorView = (TextView) findViewById(R.id.visitor_text);
    }


    public void bindItem(final NewsListItem item, int pos) {
        // Returning early on null leaves whatever a recycled row last showed.
        if (item == null) {
            return;
        }
        titleView.setMaxLine(3);
        titleView.setTextSize(ViewUtils.dpToPx(16));
        titleView.setTextColor(Color.parseColor("#ffffffff"));
        titleView.setText(item.sTitle);
        ImageLoadManager.getInstance().loadImage(imageView, ensureHttpPrefix(item.sCoverMap_One), R.drawable.default_empty_bg_news, R.drawable.default_empty_bg_news, null);
        authorView.setText(item.sAuthor);
        // req_time is multiplied by 1000 before formatting, so 1234 becomes 1234000.
        timeView.setText(TimeUtils.formatDateString(timeView.getContext(), Long.valueOf(item.req_time) * 1000));
        visitorView.setText(item.view_count + "");
    }

    /**
     * Only non-empty values that do not start with "http" get the prefix, so a value starting with
     * "//" gains "http:" in front. Values starting with "https", null and empty strings pass
     * through unchanged.
     */
    private String ensureHttpPrefix(String url) {
        return !TextUtils.isEmpty(url) && !url.startsWith("http")?"http:" + url:url;
    }
}
