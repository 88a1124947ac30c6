/*
 * Shows a demo page under a title bar that queries the current user's record through the user-info
 * DAO. It keeps a DAO observer registered through the base class's register and unregister hooks.
 * The DAO comes from syncRenderFirstScreen, or from registerDBObservers when that runs first. The
 * same observer instance goes to both register and unregister calls, so the pair matches.
 */
package com.tencent.solromex.social.module.base.demo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.user.AccountManager;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class DemoHeiheiFragment extends BaseTitleBarFragment {
    /**
     * Set by syncRenderFirstScreen, or earlier by registerDBObservers if that runs first.
     */
    AllUserInfoModel.AllUserInfoDao allUserInfoDao;
    @Bind(R.id.main_user_avater)
    ImageView userAvatar;
    /**
     * Held in a field so unregisterObserver receives the identical instance that was registered.
     */
    private IDBObserver<AllUserInfoModel> observer = new IDBObserver<AllUserInfoModel>() {


        @Override
        public void onDelete() {
        }

        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> list) {

        }
    };

    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {

    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater inflater, @NotNull ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_demo_heihei, container, false);
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("有乐Demo");
    }

    //页面首次 渲染，需要等待的异步事件，数据加载完毕后渲染页面
    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View contentView, Bundle savedInstanceState) {
        allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
        allUserInfoDao.query(AccountManager.getInstance().getUserId2());
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View contentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);
    }


    @Override
    protected void registerDBObservers() {
        // Fetching here lets registration work even before syncRenderFirstScreen has set the DAO.
        if (allUserInfoDao == null) {
            allUserInfoDao = DatabaseHelper.getAllUserInfoDao();
        }
        allUserInfoDao.registerObserver(observer);
    }


    @Override
    protected void unRegisterDBObservers() {
        // A null DAO means nothing was registered, so there is nothing to remove.
        if (allUserInfoDao != null) {
            allUserInfoDao.unregisterObserver(observer);
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }
}
