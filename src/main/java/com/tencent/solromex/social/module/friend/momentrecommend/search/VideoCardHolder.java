/*
 * Shows a video post's cover: createView caches the single image view, and bind loads the video
 * message's cover URL into it.
 */
package com.tencent.solromex.social.module.friend.momentrecommend.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Article;

public class VideoCardHolder extends MomentCard {

    RoundedImageView cover;

    @Override
    View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_moment_list_video, parent, false);
        cover = view.findViewById(R.id.image);
        return view;
    }

    @Override
    void bind(ArticleDetailModel article) {
        Article.NormalArticle normalArticle = article.getArticleContent().getNormalArticle();

        // The cover URL goes to the loader directly, without getImageUrlForFeeds, with the same
        // two drawables as the other cards.
        ImageLoadManager.getInstance().loadImage(cover, normalArticle.getVideoMsg().getCoverUrl(),
                R.drawable.corner_bg_05_white, R.drawable.tongyong_tulie);
    }
}
