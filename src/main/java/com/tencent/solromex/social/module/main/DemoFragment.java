/*
 * Shows the current user's nickname and avatar and offers navigation buttons. When the enter
 * animation ends it fetches the user's info and fills both views. Each UserInfoDBChangedEvent
 * received while registered on EventBus refills them from the local copy. Clicks open a
 * PersonalFragment, log out or start SettingActivity, depending on the view's id.
 */
package com.tencent.solromex.social.module.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.setting.SettingActivity;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.widget.RoundImageViewXMode;

import de.greenrobot.event.EventBus;

public class DemoFragment extends BaseFragment {
    @Bind(R.id.main_user_avater)
    RoundImageViewXMode mainUserAvater;
    @Bind(R.id.main_user_nick)
    TextView mainUserNick;

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_demo, container, false);
        if (getArguments() != null) {

        }
        return view;
    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {
        // BaseFragment.onCreate has registered this fragment with the EventBus; destroyOnDetach
        // unregisters it.
    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {
        // Looks up the info by the current account's uid with no callback; a null result leaves
        // the views unchanged.
        updateUserInfo(UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUid(), UserInfoManager.FromPage.DEFAULT, null));
    }

    @Override
    protected void doOnVisiableChanged(boolean show) {

    }

    @Override
    protected void destroyOnDetach() {
        // Stops onEventMainThread delivery once the fragment detaches.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ids that have no case in the switch below do nothing when clicked.
     */
    @OnClick({R.id.main_user_avater, R.id.main_user_nick, R.id.main_logout, R.id.goto_simple_fragment_once, R.id.goto_simple_fragment, R.id.goto_simple_fragmentactivity, R.id.goto_map_fragment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.main_user_avater:
            case R.id.main_user_nick:
                // The avatar, the nickname and the simple-fragment button all lead to the same
                // PersonalFragment start, and the factory supplies a new instance when one is
                // needed.
                startFragment(getFragmentCacheByClassName(PersonalFragment.class.getName(), new BaseFragmentActivity.FragmentFactory() {
                    @Override
                    public BaseFragment create() {
                        return new PersonalFragment();
                    }
                }), null, true, 1, true);
                break;
            case R.id.main_logout:
                SocialUtil.doLogout();
                break;
            case R.id.goto_simple_fragment:
                startFragment(getFragmentCacheByClassName(PersonalFragment.class.getName(), new BaseFragmentActivity.FragmentFactory() {
                    @Override
                    public BaseFragment create() {
                        return new PersonalFragment();
                    }
                }), null, true, 1, true);

                break;
            case R.id.goto_simple_fragmentactivity:
                // Starts SettingActivity from the fragment's context as a separate activity.
                Intent intent = new Intent(getContext(), SettingActivity.class);
                getContext().startActivity(intent);
                break;
        }
    }

    @Override
    public void onAccountLogin(long l) {
        // The account, role and logout callbacks only write log lines.
        Logger.i("DemoFragment", "onAccountLogin - " + l);
    }

    @Override
    public void onRoleChanged(long l) {
        Logger.i("DemoFragment", "onRoleChanged - " + l);
    }

    @Override
    public void onLogout() {
        Logger.i("DemoFragment", "onLogout ");
    }

    /**
     * EventBus calls this method on the main thread because of its name; it reads the locally
     * stored info instead of fetching it again.
     */
    public void onEventMainThread(UserInfoDBChangedEvent changedEvent) {
        updateUserInfo(UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUid()));
    }

    private void updateUserInfo(AllUserInfoModel userInfoModel) {
        // A null model leaves the current nickname and avatar unchanged.
        if (userInfoModel != null) {
            mainUserNick.setText(userInfoModel.nick);
            ImageLoadManager.getInstance().loadImage(mainUserAvater, userInfoModel.headUrl, 0, 0, null);
        }
    }

}
