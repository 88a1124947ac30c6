/*
 * Lists the groups the user belongs to and, depending on the integer "from" argument, opens a
 * group chat, posts a forward event, or gives each row a send button for a team invite, an FM
 * invite or a room share. syncRenderFirstScreen reads the arguments, collects group ids from the
 * chat list and the group chat table, and hands the fetched GroupInfoModel list to
 * GroupListAdapter.updateGroups. updateGroups filters the groups and sorts them with sortGroups.
 * In send modes, getView builds a button whose click reaches itemClickListener, and a successful
 * send marks the group so the next render shows a gray "已发送" button instead.
 */
package com.tencent.cymini.social.module.group;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.component.button.ButtonComponent;
import com.melbelor.vitualdom.component.button.ButtonProp;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.DatabaseHelper;
import com.tencent.cymini.social.core.database.chat.ChatListModel;
import com.tencent.cymini.social.core.database.group.GroupChatListModel;
import com.tencent.cymini.social.core.database.group.GroupInfoModel;
import com.tencent.cymini.social.core.event.chat.CreateAndForwardEvent;
import com.tencent.cymini.social.core.event.kaihei.InviteListUpdateEvent;
import com.tencent.cymini.social.core.network.socket.SocketRequest;
import com.tencent.cymini.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.cymini.social.core.protocol.request.IResultListener;
import com.tencent.cymini.social.core.report.mta.MtaReporter;
import com.tencent.cymini.social.core.tools.ResUtils;
import com.tencent.cymini.social.core.widget.CustomToastView;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.BaseTitleBarFragment;
import com.tencent.cymini.social.module.base.ListEmptyView;
import com.tencent.cymini.social.module.chat.ChatFragment;
import com.tencent.cymini.social.module.chat.callback.ChatMessageSender;
import com.tencent.cymini.social.module.friend.FriendDataManager;
import com.tencent.cymini.social.module.group.widget.GroupSelectItemView;
import com.tencent.cymini.social.module.kaihei.invite.KaiheiInviteFriendFragment;
import com.tencent.cymini.social.module.kaihei.utils.RoomUtils;
import com.tencent.cymini.social.module.main.MainFragment;
import com.tencent.cymini.social.module.user.UserInfoManager;
import com.tencent.cymini.ui.AppBackgroundRelativeLayout;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.PinYinUtil;

import solromex.Common;
import solromex.Message;
import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * 选择群，用于转发、发送邀请或进入群聊
 */
public class SelectGroupFragment extends BaseTitleBarFragment {

    /**
     * Filled by the generated binder for R.id.listview when ButterKnife.bind runs in
     * initInflateViewInner; it is null before that call.
     */
    @Bind(R.id.listview)
    public PullToRefreshListView pullToRefreshListView;

    /**
     * Created in initInflateViewInner; the send callbacks null-check it before refreshing rows.
     */
    private GroupListAdapter groupListAdapter;
    /**
     * Entry mode taken from the "from" argument. 0 opens a group chat and fires a tracking event.
     * 2 posts a forward event. 1, 3 and 4 show a send button per row for a team invite, an FM
     * invite and a room share. Any other value opens the chat without tracking.
     */
    private int fromType = 0;

    //以下是组队相关的参数
    private Common.RouteInfo routeInfo;
    private int gameMode;
    private int platform;
    private String slogan;
    private List<Integer> gradeLimit;

    //以下是FM房间邀请相关参数
    private int roomId;
    private String gfmName;
    private String fmName;
    private String fmDesc;
    private String headUrl;

    //以下是聊天流转发主播房间相关参数
    private long anchorRoomId;
    private boolean anchorRoomIsFm;
    private long anchorRoomCreateUid;
    private int anchorRoomThemeId;
    private String anchorRoomIntroduce;

    //从arguments传入的统计
    private String mtaStatPageName;

    /**
     * Last seen display name per group id, used by the sort to notice renames. An unnamed group is
     * stored as defaultGroupNamePrefix plus its first member's id. Created lazily on the first
     * sort key lookup.
     */
    private Map<Long, String> groupNameCache;
    /**
     * Pinyin sort key per group id, recomputed only when the name cache reports a change or the
     * stored key is empty.
     */
    private Map<Long, String> groupSortKeyCache;
    private String defaultGroupNamePrefix = "default_group_name_";

    /**
     * Shared by every send button built in getView; each button's prop.data carries the row's
     * GroupInfoModel.
     */
    private Prop.OnClickListener itemClickListener;

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        // Switches the base class's root container to the new background style, but only when that
        // root is an AppBackgroundRelativeLayout.
        if (rootView != null && rootView instanceof AppBackgroundRelativeLayout) {
            ((AppBackgroundRelativeLayout) rootView).useNewStyleBg();
        }
        View root = inflater.inflate(R.layout.fragment_select_group, null);
        // Has to run before the list is touched below, because it assigns pullToRefreshListView
        // through the generated binder.
        ButterKnife.bind(this, root);


        pullToRefreshListView.setAdapter(groupListAdapter = new GroupListAdapter());
        itemClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent view, Object data) {
                if (data instanceof GroupInfoModel) {
                    GroupInfoModel model = (GroupInfoModel) data;
                    // Stops a second send to a group already marked as invited. Rows already sent
                    // are also drawn with a button that has no listener.
                    if (KaiheiInviteFriendFragment.isInviteSent(model.groupId)) {
                        return;
                    }
                    if (fromType == 1) {
                        MtaReporter.trackCustomEvent("kaiheiroom_invitepage_groupchat_click");
                        // Team invite to the group. onReady sets the friend status to 2. onSkipped
                        // sets status 1, marks the group sent and refreshes the rows, so its
                        // button turns into "已发送".
                        RoomUtils.sendInvite(BaseFragmentActivity.sTopActivity, 9, model.groupId, model.groupId, Profile.InviteType.kInviteTypeGroup, false, new RoomUtils.JoinRoomCallback() {
                            @Override
                            public void onReady() {
                                FriendDataManager.getInstance().setStatus(model.groupId, 2);
                            }

                            @Override
                            public void onSkipped() {
                                FriendDataManager.getInstance().setStatus(model.groupId, 1);
                                KaiheiInviteFriendFragment.setInviteSent(model.groupId, true);
                                // Carries the group id, whereas the FM and room share paths below
                                // post the event without one.
                                EventBus.getDefault().post(new InviteListUpdateEvent() {{
                                    this.id = model.groupId;
                                }});
                                CustomToastView.showToastView("已发送");
                                if (groupListAdapter != null) {
                                    groupListAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onFailed(int errorCode, String errMsg) {
                                CustomToastView.showToastView(errMsg);
                            }
                        });

                        MtaReporter.trackCustomEvent("kaiheiroom_share", new Properties(){{
                            put("channel","heiyou");
                        }});
                    } else if (fromType == 3) {
                        // Built from the fields read in syncRenderFirstScreen, so every group the
                        // user sends to gets the same FM payload.
                        Message.FmInviteMsg.Builder fmInfoMsg = Message.FmInviteMsg.newBuilder();
                        fmInfoMsg.setRoomId(roomId)
                                .setGfnName(gfmName)
                                .setFmName(fmName)
                                .setFmDesc(fmDesc)
                                .setHeadUrl(headUrl);
                        // Success marks the group sent and redraws the rows. An error only shows
                        // the message and leaves the button as "发送", so the user can try again.
                        ChatMessageSender.sendFmInviteMsg(1, model.groupId, fmInfoMsg.build(), new SocketRequest.RequestListener() {
                            @Override
                            public void onSuccess(BaseResponseInfo baseResponseInfo) {
                                FriendDataManager.getInstance().setStatus(model.groupId, 1);
                                KaiheiInviteFriendFragment.setInviteSent(model.groupId, true);
                                EventBus.getDefault().post(new InviteListUpdateEvent());
                                if (groupListAdapter != null) {
                                    groupListAdapter.notifyDataSetChanged();
                                }
                            }

                            @Override
                            public void onError(int errCode, String errMsg) {
                                CustomToastView.showToastView(errMsg);
                            }
                        }, 0);
                    } else if (fromType == 4){
                        Message.EntertainmentRoomShare.Builder share = Message.EntertainmentRoomShare.newBuilder();
                        // isFm goes out as 1 or 0.
                        share.setRoomId(anchorRoomId)
                                .setCreateUid(anchorRoomCreateUid)
                                .setThemeId(anchorRoomThemeId)
                                .setIntroduce(anchorRoomIntroduce)
                                .setIsFm(anchorRoomIsFm ? 1 : 0);
                        RoomUtils.sendEntertainmentRoomShare(share, 0);
                        ChatMessageSender.sendEntertainmentRoomShareMsg(1, model.groupId, share.build(),
                                new SocketRequest.RequestListener() {
                                    @Override
                                    public void onSuccess(BaseResponseInfo baseResponseInfo) {
                                        FriendDataManager.getInstance().setStatus(model.groupId, 1);
                                        KaiheiInviteFriendFragment.setInviteSent(model.groupId, true);
                                        EventBus.getDefault().post(new InviteListUpdateEvent());
                                        if (groupListAdapter != null) {
                                            groupListAdapter.notifyDataSetChanged();
                                        }
                                    }

                                    @Override
                                    public void onError(int errCode, String errMsg) {
                                        // On error the status is still set and the update event
                                        // still posted, but the group is not marked sent, so its
                                        // button stays "发送". Error code 11 is the one case that
                                        // shows no toast.
                                        FriendDataManager.getInstance().setStatus(model.groupId, 1);
                                        EventBus.getDefault().post(new InviteListUpdateEvent());
                                        if (errCode != 11) {
                                            CustomToastView.showToastView(errMsg);
                                        }
                                    }
                                }, 0);
                        MtaReporter.trackCustomEvent("ENTRoom_share", new Properties(){{
                            put("channel","heiyou");
                        }});
                    }
                }
            }
        };

        // Row taps only act when fromType is not 1, 3 or 4; in those send modes the button inside
        // the row does the work.
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Returns null for the empty placeholder row, and the null check below then skips
                // it.
                GroupInfoModel model = (GroupInfoModel) parent.getAdapter().getItem(position);
                if (model != null) {
                    if (fromType == 2) {
                        EventBus.getDefault().post(new CreateAndForwardEvent() {{
                            this.type = 1;//发给群
                            this.id = model.groupId;
                        }});

                    } else if (fromType == 1 || fromType == 3 || fromType == 4) {
                        //这些场景由发送按钮处理
                    } else {

                        if (fromType == 0) {
                            MtaReporter.trackCustomEvent("entergroup_creatgroup");
                        }

                        // Order matters: fragments are popped down to MainFragment first, and only
                        // then is the chat started on top.
                        SelectGroupFragment.this.mActivity.popUntil(MainFragment.class);
                        Bundle bundle = ChatFragment.buildGroupChatArgs(model.groupId, -1);
                        ChatFragment.startChat((BaseFragmentActivity) getActivity(),bundle);
                    }
                }
            }
        });

        return root;
    }


    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("选择群");
    }


    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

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

    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {

    }


    @Override
    public void syncRenderFirstScreen(FragmentActivity context, View view, Bundle savedInstanceState) {
        // fromType defaults to 0 when the key is absent, and with no arguments at all every mode
        // field keeps its default.
        if (getArguments() != null) {
            fromType = getArguments().getInt("from", 0);
            mtaStatPageName = getArguments().getString("mta_stat_name", "");
            if (fromType == 1) {
                try {
                    // A missing or malformed routeInfo byte array only prints the stack trace.
                    // routeInfo stays null, and the remaining team fields are still read.
                    routeInfo = Common.RouteInfo.parseFrom(getArguments().getByteArray("routeInfo"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // gameMode falls back to 3 and platform to 0 when their keys are absent.
                gameMode = getArguments().getInt("gameMode", 3);
                platform = getArguments().getInt("platform", 0);
                slogan = getArguments().getString("slogan", "");
                gradeLimit = getArguments().getIntegerArrayList("gradeLimit");
            } else if (fromType == 3) {
                roomId = getArguments().getInt("fmRoomId");
                gfmName = getArguments().getString("gfmName", "");
                fmName = getArguments().getString("title", "");
                fmDesc = getArguments().getString("content", "");
                headUrl = getArguments().getString("image_url", "");
            }else if (fromType == 4) {
                anchorRoomId = getArguments().getLong("anchorRoomId");
                anchorRoomIsFm = getArguments().getBoolean("anchorRoomIsFM");
                anchorRoomCreateUid = getArguments().getLong("anchorRoomCreateId");
                anchorRoomThemeId = getArguments().getInt("anchorRoomThemeId");
                anchorRoomIntroduce = getArguments().getString("anchorRoomIntroduce");
            }
        }

        // Ids from the chat list come first, in their order. Ids found only in the group chat
        // table are appended after them and also kept in newGroupIdList, which is the list that
        // drives sorting.
        List<ChatListModel> groupChatList = DatabaseHelper.getChatListDao().getGroupChatListModels();
        List<GroupChatListModel> groupChatListModelList = DatabaseHelper.getGroupChatListDao().queryAll();
        ArrayList<Long> allGroupIdList = new ArrayList<>();
        final ArrayList<Long> newGroupIdList = new ArrayList<>();

        if (groupChatList != null && groupChatList.size() > 0) {
            for (int i = 0; i < groupChatList.size(); i++) {
                allGroupIdList.add(groupChatList.get(i).groupId);
            }
        }


        if (groupChatListModelList != null && groupChatListModelList.size() > 0) {
            for (int i = 0; i < groupChatListModelList.size(); i++) {
                long id = groupChatListModelList.get(i).groupId;
                // Skips ids already taken from the chat list, so each id appears once. Example:
                // chat list [5, 8] and table [8, 9] give allGroupIdList [5, 8, 9] and
                // newGroupIdList [9].
                if (!allGroupIdList.contains(id)) {
                    allGroupIdList.add(id);
                    newGroupIdList.add(id);
                }
            }
        }

        if (allGroupIdList.size() > 0) {
            // A non-null list returned directly is applied at once, and onSuccess applies whatever
            // list the listener later delivers. Both paths go through updateGroups, so whichever
            // arrives last sets the rows. Errors leave the rows unchanged.
            ArrayList<GroupInfoModel> groups = GroupInfoManager.getGroupInfoList(allGroupIdList, new IResultListener() {
                @Override
                public void onSuccess(Object data) {
                    applyGroups((ArrayList<GroupInfoModel>) data);
                }

                public void applyGroups(ArrayList<GroupInfoModel> groups) {
                    groupListAdapter.updateGroups(groups, newGroupIdList);
                }

                @Override
                public void onError(int errCode, String errMsg) {

                }
            });


            if (groups != null) {
                groupListAdapter.updateGroups(groups, newGroupIdList);
            }
        } else {
            // updateGroups returns at once on null, so the adapter keeps no groups and shows its
            // single empty row.
            groupListAdapter.updateGroups(null, newGroupIdList);
        }
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity context, @NotNull View view, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(context, view, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);
    }

    private void sortGroups(List<GroupInfoModel> groups, final List<Long> priorityGroupIds) {
        // With no appended ids, the filtered list keeps its input order unsorted.
        if (priorityGroupIds == null || priorityGroupIds.size() == 0) {
            return;
        }
        // The pinyin comparison only runs when both groups are in priorityGroupIds. Otherwise a
        // priority group, appended after the chat list's groups, stays after a non-priority one,
        // and two non-priority groups compare equal, so they keep their order.
        Collections.sort(groups, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                GroupInfoModel user1 = (GroupInfoModel) o1;
                GroupInfoModel user2 = (GroupInfoModel) o2;

                return compareGroups(user1, user2);
            }

            public int compareGroups(GroupInfoModel model1, GroupInfoModel model2) {
                if (model1 != null
                        && priorityGroupIds.contains(model1.groupId)
                        && model2 != null
                        && priorityGroupIds.contains(model2.groupId)) {
                    String user1Pinyin = getSortName(model1);
                    String user2Pinyin = getSortName(model2);
                    // Both keys pass through normalizeKey and are compared ignoring case.
                    return normalizeKey(user1Pinyin).compareToIgnoreCase(normalizeKey(user2Pinyin));
                } else {
                    boolean priority1 = model1 != null && priorityGroupIds.contains(model1.groupId);
                    boolean priority2 = model2 != null && priorityGroupIds.contains(model2.groupId);
                    return priority1 == priority2 ? 0 : (priority1 ? 1 : -1);
                }
            }

            // Builds the sort key and reuses groupSortKeyCache unless refreshNameCache reports a
            // change. An unnamed group uses its first member's nickname pinyin from local user
            // info. A named group uses its stored pinyin, or else the name converted with spaces
            // between syllables. Returns "" for a null model or when no key can be found.
            private String getSortName(GroupInfoModel model) {
                String sortName = "";
                if (model == null) {
                    return sortName;
                }
                if (groupSortKeyCache == null) {
                    groupSortKeyCache = new HashMap<>();
                }
                if (groupNameCache == null) {
                    groupNameCache = new HashMap<>();
                }

                // Has to run before the key cache is read, because it also records the current
                // name for the next comparison.
                boolean nameChanged = refreshNameCache(model);
                String cachedSortName = groupSortKeyCache.get(model.groupId);
                sortName = cachedSortName;

                if (TextUtils.isEmpty(cachedSortName) || nameChanged) {
                    List<Long> groupMemberIds;
                    // An unnamed group with no members gets no new key, so any old cached key is
                    // used, or "" if there is none.
                    if (TextUtils.isEmpty(model.groupName)) {
                        groupMemberIds = model.groupMemberList;
                        if (groupMemberIds != null && groupMemberIds.size() > 0) {
                            sortName = UserInfoManager.getLocalUserInfo(groupMemberIds.get(0)).nickPinyin;
                            groupSortKeyCache.put(model.groupId, sortName);
                        }
                    } else {
                        if (TextUtils.isEmpty(model.groupNamePinYin)) {
                            sortName = PinYinUtil.convertToPinYin(model.groupName," ");
                        } else {
                            sortName = model.groupNamePinYin;
                        }
                        groupSortKeyCache.put(model.groupId, sortName);
                    }
                }

                // Empty or null keys become "" so that normalizeKey and compareToIgnoreCase always
                // receive a string.
                if (TextUtils.isEmpty(sortName)) {
                    sortName = "";
                }

                return sortName;
            }

            // Returns true when the group is seen for the first time or its name differs from the
            // cached one, and updates the cache as it goes. For an unnamed group the compared
            // value is the prefix plus the first member's id, so a new first member also counts as
            // a change. Example: cached "default_group_name_1001" with first member now 1002
            // returns true.
            private boolean refreshNameCache(GroupInfoModel newModel) {
                String cachedGroupName = groupNameCache.get(newModel.groupId);
                boolean changed = false;
                String groupName = "";
                List<Long> groupMemberIds;
                if (TextUtils.isEmpty(cachedGroupName)) {
                    changed = true;
                    if (TextUtils.isEmpty(newModel.groupName)) {
                        groupMemberIds = newModel.groupMemberList;
                        if (groupMemberIds != null && groupMemberIds.size() > 0) {
                            groupName = defaultGroupNamePrefix + groupMemberIds.get(0);
                        }
                        groupNameCache.put(newModel.groupId, groupName);
                    } else {
                        groupNameCache.put(newModel.groupId, newModel.groupName);
                    }
                } else {
                    if (cachedGroupName.startsWith(defaultGroupNamePrefix)) {
                        if (!TextUtils.isEmpty(newModel.groupName)) {
                            changed = true;
                            groupNameCache.put(newModel.groupId, newModel.groupName);
                        }
                        groupMemberIds = newModel.groupMemberList;
                        if (groupMemberIds != null && groupMemberIds.size() > 0) {
                            groupName = defaultGroupNamePrefix + groupMemberIds.get(0);
                        }
                        if (!TextUtils.equals(groupName, cachedGroupName)) {
                            changed = true;
                            groupNameCache.put(newModel.groupId, groupName);
                        }
                    } else if (!TextUtils.equals(cachedGroupName, newModel.groupName)) {
                        changed = true;
                        groupNameCache.put(newModel.groupId, newModel.groupName);
                    }
                }
                return changed;
            }

            // Drops spaces and turns '#' into "ZZ". Example: "#abc" becomes "ZZabc", which sorts
            // after a key such as "wang".
            private String normalizeKey(String sortKey) {

                if (!TextUtils.isEmpty(sortKey)) {
                    sortKey = sortKey.replaceAll(" ", "");
                    sortKey = sortKey.replaceAll("#", "ZZ");
                } else {
                    sortKey = "";
                }
                return sortKey;

            }
        });
    }

    /**
     * 群列表适配器
     */
    private class GroupListAdapter extends BaseAdapter {

        /**
         * Null until the first non-null updateGroups call. After that it holds only groups whose
         * isInGroup is true, in sorted order.
         */
        public ArrayList<GroupInfoModel> groups;

        private final int viewTypeGroup = 0;
        private final int viewTypeEmpty = 1;
        private final int viewTypeExtra = 2;
        /**
         * Button skins for the send modes, reloaded on each updateGroups call and read by getView.
         */
        private Drawable pinkButtonDrawable;
        private Drawable grayButtonDrawable;


        @Override
        public Object getItem(int position) {
            return getGroup(position);
        }

        /**
         * A null list is ignored, so the current rows stay. Otherwise null entries and groups the
         * user has left are dropped before sorting, which means priorityGroupIds may name groups
         * that never appear.
         */
        public void updateGroups(ArrayList<GroupInfoModel> groups, final List<Long> priorityGroupIds) {
            if (groups == null) {
                return;
            }
            ArrayList<GroupInfoModel> validGroups = new ArrayList<>(groups.size());
            for (int i = 0; i < groups.size(); ++i) {
                GroupInfoModel groupInfoModel = groups.get(i);
                if (groupInfoModel != null) {
                    if (groupInfoModel.isInGroup()) {
                        validGroups.add(groupInfoModel);
                    }
                }
            }
            sortGroups(validGroups, priorityGroupIds);
            this.groups = validGroups;
            notifyDataSetChanged();
            pinkButtonDrawable = mActivity.getResources().getDrawable(R.drawable.button_pink_red);
            grayButtonDrawable = mActivity.getResources().getDrawable(R.drawable.bg_white_alpha_5_corner_5);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final int viewType = getItemViewType(position);

            // A recycled view always comes from the same view type, so the holder already has the
            // field this branch needs. Group rows fill groupItemView and the empty row fills
            // emptyView.
            if (convertView == null) {
                holder = new ViewHolder();

                if (viewType == viewTypeGroup) {
                    convertView = new GroupSelectItemView(parent.getContext());
                    AbsListView.LayoutParams tLayoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) ResUtils.getDimen(R.dimen.invite_list_item_height));
                    convertView.setLayoutParams(tLayoutParams);
                    holder.groupItemView = (GroupSelectItemView) convertView;
                } else if (viewType == viewTypeEmpty) {
                    convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommend_game_friend_empty_view, null);
                    holder.emptyView = (ListEmptyView) convertView.findViewById(R.id.empty_view);
                }
                convertView.setTag(holder);
            } else {
                //取出holder
                holder = (ViewHolder) convertView.getTag();
            }

            if (viewType == viewTypeGroup) {
                GroupInfoModel model = getGroup(position);
                if (model != null) {
                    // Send modes add a button at x equal to the width in dp minus 77, sized 60 by
                    // 35. A group with no invite yet gets a pink "发送" button wired to
                    // itemClickListener with the model as data. A group already sent gets a gray
                    // "已发送" button with no listener.
                    if (fromType == 1 || fromType == 3 || fromType == 4) {
                        ButtonComponent btnComponent;
                        if (!KaiheiInviteFriendFragment.isInviteSent(model.groupId)) {
                            ButtonProp prop = PropFactory.createButtonProp();
                            prop.onClickListener = itemClickListener;
                            prop.data = model;
                            TextProp normalProp = PropFactory.createTextProp("发送", 16.0f, 0xffffffff, TextProp.Align.CENTER);
                            normalProp.typeface = FontUtils.getTypeface(convertView.getContext());
                            prop.normal = normalProp;
                            prop.normalSkin = PropFactory.createImageProp(pinkButtonDrawable);
                            btnComponent = ButtonComponent.create(VitualDom.getWidthDp() - 77f, 19.5f, 60f, 35f).setProp(prop);
                        } else {
                            ButtonProp prop = PropFactory.createButtonProp();
                            // 0x7bffffff is white with partial alpha, which dims the sent label.
                            TextProp normalProp = PropFactory.createTextProp("已发送", 16.0f, 0x7bffffff, TextProp.Align.CENTER);
                            normalProp.typeface = FontUtils.getTypeface(convertView.getContext());
                            prop.normal = normalProp;
                            prop.normalSkin = PropFactory.createImageProp(grayButtonDrawable);
                            btnComponent = ButtonComponent.create(VitualDom.getWidthDp() - 77f, 19.5f, 60f, 35f).setProp(prop);
                        }
                        holder.groupItemView.setBtnComponent(btnComponent);
                    }
                    // The last argument is 200 when a button shares the row and 290 otherwise.
                    holder.groupItemView.bindGroup(model.groupId, 16.0f, ResUtils.sAppTxtColor_6, ((fromType == 1 || fromType == 3 || fromType == 4) ? 200 : 290));
                }
            } else {
                //空状态
                holder.emptyView.setBigText("空空如也");

            }
            return convertView;
        }

        @Override
        public int getCount() {
            // Reports one row when the list is empty, so the placeholder can show. Example: 0
            // groups gives a count of 1, and 3 groups give 3.
            return groups == null || groups.size() == 0 ? 1 : groups.size();
        }

        /**
         * Returns null for an out-of-range position or an empty list, and getItem passes that null
         * on to the row click handler.
         */
        public GroupInfoModel getGroup(int position) {
            return groups != null && position >= 0 && position < groups.size() ? groups.get(position) : null;
        }

        @Override
        public int getItemViewType(int position) {
            if (groups == null || groups.size() == 0) {
                return viewTypeEmpty;
            }
            return viewTypeGroup;

        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click handler finds rows by position instead.
            return 0;
        }

        @Override
        public int getViewTypeCount() {
            // Matches the only two values getItemViewType returns, 0 for a group and 1 for empty.
            return 2;
        }

        public class ViewHolder {
            public GroupSelectItemView groupItemView;
            public ListEmptyView emptyView;
        }
    }

    @Override
    protected String getMTAStatPageName() {
        // Returns the "mta_stat_name" argument, or "" when that key is absent. It stays null
        // without arguments or before syncRenderFirstScreen runs.
        return mtaStatPageName;
    }
}
