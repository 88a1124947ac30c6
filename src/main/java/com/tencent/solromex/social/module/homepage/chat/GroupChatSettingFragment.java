/*
 * Builds the settings screen for one game's group chat: the name, the notice, the pin-to-top and
 * do-not-disturb switches, the admin list, the muted-user list and leaving the chat.
 * initInflateViewInner inflates the layout and wires every click and switch listener.
 * syncRenderFirstScreen then fetches the database DAOs, registers the observers, reads "game_id"
 * and calls updateGameChatState. That method fills in the name, loads the notice from the server,
 * and shows or hides rows according to manage permission and chat membership. Switch states live
 * in the per-role shared preferences under keys ending in the game id, and doWhenDestroy
 * unregisters the observers registered at first render.
 */
package com.tencent.solromex.social.module.homepage.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.group.GroupChatListModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.event.chat.MessageDisturbChangeEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.homepage.ExitGameChatRoomRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.GetOfficialGroupNoticeRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.HomePageProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.CommonDialog;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.homepage.widget.HomePageAdminListWidget;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.core.widget.AppBackgroundRelativeLayout;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.GameConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class GroupChatSettingFragment extends BaseTitleBarFragment {
    /**
     * Read from the "game_id" argument in syncRenderFirstScreen. The listeners wired earlier in
     * initInflateViewInner read this field when they are clicked, not when they are attached.
     */
    private int gameId;

    private RelativeLayout groupChatNameContainer;
    private TextView groupChatNameText;
    private ImageView groupChatNameArrow;

    private RelativeLayout groupChatNoticeContainer;
    private TextView groupChatNoticeText;
    private ImageView groupChatNoticeArrow;

    private RelativeLayout exitGroupChatContainer;

    private SwitchButton topSwitch;
    private SwitchButton inviteDisturbSwitch;
    private SwitchButton disturbSwitch;
    private SwitchButton saveGroupChatSwitch;

    private RelativeLayout topSettingContainer;
    private RelativeLayout groupChatDisturbContainer;
    private RelativeLayout forbiddenContainer;

    private HomePageAdminListWidget adminListWidget;
    private RelativeLayout adminContainer;
    /**
     * Fetched when the fragment object is created, unlike the DAOs that are assigned in
     * syncRenderFirstScreen.
     */
    ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();


    private View marginEmptyView2;
    private View marginEmptyView3;

    /**
     * Set in updateGameChatState. It is true when the current user is a manager of this game's
     * chat or passes hasAccessLevel(4).
     */
    private boolean hasManagePermission = false;


    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {

        // rootView comes from the base class. Only a root that is an AppBackgroundRelativeLayout
        // is switched to the newer background style.
        if (rootView != null && rootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) rootView).useNewStyleBg();
        }

        View view = inflater.inflate(R.layout.fragment_homepage_chatsetting, null);

        groupChatNameContainer = (RelativeLayout) view.findViewById(R.id.group_chat_name_container);
        groupChatNameText = (TextView) view.findViewById(R.id.group_chat_name_text);
        groupChatNameArrow = (ImageView) view.findViewById(R.id.group_chat_name_arrow);
        groupChatNoticeContainer = (RelativeLayout) view.findViewById(R.id.group_chat_notice_container);
        groupChatNoticeText = (TextView) view.findViewById(R.id.group_chat_notice_text);
        groupChatNoticeArrow = (ImageView) view.findViewById(R.id.group_chat_notice_arrow);

        marginEmptyView3 = view.findViewById(R.id.margin_empty_view_3);
        marginEmptyView2 = view.findViewById(R.id.margin_empty_view_2);

        exitGroupChatContainer = (RelativeLayout) view.findViewById(R.id.exit_groupchat_container);
        // Leaving takes a confirm dialog and then a server request. Analytics record three things:
        // opening the dialog, cancelling it, and sending the request under quit_gamepage, whatever
        // the server answers.
        exitGroupChatContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MtaReporter.trackCustomEvent("exitgroup");
                new CommonDialog.CommonDialogBuilder(getContext()).setMessage("确认退出群聊吗？").setOkButton("退出群聊", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        HomePageProtocolUtil.ExitHomePageRoomRequest(gameId, new IResultListener<ExitGameChatRoomRequestBase.ResponseInfo>() {
                            @Override
                            public void onSuccess(ExitGameChatRoomRequestBase.ResponseInfo responseInfo) {
                                handleExitSuccess(responseInfo);
                            }

                            // Steps after the server accepts the exit. First the game chat list is
                            // refreshed and this page is closed. Then EXIT_HOME_PAGE_ROOM is
                            // posted on the event bus for this gameId. Finally, on a worker
                            // thread, the chat is muted and its chat-list entry is deleted.
                            protected void handleExitSuccess(ExitGameChatRoomRequestBase.ResponseInfo responseInfo) {
                                HomePageChatManager.getInstance().refreshGameChatList();
                                final Context context = getContext();
                                finishSelf();
                                HomePageRoomEvent exitEvent = new HomePageRoomEvent(HomePageRoomEvent.EventType.EXIT_HOME_PAGE_ROOM, gameId);
                                EventBus.getDefault().post(exitEvent);
                                ThreadPool.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        HomePageChatManager.getInstance().setMuted(true);
                                        // The context is taken before finishSelf(), so it stays
                                        // valid after the fragment is detached.
                                        MessageUtil.deleteChatList(context, HomePageChatManager.getInstance().queryChatListModel(gameId));
                                    }
                                });

                            }

                            // A failed exit changes nothing on screen, and the page stays open.
                            @Override
                            public void onError(int errorJceCode, String errorMsg) {

                            }
                        });


                        // An anonymous Properties subclass whose initializer block stores gameId,
                        // boxed as an Integer, under "gameid".
                        MtaReporter.trackCustomEvent("quit_gamepage", new Properties() {
                            {
                                this.put("gameid", gameId);
                            }
                        });
                    }
                }).setCancelButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MtaReporter.trackCustomEvent("exitgroup_cancle");
                    }
                }).create().show();
            }
        });

        topSettingContainer = (RelativeLayout) view.findViewById(R.id.top_setting_container);
        topSwitch = (SwitchButton) view.findViewById(R.id.top_switch);

        groupChatDisturbContainer = (RelativeLayout) view.findViewById(R.id.group_chat_distub_container);
        disturbSwitch = (SwitchButton) view.findViewById(R.id.disturb_switch);
        saveGroupChatSwitch = (SwitchButton) view.findViewById(R.id.save_group_chat_switch);

        inviteDisturbSwitch = (SwitchButton) view.findViewById(R.id.invite_disturb_switch);

        // The preference key ends in the game id, so each game keeps its own value; for gameId 12
        // the key is "home_page_sp_caht_top_switch_12". updateGameChatState reads this exact key
        // back, so its spelling must stay the same in both places. The manager's setChatTop is
        // called on every change as well.
        topSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreferenceManager.getInstance().getUserRoleSP().putBoolean("home_page_sp_caht_top_switch_" + gameId, isChecked);
                HomePageChatManager.getInstance().setChatTop(gameId, isChecked);

            }
        });

        // Stores the do-not-disturb flag under a per-game key. It then posts a
        // MessageDisturbChangeEvent carrying this game id and recomputes the unread counts through
        // MessageUtil.
        disturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharePreferenceManager.getInstance().getUserRoleSP().putBoolean("home_page_sp_distube_switch_" + gameId, isChecked);
                EventBus.getDefault().post(new MessageDisturbChangeEvent(8, gameId));
                MessageUtil.refreshUnreadCount();
            }
        });

        saveGroupChatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        inviteDisturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        adminContainer = (RelativeLayout) view.findViewById(R.id.admin_container);
        adminListWidget = (HomePageAdminListWidget) view.findViewById(R.id.admin_list);
        // The widget gets a reference to this fragment. Its admin list is filled later, by
        // setAdminList in updateGameChatState.
        adminListWidget.setmFragment(this);

        // This row is made visible only for users with manage permission. It opens the muted-user
        // page for this game.
        forbiddenContainer = (RelativeLayout) view.findViewById(R.id.homepage_chat_forbidden_container);
        forbiddenContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // jump to 已禁名单页
                ForbiddenUserListFragment.launch((BaseFragmentActivity) getActivity(), gameId);
            }
        });
        return view;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("群聊设置");
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    /**
     * The DAOs are assigned in syncRenderFirstScreen, so they are still null if the fragment is
     * destroyed before first render. The null checks skip unregistering in that case.
     */
    @Override
    public void doWhenDestroy() {
        if (friendInfoDao != null) {
            friendInfoDao.unregisterObserver(friendObserver);
        }

        if (groupInfoDao != null) {
            groupInfoDao.unregisterObserver(groupObserver);
        }

    }

    FriendInfoModel.FriendInfoDao friendInfoDao;
    GroupInfoModel.GroupInfoDao groupInfoDao;
    /**
     * Fetched at first render, but no observer is registered on it.
     */
    GroupChatListModel.GroupChatListDao groupChatListDao;

    /**
     * Reacts to creates, updates and deletes in the current user's friend table by calling
     * refreshView.
     */
    private IDBObserver friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> list) {
            refreshView();
        }

        @Override
        public void onDelete() {
            refreshView();
        }
    };

    /**
     * Registered and unregistered in step with friendObserver; both of its callbacks are empty.
     */
    private IDBObserver groupObserver = new IDBObserver<GroupInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GroupInfoModel> list) {
        }

        @Override
        public void onDelete() {
        }
    };

    @Override
    public void readArguments(Bundle arguments, Bundle savedState) {

    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View view, Bundle savedInstanceState) {
        // The friend DAO is per user, keyed by getUserId2. The observers registered here pair with
        // the unregister calls in doWhenDestroy.
        friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
        groupInfoDao = DatabaseHelper.getGroupInfoDao();
        groupChatListDao = DatabaseHelper.getGroupChatListDao();

        friendInfoDao.registerObserver(friendObserver);
        groupInfoDao.registerObserver(groupObserver);

        // getArguments is not null-checked, so the fragment must be started with an arguments
        // bundle. If the bundle lacks "game_id", getInt returns 0.
        gameId = getArguments().getInt("game_id");

        updateGameChatState(gameId);

        // The worker-thread hop only reposts to the UI thread, so refreshView runs on the UI
        // thread after the current render step.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            refreshView();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View view, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, view, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long roleId) {

    }

    /**
     * The parameter shadows the field; syncRenderFirstScreen passes in the field's own value. The
     * worker thread only schedules the UI runnable, and all view work happens inside that
     * runnable.
     */
    private void updateGameChatState(int gameId) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // An empty official name shows the placeholder 未命名 in colour 7 at the
                            // content font size. A real name uses colour 6 at the content-title
                            // size. The value from getDimen is applied in pixels.
                            GameConf.GameListConf gameConfCached = ConfigUtil.getGameConfCached(gameId);
                            boolean isEmpty = TextUtils.isEmpty(
                                gameConfCached.getOfficialGroupName());
                            groupChatNameText.setText(isEmpty ? "未命名" : gameConfCached.getOfficialGroupName());
                            groupChatNameText.setTextColor(isEmpty ? ResUtils.sAppTxtColor_7 : ResUtils.sAppTxtColor_6);
                            groupChatNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                          ResUtils.getDimen(isEmpty ? R.dimen.fsize_4_content
                                                                                    : R.dimen.fsize_3_content_title));
                            refreshView();
                            loadOfficialNotice();

                            hasManagePermission = HomePageChatManager.getInstance().isGameManager(gameId, AccountManager.getInstance().getUserId2()) ||
                                    AccountManager.getInstance().hasAccessLevel(4);
                            // Manager-only controls: the notice row opens the edit page and shows
                            // its arrow, and the admin and muted-user rows are shown. This block
                            // only turns rows on; the membership check below can turn the admin
                            // row off again.
                            if (hasManagePermission) {
                                groupChatNameContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // only builds an arguments bundle, no page is opened
                                        Bundle groupChatNameSettingArgs = new Bundle();

                                    }
                                });

                                groupChatNoticeContainer.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // 进入群公告设置页
                                        Bundle groupChatNoticeSettingArgs = new Bundle();
                                        groupChatNoticeSettingArgs.putInt("game_id", gameId);
                                        startFragment(new HomePageChatNoticeEditFragment(), groupChatNoticeSettingArgs, true, 1, true);
                                    }
                                });
                                groupChatNoticeArrow.setVisibility(View.VISIBLE);

                                adminContainer.setVisibility(View.VISIBLE);
                                marginEmptyView3.setVisibility(View.VISIBLE);
                                adminListWidget.setAdminList(gameId);
                                forbiddenContainer.setVisibility(View.VISIBLE);
                            }
                            // Members see the exit, pin and disturb rows, with switches restored
                            // from preferences; do-not-disturb defaults to true and pin to false
                            // when nothing is stored. For a manager who is not a member, the else
                            // branch hides the admin row shown above, while the muted-user row
                            // stays visible. The else branch does not touch the exit row, so it
                            // keeps its layout visibility.
                            if (HomePageChatManager.getInstance().isInGameChat(gameId)) {
                                exitGroupChatContainer.setVisibility(View.VISIBLE);
                                marginEmptyView2.setVisibility(View.VISIBLE);
                                topSettingContainer.setVisibility(View.VISIBLE);
                                topSwitch.setVisibility(View.VISIBLE);
                                groupChatDisturbContainer.setVisibility(View.VISIBLE);
                                disturbSwitch.setVisibility(View.VISIBLE);

                                disturbSwitch.setChecked(
                                        SharePreferenceManager.getInstance().getUserRoleSP().getBoolean("home_page_sp_distube_switch_" + gameId, true));
                                topSwitch.setChecked(
                                        SharePreferenceManager.getInstance().getUserRoleSP().getBoolean("home_page_sp_caht_top_switch_" + gameId, false));

                                adminContainer.setVisibility(View.VISIBLE);
                                marginEmptyView3.setVisibility(View.VISIBLE);
                                adminListWidget.setAdminList(gameId);
                            } else {
                                marginEmptyView2.setVisibility(View.GONE);
                                topSettingContainer.setVisibility(View.GONE);
                                topSwitch.setVisibility(View.GONE);
                                groupChatDisturbContainer.setVisibility(View.GONE);
                                disturbSwitch.setVisibility(View.GONE);
                                adminContainer.setVisibility(View.GONE);
                                marginEmptyView3.setVisibility(View.GONE);
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Fetches the notice from the server again when a ChatNoticeUpdateEvent reaches the main
     * thread.
     */
    public void onEventMainThread(ChatNoticeUpdateEvent event) {
        Logger.i("BaseFragment", "onEvent HomePageChatNoticeUpdateEvent");

        loadOfficialNotice();
    }

    /**
     * The thread this listener runs on is not fixed here, so view updates are posted to the UI
     * thread. A null response leaves the old text in place, and an error changes nothing.
     */
    private void loadOfficialNotice() {
        HomePageProtocolUtil.getOfficialGroupNotice(gameId, new IResultListener<GetOfficialGroupNoticeRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(GetOfficialGroupNoticeRequestBase.ResponseInfo responseInfo) {
                handleNoticeResponse(responseInfo);
            }

            private void handleNoticeResponse(GetOfficialGroupNoticeRequestBase.ResponseInfo responseInfo) {
                if (responseInfo != null) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            // An empty notice shows the placeholder text with the same styling as
                            // an empty name: colour 7 at the content size. Otherwise the text uses
                            // colour 6 at the content-title size.
                            String content = responseInfo.response.getNotice();
                            boolean isEmpty = TextUtils.isEmpty(content);
                            groupChatNoticeText.setText(isEmpty ? "群主太懒了，还未设置群聊公告" : content);
                            groupChatNoticeText.setTextColor(isEmpty ? ResUtils.sAppTxtColor_7 : ResUtils.sAppTxtColor_6);
                            groupChatNoticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                                            ResUtils.getDimen(isEmpty ? R.dimen.fsize_4_content
                                                                                      : R.dimen.fsize_3_content_title));
                        }
                    });
                }
            }

            @Override
            public void onError(int errorJceCode, String errorMsg) {

            }
        });
    }


    private void refreshView() {
    }

}
