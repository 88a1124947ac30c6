/*
 * Keeps one process-wide instance, built lazily by getInstance and registered on the default
 * EventBus for its lifetime. Join and exit events update the joined-game set, and a join to a
 * different game drops the old room's messages and switches currentGameId. Outgoing messages are
 * built for currentGameId, listed as SENDING and reported to listeners before the send request
 * goes out; the request's result then marks them SUCCESS or ERROR. Moderation actions first check
 * canManage and pick the GM or normal request through usesGmRequests. A successful forbid or lift
 * reloads the forbidden list, which posts FORBIDDEN_USER_LIST_CHANGE.
 */
package com.tencent.solromex.social.module.homepage.chat;

import android.content.Context;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.database.chat.ChatListModel;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.event.chat.MessageDisturbChangeEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.homepage.CancelForbidGameChatRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.DelGameChatMsgRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.ForbidGameChatRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.GMCancelForbidGameChatRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.GMDelGameChatMsgRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.GMForbidGameChatRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.GMGetForbiddenUserListRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.GetForbiddenUserListRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.GetUserGameChatForbidStatusRequestBase;
import com.tencent.solromex.social.core.protocol.request.homepage.SendGameChatMsgRequestBase;
import com.tencent.solromex.social.core.protocol.request.util.HomePageProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.chat.message.MessageUtil;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ActionSheetDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import solromex.GameMisc;
import solromex.Message;

/**
 * State of the game home-page chat rooms: which game chats the user has joined (from the owner
 * info, kept in step with the join and exit events), the messages of the room on screen, the
 * forbidden-user list of a game, and the moderation actions (forbid, lift, delete) of a game's
 * managers and of GMs. Settings (mute, pin) live with the chat list row of type 8 and the user's
 * role preferences, under the keys the setting page writes.
 */
public class HomePageChatManager {
    private static final String TAG = "HomePageChatManager";

    /** chat list type of a game chat room; its group id is the game id */
    public static final int CHAT_TYPE_GAME = 8;
    /**
     * Key prefix of the per-game disturb flag. The game id is appended, so each game has its own
     * entry in the user's role preferences.
     */
    private static final String SP_DISTURB_SWITCH = "home_page_sp_distube_switch_";

    // server message types of the room
    private static final int MSG_TYPE_TEXT = 1;
    /**
     * getImageMessages selects messages by this type.
     */
    private static final int MSG_TYPE_IMAGE = 2;
    /**
     * Used by createInviteMessage, while type 19 is used by sendRoomShareMessage; typed texts and
     * group notices both go out as type 1.
     */
    private static final int MSG_TYPE_INVITE_SMOBA = 6;
    private static final int MSG_TYPE_ROOM_SHARE = 19;

    /**
     * Each entry becomes one forbid option in showMessageMenu and is carried as that item's data.
     * A value of 3 is later turned into 3*24*60*60 = 259200 seconds.
     */
    private static final int[] FORBID_DAYS = {1, 3, 7};

    /**
     * Told about every change of the room's message list; the chat page of the home page
     * registers one.
     */
    public interface MessageListener {
        /**
         * Called after the message is in the list. The chat fragment reacts to every callback by
         * rebuilding its whole list from getMessages.
         */
        void onMessageAdded(FMChatModel message);

        void onMessageChanged(FMChatModel message);

        void onMessageRemoved(FMChatModel message);

        /**
         * Carries the game whose messages were dropped. The first join fires it for game 0, since
         * currentGameId starts at 0 and differs from any joined game.
         */
        void onHistoryCleared(int gameId);
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile HomePageChatManager instance;

    /**
     * isInGameChat, the join and exit handler and initGameChatList all lock on the set itself
     * while touching membership.
     */
    private final Set<Integer> gameChatIds = new HashSet<>();
    /**
     * Changed only by a join event and 0 until the first join. createMessage stamps it on new
     * messages, and setMuted uses it in the preference key.
     */
    private int currentGameId;
    /**
     * Guarded by its own monitor. Each method releases the lock before notifying listeners, so
     * listener code runs without holding it.
     */
    private final ArrayList<FMChatModel> messages = new ArrayList<>();
    /**
     * Replaced wholesale by onForbiddenUsersLoaded rather than mutated, and getForbiddenUsers
     * hands out copies.
     */
    private List<GameMisc.GameChatForbiddenUserInfo> forbiddenUsers = new ArrayList<>();
    /**
     * A copy-on-write list lets the notify loops keep iterating while a listener adds or removes
     * itself, for example a fragment unregistering in onDestroyView.
     */
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * The unsynchronized check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from building two instances.
     */
    public static HomePageChatManager getInstance() {
        if (instance == null) {
            synchronized (HomePageChatManager.class) {
                if (instance == null) {
                    instance = new HomePageChatManager();
                }
            }
        }
        return instance;
    }

    private HomePageChatManager() {
        // Registration is what delivers HomePageRoomEvent to onEventMainThread. It is made once
        // and never undone.
        EventBus.getDefault().register(this);
    }

    public void addMessageListener(MessageListener listener) {
        // The contains check keeps one registration per listener, so a fragment that registers
        // twice still gets each callback once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    // ---------------- joined game chats ----------------

    /**
     * Reads the joined game chats from the owner info of the logged-in user (called once the
     * login fetched it).
     */
    public void initGameChatList() {
        // The user id is read on each call, so the set follows the user logged in now. With no
        // local info for that user, the set ends up empty.
        AllUserInfoModel self = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        synchronized (gameChatIds) {
            // Cleared before refilling, so games no longer in the owner info drop out.
            gameChatIds.clear();
            if (self != null) {
                gameChatIds.addAll(self.getGameChatList().getGameIdListList());
            }
        }
        Logger.i(TAG, "initGameChatList " + gameChatIds);
    }

    /**
     * Fetches the owner info again and re-reads the joined game chats from it.
     */
    public void refreshGameChatList() {
        // onSuccess ignores the returned user and calls initGameChatList, which reads the local
        // user info again. On error, the set keeps its old contents.
        UserInfoManager.fetchUserInfoSingle(AccountManager.getInstance().getUserId2(), new IResultListener<AllUserInfoModel>() {
            @Override
            public void onSuccess(AllUserInfoModel user) {
                initGameChatList();
            }

            @Override
            public void onError(int errCode, String errMsg) {
                Logger.e(TAG, "refreshGameChatList error " + errCode + " " + errMsg);
            }
        });
    }

    /**
     * send checks this first, so a message for a game not in the set never reaches the list.
     */
    public boolean isInGameChat(int gameId) {
        synchronized (gameChatIds) {
            return gameChatIds.contains(gameId);
        }
    }

    /**
     * The game whose room was joined last (0 before any).
     */
    public int getCurrentGameId() {
        return currentGameId;
    }

    /**
     * EventBus calls this on the main thread for every posted HomePageRoomEvent. Other types,
     * including the FORBIDDEN_USER_LIST_CHANGE this class posts itself, change nothing here.
     */
    public void onEventMainThread(HomePageRoomEvent event) {
        int gameId = (int) event.gameId;
        if (event.type == HomePageRoomEvent.EventType.JOIN_HOME_PAGE_ROOM_SUCESS) {
            synchronized (gameChatIds) {
                gameChatIds.add(gameId);
            }
            // Only a join to a different game wipes the old room's messages; rejoining the same
            // game keeps them. For example, while in game 5, joining game 7 clears game 5's
            // messages and sets the current game to 7.
            if (currentGameId != gameId) {
                clearRoomHistory(currentGameId);
                currentGameId = gameId;
            }
        } else if (event.type == HomePageRoomEvent.EventType.EXIT_HOME_PAGE_ROOM) {
            // Exiting only removes membership. currentGameId and the room's messages stay until a
            // join to another game.
            synchronized (gameChatIds) {
                gameChatIds.remove(gameId);
            }
        }
    }

    // ---------------- chat list row and settings ----------------

    public ChatListModel queryChatListModel(int gameId) {
        try {
            // A failed query is logged and returns null instead of throwing, so callers must
            // handle null.
            return DatabaseHelper.getChatListDao().query(CHAT_TYPE_GAME, gameId);
        } catch (Exception e) {
            Logger.e(TAG, "queryChatListModel " + gameId, e);
            return null;
        }
    }

    public void setChatTop(final int gameId, final boolean top) {
        // Runs the query and the update on the thread pool, off the caller's thread, and reports
        // no result back.
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                MessageUtil.setChatTop(null, queryChatListModel(gameId), top);
            }
        });
    }

    /**
     * Message-free ("disturb") mode of a game chat; on unless the user turned it off.
     */
    public boolean isRoomDisturbEnabled(int gameId) {
        // Returns true when nothing has been stored for this game.
        return SharePreferenceManager.getInstance().getUserRoleSP().getBoolean(SP_DISTURB_SWITCH + gameId, true);
    }

    /**
     * Sets the message-free mode of the current game chat, under the setting page's key, and
     * recounts the unread messages.
     */
    public void setMuted(boolean muted) {
        // Keyed by currentGameId rather than a parameter, so the setting applies to the room
        // joined last.
        SharePreferenceManager.getInstance().getUserRoleSP().putBoolean(SP_DISTURB_SWITCH + currentGameId, muted);
        // The event carries type 8 and the same game id, which identify the game's chat list row.
        EventBus.getDefault().post(new MessageDisturbChangeEvent(CHAT_TYPE_GAME, currentGameId));
        MessageUtil.refreshUnreadCount();
    }

    public boolean isGameManager(int gameId, long uid) {
        // A null admin list counts as not a manager. contains compares by equals, so the boxed uid
        // matches an admin with the same value.
        List<Long> admins = ConfigUtil.getOfficialGroupAdminUids(gameId);
        return admins != null && admins.contains(uid);
    }

    // ---------------- messages of the room ----------------

    /**
     * Drops the messages of a game's room (its chat list row was deleted).
     */
    public void clearRoomHistory(int gameId) {
        synchronized (messages) {
            // Iterates backwards so that removing index i does not shift the elements still to be
            // checked.
            for (int i = messages.size() - 1; i >= 0; i--) {
                if (messages.get(i).gameId == gameId) {
                    messages.remove(i);
                }
            }
        }
        // Listeners are told even when no message matched.
        for (MessageListener listener : listeners) {
            listener.onHistoryCleared(gameId);
        }
    }

    public List<FMChatModel> getImageMessages() {
        List<FMChatModel> list = new ArrayList<>();
        synchronized (messages) {
            for (FMChatModel model : messages) {
                if (model.fmMessageType == MSG_TYPE_IMAGE) {
                    list.add(model);
                }
            }
        }
        return list;
    }

    /**
     * A team-up invite of the current game's room, from the user, not yet sent.
     */
    public FMChatModel createInviteMessage(Message.InviteSmobaMsg inviteSmobaMsg) {
        return createMessage(MSG_TYPE_INVITE_SMOBA, Message.MsgContent.newBuilder().setInviteSmobaMsg(inviteSmobaMsg).build());
    }

    private FMChatModel createMessage(int msgType, Message.MsgContent content) {
        // The model takes currentGameId. A message created before any join therefore carries game
        // 0, and send drops it unless 0 is in the joined set.
        FMChatModel model = new FMChatModel(currentGameId);
        model.fmMessageType = msgType;
        model.senderUid = AccountManager.getInstance().getUserId2();
        // Seconds since the epoch, truncated to int.
        model.timestamp = (int) (System.currentTimeMillis() / 1000);
        model.state = BaseChatModel.State.SENDING.ordinal();
        model.setNewChatMsgContent(content);
        // The same content, type, sender and time are also stored on the model as a game-misc
        // record.
        model.setGameMiscMsgRecord(GameMisc.GameChatMsgRecord.newBuilder()
                .setContent(content)
                .setMsgType(msgType)
                .setSendUid(model.senderUid)
                .setTimestamp(model.timestamp)
                .build());
        return model;
    }

    /**
     * A message the server accepted: shown in the room.
     */
    public void addMessage(FMChatModel message) {
        synchronized (messages) {
            // contains relies on FMChatModel equality, so adding the same message twice keeps one
            // entry. Listeners still hear onMessageAdded both times.
            if (!messages.contains(message)) {
                messages.add(message);
            }
        }
        for (MessageListener listener : listeners) {
            listener.onMessageAdded(message);
        }
    }

    public void markMessageFailed(FMChatModel message) {
        // The state is set before the list check, so every listener called below already sees
        // ERROR.
        message.state = BaseChatModel.State.ERROR.ordinal();
        boolean known;
        synchronized (messages) {
            known = messages.contains(message);
            if (!known) {
                messages.add(message);
            }
        }
        for (MessageListener listener : listeners) {
            // A message already listed is reported as changed; one not yet listed is appended and
            // reported as added.
            if (known) {
                listener.onMessageChanged(message);
            } else {
                listener.onMessageAdded(message);
            }
        }
    }

    public void removeMessage(FMChatModel message) {
        synchronized (messages) {
            messages.remove(message);
        }
        for (MessageListener listener : listeners) {
            listener.onMessageRemoved(message);
        }
    }

    /**
     * Sends a failed message again.
     */
    public void updateMessage(FMChatModel message) {
        // Goes through send, which sets SENDING again. Because the message is already listed, send
        // reports it as changed rather than added.
        send(message);
    }

    /**
     * The messages of the current game's room, oldest first (a copy).
     */
    public List<FMChatModel> getMessages() {
        synchronized (messages) {
            // Returns a copy made under the lock, so callers can iterate it while sends and
            // removals change the live list.
            return new ArrayList<>(messages);
        }
    }

    /**
     * Sends a text typed by the user to the current game's room.
     */
    public void sendTextMessage(String text) {
        send(createMessage(MSG_TYPE_TEXT, Message.MsgContent.newBuilder()
                .setTextMsg(Message.TextMsg.newBuilder().setText(text)).build()));
    }

    public void sendRoomShareMessage(Message.EntertainmentRoomShare roomShare) {
        send(createMessage(MSG_TYPE_ROOM_SHARE, Message.MsgContent.newBuilder().setEntertainmentRoomShareMsg(roomShare).build()));
    }

    /**
     * Tells the current game's room about the new group notice, as a text message.
     */
    public void sendGroupNotice(String notice) {
        // Follows the same path as typed text: the notice goes out as a type 1 message.
        send(createMessage(MSG_TYPE_TEXT, Message.MsgContent.newBuilder()
                .setTextMsg(Message.TextMsg.newBuilder().setText(notice)).build()));
    }

    private void send(final FMChatModel message) {
        // Not joined: the message is logged and dropped. It is neither listed nor reported, and
        // its state stays as it was.
        if (!isInGameChat(message.gameId)) {
            Logger.e(TAG, "send skipped, not in game chat " + message.gameId);
            return;
        }
        // Resetting to SENDING here is what turns a failed message back to sending when it is
        // resent.
        message.state = BaseChatModel.State.SENDING.ordinal();
        boolean known;
        synchronized (messages) {
            known = messages.contains(message);
            if (!known) {
                messages.add(message);
            }
        }
        for (MessageListener listener : listeners) {
            if (known) {
                listener.onMessageChanged(message);
            } else {
                listener.onMessageAdded(message);
            }
        }
        // The list and listeners are updated before the request, so the message shows as sending
        // at once. The request's result only changes its state afterwards.
        HomePageProtocolUtil.sendHomePageChatMsg(message.gameId, message.fmMessageType, message.getChatMsgContent(),
                new IResultListener<SendGameChatMsgRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(SendGameChatMsgRequestBase.ResponseInfo responseInfo) {
                        // On success, only the state changes; the same object stays in the list
                        // and listeners get onMessageChanged.
                        message.state = BaseChatModel.State.SUCCESS.ordinal();
                        for (MessageListener listener : listeners) {
                            listener.onMessageChanged(message);
                        }
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        Logger.e(TAG, "send error " + errCode + " " + errMsg);
                        // markMessageFailed sets ERROR and reports a change, or re-adds the
                        // message if it was dropped in the meantime.
                        markMessageFailed(message);
                    }
                });
    }

    // ---------------- moderation ----------------

    public List<GameMisc.GameChatForbiddenUserInfo> getForbiddenUsers() {
        // Returns a copy, so the caller's list is unaffected when the next load replaces the
        // field.
        return new ArrayList<>(forbiddenUsers);
    }

    /**
     * Loads a game's forbidden users (the GM list for a GM who does not manage the game) and
     * tells the list page through FORBIDDEN_USER_LIST_CHANGE.
     */
    public void loadForbiddenUsers(final int gameId) {
        // True only for a GM with access level 4 who is not on the game's admin list. A game admin
        // uses the normal request even when also a GM.
        if (usesGmRequests(gameId)) {
            HomePageProtocolUtil.getForbiddenUserListGM(gameId, new IResultListener<GMGetForbiddenUserListRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(GMGetForbiddenUserListRequestBase.ResponseInfo responseInfo) {
                    // A null response becomes an empty list in onForbiddenUsersLoaded.
                    onForbiddenUsersLoaded(gameId, responseInfo != null ? responseInfo.response : null);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    // On error, the previous list is kept and no event is posted.
                    Logger.e(TAG, "loadForbiddenUsers GM error " + errCode + " " + errMsg);
                }
            });
        } else {
            HomePageProtocolUtil.getForbiddenUserList(gameId, new IResultListener<GetForbiddenUserListRequestBase.ResponseInfo>() {
                @Override
                public void onSuccess(GetForbiddenUserListRequestBase.ResponseInfo responseInfo) {
                    onForbiddenUsersLoaded(gameId, responseInfo != null ? responseInfo.response : null);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.e(TAG, "loadForbiddenUsers error " + errCode + " " + errMsg);
                }
            });
        }
    }

    private void onForbiddenUsersLoaded(int gameId, GameMisc.GetForbiddenUserListRsp response) {
        forbiddenUsers = response != null ? new ArrayList<>(response.getForbiddenUserListList()) : new ArrayList<GameMisc.GameChatForbiddenUserInfo>();
        // Posting this event also reaches this class's own onEventMainThread, which leaves it
        // alone.
        EventBus.getDefault().post(new HomePageRoomEvent(HomePageRoomEvent.EventType.FORBIDDEN_USER_LIST_CHANGE, gameId));
    }

    public void cancelForbidUser(final int gameId, final long uid) {
        // One raw listener serves both request types. Its onSuccess ignores the response and
        // reloads the forbidden list, which posts the change event.
        IResultListener listener = new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                loadForbiddenUsers(gameId);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                CustomToastView.showToastView("取消禁言失败");
            }
        };
        if (usesGmRequests(gameId)) {
            HomePageProtocolUtil.cancelForbidGameChatGM(gameId, uid, (IResultListener<GMCancelForbidGameChatRequestBase.ResponseInfo>) listener);
        } else {
            HomePageProtocolUtil.cancelForbidGameChat(gameId, uid, (IResultListener<CancelForbidGameChatRequestBase.ResponseInfo>) listener);
        }
    }

    /**
     * A tap on another user's message in a game room: for whoever may moderate the room, asks
     * whether the sender is forbidden now and offers the matching actions.
     */
    public void checkForbiddenStatus(final FMChatModel message, final Context context) {
        // Returns silently for the user's own messages and for users who cannot manage the game,
        // so no status request is sent.
        if (message == null || context == null || message.senderUid == AccountManager.getInstance().getUserId2()
                || !canManage(message.gameId)) {
            return;
        }
        HomePageProtocolUtil.getUserGameChatForbidStatus(message.gameId, message.senderUid,
                new IResultListener<GetUserGameChatForbidStatusRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(GetUserGameChatForbidStatusRequestBase.ResponseInfo responseInfo) {
                        if (responseInfo == null || responseInfo.response == null) {
                            return;
                        }
                        // A forbidden time of 0 means the sender is not forbidden now and gets the
                        // forbid options. Any other value gets the lift option.
                        showMessageMenu(context, message, responseInfo.response.getForbiddenTime() == 0);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        Logger.e(TAG, "checkForbiddenStatus error " + errCode + " " + errMsg);
                    }
                });
    }

    /**
     * The moderation sheet of a message: forbid its sender for 1, 3 or 7 days (when not forbidden
     * now) or lift it, and delete the message. Only for the game's managers and GMs.
     */
    public void showMessageMenu(Context context, final FMChatModel message, boolean notForbidden) {
        // Checks permission again because this method is public and can be called without going
        // through checkForbiddenStatus.
        if (context == null || message == null || !canManage(message.gameId)) {
            return;
        }
        ArrayList<AbstractActionSheetDialog.ActionSheetItem> items = new ArrayList<>();
        if (notForbidden) {
            for (int days : FORBID_DAYS) {
                // The item data holds the day count. Forbid items carry 1, 3 or 7, lift carries 0
                // and delete carries -1, and onItemClick branches on the sign.
                items.add(new AbstractActionSheetDialog.ActionSheetItem("禁言" + days + "天", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, days));
            }
        } else {
            items.add(new AbstractActionSheetDialog.ActionSheetItem("取消禁言", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, 0));
        }
        items.add(new AbstractActionSheetDialog.ActionSheetItem("删除消息", AbstractActionSheetDialog.ActionSheetItem.BG_TYPE.GREEN, -1));
        new ActionSheetDialog.Builder().create(context, items, "", "", new AbstractActionSheetDialog.OnClickListener() {
            @Override
            public void onItemClick(int index, AbstractActionSheetDialog.ActionSheetItem item) {
                // Every item built above holds an Integer, so this unboxing sees 1, 3, 7, 0 or -1.
                int action = (Integer) item.data;
                if (action > 0) {
                    // For example, 7 days becomes 7*24*60*60 = 604800 seconds.
                    forbidUser(message.gameId, message.senderUid, action * 24 * 60 * 60);
                } else if (action == 0) {
                    cancelForbidUser(message.gameId, message.senderUid);
                } else {
                    deleteMessage(message);
                }
            }

            @Override
            public void onCancelClick() {
            }
        }).show();
    }

    private void forbidUser(final int gameId, long uid, int durationSeconds) {
        IResultListener listener = new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                // The toast comes first, then the reload refreshes the list page through its
                // event.
                CustomToastView.showToastView("禁言成功");
                loadForbiddenUsers(gameId);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                CustomToastView.showToastView("禁言失败");
            }
        };
        if (usesGmRequests(gameId)) {
            HomePageProtocolUtil.forbidGameChatGM(gameId, uid, durationSeconds, (IResultListener<GMForbidGameChatRequestBase.ResponseInfo>) listener);
        } else {
            HomePageProtocolUtil.forbidGameChat(gameId, uid, durationSeconds, (IResultListener<ForbidGameChatRequestBase.ResponseInfo>) listener);
        }
    }

    private void deleteMessage(final FMChatModel message) {
        IResultListener listener = new IResultListener() {
            @Override
            public void onSuccess(Object response) {
                // Only after the server confirms the delete is the message removed locally and the
                // listeners told.
                removeMessage(message);
            }

            @Override
            public void onError(int errCode, String errMsg) {
                CustomToastView.showToastView("删除失败");
            }
        };
        if (usesGmRequests(message.gameId)) {
            // Deletion is addressed by the message's serverId, not by its local object.
            HomePageProtocolUtil.delGameChatMsgGM(message.gameId, message.serverId, (IResultListener<GMDelGameChatMsgRequestBase.ResponseInfo>) listener);
        } else {
            HomePageProtocolUtil.delGameChatMsg(message.gameId, message.serverId, (IResultListener<DelGameChatMsgRequestBase.ResponseInfo>) listener);
        }
    }

    /**
     * The game's managers and GMs (access level 4) moderate its room, as the setting page
     * decides its manage permission.
     */
    private boolean canManage(int gameId) {
        // True for a configured admin of this game, or for any user with access level 4 whatever
        // the game.
        return isGameManager(gameId, AccountManager.getInstance().getUserId2()) || AccountManager.getInstance().hasAccessLevel(4);
    }

    private boolean usesGmRequests(int gameId) {
        // For example, a GM on game 5's admin list gets false and uses the normal requests, while
        // a GM not on it gets true.
        return !isGameManager(gameId, AccountManager.getInstance().getUserId2()) && AccountManager.getInstance().hasAccessLevel(4);
    }
}
