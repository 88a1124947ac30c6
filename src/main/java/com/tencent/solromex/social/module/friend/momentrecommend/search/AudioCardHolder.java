/*
 * Renders the media area of an audio card: the article's first picture, if it has one, plus a
 * gradient wave strip whose position and colour depend on the article. createView inflates the
 * layout and caches the image and both wave views. bind then updates those views each time the
 * holder is reused.
 */
package com.tencent.solromex.social.module.friend.momentrecommend.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.module.moments.ArticleShareHelper;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Article;

public class AudioCardHolder extends MomentCard {
    RoundedImageView image;
    View centerWave;
    View bottomWave;

    @Override
    View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_moment_list_audio, parent, false);
        image = view.findViewById(R.id.image);
        centerWave = view.findViewById(R.id.center_wave);
        bottomWave = view.findViewById(R.id.bottom_wave);
        return view;
    }

    @Override
    void bind(ArticleDetailModel article) {
        // Having at least one picture decides the layout: with pictures the bottom wave shows,
        // without them the center wave does.
        boolean showCenterBlur = article.getArticleContent().getNormalArticle().getPicListCount() > 0;

        // INVISIBLE rather than GONE keeps the hidden wave's space in the layout.
        centerWave.setVisibility(showCenterBlur ? View.INVISIBLE : View.VISIBLE);
        bottomWave.setVisibility(showCenterBlur ? View.VISIBLE : View.INVISIBLE);

        // Both waves get the blue backgrounds when ArticleShareHelper.hasAudioContent reports
        // audio, and the pink ones otherwise.
        boolean isMusic = ArticleShareHelper.hasAudioContent(article);
        centerWave.setBackgroundResource(isMusic ? R.drawable.button_gradient_blue_corner_3 : R.drawable.button_gradient_pink_corner_3);
        bottomWave.setBackgroundResource(isMusic ? R.drawable.button_gradient_blue_bottom_corner_3 : R.drawable.button_gradient_pink_bottom_corner_3);

        // With no picture the image view is cleared so it does not keep what it last showed.
        if (showCenterBlur) {
            Article.NormalArticle normalArticle = article.getArticleContent().getNormalArticle();
            // Only the first picture is shown, requested through getImageUrlForFeeds with 512.
            ImageLoadManager.getInstance().loadImage(image, ImageCommonUtil.getImageUrlForFeeds(normalArticle.getPicList(0).getImgUrl(), 512),
                    R.drawable.corner_bg_05_white, R.drawable.tongyong_tulie);
        } else {
            image.setImageDrawable(null);
        }
    }
}
