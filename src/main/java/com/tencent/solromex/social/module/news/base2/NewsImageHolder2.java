/*
 * Binds a news list row that shows three cover images. bind hands the item and position to
 * bindData, which fills the title, the three covers, a moderator entry button, a pin marker, the
 * author, a time shown only for recent items, and the like and comment counts. initView looks up
 * every view once, so it has to run before any bind. The attach and detach callbacks report
 * exposure start and end to NewsStatisticReporter for the last bound item, using the position that
 * bindData stored.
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

/**
 * Binds a news item with three cover images. The like and comment views come from NewsLikeHolder;
 * initView must assign them before any bind.
 */
public class NewsImageHolder2 extends NewsLikeHolder {

    private NetworkImageView imageOne;
    private NetworkImageView imageTwo;
    private NetworkImageView imageThree;
    private TextView topView;
    private TextView author;
    private TextView timeView;
    private CellTextView title;
    private ImageView gmEnter;
    private TextView commentNum;

    /**
     * Position saved by bindData and passed to onExploreEnd on detach, so it is the adapter
     * position at the last bind, not at detach time.
     */
    private int position;

    @Override
    protected void bind(NewsListItem object, int pos) {
        bindData(object, pos);
    }

    public NewsImageHolder2(View itemView) {
        super(itemView);
    }

    @Override
    public void initView(View view) {
        title = (CellTextView) findViewById(R.id.title);
        title.setClickable(false);
        title.setLongClickable(false);
        imageOne = (NetworkImageView) findViewById(R.id.image_one);
        imageTwo = (NetworkImageView) findViewById(R.id.image_two);
        imageThree = (NetworkImageView) findViewById(R.id.image_three);
        author = (TextView) findViewById(R.id.author);
        topView = (TextView) findViewById(R.id.withtop);
        timeView = (TextView) findViewById(R.id.time_tv);
        gmEnter = (ImageView) findViewById(R.id.gm_enter);

        likeImage = (ImageView)findViewById(R.id.like_image);
        likeCount = (TextView)findViewById(R.id.like_num);
        commentNum = (TextView)findViewById(R.id.comment_num);
    }

    @Override
    protected void onAttachToWindow() {
        super.onAttachToWindow();
        // item stays null until bindData receives a non-null item, so an unbound row reports
        // nothing.
        if (item != null) {
            NewsStatisticReporter.getInstance().onExploreStart(item);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (item != null) {
            NewsStatisticReporter.getInstance().onExploreEnd(position, item);
        }
    }

    protected void bindData(final NewsListItem newsItem, int pos) {
        // A null item changes no view, so a recycled row keeps showing whatever the previous bind
        // set.
        if (newsItem != null) {
            this.position = pos;
            item = newsItem;
            title.setMaxLine(2);
            title.setTextSize(ViewUtils.dpToPx(16.0F));
            title.setTextColor(ResUtils.getColor(R.color.color_6));
            title.setText(newsItem.sTitle);
            // Each cover URL goes through completeUrl first. default_empty_bg_news is used both as
            // the placeholder and as the error image.
            ImageLoadManager.getInstance().loadImage(imageOne, completeUrl(newsItem.sCoverMap_One),
                    R.drawable.default_empty_bg_news,
                    R.drawable.default_empty_bg_news, null);
            ImageLoadManager.getInstance().loadImage(imageTwo, completeUrl(newsItem.sCoverMap_Two),
                    R.drawable.default_empty_bg_news,
                    R.drawable.default_empty_bg_news, null);
            ImageLoadManager.getInstance().loadImage(imageThree, completeUrl(newsItem.sCoverMap_Three),
                    R.drawable.default_empty_bg_news,
                    R.drawable.default_empty_bg_news, null);
            // Only accounts that pass hasAccessLevel(3) see the entry button. The listener
            // captures newsItem, so a click sends this bind's docid and type, with the top
            // activity, to NewsUtil.newsGMOperation.
            if (AccountManager.getInstance().hasAccessLevel(3)) {
                gmEnter.setVisibility(View.VISIBLE);
                gmEnter.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NewsUtil.newsGMOperation(BaseFragmentActivity.sTopActivity, newsItem.docid, newsItem.type);
                    }
                });
            } else {
                gmEnter.setVisibility(View.GONE);
            }
            topView.setVisibility(newsItem.isTop ? View.VISIBLE : View.GONE);
            author.setText(newsItem.sAuthor);
            // req_time is treated as seconds and scaled to milliseconds, so 1500 becomes 1500000.
            // The time is shown only when isAfter24Hour is false, and hidden otherwise.
            long reqTime = Long.valueOf(newsItem.req_time) * 1000;
            if (!TimeUtils.isAfter24Hour(reqTime)) {
                timeView.setVisibility(View.VISIBLE);
                timeView.setText(TimeUtils.formatDateString(timeView.getContext(), reqTime));
            } else {
                timeView.setVisibility(View.GONE);
            }

            likeCount.setVisibility(View.VISIBLE);
            commentNum.setVisibility(View.VISIBLE);
            // A zero or negative count leaves the text empty so only the icon shows. For example,
            // 0 gives "" and 12 gives "12".
            if(newsItem.likeNum>0){
                likeCount.setText(""+newsItem.likeNum);
            }else {
                likeCount.setText("");
            }
            // Only isLike == 1 selects the liked icon and sAppTxtColor_3. Any other value shows
            // the unliked icon and sAppTxtColor_7.
            if(newsItem.isLike ==1){
                likeImage.setImageResource(R.drawable.faxian_zixun_icon_zan_yixuan);
                likeCount.setTextColor(ResUtils.sAppTxtColor_3);
            }else {
                likeImage.setImageResource(R.drawable.faxian_zixun_icon_zan_weixuan);
                likeCount.setTextColor(ResUtils.sAppTxtColor_7);
            }
            if(newsItem.commentNum>0){
                commentNum.setText(""+newsItem.commentNum);
            }else {
                commentNum.setText("");
            }
        }
    }

    private String completeUrl(String url) {
        if (!TextUtils.isEmpty(url) && !url.startsWith("http")) {
            return "http:" + url;
        } else {
            return url;
        }
    }
}
