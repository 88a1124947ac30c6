/*
 * Lists the user's groups so one can be picked, and then either opens that group's chat, posts a
 * forward event for it, or sends it an invite or share message, depending on the "from" argument.
 * initOnActivityCreated reads that argument and the fields for each mode. It then merges group ids
 * from the chat-list table and the group-chat table, noting which ids appear only in the second,
 * and asks GroupInfoManager for their info. GroupListAdapter.updateData is fed both by that call's
 * direct return and by its async callback; each time it drops nulls and calls sortGroups, which
 * keeps chat-list groups ahead and orders the others by a cached pinyin key. The sent state of
 * each invite is kept in KaiheiInviteFriendFragment and FriendInfoCache, which both the click
 * handlers and getView read.
 */
package com.tencent.solromex.social.module.group;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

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
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.group.GroupChatListModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.event.chat.CreateAndForwardEvent;
import com.tencent.solromex.social.core.event.kaihei.InviteListUpdateEvent;
import com.tencent.solromex.social.core.network.socket.SocketRequest;
import com.tencent.solromex.social.core.network.socket.model.BaseResponseInfo;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.chat.message.ChatMessageHelper;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.social.module.group.widget.GroupSelectItemView;
import com.tencent.solromex.social.module.kaihei.invite.KaiheiInviteFriendFragment;
import com.tencent.solromex.social.module.kaihei.utils.KaiheiRoomUtils;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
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

public class SelectGroupFragment extends TitleBarFragment {
    /**
     * Set from the "from" argument, defaulting to 0. Value 2 makes a row tap post a forward event.
     * Values 1, 3 and 4 put a send button on each row. Any other value makes a row tap open the
     * group chat.
     */
    private int fromType = 0;
    /**
     * This field, routeInfo, slogan, gradeLimit and platform are filled only when fromType is 1.
     */
    private int gameMode;
    private int fmRoomId;
    private String slogan;
    private List<Integer> gradeLimit;
    private Common.RouteInfo routeInfo;
    private String gfmName;
    /**
     * Returned by getMTAStatPageName. It is "" when the argument is absent, and null if no
     * arguments bundle was given at all.
     */
    private String mtaStatName;
    private String title;
    private String content;
    private String imageUrl;
    private int platform;

    /**
     * The anchorRoom* fields are filled only when fromType is 4 and are copied into the
     * EntertainmentRoomShare message; anchorRoomIsFm is sent as 1 or 0.
     */
    private long anchorRoomId;
    private boolean anchorRoomIsFm;

    private long anchorRoomCreateId;
    private int anchorRoomThemeId;
    private String anchorRoomIntroduce;

    @Bind(R.id.listview)
    public PullToRefreshListView pullToRefreshListView;

    private GroupListAdapter adapter;
    /**
     * Built in createNewContentView before any row is bound. getView attaches it to each row's
     * send button with the row's GroupInfoModel as data, so onClick receives that model.
     */
    private Prop.OnClickListener itemClickListener;

    /**
     * Maps a group id to the last name seen for it, or, for an unnamed group, to
     * defaultGroupNamePrefix plus its first member id. refreshNameCache compares against it to
     * decide whether the cached pinyin is stale. Created lazily in getSortKey.
     */
    private Map<Long, String> groupNameCache;
    /**
     * refreshNameCache treats any cached name that starts with this text as a placeholder for an
     * unnamed group rather than a real name.
     */
    private String defaultGroupNamePrefix = "default_group_name_";
    /**
     * Maps a group id to its sort key. Created lazily and kept for the life of the fragment, so
     * later sorts reuse keys unless the name changed.
     */
    private Map<Long, String> groupPinyinCache;

    /**
     * Account and role events are ignored, so the list is not reloaded on them.
     */
    @Override
    public void onAccountLogin(long id) {

    }

    @Override
    public void onRoleChanged(long id) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_select_group, null);
        // Binding must happen before pullToRefreshListView is used below.
        ButterKnife.bind(this, rootView);

        // The adapter starts empty (getCount returns 0) until initOnActivityCreated supplies
        // groups.
        adapter = new GroupListAdapter();
        pullToRefreshListView.setAdapter(adapter);
        itemClickListener = new Prop.OnClickListener() {
            @Override
            public void onClick(ViewComponent component, Object data) {
                // Only the send button created in getView carries a GroupInfoModel as data.
                if (data instanceof GroupInfoModel) {
                    GroupInfoModel groupModel = (GroupInfoModel) data;
                    //开黑房 邀请逻辑
                    if (!KaiheiInviteFriendFragment.isInviteSent(groupModel.groupId)) {
                        if (fromType == 1) {
                            MtaReporter.trackCustomEvent("kaiheiroom_invitepage_groupchat_click");
                            // The group id is passed as both id arguments together with the group
                            // invite type. The callback sets the FriendInfoCache status to 2 when
                            // the send starts and to 1 when it succeeds.
                            KaiheiRoomUtils.inviteToGangUp((BaseFragmentActivity) getContext(), 8, groupModel.groupId, groupModel.groupId, Profile.InviteType.kInviteTypeGroup, false, new KaiheiRoomUtils.InviteCallback() {
                                @Override
                                public void onStart() {
                                    FriendInfoCache.getInstance().setStatus(groupModel.groupId, 2);
                                }

                                @Override
                                public void onSuccess() {
                                    FriendInfoCache.getInstance().setStatus(groupModel.groupId, 1);
                                    // Marking the group as sent and then redrawing makes getView
                                    // swap the row's button to the "已发送" variant, which has no
                                    // click listener.
                                    KaiheiInviteFriendFragment.setInviteSent(groupModel.groupId, true);
                                    EventBus.getDefault().post(new InviteListUpdateEvent() {{
                                        id = groupModel.groupId;
                                    }});
                                    CustomToastView.showToastView("已发送");
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onFailure(int i, String errMsg) {
                                    CustomToastView.showToastView(errMsg);
                                }
                            });
                            // Tracked as soon as the invite is started, whatever its outcome.
                            MtaReporter.trackCustomEvent("kaiheiroom_share", new Properties(){{
                                put("channel", "heiyou");
                            }});
                            //FM房 邀请逻辑
                        } else if (fromType == 3) {
                            // fromType 3 builds an FmInviteMsg from the fields read in
                            // initOnActivityCreated.
                            Message.FmInviteMsg.Builder builder = Message.FmInviteMsg.newBuilder();
                            builder.setRoomId(fmRoomId)
                                    .setGfnName(gfmName)
                                    .setFmName(title)
                                    .setFmDesc(content)
                                    .setHeadUrl(imageUrl);
                            //发送FM邀请消息
                            ChatMessageHelper.sendFmInvite(1, groupModel.groupId, builder.build(), new SocketRequest.RequestListener() {
                                @Override
                                public void onSuccess(BaseResponseInfo responseInfo) {
                                    FriendInfoCache.getInstance().setStatus(groupModel.groupId, 1);
                                    KaiheiInviteFriendFragment.setInviteSent(groupModel.groupId, true);
                                    // Unlike the fromType 1 path, this event is posted without an
                                    // id.
                                    EventBus.getDefault().post(new InviteListUpdateEvent());
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onError(int errCode, String errMsg) {
                                    CustomToastView.showToastView(errMsg);
                                }
                            }, 0L);
                        } else if (fromType == 4) {
                            // fromType 4 builds an EntertainmentRoomShare from the anchorRoom*
                            // fields.
                            Message.EntertainmentRoomShare.Builder builder = Message.EntertainmentRoomShare.newBuilder();
                            builder.setRoomId(anchorRoomId).setCreateUid(anchorRoomCreateId).setThemeId(anchorRoomThemeId).setIntroduce(anchorRoomIntroduce).
                                    setIsFm(anchorRoomIsFm ? 1 : 0);
                            ChatMessageHelper.sendEntertainmentRoomShare(1, groupModel.groupId, builder.build(), new SocketRequest.RequestListener() {
                                @Override
                                public void onSuccess(BaseResponseInfo responseInfo) {
                                    FriendInfoCache.getInstance().setStatus(groupModel.groupId, 1);
                                    KaiheiInviteFriendFragment.setInviteSent(groupModel.groupId, true);
                                    EventBus.getDefault().post(new InviteListUpdateEvent());
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                }

                                @Override
                                public void onError(int errCode, String errMsg) {
                                    // On error the status is still set to 1 and the update event
                                    // is posted, but the group is not marked sent, so the row
                                    // keeps its send button. For error code 11 no toast is shown.
                                    FriendInfoCache.getInstance().setStatus(groupModel.groupId, 1);
                                    EventBus.getDefault().post(new InviteListUpdateEvent());
                                    if (errCode != 11) {
                                        CustomToastView.showToastView(errMsg);
                                    }
                                }
                            }, 0L);
                            // Tracked when the share is issued, not when it succeeds.
                            MtaReporter.trackCustomEvent("ENTRoom_share", new Properties(){{
                                put("channel", "heiyou");
                            }});
                        }
                    }

                }
            }
        };
        pullToRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItem returns the adapter's GroupInfoModel at that position, or null while the
                // adapter holds no list.
                GroupInfoModel groupModel = (GroupInfoModel) parent.getAdapter().getItem(position);
                if (groupModel != null) {
                    // fromType 2 posts a CreateAndForwardEvent of type 1 carrying the group id and
                    // leaves this fragment open.
                    if (fromType == 2) {
                        EventBus.getDefault().post(new CreateAndForwardEvent() {{
                            type = 1;
                            this.id = groupModel.groupId;
                        }});
                    } else if (fromType == 1 || fromType == 3 || fromType == 4) {
                        //开黑 不用实现
                    } else {
                        // Only fromType 0 is tracked here. Any other unhandled value still opens
                        // the chat.
                        if (fromType == 0) {
                            MtaReporter.trackCustomEvent("entergroup_creatgroup");
                        }
                        // Pops back to MainFragment first, so the chat opens directly above it.
                        mActivity.popUntilClass(MainFragment.class);
                        Bundle bundle = ChatFragment.createGroupChatArgs(groupModel.groupId, -1L);
                        ChatFragment.launch((BaseFragmentActivity) getActivity(), bundle);
                    }
                }
            }
        });
        return rootView;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("选择群");
    }

    @Override
    protected void initOnActivityCreated(View contentView, Bundle saveInstance) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Reads the same bundle that was null-checked above.
            fromType = getArguments().getInt("from", 0);
            mtaStatName = getArguments().getString("mta_stat_name", "");
            if (fromType == 1) {
                try {
                    // A parse failure is only printed and leaves routeInfo null.
                    routeInfo = Common.RouteInfo.parseFrom(bundle.getByteArray("routeInfo"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // gameMode defaults to 3 and platform to 0 when absent.
                gameMode = bundle.getInt("gameMode", 3);
                platform = bundle.getInt("platform", 0);
                slogan = bundle.getString("slogan", "");
                gradeLimit = bundle.getIntegerArrayList("gradeLimit");
            } else if (fromType == 3) {
                // Bundle.getInt returns 0 when the key is absent.
                fmRoomId = bundle.getInt("fmRoomId");
                gfmName = bundle.getString("gfmName", "");
                title = bundle.getString("title", "");
                content = bundle.getString("content", "");
                imageUrl = bundle.getString("image_url", "");
            }else if (fromType == 4){
                anchorRoomId = bundle.getLong("anchorRoomId");
                anchorRoomIsFm = bundle.getBoolean("anchorRoomIsFM");
                anchorRoomCreateId = bundle.getLong("anchorRoomCreateId");
                anchorRoomThemeId = bundle.getInt("anchorRoomThemeId");
                // getString without a default returns null when the key is absent.
                anchorRoomIntroduce = bundle.getString("anchorRoomIntroduce");
            }
        }
        // Chat-list group ids are added first, in their stored order, so they lead in groupIds.
        ArrayList<ChatListModel> chatListModelList = DatabaseHelper.getChatListDao().getGroupChatListModels();
        List<GroupChatListModel> groupChatListModels = DatabaseHelper.getGroupChatListDao().queryAll();
        ArrayList<Long> groupIds = new ArrayList<>();
        final ArrayList<Long> newGroupIds = new ArrayList<>();
        if (chatListModelList != null && chatListModelList.size() > 0) {
            for (int i = 0; i < chatListModelList.size(); i++) {
                groupIds.add(chatListModelList.get(i).groupId);
            }
        }
        // Group-table ids not already present are appended and also recorded in newGroupIds.
        // Example: chat list [5, 9] and group table [9, 3, 7] give groupIds [5, 9, 3, 7] and
        // newGroupIds [3, 7].
        if (groupChatListModels != null && groupChatListModels.size() > 0) {
            for (int i = 0; i < groupChatListModels.size(); i++) {
                long groupId = groupChatListModels.get(i).groupId;
                if (!groupIds.contains(groupId)) {
                    groupIds.add(groupId);
                    newGroupIds.add(groupId);
                }
            }
        }
        if (groupIds != null && groupIds.size() > 0) {
            // The list returned here goes to the adapter at once, and onSuccess later sends a
            // result through applyGroups. Both paths sort with the same newGroupIds. Errors are
            // ignored, so whatever is already shown stays.
            ArrayList<GroupInfoModel> groups = com.tencent.solromex.social.module.group.GroupInfoManager.getGroupInfoList(groupIds, new IResultListener() {
                @Override
                public void onSuccess(Object result) {
                    applyGroups((ArrayList<GroupInfoModel>) result, newGroupIds);
                }

                @Override
                public void onError(int errCode, String errMsg) {

                }
            });
            if (groups != null) {
                adapter.updateData(groups, newGroupIds);
            }
        } else {
            // With no ids this passes null, which updateData ignores, so the list stays empty.
            adapter.updateData(null, newGroupIds);
        }

    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean visiable) {

    }

    @Override
    protected void destroyOnDetach() {

    }

    @Override
    protected String getMTAStatPageName() {
        return mtaStatName;
    }

    /**
     * Async path for GroupInfoManager results; the result is cast to the list type without
     * checking.
     */
    private void applyGroups(ArrayList<GroupInfoModel> temp, List<Long> newGroupIds) {
        adapter.updateData(temp, newGroupIds);
    }

    /**
     * Sorts groupList in place. When there are no new ids the order is left exactly as received.
     */
    private void sortGroups(List<GroupInfoModel> groupList, final List<Long> newGroupIds) {
        if (newGroupIds == null || newGroupIds.size() == 0) {
            return;
        } else {
            Collections.sort(groupList, new Comparator() {
                public int compare(Object o1, Object o2) {
                    GroupInfoModel g1 = (GroupInfoModel) o1;
                    GroupInfoModel g2 = (GroupInfoModel) o2;
                    return compareGroups(g1, g2);
                }

                // When both groups are new, their normalized pinyin keys are compared
                // case-insensitively. Otherwise a new group sorts after an old one, and two old
                // groups compare equal, so the stable Collections.sort keeps their order. Example:
                // [A old, X new "zhang", B old, Y new "li"] sorts to [A, B, Y, X].
                public int compareGroups(GroupInfoModel g1, GroupInfoModel g2) {
                    int result = 0;
                    if (g1 != null && newGroupIds.contains(g1.groupId) &&
                            g2 != null && newGroupIds.contains(g2.groupId)) {
                        String k1 = getSortKey(g1);
                        String k2 = getSortKey(g2);
                        String k11 = normalizeKey(k1);
                        String k22 = normalizeKey(k2);
                        result = k11.compareToIgnoreCase(k22);
                    } else {
                        // Groups from the chat list stay ahead of the new groups, in their order.
                        boolean new1 = g1 != null && newGroupIds.contains(g1.groupId);
                        boolean new2 = g2 != null && newGroupIds.contains(g2.groupId);
                        result = new1 == new2 ? 0 : (new1 ? 1 : -1);
                    }
                    return result;
                }

                // Returns the cached key unless it is empty or the name changed, and it never
                // returns null.
                private String getSortKey(GroupInfoModel groupInfoModel) {
                    if (groupInfoModel == null)
                        return "";

                    if (groupPinyinCache == null) {
                        groupPinyinCache = new HashMap<>();
                    }
                    if (groupNameCache == null) {
                        groupNameCache = new HashMap<>();
                    }
                    // Runs before the cache lookup, so a renamed group or a changed first member
                    // forces its key to be recomputed.
                    boolean nameChanged = refreshNameCache(groupInfoModel);

                    String pinyin = groupPinyinCache.get(groupInfoModel.groupId);
                    if (TextUtils.isEmpty(pinyin) || nameChanged) {
                        // An unnamed group uses its first member's nickPinyin. With no members the
                        // cache is not updated and pinyin keeps the cached value.
                        if (TextUtils.isEmpty(groupInfoModel.groupName)) {
                            List<Long> memberList = groupInfoModel.groupMemberList;
                            if (memberList != null && memberList.size() > 0) {
                                pinyin = UserInfoManager.getLocalUserInfo(memberList.get(0)).nickPinyin;
                                groupPinyinCache.put(groupInfoModel.groupId, pinyin);
                            }
                        } else {
                            // A named group uses groupNamePinYin when present, otherwise converts
                            // the name with spaces between syllables. normalizeKey later strips
                            // those spaces.
                            if (TextUtils.isEmpty(groupInfoModel.groupNamePinYin)) {
                                pinyin = PinYinUtil.convertToPinYin(groupInfoModel.groupName, " ");
                            } else {
                                pinyin = groupInfoModel.groupNamePinYin;
                            }
                            groupPinyinCache.put(groupInfoModel.groupId, pinyin);
                        }

                    }
                    // Turns a null or empty key into "", so the later normalizing and comparing
                    // never see null.
                    if (TextUtils.isEmpty(pinyin)) {
                        pinyin = "";
                    }
                    return pinyin;
                }

                // 更新namecache，当群名改变，或者成员第一个成员改变时，需要更新
                private boolean refreshNameCache(GroupInfoModel groupInfoModel) {
                    String preName = "";
                    boolean nameChanged = false;
                    preName = groupNameCache.get(groupInfoModel.groupId);
                    // A missing or empty entry always reports a change. If a group has neither a
                    // name nor members, "" is stored, so every later call reports a change again.
                    if (TextUtils.isEmpty(preName)) {
                        nameChanged = true;
                        if (TextUtils.isEmpty(groupInfoModel.groupName)) {
                            List<Long> memberList = groupInfoModel.groupMemberList;
                            String currentGroupName = "";
                            if (memberList != null && memberList.size() > 0) {
                                currentGroupName = defaultGroupNamePrefix + memberList.get(0);
                            }
                            groupNameCache.put(groupInfoModel.groupId, currentGroupName);
                        } else {
                            groupNameCache.put(groupInfoModel.groupId, groupInfoModel.groupName);
                        }
                    } else {
                        // For a placeholder entry, a name the group now has is stored first. The
                        // placeholder built from the current first member is then compared with
                        // the old entry, and if it differs it is stored instead. Example: entry
                        // default_group_name_42, group still unnamed, first member now 57 gives
                        // default_group_name_57 and true.
                        if (preName.startsWith(defaultGroupNamePrefix)) {
                            String currentGroupName = "";
                            if (!TextUtils.isEmpty(groupInfoModel.groupName)) {
                                groupNameCache.put(groupInfoModel.groupId, groupInfoModel.groupName);
                                nameChanged = true;
                            }
                            List<Long> memberList = groupInfoModel.groupMemberList;
                            if (memberList != null && memberList.size() > 0) {
                                currentGroupName = defaultGroupNamePrefix + memberList.get(0);
                            }
                            if (!TextUtils.equals(currentGroupName, preName)) {
                                nameChanged = true;
                                groupNameCache.put(groupInfoModel.groupId, currentGroupName);
                            }
                        } else {
                            // A real-name entry is replaced whenever the current name differs,
                            // including when the group no longer has a name.
                            if (!TextUtils.equals(preName, groupInfoModel.groupName)) {
                                nameChanged = true;
                                groupNameCache.put(groupInfoModel.groupId, groupInfoModel.groupName);
                            }
                        }
                    }
                    return nameChanged;
                }

                // Strips spaces and turns '#' into "ZZ", so "#li ming" becomes "ZZliming". Keys
                // starting with '#' then sort among or after Z keys instead of ahead of all
                // letters.
                private String normalizeKey(String key) {
                    if (!TextUtils.isEmpty(key)) {
                        key = key.replaceAll(" ", "");
                        key = key.replaceAll("#", "ZZ");
                        return key;
                    }
                    return "";
                }
            });
        }
    }

    /**
     * 群列表用的adapter
     */
    private class GroupListAdapter extends BaseAdapter {
        /**
         * Null until updateData first receives a non-null list, and getCount reports 0 until then.
         */
        public ArrayList<GroupInfoModel> groups;
        private Drawable groupNameDrawable;
        private Drawable inviteSentDrawable;

        @Override
        public Object getItem(int position) {
            return getGroupModel(position);
        }

        @Override
        public long getItemId(int position) {
            // Every item reports id 0.
            return 0;
        }

        /**
         * A null list is ignored and the current rows are kept. Otherwise the non-null entries are
         * copied into a new list, which is sorted, swapped in and redrawn, so the caller's list is
         * not reordered.
         */
        public void updateData(ArrayList<GroupInfoModel> groupInfoModels, List<Long> newGroupIds) {
            if (groupInfoModels != null) {

                ArrayList<GroupInfoModel> newGroups = new ArrayList<>(groupInfoModels.size());

                for (int i = 0; i < groupInfoModels.size(); i++) {
                    if (groupInfoModels.get(i) != null) {
                        newGroups.add(groupInfoModels.get(i));
                    }
                }
                sortGroups(newGroups, newGroupIds);
                this.groups = newGroups;
                notifyDataSetChanged();

                // Skins for the send and sent buttons that getView uses; they are reloaded from
                // mActivity's resources on each non-null update.
                groupNameDrawable = mActivity.getResources().getDrawable(R.drawable.button_pink_red);
                inviteSentDrawable = mActivity.getResources().getDrawable(R.drawable.bg_white_alpha_5_corner_5);
            }


        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View vitualView = convertView;
            // Recycled rows are reused as they are. A new GroupSelectItemView gets a fixed height
            // of 75, which AbsListView.LayoutParams takes as pixels.
            if (vitualView == null) {
                vitualView = new GroupSelectItemView(parent.getContext());
                AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 75);
                ((GroupSelectItemView) vitualView).setLayoutParams(lp);
            }

            GroupInfoModel groupModel = this.getGroupModel(position);
            if (groupModel != null) {
                // In the send modes every bound row receives a new button. The "发送" button is
                // wired to itemClickListener with this group as its data, and the "已发送" button has
                // no listener.
                if (fromType == 1 || fromType == 3 || fromType == 4) {
                    //开黑房 或者 fm房
                    ButtonComponent btnComponent;
                    if (!KaiheiInviteFriendFragment.isInviteSent(groupModel.groupId)) {
                        ButtonProp inviteFriendBtn = PropFactory.createButtonProp();
                        inviteFriendBtn.onClickListener = itemClickListener;
                        inviteFriendBtn.data = groupModel;
                        TextProp text = PropFactory.createTextProp("发送", 16, 0xFFFFFFFF, TextProp.Align.CENTER);
                        text.typeface = FontUtils.getTypeface(vitualView.getContext());
                        inviteFriendBtn.normal = text;
                        inviteFriendBtn.normalSkin = PropFactory.createImageProp(groupNameDrawable);
                        // The button is 60 by 35, placed 77 from the width that
                        // VitualDom.getWidthDp reports, which leaves 17 to its right.
                        btnComponent = ButtonComponent.create(VitualDom.getWidthDp() - 77, 21.5f, 60, 35).setProp(inviteFriendBtn);
                    } else {
                        ButtonProp inviteFriendBtn = PropFactory.createButtonProp();
                        TextProp text = PropFactory.createTextProp("已发送", 16, 0x7bffffff, TextProp.Align.CENTER);
                        text.typeface = FontUtils.getTypeface(vitualView.getContext());
                        inviteFriendBtn.normal = text;
                        inviteFriendBtn.normalSkin = PropFactory.createImageProp(inviteSentDrawable);
                        btnComponent = ButtonComponent.create(VitualDom.getWidthDp() - 77, 21.5f, 60, 35).setProp(inviteFriendBtn);
                    }
                    ((GroupSelectItemView) vitualView).setBtnComponent(btnComponent);

                }
                // bindGroup receives 290, or 200 in the modes where a send button is attached.
                int padding = 290;
                if (fromType == 1 || fromType == 3 || fromType == 4) {
                    padding = 200;
                }
                ((GroupSelectItemView) vitualView).bindGroup(groupModel.groupId, 16, 0xFFFFFFFF, padding);
            }

            return vitualView;
        }

        @Override
        public int getCount() {
            return groups != null ? groups.size() : 0;
        }

        public GroupInfoModel getGroupModel(int position) {
            // Returns null while no list is set. A position past the end makes ArrayList.get
            // throw.
            return groups != null ? groups.get(position) : null;
        }
    }
}
