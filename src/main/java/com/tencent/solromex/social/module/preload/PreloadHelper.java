/*
 * Base class for both preloaders: it inherits StreamManager's map helpers and adds a cached
 * preload flag and the image bucket size used when building feed URLs.
 */
package com.tencent.solromex.social.module.preload;

import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.utils.StreamManager;

import solromex.Article;

class PreloadHelper extends StreamManager {

    private static Boolean preloadEnabled;

    protected static boolean isPreloadEnabled() {
        // The config is read only on the first call and then kept in the static field, so later
        // config changes are not seen.
        if (preloadEnabled == null) {
            preloadEnabled = ConfigUtil.isImagePreloadOpen();
        }
        return preloadEnabled;
    }

    public static int getPicBucketSize(Article.ArticlePic pic) {
        // The default is 512 when either side is not positive. Otherwise the long-to-short side
        // ratio is used; for example, 1200x800 gives 1.5.
        int imgBucketSize = 512;
        if (pic.getImgWidth() > 0 && pic.getImgHeight() > 0) {
            imgBucketSize = ConfigUtil.getArticleImageSize((float) Math.max(pic.getImgWidth(), pic.getImgHeight()) / Math.min(pic.getImgWidth(), pic.getImgHeight()));
        }
        return imgBucketSize;
    }

}
