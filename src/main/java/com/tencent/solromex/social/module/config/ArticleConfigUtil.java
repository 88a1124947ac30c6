/*
 * Loads the square's tag, circle, circle admin, notice and nearby-feed settings from binary
 * protobuf assets and keeps each one in a static field after first use. Each loader is a
 * synchronized getter that parses its asset only while its field is null, so new asset data is
 * only seen after clearCache. The lookup and filter helpers build on these getters. Tag queries
 * read the enabled, sorted tag list, and circle queries read either the sorted circle list or its
 * non-hidden subset. Admin results are filtered by the current server type on every call. Notice
 * visibility comes from a per-circle click time in user preferences, not from the cached tables.
 */
package com.tencent.solromex.social.module.config;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.asset.ResourceProxy;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.ArticleConf;
import solromex.ClientConfOuterClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 动态广场的配置工具类
 */
public class ArticleConfigUtil {

    /**
     * 标签排序
     */
    public static Comparator<ArticleConf.ArticleTagConf> tagOrderComparator = new Comparator<ArticleConf.ArticleTagConf>() {
        // Sorts tags by ascending order value, with 0 treated as unset and placed after every
        // nonzero value. For orders 3, 0, 1 the sorted result is 1, 3, 0. Equal values return 0,
        // so Collections.sort keeps them in asset order.
        public int compare(ArticleConf.ArticleTagConf tag1, ArticleConf.ArticleTagConf tag2) {
            if (tag1.getOrder() == tag2.getOrder()) {
                return 0;
            } else {
                if (tag1.getOrder() == 0) {
                    return 1;
                } else if (tag2.getOrder() == 0) {
                    return -1;
                }
                return tag1.getOrder() < tag2.getOrder() ? -1 : 1;
            }
        }
    };

    /**
     * 圈子排序
     */
    public static Comparator<ArticleConf.ArticleCircleConf> circleOrderComparator = new Comparator<ArticleConf.ArticleCircleConf>() {
        public int compare(ArticleConf.ArticleCircleConf tag1, ArticleConf.ArticleCircleConf tag2) {
            // A larger isRecommend value sorts first, and the order rule (ascending, 0 last)
            // applies only between circles with the same isRecommend. For example, isRecommend 1
            // with order 5 comes before isRecommend 0 with order 1.
            if (tag1.getIsRecommend() == tag2.getIsRecommend()) {
                if (tag1.getOrder() == tag2.getOrder()) {
                    return 0;
                } else {
                    if (tag1.getOrder() == 0) {
                        return 1;
                    } else if (tag2.getOrder() == 0) {
                        return -1;
                    }
                    return tag1.getOrder() < tag2.getOrder() ? -1 : 1;
                }
            } else {
                return tag1.getIsRecommend() > tag2.getIsRecommend() ? -1 : 1;
            }
        }
    };

    /**
     * Each cache field is null until its getter first loads it and again after clearCache. The
     * getters for these lists return the cached list itself, so a caller's edits are seen by later
     * callers. The exception is circleAdmins, whose getter returns a filtered new list.
     */
    private static CopyOnWriteArrayList<ArticleConf.OperateArticleTagConf> operateArticleTags;
    private static ArrayList<ArticleConf.ArticleTagConf> articleTags;
    private static ClientConfOuterClass.ClientNearbyFeedsConf nearbyFeedsConf;
    private static ArrayList<ArticleConf.ArticleCircleConf> articleCircles;
    /**
     * Built from articleCircles rather than from an asset, so it has to be dropped whenever
     * articleCircles is.
     */
    private static ArrayList<ArticleConf.ArticleCircleConf> visibleArticleCircles;
    private static ArrayList<ArticleConf.ArticleCircleAdminConf> circleAdmins;
    private static ArrayList<ArticleConf.ArticleNoticeConf> articleNotices;


    /**
     * Drops every lazily loaded list so the next getter reads the asset again.
     */
    public synchronized static void clearCache() {
        // Synchronized on the same class lock as the loading getters, so a reset cannot interleave
        // with a half-finished load.
        if (articleTags != null) {
            articleTags = null;
        }
        if (articleCircles != null) {
            articleCircles = null;
            // Called only when a circle list had actually been cached, and after the field is
            // nulled, so a getArticleCircles call made from it parses the asset again.
            MainFragment.updateCircleUnreadDot();
        }
        if (visibleArticleCircles != null) {
            visibleArticleCircles = null;
        }
        if(operateArticleTags != null){
            operateArticleTags = null;
        }
        if (circleAdmins != null) {
            circleAdmins = null;
        }
        if (articleNotices != null) {
            articleNotices = null;
        }

        if (nearbyFeedsConf != null) {
            nearbyFeedsConf = null;
        }
    }

    /**
     * 获取预设标签列表
     *
     * @return
     */
    public synchronized static CopyOnWriteArrayList<ArticleConf.OperateArticleTagConf> getOperateArticleTags() {
        if (null == operateArticleTags) {
            try {
                // The empty list is assigned before the asset is read. A missing or unparsable
                // asset therefore leaves an empty cached list, with no retry until clearCache, and
                // the error is only logged.
                operateArticleTags = new CopyOnWriteArrayList<>();
                byte[] bytes = ResourceProxy.readAssetBytes("config/operate_article_tag_conf.bin");
                ArticleConf.OperateArticleTagConfList list = ArticleConf.OperateArticleTagConfList.parseFrom(bytes);
                operateArticleTags.addAll(list.getListDataList());
            } catch (Exception e) {
                Logger.e("ArticleConfigUtil", "getOperateArticleTagConfArrayList error", e);
            }
        }
        return operateArticleTags;
    }
    /**
     * 获取标签列表
     *
     * @return
     */
    public synchronized static ArrayList<ArticleConf.ArticleTagConf> getArticleTags() {
        if (null == articleTags) {
            try {
                articleTags = new ArrayList<>();
                byte[] bytes = ResourceProxy.readAssetBytes("config/article_tag_conf.bin");
                ArticleConf.ArticleTagConfList list = ArticleConf.ArticleTagConfList.parseFrom(bytes);
                List<ArticleConf.ArticleTagConf> baseArticleTags = list.getListDataList();
                if (baseArticleTags != null && baseArticleTags.size() > 0) {
                    for (ArticleConf.ArticleTagConf item : baseArticleTags) {
                        // Only tags whose isOn is exactly 1 are kept. Any other value drops the
                        // tag from every tag lookup in this class.
                        if (item.getIsOn() == 1) {
                            articleTags.add(item);
                        }
                    }
                }

                if (articleTags.size() > 0) {
                    // The list is sorted once at load, so every tag helper below returns tags in
                    // tagOrderComparator order.
                    Collections.sort(articleTags, tagOrderComparator);
                }
            } catch (Exception e) {
                Logger.e("ArticleConfigUtil", e.toString(), e);
            }
        }
        return articleTags;
    }

    /**
     * 获取标签信息
     */
    public static ArticleConf.ArticleTagConf getArticleTag(int tagId) {
        // Not synchronized itself, but getArticleTags takes the class lock. This is a linear
        // search over enabled tags only, so the id of a disabled tag gives null.
        ArrayList<ArticleConf.ArticleTagConf> articleTags = getArticleTags();
        if (articleTags != null && articleTags.size() > 0) {
            for (ArticleConf.ArticleTagConf item : articleTags) {
                if (item.getId() == tagId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 获取标签显示文案
     */
    public static String getArticleTagName(int tagId) {
        ArticleConf.ArticleTagConf articleTag = getArticleTag(tagId);
        // An unknown or disabled tag id gives an empty string instead of null.
        return articleTag == null ? "" : articleTag.getName();
    }

    /**
     * 推荐标签列表
     *
     * @return
     */
    public static List<ArticleConf.ArticleTagConf> getRecommendTags(boolean isCircleTag) {
        List<ArticleConf.ArticleTagConf> tagList = new ArrayList<>();
        ArrayList<ArticleConf.ArticleTagConf> articleTags = getArticleTags();
        if (articleTags != null && articleTags.size() > 0) {
            for (ArticleConf.ArticleTagConf item : articleTags) {
                // Tags with isRecommended 1 are always included. When isCircleTag is true, any tag
                // bound to a circle id above 0 is added too. Sorted order is kept, and each tag is
                // added at most once.
                if (item.getIsRecommended() == 1 || (isCircleTag && item.getCircleId() > 0)) {
                    tagList.add(item);
                }
            }
        }
        return tagList;
    }

    /**
     * 获取广场配置
     *
     * @return
     */
    public static synchronized ClientConfOuterClass.ClientNearbyFeedsConf getNearbyFeedsConf() {
        if (null == nearbyFeedsConf) {
            try {
                // Unlike the list getters, nothing is assigned before parsing. On failure or an
                // empty table the field stays null, null is returned, and the next call reads the
                // asset again.
                byte[] bytes = ResourceProxy.readAssetBytes("config/client_nearby_feeds_conf.bin");
                ClientConfOuterClass.ClientNearbyFeedsConfList list = ClientConfOuterClass.ClientNearbyFeedsConfList.parseFrom(bytes);
                if (list != null && list.getListDataCount() > 0) {
                    // Only the first entry of the table is used; any further entries are ignored.
                    nearbyFeedsConf = list.getListData(0);
                }
            } catch (Exception e) {
                Logger.e("ArticleConfigUtil", e.toString(), e);
            }
        }
        return nearbyFeedsConf;
    }

    /**
     * 获取内容圈子列表
     *
     * @return
     */
    public synchronized static ArrayList<ArticleConf.ArticleCircleConf> getArticleCircles() {
        if (null == articleCircles) {
            try {
                articleCircles = new ArrayList<>();
                byte[] bytes = ResourceProxy.readAssetBytes("config/article_new_circle_conf.bin");
                ArticleConf.ArticleNewCircleConfList list = ArticleConf.ArticleNewCircleConfList.parseFrom(bytes);
                // The whole table is cached with no on/off filter; hidden circles are removed only
                // in getVisibleArticleCircles.
                articleCircles.addAll(list.getListDataList());

                if (articleCircles.size() > 0) {
                    Collections.sort(articleCircles, circleOrderComparator);
                }
            } catch (Exception e) {
                Logger.e("ArticleConfigUtil", e.toString(), e);
            }
        }
        return articleCircles;
    }

    /**
     * 获取可见且生效的内容圈子
     *
     * @return
     */
    public synchronized static ArrayList<ArticleConf.ArticleCircleConf> getVisibleArticleCircles() {
        if (null == visibleArticleCircles) {
            visibleArticleCircles = new ArrayList<>();
            // Reentrant call under the same class lock. If the circle load failed, this returns an
            // empty list and the visible list is cached empty as well.
            ArrayList<ArticleConf.ArticleCircleConf> circles = getArticleCircles();
            if (null != circles && circles.size() > 0) {
                for (ArticleConf.ArticleCircleConf item : circles) {
                    // Keeps circles whose isHide is 0. Iterating the sorted source keeps
                    // circleOrderComparator order.
                    if (item.getIsHide() == 0) {
                        visibleArticleCircles.add(item);
                    }
                }
            }
        }
        return visibleArticleCircles;
    }

    /**
     * 推荐圈子列表
     *
     * @return
     */
    public static List<ArticleConf.ArticleCircleConf> getRecommendCircles() {
        List<ArticleConf.ArticleCircleConf> circleList = new ArrayList<>();
        // Built from visible circles, so a hidden circle is left out even when it is marked
        // recommended.
        ArrayList<ArticleConf.ArticleCircleConf> circles = getVisibleArticleCircles();
        if (circles != null && circles.size() > 0) {
            for (ArticleConf.ArticleCircleConf item : circles) {
                if (item.getIsRecommend() == 1) {
                    circleList.add(item);
                }
            }
        }
        return circleList;
    }

    /**
     * 推荐圈子列表ids
     *
     * @return
     */
    public static ArrayList<Integer> getRecommendCircleIds() {
        ArrayList<Integer> circleIds = new ArrayList<>();
        List<ArticleConf.ArticleCircleConf> circleList = getRecommendCircles();
        if (circleList != null && circleList.size() > 0) {
            // Capped at six ids: eight recommended circles yield the ids of the first six in
            // sorted order.
            for (int i = 0; i < circleList.size() && i < 6; i++) {
                circleIds.add(circleList.get(i).getCircleId());
            }
        }
        return circleIds;
    }

    /**
     * Returns the enabled tags whose circleId equals the argument, in sorted order. Passing 0
     * returns the tags with circleId 0.
     */
    public static List<ArticleConf.ArticleTagConf> getTagsByCircle(int circleId) {
        List<ArticleConf.ArticleTagConf> tagList = new ArrayList<>();
        ArrayList<ArticleConf.ArticleTagConf> articleTags = getArticleTags();
        if (articleTags != null && articleTags.size() > 0) {
            for (ArticleConf.ArticleTagConf item : articleTags) {
                if (item.getCircleId() == circleId) {
                    tagList.add(item);
                }
            }
        }
        return tagList;
    }

    /**
     * 获取圈子信息
     *
     * @param circleId
     * @return
     */
    public static ArticleConf.ArticleCircleConf getCircle(int circleId) {
        // Searches the full circle list, hidden circles included, unlike the recommendation
        // helpers.
        ArrayList<ArticleConf.ArticleCircleConf> circles = getArticleCircles();
        if (null != circles && circles.size() > 0) {
            for (ArticleConf.ArticleCircleConf item : circles) {
                if (item.getCircleId() == circleId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 获取圈子显示文案
     *
     * @param circleId
     * @return
     */
    public static String getCircleName(int circleId) {
        // An unknown circle id gives an empty string instead of null.
        ArticleConf.ArticleCircleConf circle = getCircle(circleId);
        if (circle != null) {
            return circle.getCircleName();
        }
        return "";
    }

    /**
     * 获取运营团队
     *
     * @return
     */
    public synchronized static ArrayList<ArticleConf.ArticleCircleAdminConf> getCircleAdmins() {
        if (null == circleAdmins) {
            try {
                // The full, unfiltered admin table is cached. A failed read leaves an empty list
                // cached until clearCache.
                circleAdmins = new ArrayList<>();
                byte[] bytes = ResourceProxy.readAssetBytes("config/article_circle_admin_conf.bin");
                ArticleConf.ArticleCircleAdminConfList list = ArticleConf.ArticleCircleAdminConfList.parseFrom(bytes);
                circleAdmins.addAll(list.getListDataList());
            } catch (Exception e) {
                Logger.e("ArticleConfigUtil", e.toString(), e);
            }
        }

        // Filtering runs on every call and produces a fresh list, so a change in server type takes
        // effect without clearing the cache.
        ArrayList<ArticleConf.ArticleCircleAdminConf> admins = new ArrayList<>();
        if (null != circleAdmins && circleAdmins.size() > 0) {
            String serverType = SocialUtil.getServerType();
            for (ArticleConf.ArticleCircleAdminConf conf : circleAdmins) {
                // A conf is kept only when ConfigUtil.isEnvMatch returns true for the current
                // server type and the conf's runEnv.
                if (ConfigUtil.isEnvMatch(serverType, conf.getRunEnv())) {
                    admins.add(conf);
                }
            }
        }
        return admins;
    }

    /**
     * 获取运营人员
     *
     * @return
     */
    public static ArticleConf.ArticleCircleAdminConf getCircleAdmin(int circleId) {
        // Returns the first env-matching admin entry for the circle, or null when there is none.
        ArrayList<ArticleConf.ArticleCircleAdminConf> circleAdmins = getCircleAdmins();
        if (null != circleAdmins && circleAdmins.size() > 0) {
            for (ArticleConf.ArticleCircleAdminConf item : circleAdmins) {
                if (item.getCircleId() == circleId) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * 获取已开启的公告
     *
     * @return
     */
    public synchronized static ArrayList<ArticleConf.ArticleNoticeConf> getArticleNotices() {
        if (null == articleNotices) {
            try {
                articleNotices = new ArrayList<>();

                byte[] bytes = ResourceProxy.readAssetBytes("config/article_notice_conf.bin");
                ArticleConf.ArticleNoticeConfList list = ArticleConf.ArticleNoticeConfList.parseFrom(bytes);
                List<ArticleConf.ArticleNoticeConf> listData = list.getListDataList();
                for (ArticleConf.ArticleNoticeConf conf : listData) {
                    // Any positive isOn counts here, unlike the exact equals-1 test used for tags.
                    if (conf.getIsOn() > 0) {
                        articleNotices.add(conf);
                    }
                }
            } catch (Exception e) {
                Logger.e("ArticleConfigUtil", e.toString(), e);
            }
        }
        return articleNotices;
    }

    /**
     * 圈子公告是否展示
     *
     * @param circleId
     * @return
     */
    public static boolean shouldShowNotice(int circleId) {
        // One preference key per circle. The default of 0 means a circle with no stored click time
        // always shows its notice.
        long time = SharePreferenceManager.getInstance().getUserSP().getLong("article_notice_click_time_" + circleId, 0);
        // The 1000L literal forces long arithmetic. The threshold is 2,592,000,000 ms, which is 30
        // days. Because the comparison is strict, exactly 30 days after a click still returns
        // false.
        return (System.currentTimeMillis() - time) > 1000L * 60 * 60 * 24 * 30;
    }
}
