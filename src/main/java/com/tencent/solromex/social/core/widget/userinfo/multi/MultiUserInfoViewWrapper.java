/*
 * Keeps an ordered copy of several user ids, renders them all at once through an
 * IMultiUserInfoView, and re-renders when the database reports a created or updated row for any of
 * them. renderUserInfo first passes one model or null per position, then overrides admin and
 * non-positive positions by index. The observer is registered on attach and unregistered on detach
 * with no flag, following those calls one for one.
 */
package com.tencent.solromex.social.core.widget.userinfo.multi;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

/**
 * 与UserInfoViewWrapper不同，多用户存在多个render，涉及到位置，因此逻辑不同
 */
public class MultiUserInfoViewWrapper {


    /**
     * Owned copy, never null; getUserIdList returns this same instance.
     */
    private List<Long> mUserIdList = new ArrayList<>();

    private IMultiUserInfoView mUserInfoView;
    private AllUserInfoModel.AllUserInfoDao mAllUserInfoDao;

    public MultiUserInfoViewWrapper(IMultiUserInfoView userInfoView) {
        mUserInfoView = userInfoView;
        mAllUserInfoDao = DatabaseHelper.getAllUserInfoDao();
    }


    public List<Long> getUserIdList() {
        return mUserIdList;
    }

    /**
     * 列表有变化或页面为空时，更新列表并重新渲染
     * @param userIdList userId 列表
     */
    public void setUserIdList(List<Long> userIdList) {
        // isEqual compares by position, so [1, 2] and [2, 1] count as a change and re-render.
        if (isEqual(userIdList, mUserIdList) && !mUserInfoView.isViewContentEmpty()) {
            return;
        }

        mUserIdList.clear();
        // A null argument leaves the list empty, which renders an empty model list.
        if (userIdList != null) {
            mUserIdList.addAll(userIdList);
        }

        renderUserInfo();
    }


    private void renderUserInfo() {
        List<AllUserInfoModel> allUserInfoModelList = new ArrayList<>();
        // One batch lookup serves all ids, and each position then scans the result. For ids [7, 3]
        // with a row only for 3, the view gets [null, row3].
        List<AllUserInfoModel> models = UserInfoManager.getUserInfoList(mUserIdList);

        for (int i = 0; i < mUserIdList.size(); i++) {
            AllUserInfoModel targetModel = null;
            if (models != null && models.size() > 0) {
                for (int j = 0; j < models.size(); j++) {
                    if (models.get(j).uid == mUserIdList.get(i)) {
                        targetModel = models.get(j);
                        break;
                    }
                }
            }
            allUserInfoModelList.add(targetModel);
        }

        mUserInfoView.renderWithUserInfo(allUserInfoModelList);

        // Runs after the full render, so admin and non-positive positions override whatever
        // renderWithUserInfo drew there.
        for ( int i=0; i<mUserIdList.size(); i++) {
            if (isAdminUser(mUserIdList.get(i))) {
                mUserInfoView.renderIfAdminUser(i);
                continue;
            }

            if (mUserIdList.get(i) <= 0) {
                mUserInfoView.renderIfUidInvalid(i);
                continue;
            }

        }
    }


    public void onAttachedToWindow() {
        mAllUserInfoDao.registerObserver(allUserInfoObserver);
    }


    public void onDetachedFromWindow() {
        mAllUserInfoDao.unregisterObserver(allUserInfoObserver);
    }


    private IDBObserver<AllUserInfoModel> allUserInfoObserver = new IDBObserver<AllUserInfoModel>() {

        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> createdAndUpdatedModelList) {
            if (createdAndUpdatedModelList == null || createdAndUpdatedModelList.size() <= 0) {
                return;
            }

            boolean hasUpdate = false;
            for (AllUserInfoModel allUserInfoModel : createdAndUpdatedModelList) {
                // One matching row is enough, since renderUserInfo reloads every position anyway.
                if (mUserIdList.contains(allUserInfoModel.uid)) {
                    hasUpdate = true;
                    break;
                }
            }

            if (hasUpdate) {
                // Rendering is handed to ThreadPool.postUI rather than done inside the callback.
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        renderUserInfo();
                    }
                });
            }
        }

        @Override
        public void onDelete() {

        }
    };


    /**
     * Two nulls are equal and one null is not. Otherwise the sizes and each unboxed value must
     * match in order.
     */
    private static boolean isEqual(List<Long> a, List<Long> b) {

        if (a == null && b == null) {
            return true;
        }

        if (a == null || b == null) {
            return false;
        }

        if (a.size() != b.size()) {
            return false;
        }

        boolean needReturn = true;
        for (int i=0; i<b.size(); i++ ) {
            if (b.get(i).longValue() != a.get(i).longValue()) {
                needReturn = false;
                break;
            }
        }

        return needReturn;
    }

    /**
     * Same inclusive 10000 to 20000 range as UserInfoViewWrapper.isAdminUser.
     */
    public static boolean isAdminUser(long uid) {
        return uid >= 10000 && uid <= 20000;
    }


}
