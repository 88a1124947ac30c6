/*
 * Binds one uid to an IUserInfoView and chooses its render callback: admin ids, non-positive ids,
 * ids with a row and ids without one. The attach and detach hooks register and unregister a
 * database observer on the AllUserInfoDao, with mIsObserverDB allowing one registration at a time.
 * The observer re-renders whenever a created or updated row carries the current mUserId.
 */
package com.tencent.solromex.social.core.widget.userinfo;

import android.graphics.drawable.Drawable;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.module.user.UserInfoManager;

import java.util.ArrayList;

public class UserInfoViewWrapper{

    public static int DEFAULT_AVATAR_ID = R.drawable.tongyong_morentouxiang;
    public static int DEFAULT_MOBA_AVATAR_ID = R.drawable.state_morenyingxiong;
    public static int DEFAULT_MOBA_SKIN_ID = R.drawable.corner_bg_05_color_11;
    public static int SKIN_DEFAULT_AVATAR_ID = R.drawable.corner_bg_05_color_11;
    public static int NONE_AVATAR_ID = R.drawable.tongyong_morentouxiang;
    public static int TRANSPRANCE_BG_ID = R.drawable.transparent_bg;
    public static int IMAGE_ROUND_WHITE_DEFAULT_ID = R.drawable.corner_bg_05_color_11;


    /**
     * These drawables are fetched once, when the class is initialised, and the same instances are
     * shared by every caller.
     */
    public static Drawable VIP_DASHEN = VitualDom.getDrawable(R.drawable.kaihei_dashenkaihei_icon_renzhen_nan);

    public static Drawable VIP_NVSHEN = VitualDom.getDrawable(R.drawable.tongyong_icon_nvshen);

    public static Drawable OFFICIAL = VitualDom.getDrawable(R.drawable.tongyong_icon_guangfangrenzheng);

    public static Drawable AVATAR_DEFAULT = VitualDom.getDrawable(DEFAULT_AVATAR_ID);

    public static Drawable AVATAR_NONE = VitualDom.getDrawable(NONE_AVATAR_ID);

    public static Drawable IMAGE_ROUND_WHITE_DEFAULT = VitualDom.getDrawable(IMAGE_ROUND_WHITE_DEFAULT_ID);

    public static Drawable DEFAULT_EMPTY_DRAWABLE = VitualDom.getDrawable(TRANSPRANCE_BG_ID);

    public static Drawable MOMENT_LOAD_ERROR_DRAWABLE = VitualDom.getDrawable(R.drawable.tongyong_tulie);

    private long mUserId;
    private boolean mIsObserverDB = false;
    private boolean mNeedDbObserver = true;

    private IUserInfoView mUserInfoView;
    private AllUserInfoModel.AllUserInfoDao mAllUserInfoDao;

    public UserInfoViewWrapper(IUserInfoView userInfoView) {
        mUserInfoView = userInfoView;
        mAllUserInfoDao = DatabaseHelper.getAllUserInfoDao();
    }

    public long getUserId() {
        return mUserId;
    }

    /**
     * Zeroing the id also means a later onAttachedToWindow registers nothing, because registration
     * needs a positive uid.
     */
    public void clearUserId() {
        mUserId = 0;
        removeUserInfoListenerIfNecessary();
    }

    /**
     * 通过 uid 读取数据并渲染
     * @param userId userId
     */
    public void setUserId(long userId) {
        setUserIdWithInitUserInfo(userId, null, true);
    }

    /**
     * 通过传入UserInfo初始化，避免重复读取数据库耗时严重
     *
     * @param userId userId
     * @param allUserInfoModel 初始化数据 通过UserId读取，可能为空
     */
    public void setUserIdWithInitUserInfo(long userId, AllUserInfoModel allUserInfoModel, boolean needDbObserver) {
        // Rebinding the same id is skipped unless the view reports empty content, so repeated
        // setUserId calls with one uid cost nothing.
        if (mUserId == userId && !mUserInfoView.isViewContentEmpty()) {
            return;
        }
        mUserId = userId;
        // Read by addUserInfoListenerIfNecessary; when false no observer is kept.
        mNeedDbObserver = needDbObserver;
        // Admin uids and callers that opt out of observation keep no observer, so neither local
        // nor observed rows overwrite renderIfAdminUser.
        if (!mNeedDbObserver || isAdminUser(mUserId)) {
            removeUserInfoListenerIfNecessary();
        }
        // An observer registered for an earlier id stays registered, since mIsObserverDB is
        // already true. It compares rows against the current mUserId field, so it follows the new
        // id.
        addUserInfoListenerIfNecessary();

        // Admin ids such as 15000 never reach the load below, and ids like 0 or -1 render as
        // invalid.
        if (isAdminUser(mUserId)) {
            mUserInfoView.renderIfAdminUser();
            return;
        }

        if (mUserId <= 0) {
            mUserInfoView.renderIfUidInvalid();
            return;
        }

        // A caller-supplied model skips the loadUserInfo call. The view may already have been
        // painted from local data inside addUserInfoListenerIfNecessary, so renderWithUserInfo can
        // run twice for one bind.
        if (allUserInfoModel == null) {
            allUserInfoModel = UserInfoManager.loadUserInfo(userId);
        }
        if (allUserInfoModel != null) {
            mUserInfoView.renderWithUserInfo(allUserInfoModel);
        } else {
            mUserInfoView.renderIfUidNotReady();
        }

    }

    public void onAttachedToWindow() {
        addUserInfoListenerIfNecessary();
    }

    public void onDetachedFromWindow() {
        removeUserInfoListenerIfNecessary();
    }

    private void addUserInfoListenerIfNecessary() {
        // Registers only for a positive, non-admin uid when observation is wanted and nothing is
        // registered yet. For uid 12000, for uid 0, or with needDbObserver false, it does nothing.
        if (!mIsObserverDB && mUserId > 0 && mNeedDbObserver && !isAdminUser(mUserId)) {
            mAllUserInfoDao.registerObserver(allUserInfoObserver);
            mIsObserverDB = true;

            // 尝试取本地已有数据，快速刷新
            AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(mUserId);
            if (allUserInfoModel != null) {
                mUserInfoView.renderWithUserInfo(allUserInfoModel);
            }
        }
    }

    private void removeUserInfoListenerIfNecessary() {
        if (mIsObserverDB) {
            mAllUserInfoDao.unregisterObserver(allUserInfoObserver);
            mIsObserverDB = false;
        }
    }


    private IDBObserver<AllUserInfoModel> allUserInfoObserver = new IDBObserver<AllUserInfoModel>() {

        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> createdAndUpdatedModelList) {
            if (createdAndUpdatedModelList == null || createdAndUpdatedModelList.size() <= 0) {
                return;
            }

            AllUserInfoModel updateModel = null;
            for (AllUserInfoModel allUserInfoModel : createdAndUpdatedModelList) {
                // Takes the first row whose uid matches; rows for other users in the same batch
                // are ignored.
                if (allUserInfoModel.uid == mUserId) {
                    updateModel = allUserInfoModel;
                    break;
                }
            }

            if (updateModel != null) {
                if (mUserId == updateModel.uid) {
                    mUserInfoView.renderWithUserInfo(updateModel);
                } else {
                    Logger.e("abcUserInfoViewWrapper", "mUserId is not equal alluserinfoModel, mUserId:" + mUserId + " info.uid: " + updateModel.uid);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Inclusive range: 10000 and 20000 are admin, 9999 and 20001 are not.
     */
    public static boolean isAdminUser(long uid) {
        return uid >= 10000 && uid <= 20000;
    }

}
