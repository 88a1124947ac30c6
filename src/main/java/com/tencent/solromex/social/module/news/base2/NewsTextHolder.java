/*
 * Binds a text-only news item into a row, filling the title, author, top tag, relative time, like
 * and comment counts, and an extra action icon for accounts with access level 3. bind hands off to
 * bindTextItem. bindTextItem stores the item and position, which the NewsLikeHolder like listener
 * and the attach and detach reporting read later. Attaching reports the item as starting to be
 * seen, and detaching reports the end after the parent resets the like animation.
 */
package com.tencent.solromex.social.module.news.base2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.news.support.NewsStatisticReporter;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.zennoren.lib.utils.TimeUtils;

public class NewsTextHolder extends NewsLikeHolder {

    private CellTextView title;
    private TextView author;
    private TextView withTop;
    private TextView timeView;
    private TextView commentNum;
    private ImageView gmEnter;
    /**
     * Position from the last bind, sent with the exposure-end report on detach.
     */
    private int position;
    private SafeLottieAnimationView likeAnimationView;

    public NewsTextHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        title = (CellTextView) findViewById(R.id.title);
        // The title is made neither clickable nor long-clickable, so touching it does not register
        // as a click on the title view itself.
        title.setClickable(false);
        title.setLongClickable(false);
        author = (TextView) findViewById(R.id.author);
        withTop = (TextView) findViewById(R.id.withtop);
        timeView = (TextView) findViewById(R.id.time_tv);
        gmEnter = (ImageView) findViewById(R.id.gm_enter);
        // Same ids the NewsLikeHolder constructor already looked up in this row.
        likeImage = (ImageView) findViewById(R.id.like_image);
        likeCount = (TextView) findViewById(R.id.like_num);
        commentNum = (TextView) findViewById(R.id.comment_num);
    }

    @Override
    protected void bind(NewsListItem data, int position) {
        bindTextItem(data, position);
    }

    protected void bindTextItem(final NewsListItem newsItem, int position) {
        // A null item returns without changes, leaving the previous bind's content on screen.
        if (newsItem != null) {
            this.position = position;
            this.item = newsItem;
            // Three lines at most, with the 16 dp size converted to pixels. Styling is applied
            // again on every bind.
            title.setMaxLine(3);
            title.setTextSize(ViewUtils.dpToPx(16f));
            title.setTextColor(ResUtils.getColor(R.color.color_6));
            title.setText(newsItem.sTitle);
            // The action icon is visible only with access level 3. Its listener captures this
            // bind's newsItem, so the docid and type match the row currently shown.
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
            withTop.setVisibility(newsItem.isTop ? View.VISIBLE : View.GONE);
            author.setText(newsItem.sAuthor);
            // Seconds string to milliseconds, e.g. "60" becomes 60000. A null or non-numeric
            // req_time throws NumberFormatException.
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
            // Zero or negative counts show empty text instead of "0".
            if (newsItem.likeNum > 0) {
                likeCount.setText("" + newsItem.likeNum);
            } else {
                likeCount.setText("");
            }
            // Only isLike equal to 1 selects the liked icon with text color 3; any other value
            // gets the other icon with color 7.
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

    @Override
    protected void onAttachToWindow() {
        super.onAttachToWindow();
        // Exposure start is skipped until a bind has set item.
        if (item != null) {
            NewsStatisticReporter.getInstance().onExploreStart(item);
        }
        if (likeAnimationView != null) {
            likeAnimationView.pauseAnimation();
            likeAnimationView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDetachedFromWindow() {
        // The parent's detach runs first and resets the like animation. The exposure end is then
        // reported with the bind-time position.
        super.onDetachedFromWindow();
        if (item != null) {
            NewsStatisticReporter.getInstance().onExploreEnd(position, item);
        }
    }
}
