/*
 * Drives the settings screen for one group chat: it shows the member grid, name, notice and four
 * switches, and lets the user invite or remove members or leave the group. syncRenderFirstScreen
 * reads the group id, gets the DAOs, registers the database observers and starts loadGroupInfo;
 * the switches and click listeners wired in initInflateViewInner depend on those fields. Group
 * data always goes through the same path: it is read from groupInfoDao on a ThreadPool thread and
 * applied on the UI thread. Database observers and GroupChatSettingsUpdateEvent both call
 * loadGroupInfo again. Leaving the group sends a socket request, then closes the screen and
 * deletes the local records in the background.
 */
package com.tencent.solromex.social.module.chat;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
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
import com.tencent.solromex.social.core.event.chat.GroupChatSettingsUpdateEvent;
import com.tencent.solromex.social.core.event.chat.LeaveGroupChatEvent;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.network.socket.model.RequestTask;
import com.tencent.solromex.social.core.protocol.request.group.LeaveGroupRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.group.GroupInfoManager;
import com.tencent.solromex.social.module.group.GroupInviteFragment;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.widget.util.ScreenManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;
import com.zennoren.lib.widget.ExtGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Fields are filled in two stages: views and listeners in initInflateViewInner, then DAOs and
 * groupId in syncRenderFirstScreen, so listeners that read them only work after the second stage
 * has run.
 */
public class GroupChatSettingFragment extends BaseTitleBarFragment {

    FriendInfoModel.FriendInfoDao friendInfoDao;
    GroupInfoModel.GroupInfoDao groupInfoDao;
    /**
     * Unlike the other DAOs, this one is taken when the fragment is created, so the chat-list
     * queries in the top switch listener and in syncRenderFirstScreen do not depend on the later
     * setup.
     */
    ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
    GroupChatListModel.GroupChatListDao groupChatListDao;
    private SwitchButton topSwitch;
    private SwitchButton disturbSwitch;
    private SwitchButton saveGroupSwitch;
    private SwitchButton inviteDisturbSwitch;
    private long groupId;
    private ExtGridView userGridView;
    private GroupMemberAdapter memberAdapter;
    private RelativeLayout nameContainer;
    private TextView nameText;
    private ImageView nameArrow;
    private RelativeLayout noticeContainer;
    private TextView noticeText;
    private ImageView noticeArrow;
    private RelativeLayout moreMemberContainer;
    private RelativeLayout exitContainer;
    /**
     * Holds the full member list from the last load, not only the members shown in the grid; the
     * full-group check and the uid lists passed to GroupInviteFragment use it.
     */
    ArrayList<Long> memberUidList = new ArrayList<Long>();
    /**
     * Set on each load by comparing groupOwnerUid with the current user; it decides whether the
     * grid ends with one action cell or two, and how clicks on those cells are handled.
     */
    private boolean isOwner = false;

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        useNewStyleBg();
        View rootView = inflater.inflate(R.layout.fragment_groupchatsetting, null);
        nameContainer = rootView.findViewById(R.id.group_chat_name_container);
        nameText = rootView.findViewById(R.id.group_chat_name_text);
        nameArrow = rootView.findViewById(R.id.group_chat_name_arrow);
        noticeContainer = rootView.findViewById(R.id.group_chat_notice_container);
        noticeText = rootView.findViewById(R.id.group_chat_notice_text);
        noticeArrow = rootView.findViewById(R.id.group_chat_notice_arrow);
        exitContainer = rootView.findViewById(R.id.exit_groupchat_container);
        // Leaving only starts after the action sheet confirms; a cancel is only reported and does
        // nothing else.
        exitContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaReporter.trackCustomEvent("exitgroup");
                ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionSheetItems = new ArrayList<>();
                actionSheetItems.add(new AbstractActionSheetDialog.ActionSheetItem("确定", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.RED));
                new ActionSheetDialog.Builder()
                        .create(getContext(), actionSheetItems, "退出不会通知群成员且不再接收群消息", "", new AbstractActionSheetDialog.OnClickListener() {
                            @Override
                            public void onItemClick(int position, AbstractActionSheetDialog.ActionSheetItem actionSheetItem) {
                                MtaReporter.trackCustomEvent("exitgroup_confirm");
                                exitGroup();
                            }

                            @Override
                            public void onCancelClick() {
                                MtaReporter.trackCustomEvent("exitgroup_cancle");
                            }
                        }).show();
            }
        });
        moreMemberContainer = rootView.findViewById(R.id.go_more_group_member_container);
        moreMemberContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaReporter.trackCustomEvent("seemoremmember_groupsetting");
                GroupChatMemberFragment groupChatMemberFragment = new GroupChatMemberFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("group_id", groupId);
                startFragment(groupChatMemberFragment, bundle, true, 1, true);
            }
        });
        topSwitch = rootView.findViewById(R.id.top_switch);
        disturbSwitch = rootView.findViewById(R.id.disturb_switch);
        saveGroupSwitch = rootView.findViewById(R.id.save_group_chat_switch);
        inviteDisturbSwitch = rootView.findViewById(R.id.invite_disturb_switch);
        userGridView = rootView.findViewById(R.id.user_list);
        // A transparent selector stops the grid from drawing the default highlight behind a tapped
        // cell.
        userGridView.setSelector(new ColorDrawable(0));
        memberAdapter = new GroupMemberAdapter();
        userGridView.setAdapter(memberAdapter);

        userGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                // getItem returns null for a position past the end of the list, so such taps do
                // nothing. The uid cast below is only used for ordinary member cells.
                if (item != null && item instanceof Long) {
                    long uid = (Long) item;
                    // The action cells always come last. For an owner the list ends with 0
                    // (invite) and then -1 (remove); for other members it ends with 0 only. With 5
                    // members, an owner's grid has 7 cells: position 5 is count-2 and opens the
                    // invite screen, and position 6 is count-1 and opens the remove screen.
                    if ((isOwner && position == parent.getAdapter().getCount() - 2) || (!isOwner && position == parent.getAdapter().getCount() - 1)) {
                        MtaReporter.trackCustomEvent("addmember_groupsetting");
                        // Checks the full member list, not the shown cells. With a limit of 50 and
                        // 50 members, this shows the toast instead of opening the invite screen.
                        boolean isGroupFull = memberUidList.size() >= ConfigUtil.getMaxUserNumInGroup();
                        if (isGroupFull) {
                            CustomToastView.showToastView("已达到群人数上限");
                        } else {
                            GroupInviteFragment groupInviteFragment = new GroupInviteFragment();
                            Bundle bundle = new Bundle();
                            bundle.putInt("action", 2);
                            bundle.putLong("group_id", groupId);
                            // The current user is left out of the uid list passed along, so the
                            // invite or remove screen only gets the other members, as strings.
                            ArrayList<String> list = new ArrayList<>();
                            for (int i = 0; i < memberUidList.size(); i++) {
                                if (memberUidList.get(i) != AccountManager.getInstance().getUserId2()) {
                                    list.add(String.valueOf(memberUidList.get(i)));
                                }
                            }
                            bundle.putStringArrayList("cur_uid_list", list);
                            startFragment(groupInviteFragment, bundle, true, 3, true);
                        }
                    } else if (isOwner && position == parent.getAdapter().getCount() - 1) {
                        MtaReporter.trackCustomEvent("deletemember_groupsetting");
                        GroupInviteFragment groupInviteFragment = new GroupInviteFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("action", 3);
                        bundle.putLong("group_id", groupId);
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < memberUidList.size(); i++) {
                            if (memberUidList.get(i) != AccountManager.getInstance().getUserId2()) {
                                list.add(String.valueOf(memberUidList.get(i)));
                            }
                        }
                        bundle.putStringArrayList("cur_uid_list", list);
                        startFragment(groupInviteFragment, bundle, true, 3, true);
                    } else {
                        // Any other cell is a real member and opens that member's personal page in
                        // group context.
                        PersonalFragment.launchByGroup(uid, groupId, (BaseFragmentActivity) getActivity());
                    }
                }
            }
        });

        // Each change looks up this group's chat-list row and passes it to MessageUtil.setChatTop.
        // Query failures are logged and the switch is left in the state the user chose.
        topSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MtaReporter.trackCustomEvent(isChecked ? "stickontop_groupsetting" : "stickontop_disable_groupsetting");
                try {
                    ChatListModel chatListModel = chatListDao.queryBuilder().where().eq("group_id", groupId).queryForFirst();
                    MessageUtil.setChatTop(getContext(), chatListModel, isChecked);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
            }
        });

        disturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MtaReporter.trackCustomEvent(isChecked ? "mute_groupsetting" : "mute_disable_groupsetting");
                GroupInfoModel groupInfoModel = groupInfoDao.query(groupId);
                // A request is sent only when the switch differs from the stored disturb flag.
                // When refreshSwitchStates sets the switch to the stored value, the two already
                // match, so no request is sent. Nothing is sent while the group row is missing.
                if (groupInfoModel != null && groupInfoModel.disturb > 0 != isChecked) {
                    GroupInfoManager.setGroupDisturb(groupId, isChecked, null);
                }
            }
        });

        // This listener only reports the change. The saved state is sent to the server in onStop,
        // from whatever the switch shows when the screen stops.
        saveGroupSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    MtaReporter.trackCustomEvent("savegroup_groupsetting");
                } else {
                    MtaReporter.trackCustomEvent("savegroup_disable_groupsetting");
                }
            }
        });

        inviteDisturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                GroupInfoModel groupInfoModel = groupInfoDao.query(groupId);
                // Same guard as the disturb switch, but compared with gangupDisturb and sent
                // through setGroupGangUpDisturb.
                if (groupInfoModel != null && groupInfoModel.gangupDisturb > 0 != isChecked) {
                    GroupInfoManager.setGroupGangUpDisturb(groupId, isChecked, null);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onStop() {
        if (saveGroupSwitch != null) {
            // The flag is the inverse of the switch: checked sends 0 and unchecked sends 1.
            // onExitSuccess unchecks the switch before finishing, so leaving the group also sends
            // 1 here.
            FriendProtocolUtil.updateMyGroupChatList(groupId, !saveGroupSwitch.isChecked() ? 1 : 0, null);
        }
        super.onStop();
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("聊天设置");
    }

    /**
     * The DAOs must be set before loadGroupInfo and the background query run, because both read
     * them. The observers registered here are removed in doWhenDestroy. A missing group_id
     * argument reads as 0, so the later server request and the exit request are both skipped.
     */
    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2());
        groupInfoDao = DatabaseHelper.getGroupInfoDao();
        groupChatListDao = DatabaseHelper.getGroupChatListDao();
        friendInfoDao.registerObserver(friendObserver);
        groupInfoDao.registerObserver(groupObserver);
        groupId = getArguments().getLong("group_id");
        loadGroupInfo(groupId);
        // The chat-list query runs on a pool thread. The switches are only set on the UI thread,
        // from its result and from the group chat list and group info DAOs.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final ChatListModel chatListModel = chatListDao.queryBuilder().where().eq("group_id", groupId).queryForFirst();
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (chatListModel != null) {
                                topSwitch.setCheckedImmediately(chatListModel.isTop);
                            }
                            // The save switch shows whether this group has a row in the group chat
                            // list table; the row's contents are not read.
                            GroupChatListModel groupChatListModel = groupChatListDao.query(groupId);
                            if (groupChatListModel != null) {
                                saveGroupSwitch.setCheckedImmediately(true);
                            } else {
                                saveGroupSwitch.setCheckedImmediately(false);
                            }
                            refreshSwitchStates();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Copies the stored disturb flags onto their switches, treating any positive value as on. If
     * the group row does not exist yet, both switches keep their current state.
     */
    private void refreshSwitchStates() {
        GroupInfoModel groupInfoModel = groupInfoDao.query(groupId);
        if (groupInfoModel != null) {
            disturbSwitch.setCheckedImmediately(groupInfoModel.disturb > 0);
            inviteDisturbSwitch.setCheckedImmediately(groupInfoModel.gangupDisturb > 0);
        }
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    /**
     * Asks the server for fresh group info, skipped for a non-positive id. groupObserver reloads
     * the screen whenever groupInfoDao reports a change to this group's row.
     */
    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
        if (groupId > 0) {
            GroupInfoManager.requestGroupInfo(groupId, null);
        }
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void doWhenVisibleChanged(boolean bVisible) {
        super.doWhenVisibleChanged(bVisible);

    }

    /**
     * Undoes the observer registration from syncRenderFirstScreen. The null checks cover a
     * teardown before the DAOs were set.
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

    @Override
    public void onLogout() {

    }

    @Override
    public void onAccountLogin(long loginType) {

    }

    @Override
    public void onRoleChanged(long roleId) {

    }

    /**
     * The group row is read on a ThreadPool thread, and every view update happens in the posted UI
     * runnable. Each call rebuilds the whole grid list and resets memberUidList and isOwner, so
     * calling it more than once is harmless. A missing row or member list leaves the screen
     * unchanged.
     */
    private void loadGroupInfo(final long groupId) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final GroupInfoModel groupInfoModel = groupInfoDao.queryBuilder().where().eq("group_id", groupId).queryForFirst();
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (groupInfoModel != null && groupInfoModel.groupMemberList != null) {
                                // The grid shows at most 20 cells, members plus invite and
                                // remove cells, so the more-members entry appears only when some
                                // members cannot be shown there.
                                if (groupInfoModel.groupMemberList.size() <= (groupInfoModel.groupOwnerUid == AccountManager.getInstance().getUserId2() ? 18 : 19)) {
                                    moreMemberContainer.setVisibility(View.GONE);
                                } else {
                                    moreMemberContainer.setVisibility(View.VISIBLE);
                                }
                                // 群名
                                final boolean isDefaultName = TextUtils.isEmpty(groupInfoModel.groupName);
                                // An empty name or notice shows placeholder text in the muted
                                // colour and smaller size; a real value uses the main colour and
                                // the title size.
                                nameText.setText(isDefaultName ? "未命名" : groupInfoModel.groupName);
                                nameText.setTextColor(isDefaultName ? ResUtils.sAppTxtColor_7 : ResUtils.sAppTxtColor_6);
                                nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimen(isDefaultName ? R.dimen.fsize_4_content : R.dimen.fsize_3_content_title));
                                // 群公告
                                final boolean isDefaultNotice = TextUtils.isEmpty(groupInfoModel.groupNotice);
                                noticeText.setText(isDefaultNotice ? "群主太懒了，还未设置群聊公告" : groupInfoModel.groupNotice);
                                noticeText.setTextColor(isDefaultNotice ? ResUtils.sAppTxtColor_7 : ResUtils.sAppTxtColor_6);
                                noticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResUtils.getDimen(isDefaultNotice ? R.dimen.fsize_4_content : R.dimen.fsize_3_content_title));
                                // memberList is what the grid shows; memberUidList keeps every
                                // member. A non-owner with 25 members sees 19 members plus the
                                // invite cell, 20 cells in all, and the more-members entry is
                                // visible because 25 is more than 19.
                                ArrayList<Long> memberList = new ArrayList<Long>();
                                memberUidList.clear();
                                memberUidList.addAll(groupInfoModel.groupMemberList);
                                if (groupInfoModel.groupOwnerUid == AccountManager.getInstance().getUserId2()) {
                                    isOwner = true;
                                    for (int i = 0; i < 18; i++) {
                                        if (i < groupInfoModel.groupMemberList.size()) {
                                            memberList.add(groupInfoModel.groupMemberList.get(i));
                                        } else {
                                            break;
                                        }
                                    }
                                    // 0 and -1 are markers, not uids. GroupMemberAdapter.getView
                                    // draws them as the invite and remove icons, and the grid
                                    // click handler finds them by their place at the end of the
                                    // list.
                                    memberList.add(0L);
                                    memberList.add(-1L);
                                } else {
                                    isOwner = false;
                                    for (int i = 0; i < 19; i++) {
                                        if (i < groupInfoModel.groupMemberList.size()) {
                                            memberList.add(groupInfoModel.groupMemberList.get(i));
                                        } else {
                                            break;
                                        }
                                    }
                                    memberList.add(0L);
                                }
                                memberAdapter.setData(memberList);
                                // Only the owner gets edit listeners and arrows for name and
                                // notice; for other members these rows are not clickable.
                                if (isOwner) {
                                    nameContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MtaReporter.trackCustomEvent("editname_groupsetting");
                                            GroupChatNameEditFragment groupChatNameEditFragment = new GroupChatNameEditFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putLong("group_id", groupId);
                                            startFragment(groupChatNameEditFragment, bundle, true, 1, true);
                                        }
                                    });
                                    noticeContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MtaReporter.trackCustomEvent("editnotification_groupsetting");
                                            GroupChatNoticeEditFragment groupChatNoticeEditFragment = new GroupChatNoticeEditFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putLong("group_id", groupId);
                                            startFragment(groupChatNoticeEditFragment, bundle, true, 1, true);
                                        }
                                    });
                                    nameArrow.setVisibility(View.VISIBLE);
                                    noticeArrow.setVisibility(View.VISIBLE);
                                }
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
     * EventBus calls this on the main thread; it only reloads the group from the database, without
     * a server request.
     */
    public void onEventMainThread(GroupChatSettingsUpdateEvent event) {
        Logger.i("BaseFragment", "onEvent GroupChatSettingsUpdateEvent");
        loadGroupInfo(groupId);
    }

    /**
     * Shows the full-screen loading view and sends a leave request over the socket. Success and
     * error code 1000004 both go to onExitSuccess; any other error hides the loading view and
     * shows a toast with the code.
     */
    private void exitGroup() {
        // A non-positive id means no valid group argument was given, so nothing is sent and no
        // loading view is shown.
        if (groupId <= 0) {
            Logger.i("dana_exit", "### groupId == " + groupId);
            return;
        }
        showFullScreenLoading();
        LeaveGroupRequest.RequestInfo requestInfo = new LeaveGroupRequest.RequestInfo(groupId);
        RequestTask requestTask = new RequestTask<>(LeaveGroupRequest.ResponseInfo.class.getName(), requestInfo, new SocketRequest.RequestListener() {
            @Override
            public void onSuccess(BaseResponseInfo responseInfo) {
                onLeaveResponse((LeaveGroupRequest.ResponseInfo) responseInfo);
            }

            @Override
            public void onError(int code, String errorMsg) {
                // 错误码1000004同样按退出成功处理
                if (code == 1000004) {
                    onExitSuccess();
                } else {
                    hideFullScreenLoading();
                    CustomToastView.showToastView("退出群聊失败:" + code);
                }
            }

            public void onLeaveResponse(LeaveGroupRequest.ResponseInfo responseInfo) {
                onExitSuccess();
            }
        });
        SocketRequest.getInstance().send(requestTask);
    }

    /**
     * Updates the UI first and then the database. The switch is unchecked so that onStop, which
     * runs when the screen finishes, sends the not-saved flag.
     */
    private void onExitSuccess() {
        hideFullScreenLoading();
        // isAdded keeps the switch from being changed after the fragment has been detached while
        // the request was in progress.
        if (saveGroupSwitch != null && isAdded()) {
            saveGroupSwitch.setChecked(false);
        }
        finishSelf();
        // The local cleanup runs on a pool thread after the screen is closed. It deletes the group
        // info row, marks the group as not saved, deletes the group chat list row and this group's
        // chat list entry, then posts LeaveGroupChatEvent so other listeners can react. An
        // exception stops any steps not yet done.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    GroupInfoModel groupInfoModel = groupInfoDao.queryBuilder().where().eq("group_id", groupId).queryForFirst();
                    groupInfoDao.delete(groupInfoModel);
                    FriendProtocolUtil.updateMyGroupChatList(groupId, 1, null);
                    GroupChatListModel.GroupChatListDao groupChatListDao = DatabaseHelper.getGroupChatListDao();
                    if (groupChatListDao != null) {
                        groupChatListDao.delete(new GroupChatListModel(groupId));
                    }
                    ChatListModel chatListModel = DatabaseHelper.getChatListDao().query(1, groupId);
                    if (chatListModel != null) {
                        MessageUtil.deleteChatList(getContext(), chatListModel);
                    }
                    EventBus.getDefault().post(new LeaveGroupChatEvent(groupId));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Any change or delete of a friend row re-reads this group's disturb flags; the changed rows
     * themselves are not looked at.
     */
    private IDBObserver friendObserver = new IDBObserver<FriendInfoModel>() {

        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> arrayList) {
            refreshSwitchStates();
        }

        @Override
        public void onDelete() {
            refreshSwitchStates();
        }
    };

    /**
     * Reloads only when the changed batch contains this group's row. The break makes a batch with
     * duplicates of that row trigger a single reload. Deletions are ignored.
     */
    private IDBObserver groupObserver = new IDBObserver<GroupInfoModel>() {

        @Override
        public void onCreateOrUpdate(ArrayList<GroupInfoModel> arrayList) {
            for (int i = 0; i < arrayList.size(); i++) {
                GroupInfoModel groupInfoModel = arrayList.get(i);
                if (groupInfoModel != null) {
                    if (groupInfoModel.groupId == groupId) {
                        loadGroupInfo(groupId);
                        break;
                    }
                }
            }

        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Static, so it keeps no reference to the fragment. It holds only the uid list built by
     * loadGroupInfo, including the 0 and -1 marker entries.
     */
    private static class GroupMemberAdapter extends BaseAdapter {

        public ArrayList<Long> uids;

        /**
         * Copies the list so later changes to the caller's list do not reach the grid.
         * notifyDataSetChanged is posted to the UI thread, so the grid redraws on the next UI turn
         * and not during this call.
         */
        public void setData(List<Long> uids) {
            this.uids = new ArrayList<>(uids);
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return uids != null ? uids.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getItemUid(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Returns null for an out-of-range position or before setData; getView then treats the
         * cell as uid 0.
         */
        public Long getItemUid(int position) {
            if (uids != null && position < uids.size()) {
                return uids.get(position);
            }
            return null;
        }

        /**
         * Cells are recycled, so each branch resets both the default image and the text. Otherwise
         * a cell reused for an action marker could keep a previous member's nickname or avatar.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groupchatsettings, null);
                // Each new cell is given a width of 45 dp, converted to pixels with the screen
                // density; its height wraps the content.
                convertView.setLayoutParams(new AbsListView.LayoutParams((int) (45 * ScreenManager.getDensity()), ViewGroup.LayoutParams.WRAP_CONTENT));
                MemberViewHolder memberViewHolder = new MemberViewHolder();
                memberViewHolder.avatarView = convertView.findViewById(R.id.avatar);
                memberViewHolder.nickView = convertView.findViewById(R.id.nick);
                convertView.setTag(memberViewHolder);
            }
            MemberViewHolder memberViewHolder = (MemberViewHolder) convertView.getTag();
            long uid = getItemUid(position) != null ? getItemUid(position) : 0;
            // A positive uid loads that member's avatar and nickname. 0 draws the invite icon and
            // -1 draws the remove icon, and both clear the nickname.
            if (uid > 0) {
                memberViewHolder.avatarView.setDefaultImage(UserInfoViewWrapper.NONE_AVATAR_ID);
                memberViewHolder.avatarView.setUserId(uid);
                memberViewHolder.nickView.setUserId(uid);
            } else if (uid == 0) {
                memberViewHolder.avatarView.setDefaultImage(R.drawable.kaihei_button_yaoqinghaoyou);
                memberViewHolder.avatarView.setUserId(0);
                memberViewHolder.nickView.setText("");
            } else {
                memberViewHolder.avatarView.setDefaultImage(R.drawable.qunliaoshezhi_icon_shanchuqunhaoyou);
                memberViewHolder.avatarView.setUserId(-1);
                memberViewHolder.nickView.setText("");
            }
            return convertView;
        }

        class MemberViewHolder {
            AvatarRoundImageView avatarView;
            AvatarTextView nickView;
        }
    }

}
