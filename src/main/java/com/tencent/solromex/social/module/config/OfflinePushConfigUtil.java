/*
 * Looks up offline push settings from two tables parsed lazily from bundled binary assets.
 * Per-user switch settings are matched directly by push scene. Push content settings are found by
 * first mapping a chat message type code to a config id through a fixed table. Loaders, lookups
 * and clearCache all synchronize on the class.
 */
package com.tencent.solromex.social.module.config;

import android.util.SparseIntArray;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.chat.message.ChatMessageType;
import com.tencent.solromex.social.module.asset.ResourceProxy;

import solromex.OfflinePushConfOuterClass.OfflinePushConf;
import solromex.OfflinePushConfOuterClass.OfflinePushConfList;
import solromex.OfflinePushConfOuterClass.UserOfflinePushSwitchConf;
import solromex.OfflinePushConfOuterClass.UserOfflinePushSwitchConfList;

import java.util.ArrayList;
import java.util.List;

public class OfflinePushConfigUtil {

    private static List<UserOfflinePushSwitchConf> userOfflinePushSwitchConfList;
    private static List<OfflinePushConf> offlinePushConfList;

    /**
     * The list is created before parsing, so a failed parse leaves it empty, and it is not retried
     * until clearCache.
     */
    private synchronized static void ensureUserSwitchLoaded(){
        if (userOfflinePushSwitchConfList == null) {
            try {
                userOfflinePushSwitchConfList = new ArrayList<>();
                userOfflinePushSwitchConfList.addAll(UserOfflinePushSwitchConfList.parseFrom(ResourceProxy.readAssetBytes
                        ("config/user_offline_push_switch_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("OfflinePushConfigUtil", e.toString(), e);
            }
        }
    }
    public synchronized static List<UserOfflinePushSwitchConf> getUserOfflinePushSwitchConfList(){
        ensureUserSwitchLoaded();
        return userOfflinePushSwitchConfList;
    }

    /**
     * Returns the first switch entry for the scene, or null if there is none.
     */
    public synchronized static UserOfflinePushSwitchConf getUserOfflinePushSwitchConf(int pushScene){
        ensureUserSwitchLoaded();
        for (UserOfflinePushSwitchConf conf : userOfflinePushSwitchConfList){
            if (pushScene == conf.getPushScene()){
                return conf;
            }
        }
        return null;
    }

    private synchronized static void ensureOfflinePushLoaded(){
        if (offlinePushConfList == null) {
            try {
                offlinePushConfList = new ArrayList<>();
                offlinePushConfList.addAll(OfflinePushConfList.parseFrom(ResourceProxy.readAssetBytes
                        ("config/client_offline_push_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("OfflinePushConfigUtil", e.toString(), e);
            }
        }
    }

    /**
     * Keys are chat message type codes and values are push config ids. Several game-result
     * messages share one id, so they resolve to the same push config.
     */
    private static SparseIntArray pushSceneToIdMap = new SparseIntArray(){{
        //文本消息
        put(ChatMessageType.FM_TEXT_MESSAGE.getCode(), 10101);
        //动画表情消息
        put(ChatMessageType.ANCHOR_ANI_EMOJI_ACTION_MSG.getCode(), 10102);
        //发送图片
        put(ChatMessageType.ANCHOR_IMAGE_MSG.getCode(), 10103);
        put(26, 10104);
        //收到礼物
        put(ChatMessageType.FM_GIFT_SEND_SYSTEM_MESSAGE.getCode(), 10105);
        put(16, 10106);
        //房主开始游戏
        put(ChatMessageType.ANCHOR_LAUNCH_GAME_MSG.getCode(), 10107);
        //房主结算
        put(ChatMessageType.ANCHOR_GAME_END_MSG.getCode(), 10108);
        //CFM游戏结算
        put(ChatMessageType.CFM_GAME_RESULT_MSG.getCode(), 10108);
        //贪吃蛇
        put(ChatMessageType.SNAKE_GAME_RESULT_MSG.getCode(), 10108);
        //QSM游戏结算
        put(ChatMessageType.QSM_GAME_RESULT_MSG.getCode(), 10108);
    }};

    /**
     * Uses indexOfKey because SparseIntArray.get returns 0 for a missing key, which could not be
     * told apart from a stored id.
     */
    private static boolean hasSceneId(int pushScene){
        return pushSceneToIdMap.indexOfKey(pushScene) >= 0;
    }

    /**
     * Synchronized with ensureOfflinePushLoaded and clearCache(), so the list stays loaded and whole
     * between the load and the loop.
     */
    public synchronized static OfflinePushConf getOfflinePushConf(int pushScene){
        ensureOfflinePushLoaded();
        if (!hasSceneId(pushScene)){
            return null;
        }
        int id = pushSceneToIdMap.get(pushScene);
        // The mapped id selects the first config entry with that id. A mapped id with no matching
        // entry also gives null.
        for (OfflinePushConf conf : offlinePushConfList){
            if (id == conf.getId()){
                return conf;
            }
        }
        return null;
    }

    /**
     * Both tables are parsed again on their next use.
     */
    public synchronized static void clearCache() {
        if (userOfflinePushSwitchConfList != null){
            userOfflinePushSwitchConfList = null;
        }
        if (offlinePushConfList != null){
            offlinePushConfList = null;
        }
    }
}
