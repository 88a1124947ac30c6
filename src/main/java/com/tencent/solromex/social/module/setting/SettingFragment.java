/*
 * Builds the settings page: a list with pull-to-refresh turned off, whose single optional row
 * shows the current game account, plus a footer of entry rows for notifications, the floating
 * ball, feedback, privacy, about and logout. The area and partition passed through
 * startSettingFragment are kept as the initial role. A DAO observer updates the current role and
 * rebinds the account row. On detach the two are compared, and a role change is only logged. The
 * about entry's red dot follows UpdateUtil at creation and VersionUpdateEvent afterwards.
 * createNewContentView must run before initOnActivityCreated, because binding uses the adapter,
 * header and red dot created there.
 */
package com.tencent.solromex.social.module.setting;

import com.tencent.solromex.logincore.api.LogoutReason;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.event.version.VersionUpdateEvent;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.log.LogExplorerActivity;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.NoDoubleClickUtils;
import com.tencent.solromex.social.core.tools.ScreenManager;
import com.tencent.solromex.social.core.tools.UpdateUtil;
import com.tencent.solromex.social.core.widget.AvatarGameDescView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.browser.BrowserFragment;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.chat.view.RedView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SettingFragment extends TitleBarFragment {

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private View headerView;

    /**
     * Snapshot of the role at open time, compared with currentArea and currentPartition in
     * destroyOnDetach.
     */
    private long initialArea; // 游戏平台id
    private long initialPartition; // 游戏分区id

    private AccountAdapter accountAdapter;

    private RedView aboutRedDot;

    private AllUserInfoModel.AllUserInfoDao userInfoDao = null;

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Missing arguments are treated as an empty bundle, so both ids default to 0.
        Bundle args = getArguments();
        if (args == null)
            args = new Bundle();
        currentArea = args.getLong("area", 0);
        currentPartition = args.getLong("partition", 0);
        initialArea = currentArea;
        initialPartition = currentPartition;
        // This assignment overwrites the 0 field initializers of currentArea and currentPartition,
        // which run at construction.
        View rootView = inflater.inflate(R.layout.fragment_settingslist, null, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
                .LayoutParams.MATCH_PARENT));
        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        accountAdapter = new AccountAdapter(getChildFragmentManager());
        refreshListView.setAdapter(accountAdapter);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        // Pull-to-refresh is disabled, so the wrapper only hosts the inner ListView used for the
        // header and footer.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = refreshListView.getRefreshableView();
        // The header is inflated hidden and not yet attached; bindUserInfo attaches it once a game
        // account exists.
        headerView = getLayoutInflater().inflate(R.layout.view_settings_fragment_header, null);
        headerView.setVisibility(View.GONE);

        // The footer holds every settings entry; each child gets its own click listener, because
        // the footer itself is added as non-selectable.
        View v = getLayoutInflater().inflate(R.layout.view_settings_fragment_foot, null);
        // 意见反馈
        View feedbackView = v.findViewById(R.id.system_setting_feedback);

        //隐私设置
        View privacyView = v.findViewById(R.id.system_setting_privacy);

        // 关于
        View aboutView = v.findViewById(R.id.system_setting_about);

        //消息通知
        v.findViewById(R.id.system_setting_message_notify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(getActivity().getSupportFragmentManager(), new MessageNotifySettingFragment(), null,
                        true, 1, true);
            }
        });

        //悬浮球设置
        v.findViewById(R.id.system_setting_xuanfuqiu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(getActivity().getSupportFragmentManager(), new XuanfuqiuSettingFragment(), null, true, 1, true);
            }
        });

        // 意见反馈
        feedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaReporter.trackCustomEvent("me_setting_feedback_click");

                // Guards the feedback page, which needs a live activity; the other entries call
                // getActivity() without this check.
                if (getActivity() != null) {
                    BrowserFragment.start(mActivity, BrowserUrlHelper.buildFeedbackArgs());
                }
            }
        });

        // 隐私设置
        privacyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaReporter.trackCustomEvent("me_setting_privacysetting_click");
                startFragment(getActivity().getSupportFragmentManager(), new PrivacyFragment(), null, true,
                        1, true);
            }
        });

        // 关于
        aboutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaReporter.trackCustomEvent("me_setting_about_click");
                startFragment(getActivity().getSupportFragmentManager(), new AboutFragment(), null, true,
                        1, true);
            }
        });

        // A long press on feedback opens the log explorer. Returning true consumes the press so a
        // normal click does not fire after the long press.
        feedbackView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(v.getContext(), LogExplorerActivity.class);
                v.getContext().startActivity(intent);
                return true;
            }
        });

        // A long press on about opens the system info screen; like the one above, it returns
        // true.
        aboutView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(v.getContext(), SystemInfoActivity.class);
                v.getContext().startActivity(intent);
                return true;
            }
        });

        aboutRedDot = (RedView) v.findViewById(R.id.system_setting_about_reddot);

        // Passing false makes the footer non-selectable as a list item, so clicks reach only its
        // child views.
        listView.addFooterView(v, null, false);

        // 退出按钮
        v.findViewById(R.id.system_setting_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rapid repeat taps are dropped, so at most one confirmation sheet opens per tap
                // burst.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    MtaReporter.trackCustomEvent("me_setting_logout_click");
                    ArrayList<AbstractActionSheetDialog.ActionSheetItem> itemList = new ArrayList<>();
                    // The single action item carries 0 as its data, which is the value the switch
                    // below matches to log out.
                    itemList.add(new AbstractActionSheetDialog.ActionSheetItem("退出账号",
                            AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));
                    new ActionSheetDialog.Builder().create(getContext(), itemList, "", "是否退出当前账号?",
                            new AbstractActionSheetDialog.OnClickListener() {
                                @Override
                                public void onItemClick(int position, AbstractActionSheetDialog.ActionSheetItem item) {
                                    // The item data is unboxed to int; only the item built above,
                                    // with data 0, is handled.
                                    int data = (Integer) item.data;
                                    switch (data) {
                                        case 0:
                                            /** 此处为“退出账号”按钮的事件监听*/
                                            MtaReporter.trackCustomEvent("me_setting_logout_ok");
                                            SocialUtil.doLogout(LogoutReason.Manual_Logout);
                                            break;
                                    }
                                }

                                /** 此处为“取消”按钮的事件监听*/
                                @Override
                                public void onCancelClick() {
                                    MtaReporter.trackCustomEvent("me_setting_logout_no");

                                }
                            }).show();
                }
            }

        });

        return rootView;
    }


    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("设置");
    }

    @Override
    protected void initOnActivityCreated(View savedInstanceState, Bundle arguments) {
        // BaseFragment.onCreate has registered this fragment with the EventBus; both it and the
        // DAO observer are removed in destroyOnDetach.
        userInfoDao = DatabaseHelper.getAllUserInfoDao();
        userInfoDao.registerObserver(userInfoObserver);

        // The first bind uses the stored record directly; later changes arrive through
        // userInfoObserver.
        currentUserInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
        bindUserInfo(currentUserInfo);
        // Initial red-dot state; onEventMainThread(VersionUpdateEvent) keeps it current while the
        // page is registered.
        setRedDotVisible(UpdateUtil.hasNewVersion());
    }

    @Override
    protected void onEnterAnimationEnd(View finalView, Bundle bundle) {

    }

    @Override
    protected void doOnVisiableChanged(boolean isVisibleToUser) {
    }

    @Override
    protected void destroyOnDetach() {
        // Removes both subscriptions. The role comparison after them only logs, and triggers no
        // reload.
        userInfoDao.unregisterObserver(userInfoObserver);
        EventBus.getDefault().unregister(this);
        if (initialPartition != currentPartition || initialArea != currentArea) {
            Logger.i("BaseFragment", "changed Role, need update AllUserInfo");
        }
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    private long currentArea = 0; // 游戏平台id
    private long currentPartition = 0; // 游戏分区id

    /**
     * The flag on RedView is set before showing and cleared before hiding, so its own state always
     * matches the visibility.
     */
    private void setRedDotVisible(boolean flag) {

        if (flag) {
            aboutRedDot.setVisibility(View.VISIBLE);

            aboutRedDot.setFlag(true);
        } else {
            aboutRedDot.setFlag(false);
            aboutRedDot.setVisibility(View.GONE);
        }
    }

    // 本地账号信息
    private AllUserInfoModel currentUserInfo = null;

    /**
     * Delivered on the main thread by EventBus while this fragment is registered; mNeedUpdate
     * drives the red dot directly.
     */
    public void onEventMainThread(VersionUpdateEvent versionUpdateEvent) {
        setRedDotVisible(versionUpdateEvent.mNeedUpdate);
    }

    public void onEventMainThread(UserInfoDBChangedEvent event) {
    }

    /**
     * Scans the changed rows for the first non-null record of the current user and ignores all
     * others. An empty list, or a list without that user, changes nothing.
     */
    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(final ArrayList<AllUserInfoModel> arrayList) {

            for (int i = 0; i < arrayList.size(); i++) {
                final AllUserInfoModel userInfo = arrayList.get(i);
                if (userInfo == null || userInfo.uid != AccountManager.getInstance().getUserId()) {
                    continue;
                }
                // The role ids and the cached record are updated on the observer's calling thread;
                // only the view binding is posted to the UI thread.
                currentArea = userInfo.gamePlatform;
                currentPartition = userInfo.gamePartition;
                currentUserInfo = userInfo;
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        bindUserInfo(userInfo);
                    }
                });
                // Stops after the first match, so a duplicate record for the same uid later in the
                // list is ignored.
                break;
            }
        }

        @Override
        public void onDelete() {

        }
    };


    /**
     * A null record is ignored. Otherwise the adapter is always updated, and the header appears
     * only when gamePlatform is positive.
     */
    private void bindUserInfo(AllUserInfoModel userInfo) {
        if (userInfo != null) {
            accountAdapter.setUserInfo(userInfo);

            if (userInfo.gamePlatform > 0) {
                // The visibility check guards against attaching the header a second time when
                // later updates arrive, since it is never hidden again.
                if (headerView.getVisibility() != View.VISIBLE) {
                    headerView.setVisibility(View.VISIBLE);
                    listView.addHeaderView(headerView, null, false);
                }

            }

        }
    }

    /**
     * Adapter for at most one row, the current user's game account; it opens the role-switch
     * dialog from that row.
     */
    private static class AccountAdapter extends BaseAdapter {
        public AllUserInfoModel userInfo;
        public FragmentManager fragmentManager;

        AccountAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }


        /**
         * Called on the UI thread (the DB observer posts bindUserInfo there), so the list is
         * notified at once, together with the change of count.
         */
        public void setUserInfo(AllUserInfoModel userInfo) {
            this.userInfo = userInfo;
            notifyDataSetChanged();
        }


        @Override
        public int getCount() {
            // With gamePlatform 0 or below, or no record, the list shows no account row, which
            // matches the header staying hidden.
            return (userInfo != null && userInfo.gamePlatform > 0) ? 1 : 0;
        }

        @Override
        public Object getItem(int position) {
            return getUserInfo(position);
        }

        /**
         * Position is ignored; with a count of at most 1 the only valid position is 0.
         */
        public AllUserInfoModel getUserInfo(int position) {
            return userInfo;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            AccountItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, null);
                // Rows are 95 dp tall, converted to pixels with the screen density: at a density
                // of 3 that is 285 px.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (95f * ScreenManager.getInstance().getDensity())));
                holder = new AccountItemHolder();
                holder.avatarView = (ImageView) convertView.findViewById(R.id.user_avatar);
                holder.nameText = (TextView) convertView.findViewById(R.id.user_name_text);
                holder.switchText = (TextView) convertView.findViewById(R.id.change_account);
                holder.gameDescView = (AvatarGameDescView) convertView.findViewById(R.id.game_desc);
                convertView.setTag(holder);
            } else {
                holder = (AccountItemHolder) convertView.getTag();
            }


            // Only position 0 is bound. Any other position would be returned as a reused row with
            // its old content.
            switch (position) {
                case 0:
                    if (userInfo != null) {
                        holder.nameText.setText(userInfo.gameRoleName);
                        holder.avatarView.setImageResource(R.drawable.shezhiye_touxiang_wangzherongyao_b);
                        holder.gameDescView.setUserId(userInfo.uid, 101);
                        holder.gameDescView.setStyle(AvatarGameDescView.Style.ACCOUNT);
                        // A new listener replaces the old one on each bind, so it always opens the
                        // dialog for the adapter's current record.
                        holder.switchText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MtaReporter.trackCustomEvent("me_setting_rolechange_click");
                                showRoleSwitchDialog(v.getContext());
                            }
                        });
                    }
                    break;


            }

            return convertView;
        }

        /**
         * Reads the adapter's record when clicked, not when bound, and shows nothing if the record
         * is null.
         */
        private void showRoleSwitchDialog(Context context) {
            if (userInfo != null)
                new ChangeAccountDialog.Builder(context).setAccount(userInfo).build().show();
        }

        public static class AccountItemHolder {
            public ImageView avatarView;
            public TextView nameText;
            public TextView switchText;
            public AvatarGameDescView gameDescView;
        }
    }

    /**
     * 打开设置页面
     */
    public static void startSettingFragment(long area, long partition, BaseFragmentActivity act) {
        // A null activity shows an error toast instead of opening the page. Otherwise the ids are
        // stored under the "area" and "partition" keys that createNewContentView reads back.
        if (act == null) {
            CustomToastView.showErrorToastView("参数异常！");
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("area", area);
            bundle.putLong("partition", partition);
            act.startFragment(new SettingFragment(), bundle, true, 1,
                    true);
        }
    }

}
