/*
 * Gson model of the downloaded config.json: a list of patch items, each with a download URL,
 * creation time, MD5 and uid whitelist. matchFirst chooses which item, if any, applies to a uid,
 * and TinkerHotfixManager then checks and installs that item.
 */
package com.tencent.solromex.tinker.hotfix;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.tencent.solromex.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class TinkerPatchConfig {
    public static class PatchConfigItem {
        public String tinkerId;
        public String patchFileUrl;// 补丁包下载地址
        public String timestamp;//补丁包创建时间
        public String md5;//patchFileMd5
        public ArrayList<String> whiteList = new ArrayList<>();//用户列表,空列表表示全量用户,以"*"开头表示匹配uid尾部,不带"*"符号即精确匹配

        @NonNull
        @Override
        public String toString() {
            StringBuilder strBuilder = new StringBuilder();
            strBuilder.append("tinkerId:");
            strBuilder.append(tinkerId).append(",");
            strBuilder.append("patchFileUrl:");
            strBuilder.append(patchFileUrl).append(",");
            strBuilder.append("timestamp:");
            strBuilder.append(timestamp).append(",");
            strBuilder.append("md5:");
            strBuilder.append(md5).append(",");
            strBuilder.append("whiteList:");
            Iterator<String> ite = whiteList.iterator();
            while(ite.hasNext()){
                strBuilder.append(ite.next()).append(" ");
            }
            return strBuilder.toString();
        }
    }

    /**
     * The field name must match the JSON key, since Gson maps by field name.
     */
    public ArrayList<PatchConfigItem> patchList = new ArrayList<>();

    //将本对象转换成json字符串
    public String toJsonString() {
        Gson gson = new Gson();
        String res = "";
        try {
            res = gson.toJson(this);
        } catch (Throwable e) {
            Logger.e("TinerPatchConfig", "toJsonString failed", e);
        }
        return res;
    }

    /**
     * Scans items in list order and returns the first hit, so order in the config decides
     * priority; a uid of zero or less never matches.
     */
    public PatchConfigItem matchFirst(long uid) {
        if (patchList == null || patchList.size() == 0) {
            return null;
        }
        if(uid <= 0){
            return null;
        }
        for (int i = 0; i < patchList.size(); i++) {
            PatchConfigItem patchConfigItem = patchList.get(i);
            // An empty or absent whitelist matches every uid, so it shadows any later item.
            if (patchConfigItem.whiteList == null || patchConfigItem.whiteList.size() == 0) {
                return patchConfigItem;//白名单为空，表示全量用户
            } else {
                for (String whiteItem : patchConfigItem.whiteList) {
                    if (TextUtils.isEmpty(whiteItem)) {
                        continue;
                    }
                    if (whiteItem.startsWith("*")) {
                        // uid 10432 with entry "*32" matches on suffix "32"; a bare "*" leaves an
                        // empty suffix, which every uid ends with.
                        if(String.valueOf(uid).endsWith(whiteItem.substring(1))){//白名单配置"*2"，实际uid尾部数字是"2"就算命中
                            return patchConfigItem;
                        }
                    } else if (whiteItem.equals(String.valueOf(uid))) {
                        return patchConfigItem;
                    }
                }
            }
        }
        return null;
    }
}
