/*
 * Keeps a singleton view of which one-to-one chats (type 0) belong to users without a mutual
 * follow, alongside a copy of the full chat list, and folds them into one summary entry for the
 * main list. Data arrives through updateChatList, then stays current through two database
 * observers (friend info and chat list) and two EventBus events (chat deletion and pack-up option
 * changes). Every change to the stranger set or the entry is announced by posting a
 * StrangerChatChangeEvent. getInstance attaches the observers once a user id above zero exists,
 * and onLogout detaches them and empties the stranger map.
 */
package com.tencent.solromex.social.module.chat.stranger;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.friend.FriendInfoModel;
import com.tencent.solromex.social.core.event.chat.DeleteChatListModelEvent;
import com.tencent.solromex.social.core.event.chat.StrangerChatChangeEvent;
import com.tencent.solromex.social.core.event.chat.StrangerChatPackUpStateChangeEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.RegisteredListenerBase;
import com.tencent.solromex.social.module.chat.ChatListRecyclerAdapter;
import com.tencent.solromex.social.module.chat.message2.ChatMessageUtil;
import com.tencent.solromex.social.module.friend.FriendInfoCache;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import de.greenrobot.event.EventBus;

import solromex.Profile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StrangerChatManager extends RegisteredListenerBase {

    /**
     * Set by updateChatList and cleared on logout, so isLoaded reports whether a list has been fed
     * since the last login.
     */
    private volatile boolean loaded = false;
    private volatile boolean observing = false;
    /**
     * Starts from the local user's notFriendDisturb setting and later follows
     * StrangerChatPackUpStateChangeEvent; while false, isStranger is false for everyone.
     */
    private volatile boolean packUpOpen = false;
    /**
     * Persisted in the user's shared preferences under is_pack_up_message_top, so it survives
     * restarts.
     */
    private volatile boolean packUpTop = false;

    /**
     * Mirror of the whole chat list; strangerChats holds a subset of these models keyed by
     * groupId, which for type-0 chats is the other user's id.
     */
    private ArrayList<ChatListModel> chatListModels = new ArrayList<>();
    private HashMap<Long, ChatListModel> strangerChats = new HashMap<>();

    private static StrangerChatManager instance;

    public static final int[] unreadLimits = new int[]{15, 10, 6, 2};

    private StrangerChatManager() {
        AllUserInfoModel localUserInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId());
        packUpOpen = localUserInfo != null && localUserInfo.notFriendDisturb > 0;
        packUpTop = SharePreferenceManager.getInstance().getUserSP().getBoolean("is_pack_up_message_top", false);
        // Registration lets the onEvent methods below receive delete and pack-up events.
        EventBus.getDefault().register(this);
    }

    public static synchronized StrangerChatManager getInstance() {
        if (instance == null) {
            instance = new StrangerChatManager();
        }
        // Runs on every call, not only on creation, so observers attach once a user has logged in
        // even if the instance was built earlier; the observing flag keeps this to one
        // registration.
        instance.registerObservers();

        return instance;
    }

    @Override
    public void onAccountLogin(long currentRoleId) {

    }

    @Override
    public void onRoleChanged(long currentRoleId) {

    }

    @Override
    public void onLogout() {
        loaded = false;
        // unregisterObservers finds the friend DAO by the current user id, so it detaches from the
        // DAO used at registration only while that id is unchanged.
        unregisterObservers();
        strangerChats.clear();
    }

    @Override
    public void onDestroy() {

    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isPackUpOpen() {
        return packUpOpen;
    }

    /**
     * Replaces both collections wholesale, e.g. a type-0 chat with a user whose cached info has
     * follow true but fans false lands in strangerChats.
     */
    public void updateChatList(List<ChatListModel> chatList) {
        loaded = true;
        // Both chatListModels and strangerChats are cleared, so strangerChats is rebuilt from the
        // new list.
        chatListModels.clear();
        strangerChats.clear();
        if (chatList != null && chatList.size() > 0) {
            chatListModels.addAll(chatList);
            for (ChatListModel model : chatList) {
                if (model.type == 0) {
                    long userId = model.groupId;
                    FriendInfoModel friendInfoModel = FriendInfoCache.getInstance().getFriendInfo(userId);
                    // Unlike isStranger, this test ignores packUpOpen, and a user with no cached
                    // friend info counts as a stranger.
                    if (friendInfoModel == null || !friendInfoModel.follow || !friendInfoModel.fans) {
                        strangerChats.put(userId, model);
                    }
                }
            }
        }

    }

    // A user counts as a stranger only while pack-up is on and the follow is not mutual
    public boolean isStranger(long userId) {
        if (packUpOpen) {
            FriendInfoModel friendInfoModel = FriendInfoCache.getInstance().getFriendInfo(userId);
            // A mutual follow falls through this empty branch to return false.
            if (friendInfoModel != null && friendInfoModel.fans && friendInfoModel.follow) {

            } else {
                return true;
            }
        }
        return false;
    }


    public ArrayList<ChatListModel> getStrangerChats() {
        // Returns a copy, so callers can iterate or change it without touching the map; HashMap
        // gives no order.
        return new ArrayList<>(strangerChats.values());
    }

    // Builds the folded entry that summarizes all stranger chats in the main chat list
    public ChatListModel getPackUpEntry() {
        ChatListModel packupChatListModel = null;
        // Null when folding is off or there are no strangers, so callers must handle a missing
        // entry.
        if (packUpOpen && strangerChats.size() != 0) {
            packupChatListModel = new ChatListModel();
            packupChatListModel.id = -3L;

            boolean first = true;
            int unreadCount = 0;
            for (ChatListModel model : strangerChats.values()) {
                // Unread counts are summed over all strangers, e.g. chats with 3, 0 and 5 unread
                // give 8.
                unreadCount += model.unreadCount;
                // The first model is always copied; after that a model replaces the shown fields
                // only when compareModels ranks it above the current entry, so the entry displays
                // the top-ranked stranger chat.
                if (first || ChatListRecyclerAdapter.compareModels(model, packupChatListModel) > 0) {
                    first = false;
                    packupChatListModel.groupId = model.groupId;
                    packupChatListModel.localTimestamp = model.localTimestamp;
                    packupChatListModel.lastChatId = model.lastChatId;
                    packupChatListModel.state = model.state;
                }
            }
            packupChatListModel.type = 5;
            packupChatListModel.isTop = packUpTop;
            packupChatListModel.unreadCount = unreadCount;
        }
        return packupChatListModel;
    }

    /**
     * costType picks the sentence, and start and end bracket only the word 关注, e.g. for 6 the
     * prefix is 9 characters, so the span covers 9 to 11; for 10 and unlisted values it covers 0
     * to 2.
     */
    public static CharSequence buildHintText(final long userId, long costType) {
        int start = 0;
        int end = 0;
        String s = "";
        if (costType == 2) {
            s = "";
            s += "梦里寻ta千百度，小手一点加";
            start = s.length();
            s += "关注";
            end = s.length();
        } else if (costType == 6) {
            s = "";
            s += "千言万语，不如加个";
            start = s.length();
            s += "关注";
            end = s.length();
        } else if (costType == 10) {
            s = "";
            start = s.length();
            s += "关注";
            end = s.length();
            s += "ta成为黑友一起开黑吧";
        } else {
            s = "";
            start = s.length();
            s += "关注";
            end = s.length();
            s += "ta可接收ta的动态哦";
        }
        SpannableString span = new SpannableString(s);
        CustomClickableSpan ccs = new CustomClickableSpan() {
            @Override
            public void onClick(View view) {
                // Checks the cached follow flag first, so an existing follow only shows a toast
                // and sends no request.
                FriendInfoModel friendInfoModel = FriendInfoCache.getInstance().getFriendInfo(userId);
                if (friendInfoModel != null && friendInfoModel.follow) {
                    CustomToastView.showToastView("你已经关注过了哦");
                } else {
                    FriendProtocolUtil.follow(userId, new IResultListener<FollowRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(FollowRequest.ResponseInfo data) {
                            CustomToastView.showToastView("已关注");
                        }

                        @Override
                        public void onError(int errorCode, String errorMsg) {

                        }
                    });
                }
            }
        };
        // Both the click handler and the color apply to the same bracketed range, so only that
        // word is tappable and highlighted.
        span.setSpan(ccs, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan fcs = new ForegroundColorSpan(0xff00ffc6);
        span.setSpan(fcs, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        return span;
    }

    public void clearStrangerChats() {
        // Each stranger chat is removed from the mirror by id, searching from the end and stopping
        // at the first match.
        for (ChatListModel chatListModel : strangerChats.values()) {
            for (int i = chatListModels.size() -1; i >= 0; i--) {
                if (chatListModels.get(i).id == chatListModel.id) {
                    chatListModels.remove(i);
                    break;
                }
            }
        }
        // The values are copied before the map is cleared, because the delete loop below still
        // needs them.
        ArrayList<ChatListModel> deleteChatListModels = new ArrayList<>(strangerChats.values());
        strangerChats.clear();
        EventBus.getDefault().post(new StrangerChatChangeEvent(5));
        for (ChatListModel chatListModel : deleteChatListModels) {
            // Storage deletion runs after the change event, so listeners see the folded set empty
            // before the rows are removed.
            ChatMessageUtil.deleteChatList(BaseAppLike.getGlobalContext(), chatListModel);
        }
    }

    /**
     * Returns the first type-0 chat with that user, or null when the user has no chat in the
     * mirror.
     */
    private ChatListModel findChatListModel(long userId) {
        for (ChatListModel chatListModel : chatListModels) {
            if (chatListModel.type == 0 && chatListModel.groupId == userId) {
                return chatListModel;
            }
        }
        return null;
    }

    public void setPackUpTop(boolean isTop) {
        this.packUpTop = isTop;
        SharePreferenceManager.getInstance().getUserSP().putBoolean("is_pack_up_message_top", isTop);
        // Posting type 5 lets listeners rebuild the folded entry with the new top flag.
        EventBus.getDefault().post(new StrangerChatChangeEvent(5));
    }

    private void registerObservers() {
        // Registration waits for a logged-in user, because the friend DAO is looked up per user
        // id.
        if (!observing && AccountManager.getInstance().getUserId() > 0) {
            DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId()).registerObserver(friendObserver);
            DatabaseHelper.getChatListDao().registerObserver(chatListObserver);
            observing = true;
        }
    }

    private void unregisterObservers() {
        if (observing) {
            DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId()).unregisterObserver(friendObserver);
            DatabaseHelper.getChatListDao().unregisterObserver(chatListObserver);
            observing = false;
        }
    }

    public void onEvent(DeleteChatListModelEvent deleteChatListModelEvent) {
        ChatListModel chatListModel = null;
        // Removes at most one mirror entry, matched by the event model's id.
        for (int i = chatListModels.size() - 1; i >= 0; i--) {
            ChatListModel model = chatListModels.get(i);
            if (deleteChatListModelEvent.chatListModel.id == model.id) {
                chatListModels.remove(i);
                chatListModel = model;
                break;
            }
        }
        // Only a chat found in the mirror and of type 0 touches the stranger map.
        if (chatListModel != null && chatListModel.type == 0) {
            // The entry always leaves strangerChats. The removal is notified only when the user
            // still counts as a stranger.
            strangerChats.remove(deleteChatListModelEvent.chatListModel.groupId);
            if (isStranger(deleteChatListModelEvent.chatListModel.groupId)) {
                EventBus.getDefault().post(new StrangerChatChangeEvent(5));
            }
        }
    }

    public void onEvent(StrangerChatPackUpStateChangeEvent event) {
        // Any option other than kFoldingOptionNone turns folding on.
        packUpOpen = event.foldingStrangerMsgOption != Profile.FoldingStrangerMsgOption.kFoldingOptionNone;
        if (packUpOpen) {
            EventBus.getDefault().post(new StrangerChatChangeEvent(1));
        } else {
            // Closing folding also clears the top flag, which itself posts a type-5 event before
            // the type-2 one.
            setPackUpTop(false);
            EventBus.getDefault().post(new StrangerChatChangeEvent(2));
        }
        // Unread totals are refreshed in both branches, since folding changes what is counted.
        ChatMessageUtil.refreshUnreadCount();
    }


    /**
     * For each changed friend row, a chat leaves strangerChats when its user stops being a
     * stranger (e.g. becomes a mutual follow) and joins when its user becomes one, but joining
     * needs an existing chat in the mirror.
     */
    private IDBObserver<FriendInfoModel> friendObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> data) {
            ArrayList<Long> deleteStrangerChats = new ArrayList<>();
            ArrayList<Long> addStrangerChats = new ArrayList<>();
            for (FriendInfoModel model : data) {
                if (strangerChats.containsKey(model.uid) && !isStranger(model.uid)) {
                    deleteStrangerChats.add(model.uid);
                    strangerChats.remove(model.uid);
                } else if (!strangerChats.containsKey(model.uid) && isStranger(model.uid)) {
                    ChatListModel chatListModel = findChatListModel(model.uid);
                    if (chatListModel != null) {
                        addStrangerChats.add(model.uid);
                        strangerChats.put(model.uid, chatListModel);
                    }
                }
            }
            if (deleteStrangerChats.size() > 0) {
                // Removed ids go out as type 3 and added ids as type 4, each posted only when its
                // list is non-empty.
                EventBus.getDefault().post(new StrangerChatChangeEvent(3, deleteStrangerChats));
            }
            if (addStrangerChats.size() > 0) {
                EventBus.getDefault().post(new StrangerChatChangeEvent(4, addStrangerChats));
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Updated chats replace their mirror entry by id; chats not already in the mirror are not
     * appended.
     */
    private IDBObserver<ChatListModel> chatListObserver = new IDBObserver<ChatListModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ChatListModel> data) {
            boolean needUpdateEntry = false;
            for (ChatListModel chatListModel : data) {
                for (int i = 0; i < chatListModels.size(); i++) {
                    ChatListModel model = chatListModels.get(i);
                    if (chatListModel.id == model.id) {
                        chatListModels.set(i, chatListModel);
                        break;
                    }
                }
                // Stranger chats are put into the map again, replacing the old model, and one
                // type-5 event is posted for the whole batch; a chat whose user is no longer a
                // stranger is not removed here.
                if (chatListModel.type == 0 &&
                        isStranger(chatListModel.groupId)) {
                    needUpdateEntry = true;
                    strangerChats.put(chatListModel.groupId, chatListModel);
                }
            }
            if (needUpdateEntry) {
                EventBus.getDefault().post(new StrangerChatChangeEvent(5));
            }
        }

        @Override
        public void onDelete() {

        }
    };

}
