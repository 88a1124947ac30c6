/*
 * Lazily parses four home-screen configuration lists from bundled binary assets and caches each
 * one in a volatile static field. Each getter uses double-checked locking on the class: it builds
 * a local list, fills it, and only then publishes it, so readers see either null or a filled list.
 * Area entries are sorted and filtered by client version once, at load time. The recommend-room
 * and operate-game lookups fall back to the protobuf default instance instead of null. clearCache
 * drops all four lists so they are parsed again on next use.
 */
package com.tencent.solromex.social.module.config;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.tools.GlobalConstants;
import com.tencent.solromex.social.module.asset.ResourceProxy;
import com.tencent.solromex.social.module.asset.ResourceUpdateManager;

import solromex.CommonConf.ResRoomType;
import solromex.Home.HomeAreaConf;
import solromex.Home.HomeAreaConfList;
import solromex.Home.HomeMoreRoomConf;
import solromex.Home.HomeMoreRoomConfList;
import solromex.Home.HomeOperateGameConf;
import solromex.Home.HomeOperateGameConfList;
import solromex.Home.HomeRecommendRoomConf;
import solromex.Home.HomeRecommendRoomConfList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeConfigUtil {

    /** 首页推荐房间卡片配置 */
    private static volatile ArrayList<HomeRecommendRoomConf> recommendRoomConfList;

    /** 首页运营分区配置 */
    private static volatile ArrayList<HomeAreaConf> areaConfList;

    /** 首页运营游戏来源配置 */
    private static volatile ArrayList<HomeOperateGameConf> operateGameConfList;

    /** 首页更多房间配置 */
    private static volatile ArrayList<HomeMoreRoomConf> moreRoomConfList;

    public static ArrayList<HomeRecommendRoomConf> getRecommendRoomConfList() {
        // The unlocked check serves the common case. The second check inside the lock stops two
        // threads that both saw null from parsing twice.
        if (recommendRoomConfList == null) {
            synchronized (HomeConfigUtil.class) {
                if (recommendRoomConfList == null) {
                    ArrayList<HomeRecommendRoomConf> list = new ArrayList<>();
                    try {
                        // The list is filled before the field is published. A failed parse leaves it
                        // empty until clearCache().
                        list.addAll(HomeRecommendRoomConfList.parseFrom(ResourceProxy.readAssetBytes
                                        ("config/home_recommend_room_conf.bin")).getListDataList());
                    } catch (Exception e) {
                        Logger.e("HomeConfigUtil", e.toString(), e);
                    }
                    recommendRoomConfList = list;
                }
            }

        }
        return recommendRoomConfList;
    }

    /**
     * Matches on type by enum identity. When nothing matches, the empty default instance is
     * returned, so callers need no null check but must handle default field values.
     */
    public static HomeRecommendRoomConf getRecommendRoomConf(ResRoomType type) {
        List<HomeRecommendRoomConf> confList = getRecommendRoomConfList();
        for (HomeRecommendRoomConf conf : confList) {
            if (type == conf.getType()) {
                return conf;
            }
        }
        return HomeRecommendRoomConf.getDefaultInstance();
    }


    /**
     * Holds only the areas allowed for the client version that was read during loading; a later
     * version change is not seen until clearCache.
     */
    public static ArrayList<HomeAreaConf> getAreaConfList() {
        if (areaConfList == null) {
            synchronized (HomeConfigUtil.class) {
                if (areaConfList == null) {
                    ArrayList<HomeAreaConf> list = new ArrayList<>();
                    try {
                        ArrayList<HomeAreaConf> homeAreaConfList = new ArrayList<>();
                        homeAreaConfList.addAll(HomeAreaConfList.parseFrom(ResourceProxy.readAssetBytes
                                ("config/home_area_conf.bin")).getListDataList());
                        // Sorted before filtering, so the published list stays in ascending order.
                        Collections.sort(homeAreaConfList, (o1, o2) -> {
                            int order1 = o1.getOrder();
                            int order2 = o2.getOrder();
                            return Integer.compare(order1, order2);
                        });

                        for (HomeAreaConf conf : homeAreaConfList) {
                            boolean canUse = true;
                            // The minimum bound passes on a compareVersion result of zero or more,
                            // and the maximum bound passes only on a negative result, so the
                            // minimum is inclusive and the maximum exclusive. An empty bound is
                            // not checked.
                            if (!TextUtils.isEmpty(conf.getAndroidMinVersion())) {
                                canUse = ResourceUpdateManager.compareVersion(GlobalConstants.getVersionName(), conf.getAndroidMinVersion()) >= 0;
                            }
                            if (!TextUtils.isEmpty(conf.getAndroidMaxVersion())) {
                                canUse = canUse && (ResourceUpdateManager.compareVersion(GlobalConstants.getVersionName(), conf.getAndroidMaxVersion()) < 0);
                            }
                            if (canUse) {
                                list.add(conf);
                            }
                        }

                    } catch (Exception e) {
                        Logger.e("HomeConfigUtil", e.toString(), e);
                    }
                    // Published after the catch, so even a failed parse leaves a non-null list
                    // that stays until clearCache.
                    areaConfList = list;
                }
            }
        }
        return areaConfList;
    }


    public static ArrayList<HomeOperateGameConf> getOperateGameConfList() {
        if (operateGameConfList == null) {
            synchronized (HomeConfigUtil.class) {
                if (operateGameConfList == null) {
                    ArrayList<HomeOperateGameConf> list = new ArrayList<>();
                    try {
                        list.addAll(HomeOperateGameConfList.parseFrom(ResourceProxy.readAssetBytes
                                ("config/home_operate_game_conf.bin")).getListDataList());
                    } catch (Exception e) {
                        Logger.e("HomeConfigUtil", e.toString(), e);
                    }
                    operateGameConfList = list;
                }
            }
        }
        return operateGameConfList;
    }

    /**
     * Linear search by id that returns the default instance, not null, when nothing matches.
     */
    public static HomeOperateGameConf getOperateGameConf(int id) {
        for (HomeOperateGameConf conf : getOperateGameConfList()) {
            if (id == conf.getId()) {
                return conf;
            }
        }
        return HomeOperateGameConf.getDefaultInstance();
    }

    public static ArrayList<HomeMoreRoomConf> getMoreRoomConfList() {
        if (moreRoomConfList == null) {
            synchronized (HomeConfigUtil.class) {
                if (moreRoomConfList == null) {
                    ArrayList<HomeMoreRoomConf> list = new ArrayList<>();
                    try {
                        list.addAll(HomeMoreRoomConfList.parseFrom(ResourceProxy.readAssetBytes
                                ("config/home_more_room_conf.bin")).getListDataList());
                    } catch (Exception e) {
                        Logger.e("HomeConfigUtil", e.toString(), e);
                    }
                    moreRoomConfList = list;
                }
            }
        }
        return moreRoomConfList;
    }

    /**清除所有配置缓存**/
    public static void clearCache() {
        // Each getter rebuilds its list on its next call. A caller that already holds a list keeps
        // using the old one.
        recommendRoomConfList = null;
        areaConfList = null;
        operateGameConfList = null;
        moreRoomConfList = null;
    }

}
