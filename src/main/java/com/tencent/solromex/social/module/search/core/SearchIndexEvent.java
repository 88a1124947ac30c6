/*
 * Describes one index change for the chat search index and gives static helpers that build and
 * post such events through EventBus. Each helper first makes sure SearchFtsManager is started with
 * the current account's user id, which registers the manager to receive the event. busItemId
 * carries a group id and subBusItemId a message client id, and data carries a ChatModel or a list
 * of them.
 */
package com.tencent.solromex.social.module.search.core;

import androidx.annotation.Nullable;

import com.tencent.solromex.social.core.database.chat.ChatModel;
import com.tencent.solromex.social.module.user.AccountManager;

import de.greenrobot.event.EventBus;

import java.util.List;

import javax.validation.constraints.NotNull;

public class SearchIndexEvent {

    /**
     * The value is stored in the meta table's type column; only DATA_TYPE_CHAT is handled by the
     * manager.
     */
    public enum DataType {
        DATA_TYPE_CHAT(1),DATA_TYPE_FRIEND(2),DATA_TYPE_GROUP(3);

        private final int value;

        DataType(int v) {
            value = v;
        }

        public int getValue() {
            return value;
        }
    }

    public enum OptionType{
        OPTION_TYPE_ADD(1),OPTION_TYPE_DELETE(2);

        private final int value;
        OptionType(int v) {
            value = v;
        }
    }

    private long busItemId;
    private long subBusItemId;
    private DataType dataType;
    private OptionType optionType;
    /**
     * Holds a single ChatModel for one add or a List<ChatModel> for a bulk add; it is left null
     * for deletes.
     */
    private Object data;

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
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

    public DataType getDataType() {
        return dataType;
    }

    public void setDataType(DataType dataType) {
        this.dataType = dataType;
    }

    public OptionType getOptionType() {
        return optionType;
    }

    public void setOptionType(OptionType optionType) {
        this.optionType = optionType;
    }

    /**
     * The manager is started before the msgType check, so even messages that are skipped start it.
     * Only msgType 1 messages are posted.
     */
    public static void postChatAdd(final ChatModel model){

        if(model == null){
            return;
        }
        ensureManagerStarted();
        if(model.getMsgType() != 1){
            return;
        }
        // An anonymous subclass with an initializer block; the manager's instanceof
        // SearchIndexEvent check still matches it.
        SearchIndexEvent event = new SearchIndexEvent(){
            {
                setBusItemId(model.getGroupId());
                setSubBusItemId(model.getClientTid());
                setDataType(DataType.DATA_TYPE_CHAT);
                setOptionType(OptionType.OPTION_TYPE_ADD);
                setData(model);
            }
        };

        EventBus.getDefault().post(event);
    }

    /**
     * Both ids stay 0, which sends the manager down its bulk-list path; filtering by msgType
     * happens there for each element.
     */
    public static void postChatAddAll(final List<ChatModel> models){
        if(models == null){
            return;
        }
        ensureManagerStarted();
        SearchIndexEvent event = new SearchIndexEvent(){
            {
                setDataType(DataType.DATA_TYPE_CHAT);
                setOptionType(OptionType.OPTION_TYPE_ADD);
                setData(models);
            }
        };

        EventBus.getDefault().post(event);
    }

    public static void postChatDelete(final ChatModel model){
        if(model == null){
            return;
        }
        ensureManagerStarted();
        if(model.getMsgType() != 1){
            return;
        }
        postChatDeleteById(model.getGroupId(),model.getClientTid());
    }
    
    /**
     * A non-positive group id posts nothing. subBusItemId 0 asks the manager to delete every entry
     * in the group.
     */
    public static void postChatDeleteById(@NotNull final long busItemId, @Nullable final long subBusItemId){
        if(busItemId <= 0){
            return;
        }
        ensureManagerStarted();
        SearchIndexEvent event = new SearchIndexEvent(){
            {
                setBusItemId(busItemId);
                setSubBusItemId(subBusItemId);
                setDataType(DataType.DATA_TYPE_CHAT);
                setOptionType(OptionType.OPTION_TYPE_DELETE);
            }
        };

        EventBus.getDefault().post(event);
    }

    private static void ensureManagerStarted(){
        if(!SearchFtsManager.getInstance().isStarted()){
            SearchFtsManager.getInstance().start(AccountManager.getInstance().getUserId());
        }
    }

}
