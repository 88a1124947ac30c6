/*
 * Answers script queries about users. The login platform and the current user id are returned
 * directly, and profiles for a batch of ids come back as a JSON string. batchGetUserInfo strips
 * null ids and asks UserInfoManager for the records. It converts them with processUserInfo and
 * serializes them with Gson twice: once for the list returned at once and once for the listener's
 * result. The callback is kept alive so it can receive both.
 */
package com.tencent.solromex.weex.module;

import com.google.gson.Gson;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.weex.model.UserInfo;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.zennoren.lib.image.ImageCommonUtil;

import java.util.ArrayList;
import java.util.List;

public class WxUserInfoModule extends WXModule {

    @JSMethod(uiThread = false)
    public int getLoginPlatform() {
        return ApolloJniUtil.getLoginPlatformWithCache();
    }

    @JSMethod(uiThread = false)
    public long getUserId() {
        return AccountManager.getInstance().getUserId2();
    }

    @JSMethod
    public void batchGetUserInfo(final List<Long> uids, final JSCallback callback) {
        // Walks from the end so that a removal never shifts an index still to be visited;
        // remove(int) removes by position, so [7, null, null] becomes [7] in the caller's own
        // list.
        int i = uids.size() - 1;
        while (i >= 0) {
            if (uids.get(i) == null) {
                uids.remove(i);
            }
            --i;
        }


        List<AllUserInfoModel> result = UserInfoManager.fetchUserInfoList(uids, new IResultListener<List<AllUserInfoModel>>() {
            @Override
            public void onSuccess(List<AllUserInfoModel> data) {

                String ret = "";
                try {
                    List<UserInfo> userInfoList = processUserInfo(data);
                    Gson gson = new Gson();
                    ret = gson.toJson(userInfoList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (callback != null) {
                    callback.invokeAndKeepAlive(ret);
                }
            }

            @Override
            public void onError(int errCode, String errMsg) {
                if (callback != null) {
                    // An error is reported as an empty string, the same value sent when conversion
                    // fails.
                    callback.invokeAndKeepAlive("");
                }
            }
        });

        // The list returned directly by fetchUserInfoList is sent at once; invokeAndKeepAlive lets
        // the same callback fire again from the listener. A null list makes processUserInfo throw,
        // which is caught, and an empty string is sent.
        String ret = "";
        try {
            List<UserInfo> userInfoList = processUserInfo(result);
            Gson gson = new Gson();
            ret = gson.toJson(userInfoList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (callback != null) {
            callback.invokeAndKeepAlive(ret);
        }
    }

    /**
     * Copies each record into a UserInfo, taking the display name from getShowName and building
     * the avatar URL with size 128, so the JSON holds only uid, sex, headUrl, nick and
     * mainMedalId.
     */
    private List<UserInfo> processUserInfo(List<AllUserInfoModel> result) {
        List<UserInfo> infos = new ArrayList<>();
        for (AllUserInfoModel info : result) {
            UserInfo userInfo = new UserInfo();
            userInfo.uid = info.uid;
            userInfo.sex = info.sex;
            userInfo.headUrl = ImageCommonUtil.getImageUrlForAvatar(info.headUrl, 128);
            userInfo.nick = info.getShowName();
            userInfo.mainMedalId = info.mainMedalId;
            infos.add(userInfo);
        }
        return infos;
    }
}
