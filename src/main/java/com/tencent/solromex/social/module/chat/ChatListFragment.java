package com.tencent.solromex.social.module.chat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.BaseDao;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.ObserverConstraint;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.database.group.GroupInfoModel;
import com.tencent.solromex.social.core.event.chat.ClosePackUpNoticeEvent;
import com.tencent.solromex.social.core.event.chat.DeleteChatListModelEvent;
import com.tencent.solromex.social.core.event.chat.MessageDisturbChangeEvent;
import com.tencent.solromex.social.core.event.chat.StrangerChatChangeEvent;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.NotificationUtils;
import com.tencent.solromex.social.core.tools.tracelogger.TraceLogger;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.TouchPositionGetable;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.NotificationSceneManager;
import com.tencent.solromex.social.module.base.listener.PageLifecycleListener;
import com.tencent.solromex.social.module.chat.message.ArticleNotifySettings;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.chat.stranger.StrangerChatDataManager;
import com.tencent.solromex.social.module.chat.stranger.StrangerChatListFragment;
import com.tencent.solromex.social.module.chat.view.ChatListGroupedEntranceView;
import com.tencent.solromex.social.module.chat.view.NotificationTipBar;
import com.tencent.solromex.social.module.setting.FriendRecommendPrefs;
import com.tencent.solromex.social.module.group.GroupInfoManager;
import com.tencent.solromex.social.module.homepage.HomePageFragment;
import com.tencent.solromex.social.module.main.MainFragment;
import com.tencent.solromex.social.module.news.base.layoutmanager.CustomSafeLinearLayoutManager;
import com.tencent.solromex.social.module.search.SearchFragment;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.widget.searchbar.SearchBarYoga;
import com.tencent.solromex.widget.util.ScreenManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.AbstractActionSheetDialog.ActionSheetItem;
import com.zennoren.lib.view.ActionSheetDialog;
import com.zennoren.lib.view.MenuDialog;

import solromex.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

public class ChatListFragment extends BaseTitleBarFragment implements View.OnClickListener, PageLifecycleListener {

    private SearchBarYoga searchBar;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private LinearLayout headerLayout;
    private NotificationTipBar notificationTipBar;
    private ChatListRecyclerAdapter adapter;

    private ChatListModel.ChatListDao chatListDao = DatabaseHelper.getChatListDao();
    private ChatModel.ChatDao chatDao = DatabaseHelper.getChatDao();
    private int lastVisiblePosition = 0;
    private long lastVisibleTime = 0;
    // UI thread: reloads started and chat list changes delivered, so a reload's list replaces neither a newer one nor later changes
    private int reloads = 0;
    private int changes = 0;

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup, Bundle bundle) {
        View root = layoutInflater.inflate(R.layout.fragment_chatlist, null, false);

        return root;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View rootView, Bundle savedInstanceState) {
        initSearchBar();
        initHeaderLayout();
        initRecyclerView(rootView);

        if (!NotificationUtils.isNotificationOpen(mActivity) && !SharePreferenceManager.getInstance().getUserSP().getBoolean("notification_tip_closeed", false)) {
            notificationTipBar = new NotificationTipBar(activity);
            notificationTipBar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * VitualDom.getDensity())));
            notificationTipBar.setOnCloseClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    adapter.removeHeader(notificationTipBar);
                    adapter.notifyDataSetChanged();
                }
            });
            adapter.addHeader(0, notificationTipBar);
        }

        chatListDao.registerObserver(chatListObserver, new ObserverConstraint().addNotEqual("type", 2));
        reloadChatList();
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity fragmentActivity, @NotNull View contentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(fragmentActivity, contentView, savedInstanceState);
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {
        if (chatListObserver != null && chatListDao != null) {
            chatListDao.unregisterObserver(chatListObserver);
        }
    }

    private IDBObserver<ChatListModel> chatListObserver = new IDBObserver<ChatListModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ChatListModel> list) {
            changes++;
            // 数据量大的情况目前先通过刷新解决
            if (list.size() > 10) {
                reloadChatList();
                return;
            }

            ArrayList<ChatListModel>  shownModels = new ArrayList<ChatListModel>();
            for (ChatListModel model : list) {
                if (model.type == 0) {
                    if (StrangerChatDataManager.getInstance().shouldFold(model.groupId)) {
                        continue;
                    }
                }
                shownModels.add(model);
            }
            adapter.insertOrUpdate(shownModels);
        }

        @Override
        public void onDelete() {

        }
    };


    @Override
    public void doWhenVisibleChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            updateNotificationTip();

            if (lastVisibleTime > 0 && System.currentTimeMillis() / 86400000L != lastVisibleTime / 86400000L) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
            lastVisibleTime = System.currentTimeMillis();

            String mtaName = getMTAStatPageName();
            if (!TextUtils.isEmpty(mtaName)) {
                MtaReporter.trackCustomEvent(mtaName, true);
            }
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    if (recyclerView != null && recyclerView.getChildCount() > 0) {
                        for (int i = 0; i < recyclerView.getChildCount(); i++) {
                            View child = recyclerView.getChildAt(i);
                            if (child instanceof ChatListGroupedEntranceView) {
                                ChatListGroupedEntranceView entranceView = (ChatListGroupedEntranceView) child;
                                entranceView.bindOnlinePlayingAvatars();
                                entranceView.loadNearbyUsers();
                                entranceView.loadNewFriendRecommend(null);
                            }
                        }
                    }
                }
            });
        }

        if (!isVisibleToUser && lastVisiblePosition > 0) {
            MtaReporter.trackCustomEvent("message_item_menu_nums", new Properties() {
                {
                    put("message_num", lastVisiblePosition);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.more_chat_room) {
            CustomToastView.showToastView("");
        }
    }

    @Override
    public void readArguments(Bundle arguments, Bundle savedInstanceState) {

    }

    @Override
    public void onAccountLogin(long lastUid) {

    }

    @Override
    public void onRoleChanged(long pre) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void doWhenDestroy() {

    }

    public void onPageReselected() {
        if (adapter == null) {
            return;
        }
        int pos1 = -1;
        int pos2 = -1;
        for (int i = 0; i < adapter.getRealItemCount(); i++) {
            ChatListModel model = adapter.getChatListModel(i);
            if (model.unreadCount > 0) {
                try {
                    switch (model.type) {
                        case 0:
                            FriendInfoModel friendInfoModel = DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).queryBuilder().fastWhere().eq("uid", model.groupId).queryForFirst();
                            if (friendInfoModel != null && friendInfoModel.disturb != 0) {
                                if (pos2 == -1) {
                                    pos2 = i;
                                }
                                continue;
                            }
                            pos1 = i;
                            break;

                        case 1:
                            GroupInfoModel infoModel = GroupInfoManager.getGroupInfo(model.groupId);
                            if (infoModel != null && infoModel.disturb != 0) {
                                if (pos2 == -1) {
                                    pos2 = i;
                                }
                            } else {
                                pos1 = i;
                            }
                            break;

                        case 2:
                            if (!FriendRecommendPrefs.isRecommendDisturb()) {
                                pos1 = i;
                            } else {
                                if (pos2 == -1) {
                                    pos2 = i;
                                }
                            }
                            break;
                        case 4:
                            if (!ArticleNotifySettings.isArticleNotifyDisturb()) {
                                pos1 = i;
                            } else {
                                if (pos2 == -1) {
                                    pos2 = i;
                                }
                            }
                            break;
                        case 5:
                            if (pos2 == -1) {
                                pos2 = i;
                            }
                            break;
                        case 7:
                            pos1 = i;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    TraceLogger.e(8, e.toString());
                }
                if (pos1 >= 0) {
                    break;
                }
            }
        }
        if (pos1 >= 0) {
            pos2 = pos1;
        }
        if (pos2 < 0) {
            return;
        }
        smoothScrollToItem(pos2);
    }

    private void initSearchBar() {
        this.searchBar = new SearchBarYoga(getContext());
        this.searchBar.setSearchHintTxt("搜索好友、聊天、广场、资讯");
        this.searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentActivity activity = getActivity();
                if (null == activity || activity.isFinishing()) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("action", 1);
                bundle.putString("key_cancel_back", MainFragment.class.getName());
                SearchFragment searchFragment = new SearchFragment();
                MtaReporter.trackCustomEvent("message_search_show");
                startFragment(searchFragment, bundle, true, 2, true);
            }
        });
    }

    private void initHeaderLayout() {
        this.headerLayout = new LinearLayout(getContext());
        this.headerLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.chat_list_search_bar_height));
        this.headerLayout.addView(new View(getContext()));
        this.headerLayout.addView(this.searchBar, layoutParams);
    }

    private void initRecyclerView(View root) {
        this.recyclerView = (RecyclerView) root.findViewById(R.id.chat_recycler);
        this.recyclerView.setItemAnimator(null);
        this.layoutManager = new CustomSafeLinearLayoutManager(getContext());
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.adapter = new ChatListRecyclerAdapter(getContext());
        this.recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 100);
        this.recyclerView.getRecycledViewPool().setMaxRecycledViews(1, 100);
        this.recyclerView.getRecycledViewPool().setMaxRecycledViews(2, 100);
        this.adapter.addHeader(headerLayout);
        this.adapter.addHeader(new ChatListGroupedEntranceView(getContext()));
        this.recyclerView.setAdapter(this.adapter);
        this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NotNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                recordLastVisiblePosition();

            }

            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        this.adapter.setOnItemClickListener(new ChatListRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ChatListModel model) {
                MtaReporter.trackCustomEvent("message_item_click");
                if (getActivity() == null) {
                    return;
                }
                if (model == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                switch (model.type) {
                    case 0:
                        bundle = ChatFragment.buildSingleChatArgs(model.groupId, -1);
                        break;
                    case 1:
                        bundle = ChatFragment.buildGroupChatArgs(model.groupId, -1);
                        break;
                    case 4:
                        MtaReporter.trackCustomEvent("like_and_comment_notice_click");
                        startFragment(getActivity().getSupportFragmentManager(), new ArticleMsgListFragment(), bundle, true, 1, true);
                        return;
                    case 2:
                        bundle = ChatFragment.buildRecommendChatArgs();
                        break;
                    case 5:
                        MtaReporter.trackCustomEvent("notice_box_click");
                        startFragment(getActivity().getSupportFragmentManager(), new StrangerChatListFragment(), bundle, true, 1, true);
                        return;
                    case 6:
                        return;
                    case 7:
                        bundle = ChatFragment.buildAssistantChatArgs();
                        MtaReporter.trackCustomEvent("helper_click");
                        break;
                    case 8:
                        HomePageFragment.startHomePage((int) model.groupId, 1, 1, (BaseFragmentActivity) getActivity());
                        return;
                }

                ChatFragment.startChat((BaseFragmentActivity) getActivity(), bundle);

            }
        });

        this.adapter.setOnItemLongClickListener(new ChatListRecyclerAdapter.OnItemLongClickListener() {
            @Override
            public void onItemLongClick(View itemView, int position, ChatListModel model) {
                MtaReporter.trackCustomEvent("message_item_menu_show");
                if (model == null) {
                    return;
                }

                if (model.type == 4) {
                    return;
                }
                if (model.type == 6) {
                    return;
                }
                if (model.type == 7) {
                    return;
                }

                String[] items = new String[]{
                        model.isTop ? "" : "",
                        ""};
                float[] pos = null;
                if (itemView instanceof TouchPositionGetable) {
                    TouchPositionGetable ground = (TouchPositionGetable) itemView;
                    pos = ground.getTouchPosition();
                }
                float x = (pos != null && pos.length > 0) ? pos[0] : 0F;
                float y = (pos != null && pos.length > 1) ? pos[1] : 0F;
                new MenuDialog.Builder(getContext()).setMenuItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            // 置顶
                            case 0:
                                if (model.type == 5) {
                                    StrangerChatDataManager.getInstance().setPackedTop(!model.isTop);
                                } else {
                                    MtaReporter.trackCustomEvent(model.isTop ? "message_item_menu_untop" : "message_item_menu_top");
                                    com.tencent.solromex.social.module.chat.message.MessageUtil.setChatTop(getContext(), model, !model.isTop);
                                }
                                break;
                            // 删除聊天
                            case 1:
                                ArrayList<ActionSheetItem> actionSheetItems = new ArrayList<>();
                                actionSheetItems.add(new ActionSheetItem("", ActionSheetItem.BG_TYPE.RED));
                                ActionSheetDialog.Builder builder = new ActionSheetDialog.Builder();
                                builder.create(getContext(), actionSheetItems, "确认删除该聊天？", "", new AbstractActionSheetDialog.OnClickListener() {
                                    @Override
                                    public void onItemClick(int which, ActionSheetItem item) {
                                        if (which == 0) {
                                            if (model.type == 5) {
                                                StrangerChatDataManager.getInstance().resetStrangerCache();
                                            } else {
                                                MtaReporter.trackCustomEvent("message_item_menu_delete");
                                                MessageUtil.deleteChatList(getContext(), model);
                                            }
                                        }

                                    }

                                    @Override
                                    public void onCancelClick() {

                                    }
                                }).show();
                                break;
                        }
                        dialog.dismiss();
                    }
                }).create().showAt(x, y);
            }
        });
    }

    private void reloadChatList() {
        final int reload = ++reloads;
        final int changesBefore = changes;
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());

                    List<ChatListModel> chatListModels = chatListDao.queryAllVisibleChatList();
                    ArrayList<ChatListModel> sortedList = new ArrayList<>();
                    ArrayList<Long> chatIdList = new ArrayList<>();
                    boolean needAssistantChatTips = true;
                    boolean needArticleTips = true;
                    StrangerChatDataManager.getInstance().setChatListData(chatListModels);
                    boolean enableStrangerChatFold = StrangerChatDataManager.getInstance().isFoldingEnabled();
                    for (ChatListModel listModel : chatListModels) {
                        switch (listModel.type) {
                            case 0:
                                if (enableStrangerChatFold && StrangerChatDataManager.getInstance().shouldFold(listModel.groupId)) {
                                    continue;
                                }
                                sortedList.add(listModel);
                                chatIdList.add(listModel.lastChatId);
                                break;
                            case 4:
                                if (listModel.lastChatId > 0) {
                                    chatIdList.add(listModel.lastChatId);
                                }
                                sortedList.add(listModel);
                                needArticleTips = false;
                                break;
                            case 7:
                                if (listModel.lastChatId > 0) {
                                    chatIdList.add(listModel.lastChatId);
                                }
                                sortedList.add(listModel);
                                needAssistantChatTips = false;
                                break;
                            default:
                                sortedList.add(listModel);
                                chatIdList.add(listModel.lastChatId);
                                break;
                        }
                    }
                    ChatListModel model = StrangerChatDataManager.getInstance().getPackedChatListModel();
                    if (model != null) {
                        sortedList.add(model);
                        chatIdList.add(model.lastChatId);
                    }
                    // 插入缺失的默认会话
                    if (needAssistantChatTips || needArticleTips) {
                        insertDefaultChatLists(needAssistantChatTips, needArticleTips);
                    }
                    final List<ChatListModel> data = sortedList;
                    final HashMap<Long, ChatModel> chatMap = chatDao.queryByIdList(chatIdList);

                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (reload != reloads) {
                                return;
                            }
                            if (changesBefore != changes) {
                                reloadChatList();
                                return;
                            }
                            updateChatList(data, chatMap);
                            if (recyclerView != null) {
                                recyclerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        recordLastVisiblePosition();
                                    }
                                });
                            }
                        }
                    });


                    ArrayList<Long> userUids = new ArrayList<>();
                    for (int i = 0; i < sortedList.size(); i++) {
                        ChatListModel listModel = sortedList.get(i);
                        switch (listModel.type) {
                            case 0:
                                userUids.add(listModel.groupId);
                                break;
                            case 4:
                                if (listModel.lastChatId > 0) {
                                    ChatModel chatModel = chatMap.get(listModel.lastChatId);
                                    if (chatModel != null) {
                                        Message.MsgRecord msgRecord = chatModel.getMsgRecord();
                                        if (msgRecord != null) {
                                            userUids.add(msgRecord.getSendUid());
                                        }
                                    }
                                }
                                break;
                        }
                    }
                    UserInfoManager.fetchUserInfoList(userUids, null);
                } catch (Exception exception) {
                    TraceLogger.e(8, exception.toString());
                }
            }
        });
    }

    private void insertDefaultChatLists(boolean insertAssistant, boolean insertArticle) {
        List<ChatListModel> insertList = new ArrayList<>();
        if (insertAssistant) {
            ChatListModel assistantModel = new ChatListModel();
            assistantModel.type = 7;
            assistantModel.groupId = 10000;
            assistantModel.lastChatId = 0;
            assistantModel.localTimestamp = 0;
            insertList.add(assistantModel);
        }

        if (insertArticle) {
            ChatListModel articleModel = new ChatListModel();
            articleModel.type = 4;
            articleModel.groupId = -2;
            articleModel.lastChatId = 0;
            articleModel.localTimestamp = 0;
            insertList.add(articleModel);
        }
        BaseDao dao = (BaseDao) DatabaseHelper.getUserDatabaseHelper().getDao(ChatListModel.class);
        dao.insertOrUpdateAll(insertList);
    }

    private void smoothScrollToItem(int pos) {
        final float itemHeight = getResources().getDimension(R.dimen.chat_list_item_height);
        final float headerHeight = getResources().getDimension(R.dimen.chat_list_header_height);
        final float target = itemHeight * pos + headerHeight;
        int q = layoutManager.findFirstVisibleItemPosition();
        View child = recyclerView.getChildAt(0);
        float offsetY = (q > 0 ? itemHeight * (q - 1) + headerHeight : 0F) - (child != null ? child.getTop() : 0);
        int k = !(target > offsetY) ? -1 : 1;
        int max = ScreenManager.getScreenHeightPx() * k;
        float d = target - offsetY;
        if (Math.abs(d) > Math.abs(max)) {
            recyclerView.scrollBy(0, (int) (d - max));//先快速滚到接近item
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int p = layoutManager.findFirstVisibleItemPosition();
                    View child = recyclerView.getChildAt(0);
                    float offsetY = (p > 0 ? headerHeight + (p - 1) * itemHeight : 0F) - (child != null ? child.getTop() : 0);
                    recyclerView.smoothScrollBy(0, (int) (target - offsetY));//缓慢滚到item顶端
                }
            });
        } else {
            recyclerView.smoothScrollBy(0, (int) d);
        }
    }

    private void updateNotificationTip() {
        if (!NotificationUtils.isNotificationOpen(getContext())) {
            NotificationSceneManager.showSceneNotification(NotificationSceneManager.NotificationScene.FIRST_TIME_CHAT);
            if (adapter != null) {
                if (!SharePreferenceManager.getInstance().getUserSP().getBoolean("notification_tip_closeed", false)) {
                    if (notificationTipBar != null) {
                        adapter.removeHeader(notificationTipBar);
                        adapter.addHeader(0, notificationTipBar);
                        adapter.notifyDataSetChanged();
                        notificationTipBar.setVisibility(View.VISIBLE);
                    } else {
                        notificationTipBar = new NotificationTipBar(getContext());
                        notificationTipBar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (50 * VitualDom.getDensity())));
                        notificationTipBar.setOnCloseClick(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                adapter.removeHeader(notificationTipBar);
                                adapter.notifyDataSetChanged();
                            }
                        });
                        adapter.addHeader(0, notificationTipBar);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    if (notificationTipBar != null && adapter.removeHeader(notificationTipBar)) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } else {
            if (notificationTipBar != null && adapter != null && adapter.removeHeader(notificationTipBar)) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void updateChatList(List<ChatListModel> data, HashMap<Long, ChatModel> chatMap) {
        if (adapter != null && data != null && data.size() > 0) {
            adapter.setData(data, chatMap);
        }
    }

    private void recordLastVisiblePosition() {
        int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
        if (lastPosition > lastVisiblePosition) {
            lastVisiblePosition = lastPosition;
        }
    }

    public void onEventMainThread(MessageDisturbChangeEvent event) {
        adapter.onDisturbChanged(event);
    }

    public void onEventMainThread(StrangerChatChangeEvent event) {
        // 开启陌生人折叠时，按事件类型重新加载或更新折叠项
        if (StrangerChatDataManager.getInstance().isFoldingEnabled() && event.type == 2) {
            reloadChatList();
        } else if (StrangerChatDataManager.getInstance().isFoldingEnabled() && event.type == 3) {
            reloadChatList();
        } else if (StrangerChatDataManager.getInstance().isFoldingEnabled() && event.type == 4) {
            ChatListModel model = StrangerChatDataManager.getInstance().getPackedChatListModel();
            if (model == null) {
                ChatListModel packedPlaceholder = new ChatListModel();
                packedPlaceholder.id = -3L;
                if (adapter != null) {
                    adapter.removeItem(packedPlaceholder);
                }
            } else {
                ArrayList<ChatListModel> data = new ArrayList<>();
                data.add(model);
                if (adapter != null) {
                    adapter.insertOrUpdate(data);
                }
            }
        } else if (event.type == 1) {
            reloadChatList();
        }
    }

    public void onEvent(ClosePackUpNoticeEvent event) {
        ChatListModel packUpNoticeModel = chatListDao.queryFirstByType(6);
        if (packUpNoticeModel != null) {
            MessageUtil.deleteChatList(getContext(), packUpNoticeModel);
        }
    }

    public void onEventMainThread(DeleteChatListModelEvent event) {
        if (adapter != null) {
            adapter.removeItem(event.chatListModel);
        }
    }
}
