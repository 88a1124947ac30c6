/*
 * A thumbnail card for an article. It inflates its layout, binds three image views, and in
 * setArticleDetailModel chooses what to show from the article's content type. The checks run in a
 * fixed order, so the first matching type wins. A click passes the stored model to the static
 * doOnClick. That method opens moment details directly, but for video or normal news it first asks
 * NewsUtil.isNewsOK whether the item is available. Only on a result of 0 does it open the matching
 * news screen; otherwise it shows a toast.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.util.NewsUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.moments.ArticleShareHelper;
import com.tencent.solromex.social.module.moments.detail.MomentDetailFragment;
import com.tencent.solromex.social.module.moments.detail.NewsVideoCommentFragment;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.Article;
import solromex.Common;

public class ArticleThumbView extends FrameLayout implements View.OnClickListener {
    public ArticleThumbView(Context context) {
        super(context);
        init(null);
    }

    public ArticleThumbView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ArticleThumbView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // The layout must be inflated into this view before binding, because binding looks the
        // image views up in this hierarchy.
        inflate(getContext(), R.layout.view_article_thumb, this);
        ButterKnife.bind(this, this);
    }

    @Bind(R.id.article_thumb_img)
    ImageView thumbImg;
    @Bind(R.id.article_thumb_bottom_img)
    ImageView bottomImg;
    @Bind(R.id.article_thumb_center_img)
    ImageView centerImg;

    /**
     * Built from the model's author uid and article id, and cleared together with the model.
     */
    private Common.ArticleKey mArticleKey;

    private ArticleDetailModel mArticleDetailModel;

    public void setArticleDetailModel(ArticleDetailModel articleDetailModel) {


        // A null model shows the plain rounded background, hides both overlay icons and drops the
        // click listener, so a click cannot reach doOnClick with no model.
        if (null == articleDetailModel) {
            mArticleDetailModel = null;
            mArticleKey = null;
            thumbImg.setVisibility(View.VISIBLE);
            ImageLoadManager.getInstance().loadImage(thumbImg, "", R.drawable.common_bg_color_9_corner_5, R.drawable.common_bg_color_9_corner_5);
            centerImg.setVisibility(View.GONE);
            bottomImg.setVisibility(View.GONE);
            setOnClickListener(null);
            return;
        } else {
            mArticleDetailModel = articleDetailModel;
            mArticleKey = Common.ArticleKey.newBuilder().setAuthorUid(articleDetailModel.authorUid).setArticleId(articleDetailModel.articleId).build();

        }
        //添加点击事件
        setOnClickListener(this);

        // Each branch below sets the visibility of all three images itself. This matters because a
        // reused view may still show icons from an earlier model.
        Article.ArticleContent content = articleDetailModel.getArticleContent();
        // 文章分类
        if (content != null && content.hasNormalArticle() && content.getNormalArticle().getPicListCount() > 0) {
            // 普通文章 有图片
            centerImg.setVisibility(View.GONE);
            thumbImg.setVisibility(View.VISIBLE);

            Article.NormalArticle contentObj = content.getNormalArticle();
            ImageLoadManager.getInstance().loadImage(thumbImg, ImageCommonUtil.getImageUrlForFeedsDefaultSize(contentObj.getPicList(0).getImgUrl()));

            if (ArticleShareHelper.hasMusicContent(articleDetailModel)) {
                //有音乐
                bottomImg.setImageResource(R.drawable.faxian_zhanshi_yinyue_xiao);
                bottomImg.setVisibility(View.VISIBLE);
            } else if (ArticleShareHelper.hasAudioContent(articleDetailModel)) {
                //有声音
                bottomImg.setImageResource(R.drawable.faxian_zhanshi_yuyin_xiao);
                bottomImg.setVisibility(View.VISIBLE);
            } else {
                //都没有
                bottomImg.setVisibility(View.GONE);
            }
        } else if (content != null && ArticleShareHelper.hasMusicContent(articleDetailModel)) {
            // 只有音乐
            bottomImg.setVisibility(View.GONE);

            centerImg.setVisibility(View.GONE);
            thumbImg.setVisibility(View.VISIBLE);
            // Music without pictures shows a large music icon in place of a cover.
            ImageLoadManager.getInstance().loadImage(thumbImg, "", R.drawable.faxian_zhanshi_yinyue_da, R.drawable.faxian_zhanshi_yinyue_da);
            int time = (int) Math.ceil(content.getNormalArticle().getMusicSliceMsg().getDuration() / 1000.0f);
        } else if (content != null && ArticleShareHelper.hasAudioContent(articleDetailModel)) {
            // 只有语音
            bottomImg.setVisibility(View.GONE);

            centerImg.setVisibility(View.GONE);
            thumbImg.setVisibility(View.VISIBLE);
            // Audio without pictures or music shows a large voice icon instead.
            ImageLoadManager.getInstance().loadImage(thumbImg, "", R.drawable.faxian_zhanshi_yuyin_da, R.drawable.faxian_zhanshi_yuyin_da);
            int time = content.getNormalArticle().getAudioMsg().getSeconds();
        } else if (content != null && ArticleShareHelper.hasVideoContent(articleDetailModel)) {
            bottomImg.setVisibility(View.GONE);

            // 有视频 普通瞬间类型
            thumbImg.setVisibility(View.VISIBLE);

            // Both video branches lay a play icon over the cover. Ordinary video comes before
            // video news.
            centerImg.setVisibility(View.VISIBLE);
            centerImg.setImageResource(R.drawable.moments_video_preview_icon);
            ImageLoadManager.getInstance().loadImage(thumbImg, ImageCommonUtil.getImageUrlForFeedsDefaultSize(content.getNormalArticle().getVideoMsg().getCoverUrl()));
        } else if (content != null && ArticleShareHelper.hasVideoNewsContent(articleDetailModel)) {
            bottomImg.setVisibility(View.GONE);

            // 有视频 资讯类型
            thumbImg.setVisibility(View.VISIBLE);

            centerImg.setVisibility(View.VISIBLE);
            centerImg.setImageResource(R.drawable.moments_video_preview_icon);
            ImageLoadManager.getInstance().loadImage(thumbImg,
                    ImageCommonUtil.getImageUrlForFeedsDefaultSize(NewsUtil.getImgUrl(content.getNormalArticle().getNewsContent().getThumbnail())));

        } else if (content != null && ArticleShareHelper.hasNormalNewsContent(articleDetailModel)) {
            // 普通资讯
            centerImg.setVisibility(View.GONE);
            thumbImg.setVisibility(View.VISIBLE);
            bottomImg.setVisibility(View.GONE);
            ImageLoadManager.getInstance().loadImage(thumbImg,
                    ImageCommonUtil.getImageUrlForFeedsDefaultSize(NewsUtil.getImgUrl(content.getNormalArticle().getNewsContent().getThumbnail())));

        } else if (ArticleShareHelper.hasWebpageContent(mArticleDetailModel) ||
                ArticleShareHelper.hasNormalNewsShare(mArticleDetailModel) ||
                ArticleShareHelper.hasVideoNewsShare(mArticleDetailModel) ) {
            // 分享
            thumbImg.setVisibility(View.VISIBLE);
            ImageLoadManager.getInstance().loadImage(thumbImg, "", R.drawable.faxian_icon_lianjie, R.drawable.faxian_icon_lianjie);
            centerImg.setVisibility(View.GONE);
            bottomImg.setVisibility(View.GONE);
        } else {
            // 其他分类只显示默认背景
            thumbImg.setVisibility(View.VISIBLE);
            ImageLoadManager.getInstance().loadImage(thumbImg, "", R.drawable.common_bg_color_9_corner_5, R.drawable.common_bg_color_9_corner_5);
            centerImg.setVisibility(View.GONE);
            bottomImg.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View v) {
        // The target activity is read from BaseFragmentActivity.sTopActivity at click time, not
        // held by this view.
        doOnClick(mArticleDetailModel, BaseFragmentActivity.sTopActivity);
    }

    /**
     * Static so that other code can open an article the same way without a thumbnail view. It
     * tests video news before normal news, matching setArticleDetailModel.
     */
    public static void doOnClick(ArticleDetailModel articleDetailModel, BaseFragmentActivity activity) {
        // 详情
        if (articleDetailModel == null) {
            Logger.e("ArticleThumbView", "articleDetailModel is null!");
            return;
        }

        long articleId = articleDetailModel.articleId;
        long authorUid = articleDetailModel.authorUid;
        Article.ArticleContent content = articleDetailModel.getArticleContent();

        // 状态为4时不跳转
        if (articleDetailModel.state == 4) {
            return;
        }

        if (content != null && ArticleShareHelper.hasVideoNewsContent(articleDetailModel)) {
            final Common.NewsContent news = content.getNormalArticle().getNewsContent();
            // The boolean marks a video check (true) versus a normal-news check (false, below). In
            // onSuccess, 0 opens the screen, -1 shows the "taken down" toast, and any other value,
            // like onError, shows the load-failure toast.
            NewsUtil.isNewsOK(news.getVideoDetail().getContentId(), true, new IResultListener<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    if (integer == 0) {
                        // Runs in a later callback, so it uses the article ids and activity
                        // captured when the click happened.
                        NewsVideoCommentFragment.startWithFields(authorUid, articleId, news.getNewsId(), news.getVideoDetail().getContentId(),
                                news.getTitle(), news.getThumbnail(), news.getVideoDetail().getVid(), news.getVideoDetail().getVideoHeight(), news.getVideoDetail().getVideoWidth(), news.getVideoDetail().getVideoAuthor(), news.getVideoDetail().getPublishTime(),
                                activity);
                    } else {
                        Logger.e("ArticleThumbView", "onClick  NewsVideo onSuccess result error " + integer);
                        if (integer == -1) {
                            CustomToastView.showToastView("该资讯已被下架");
                        } else {
                            CustomToastView.showToastView("资讯加载失败");
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    Logger.e("ArticleThumbView", "onClick  NewsVideo onError  " + errorCode + " - " + errorMessage);
                    CustomToastView.showToastView("资讯加载失败");
                }
            });
        } else if (content != null && ArticleShareHelper.hasNormalNewsContent(articleDetailModel)) {
            final Common.NewsContent news = content.getNormalArticle().getNewsContent();
            NewsUtil.isNewsOK(news.getNormalDetail().getContentId(), false, new IResultListener<Integer>() {
                @Override
                public void onSuccess(Integer integer) {
                    if (integer == 0) {
                        StartFragment.launchNewsBrower(authorUid, articleId,
                                news.getNewsId(), news.getNormalDetail().getContentId(), news.getTitle(), news.getThumbnail(), news.getNormalDetail().getAuthor(), news.getNormalDetail().getPublishTime(),
                                activity);
                    } else {
                        Logger.e("ArticleThumbView", "onClick  NewsPics onSuccess result error " + integer);
                        if (integer == -1) {
                            CustomToastView.showToastView("该资讯已被下架");
                        } else {
                            CustomToastView.showToastView("资讯加载失败");
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMessage) {
                    Logger.e("ArticleThumbView", "onClick  NewsPics onError  " + errorCode + " - " + errorMessage);
                    CustomToastView.showToastView("资讯加载失败");
                }
            });

        } else {
            // Every other content type, shares included, opens moment detail with no availability
            // check.
            MomentDetailFragment.open(articleDetailModel.authorUid, articleDetailModel.articleId, false, activity);
        }


    }
}
