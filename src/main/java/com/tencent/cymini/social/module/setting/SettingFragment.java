/*
 * Shows the settings screen: a list whose rows are the current user's game roles, with a header
 * that appears only once there is a row and a fixed footer of setting entries plus logout. User
 * data first comes from UserInfoLoader when the fragment's activity is created, and later from a
 * database observer that picks the current account's model out of each change and rebinds it on
 * the UI thread. Version-update events from EventBus toggle the update hint on the about entry.
 * Both listeners are registered in initOnActivityCreated and removed in destroyOnDetach.
 */
package com.tencent.cymini.social.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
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
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.cymini.social.core.event.version.VersionUpdateEvent;
import com.tencent.cymini.social.core.global.CDNConstant;
import com.tencent.cymini.social.core.global.SocialUtil;
import com.tencent.cymini.social.core.log.LogExplorerActivity;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.NoDoubleClickUtils;
import com.tencent.cymini.social.core.tools.ScreenManager;
import com.tencent.cymini.social.core.tools.UpdateUtil;
import com.tencent.cymini.social.core.widget.AvatarGameDescView;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.account.UserInfoLoader;
import com.tencent.cymini.social.module.common.GameConfManager;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.TitleBarFragment;
import com.tencent.cymini.social.module.browser.BrowserFragment;
import com.tencent.cymini.social.module.personal.widget.SettingItemView;
import com.tencent.cymini.social.module.setting.dialog.RoleChangeDialogBuilder;
import com.zennoren.lib.image.imageload.ImageLoadManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;

import solromex.GameConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Holds the views built in createNewContentView, which bindUserInfo and setUpdateHint read later,
 * so those methods need that view build to have run first.
 */
public class SettingFragment extends TitleBarFragment {

    private PullToRefreshListView refreshListView;
    private View                  headerView;
    private ListView              listView;
    private SettingItemView aboutItem;

    /**
     * Fetched in initOnActivityCreated and needed again in destroyOnDetach to remove the same
     * observer.
     */
    private AllUserInfoModel.AllUserInfoDao userInfoDao = null;
    /**
     * Written both by initOnActivityCreated and by the database observer, each time with the model
     * for the logged-in uid.
     */
    private       AllUserInfoModel userInfo   = null;

    private GameRoleAdapter roleAdapter;

    /**
     * Receives database changes for all users and reacts only to the model of the account now
     * logged in.
     */
    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            // Stops at the first model whose uid matches; later matches in the same batch are
            // ignored.
            for (int i = 0; i < arrayList.size(); i++) {
                AllUserInfoModel model = arrayList.get(i);
                if (model != null && model.uid == AccountManager.getInstance().getUid()) {
                    userInfo = model;
                    // Binding touches the adapter and list views, so it is posted to the UI thread
                    // rather than run where the database callback arrives.
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            bindUserInfo(model);
                        }
                    });
                    break;
                }
            }
        }

        // Deletions are ignored: the rows keep the last bound user model.
        @Override
        public void onDelete() {

        }
    };

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        if (bundle == null) {
            bundle = new Bundle();
        }

        // Inflated with no parent, so it gets no layout params from a container; the next line
        // sets them to fill the parent.
        View v = inflater.inflate(R.layout.fragment_settingslist, null, false);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        refreshListView = (PullToRefreshListView) v.findViewById(R.id.listview);
        // The adapter starts empty; its rows appear only after bindUserInfo passes it a user
        // model.
        roleAdapter = new GameRoleAdapter(getChildFragmentManager());
        refreshListView.setAdapter(roleAdapter);
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });
        // Turns off the pull gesture, so the wrapper is used only as a plain list.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        listView = refreshListView.getRefreshableView();

        // Built hidden and not yet added to the list; bindUserInfo adds it once, on the first bind
        // that yields a row.
        headerView = getLayoutInflater().inflate(R.layout.view_settings_fragment_header, null);
        headerView.setVisibility(View.GONE);
        View foot = getLayoutInflater().inflate(R.layout.view_settings_fragment_foot, null);
        View feedbackItem = foot.findViewById(R.id.system_setting_feedback);
        View privacyItem = foot.findViewById(R.id.system_setting_privacy);
        aboutItem = (SettingItemView) foot.findViewById(R.id.system_setting_about);

        // Each footer entry pushes its own settings fragment onto the activity's fragment manager
        // with the same flags.
        foot.findViewById(R.id.system_setting_message_notify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(getActivity().getSupportFragmentManager(), new MessageNotifySettingFragment(), null, true, 1, true);
            }
        });

        foot.findViewById(R.id.system_setting_xuanfuqiu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startFragment(getActivity().getSupportFragmentManager(), new XuanfuqiuSettingFragment(), null, true, 1, true);
            }
        });

        // Opens the feedback page in the in-app browser, only while the fragment is still attached
        // to an activity.
        feedbackItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                MtaReporter.trackCustomEvent("me_setting_feedback_click");
                if (getActivity() != null) {
                    BrowserFragment.open(mActivity, BrowserFragment.buildFeedbackArguments());
                }
            }
        });

        privacyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MtaReporter.trackCustomEvent("me_setting_privacysetting_click");
                startFragment(getActivity().getSupportFragmentManager(), new PrivacyFragment(), null, true, 1, true);
            }
        });

        aboutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MtaReporter.trackCustomEvent("me_setting_about_click");
                startFragment(getActivity().getSupportFragmentManager(), new AboutFragment(), null, true, 1, true);
            }
        });
        // Long presses open the diagnostic screens
        feedbackItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(v.getContext(), LogExplorerActivity.class);
                v.getContext().startActivity(intent);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
        // Long press on the about entry opens the system-info screen and, by returning true,
        // suppresses the normal click.
        aboutItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(v.getContext(), SystemInfoActivity.class);
                v.getContext().startActivity(intent);
                return true;
            }
        });
        // Added as not selectable, so taps on the footer reach only its own click listeners, not
        // the list's item listener.
        listView.addFooterView(foot, null, false);
        foot.findViewById(R.id.system_setting_logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rapid repeated taps are dropped, so only one confirmation sheet opens.
                if (!NoDoubleClickUtils.isDoubleClick()) {
                    MtaReporter.trackCustomEvent("me_setting_logout_click");
                    ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionSheets = new ArrayList<>();
                    // The sheet has a single item whose data is id 0; the post-increment leaves id
                    // at 1, which is never used.
                    int id = 0;
                    actionSheets.add(new AbstractActionSheetDialog.ActionSheetItem("退出账号", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, id++));
                    new ActionSheetDialog.Builder().create(getContext(), actionSheets, "", "是否退出当前账号?", new AbstractActionSheetDialog.OnClickListener() {
                        @Override
                        public void onItemClick(int position, AbstractActionSheetDialog.ActionSheetItem item) {
                            // Logout runs only for the item tagged 0; cancelling is tracked
                            // separately and does nothing else.
                            if ((int) item.data == 0) {
                                MtaReporter.trackCustomEvent("me_setting_logout_ok");
                                SocialUtil.doLogout(SocialUtil.LogoutReason.Manual_Logout);
                            }
                        }

                        @Override
                        public void onCancelClick() {
                            MtaReporter.trackCustomEvent("me_setting_logout_no");
                        }
                    }).show();
                }
            }
        });

        return v;
    }

    /**
     * Pushes a new settings fragment with area and partition stored as longs in its arguments;
     * with no activity it only shows an error toast.
     */
    public static void startSettings(long area, long  partition, BaseFragmentActivity topParentFragment) {
        if (topParentFragment == null) {
            CustomToastView.showErrorToastView("参数异常！");
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("area", area);
            bundle.putLong("partition", partition);
            topParentFragment.startFragment(new SettingFragment(), bundle, true, 1, true);
        }
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("设置");

    }

    /**
     * Registers for EventBus events and database changes, then binds whatever user model the
     * loader already has, which may be null and then binds nothing.
     */
    @Override
    protected void initOnActivityCreated(View v, final Bundle savedInstanceState) {
        useNewStyleBg();
        EventBus.getDefault().register(this);
        userInfoDao = DatabaseHelper.getAllUserInfoDao();
        userInfoDao.registerObserver(userInfoObserver);

        userInfo = UserInfoLoader.getUserInfo(AccountManager.getInstance().getUid());
        bindUserInfo(userInfo);
        // Seeds the about entry's hint from the stored update state; later VersionUpdateEvents
        // replace it.
        boolean hasNewVersion = UpdateUtil.hasNewVersion();
        setUpdateHint(hasNewVersion);
    }

    @Override
    protected void onEnterAnimationEnd(View v, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean isShow) {

    }

    /**
     * Undoes both registrations from initOnActivityCreated, so neither the observer nor EventBus
     * keeps calling into a detached fragment.
     */
    @Override
    protected void destroyOnDetach() {
        userInfoDao.unregisterObserver(userInfoObserver);
        EventBus.getDefault().unregister(this);
    }


    @Override
    public void onAccountLogin(long newAccount) {
    }

    @Override
    public void onLogout() {

    }

    /**
     * The hint lives on the about entry in the footer, so this needs createNewContentView to have
     * run.
     */
    private void setUpdateHint(boolean hasNewVersion) {
        aboutItem.setHintVisible(hasNewVersion);
    }

    /**
     * Called on the main thread by EventBus through its onEventMainThread naming convention.
     */
    public void onEventMainThread(VersionUpdateEvent event) {
        setUpdateHint(event.mNeedUpdate);
    }
    public void onEventMainThread(UserInfoDBChangedEvent event) {

    }
    /**
     * Null models are skipped, leaving the rows as they were; otherwise the adapter rebuilds its
     * rows from the model.
     */
    private void bindUserInfo(AllUserInfoModel userInfo) {
        if (userInfo != null) {
            roleAdapter.setUserInfo(userInfo);
            // The header is only added once there is at least one game role to show
            if (roleAdapter.getCount() > 0 && headerView.getVisibility() != View.VISIBLE) {
                headerView.setVisibility(View.VISIBLE);
                listView.addHeaderView(headerView, null, false);
            }
        }
    }

    /**
     * Builds one row per game for which the user has roles and a valid game config; every row
     * reads the same user model and differs only by game.
     */
    private static class GameRoleAdapter extends BaseAdapter {
        public FragmentManager fragmentManager;
        public AllUserInfoModel userInfo;
        private List<GameConf.GameListConf> gameConfs = new ArrayList<>();
        /**
         * Every position gives back the same user model, since rows share one user.
         */
        @Override
        public Object getItem(int position) {
            return getUserInfo(position);
        }

        GameRoleAdapter(FragmentManager manager) {
            fragmentManager = manager;
        }

        /**
         * Rebuilds the game list from scratch on each call, so a game whose roles vanish drops out
         * of the rows.
         */
        public void setUserInfo(AllUserInfoModel userInfo) {
            this.userInfo = userInfo;
            gameConfs.clear();
            int count = 0;
            if (this.userInfo != null) {
                // A game is listed only if the user has at least one role for it and its config
                // has a positive game id; for example roles for 101 and 103 only, both with valid
                // configs, gives two rows.
                if (userInfo.getGameRoleAbsInfoList(101).size() > 0 && GameConfManager.getGameListConf(101).getGameId() > 0) {
                    gameConfs.add(GameConfManager.getGameListConf(101));
                    count++;
                }

                if (userInfo.getGameRoleAbsInfoList(102).size() > 0 && GameConfManager.getGameListConf(102).getGameId() > 0) {
                    gameConfs.add(GameConfManager.getGameListConf(102));
                    count++;
                }

                if (userInfo.getGameRoleAbsInfoList(103).size() > 0 && GameConfManager.getGameListConf(103).getGameId() > 0) {
                    gameConfs.add(GameConfManager.getGameListConf(103));
                    count++;
                }

                if (count > 0) {
                    // Orders rows by each config's order value, ascending; if 101 has order 2 and
                    // 103 has order 1, row 0 shows 103. Integer.compare avoids the overflow a
                    // subtraction could hit.
                    Collections.sort(gameConfs, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareByOrder((GameConf.GameListConf)o1, (GameConf.GameListConf)o2);
                        }

                        public int compareByOrder(GameConf.GameListConf gc1, GameConf.GameListConf gc2) {
                            return Integer.compare(gc1.getOrder(), gc2.getOrder());
                        }
                    });
                }
            }

            // The observer posts bindUserInfo to the UI thread, so the list is told at once,
            // together with the change of count.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return gameConfs.size();
        }

        /**
         * The position is not used; the single stored model is returned.
         */
        public AllUserInfoModel getUserInfo(int position) {
            return userInfo;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            GameItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, null);
                // Row height is 62 density-independent units converted to pixels and truncated,
                // e.g. density 2.625 gives 162.75, cast to 162.
                convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (62 * ScreenManager.getInstance().getDensity())));
                holder = new GameItemHolder();
                holder.avatarImage = (ImageView) convertView.findViewById(R.id.user_avatar);
                holder.nameText = (TextView) convertView.findViewById(R.id.user_name_text);
                holder.changeAccountText = (TextView) convertView.findViewById(R.id.change_account);
                holder.gameDescView = (AvatarGameDescView) convertView.findViewById(R.id.game_desc);
                convertView.setTag(holder);
            } else {
                holder = (GameItemHolder) convertView.getTag();
            }
            // Falls back to game 101 for a position past the end of the list.
            int gameId = 101;
            if (position < gameConfs.size()) {
                gameId = gameConfs.get(position).getGameId();
            }

            // The row icon is the game's create-room icon, made a full CDN URL, with a transparent
            // image while loading and on error.
            String urlLogo = GameConfManager.getGameListConf(gameId).getCreateRoomIcon();
            ImageLoadManager.getInstance().loadImage(holder.avatarImage,
                    CDNConstant.getCompleteUrl(urlLogo),
                    R.drawable.transparent,
                    R.drawable.transparent,
                    null);
            // Each game case sets the role name, points the description view at this user and game
            // in account style, and wires the change link to that game's dialog.
            switch (gameId) {
                case 101:
                    // Only this case checks for a null model before filling the row.
                    if (userInfo != null) {
                        holder.nameText.setText(userInfo.gameRoleName);
                        holder.gameDescView.setUserId(userInfo.uid, 101);
                        holder.gameDescView.setStyle(AvatarGameDescView.Style.ACCOUNT);
                        holder.changeAccountText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MtaReporter.trackCustomEvent("me_setting_rolechange_click");
                                showRoleChangeDialog(view.getContext(), 101);
                            }
                        });
                    }
                    break;
                case 102:
                    // The default role can be absent, in which case the name text is cleared so a
                    // recycled row does not keep what it last showed.
                    if (userInfo.getCfmDefaultGameRoleAbsInfo() != null) {
                        holder.nameText.setText(userInfo.getCfmDefaultGameRoleAbsInfo().getRoleName());
                    } else {
                        holder.nameText.setText("");
                    }
                    holder.gameDescView.setUserId(userInfo.uid, 102);
                    holder.gameDescView.setStyle(AvatarGameDescView.Style.ACCOUNT);
                    holder.changeAccountText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MtaReporter.trackCustomEvent("me_setting_rolechange_click");
                            showRoleChangeDialog(view.getContext(), 102);
                        }
                    });
                    break;

                case 103:
                    if (userInfo.getSnakeDefaultGameRoleAbsInfo() != null) {
                        holder.nameText.setText(userInfo.getSnakeDefaultGameRoleAbsInfo().getNick());
                    }
                    holder.gameDescView.setUserId(userInfo.uid, 103);
                    holder.gameDescView.setStyle(AvatarGameDescView.Style.ACCOUNT);
                    holder.changeAccountText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MtaReporter.trackCustomEvent("me_setting_rolechange_click");
                            showRoleChangeDialog(view.getContext(), 103);
                        }
                    });
                    break;
            }
            return convertView;
        }

        /**
         * Does nothing when no user model has been bound, since the dialog needs it.
         */
        private void showRoleChangeDialog(Context context, int gameId) {
            if (userInfo != null) {
                new RoleChangeDialogBuilder(context)
                        .setUserInfo(userInfo).setGameId(gameId).create().show();
            }
        }

        /**
         * Caches the row's child views in the row's tag so recycled rows skip the lookups.
         */
        public static class GameItemHolder {
            public TextView nameText;
            public ImageView avatarImage;
            public TextView changeAccountText;
            public AvatarGameDescView gameDescView;
        }
    }

}
