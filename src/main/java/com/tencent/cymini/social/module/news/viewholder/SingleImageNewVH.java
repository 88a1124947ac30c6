/*
 * Shows a news item with one thumbnail beside the text in a list. bindNews fills the title, GM
 * entry, thumbnail, top label, author, time and counts. Attach and detach report the bound item to
 * NewsStateManager. The thumbnail comes from sCoverMap_One and has no click or playback handling.
 */
package com.tencent.cymini.social.module.news.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.moments.ArticleDetailModel;
import com.tencent.cymini.social.core.protocol.request.news.model.NewsListItem;
import com.tencent.cymini.social.core.protocol.request.util.NewsUtil;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.qzone.textview.CellTextView;
import com.tencent.cymini.social.core.widget.qzone.util.ViewUtils;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.moments.MomentManager;
import com.tencent.cymini.social.module.moments.comment.CommentHelper;
import com.tencent.cymini.social.module.news.state.NewsStateManager;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.TimeUtils;

public class SingleImageNewVH extends BaseViewHolder {

    private TextView topLabel;
    private TextView authorView;
    private TextView timeView;
    private ImageView gmEnter;
    private TextView likeCountView;
    private TextView commentCountView;

    private CellTextView titleView;
    /**
     * Filled from sCoverMap_One, not sIMG as in the large-image holder.
     */
    private NetworkImageView coverImage;

    private NewsListItem newsItem; //绑定的新闻item
    private int position; //列表位置


    public SingleImageNewVH(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {
        titleView = (CellTextView) findViewById(R.id.title);
        titleView.setClickable(false);
        titleView.setLongClickable(false);
        coverImage = (NetworkImageView) findViewById(R.id.image_one);
        authorView = (TextView) findViewById(R.id.author);
        topLabel = (TextView) findViewById(R.id.withtop);
        timeView = (TextView) findViewById(R.id.time_tv);
        gmEnter = (ImageView) findViewById(R.id.gm_enter);
        likeCountView = (TextView) findViewById(R.id.like_num);
        commentCountView = (TextView) findViewById(R.id.comment_num);
    }

    @Override
    public void bind(Object data, int position) {
        bindNews((NewsListItem) data, position);
    }

    /**
     * A null item returns without changing anything, so the views keep the previous item's
     * content. Fields set here are read again on attach and detach.
     */
    public void bindNews(final NewsListItem item, int position) {
        if (item != null) {
            this.position = position;
            this.newsItem = item;

            // Three title lines, matching the text-only holder.
            titleView.setMaxLine(3);
            titleView.setTextSize(ViewUtils.dpToPx(16.0F));
            titleView.setTextColor(ResUtils.getColor(R.color.color_6));
            titleView.setText(item.sTitle);

            // The GM entry is visible and clickable only for GM accounts; otherwise it is GONE.
            if (AccountManager.getInstance().isGmAccount()) {
                gmEnter.setVisibility(View.VISIBLE);
                gmEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        NewsUtil.newsGMOperation(((BaseFragmentActivity) view.getContext()), item.docid, item.type);
                    }
                });
            } else {
                gmEnter.setVisibility(View.GONE);
            }

            // The same default drawable shows while loading and on failure; the URL is normalized
            // first.
            ImageLoadManager.getInstance().loadImage(coverImage, normalizeUrl(item.sCoverMap_One), R.drawable.default_empty_bg_news, R.drawable.default_empty_bg_news, null);

            topLabel.setVisibility(item.isTop ? View.VISIBLE : View.GONE);
            authorView.setText(item.sAuthor);

            // Seconds are scaled to milliseconds, e.g. 1600000000 becomes 1600000000000. The label
            // is hidden when isAfter24Hour reports true.
            long timestamp = Long.valueOf(item.req_time) * 1000;
            if (TimeUtils.isAfter24Hour(timestamp)) {
                timeView.setVisibility(View.GONE);
            } else {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeUtils.formatDateString(timeView.getContext(), timestamp));
            }
            likeCountView.setVisibility(View.VISIBLE);
            commentCountView.setVisibility(View.VISIBLE);
            // Zero or negative counts display as empty text instead of "0", for both likes and
            // comments.
            if (item.likeNum > 0) {
                likeCountView.setText(item.likeNum + "");
            } else {
                likeCountView.setText("");
            }
            // Only isLike == 1 shows the liked icon.
            if (item.isLike == 1) {
                likeCountView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.faxian_zixun_icon_zan_yixuan, 0, 0, 0);
            } else {
                likeCountView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.faxian_zixun_icon_zan_weixuan, 0, 0, 0);
            }
            // The article parameter is filled only for a nonzero articleId, keyed by
            // makeUpId(articleAuthorUid, articleId). The views here are not updated by the click.
            likeCountView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommentHelper.CommentParams params = new CommentHelper.CommentParams();
                    params.newsItem = item;
                    if (item.articleId != 0){
                        params.article = MomentManager.getArticle(ArticleDetailModel.makeUpId(item.articleAuthorUid, item.articleId));
                    }
                    CommentHelper.toggleLike(params);
                }
            });
            if (item.commentNum > 0) {
                commentCountView.setText(item.commentNum + "");
            } else {
                commentCountView.setText("");
            }
        }
    }
    private String normalizeUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            return "http:" + url;
        }
        return url;
    }

    @Override
    protected void onAttachToWindow() {
        super.onAttachToWindow();
        if (newsItem != null) {
            NewsStateManager.getInstance().onItemAttached(newsItem);
        }
    }

    /**
     * Unlike the large-image holder, this reports detachment every time, with the position saved
     * at bind time.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (newsItem != null) {
            NewsStateManager.getInstance().onItemDetached(position, newsItem);
        }
    }
}
