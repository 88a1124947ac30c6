/*
 * Binds a news list item that has a cover image into a row, filling the title, cover, author, top
 * tag, relative time, like and comment counts, and an extra action icon for accounts with access
 * level 3. initView looks up the row's views, and bind hands off to bindImageItem. bindImageItem
 * stores the item and position, which the like listener in NewsLikeHolder and the attach and
 * detach reporting read later. Attaching reports the item as starting to be seen; detaching
 * reports the end.
 */
package com.tencent.solromex.social.module.news.base2;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.news.support.NewsStatisticReporter;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.TimeUtils;

public class NewsImageHolder extends NewsLikeHolder {

    private CellTextView title;
    private NetworkImageView coverImage;
    private TextView author;
    private TextView withTop;
    private TextView timeView;
    private TextView commentNum;
    /**
     * Position from the last bind. The exposure-end report on detach uses it, so that report
     * carries the bind-time position rather than the current adapter position.
     */
    private int position;
    private ImageView gmEnter;

    public NewsImageHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        title = (CellTextView) findViewById(R.id.title);
        // The title is made neither clickable nor long-clickable, so touching it does not register
        // as a click on the title view itself.
        title.setClickable(false);
        title.setLongClickable(false);
        coverImage = (NetworkImageView) findViewById(R.id.image_one);
        author = (TextView) findViewById(R.id.author);
        withTop = (TextView) findViewById(R.id.withtop);
        timeView = (TextView) findViewById(R.id.time_tv);
        gmEnter = (ImageView) findViewById(R.id.gm_enter);
        // The NewsLikeHolder constructor already found these two views; looking them up again
        // fetches the same ids from the same row.
        likeImage = (ImageView) findViewById(R.id.like_image);
        likeCount = (TextView) findViewById(R.id.like_num);
        commentNum = (TextView) findViewById(R.id.comment_num);
    }

    @Override
    public void bind(NewsListItem data, int position) {
        bindImageItem(data, position);
    }

    public void bindImageItem(final NewsListItem newsItem, int position) {
        // A null item returns without touching anything, so every view keeps what the previous
        // bind set.
        if (newsItem != null) {
            this.position = position;
            this.item = newsItem;
            // Line limit, size and color are applied on every bind. The 16 dp size is converted to
            // pixels first.
            title.setMaxLine(3);
            title.setTextSize(ViewUtils.dpToPx(16f));
            title.setTextColor(ResUtils.getColor(R.color.color_6));
            title.setText(newsItem.sTitle);
            // The action icon shows only when the account has access level 3; otherwise GONE
            // removes it from layout. Its listener captures this bind's newsItem, so each rebind
            // replaces it with one for the new item.
            if (AccountManager.getInstance().hasAccessLevel(3)) {
                gmEnter.setVisibility(View.VISIBLE);
                gmEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewsUtil.newsGMOperation(BaseFragmentActivity.sTopActivity, newsItem.docid, newsItem.type);
                    }
                });
            } else {
                gmEnter.setVisibility(View.GONE);
            }
            // The cover URL is normalized by toFullUrl first. The same default drawable is passed
            // for both fallback image slots.
            ImageLoadManager.getInstance().loadImage(coverImage, toFullUrl(newsItem.sCoverMap_One), R.drawable.default_empty_bg_news, R.drawable.default_empty_bg_news, null);
            withTop.setVisibility(newsItem.isTop ? View.VISIBLE : View.GONE);
            author.setText(newsItem.sAuthor);
            // req_time holds seconds as a string and is scaled to milliseconds, e.g. "60" becomes
            // 60000. A null or non-numeric value throws NumberFormatException out of bind.
            long time = Long.valueOf(newsItem.req_time) * 1000;
            if (TimeUtils.isAfter24Hour(time)) {
                //超过24小时 就隐藏
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeUtils.formatDateString(timeView.getContext(), time));
            }
            likeCount.setVisibility(View.VISIBLE);
            commentNum.setVisibility(View.VISIBLE);
            // A count of zero or less shows empty text rather than "0"; a count of 5 shows "5".
            if (newsItem.likeNum > 0) {
                likeCount.setText("" + newsItem.likeNum);
            } else {
                likeCount.setText("");
            }
            // Only isLike equal to 1 picks the liked icon with text color 3; any other value picks
            // the other icon with color 7.
            if (newsItem.isLike == 1) {
                likeImage.setImageResource(R.drawable.faxian_zixun_icon_zan_yixuan);
                likeCount.setTextColor(ResUtils.sAppTxtColor_3);
            } else {
                likeImage.setImageResource(R.drawable.faxian_zixun_icon_zan_weixuan);
                likeCount.setTextColor(ResUtils.sAppTxtColor_7);
            }
            if (newsItem.commentNum > 0) {
                commentNum.setText("" + newsItem.commentNum);
            } else {
                commentNum.setText("");
            }
        }
    }

    private String toFullUrl(String url) {
        if (TextUtils.isEmpty(url) || url.startsWith("http")) {
            return url;
        }
        return "http:"+ url;
    }

    @Override
    protected void onAttachToWindow() {
        super.onAttachToWindow();
        // Nothing is reported until a bind has set item.
        if (item != null) {
            NewsStatisticReporter.getInstance().onExploreStart(item);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // super runs first and resets the like animation. The exposure end is then reported with
        // the position stored at bind time.
        super.onDetachedFromWindow();
        if (item != null) {
            NewsStatisticReporter.getInstance().onExploreEnd(position, item);
        }
    }
}
