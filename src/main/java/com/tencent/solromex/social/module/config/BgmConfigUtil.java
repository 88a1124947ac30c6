/*
 * Lazily loads room background-music configuration records from a protobuf binary asset into a
 * static list and serves them whole or looked up by id. Every public accessor calls ensureLoaded
 * under the class lock, so the asset is parsed once until clearCache drops the list and the next
 * call reparses it.
 */
package com.tencent.solromex.social.module.config;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.asset.ResourceProxy;

import solromex.FmConfOuterClass;

import java.util.ArrayList;
import java.util.List;

/**
 * BGM的配置工具类
 */
public class BgmConfigUtil {

    /**
     * Null means not loaded yet; an empty non-null list can also mean loading failed.
     */
    private static ArrayList<FmConfOuterClass.RoomBGMConf> bgmConfs;

    public synchronized static List<FmConfOuterClass.RoomBGMConf> getBgmConfs() {
        ensureLoaded();
        // Returns the cached list itself, so changes made by a caller show up in later lookups.
        return bgmConfs;
    }

    /**
     * 获取BGM配置信息
     *
     * @param bgmId
     * @return
     */
    public static synchronized FmConfOuterClass.RoomBGMConf getBgmConf(int bgmId) {
        ensureLoaded();
        FmConfOuterClass.RoomBGMConf bgmConf = null;
        // Linear scan keeps the first record with a matching id and returns null when none
        // matches.
        for (int i = 0; i < bgmConfs.size(); i++) {
            if (bgmId == bgmConfs.get(i).getId()) {
                bgmConf = bgmConfs.get(i);
                break;
            }
        }
        return bgmConf;
    }

    public synchronized static List<FmConfOuterClass.RoomBGMConf> getBgmConfigs() {
        ensureLoaded();
        return bgmConfs;
    }

    public synchronized static FmConfOuterClass.RoomBGMConf getBgmConfigById(int id) {
        ensureLoaded();
        for (int i = 0; i < bgmConfs.size(); i++) {
            if (id == bgmConfs.get(i).getId()) {
                return bgmConfs.get(i);
            }
        }
        return null;
    }

    private synchronized static void ensureLoaded() {
        if (null == bgmConfs) {
            try {
                // Assigned before reading, so a failed read or parse leaves an empty list and
                // later calls do not retry until clearCache.
                bgmConfs = new ArrayList<>();
                byte[] bytes = ResourceProxy.readAssetBytes("config/room_bgm_conf.bin");
                FmConfOuterClass.RoomBGMConfList list = FmConfOuterClass.RoomBGMConfList.parseFrom(bytes);
                bgmConfs.addAll(list.getListDataList());
            } catch (Exception e) {
                Logger.e("BgmConfigUtil", e.toString(), e);
            }
        }
    }

    /**
     * 清除缓存
     */
    public synchronized static void clearCache() {
        if (bgmConfs != null) {
            bgmConfs = null;
        }
    }


}
