/*
 * Keeps an in-memory copy of the whole chat list and a map from peer uid to the one-to-one chats
 * that should be folded into a single packed row. Folding depends on the user's folding option,
 * the follow state and the reply flag. setChatListData seeds both caches; three database observers
 * (friend info, chat list, user info) then keep them in step and post StrangerChatChangeEvent
 * codes to listeners. getPackedChatListModel builds the packed row from the folded chats each time
 * it is called. The singleton attaches its observers lazily from getInstance, and onDestroy tears
 * everything down so the next getInstance starts fresh.
 */
package com.tencent.solromex.social.module.chat.stranger;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.tencent.solromex.log.Logger;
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
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomClickableSpan;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.EventListenerBase;
import com.tencent.solromex.social.module.chat.ChatListRecyclerAdapter;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.friend.FriendDataManager;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.tinker.BaseAppLike;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import solromex.Profile;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class StrangerChatDataManager extends EventListenerBase {
    private static StrangerChatDataManager instance;
    /**
     * Set true by setChatListData and reset to false by onDestroy.
     */
    private volatile boolean listLoaded = false;
    private volatile boolean observersRegistered = false;
    /**
     * The default applies only when the constructor finds no local user info. Otherwise the
     * constructor takes the value from packupStrangerMsgSwitch, and
     * StrangerChatPackUpStateChangeEvent replaces it later.
     */
    private volatile Profile.FoldingStrangerMsgOption foldingOption = Profile.FoldingStrangerMsgOption.kFoldingOptionOnlyNoReply;
    /**
     * Persisted in the user SharedPreferences under "is_pack_up_message_top" and copied into the
     * packed row's isTop on every build.
     */
    private volatile boolean packedTop = false;
    //所有会话列表(不区分陌生人和关注人)
    private volatile CopyOnWriteArrayList<ChatListModel> chatListCache = new CopyOnWriteArrayList<>();
    //陌生人列表(根据关注状态和设置来计算)
    private volatile ConcurrentHashMap<Long, ChatListModel> strangerCache = new ConcurrentHashMap<>();

    /**
     * Handles user info changes such as the reply flag. Cached strangers that no longer fold are
     * removed and reported with code 2. This observer never adds to strangerCache.
     */
    private IDBObserver<AllUserInfoModel> userInfoObserver = new IDBObserver<AllUserInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<AllUserInfoModel> arrayList) {
            ArrayList<Long> deleteList = new ArrayList<>();
            boolean packUp = false;
            ChatListModel packedChatModel = null;
            boolean getPackedModel = false;
            for (AllUserInfoModel model : arrayList) {
                if (strangerCache.containsKey(model.uid)) {
                    if (shouldFold(model.uid)) {
                        // The packed row is built at most once per batch, because each build
                        // rescans every folded chat.
                        if (!getPackedModel) {
                            packedChatModel = StrangerChatDataManager.getInstance().getPackedChatListModel();
                            getPackedModel = true;
                        }
                        // Becomes true if any updated uid that still folds is the uid of the
                        // packed row's current newest chat, so that row's content may have
                        // changed.
                        packUp = packUp || (packedChatModel != null && packedChatModel.groupId == model.uid);
                        continue;
                    }
                    deleteList.add(model.uid);
                    strangerCache.remove(model.uid);
                }
            }

            if (deleteList.size() > 0) {
                EventBus.getDefault().post(new StrangerChatChangeEvent(2, deleteList));
            } else if (packUp) {
                EventBus.getDefault().post(new StrangerChatChangeEvent(4));
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Re-evaluates each uid in both directions. A cached stranger that stops folding (for example
     * after a follow) is removed and reported with code 2. An uncached uid that now folds is added
     * and reported with code 3.
     */
    private IDBObserver<FriendInfoModel> friendInfoObserver = new IDBObserver<FriendInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<FriendInfoModel> arrayList) {

            ArrayList<Long> deleteList = new ArrayList<>();
            ArrayList<Long> addList = new ArrayList<>();
            for (FriendInfoModel model : arrayList) {
                //原本是陌生人，重新判定后为非陌生人
                if (strangerCache.containsKey(model.uid) && !shouldFold(model.uid)) {
                    deleteList.add(model.uid);
                    strangerCache.remove(model.uid);
                    continue;
                }
                //原来不是陌生人需要加进去
                if (!strangerCache.containsKey(model.uid) && shouldFold(model.uid)) {
                    // Only uids that already have a type 0 chat in chatListCache can be added;
                    // other uids are skipped silently.
                    ChatListModel chatListModel = findChatListModel(model.uid);
                    if (chatListModel == null) {
                        continue;
                    }
                    addList.add(model.uid);
                    strangerCache.put(model.uid, chatListModel);
                }
            }

            if (deleteList.size() > 0) {
                EventBus.getDefault().post(new StrangerChatChangeEvent(2, deleteList));
            }
            if (addList.size() > 0) {
                EventBus.getDefault().post(new StrangerChatChangeEvent(3, addList));
            }
        }

        @Override
        public void onDelete() {

        }
    };

    /**
     * Upserts each changed chat into chatListCache by id. Any type 0 chat that folds is put into
     * strangerCache under its groupId, replacing the older model for that uid. Chats that stop
     * folding are not removed here.
     */
    private IDBObserver<ChatListModel> chatListObserver = new IDBObserver<ChatListModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<ChatListModel> arrayList) {

            boolean update = false;
            for (ChatListModel model : arrayList) {
                if (model == null) {
                    continue;
                }
                boolean found = false;
                // A linear scan by id. Each set or add on the CopyOnWriteArrayList copies the
                // backing array.
                for (int i = 0; i < chatListCache.size(); i++) {
                    ChatListModel entry = chatListCache.get(i);
                    if (entry != null && model.id == entry.id) {
                        chatListCache.set(i, model);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    chatListCache.add(model);
                }

                // For type 0 chats, groupId is used as the peer uid throughout this class, both as
                // the strangerCache key and as the argument to shouldFold.
                if (model.type == 0 && shouldFold(model.groupId)) {
                    strangerCache.put(model.groupId, model);
                    update = true;
                }
            }

            if (update) {
                EventBus.getDefault().post(new StrangerChatChangeEvent(4));
            }

        }

        @Override
        public void onDelete() {

        }
    };

    private StrangerChatDataManager() {
        super("strangerChatDataManager");
        AllUserInfoModel localUserInfo = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        foldingOption = localUserInfo != null ? Profile.FoldingStrangerMsgOption.forNumber(localUserInfo.packupStrangerMsgSwitch) : foldingOption;
        packedTop = SharePreferenceManager.getInstance().getUserSP().getBoolean("is_pack_up_message_top", false);
        // Registering lets the onEvent methods below receive DeleteChatListModelEvent and
        // StrangerChatPackUpStateChangeEvent.
        EventBus.getDefault().register(this);
    }

    /**
     * registerObservers runs on every call. Before a positive user id exists it does nothing, so a
     * later call attaches the observers; once they are attached it returns at once.
     */
    public synchronized static StrangerChatDataManager getInstance() {
        if (instance == null) {
            instance = new StrangerChatDataManager();
        }
        instance.registerObservers();
        return instance;
    }

    public boolean isListLoaded() {
        return listLoaded;
    }

    public boolean isFoldingEnabled() {
        return foldingOption != Profile.FoldingStrangerMsgOption.kFoldingOptionNone;
    }

    /**
     * chatListCache is replaced wholesale, but strangerCache is only added to. The filter here is
     * just type 0 and not followed, which is looser than shouldFold; getStrangerChatList applies
     * shouldFold again when reading.
     */
    public void setChatListData(List<ChatListModel> listModels) {
        this.listLoaded = true;
        chatListCache.clear();
        if (listModels != null && listModels.size() > 0) {
            chatListCache.addAll(listModels);

            for (ChatListModel model : listModels) {
                if (model.type == 0) {
                    long uid = model.groupId;
                    FriendInfoModel friendInfoModel = FriendDataManager.getInstance().getFriendInfo(uid);
                    if (friendInfoModel != null && friendInfoModel.follow) {
                        continue;
                    }
                    strangerCache.put(uid, model);
                }
            }
        }

        Logger.d("StrangerChatDataManager", "setAllChatListData called,cache size is " + strangerCache.size());
    }

    public static final int[] foldThresholds = {15, 10, 6, 2};

    /**
     * Example under only-no-reply: a uid that is not followed and has hasReplyedMsg 0 folds, and
     * so does one with no local user info. The same uid with hasReplyedMsg 1 does not fold, and
     * neither does a followed uid. Under all-stranger, every uid that is not followed folds. Any
     * other option returns false.
     */
    public boolean shouldFold(long uid) {
        if (!isFoldingEnabled()) {
            return false;
        }

        FriendInfoModel friendInfoModel = FriendDataManager.getInstance().getFriendInfo(uid);
        boolean followed = friendInfoModel != null && friendInfoModel.follow;
        if (foldingOption == Profile.FoldingStrangerMsgOption.kFoldingOptionAllStranger) {
            return !followed;
        }
        if (foldingOption == Profile.FoldingStrangerMsgOption.kFoldingOptionOnlyNoReply) {
            if (followed) {
                return false;
            }
            AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(uid);
            if (userInfoModel == null) {
                return true;
            }
            return userInfoModel.hasReplyedMsg != 1;
        }

        return false;
    }

    /**
     * Rechecks each cached entry with shouldFold, so entries whose state changed without being
     * removed are filtered out. Returns a new list in ConcurrentHashMap iteration order.
     */
    public ArrayList<ChatListModel> getStrangerChatList() {
        ArrayList<ChatListModel> list = new ArrayList<>(strangerCache.values());
        ArrayList<ChatListModel> fold = new ArrayList<>();
        for (ChatListModel model : list) {
            if (model.type != 0) {
                continue;
            }
            if (!shouldFold(model.groupId)) {
                continue;
            }
            fold.add(model);
        }
        return fold;
    }

    /**
     * Returns null when folding is off or nothing folds. Otherwise the row has id -3 and type 5,
     * and its unread count is the sum over all folded chats. Example: folded chats with 2, 0 and 5
     * unread give unreadCount 7. groupId, localTimestamp, lastChatId and state come from the chat
     * that compareChatListModels ranks highest.
     */
    public ChatListModel getPackedChatListModel() {
        List<ChatListModel> foldList = getStrangerChatList();
        if (foldingOption == Profile.FoldingStrangerMsgOption.kFoldingOptionNone || foldList.size() == 0) {
            Logger.d("StrangerChatDataManager", "getPackedChatListModel return null");
            return null;
        }
        ChatListModel packUpChatList = new ChatListModel();
        packUpChatList.id = -3L;
        boolean foundNewestModel = false;
        int unread = 0;
        for (ChatListModel model : foldList) {
            unread += model.unreadCount;
            // The first chat always seeds the candidate; each later chat replaces it only when the
            // comparator returns a positive value against the current candidate.
            if (!foundNewestModel || (ChatListRecyclerAdapter.compareChatListModels(model, null, packUpChatList, null) > 0)) {
                foundNewestModel = true;
                packUpChatList.groupId = model.groupId;
                packUpChatList.localTimestamp = model.localTimestamp;
                packUpChatList.lastChatId = model.lastChatId;
                packUpChatList.state = model.state;
            }
        }
        packUpChatList.type = 5;
        packUpChatList.isTop = packedTop;
        packUpChatList.unreadCount = unread;
        Logger.d("StrangerChatDataManager", "getPackedChatListModel return not null,groupId is " + packUpChatList.groupId);
        return packUpChatList;
    }

    /**
     * Returns the first type 0 chat whose groupId matches, skipping null entries, or null when
     * there is none.
     */
    private ChatListModel findChatListModel(long uid) {
        for (ChatListModel model : chatListCache) {
            if (model == null || model.type != 0) {
                continue;
            }
            if (model.groupId == uid) {
                return model;
            }
        }
        return null;
    }

    /**
     * The value is stored in memory and persisted before code 4 is posted, so a listener
     * rebuilding the packed row reads the new isTop.
     */
    public void setPackedTop(boolean packUp) {
        packedTop = packUp;
        SharePreferenceManager.getInstance().getUserSP().putBoolean("is_pack_up_message_top", packUp);
        EventBus.getDefault().post(new StrangerChatChangeEvent(4));
    }

    /**
     * Skipped until the user id is positive, leaving the flag false so the next getInstance
     * retries. The friend info DAO is looked up per user id.
     */
    private void registerObservers() {
        if (observersRegistered) {
            return;
        }

        if (AccountManager.getInstance().getUserId2() > 0) {
            DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).registerObserver(friendInfoObserver);
            DatabaseHelper.getChatListDao().registerObserver(chatListObserver);
            DatabaseHelper.getAllUserInfoDao().registerObserver(userInfoObserver);
            observersRegistered = true;
        }
    }

    /**
     * Any exception from the DAOs is logged, and the flag is cleared anyway so that a later
     * registerObservers attaches again.
     */
    private void unregisterObservers() {
        if (!observersRegistered) {
            return;
        }
        try {
            DatabaseHelper.getFriendInfoDao(AccountManager.getInstance().getUserId2()).unregisterObserver(friendInfoObserver);
            DatabaseHelper.getChatListDao().unregisterObserver(chatListObserver);
            DatabaseHelper.getAllUserInfoDao().unregisterObserver(userInfoObserver);
        } catch(Exception e) {
            Logger.e("StrangerChatDataManager","unregisterObserver error", e);
        }
        observersRegistered = false;
    }

    /**
     * Scans from the end and removes the first entry whose id matches the deleted model. Only a
     * removed type 0 chat goes on to touch strangerCache.
     */
    public void onEvent(DeleteChatListModelEvent event) {


        ChatListModel findModel = null;
        for (int i = chatListCache.size() - 1; i >= 0; i--) {
            ChatListModel entry = chatListCache.get(i);
            if (event.chatListModel.id == entry.id) {
                chatListCache.remove(i);
                findModel = entry;
                break;
            }
        }
        if (findModel == null || findModel.type != 0) {
            return;
        }

        // strangerCache always drops the chat, but the packed entry is refreshed only while the
        // chat still folds.
        strangerCache.remove(event.chatListModel.groupId);
        if (shouldFold(event.chatListModel.groupId)) {
            EventBus.getDefault().post(new StrangerChatChangeEvent(4));
        }
    }

    /**
     * Any option change posts code 1 and refreshes the unread count. Switching to none first
     * clears packedTop through setPackedTop, which posts code 4 before code 1.
     */
    public void onEvent(StrangerChatPackUpStateChangeEvent event) {
        foldingOption = event.foldingStrangerMsgOption;
        if (foldingOption != Profile.FoldingStrangerMsgOption.kFoldingOptionNone) {
            EventBus.getDefault().post(new StrangerChatChangeEvent(1));
        } else {
            setPackedTop(false);
            EventBus.getDefault().post(new StrangerChatChangeEvent(1));
        }
        MessageUtil.refreshUnreadCount();
    }

    @Override
    public void onAccountLogin(long l) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onDestroy() {
        // The instance is dropped after clearing, so the next getInstance builds a fresh manager
        // and reads the option and preference again. It is also unregistered from the EventBus.
        listLoaded = false;
        EventBus.getDefault().unregister(this);
        unregisterObservers();
        strangerCache.clear();
        instance = null;
        Logger.d("StrangerChatDataManager", "onDestroy called,cur cache size is " + strangerCache.size());
    }

    /**
     * The text branch is chosen by exp: 2, 6, 10, or any other value. start and end bracket the
     * "关注" word so both spans cover only it. Example: for exp 6 the prefix has 9 characters,
     * giving start 9 and end 11. For exp 2 the range is 14 to 16, and for exp 10 and the default
     * it is 0 to 2.
     */
    public static CharSequence buildFollowHint(final long uid, long exp) {
        String content = "";
        int start = 0;
        int end = 0;
        if (exp == 2) {
            content += "梦里寻ta千百度，小手一点加";
            start = content.length();
            content += "关注";
            end = content.length();
        } else if (exp == 6) {
            content += "千言万语，不如加个";
            start = content.length();
            content += "关注";
            end = content.length();
        } else if (exp == 10) {
            start = content.length();
            content += "关注";
            end = content.length();
            content += "ta成为好友一起开黑吧";
        } else {
            start = content.length();
            content += "关注";
            end = content.length();
            content += "ta可接收ta的动态哦";
        }
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new CustomClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Follow state is checked again at click time rather than when the hint was built.
                // If the uid is already followed, a toast is shown; otherwise a follow request is
                // sent, a success shows a toast, and an error does nothing.
                FriendInfoModel friendInfoModel = FriendDataManager.getInstance().getFriendInfo(uid);
                if (friendInfoModel != null && friendInfoModel.follow) {
                    CustomToastView.showToastView("你已经关注过了哦");
                } else {
                    FriendProtocolUtil.follow(uid, new IResultListener<FollowRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(FollowRequest.ResponseInfo responseInfo) {
                            onFollowResponse(responseInfo);
                        }

                        @Override
                        public void onError(int errorCode, String message) {

                        }

                        void onFollowResponse(FollowRequest.ResponseInfo responseInfo) {
                            CustomToastView.showToastView("已关注");
                        }

                    });
                }
            }

        }, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // Colors the same clickable range with the app text color.
        spannableString.setSpan(new ForegroundColorSpan(ResUtils.sAppTxtColor_1), start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * 重置陌生人数据，陌生人会话会从会话列表中删除
     */
    public void resetStrangerCache() {
        // Removes the folded stranger chats from chatListCache first and drops them from the cache
        // before posting, so listeners see the stranger set already empty. The database deletes
        // run last, on a copy taken before the removal.
        ArrayList<ChatListModel> list = getStrangerChatList();
        // For each folded chat, a reverse scan removes the first chatListCache entry with the same
        // id.
        for (ChatListModel model : list) {
            for (int i = chatListCache.size() - 1; i >= 0; i--) {
                ChatListModel entry = chatListCache.get(i);
                if (entry.id == model.id) {
                    chatListCache.remove(i);
                    break;
                }
            }
        }
        for (ChatListModel model : list) {
            strangerCache.remove(model.groupId);
        }
        EventBus.getDefault().post(new StrangerChatChangeEvent(4));

        for (ChatListModel model : list) {
            MessageUtil.deleteChatList(BaseAppLike.getGlobalContext(), model);
        }
    }
}
