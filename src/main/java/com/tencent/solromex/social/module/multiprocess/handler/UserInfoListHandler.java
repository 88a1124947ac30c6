/*
 * Serves a cross-process request for profile data of several users. The caller packs uids into a
 * long array with createUidArrayBundle. onCall unpacks them and asks
 * UserInfoManager.fetchUserInfoList for them; on success it reads the records again with
 * getUserInfoList on a ThreadPool thread. Each record is reduced to gender, avatar URL, uid and
 * display name, then serialized as a GetUserInfoListResult into a byte array.
 * parseUserInfoListResponse decodes that array on the caller side, and fetch failures go to
 * responseError.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.os.Bundle;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.io.serialization.SerializableUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.web.proto.GetUserInfoListResult;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

public class UserInfoListHandler extends TNHInterProcessHandler {

    public static String UID_ARRAY_KEY = "uid_array";
    public static String RESPONSE_BYTES_KEY = "user_info_response_bytes";

    @Override
    public void onCall(final long requestCode, Bundle bundle, final TNHAidlCallback iCallback) {
        long[] uidArray = bundle.getLongArray(UID_ARRAY_KEY);
        // The array is boxed into a list for the UserInfoManager calls; the list is final so the
        // Runnable below can read the same uids.
        final ArrayList<Long> uids = new ArrayList<>();
        for (int i = 0; i < uidArray.length; i++) {
            uids.add(uidArray[i]);
        }

        UserInfoManager.fetchUserInfoList(uids, new IResultListener<List<AllUserInfoModel>>() {

            @Override
            public void onSuccess(List<AllUserInfoModel> data) {
                handleUserInfoList(data);
            }

            @Override
            public void onError(int errCode, String msg) {
                responseError(requestCode, errCode, msg, iCallback, null);
            }

            // The reply is built from getUserInfoList(uids) on a pool thread, not from the list
            // passed to this method.
            void handleUserInfoList(List<AllUserInfoModel> list) {
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        List<AllUserInfoModel> modelList = UserInfoManager.getUserInfoList(uids);

                        ArrayList<GetUserInfoListResult.UserInfo> userInfoList = new ArrayList<>();
                        // The output has one entry per record in modelList, in its order, so its
                        // size follows what getUserInfoList returns rather than the request size.
                        for (int i = 0; i < modelList.size(); i++) {
                            GetUserInfoListResult.UserInfo userInfo = new GetUserInfoListResult.UserInfo();
                            AllUserInfoModel userInfoModel = modelList.get(i);
                            userInfo.gender = userInfoModel.sex;
                            // Same avatar size argument as LoginUserInfoHandler uses.
                            userInfo.headUrl = ImageCommonUtil.getImageUrlForAvatar(userInfoModel.headUrl, 128);
                            userInfo.uid = userInfoModel.uid;
                            userInfo.nick = userInfoModel.getShowName();
                            userInfoList.add(userInfo);
                        }

                        GetUserInfoListResult result = new GetUserInfoListResult();
                        result.list = userInfoList;

                        Bundle responseBundle = new Bundle();
                        byte[] responseBytes = SerializableUtil.toByteArray(result);
                        // RESPONSE_BYTES_KEY is the same string LoginUserInfoHandler uses; each
                        // decoder casts the bytes to its own result type.
                        responseBundle.putByteArray(RESPONSE_BYTES_KEY, responseBytes);

                        responseSuccess(requestCode, iCallback, responseBundle);
                    }
                });
            }
        });
    }

    public static Bundle createUidArrayBundle(List<Long> uids) {
        Bundle uidBundle = new Bundle();
        // Each Long is unboxed into a primitive array, e.g. [10, 20] becomes long[]{10, 20} under
        // UID_ARRAY_KEY; a null element would throw NullPointerException.
        long[] uidArray = new long[uids.size()];
        for (int i = 0; i < uids.size(); i++) {
            uidArray[i] = uids.get(i);
        }
        uidBundle.putLongArray(UID_ARRAY_KEY, uidArray);
        return uidBundle;
    }

    public static GetUserInfoListResult parseUserInfoListResponse(Bundle responseBundle) {
        byte[] responseBytes = responseBundle.getByteArray(RESPONSE_BYTES_KEY);
        return (GetUserInfoListResult) SerializableUtil.toObject(responseBytes);
    }

    @Override
    public String getMethodName() {
        return "getUserInfo";
    }
}
