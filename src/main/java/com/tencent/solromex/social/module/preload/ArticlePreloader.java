/*
 * Turns an article's author avatar, pictures and video cover into PreloadInfo entries and hands
 * each one to Glide through preloadPic. Each entry carries a URL, a pixel size, and an optional
 * transformation, format and placeholder. The build methods only return lists, and preloadArticle
 * and preloadPics pass those lists to preloadPic. buildArticlePreloads and buildOperateTagPreloads
 * return an empty list when the cached preload flag is off or their input is null.
 * buildPicPreloads does not check that flag.
 */
package com.tencent.solromex.social.module.preload;

import android.text.TextUtils;
import android.util.Log;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.glide.preload.PreloadInfo;
import com.tencent.solromex.glide.preload.PreloadMonitor;
import com.tencent.solromex.glide.preload.PreloadSize;
import com.tencent.solromex.glide.target.FixedPreloadTarget;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.moments.ArticleDetailModel;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.moments.ArticleShareHelper;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.utils.ScreenUtils;

import solromex.Article;
import solromex.ArticleConf;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jp.wasabeef.glide.transformations.SupportRSBlurTransformation;

public class ArticlePreloader extends PreloadHelper {

    public static void preloadPic(PreloadInfo info) {
        // Entries with a zero dimension are dropped here. For example, a video with unknown
        // dimensions gets width 0 from calcVideoHeight, so its first cover entry is never loaded.
        if (info.width == 0 || info.height == 0) {
            Log.i("PrecacheManager", "size not correct: [" + info.width + "," + info.height + "], " + info.url);
            return;
        }

        RequestBuilder loadRequest = GlideUtils.load(ArticleShareHelper.getLocalImagePath(info.url));

        // Transformation and format are applied only when set, which in this file happens only for
        // the blurred video cover entry.
        if (info.transformation != null) {
            loadRequest.transform(info.transformation);
        }

        if (info.format != null) {
            loadRequest.format(info.format);
        }

        if (SocialUtil.isRealDebugMode()) {
            Log.i("BaseAppLike", "loadFromMemoryCache pre get: [" + info.width + "," + info.height + "], " + info.url);
        }
        // Loading into a FixedPreloadTarget with the entry's width and height decodes the image at
        // exactly that pixel size.
        loadRequest.into(new FixedPreloadTarget(GlideApp.with(GlideUtils.getContext()), info.width, info.height));
    }

    public static void preloadArticle(ArticleDetailModel articleDetailModel) {
        List<PreloadInfo> preloads = buildArticlePreloads(articleDetailModel);
        for (PreloadInfo preloadInfo : preloads) {
            preloadPic(preloadInfo);
        }
    }

    public static void preloadPics(List<Article.ArticlePic> picList) {
        List<PreloadInfo> preloads = buildPicPreloads(picList);
        for (PreloadInfo preloadInfo : preloads) {
            preloadPic(preloadInfo);
        }
    }

    public static List<PreloadInfo> buildOperateTagPreloads(ArticleConf.OperateArticleTagConf conf) {
        if (!isPreloadEnabled() || conf == null) {
            // Collections.EMPTY_LIST is immutable, so callers must not add to the returned list on
            // this path.
            return Collections.EMPTY_LIST;
        }
        List<PreloadInfo> ret = new ArrayList<>();
        // The tag background is preloaded at full screen width and 100dp height, with the config's
        // bgImage appended to the CDN path.
        PreloadInfo preloadInfo = new PreloadInfo("https://cdn.sample-app.example/business/" + conf.getBgImage(), ScreenUtils.getScreenWidth(BaseAppLike.getGlobalContext()), (int) (100 * VitualDom.getDensity()));
        ret.add(preloadInfo);

        return ret;
    }

    public static List<PreloadInfo> buildPicPreloads(List<Article.ArticlePic> picList) {
        List<PreloadInfo> ret = new ArrayList<>();
        if (picList == null) {
            return ret;
        }

        // A single picture is sized by getPreloadSize in dp, scaled to pixels. For example,
        // 200x150 dp at density 3 becomes 600x450 px.
        if (picList.size() == 1) {
            Article.ArticlePic pic = picList.get(0);
            String url = ImageCommonUtil.getImageUrlForFeeds(pic.getImgUrl(), getPicBucketSize(pic));
            PreloadSize reqSize = ArticleShareHelper.getPreloadSize(pic);
            PreloadInfo preloadInfo = new PreloadInfo(url, (int) (reqSize.width * VitualDom.getDensity()), (int) (reqSize.height * VitualDom.getDensity()));
            ret.add(preloadInfo);
        } else if (picList.size() > 1) {
            int imgSize;
            // three pictures per row, screen width minus 32dp of margins
            imgSize = (int) ((ScreenUtils.getScreenWidth(BaseAppLike.getGlobalContext())
                    - 32 * VitualDom.getDensity()) * 0.97 / 3);
            // Every picture in a multi-picture grid shares one square size. For example, a 1080 px
            // screen at density 3 gives (1080 - 96) * 0.97 / 3 ≈ 318 px per side.
            List<PreloadInfo> picPreloads = map(picList, new Function() {

                @Override
                public Object apply(Object object) {
                    return buildPicPreload((Article.ArticlePic) object);
                }

                public PreloadInfo buildPicPreload(Article.ArticlePic pic) {
                    String url = ImageCommonUtil.getImageUrlForFeeds(pic.getImgUrl(), getPicBucketSize(pic));
                    PreloadInfo preloadInfo = new PreloadInfo(url, imgSize, imgSize);
                    return preloadInfo;
                }
            });

            // An empty list matches neither branch, so an empty mutable list is returned.
            ret.addAll(picPreloads);
        }
        return ret;
    }

    public static List<PreloadInfo> buildArticlePreloads(ArticleDetailModel articleDetailModel) {
        // The list is built in this order: avatar, pictures, video cover, then blurred cover.
        if (!isPreloadEnabled() || articleDetailModel == null) {
            return Collections.EMPTY_LIST;
        }
        List<PreloadInfo> ret = new ArrayList<>();

        //(1)预缓存文章作者头像
        String url = getAvatarUrl(articleDetailModel.authorUid);
        // The avatar entry is added only when the author's info exists locally, because
        // getAvatarUrl returns null otherwise.
        if (url != null) {
            int size = (int) ResUtils.getDimen(R.dimen.moment_header_avatar_size);
            PreloadInfo preloadInfo = new PreloadInfo(url, size, size);
            ret.add(preloadInfo);
        }

        //(2)预缓存文章的图片
        if (articleDetailModel.getArticleContent() == null || articleDetailModel.getArticleContent().getNormalArticle() == null) {
            // Returning here gives only the avatar entry, and PreloadMonitor is not told about it
            // on this path.
            return ret;
        }
        List<PreloadInfo> articlePreloadInfos = new ArrayList<>();

        Article.NormalArticle normalArticle = articleDetailModel.getArticleContent().getNormalArticle();
        articlePreloadInfos.addAll(buildPicPreloads(normalArticle.getPicListList()));

        if (normalArticle.getVideoMsg() != null && !TextUtils.isEmpty(normalArticle.getVideoMsg().getCoverUrl())) {
            // The value from calcVideoHeight is used as the width, and the
            // moment_video_view_height dimension is used as the height.
            PreloadInfo preloadInfo = new PreloadInfo(normalArticle.getVideoMsg().getCoverUrl(), (int) calcVideoHeight(normalArticle.getVideoMsg().getVideoWidth(), normalArticle.getVideoMsg().getVideoHeight()), (int) ResUtils.getDimen(R.dimen.moment_video_view_height));
            preloadInfo.placeholder = R.drawable.default_empty_bg_news;
            articlePreloadInfos.add(preloadInfo);

            // The same cover URL is added a second time at screen width with a blur and ARGB_8888
            // format, so it is decoded and cached as a separate entry.
            PreloadInfo blurred = new PreloadInfo(normalArticle.getVideoMsg().getCoverUrl(), ScreenUtils.getScreenWidth(BaseAppLike.getGlobalContext()), (int) ResUtils.getDimen(R.dimen.moment_video_view_height));
            blurred.transformation = new SupportRSBlurTransformation(10, 10);
            blurred.format = DecodeFormat.PREFER_ARGB_8888;
            blurred.placeholder = R.drawable.default_empty_bg_news;
            articlePreloadInfos.add(blurred);
        }
        ret.addAll(articlePreloadInfos);

        // Every returned entry, the avatar included, is reported to PreloadMonitor with the same
        // URL and size that preloadPic will request.
        for (PreloadInfo preloadInfo : ret) {
            PreloadMonitor.monitor(preloadInfo.url, preloadInfo.width, preloadInfo.height);
        }
        return ret;
    }

    /**
     * 128 is passed to getImageUrlForAvatar as the avatar size. The method returns null when the
     * user is not in local storage.
     */
    public static String getAvatarUrl(long uin) {
        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(uin);
        if (userInfo != null) {
            return ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl, 128);
        }
        return null;
    }

    /**
     * Returns the video's width-to-height ratio times 325dp in pixels. For example, 1920x1080 at
     * density 2 gives about 1.78 * 650 ≈ 1155. A non-positive dimension gives 0, and preloadPic
     * then skips that entry.
     */
    private static float calcVideoHeight(int videoWidth, int videoHeight) {
        if (videoHeight > 0 && videoWidth > 0) {
            return ((float) videoWidth / videoHeight) * (VitualDom.getDensity() * 325);
        } else {
            return 0;
        }
    }
}
