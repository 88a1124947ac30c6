/*
 * Builds the settings screen. It is a list with one row for each game the signed-in user has roles
 * in, a header that is added once such rows exist, and a footer of entries that open sub-screens,
 * the feedback browser, debug screens on long press and a logout sheet. initInflateViewInner
 * builds and wires the views. syncRenderFirstScreen then reads the local user model, registers a
 * database observer and binds the model into SettingsAccountAdapter. Later database writes for the
 * current uid reach bindUserInfo on the UI thread, and EventBus version events toggle the red dot
 * on the about entry. doWhenDestroy undoes both registrations.
 */
package com.tencent.solromex.social.module.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.melbelor.vitualdom.component.text.TextProp;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.logincore.api.LogoutReason;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.db.UserInfoDBChangedEvent;
import com.tencent.solromex.social.core.event.version.VersionUpdateEvent;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.log.LogExplorerActivity;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.UpdateUtil;
import com.tencent.solromex.social.core.widget.AvatarGameDescView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.personal.widget.SettingItemView;
import com.tencent.solromex.social.module.teenager.TeenModeManager;
import com.tencent.solromex.social.module.teenager.TeenagerModeSettingFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.tencent.solromex.widget.util.ScreenManager;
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

import org.jetbrains.annotations.NotNull;

public class SettingsFragment extends BaseTitleBarFragment {

    /**
     * The pull-to-refresh wrapper only hosts the list; its refresh mode is turned off in
     * initInflateViewInner.
     */
    private PullToRefreshListView refreshListView;

    /**
     * The inner ListView, which takes the footer at inflation time and the header later in
     * bindUserInfo.
     */
    private ListView listView;
    /**
     * Its visibility doubles as the flag that records whether the header has already been added to
     * the list.
     */
    private View headerView;

    private SettingItemView aboutItem;
    /**
     * Kept as a field so doWhenVisibleChanged can refresh its description text.
     */
    private SettingItemView teenagerItem;

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() == null) {
            savedInstanceState = new Bundle();
        }
        // Inflating with a null parent drops the layout params of the XML root, so the next line
        // sets MATCH_PARENT in both directions explicitly.
        View rootView = inflater.inflate(R.layout.fragment_settingslist, null, false);
        rootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        refreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        // The adapter is stored in accountAdapter in the same expression. bindUserInfo depends on
        // that field being set before any user model arrives.
        refreshListView.setAdapter(accountAdapter = new SettingsAccountAdapter(getChildFragmentManager()));
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

        // DISABLED turns off the pull gesture.
        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        // Header and footer must go on the inner ListView returned here, not on the wrapper.
        listView = refreshListView.getRefreshableView();
        // The header starts hidden and detached; bindUserInfo attaches it only once the adapter
        // has at least one row.
        headerView = getLayoutInflater().inflate(R.layout.view_settings_fragment_header, null);
        headerView.setVisibility(View.GONE);

        View footView = getLayoutInflater().inflate(R.layout.view_settings_fragment_foot, null);
        View feedbackItem = footView.findViewById(R.id.system_setting_feedback);
        View privacyItem = footView.findViewById(R.id.system_setting_privacy);
        aboutItem = (SettingItemView) footView.findViewById(R.id.system_setting_about);
        teenagerItem = footView.findViewById(R.id.ss_teenager);

        // The description is set when teen mode is on and cleared otherwise. doWhenVisibleChanged
        // repeats this so the text follows changes made on the teen-mode screen.
        boolean isTeenagerOn = TeenModeManager.getInstance().isTeenagerModeOn();
        teenagerItem.setDesc(isTeenagerOn ? "已开启" : "");

        // When the feature is not enabled the whole entry is hidden, though its description is
        // still set above.
        boolean allowTeenagerMode = TeenModeManager.getInstance().isEnable();
        teenagerItem.setVisibility(allowTeenagerMode ? View.VISIBLE : View.GONE);
        // teenagerItem itself carries this id, and View.findViewById checks the view's own id
        // first, so the listener lands on teenagerItem.
        teenagerItem.findViewById(R.id.ss_teenager)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The cast requires the hosting activity to be a BaseFragmentActivity.
                        TeenagerModeSettingFragment.start((BaseFragmentActivity) getActivity());
                    }
                });

        footView.findViewById(R.id.system_setting_message_notify)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startFragment(new MessageNotifySettingFragment(), null, true, 1, true);
                    }
                });

        footView.findViewById(R.id.system_setting_xuanfuqiu)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startFragment(new XuanfuqiuSettingFragment(), null, true, 1, true);
                    }
                });

        feedbackItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaReporter.trackCustomEvent("me_setting_feedback_click");
                // The browser is launched only while the fragment is attached to an activity;
                // otherwise only the report is sent.
                if (getActivity() != null)
                    StartFragment.launchBrowser(mActivity, BrowserUrlHelper.buildFeedbackArgs());
            }
        });

        privacyItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaReporter.trackCustomEvent("me_setting_privacysetting_click");
                startFragment(new PrivacyFragment(), null, true, 1, true);
            }
        });
        aboutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MtaReporter.trackCustomEvent("me_setting_about_click");
                startFragment(new AboutFragment(), null, true, 1, true);
            }
        });
        // Long presses open the log explorer and the system info screen
        feedbackItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent i = new Intent(v.getContext(), LogExplorerActivity.class);
                v.getContext().startActivity(i);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
        // Returning true consumes the long press, so the about screen does not also open.
        aboutItem.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent i = new Intent(v.getContext(), SystemInfoActivity.class);
                v.getContext().startActivity(i);
                return true;
            }
        });
        // isSelectable false keeps the footer from acting as a list item. Footer entries respond
        // only through their own listeners, and the list's item listener does nothing.
        listView.addFooterView(footView, null, false);

        footView.findViewById(R.id.system_setting_logout)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps that NoDoubleClickUtils reports as double clicks are ignored, so a
                        // quick second tap cannot open a second sheet.
                        if (!NoDoubleClickUtils.isDoubleClick()) {
                            MtaReporter.trackCustomEvent("me_setting_logout_click");
                            ArrayList<AbstractActionSheetDialog.ActionSheetItem> sheetItemList = new ArrayList<>();
                            // This is the only item, and it carries data 0, which onItemClick
                            // checks before logging out.
                            sheetItemList.add(new AbstractActionSheetDialog.ActionSheetItem("退出账号", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED, 0));

                            new ActionSheetDialog.Builder()
                                    .create(getContext(), sheetItemList, "", "退出账号后，你将不再收到好友消息", new AbstractActionSheetDialog.OnClickListener() {
                                        @Override
                                        public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                                            int itemPosition = (int) item.data;
                                            if (itemPosition == 0) {
                                                MtaReporter.trackCustomEvent("me_setting_logout_ok");
                                                SocialUtil.doLogout(LogoutReason.Manual_Logout);
                                            }
                                        }

                                        // Dismissing the sheet only sends a report; the session
                                        // stays as it was.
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
    public void readArguments(Bundle savedInstanceState, Bundle arguments) {

    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitleWithAlign("设置", TextProp.Align.CENTER, 0);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceStatus) {
        // The DAO observer is registered before the local read, so a write that lands after the
        // read still reaches userInfoObserver. bindUserInfo ignores a null model, so the list
        // stays empty until one is delivered.
        useNewStyleBg();

        // BaseFragment.onCreate has registered this fragment with the EventBus; doWhenDestroy
        // unregisters it.
        userInfoDao = DatabaseHelper.getAllUserInfoDao();
        userInfoDao.registerObserver(userInfoObserver);
        userInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());

        bindUserInfo(userInfo);

        // This sets the initial state of the about entry's red dot;
        // onEventMainThread(VersionUpdateEvent) keeps it current afterwards.
        setUpdateRedDot(UpdateUtil.hasNewVersion());
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceStatus) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceStatus);
    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    public void onAccountLogin(final long uid) {

    }

    @Override
    protected void unRegisterDBObservers() {
    }

    /**
     * Re-reads teen mode on each visibility change, so returning from the teen-mode screen shows
     * the current state.
     */
    @Override
    public void doWhenVisibleChanged(boolean isVisible) {
        super.doWhenVisibleChanged(isVisible);

        boolean isTeenagerOn = TeenModeManager.getInstance().isTeenagerModeOn();
        teenagerItem.setDesc(isTeenagerOn ? "已开启" : "");
    }

    @Override
    public void doWhenDestroy() {
        // userInfoDao is assigned only in syncRenderFirstScreen, so this expects that method to
        // have run.
        userInfoDao.unregisterObserver(userInfoObserver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * The red dot sits on the about entry, which opens AboutFragment.
     */
    private void setUpdateRedDot(boolean need) {
        aboutItem.setLeftReddotShown(need);
    }

    /**
     * EventBus picks handlers by this method name and calls them on the main thread, so the view
     * can be touched directly.
     */
    public void onEventMainThread(VersionUpdateEvent event) {
        setUpdateRedDot(event.mNeedUpdate);
    }

    public void onEventMainThread(UserInfoDBChangedEvent event) {
    }

    /**
     * A null activity shows an error toast instead of opening the screen. Otherwise the fragment
     * starts with an empty argument Bundle.
     */
    public static void launch(BaseFragmentActivity activity) {
        if (activity != null) {
            Bundle args = new Bundle();
            activity.startFragment(new SettingsFragment(), args, true, 1, true);
        } else {
            CustomToastView.showErrorToastView("参数异常！");
        }
    }

    /**
     * Created in initInflateViewInner, and shared with bindUserInfo and the observer.
     */
    private SettingsAccountAdapter accountAdapter;
    private AllUserInfoModel.AllUserInfoDao userInfoDao = null;
    /**
     * The latest model for the current account; the observer overwrites it on each matching
     * database write.
     */
    private AllUserInfoModel userInfo = null;

    /**
     * Scans the updated models for the first one whose uid equals the current account's
     * getUserId2. It stores that model and posts bindUserInfo to the UI thread, because the list
     * and header must be changed there. Models for other users are skipped, and an update with no
     * match changes nothing.
     */
    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> allUserInfoModels) {
            for (int i = 0; i < allUserInfoModels.size(); ++i) {
                AllUserInfoModel info = allUserInfoModels.get(i);
                if (info != null && info.uid == AccountManager.getInstance().getUserId2()) {
                    userInfo = info;

                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            bindUserInfo(info);
                        }
                    });
                    // Only the first matching model is bound; later entries in the same batch are
                    // not examined.
                    break;
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };


    /**
     * A null model is ignored. Otherwise the adapter rebuilds its rows, and the header is attached
     * if rows now exist.
     */
    private void bindUserInfo(AllUserInfoModel info) {
        if (info != null) {
            accountAdapter.setUserInfo(info);
            // The header is added only once, when the first game role appears
            if (accountAdapter.getCount() > 0 && headerView.getVisibility() != View.VISIBLE) {
                // Setting VISIBLE before addHeaderView makes the visibility check above work as an
                // added-once guard for later calls.
                headerView.setVisibility(View.VISIBLE);
                listView.addHeaderView(headerView, null, false);
            }
        }
    }


    /**
     * Lists one row for each game in which the user has at least one role and that has a
     * configured game id above zero. All rows read the same AllUserInfoModel and differ only by
     * game id. Each row shows the game icon, the default role name, an AvatarGameDescView and a
     * change-account button.
     */
    private static class SettingsAccountAdapter extends BaseAdapter {

        /**
         * The rows in display order, rebuilt from scratch on every setUserInfo call; getCount is
         * its size.
         */
        private List<GameConf.GameListConf> gameConfs = new ArrayList<>();

        /**
         * Caches the row's child views in the row's tag, so recycled rows skip findViewById.
         */
        public static class RoleViewHolder {

            public ImageView avatarView;
            public TextView nameText;
            public CommonButtonTextView changeAccountButton;
            public AvatarGameDescView gameDescView;
        }


        public FragmentManager fragmentManager;

        /**
         * One model shared by every row; getItem returns it for any position.
         */
        public AllUserInfoModel userInfo;

        SettingsAccountAdapter(FragmentManager fragmentManager) {
            this.fragmentManager = fragmentManager;
        }

        /**
         * Clears the rows, then checks the four game ids 101 to 104 in turn, and finally sorts by
         * each config's order. Example: roles in 101 and 103 whose configs have orders 5 and 2
         * give gameConfs [103, 101] and two rows. With a null model the list stays empty.
         */
        public void setUserInfo(AllUserInfoModel userInfo) {
            this.userInfo = userInfo;
            int roleCount = 0;
            gameConfs.clear();

            if (this.userInfo != null) {
                // A game is listed only if the user has at least one role in it and its shown
                // config reports a game id above zero.
                if (this.userInfo.getGameRoleAbsInfoList(101).size() > 0 &&
                        ConfigUtil.getShownGameConf(101).getGameId() > 0) {
                    gameConfs.add(ConfigUtil.getShownGameConf(101));
                    roleCount++;
                }
                if (this.userInfo.getGameRoleAbsInfoList(102).size() > 0 &&
                        ConfigUtil.getShownGameConf(102).getGameId() > 0) {
                    gameConfs.add(ConfigUtil.getShownGameConf(102));
                    roleCount++;
                }
                if (this.userInfo.getGameRoleAbsInfoList(103).size() > 0 &&
                        ConfigUtil.getShownGameConf(103).getGameId() > 0) {
                    gameConfs.add(ConfigUtil.getShownGameConf(103));
                    roleCount++;
                }
                if (this.userInfo.getGameRoleAbsInfoList(104).size() > 0 &&
                        ConfigUtil.getShownGameConf(104).getGameId() > 0) {
                    gameConfs.add(ConfigUtil.getShownGameConf(104));
                    roleCount++;
                }

                // roleCount always equals gameConfs.size(), so an empty list is never sorted.
                if (roleCount > 0) {
                    // Ascending by getOrder. Collections.sort is stable, so configs with equal
                    // order keep the 101, 102, 103, 104 insertion order.
                    Collections.sort(gameConfs, new Comparator() {
                        @Override
                        public int compare(Object o1, Object o2) {
                            return compareOrder((GameConf.GameListConf)o1, (GameConf.GameListConf)o2);
                        }

                        public int compareOrder(GameConf.GameListConf o1, GameConf.GameListConf o2) {
                            return Integer.compare(o1.getOrder(), o2.getOrder());
                        }
                    });
                }

            }

            // The notification is sent at once on the UI thread, so the list sees the new size
            // together with the change.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return gameConfs.size();
        }

        @Override
        public Object getItem(int position) {
            return getUserInfo(position);
        }

        /**
         * Returns the same model for every position, so callers cannot tell rows apart through
         * getItem.
         */
        public AllUserInfoModel getUserInfo(int position) {
            return userInfo;
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, and BaseAdapter does not claim stable ids by default.
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            RoleViewHolder holder;
            // A new row is inflated only when there is no recycled view; otherwise its holder
            // comes back from the tag.
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_settings, null);
                // The row is 62 dp converted to pixels and truncated by the int cast. At density
                // 3.0 that is 186 px; at 2.625 it is 162.75, so 162 px.
                view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        (int) (ScreenManager.getDensity() * 62.0F)));

                holder = new RoleViewHolder();
                holder.avatarView = view.findViewById(R.id.user_avatar);
                holder.nameText = view.findViewById(R.id.user_name_text);
                holder.changeAccountButton = (CommonButtonTextView) view.findViewById(R.id.change_account);
                holder.gameDescView = (AvatarGameDescView) view.findViewById(R.id.game_desc);
                view.setTag(holder);
            } else {
                holder = (RoleViewHolder) view.getTag();
            }
            int game_type;
            // The game id comes from the sorted config for this position; a position beyond the
            // list falls back to 101.
            if (position < gameConfs.size()) {
                game_type = gameConfs.get(position).getGameId();
            } else {
                game_type = 101;
            }

            // The icon id from the game's shown config is turned into a full URL by CDNConstant
            // before loading.
            String iconId = ConfigUtil.getShownGameConf(game_type).getGameIcon();

            // until (or unless) the game's icon loads, the 王者荣耀 row shows its local picture, as SettingFragment does
            int localIcon = game_type == 101 ? R.drawable.shezhiye_touxiang_wangzherongyao_b : R.drawable.transparent;
            ImageLoadManager.getInstance().loadImage(holder.avatarView, CDNConstant.getCompleteUrl(iconId),
                    localIcon, localIcon, null);

            // The button shows only when the user has more than one role in this game. INVISIBLE
            // rather than GONE keeps its space, so the name does not shift between rows.
            if (userInfo.getGameRoleAbsInfoList(game_type).size() > 1) {
                holder.changeAccountButton.setVisibility(View.VISIBLE);
            } else {
                holder.changeAccountButton.setVisibility(View.INVISIBLE);
            }

            // Each branch reads the role name from a different accessor of the same model. It also
            // sets the click listener again on every bind, so a recycled row always opens the
            // dialog for the game it shows now.
            switch (game_type) {
                case 101:
                    if (userInfo != null) {
                        holder.nameText.setText(userInfo.gameRoleName);
                        holder.gameDescView.setUserId(userInfo.uid, 101);
                        holder.gameDescView.setStyle(AvatarGameDescView.Style.ACCOUNT);
                        holder.changeAccountButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                MtaReporter.trackCustomEvent("me_setting_rolechange_click");
                                showRoleChangeDialog(view.getContext(), 101);
                            }
                        });
                    }

                    break;
                case 102:
                    if (userInfo.getCfmDefaultGameRoleAbsInfo() != null) {
                        holder.nameText.setText(userInfo.getCfmDefaultGameRoleAbsInfo().getRoleName());
                    }
                    holder.gameDescView.setUserId(userInfo.uid, 102);
                    holder.gameDescView.setStyle(AvatarGameDescView.Style.ACCOUNT);
                    holder.changeAccountButton.setOnClickListener(new View.OnClickListener() {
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
                    holder.changeAccountButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MtaReporter.trackCustomEvent("me_setting_rolechange_click");
                            showRoleChangeDialog(view.getContext(), 103);
                        }
                    });
                    break;
                case 104:
                    if (userInfo.getQsmDefaultGameRoleAbsInfo() != null) {
                        holder.nameText.setText(userInfo.getQsmDefaultGameRoleAbsInfo().getRoleName());
                    }
                    holder.gameDescView.setUserId(userInfo.uid, 104);
                    holder.gameDescView.setStyle(AvatarGameDescView.Style.ACCOUNT);
                    holder.changeAccountButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            MtaReporter.trackCustomEvent("me_setting_rolechange_click");
                            showRoleChangeDialog(view.getContext(), 104);
                        }
                    });
                    break;
            }

            return view;
        }

        /**
         * Opens the change-account dialog for the given game, built on the shared model; it does
         * nothing when no model has been set.
         */
        private void showRoleChangeDialog(Context context, int gameType) {
            if (userInfo != null) {
                new ChangeAccountDialog.Builder(context)
                        .setAccount(userInfo)
                        .setStyle(gameType)
                        .build()
                        .show();
            }
        }
    }
}
