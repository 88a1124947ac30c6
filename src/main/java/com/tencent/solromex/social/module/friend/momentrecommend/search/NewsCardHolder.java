/*
 * Renders a news result from the article's NewsContent: a thumbnail, a play icon for video news,
 * an author line and a publish time. The summary view is filled by the adapter, not by bind. bind
 * leaves every view untouched when NewsContent is null.
 */
package com.tencent.solromex.social.module.friend.momentrecommend.search;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.utils.TimeUtils;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Common;

public class NewsCardHolder extends MomentCard {

    RoundedImageView thumbnail;
    ImageView playIcon;
    TextView titleView;
    TextView summaryView;
    TextView timeView;

    @Override
    View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_news_list, parent, false);

        thumbnail = view.findViewById(R.id.image);
        playIcon = view.findViewById(R.id.play);
        titleView = view.findViewById(R.id.name);
        summaryView = view.findViewById(R.id.summary);
        timeView = view.findViewById(R.id.time);

        return view;
    }

    @Override
    void bind(ArticleDetailModel article) {
        Common.NewsContent newsContent = article.getArticleContent().getNormalArticle().getNewsContent();
        if (newsContent == null) {
            return;
        }
        playIcon.setVisibility(View.GONE);
        // An empty thumbnail URL collapses the image with GONE instead of loading nothing into it.
        if (TextUtils.isEmpty(newsContent.getThumbnail())) {
            thumbnail.setVisibility(View.GONE);
        } else {
            thumbnail.setVisibility(View.VISIBLE);
            ImageLoadManager.getInstance().loadImage(thumbnail, ImageCommonUtil.getImageUrlForFeeds(newsContent.getThumbnail(), 512),
                    R.drawable.corner_bg_05_white, R.drawable.tongyong_tulie);
        }
        // A non-empty video id marks video news; it selects the video detail's author and time,
        // otherwise the normal detail's.
        boolean isVideo = newsContent.getVideoDetail() != null && !TextUtils.isEmpty(newsContent.getVideoDetail().getVid());
        playIcon.setVisibility(isVideo ? View.VISIBLE : View.INVISIBLE);
        String title = isVideo ? newsContent.getVideoDetail().getVideoAuthor() : newsContent.getNormalDetail().getAuthor();
        titleView.setText(title);
        // An empty author hides the title line.
        titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        long timeValue = isVideo ? newsContent.getVideoDetail().getPublishTime() : newsContent.getNormalDetail().getPublishTime();
        // A publish time of 0 falls back to the article's own time; if that is also not positive,
        // the time line is hidden.
        if (timeValue == 0) {
            timeValue = article.time;
        }
        timeView.setVisibility(timeValue > 0 ? View.VISIBLE : View.GONE);
        if (timeValue > 0) {
            // Values are read as seconds unless multiplying by 1000 would land after now, in which
            // case they are taken as milliseconds already. For example, 5 becomes 5000, while a
            // current millisecond stamp times 1000 exceeds now and is passed unchanged.
            timeView.setText(TimeUtils.formatDateString(timeView.getContext(), timeValue * 1000 > System.currentTimeMillis() ? timeValue : timeValue * 1000, false));
        }

    }
}
