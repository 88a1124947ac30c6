/*
 * Shows the user's group chats as a pull-to-refresh list ordered by a pinyin-based key. Group ids
 * come from the group chat list table. reloadGroupList resolves them to GroupInfoModel through
 * GroupInfoManager on the ThreadPool, and showSortedGroups drops nulls and sorts them.
 * updateGroupItems then turns the result into a count header plus one row per group, or a single
 * empty row, and a copy goes to the adapter on the UI thread. While registered, observers on both
 * tables trigger the same reload. syncRenderFirstScreen assigns the DAOs and views, so reloads
 * depend on it having run first.
 */
package com.tencent.solromex.social.module.friend.groupchat;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshRecyclerView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.group.GroupChatListAdapter;
import com.tencent.solromex.social.core.database.group.GroupChatListModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.chat.ChatFragment;
import com.tencent.solromex.social.module.friend.groupchat.model.GroupChatItem;
import com.tencent.solromex.social.module.friend.widget.ExcludeDividerDecoration;
import com.tencent.solromex.social.module.group.GroupInfoManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.utils.PinYinUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class GroupChatFragment extends BaseTitleBarFragment {
    private final String tag = "GroupChatFragment";
    /**
     * Rows for the adapter; they are rebuilt and copied only while holding this list's monitor,
     * because reloads run on pool threads.
     */
    private List<GroupChatItem> groupChatItems;
    /**
     * Marks cache entries made up for unnamed groups: an unnamed group whose first member id is
     * 1001 is cached as this prefix followed by 1001.
     */
    private String defaultGroupNamePrefix;

    private PullToRefreshRecyclerView pullRefreshView;
    private RecyclerView groupRecyclerView;
    private GroupChatListAdapter adapter;
    /**
     * Gates the pull gesture through isReadyForPullStart; it starts false, so pulling stays off
     * until it is set.
     */
    private boolean pullStartEnabled;
    private GroupChatListModel.GroupChatListDao groupChatListDao;
    private GroupInfoModel.GroupInfoDao groupInfoDao;

    /**
     * Per group id, the name last used for sorting: either the real name or the prefixed default.
     * Fresh data is compared against it to tell whether the cached pinyin is stale.
     */
    private Map<Long, String> groupNameCache;
    /**
     * Per group id, the pinyin sort key derived from the name in groupNameCache; both maps are
     * created lazily inside the comparator.
     */
    private Map<Long, String> groupPinyinCache;

    private IDBObserver<GroupInfoModel> groupInfoObserver;
    private IDBObserver<GroupChatListModel> groupChatListObserver;

    public GroupChatFragment() {
        pullStartEnabled = false;
        groupChatItems = new ArrayList<>();
        defaultGroupNamePrefix = "default_group_name_";

        // Create or update events re-render only once the view exists, since reloadGroupList needs
        // the DAO and RecyclerView set up in syncRenderFirstScreen.
        groupInfoObserver = new IDBObserver<GroupInfoModel>() {
            @Override
            public void onCreateOrUpdate(ArrayList<GroupInfoModel> t) {
                if (mHasInflatedView) {
                    reloadGroupList();
                }
            }

            @Override
            public void onDelete() {

            }
        };

        groupChatListObserver = new IDBObserver<GroupChatListModel>() {
            @Override
            public void onCreateOrUpdate(ArrayList<GroupChatListModel> t) {
                if (mHasInflatedView) {
                    reloadGroupList();
                }
            }

            @Override
            public void onDelete() {
                reloadGroupList();
            }
        };
    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup, Bundle savedInstanceState) {
        View rootView = layoutInflater.inflate(R.layout.fragment_groupchat, null, false);
        pullRefreshView = rootView.findViewById(R.id.recycler_view);

        return rootView;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        groupRecyclerView = pullRefreshView.getRefreshableView();
        // Divider thickness is 15 scaled by the density factor, e.g. 45 at a factor of 3.
        ExcludeDividerDecoration divider = new ExcludeDividerDecoration(0x0CFFFFFF, 15f * VitualDom.getDensity());
        // No divider at adapter positions 0 to 2; position 0 holds the count header or the empty
        // row built by updateGroupItems.
        divider.setExcludedPositions(new ArrayList<Integer>() {
            {
                this.add(0);
                this.add(1);
                this.add(2);
            }

        });
        groupRecyclerView.addItemDecoration(divider);

        pullRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        pullRefreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<RecyclerView>() {
            @Override
            public void onRefresh(PullToRefreshBase<RecyclerView> refreshView) {
                // Reads the table off the UI thread, then asks GroupInfoManager to request info
                // for every listed group id.
                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        List<GroupChatListModel> groupChatListModels = groupChatListDao.queryAll();
                        if (groupChatListModels != null && groupChatListModels.size() > 0) {
                            GroupInfoManager.requestGroupInfoList(GroupChatListModel.toIdList(groupChatListModels), new IResultListener<ArrayList<GroupInfoModel>>() {
                                @Override
                                public void onSuccess(ArrayList<GroupInfoModel> data) {
                                    onGroupsRefreshed(data);
                                }

                                // Only ends the indicator; the returned list is not rendered here.
                                // The indicator is ended on success, on error and when there are
                                // no groups.
                                private void onGroupsRefreshed(ArrayList<GroupInfoModel> data) {
                                    pullRefreshView.onRefreshComplete();
                                }

                                @Override
                                public void onError(int errCode, String errMsg) {
                                    Log.e(tag, errCode + ":" + errMsg);
                                    pullRefreshView.onRefreshComplete();
                                }
                            });
                        } else {
                            pullRefreshView.onRefreshComplete();
                        }
                    }
                });
            }
        });
        pullRefreshView.setPullRefreshStatus(new PullToRefreshRecyclerView.PullRefreshStatus() {
            @Override
            public boolean isReadyForPullStart() {
                // Pulling from the top is allowed only while pullStartEnabled is true; pulling
                // from the bottom never is.
                return pullStartEnabled;
            }
            @Override
            public boolean isReadyForPullEnd() {
                return false;
            }
        });
        groupRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GroupChatListAdapter(getContext());
        groupRecyclerView.setAdapter(adapter);
        adapter.setGroupChatFragment(this);

        // The DAOs are assigned only here, and both reloadGroupList and observer registration read
        // them.
        groupChatListDao = DatabaseHelper.getGroupChatListDao();
        groupInfoDao = DatabaseHelper.getGroupInfoDao();

        reloadGroupList();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View rootView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
        if(mIsPagerChild)
            MtaReporter.trackCustomEvent("groups_msgtab2_expose", true);
    }

    @Override
    protected void registerDBObservers() {
        groupChatListDao.registerObserver(groupChatListObserver);
        groupInfoDao.registerObserver(groupInfoObserver);
        // a change since the first screen's load (it runs before the page's enter animation) reached no observer
        reloadGroupList();
    }

    @Override
    protected void unRegisterDBObservers() {
        // Covers unregistering before syncRenderFirstScreen has assigned the DAOs.
        if (groupChatListDao != null) {
            groupChatListDao.unregisterObserver(groupChatListObserver);
        }

        if (groupInfoDao != null) {
            groupInfoDao.unregisterObserver(groupInfoObserver);
        }
    }

    /**
     * Reads the chat list synchronously on the calling thread. With at least one entry, resolving
     * and sorting move to the ThreadPool; otherwise the empty row is built and shown directly.
     */
    private void reloadGroupList() {
        final List<GroupChatListModel> groupChatList = groupChatListDao.queryAll();
        if (groupChatList != null && groupChatList.size() > 0) {
            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    ArrayList<Long> groupIds = new ArrayList<>(GroupChatListModel.toIdList(groupChatList));
                    // The list returned here is rendered at once, and data delivered later to
                    // onSuccess is rendered again, so one reload can update the screen twice.
                    ArrayList<GroupInfoModel> groupInfoModels = GroupInfoManager.getGroupInfoList(groupIds, new IResultListener<ArrayList<GroupInfoModel>>() {
                        @Override
                        public void onSuccess(ArrayList<GroupInfoModel> data) {
                            onGroupsLoaded(data);
                        }

                        private void onGroupsLoaded(final ArrayList<GroupInfoModel> data) {
                            // Posted back to the pool so sorting and pinyin work run there rather
                            // than on the callback's thread.
                            ThreadPool.post(new Runnable() {
                                @Override
                                public void run() {
                                    showSortedGroups(data);
                                }
                            });
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            Log.e(tag, errCode + ":" + errMsg);
                        }
                    });

                    showSortedGroups(groupInfoModels);
                }
            });
        } else {
            final List<GroupChatItem> items;
            // With no chat entries, updateGroupItems(null) leaves only the TYPE_EMPTY row; the UI
            // thread reads just the copy taken under the lock.
            synchronized (groupChatItems) {
                updateGroupItems(null);
                items = new ArrayList<>(groupChatItems);
            }
            groupRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    adapter.setDatas(items);
                }
            });
        }
    }

    /**
     * Synchronized on the fragment so the immediate render and the callback render never sort at
     * the same time or touch the HashMap caches concurrently. filterNonNullGroups returns a new
     * list, so sorting does not reorder the caller's list.
     */
    private synchronized void showSortedGroups(List<GroupInfoModel> data) {
        data = filterNonNullGroups(data);

        if (data != null && data.size() > 0) {
            // Keys are compared case-insensitively after spaces are removed and '#' becomes "ZZ".
            // For example, "#ab" becomes "ZZab", which sorts after "Zebra" because 'Z' beats 'e',
            // while a raw '#' would sort before every letter.
            Collections.sort(data, new Comparator<GroupInfoModel>() {
                @Override
                public int compare(GroupInfoModel lhs, GroupInfoModel rhs) {
                    String o1String = getSortKey(lhs);
                    String o2String = getSortKey(rhs);
                    o1String = toSortableString(o1String);
                    o2String = toSortableString(o2String);
                    return o1String.compareToIgnoreCase(o2String);
                }

                private String toSortableString(String o1String) {
                    if (!TextUtils.isEmpty(o1String)) {
                        o1String = o1String.replaceAll(" ", "").replaceAll("#", "ZZ");
                    } else {
                        o1String = "";
                    }
                    return o1String;
                }

                // Returns the cached pinyin unless it is empty or updateNameCache reports a
                // change. Named groups go through PinYinUtil with space separators, which are
                // stripped later; unnamed groups borrow the first member's nickPinyin. An unnamed
                // group with no members and nothing cached yields "".
                private String getSortKey(GroupInfoModel model) {

                    if (model == null)
                        return "";

                    if (groupPinyinCache == null) {
                        groupPinyinCache = new HashMap<>();
                    }
                    if (groupNameCache == null) {
                        groupNameCache = new HashMap<>();
                    }
                    String groupName;

                    // Runs on every comparison before the lookup, so the staleness check also
                    // keeps groupNameCache current.
                    boolean isNameUpdated = updateNameCache(model);

                    groupName = groupPinyinCache.get(model.groupId);
                    if (TextUtils.isEmpty(groupName) || isNameUpdated) {
                        if (TextUtils.isEmpty(model.groupName)) {
                            List<Long> groupMemberList = model.groupMemberList;
                            if (groupMemberList != null && groupMemberList.size() > 0) {
                                Long first = groupMemberList.get(0);
                                groupName = UserInfoManager.getLocalUserInfo(first).nickPinyin;
                                groupPinyinCache.put(model.groupId, groupName);
                            }
                        } else {
                            groupName = model.groupName;

                            groupName = PinYinUtil.convertToPinYin(groupName, " ");
                            groupPinyinCache.put(model.groupId, groupName);
                        }
                    }

                    if (TextUtils.isEmpty(groupName))
                        groupName = "";

                    return groupName;
                }

                // 更新群名缓存，返回是否需要重新计算该群的拼音
                private boolean updateNameCache(GroupInfoModel model) {
                    String nameToCheck;
                    boolean isNameUpdated = false;
                    // On first sighting it stores the real name, or the prefix plus the first
                    // member id ("" with no members), and reports a change.
                    nameToCheck = groupNameCache.get(model.groupId);
                    if (TextUtils.isEmpty(nameToCheck)) {
                        if (TextUtils.isEmpty(model.groupName)) {
                            List<Long> groupMemberList = model.groupMemberList;
                            if (groupMemberList != null && groupMemberList.size() > 0) {
                                Long first = groupMemberList.get(0);
                                nameToCheck = defaultGroupNamePrefix + first;
                            } else {
                                nameToCheck = "";
                            }

                            groupNameCache.put(model.groupId, nameToCheck);
                        } else {
                            groupNameCache.put(model.groupId, model.groupName);
                        }
                    } else {
                        // Cached default name: a newly present real name is stored and reported,
                        // then the default is recomputed from the current first member and written
                        // over the entry if it differs. For example, a cached prefix plus 1001,
                        // with first member still 1001 and no real name, returns false.
                        if (nameToCheck.startsWith(defaultGroupNamePrefix)) {
                            String defaultName;
                            if (!TextUtils.isEmpty(model.groupName)) {
                                groupNameCache.put(model.groupId, model.groupName);
                                isNameUpdated = true;
                            }

                            List<Long> groupMemberList = model.groupMemberList;
                            if (groupMemberList != null && groupMemberList.size() > 0) {
                                Long first = groupMemberList.get(0);
                                defaultName = defaultGroupNamePrefix + first;
                            } else {
                                defaultName = "";
                            }

                            if (!TextUtils.equals(defaultName, nameToCheck)) {
                                groupNameCache.put(model.groupId, defaultName);
                            } else {
                                return isNameUpdated;
                            }

                        } else {
                            // 判断缓存的名字是否和更新的一致，不一致就设置
                            if (!TextUtils.equals(nameToCheck, model.groupName)) {
                                groupNameCache.put(model.groupId, model.groupName);
                            } else {
                                return isNameUpdated;
                            }
                        }
                    }
                    // Reached by every path that rewrote the entry without an early return, so it
                    // reports true.
                    isNameUpdated = true;
                    return isNameUpdated;
                }

            });
        }

        // Rows are built and copied under the list's lock, and only the copy is posted to the UI
        // thread.
        final List<GroupChatItem> items;
        synchronized (groupChatItems) {
            updateGroupItems(data);
            items = new ArrayList<>(groupChatItems);
        }
        groupRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                adapter.setDatas(items);
            }
        });
    }

    @Override
    public void onAccountLogin(long uin) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long newUid) {

    }

    /**
     * Returns a new list without null entries, or null for null or empty input, which leads
     * showSortedGroups to the empty row.
     */
    private List<GroupInfoModel> filterNonNullGroups(List<GroupInfoModel> data) {
        if (data != null && data.size() > 0) {
            List<GroupInfoModel> result = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                GroupInfoModel e = data.get(i);
                if (e != null) {
                    result.add(e);
                }
            }

            return result;
        }

        return null;
    }

    public void openGroupChat(GroupInfoModel groupModel) {

        if (groupModel != null) {
            Bundle bundle = ChatFragment.buildGroupChatArgs(groupModel.groupId, -1L);
            ChatFragment.startChat((BaseFragmentActivity) getActivity(), bundle);
        }
    }

    @Override
    protected void initTitleBar() {
        // The fixed title is set only when the fragment stands alone rather than as a pager page.
        if (!mIsPagerChild) {
            getTitleBar().setTitle("群聊");
        }
    }

    @Override
    public void readArguments(Bundle args, Bundle savedInstanceState) {

    }

    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        super.doWhenVisibleChanged(isVisibleToUser);

        if (!isVisibleToUser) {

            // On hiding, the report first carries the previously stored viewCount (0 when there
            // are no rows). Only then is viewCount reset to the last visible position plus one,
            // e.g. 5 when rows 0 to 4 are on screen.
            MtaReporter.trackCustomEvent("viewgroup_sum_msgtab2", new Properties() {
                {
                    put("viewgroupnum", groupChatItems != null && groupChatItems.size() > 0 ? adapter.viewCount : 0);
                    adapter.viewCount = ((LinearLayoutManager) groupRecyclerView.getLayoutManager()).findLastVisibleItemPosition() + 1;
                }
            });
        }
    }

    /**
     * The caller must hold groupChatItems' lock. Three groups give a count header with groupCount
     * 3 followed by three TYPE_GROUP rows; null or empty input gives a single TYPE_EMPTY row, so
     * the list is never empty.
     */
    private void updateGroupItems(List<GroupInfoModel> data) {
        groupChatItems.clear();

        if (data != null && data.size() > 0) {

            GroupChatItem groupCount = new GroupChatItem();
            groupCount.viewType = GroupChatItem.TYPE_GROUP_COUNT;
            groupCount.groupCount = data.size();
            groupChatItems.add(groupCount);

            for (GroupInfoModel groupInfoModel : data) {
                GroupChatItem groupChatItem = new GroupChatItem();
                groupChatItem.viewType = GroupChatItem.TYPE_GROUP;
                groupChatItem.group = groupInfoModel;
                groupChatItems.add(groupChatItem);
            }
        }

        if (groupChatItems.size() == 0) {
            GroupChatItem empty = new GroupChatItem();
            empty.viewType = GroupChatItem.TYPE_EMPTY;
            groupChatItems.add(empty);
        }
    }

    @Override
    protected String getMTAStatPageName() {
        // Standalone instances report an empty page name; only the pager page reports a name of
        // its own.
        if (!mIsPagerChild) {
            return "";
        }
        return "groups_msgtab2";
    }
}
