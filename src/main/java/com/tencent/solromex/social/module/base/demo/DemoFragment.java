/*
 * Shows the logged-in user's nickname and avatar on a demo page and routes a set of button clicks.
 * On first render it reads the locally stored record for the current account id. It then asks
 * UserInfoManager to refresh that user from the network. When onEventMainThread receives a
 * UserInfoDBChangedEvent, it rereads the local record and redraws. Fields and the click handler
 * are wired by DemoFragment$$ViewBinder, so field names and the ids in @OnClick must stay in step
 * with it.
 */
package com.tencent.solromex.social.module.base.demo;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.setting.SettingActivity;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.widget.RoundImageViewXMode;

import org.jetbrains.annotations.NotNull;

public class DemoFragment extends BaseFragment {

    @Bind(R.id.main_user_avater)
    RoundImageViewXMode mainUserAvater;
    @Bind(R.id.main_user_nick)
    TextView            mainUserNick;

    @Override
    public View initInflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_demo, container, false);
    }

    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {

    }


    @Override
    protected void registerDBObservers() {
    }


    @Override
    protected void unRegisterDBObservers() {
    }

    //页面首次 渲染，需要等待的异步事件，数据加载完毕后渲染页面
    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View contentView, Bundle savedInstanceState) {
        // Reads only local storage, so the page can render at once; the network refresh starts
        // later in aSyncLoadDataAndPostNetReq.
        AllUserInfoModel userInstance = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        showUserInfo(userInstance);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View contentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);
        //主动刷新一次用户信息
        UserInfoManager.fetchUserInfoSingle(AccountManager.getInstance().getUserId2(), null);
    }


    /**
     * Any user-info change triggers a full reread of the current user's record; the event's own
     * contents are not used.
     */
    public void onEventMainThread(UserInfoDBChangedEvent event) {
        AllUserInfoModel userInstance = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        showUserInfo(userInstance);
    }

    private void showUserInfo(AllUserInfoModel userInstance) {
        // A null record leaves the views as the layout defines them. This is the case when nothing
        // is stored locally for this user.
        if (userInstance != null) {
            mainUserNick.setText(userInstance.nick);
            ImageLoadManager.getInstance().loadImage(mainUserAvater, userInstance.headUrl, 0, 0, null);
        }
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }


    @OnClick({R.id.goto_simple_fragment, R.id.goto_simple_fragment_once, R.id.goto_simple_fragmentactivity, R.id.main_user_avater, R.id.main_user_nick, R.id.main_logout, R.id.goto_map_fragment})
    public void onViewClicked(View view) {
        // Only the settings launch and logout have actions here; clicks on the other bound ids
        // reach this switch and do nothing.
        switch (view.getId()) {

            case R.id.goto_simple_fragmentactivity:
                // The fragment's context is used both to build the intent and to start the
                // activity.
                Intent i = new Intent(getContext(), SettingActivity.class);
                getContext().startActivity(i);
                break;

            case R.id.main_logout:
                SocialUtil.doLogout();
                break;

            case R.id.goto_map_fragment:

                break;
        }
    }
}
