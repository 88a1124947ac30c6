package com.tencent.solromex.social.module.chat.conversation;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import com.tencent.solromex.social.core.database.chat.BaseChatModel;
import com.tencent.solromex.social.core.widget.TitleBar;
import com.tencent.solromex.social.module.base.TitleBarFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One chat screen's data source. Each conversation kind decides which of these operations actually
 * do anything.
 */
public interface Conversation {

    void sendText(String text);
    void sendImages(ArrayList<PhotoInfo> images);
    void sendVoice(String wavPath, long duration, String userID, String audioDownloadedPath, boolean download);
    void refresh();
    void sendCustom();
    BaseChatModel sendAudioModel(String audioDownloadPath);

    int getUnreadCount();
    void clearUnread();

    /**
     * Loaders return models keyed by the message "id" column, and callers page through history
     * using those ids.
     */
    List<? extends BaseChatModel> loadLatest(long count);
    List<? extends BaseChatModel> loadOlder(long id, long count);
    List<? extends BaseChatModel> loadNewer(long id, long count);
    List<? extends BaseChatModel> loadRange(long id, long countBefore, long countForward);

    void saveDraft(String draft);
    String loadDraft();
    void attachTitleBar(TitleBarFragment fragment, TitleBar titleBar);
    long getConversationId();

    /**
     * Drops what is held back to go out together with the user's first message.
     */
    void cancelPending();
}
