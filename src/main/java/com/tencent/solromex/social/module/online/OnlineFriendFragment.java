/*
 * Shows a list of online friends with pull-to-refresh and lets the user send each one a game
 * invite. Every list change goes through refreshOnlineFriends. It is fed by KaiheiDataManager's
 * cached online users at creation, by a network load after the enter animation or on pull-down,
 * and by the user-info database observer whenever a shown uid's record changes. Each refresh
 * rebuilds onlineUserIds and onlineFriends, asks UserInfoManager for fresh info on those uids, and
 * gives the adapter a copy of the items. Invite progress lives in the static inviteStatusMap,
 * which all instances share. Invite callbacks and events update it and post InviteListUpdateEvent
 * so the rows rebind.
 */
package com.tencent.solromex.social.module.online;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.event.kaihei.InviteListUpdateEvent;
import com.tencent.solromex.social.core.event.kaihei.KaiheiInviteMsgSendEvent;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.EmptyView;
import com.tencent.solromex.social.module.base.TitleBarFragment;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.social.module.common.GameConfManager;
import com.tencent.solromex.social.module.kaihei.room.KaiheiDataManager;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.zennoren.lib.thread.ThreadPool;

import solromex.Chat;
import solromex.Profile;
import solromex.Push;
import solromex.Room;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OnlineFriendFragment extends TitleBarFragment {

    // uid -> 邀请状态：0 未邀请，1 发送中，2 已发送
    private static HashMap<Long, Integer> inviteStatusMap = new HashMap<>();
    private AllUserInfoModel.AllUserInfoDao userInfoDao;
    /**
     * Uids from the last refresh, in list order. The database observer checks changed records
     * against this list.
     */
    private ArrayList<Long> onlineUserIds = new ArrayList<>();
    /**
     * Rebuilt on every refresh. The adapter copies it, so clearing it does not change what is on
     * screen until setFriends runs.
     */
    final List<OnlineFriendItem> onlineFriends = new ArrayList<>();
    /**
     * Watches user-info records so that rows built while local info was missing or stale can be
     * rebuilt once matching records are created or updated. Deletions are ignored.
     */
    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            // Refreshes only if at least one changed record belongs to a listed uid. For example,
            // an update for uids 7 and 9 while the list shows 9 causes one refresh; an update for
            // 7 alone causes none.
            boolean contains = false;
            for (AllUserInfoModel userInfoModel : arrayList) {
                if (onlineUserIds.contains(userInfoModel.uid)) {
                    contains = true;
                    break;
                }
            }
            if (contains) {
                ThreadPool.postUI(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread because it touches the adapter and views. It
                        // rebuilds from the manager's cached online users, not from a new network
                        // load.
                        refreshOnlineFriends(KaiheiDataManager.getInstance().getOnlineUsers());
                    }
                });
            }
        }

        @Override
        public void onDelete() {
        }
    };
    private ListView listView;
    private PullToRefreshListView refreshListView;
    private OnlineFriendAdapter adapter;
    private TextView emptyText;
    private TextView loadMoreText;

    @Override
    protected View createNewContentView(LayoutInflater layoutInflater, ViewGroup viewGroup,
            Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_followlist, null, false);
        refreshListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        listView = refreshListView.getRefreshableView();

        // Only pull-down is enabled, so the empty onPullUpToRefresh is never needed.
        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                // Only the friends list from the callback is used; followers and the room lists
                // are ignored here.
                KaiheiDataManager.getInstance().loadOnlineList(false, new KaiheiDataManager.DataListener() {
                    @Override
                    public void onLoaded(List<Push.OnlineUserInfo> friends, List<Push.OnlineUserInfo> followers, List<Room.RoomInfo> inviteRooms, List<Long> onlineFriendRoomIds, List<Chat.EntertainmentRoomInfo> inviteEntertainmentRooms) {
                        // The spinner is stopped on both success and failure so the pull gesture
                        // never stays stuck in the refreshing state.
                        refreshListView.onRefreshComplete();
                        refreshOnlineFriends(friends);
                    }

                    @Override
                    public void onLoadFailed(int retcode, String errmsg) {
                        refreshListView.onRefreshComplete();
                        // A failure with retcode -1000 shows no toast. Any other code is shown
                        // together with its message.
                        if (retcode != -1000) {
                            CustomToastView.showErrorToastView("获取数据异常，" + retcode + "," + errmsg);
                        }
                    }

                    @Override
                    public void onRoomsFailed(int retcode, String errmsg) {
                    }

                    @Override
                    public void onEntertainmentFailed(int retcode, String errmsg) {
                    }
                });
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {

            }
        });

        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OnlineFriendItem item =
                        adapter.getFriend(position - listView.getHeaderViewsCount());
                if (item != null) {
                    PersonalFragment.launch(item.uid,
                            (BaseFragmentActivity) getActivity());
                }
            }
        });

        EmptyView emptyView = new EmptyView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        emptyView.setLayoutParams(lp);
        emptyView.setText("暂无在线黑友哦");
        // Shown by the pull-to-refresh list when the adapter reports no items.
        refreshListView.setEmptyView(emptyView);

        View loadMoreView = layoutInflater.inflate(R.layout.view_load_more, null, false);
        loadMoreText = (TextView) loadMoreView.findViewById(R.id.view_load_more_txt);
        loadMoreText.setText("没有更多了~");
        // Passing false makes the footer non-selectable, so taps on it do not reach the item click
        // handler as a friend.
        listView.addFooterView(loadMoreView, null, false);

        View headerView = layoutInflater.inflate(R.layout.view_empty_list, null, false);
        emptyText = (TextView) headerView.findViewById(R.id.view_empty_list_txt);
        // Must run after both loadMoreText and emptyText are assigned, because setLoadState
        // dereferences both. It shows the loading text in the header until the first data arrives.
        setLoadState(true, true);
        listView.addHeaderView(headerView, null, false);

        return view;
    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("在线黑友");
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle bundle) {
        userInfoDao = DatabaseHelper.getAllUserInfoDao();
        // Paired with the unregister in destroyOnDetach. The cached list is shown at once so the
        // screen is not blank while the network load runs.
        userInfoDao.registerObserver(userInfoObserver);
        refreshOnlineFriends(KaiheiDataManager.getInstance().getOnlineUsers());
    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle bundle) {
        // The network load waits until the enter animation ends. Its results are handled like a
        // pull-down, except there is no refresh spinner to stop.
        KaiheiDataManager.getInstance().loadOnlineList(false, new KaiheiDataManager.DataListener() {
            @Override
            public void onLoaded(List<Push.OnlineUserInfo> friends, List<Push.OnlineUserInfo> followers, List<Room.RoomInfo> inviteRooms, List<Long> onlineFriendRoomIds, List<Chat.EntertainmentRoomInfo> inviteEntertainmentRooms) {
                refreshOnlineFriends(friends);
            }

            @Override
            public void onLoadFailed(int retcode, String errmsg) {
                if (retcode != -1000) {
                    CustomToastView.showErrorToastView("获取数据异常，" + retcode + "," + errmsg);
                }
            }

            @Override
            public void onRoomsFailed(int retcode, String errmsg) {

            }

            @Override
            public void onEntertainmentFailed(int retcode, String errmsg) {

            }
        });
    }

    @Override
    public void onAccountLogin(long newUid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected void destroyOnDetach() {
        // userInfoDao is set only in initOnActivityCreated, so it can still be null here.
        if (userInfoDao != null && userInfoObserver != null) {
            userInfoDao.unregisterObserver(userInfoObserver);
        }
        // Clearing the shared map means the next instance starts with every invite button in the
        // not-invited state.
        clearInviteStatus();
    }

    @Override
    protected void doOnVisiableChanged(boolean isVisibleToUser) {

    }

    /**
     * 监听邀请列表更新事件
     */
    public void onEventMainThread(InviteListUpdateEvent event) {
        // Rebinding makes each row read getInviteStatus again. The adapter is null until the first
        // refresh has run.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 监听发送开黑邀请事件
     */
    public void onEventMainThread(KaiheiInviteMsgSendEvent event) {
        // A confirmed send moves the uid to 2, so that row's spinner is replaced by the sent
        // label.
        setInviteStatus(event.mUserId, 2);
        CustomToastView.showToastView("成功发送开黑邀请");
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 记录邀请状态
     */
    private static void setInviteStatus(long userId, int status) {
        if (inviteStatusMap == null) {
            inviteStatusMap = new HashMap<>();
        }
        // Overwrites any earlier status for the uid, so a failed invite can go back to 0 and be
        // retried.
        inviteStatusMap.put(userId, status);
    }

    public static void clearInviteStatus() {
        if (inviteStatusMap != null) {
            inviteStatusMap.clear();
        }
    }

    /**
     * 获取邀请状态，未记录时为 0
     */
    public static int getInviteStatus(Long userId) {
        // An uid with no entry reads as 0, so its row shows the invite button.
        int status = 0;
        if (inviteStatusMap != null) {
            Object obj = inviteStatusMap.get(userId);
            if (obj != null) {
                status = (int) obj;
            }
        }
        return status;
    }

    /**
     * The header text shows only while the list is empty, and the footer only when it is not. For
     * example, (false, true) shows "没有更多的数据了~" in the header and hides the footer.
     */
    public void setLoadState(boolean isLoading, boolean isEmpty) {
        if (isEmpty) {
            if (isLoading) {
                emptyText.setText("数据加载中...");
            } else {
                emptyText.setText("没有更多的数据了~");
            }

            emptyText.setVisibility(View.VISIBLE);
            loadMoreText.setVisibility(View.GONE);
        } else {
            loadMoreText.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * friends must be non-null because it is iterated directly. Each entry becomes an
     * OnlineFriendItem that pairs the online info with whatever user info is stored locally.
     */
    private void refreshOnlineFriends(List<Push.OnlineUserInfo> friends) {
        onlineUserIds.clear();
        onlineFriends.clear();
        for (Push.OnlineUserInfo onlineFriend : friends) {
            onlineUserIds.add(onlineFriend.getUid());
            OnlineFriendItem item = new OnlineFriendItem();
            item.onlineInfo = onlineFriend;
            item.uid = onlineFriend.getUid();
            // This can be null if the user is not stored locally. Such rows show empty fields and
            // no invite button until a later refresh finds the info.
            item.userInfo = UserInfoManager.getLocalUserInfo(onlineFriend.getUid());

            onlineFriends.add(item);
        }
        // Requests info for every listed uid. When matching records are created or updated, the
        // observer above triggers another refresh.
        UserInfoManager.fetchUserInfoList(onlineUserIds, null);

        // The adapter is created on the first refresh. Later refreshes only replace its contents
        // through setFriends, so the click listener is attached once.
        if (adapter == null) {
            adapter =
                    new OnlineFriendAdapter(getContext(), onlineFriends,
                            new OnlineFriendAdapter.OnFriendClickListener() {
                                @Override
                                public void onClick(final long uid) {
                                    // Sending an invite moves the uid through the shared map.
                                    // onReady sets 1 (spinner), onSkipped sets 2 straight away,
                                    // and onFailed resets it to 0 so the button comes back. Each
                                    // callback posts InviteListUpdateEvent so the rows redraw.
                                    RoomUtils.sendInvite(((BaseFragmentActivity) getContext()), 6, uid, 0L, Profile.InviteType.kInviteTypeFriend, false, new RoomUtils.JoinRoomCallback() {
                                        @Override
                                        public void onReady() {
                                            setInviteStatus(uid, 1);
                                            EventBus.getDefault().post(new InviteListUpdateEvent());
                                        }

                                        @Override
                                        public void onSkipped() {
                                            setInviteStatus(uid, 2);
                                            EventBus.getDefault().post(new InviteListUpdateEvent());
                                            CustomToastView.showToastView("成功发送开黑邀请");
                                        }

                                        @Override
                                        public void onFailed(int code, String msg) {
                                            setInviteStatus(uid, 0);
                                            EventBus.getDefault().post(new InviteListUpdateEvent());
                                            CustomToastView.showToastView(msg);
                                        }
                                    });
                                }
                            });
            refreshListView.setAdapter(adapter);
        } else {
            adapter.setFriends(onlineFriends);
        }

        // Example: an empty friends list gives (false, true), so the header shows the no-more-data
        // text.
        setLoadState(false, onlineFriends.size() <= 0);
    }

    /**
     * One row's data. uid is copied from onlineInfo, so rows can be identified even when userInfo
     * is null.
     */
    public static class OnlineFriendItem {
        public Push.OnlineUserInfo onlineInfo;
        public AllUserInfoModel userInfo;
        public long uid;
    }

    /**
     * Binds OnlineFriendItem rows and reports invite taps through OnFriendClickListener. It keeps
     * its own copy of the list, so it is only affected by changes passed in through the
     * constructor or setFriends.
     */
    private static class OnlineFriendAdapter extends BaseAdapter {

        public interface OnFriendClickListener {
            void onClick(long uid);
        }

        private List<OnlineFriendItem> friends = new ArrayList<>();
        private LayoutInflater inflater;
        private OnFriendClickListener clickListener;

        public OnlineFriendAdapter(Context context, List<OnlineFriendItem> datas,
                OnFriendClickListener listener) {
            inflater = LayoutInflater.from(context);
            // A null or empty list leaves the adapter empty rather than failing.
            if (datas != null && datas.size() > 0) {
                friends.addAll(datas);
            }
            this.clickListener = listener;
        }

        public void setFriends(List<OnlineFriendItem> datas) {
            friends.clear();
            if (datas != null && datas.size() > 0) {
                friends.addAll(datas);
            }
            // Notifies the list itself, so callers do not have to call notifyDataSetChanged after
            // replacing the data.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return friends != null ? friends.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getFriend(position);
        }

        public OnlineFriendItem getFriend(int position) {
            // position is an index into the adapter's own copy, not a ListView position, which
            // also counts header rows.
            return friends.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so row lookup must go by position.
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            final OnlineFriendItem friend = getFriend(i);
            FriendViewHolder holder;

            // Views are recycled through a FriendViewHolder kept in the view's tag. Because of
            // this, every branch below must set each view's state in full.
            if (view == null) {
                view = inflater.inflate(R.layout.item_online_friend, null, false);
                holder = new FriendViewHolder();
                holder.container = view.findViewById(R.id.container);
                holder.avatarImage = (AvatarRoundImageView) view.findViewById(R.id.user_avatar);
                holder.sexImage = (ImageView) view.findViewById(R.id.user_sex_image);
                holder.nameText = (AvatarTextView) view.findViewById(R.id.user_name_text);
                holder.followText = (TextView) view.findViewById(R.id.follow_text);
                holder.followedText = (TextView) view.findViewById(R.id.followed_text);
                holder.loadingImage = view.findViewById(R.id.loading_img);
                holder.onlineText = (TextView) view.findViewById(R.id.user_online_text);
                holder.onlineDot = view.findViewById(R.id.user_online_dot);
                holder.roleNameText = (TextView) view.findViewById(R.id.user_role_name_txt);

                view.setTag(holder);
            } else {
                holder = (FriendViewHolder) view.getTag();
            }

            // Statuses 2 and 5 share the "在线" label, 3 shows "王者在线", and 4 shows "游戏中" in the
            // gaming color. Any other value clears the text and hides the dot.
            switch (friend.onlineInfo.getStatus()) {
                case 2:
                case 5:
                    holder.onlineText.setText("在线");
                    holder.onlineText.setTextColor(ResUtils.getColor(R.color.online_status_online_color));
                    holder.onlineDot.setVisibility(View.VISIBLE);
                    holder.onlineDot.setBackgroundResource(R.drawable.online_dot_bg);
                    break;
                case 3:
                    holder.onlineText.setText("王者在线");
                    holder.onlineText.setTextColor(ResUtils.getColor(R.color.online_status_online_color));
                    holder.onlineDot.setVisibility(View.VISIBLE);
                    holder.onlineDot.setBackgroundResource(R.drawable.online_dot_bg);
                    break;
                case 4:
                    holder.onlineText.setText("游戏中");
                    holder.onlineText.setTextColor(ResUtils.getColor(R.color.online_status_gaming_color));
                    holder.onlineDot.setVisibility(View.VISIBLE);
                    holder.onlineDot.setBackgroundResource(R.drawable.online_gaming_dot_bg);
                    break;
                default:
                    holder.onlineText.setText("");
                    holder.onlineDot.setVisibility(View.GONE);
                    break;
            }

            if (friend.userInfo != null) {
                final AllUserInfoModel userInfo = friend.userInfo;
                holder.avatarImage.setUserId(userInfo.uid);
                holder.nameText.setUserId(userInfo.uid);
                holder.sexImage.setImageDrawable(ResUtils.getSexDrawable(userInfo.sex));
                // Role text is shown only when both gamePlatform and gamePartition are positive;
                // otherwise a placeholder is shown.
                if (userInfo.gamePlatform > 0 && userInfo.gamePartition > 0) {
                    holder.roleNameText.setText(GameConfManager.getRoleText(userInfo));
                } else {
                    holder.roleNameText.setText("暂无游戏信息");
                }
                // Status 2 shows the sent label, 1 shows the loading spinner, and anything else
                // shows the invite button.
                int inviteStatus = getInviteStatus(userInfo.uid);
                if (inviteStatus == 2) {
                    holder.followedText.setVisibility(View.VISIBLE);
                    holder.followText.setVisibility(View.GONE);
                    holder.loadingImage.setVisibility(View.GONE);
                } else if (inviteStatus == 1) {
                    holder.followedText.setVisibility(View.GONE);
                    holder.followText.setVisibility(View.GONE);
                    holder.loadingImage.setVisibility(View.VISIBLE);
                } else {
                    holder.followedText.setVisibility(View.GONE);
                    holder.loadingImage.setVisibility(View.GONE);
                    holder.followText.setVisibility(View.VISIBLE);
                    // The listener is set again on each bind because recycled rows would otherwise
                    // send an invite to the uid of an earlier row.
                    holder.followText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (clickListener != null) {
                                clickListener.onClick(userInfo.uid);
                            }
                        }
                    });
                }
            } else {
                // Clears everything a recycled row may still show from an earlier friend, and
                // hides all invite controls.
                holder.avatarImage.setUserId(0L);
                holder.nameText.setUserId(0L);
                holder.sexImage.setImageResource(0);
                holder.roleNameText.setText("");
                holder.followedText.setVisibility(View.GONE);
                holder.followText.setVisibility(View.GONE);
                holder.loadingImage.setVisibility(View.GONE);
            }

            return view;
        }

        public static class FriendViewHolder {
            public View container;
            public AvatarRoundImageView avatarImage;
            public AvatarTextView nameText;
            public ImageView sexImage;
            public TextView onlineText;
            public View onlineDot;
            public TextView roleNameText;

            public TextView followText; // 邀请按钮
            public TextView followedText;
            public View loadingImage; // 正在邀请动画
        }
    }
}
