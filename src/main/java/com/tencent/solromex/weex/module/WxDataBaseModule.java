/*
 * Lets Weex scripts read and edit the logged-in user's locally stored profile. getUserInfo takes
 * the current user id from AccountManager and loads that user's local record. It flattens avatar
 * URL, uid, nick, location text and friend-making purpose into a map. updateUserInfo loads the
 * same local record, replaces the nick and saves it through the DAO. It then posts
 * UserInfoDBChangedEvent so other subscribers can reload the user.
 */
package com.tencent.solromex.weex.module;

import android.text.TextUtils;

import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.lbs.LocationResUtil;
import com.tencent.solromex.social.core.protocol.request.IAsyncListener;
import com.tencent.solromex.social.module.personal.ProfileEditFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.image.ImageCommonUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class WxDataBaseModule extends WXModule {

    public final static String TAG = "WxDataBaseModule";

    @JSMethod(uiThread = false)
    public Map<String, Object> getUserInfo() {

        long userId = AccountManager.getInstance().getUserId2();
        AllUserInfoModel userInfo = UserInfoManager.getLocalUserInfo(userId);

        // A one-element array lets the anonymous listener store the location that the map below
        // reads; it starts as an empty string, and the listener swaps an empty result for a fixed
        // fallback text.
        final String[] userLocation = {""};
        LocationResUtil.getLocationDisplayString(userInfo.areaCode, new IAsyncListener<String>() {
            @Override
            public void onResult(String location) {
                if (TextUtils.isEmpty(location)) {
                    userLocation[0] = "来自火星";
                } else {
                    userLocation[0] = location;
                }
            }
        });
        // The purpose label is derived from the record's friend-making type through
        // ProfileEditFragment, so scripts get display text rather than the raw type.
        String purpose = ProfileEditFragment.getMakeFriendCauseName(userInfo.getMakeTypeofFriend());
        String headUrl = ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl, 0);

        Map userInfoMap = new HashMap<>();
        userInfoMap.put("headUrl", headUrl);
        userInfoMap.put("uid", userInfo.uid);
        userInfoMap.put("nick", userInfo.nick);
        userInfoMap.put("userLocation", userLocation[0]);
        userInfoMap.put("purpose", purpose);

        Logger.d(TAG," headUrl = " + userInfo.headUrl +" nick = "+userInfo.nick + " location = "+ userLocation[0]+" purpose"+ purpose);

        return userInfoMap;
    }

    @JSMethod(uiThread = false)
    public void updateUserInfo(String newNickName, JSCallback callback) {
        Logger.d(TAG, " newNickName = " + newNickName);

        long userId = AccountManager.getInstance().getUserId2();
        AllUserInfoModel.AllUserInfoDao userInfoDao = DatabaseHelper.getAllUserInfoDao();
        AllUserInfoModel updateUserInfo = UserInfoManager.getLocalUserInfo(userId);
        updateUserInfo.nick = newNickName;
        // Only the nick is changed on the loaded record, and the whole record is written back, so
        // its other stored fields keep their current values.
        userInfoDao.insertOrUpdate(updateUserInfo);

        // Posted after the DAO write so that subscribers reloading this user already see the new
        // nick.
        EventBus.getDefault().post(new UserInfoDBChangedEvent(AccountManager.getInstance().getUserId2()));
    }
}
