/*
 * Shows up to five picture thumbnails from an article, plus a total-count label that appears only
 * when the pictures overflow the five slots. createView collects the slot views in order, and bind
 * walks them against the article's picture list.
 */
package com.tencent.solromex.social.module.friend.momentrecommend.search;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.Article;

import java.util.ArrayList;
import java.util.List;

class ImageCardHolder extends MomentCard {
    /**
     * createView fills this in image1 to image5 order, so bind must not run first; its size of
     * five sets how many pictures can show.
     */
    List<RoundedImageView> images = new ArrayList<>();
    TextView countView;

    @Override
    View createView(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_moment_list_image, parent, false);

        images.add(view.findViewById(R.id.image1));
        images.add(view.findViewById(R.id.image2));
        images.add(view.findViewById(R.id.image3));
        images.add(view.findViewById(R.id.image4));
        images.add(view.findViewById(R.id.image5));
        countView = view.findViewById(R.id.number);

        return view;
    }

    @Override
    void bind(ArticleDetailModel article) {
        List<Article.ArticlePic> pics = article.getArticleContent().getNormalArticle().getPicListList();

        for (int i = 0; i < images.size(); i++) {
            RoundedImageView imageView = images.get(i);
            // Slot i shows picture i when that picture exists; spare slots turn INVISIBLE and keep
            // their space, so with three pictures slots 4 and 5 hide.
            if (pics.size() > i) {
                imageView.setVisibility(View.VISIBLE);

                ImageLoadManager.getInstance().loadImage(imageView, ImageCommonUtil.getImageUrlForFeeds(pics.get(i).getImgUrl(), 512),
                        R.drawable.corner_bg_05_white, R.drawable.tongyong_tulie);
            } else {
                imageView.setVisibility(View.INVISIBLE);
            }
        }

        countView.setText("共" + pics.size() + "张");
        // The label text is always set but shown only past five pictures: seven pictures fill all
        // five slots and show the count of seven.
        countView.setVisibility(pics.size() > images.size() ? View.VISIBLE : View.INVISIBLE);
    }
}
