/*
 * Carries requests to add or remove chat-message index entries from callers to FtsManager through
 * the default EventBus. busItemId holds a group id and subBusItemId a message client tid; a zero
 * tid means the whole group. A batch add carries a list payload and no ids. Each static helper
 * first starts FtsManager for the current user if needed, so the subscriber is registered before
 * the post.
 */
package com.tencent.solromex.social.module.search.fts;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.module.user.AccountManager;

import de.greenrobot.event.EventBus;

import java.util.List;

public class FtsEvent {
    private long busItemId;
    private long subBusItemId;
    private DataType2 dataType;
    private OptionType optionType;
    private Object payload;

    public Object getPayload() {
        return payload;
    }

    public void setPayload(Object payload) {
        this.payload = payload;
    }

    public long getBusItemId() {
        return busItemId;
    }

    public void setBusItemId(long busItemId) {
        this.busItemId = busItemId;
    }

    public long getSubBusItemId() {
        return subBusItemId;
    }

    public void setSubBusItemId(long subBusItemId) {
        this.subBusItemId = subBusItemId;
    }
    public DataType2 getDataType() {
        return dataType;
    }

    public void setDataType(DataType2 dataType) {
        this.dataType = dataType;
    }

    public OptionType getOptionType() {
        return optionType;
    }

    public void setOptionType(OptionType optionType) {
        this.optionType = optionType;
    }

    /**
     * Only DATA_TYPE_CHAT is produced or handled by the shown code, and its value 1 is stored in
     * the metadata type column.
     */
    public enum DataType2 {
        DATA_TYPE_CHAT(1),// 群消息
        DATA_TYPE_FRIEND(2),//  好友关键字
        DATA_TYPE_GROUP(3);
        private final int value;
        private DataType2(int type) {
            this.value = type;
        }
        public int getValue() {
            return value;
        }
    }

    /**
     * The number held here is never read; FtsManager compares the constants by identity.
     */
    public enum OptionType {
        OPTION_TYPE_ADD(1),// 新增
        OPTION_TYPE_DELETE(2); // 删除
        private final int value;
        private OptionType(int type) {
            this.value = type;
        }
    }

    // 添加对应的IM消息记录
    public static void addChatModel(ChatModel chatModel) {
        // A null model is dropped before FtsManager is started.
        if (chatModel == null) {
            return;
        }
        ensureInitialized();
        // Only messages with msgType 1 are indexed, the same filter FtsManager uses on its group
        // and batch paths.
        if (chatModel.getMsgType() == 1) {
            // The anonymous subclass fills the fields in an initializer block; EventBus by default
            // also delivers events to subscribers of superclasses, so FtsManager.onEvent(FtsEvent)
            // still receives it.
            FtsEvent ftsEvent = new FtsEvent() {
                {
                    setBusItemId(chatModel.getGroupId());
                    setSubBusItemId(chatModel.getClientTid());
                    setDataType(DataType2.DATA_TYPE_CHAT);
                    setOptionType(OptionType.OPTION_TYPE_ADD);
                    setPayload(chatModel);
                }
            };
            EventBus.getDefault().post(ftsEvent);
        }
    }

    /**
     * An empty list is still posted, and the batch path then iterates over nothing.
     */
    public static void addChatModels(List<ChatModel> chatModels) {
        if (chatModels == null) {
            return;
        }
        ensureInitialized();
        // The ids are left at 0, and that zero group id is what sends FtsManager down its
        // list-payload path.
        FtsEvent ftsEvent = new FtsEvent() {
            {
                setDataType(DataType2.DATA_TYPE_CHAT);
                setOptionType(OptionType.OPTION_TYPE_ADD);
                setPayload(chatModels);
            }
        };
        EventBus.getDefault().post(ftsEvent);
    }

    public static void removeChatModel(ChatModel chatModel) {
        if (chatModel == null) {
            return;
        }
        ensureInitialized();
        // The same msgType check as addChatModel, read from the field directly.
        if (chatModel.msgType == 1) {
            removeChatByIds(chatModel.getGroupId(), chatModel.getClientTid());
        }
    }

    /**
     * A non-positive group id is ignored; a clientTid of 0 makes FtsManager delete every indexed
     * message of the group.
     */
    public static void removeChatByIds(@NonNull long groupId, @Nullable long clientTid) {
        if (groupId <= 0) {
            return;
        }
        ensureInitialized();
        FtsEvent ftsEvent = new FtsEvent() {
            {
                setBusItemId(groupId);
                setSubBusItemId(clientTid);
                setDataType(FtsEvent.DataType2.DATA_TYPE_CHAT);
                setOptionType(OptionType.OPTION_TYPE_DELETE);
            }
        };
        EventBus.getDefault().post(ftsEvent);
    }

    /**
     * Starts indexing with the account's current user id, which selects the database file.
     */
    private static void ensureInitialized() {
        if (!FtsManager.getInstance().isStarted()) {
            FtsManager.getInstance().start(AccountManager.getInstance().getUserId2());
        }
    }
}
