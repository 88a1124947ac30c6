/*
 * Loads gift configuration from a bundled binary asset once and caches it in a static list under
 * the class lock. It serves lookups by id and the subset of on-sale chat-room gifts.
 */
package com.tencent.solromex.social.module.config;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.asset.ResourceProxy;

import solromex.ShopConfOuterClass.GiftConf;
import solromex.ShopConfOuterClass.NewGiftConfList;
import solromex.ShopConfOuterClass.ResGiftScene;
import solromex.ShopConfOuterClass.ResPropsSaleStatus;

import java.util.ArrayList;
import java.util.List;

public class ShopConfigUtil {

    private static ArrayList<GiftConf> giftConfList;

    /**
     * The list is created before parsing, so after a failed parse it stays empty, not null, until
     * clearCache.
     */
    public synchronized static List<GiftConf> getGiftConfList() {
        if (giftConfList == null) {
            try {
                giftConfList = new ArrayList<>();
                giftConfList.addAll(NewGiftConfList.parseFrom(ResourceProxy.readAssetBytes
                        ("config/new_gift_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("ShopConfigUtil", e.toString(), e);
            }
        }
        return giftConfList;
    }

    /**
     * Returns null when the full list is empty. Otherwise it returns a new list, possibly empty,
     * of chat-room gifts whose sale status number equals the on-sale value.
     */
    public static List<GiftConf> getChatRoomGiftConfList(){
        List<GiftConf> allList = getGiftConfList();
        if (allList != null && allList.size() > 0){
            List<GiftConf> chatRoomList = new ArrayList<>();
            for (GiftConf giftConf : allList){
                if (giftConf.getGiftScene() == ResGiftScene.RES_GIFT_SCENE_CHAT_ROOM
                        && giftConf.getSaleStatus().getNumber() == ResPropsSaleStatus.RES_PROPS_SALE_STATUS_ON_SALE.getNumber()){
                    chatRoomList.add(giftConf);
                }
            }
            return chatRoomList;
        }
        return null;
    }

    /**
     * Linear search that returns the first gift with the id, or null.
     */
    public static GiftConf getGiftConf(int giftId) {
        List<GiftConf> giftList = getGiftConfList();
        if (giftList != null && giftList.size() > 0) {
            for (GiftConf gift : giftList) {
                if (gift.getId() == giftId) {
                    return gift;
                }
            }
        }
        return null;
    }

    public synchronized static void clearCache() {
        if (giftConfList != null){
            giftConfList = null;
        }
    }
}
