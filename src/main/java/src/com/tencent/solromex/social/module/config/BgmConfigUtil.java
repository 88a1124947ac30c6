/*
 * Lazily parses the room background-music list from a binary config asset and serves it whole or
 * by id. Each public method is synchronized, and the getters load through loadBgmConfigs, so the
 * asset is read once until clearCache drops it.
 */
package com.tencent.solromex.social.module.config;

import com.tencent.solromex.social.module.resource.ResourceProxy;
import com.zennoren.lib.log.Logger;

import solromex.FmConfOuterClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 播放音乐配置
 */
public class BgmConfigUtil {
    private static ArrayList<FmConfOuterClass.RoomBGMConf> bgmConfigs;

    public synchronized static List<FmConfOuterClass.RoomBGMConf> getBgmConfigs() {
        loadBgmConfigs();
        return bgmConfigs;
    }

    public synchronized static FmConfOuterClass.RoomBGMConf getBgmConfigById(int id) {
        loadBgmConfigs();
        for (int i = 0; i < bgmConfigs.size(); i++) {
            if (id == bgmConfigs.get(i).getId()) {
                return bgmConfigs.get(i);
            }
        }
        return null;
    }


    private synchronized static void loadBgmConfigs() {
        if (bgmConfigs == null) {
            try {
                // The empty list is assigned first, so a failed read caches an empty list. The
                // getters then never see null, and every id lookup returns null.
                bgmConfigs = new ArrayList<>();
                bgmConfigs.addAll(FmConfOuterClass.RoomBGMConfList.parseFrom(ResourceProxy.getFileBytes("config/room_bgm_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("BgmConfigUtil", e.toString(), e);
            }
        }
    }

    public synchronized static void clearCache() {
        if (bgmConfigs != null) {
            // The list is cleared before the field is dropped, so a list returned earlier by
            // getBgmConfigs is emptied as well.
            bgmConfigs.clear();
            bgmConfigs = null;
        }
    }
}
