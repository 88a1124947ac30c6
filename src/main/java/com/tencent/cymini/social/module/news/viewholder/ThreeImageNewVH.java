/*
 * Renders one news row with a two-line title, three cover images, author, publish time and like
 * and comment counts, and tells NewsStateManager when the row enters or leaves the window. bind
 * casts the adapter data and hands it to renderItem, which stores the item and position in fields
 * and fills views that initView must already have looked up. The window hooks read those stored
 * fields, so they send nothing until a non-null item has been rendered. The click handlers capture
 * the item of the current bind, so each rebind replaces them.
 */
package com.tencent.cymini.social.module.news.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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
import com.tencent.cymini.social.module.moments.comment.CommentHelper.CommentParams;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.manager.NewsStateManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.TimeUtils;

public class ThreeImageNewVH extends BaseViewHolder {

    private CellTextView title;
    private NetworkImageView imageOne;
    private NetworkImageView imageTwo;
    private NetworkImageView imageThree;
    private TextView author;
    private TextView timeView;
    /**
     * Position from the last renderItem call, sent with the detach event. It is the bind-time
     * value, not a fresh adapter position.
     */
    private int position;
    private TextView topLabel;
    /**
     * Null until the first non-null renderItem call; both window hooks skip notification while it
     * is null.
     */
    private NewsListItem newsItem;

    private ImageView gmEnterView;
    private TextView likeView;
    private TextView commentView;

    @Override
    protected void bind(Object data, int position) {
        // The cast assumes only NewsListItem data is bound here; another type throws
        // ClassCastException, while null passes through and renderItem ignores it.
        renderItem((NewsListItem) data, position);
    }

    public ThreeImageNewVH(View view) {
        super(view);
    }

    @Override
    public void initView(View view) {
        title = (CellTextView) findViewById(R.id.title);
        // Making the title non-clickable and non-long-clickable keeps it from consuming those
        // touch events.
        title.setClickable(false);
        title.setLongClickable(false);
        imageOne = (NetworkImageView) findViewById(R.id.image_one);
        imageTwo = (NetworkImageView) findViewById(R.id.image_two);
        imageThree = (NetworkImageView) findViewById(R.id.image_three);
        author = (TextView) findViewById(R.id.author);
        topLabel = (TextView) findViewById(R.id.withtop);
        timeView = (TextView) findViewById(R.id.time_tv);
        gmEnterView = (ImageView) findViewById(R.id.gm_enter);
        likeView = (TextView) findViewById(R.id.like_num);
        commentView = (TextView) findViewById(R.id.comment_num);
    }

    @Override
    protected void onAttachToWindow() {
        super.onAttachToWindow();
        // Attach passes only the item, while detach also passes the stored position.
        if (newsItem != null) {
            NewsStateManager.getInstance().onItemAttached(newsItem);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (newsItem != null) {
            NewsStateManager.getInstance().onItemDetached(position, newsItem);
        }
    }

    protected void renderItem(final NewsListItem item, final int position) {
        // A null item returns early, so the views keep whatever the previous bind set and the
        // stored item and position stay unchanged.
        if (item == null) {
            return;
        }

        this.position = position;
        this.newsItem = item;

        // 设置标题
        title.setMaxLine(2);
        // 16 dp is converted to pixels before it is given to CellTextView.
        title.setTextSize(ViewUtils.dpToPx(16.0F));
        title.setTextColor(ResUtils.getColor(R.color.color_6));
        title.setText(item.sTitle);
        // Each cover URL goes through addHttpPrefix first, and the same drawable is passed for
        // both fallback image arguments.
        ImageLoadManager.getInstance().loadImage(imageOne, addHttpPrefix(item.sCoverMap_One), R.drawable
            .default_empty_bg_news, R.drawable.default_empty_bg_news, null);
        ImageLoadManager.getInstance().loadImage(imageTwo, addHttpPrefix(item.sCoverMap_Two), R.drawable
            .default_empty_bg_news, R.drawable.default_empty_bg_news, null);
        ImageLoadManager.getInstance().loadImage(imageThree, addHttpPrefix(item.sCoverMap_Three), R.drawable
            .default_empty_bg_news, R.drawable.default_empty_bg_news, null);


        if (AccountManager.getInstance().isGmUser()) {
            gmEnterView.setVisibility(View.VISIBLE);
            gmEnterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the clicked view's context to be a BaseFragmentActivity.
                    NewsUtil.newsGMOperation((BaseFragmentActivity) v.getContext(), item.docid, item.type);
                }
            });
        } else {
            gmEnterView.setVisibility(View.GONE);
        }

        // 置顶标签
        topLabel.setVisibility(item.isTop ? View.VISIBLE : View.GONE);
        // 作者
        author.setText(item.sAuthor);

        // req_time is treated as seconds and scaled to milliseconds, so 1500 becomes 1500000.
        long publishTime = Long.valueOf(item.req_time) * 1000;
        // The time is shown only when isAfter24Hour returns false; otherwise the view is removed
        // from layout.
        if (!TimeUtils.isAfter24Hour(publishTime)) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(TimeUtils.formatDateString(timeView.getContext(), publishTime));
        } else {
            timeView.setVisibility(View.GONE);
        }
        // Both count views are made visible on every bind, and a count of zero or less shows empty
        // text rather than "0".
        likeView.setVisibility(View.VISIBLE);
        commentView.setVisibility(View.VISIBLE);
        if (item.likeNum > 0) {
            likeView.setText("" + item.likeNum);
        } else {
            likeView.setText("");
        }
        // Only a value of exactly 1 gets the selected icon; any other value gets the unselected
        // one.
        if (item.isLike == 1) {
            likeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.faxian_zixun_icon_zan_yixuan, 0, 0, 0);
        } else {
            likeView.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.faxian_zixun_icon_zan_weixuan, 0, 0, 0);
        }
        // Tapping the like count toggles the like. An article is looked up only when articleId is
        // non-zero.
        likeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentParams params = new CommentParams();
                params.newsItem = item;
                if (item.articleId != 0) {
                    // makeUpId combines the author uid and the article id into the key that
                    // MomentManager looks up.
                    params.article = MomentManager.getArticle(ArticleDetailModel.makeUpId(item.articleAuthorUid, item.articleId));
                }
                CommentHelper.toggleLike(params);
            }
        });
        if (item.commentNum > 0) {
            commentView.setText("" + item.commentNum);
        } else {
            commentView.setText("");
        }
    }

    private String addHttpPrefix(String cover) {
        if (!TextUtils.isEmpty(cover) && !cover.startsWith("http")) {
            cover = "http:" + cover;
        }
        return cover;
    }

}
