/*
 * Shows and edits the settings of one group chat whose id arrives in the arguments under
 * "group_id": name, notice, a member grid, pin-to-top, two disturb switches, a save-group switch
 * and a leave button. After the activity is created, the fragment registers database observers and
 * loads the group row and the chat list row on a background pool. It then applies them on the UI
 * thread. refreshGroupInfo reruns whenever a matching group row changes or a
 * GroupChatSettingsUpdateEvent arrives. The grid is fed by MemberAdapter with member uids plus
 * sentinel cells 0 and -1, and the item click handler uses isOwner to map positions back to those
 * cells. The save-group choice is only sent in onStop, and leaving clears local tables after the
 * server confirms.
 */
package com.tencent.cymini.social.module.chat;

import android.content.DialogInterface;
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

import com.kyleduo.switchbutton.SwitchButton;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.IDBObserver;
import com.tencent.cymini.social.core.database.chat.ChatListModel;
import com.tencent.cymini.social.core.database.friend.FriendInfoModel;
import com.tencent.cymini.social.core.database.group.GroupChatListModel;
import com.tencent.cymini.social.core.database.group.GroupInfoModel;
import com.tencent.cymini.social.core.event.chat.GroupChatSettingsUpdateEvent;
import com.tencent.cymini.social.core.event.chat.LeaveGroupChatEvent;
import com.tencent.cymini.social.core.network.socket.SocketRequest;
import com.tencent.cymini.social.core.network.socket.model.RequestTask;
import com.tencent.cymini.social.core.protocol.request.group.LeaveGroupRequest;
import com.tencent.cymini.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.tools.ScreenManager;
import com.tencent.cymini.social.core.tools.tracelogger.TraceLogger;
import com.tencent.cymini.social.core.widget.AppBackgroundRelativeLayout;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;
import com.tencent.cymini.social.core.widget.AvatarTextView;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.CommonDialog;
import com.tencent.cymini.social.module.base.TitleBarFragment;
import com.tencent.cymini.social.module.chat.settings.ChatListActions;
import com.tencent.cymini.social.module.group.GroupInfoManager;
import com.tencent.cymini.social.module.group.GroupInviteFragment;
import com.tencent.cymini.social.module.personal.PersonalFragment;
import com.zennoren.lib.log.Logger;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.widget.ExtGridView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class GroupChatSettingFragment extends TitleBarFragment {
    private RelativeLayout groupNameContainer;
    private TextView groupNameText;
    private ImageView groupNameArrow;
    private RelativeLayout noticeContainer;
    private TextView noticeText;
    private ImageView noticeArrow;
    private RelativeLayout exitContainer;
    private RelativeLayout moreMembersContainer;

    private SwitchButton topSwitch;
    private SwitchButton disturbSwitch;
    private SwitchButton inviteDisturbSwitch;
    private SwitchButton saveGroupSwitch;

    /**
     * Filled at construction, unlike the other three daos, which are only set in
     * initOnActivityCreated; code touching groupInfoDao, friendInfoDao or groupChatListDao before
     * then would find them null.
     */
    ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
    FriendInfoModel.FriendInfoDao friendInfoDao;
    GroupInfoModel.GroupInfoDao groupInfoDao;
    GroupChatListModel.GroupChatListDao groupChatListDao;

    /**
     * Read from the arguments in initOnActivityCreated and 0 until then; leaveGroup and
     * onEnterAnimationEnd both skip their work for values of 0 or less.
     */
    private long groupId;

    private ExtGridView userListGrid;
    private MemberAdapter memberAdapter;
    /**
     * The full member list of the last loaded group row, not capped like the grid data. The invite
     * and remove screens build their cur_uid_list from it, leaving out the current user.
     */
    ArrayList<Long> memberUidList = new ArrayList<>();

    /**
     * Set by refreshGroupInfo when the current user's uid equals the group owner uid. The grid
     * click handler uses it to decide whether the last cell means remove or invite.
     */
    private boolean isOwner = false;


    /**
     * Reacts to any friend info change by re-reading this group's disturb flags; the received rows
     * themselves are not inspected.
     */
    private IDBObserver friendInfoObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> data) {
            updateSwitchStates();
        }

        @Override
        public void onDelete() {
            updateSwitchStates();
        }
    };

    /**
     * Refreshes the screen only if one of the created or updated rows belongs to this group; one
     * match is enough, so the loop stops there. Deletions are ignored.
     */
    private IDBObserver groupInfoObserver = new IDBObserver<GroupInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GroupInfoModel> data) {
            for (int i = 0; i < data.size(); i++) {
                GroupInfoModel model = data.get(i);
                if (model != null && model.groupId == groupId) {
                    refreshGroupInfo(groupId);
                    break;
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Switches the root background to the newer style before the content is inflated; other
        // root types are left alone.
        if (superRootView != null && superRootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) superRootView).useNewStyleBg();
        }
        View rootView = inflater.inflate(R.layout.fragment_groupchatsetting, null);
        groupNameContainer = (RelativeLayout) rootView.findViewById(R.id.group_chat_name_container);
        groupNameText = (TextView) rootView.findViewById(R.id.group_chat_name_text);
        groupNameArrow = (ImageView) rootView.findViewById(R.id.group_chat_name_arrow);
        noticeContainer = (RelativeLayout) rootView.findViewById(R.id.group_chat_notice_container);
        noticeText = (TextView) rootView.findViewById(R.id.group_chat_notice_text);
        noticeArrow = (ImageView) rootView.findViewById(R.id.group_chat_notice_arrow);
        exitContainer = (RelativeLayout) rootView.findViewById(R.id.exit_groupchat_container);
        // Asks for confirmation first. Only the positive button calls leaveGroup, and each choice
        // is reported to MtaReporter under its own event name.
        exitContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaReporter.trackCustomEvent("exitgroup");
                CommonDialog.Builder builder = new CommonDialog.Builder(getContext());
                builder.setMessage("退出后不会通知群聊中其他成员，且不会再接收此群聊消息")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MtaReporter.trackCustomEvent("exitgroup_confirm");
                                leaveGroup();
                            }
                        })
                        .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                MtaReporter.trackCustomEvent("exitgroup_cancle");
                            }
                        })
                        .create()
                        .show();
            }
        });

        moreMembersContainer = (RelativeLayout) rootView.findViewById(R.id.go_more_group_member_container);
        // Opens the full member list for the same group, which matters when the grid cannot show
        // everyone (see the cap in refreshGroupInfo).
        moreMembersContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MtaReporter.trackCustomEvent("seemoremmember_groupsetting");
                GroupChatMemberFragment fragment = new GroupChatMemberFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("group_id", groupId);
                startFragment(getActivity().getSupportFragmentManager(), fragment, bundle, true, 1, true);
            }
        });

        topSwitch = (SwitchButton) rootView.findViewById(R.id.top_switch);
        disturbSwitch = (SwitchButton) rootView.findViewById(R.id.disturb_switch);
        saveGroupSwitch = (SwitchButton) rootView.findViewById(R.id.save_group_chat_switch);
        inviteDisturbSwitch = (SwitchButton) rootView.findViewById(R.id.invite_disturb_switch);
        userListGrid = (ExtGridView) rootView.findViewById(R.id.user_list);
        // A transparent selector hides the default pressed highlight behind grid cells.
        userListGrid.setSelector(new ColorDrawable(0));
        memberAdapter = new MemberAdapter();
        userListGrid.setAdapter(memberAdapter);

        // Positions are mapped back to cells by counting from the end, because refreshGroupInfo
        // always appends the action cells after the members. For an owner with 5 members the
        // adapter holds 7 items: position 6 is the remove cell, 5 the invite cell, and 0 to 4 open
        // the member's profile. A non-owner with 5 members has 6 items, and only position 5
        // invites.
        userListGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object item = parent.getAdapter().getItem(position);
                // getItem returns null past the end of the data, so such clicks do nothing.
                if (null == item || !(item instanceof Long)) {
                    return;
                }
                long memberUid = (Long) item;
                if (isOwner) {
                    if (position == parent.getAdapter().getCount() - 1) {
                        MtaReporter.trackCustomEvent("deletemember_groupsetting");
                        GroupInviteFragment fragment = new GroupInviteFragment();
                        Bundle bundle = new Bundle();
                        // Action code 3 goes with the remove-member cell and code 2 with the
                        // invite cell. Both pass the members other than the current user as
                        // strings.
                        bundle.putInt("action", 3);
                        bundle.putLong("group_id", groupId);
                        ArrayList<String> list = new ArrayList<String>();
                        for (int i = 0; i < memberUidList.size(); i++) {
                            if (memberUidList.get(i) != AccountManager.getInstance().getUid()) {
                                list.add(String.valueOf(memberUidList.get(i)));
                            }
                        }
                        bundle.putStringArrayList("cur_uid_list", list);
                        startFragment(getActivity().getSupportFragmentManager(), fragment, bundle, true, 3, true);
                    } else if (position == parent.getAdapter().getCount() - 2) {
                        MtaReporter.trackCustomEvent("addmember_groupsetting");
                        GroupInviteFragment fragment = new GroupInviteFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("action", 2);
                        bundle.putLong("group_id", groupId);
                        ArrayList<String> list = new ArrayList<String>();
                        for (int i = 0; i < memberUidList.size(); i++) {
                            if (memberUidList.get(i) != AccountManager.getInstance().getUid()) {
                                list.add(String.valueOf(memberUidList.get(i)));
                            }
                        }
                        bundle.putStringArrayList("cur_uid_list", list);
                        startFragment(getActivity().getSupportFragmentManager(), fragment, bundle, true, 3, true);
                    } else {
                        PersonalFragment.launch(memberUid, groupId, (BaseFragmentActivity) getActivity());
                    }
                } else {
                    // Without ownership only the invite cell is appended, so it sits in the last
                    // position.
                    if (position == parent.getAdapter().getCount() - 1) {
                        MtaReporter.trackCustomEvent("addmember_groupsetting");
                        GroupInviteFragment fragment = new GroupInviteFragment();
                        Bundle bundle = new Bundle();
                        bundle.putInt("action", 2);
                        bundle.putLong("group_id", groupId);
                        ArrayList<String> list = new ArrayList<String>();
                        for (int i = 0; i < memberUidList.size(); i++) {
                            if (memberUidList.get(i) != AccountManager.getInstance().getUid()) {
                                list.add(String.valueOf(memberUidList.get(i)));
                            }
                        }
                        bundle.putStringArrayList("cur_uid_list", list);
                        startFragment(getActivity().getSupportFragmentManager(), fragment, bundle, true, 3, true);
                    } else {
                        PersonalFragment.launch(memberUid, groupId, (BaseFragmentActivity) getActivity());
                    }
                }
            }
        });

        topSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MtaReporter.trackCustomEvent(isChecked ? "stickontop_groupsetting" : "stickontop_disable_groupsetting");
                try {
                    // Each toggle looks up this group's chat list row and hands it, with the new
                    // state, to ChatListActions.setTop; a failed query is only logged.
                    ChatListModel chatListModel = chatListDao.queryBuilder().where().eq("group_id", groupId).queryForFirst();
                    ChatListActions.setTop(getContext(), chatListModel, isChecked);
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
            }
        });

        disturbSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                MtaReporter.trackCustomEvent(isChecked ? "mute_groupsetting" : "mute_disable_groupsetting");
                // Sends a request only when the new state differs from the stored model, so
                // toggles that just mirror the database value, such as those made by
                // updateSwitchStates, are not sent back to the server. Nothing is sent when the
                // group row is missing.
                GroupInfoModel model = groupInfoDao.query(groupId);
                if (model != null && ((model.disturb > 0) != isChecked)) {
                    GroupInfoManager.setDisturb(groupId, isChecked, null);
                }
            }
        });
        // Only reports the toggle; the choice itself is sent to the server in onStop.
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
                // Same guard as the disturb switch, applied to the gangupDisturb field and
                // GroupInfoManager.setGangupDisturb.
                GroupInfoModel model = groupInfoDao.query(groupId);
                if (model != null && ((model.gangupDisturb > 0) != isChecked)) {
                    GroupInfoManager.setGangupDisturb(groupId, isChecked, null);
                }
            }
        });
        return rootView;
    }

    @Override
    public void onStop() {
        // Sends the save-group choice each time the fragment stops: 0 while the switch is checked,
        // 1 otherwise. After a successful leave the switch has been unchecked, so this also sends
        // 1, the same value the leave path sends. The null check covers a stop before the view was
        // created.
        if (saveGroupSwitch != null) {
            FriendProtocolUtil.updateMyGroupChatList(groupId, saveGroupSwitch.isChecked() ? 0 : 1, null);
        }
        super.onStop();
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("聊天设置");
    }

    @Override
    protected void initOnActivityCreated(View savedInstanceState, Bundle argumentsBundle) {
        // The daos must be fetched before the observers are registered and before refreshGroupInfo
        // runs, since both read them. groupId is taken from the arguments just before the first
        // refresh for the same reason.
        friendInfoDao = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUid());
        groupInfoDao = DatabaseHelper.getGroupInfoDao();
        groupChatListDao = DatabaseHelper.getGroupChatListDao();
        friendInfoDao.registerObserver(friendInfoObserver);
        groupInfoDao.registerObserver(groupInfoObserver);
        groupId = getArguments().getLong("group_id");
        refreshGroupInfo(groupId);
        // The chat list query runs on the thread pool and its result is applied on the UI thread.
        // There the save switch is also set from whether a group chat list row exists for this
        // group. updateSwitchStates runs last to fill the two disturb switches.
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
                            GroupChatListModel groupChatListModel = groupChatListDao.query(groupId);
                            if (groupChatListModel != null) {
                                saveGroupSwitch.setCheckedImmediately(true);
                            } else {
                                saveGroupSwitch.setCheckedImmediately(false);
                            }
                            updateSwitchStates();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void updateSwitchStates() {
        // Mirrors disturb and gangupDisturb onto their switches, treating any value above 0 as on.
        // With no row the switches keep their current state. The query runs on whatever thread
        // calls this method.
        GroupInfoModel groupInfoModel = groupInfoDao.query(groupId);
        if (groupInfoModel != null) {
            disturbSwitch.setCheckedImmediately(groupInfoModel.disturb > 0);
            inviteDisturbSwitch.setCheckedImmediately(groupInfoModel.gangupDisturb > 0);
        }
    }

    @Override
    protected void onEnterAnimationEnd(View savedInstanceState, Bundle argumentsBundle) {
        // Asks the server for fresh group info once the enter animation finishes, and only for a
        // positive id.
        if (groupId > 0) {
            GroupInfoManager.requestGroupInfo(groupId, null);
        }
    }

    @Override
    protected void doOnVisiableChanged(boolean isVisibleToUser) {

    }

    @Override
    protected void destroyOnDetach() {
        // Pairs with the registrations in initOnActivityCreated; the null checks cover a detach
        // before those daos were obtained.
        if (friendInfoDao != null) {
            friendInfoDao.unregisterObserver(friendInfoObserver);
        }
        if (groupInfoDao != null) {
            groupInfoDao.unregisterObserver(groupInfoObserver);
        }
    }

    @Override
    public void onAccountLogin(long lastuid) {

    }

    @Override
    public void onLogout() {

    }

    private void refreshGroupInfo(final long groupId) {
        // The group row is read on the thread pool, and all view changes happen in the posted UI
        // runnable. A missing row, a row without a member list or a query exception leaves the
        // screen as it was. The parameter shadows the field, but both callers pass the field.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    final GroupInfoModel model = groupInfoDao.queryBuilder().where().eq("group_id", groupId).queryForFirst();
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (model != null && model.groupMemberList != null) {
                                // The grid shows at most 20 cells: an owner gets 18 members plus
                                // invite and remove, and others get 19 members plus invite. The
                                // more-members row appears only past that cap, for example for an
                                // owner with 19 members or a non-owner with 20.
                                if (model.groupMemberList.size() <= (model.groupOwnerUid == AccountManager.getInstance().getUid() ? 18 : 19)) {
                                    moreMembersContainer.setVisibility(View.GONE);
                                } else {
                                    moreMembersContainer.setVisibility(View.VISIBLE);
                                }
                                // Empty names and notices show placeholder text in the secondary
                                // color and the smaller content size. Real text uses the primary
                                // color and the title size.
                                boolean isNameEmpty = TextUtils.isEmpty(model.groupName);
                                groupNameText.setText(isNameEmpty ? "未命名" : model.groupName);
                                groupNameText.setTextColor(isNameEmpty ? ResUtils.sAppTxtColor_7 : ResUtils.sAppTxtColor_6);
                                groupNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(isNameEmpty ? R.dimen.fsize_4_content : R.dimen.fsize_3_content_title));
                                boolean isNoticeEmpty = TextUtils.isEmpty(model.groupNotice);
                                noticeText.setText(isNoticeEmpty ? "群主太懒了，还未设置群聊公告" : model.groupNotice);
                                noticeText.setTextColor(isNoticeEmpty ? ResUtils.sAppTxtColor_7 : ResUtils.sAppTxtColor_6);
                                noticeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(isNoticeEmpty ? R.dimen.fsize_4_content : R.dimen.fsize_3_content_title));
                                ArrayList<Long> members = new ArrayList<Long>();
                                // memberUidList gets the whole member list, while members gets
                                // only the capped slice plus the sentinel cells.
                                memberUidList.clear();
                                memberUidList.addAll(model.groupMemberList);
                                if (model.groupOwnerUid == AccountManager.getInstance().getUid()) {
                                    isOwner = true;
                                    // the owner gets two extra cells: invite (0) and remove (-1)
                                    for (int i = 0; i < 18 && i < model.groupMemberList.size(); i++) {
                                        members.add(model.groupMemberList.get(i));
                                    }
                                    members.add(0L);
                                    members.add(-1L);
                                } else {
                                    isOwner = false;
                                    for (int i = 0; i < 19 && i < model.groupMemberList.size(); i++) {
                                        members.add(model.groupMemberList.get(i));
                                    }
                                    members.add(0L);
                                }
                                // setData copies the list, so later changes to members do not
                                // reach the adapter.
                                memberAdapter.setData(members);
                                // Editing the name and notice is wired up only for the owner, and
                                // only then are the arrows made visible; for other users nothing
                                // is changed here.
                                if (isOwner) {
                                    groupNameContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MtaReporter.trackCustomEvent("editname_groupsetting");
                                            GroupChatNameEditFragment fragment = new GroupChatNameEditFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putLong("group_id", groupId);
                                            startFragment(getActivity().getSupportFragmentManager(), fragment, bundle, true, 1, true);
                                        }
                                    });
                                    noticeContainer.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            MtaReporter.trackCustomEvent("editnotification_groupsetting");
                                            GroupChatNoticeEditFragment fragment = new GroupChatNoticeEditFragment();
                                            Bundle bundle = new Bundle();
                                            bundle.putLong("group_id", groupId);
                                            startFragment(getActivity().getSupportFragmentManager(), fragment, bundle, true, 1, true);
                                        }
                                    });
                                    groupNameArrow.setVisibility(View.VISIBLE);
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
     * greenrobot EventBus calls this on the main thread for each posted
     * GroupChatSettingsUpdateEvent, which reloads the group row.
     */
    public void onEventMainThread(GroupChatSettingsUpdateEvent event) {
        Logger.i("BaseFragment", "onEvent GroupChatSettingsUpdateEvent");
        refreshGroupInfo(groupId);
    }

    private void leaveGroup() {
        // An id of 0 or below means no group was supplied, so nothing is sent.
        if (groupId <= 0) {
            Logger.i("dana_exit", "### groupId == " + groupId);
            return;
        }
        // The full-screen loading view stays up until either callback hides it.
        showFullScreenLoading();
        LeaveGroupRequest.RequestInfo data = new LeaveGroupRequest.RequestInfo(groupId);
        RequestTask task = new RequestTask(LeaveGroupRequest.ResponseInfo.class.getName(), data, new SocketRequest.RequestListener<LeaveGroupRequest.ResponseInfo>() {
            @Override
            public void onSuccess(LeaveGroupRequest.ResponseInfo responseInfo) {
                hideFullScreenLoading();
                // Unchecking the save switch makes onStop send 1 for this group. The isAdded check
                // skips this when the fragment is no longer attached as the response arrives.
                if (saveGroupSwitch != null && isAdded()) {
                    saveGroupSwitch.setChecked(false);
                }
                // finish 聊天设置
                finishSelf();
                // Local cleanup runs on the thread pool after the screen is closed. The group row,
                // the group chat list row and the chat list entry are removed, and the server list
                // is updated with 1. LeaveGroupChatEvent is posted last, after the tables are
                // cleared. Any exception stops the remaining steps.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // 将该群聊删除
                            GroupInfoModel model = groupInfoDao.queryBuilder().where().eq("group_id", groupId).queryForFirst();
                            groupInfoDao.delete(model);
                            // 更新群聊列表
                            FriendProtocolUtil.updateMyGroupChatList(groupId, 1, null);

                            GroupChatListModel.GroupChatListDao groupChatListDao = DatabaseHelper.getGroupChatListDao();
                            if (groupChatListDao != null) {
                                groupChatListDao.delete(new GroupChatListModel(groupId));
                            }

                            // 删除会话列表
                            ChatListModel chatListModel = DatabaseHelper.getChatListDao().query(1, groupId);
                            if (chatListModel != null) {
                                ChatListActions.deleteChat(getContext(), chatListModel);

                            }
                            EventBus.getDefault().post(new LeaveGroupChatEvent(groupId));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onError(int errorcode, String errorInfo) {
                hideFullScreenLoading();
                // The toast shows only the numeric error code; errorInfo is not displayed.
                CustomToastView.showToastView("退出群聊失败:" + errorcode);
            }

        });
        SocketRequest.getInstance().send(task);
    }


    /**
     * Holds the grid items as uids. Positive values are members, 0 is the invite cell and negative
     * values are the remove cell.
     */
    private static class MemberAdapter extends BaseAdapter {
        public ArrayList<Long> memberUids;

        @Override
        public int getCount() {
            return memberUids == null ? 0 : memberUids.size();
        }

        public Long getMemberUid(int position) {
            // Returns null past the end of the data, or before setData has run.
            return memberUids == null || position >= memberUids.size() ? null : memberUids.get(position);
        }

        @Override
        public Object getItem(int position) {
            return getMemberUid(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are always 0; the grid click handler works from positions and getItem instead.
            return 0;
        }

        public void setData(List<Long> list) {
            // Copies the list, then posts notifyDataSetChanged to the UI thread.
            memberUids = new ArrayList<>(list);
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_groupchatsettings, null);
                // Each cell is fixed at 45 density-independent pixels wide, converted with the
                // screen density; its height wraps the content.
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams((int) (45 * ScreenManager.getInstance().getDensity()), ViewGroup.LayoutParams.WRAP_CONTENT);
                convertView.setLayoutParams(lp);
                holder = new ViewHolder();
                holder.avatarView = (AvatarRoundImageView) convertView.findViewById(R.id.avatar);
                holder.nickView = (AvatarTextView) convertView.findViewById(R.id.nick);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // A null uid falls back to 0, so it renders as the invite cell.
            long userId = getMemberUid(position) != null ? getMemberUid(position) : 0L;
            if (userId > 0) {
                holder.avatarView.setUserId(userId);
                holder.nickView.setUserId(userId);
            } else if (userId == 0) {
                holder.avatarView.setUserId(0);
                holder.avatarView.setImageResource(R.drawable.kaihei_button_yaoqinghaoyou);
                holder.nickView.setUserId(0);
                holder.nickView.setText("");
            } else {
                holder.avatarView.setUserId(0);
                holder.avatarView.setImageResource(R.drawable.qunliaoshezhi_icon_shanchuqunhaoyou);
                holder.nickView.setUserId(0);
                holder.nickView.setText("");
            }
            return convertView;
        }

        class ViewHolder {
            AvatarRoundImageView avatarView;
            AvatarTextView nickView;
        }
    }
}
