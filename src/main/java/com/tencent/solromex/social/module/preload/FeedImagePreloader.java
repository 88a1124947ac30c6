/*
 * Downloads original-size image files at low priority for a batch of feed articles and for a list
 * of user avatars. Each method checks ConfigUtil.isImagePreloadOpen on every call, not the cached
 * flag in PreloadHelper. For articles, mapList flattens each article's picture URLs and video
 * cover into one list. For avatars, map produces one URL per user. Each URL is then sent to Glide
 * as its own downloadOnly request.
 */
package com.tencent.solromex.social.module.preload;

import android.text.TextUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.request.target.Target;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideRequests;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.glide.target.FixedPreloadTarget;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.utils.StreamManager;

import solromex.Article;

import java.util.ArrayList;
import java.util.List;

public class FeedImagePreloader extends PreloadHelper {
    private static int defaultAvatarSize = (int) ResUtils.getDimen(R.dimen.default_avatar_size);

    public static void preloadFeedImages(List<Article.ArticleRspInfo> articles) {
        // The config is read here on every call, so changes to it take effect without waiting for
        // a cached value.
        if (!ConfigUtil.isImagePreloadOpen()) {
            return;
        }
        List<String> urls = mapList(articles, new StreamManager.ListFunction() {
            @Override
            public List apply(Object object) {
                return collectArticleImageUrls((Article.ArticleRspInfo) object);
            }

            public List<String> collectArticleImageUrls(Article.ArticleRspInfo articleRspInfo) {
                // An article missing its info, content or normal article adds no URLs.
                if (articleRspInfo.getArticleInfo() == null || articleRspInfo.getArticleInfo().getContent() == null || articleRspInfo.getArticleInfo().getContent().getNormalArticle() == null) {
                    return new ArrayList<>();
                } else {
                    Article.NormalArticle normalArticle = articleRspInfo.getArticleInfo().getContent().getNormalArticle();
                    // Picture URLs use the same getPicBucketSize and getImageUrlForFeeds calls as
                    // buildPicPreloads, so the same picture yields the same URL string.
                    List<String> articleUrls = StreamManager.map(normalArticle.getPicListList(), new StreamManager.Function() {
                        @Override
                        public Object apply(Object object) {
                            return toImageUrl((Article.ArticlePic) object);
                        }

                        public String toImageUrl(Article.ArticlePic pic) {
                            return ImageCommonUtil.getImageUrlForFeeds(pic.getImgUrl(), getPicBucketSize(pic));
                        }
                    });
                    // The video cover URL is added as it is, with no bucket size applied.
                    if (normalArticle.getVideoMsg() != null && !TextUtils.isEmpty(normalArticle.getVideoMsg().getCoverUrl())) {
                        articleUrls.add(normalArticle.getVideoMsg().getCoverUrl());
                    }
                    return articleUrls;
                }
            }
        });
        for (String url : urls) {
            GlideRequests glide = GlideApp.with(GlideUtils.getContext());
            // Using downloadOnly with SIZE_ORIGINAL fetches the unresized source into Glide's disk
            // cache without decoding it to a view size. LOW priority puts these requests behind
            // normal loads.
            glide.downloadOnly().load(url).cdnStrategy(url).priority(Priority.LOW).into(new FixedPreloadTarget(glide, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL));
        }
    }

    public static void preloadAvatars(List<AllUserInfoModel> userInfoModelList) {
        if (!ConfigUtil.isImagePreloadOpen()) {
            return;
        }
        // Each user becomes one avatar URL at size 128, the same as ArticlePreloader.getAvatarUrl
        // produces.
        List<String> urls = map(userInfoModelList, new StreamManager.Function() {
            @Override
            public Object apply(Object object) {
                return toAvatarUrl((AllUserInfoModel) object);
            }

            public String toAvatarUrl(AllUserInfoModel userInfoModel) {
                return ImageCommonUtil.getImageUrlForAvatar(userInfoModel.headUrl, 128);
            }
        });
        for (String url : urls) {
            GlideRequests glide = GlideApp.with(GlideUtils.getContext());
            // Avatars are fetched with the same low-priority, original-size download request as
            // the feed images.
            glide.downloadOnly().load(url).cdnStrategy(url).priority(Priority.LOW).into(new FixedPreloadTarget(glide, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL));
        }
    }
}
