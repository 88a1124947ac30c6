/*
 * Loads the chat emoji table from a protobuf asset on first call and keeps it in a static list;
 * both methods synchronize on the class, so a load and a reset never overlap. A failed parse is
 * logged and leaves an empty list. Clearing drops the table and then preloads emoji bitmaps at the
 * grid's text size.
 */
package com.tencent.solromex.social.module.config;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.asset.ResourceProxy;
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.chat.view.EmojiGridView;

import solromex.ClientConfOuterClass;

import java.util.ArrayList;
import java.util.List;

public class EmojiConfigUtil {

    private static ArrayList<ClientConfOuterClass.ClientEmojiConf> emojiConfs;

    public static synchronized List<ClientConfOuterClass.ClientEmojiConf> getEmojiConfs(){
        if (emojiConfs == null){
            try {
                emojiConfs = new ArrayList<>();
                emojiConfs.addAll(ClientConfOuterClass.ClientEmojiConfList.parseFrom(ResourceProxy.readAssetBytes("config/client_emoji_conf.bin")).getListDataList());
            } catch (Exception e) {
                Logger.e("EmojiConfigUtil", e.toString(), e);
            }
        }

        return emojiConfs;
    }

    public static synchronized void clearCache(){
        if (emojiConfs != null){
            emojiConfs = null;
        }
        EmojiCache.preloadBitmapCache(EmojiGridView.emojiTextSize);

    }
}
