package com.tencent.solromex.social.module.xuanfuqiu.anchor;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.emoji.EmojiGameHelper;
import com.tencent.solromex.social.module.anchor.game.core.AnchorGameManager;

import solromex.Chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the overlay speaker strip and chat to room and game events; registers itself on
 * construction and must call release() to unregister.
 */
public class XuanfuqiuAnchorPanel implements AnchorGameManager.GameListener, AnchorRoomManager.RoomListener {

    public XuanfuqiuAnchorInputBox inputBox;

    public RecyclerView recyclerView;

    private AnchorPlayerAdapter playerAdapter;
    public AnchorChatPresenter dataSource;
    private String speakerName;

    public XuanfuqiuAnchorPanel(Context context, AnchorChatPresenter dataSource, XuanfuqiuAnchorInputBox inputBox, RecyclerView recyclerView) {

        // Listeners are added before the fields are set, so a callback arriving during
        // construction could find playerAdapter still null.
        AnchorRoomManager.getInstance().addRoomListener(this);
        AnchorRoomManager.getInstance().addGameListener(this);

        this.inputBox = inputBox;

        this.recyclerView = recyclerView;

        playerAdapter = new AnchorPlayerAdapter(context);

        this.dataSource = dataSource;

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                // Only the first item gets an 8dp left margin so the strip does not touch the
                // edge.
                if (position == 0) {
                    outRect.left = ViewUtils.dpToPx(8.0f);
                }
            }
        });

        this.recyclerView.setAdapter(playerAdapter);

        playerAdapter.updateSpeakers(buildPlayerList(), null);

    }

    public List<AnchorRoomManager.SpeakingUser> buildPlayerList(){
        long ownerId = AnchorRoomManager.getInstance().getHostUid();
        ArrayList<AnchorRoomManager.SpeakingUser> listeners = AnchorRoomManager.getInstance().getSpeakingUsers();

        List<AnchorRoomManager.SpeakingUser> result = new ArrayList<>();

        AnchorRoomManager.SpeakingUser hostVoiceInfo = AnchorRoomManager.getInstance().getHostVoiceInfo();
        // Missing or zero-uid host info is replaced by the owner's uid with the last voiceId seen
        // from onHostVoiceInfoChanged, which may be null.
        if(hostVoiceInfo == null || hostVoiceInfo.uid == 0){
            hostVoiceInfo = new AnchorRoomManager.SpeakingUser(){
                {
                    uid = ownerId;
                    voiceId = speakerName;
                }
            };
        }

        // The host is listed first only while the room is active; other speakers always follow.
        if(AnchorRoomManager.getInstance().isRoomActive()){
            result.add(hostVoiceInfo);
        }

        result.addAll(listeners);

        return result;
    }

    @Override
    public void onEnterResult(boolean succ, int errorCode, String message) {

    }

    @Override
    public void onOnlineCountChanged(int current) {

    }

    @Override
    public void onSpeakingChanged(ArrayList<AnchorRoomManager.SpeakingUser> userList, ArrayList<Chat.SpeakingPosInfo> posList, AnchorRoomManager.SpeakingUser.SpeakingChangeType changeType) {
        // Return value is ignored; the call may be needed to refresh speaking permission before
        // the input box is updated.
        AnchorRoomManager.getInstance().canSpeak();
        playerAdapter.updateSpeakers(buildPlayerList(), null);
        inputBox.refreshAnchorState();
        inputBox.refreshMicButton();
    }

    @Override
    public void onHostVoiceInfoChanged(AnchorRoomManager.SpeakingUser hostVoiceInfo) {
        // Host voice updates for anyone other than the room owner are ignored.
        if(hostVoiceInfo.uid == AnchorRoomManager.getInstance().getRoomOwnerUid()){
            speakerName = hostVoiceInfo.voiceId;
            playerAdapter.updateSpeakers(buildPlayerList(), null);
        }
    }

    @Override
    public void onMicStateChanged(boolean micState, int code) {

    }

    @Override
    public void onMessagesAdded(ArrayList<FMChatModel> messageList, AnchorRoomManager.MessageLoadType loadType) {

        // Every added batch is appended regardless of load type, so older and newer messages are
        // not ordered apart.
        dataSource.onHistoryLoaded(messageList);

    }

    @Override
    public void onMessageUpdated(FMChatModel messageUpdated) {

    }

    @Override
    public void onMessageRemoved(FMChatModel messageRemoved) {

    }

    @Override
    public void onRoomExited(long roomId, int errorCode, String message) {

        // On room exit the chat is emptied but listeners stay registered until release().
        if (dataSource != null) {

            dataSource.clear();

        }

    }

    @Override
    public void onRoomInfoChanged(int badgeColor, int changeType, String text) {

    }

    @Override
    public void onRoomStatusChanged(int status) {
        AnchorRoomManager.getInstance().canSpeak();
        playerAdapter.updateSpeakers(buildPlayerList(), null);
        inputBox.refreshAnchorState();
        inputBox.refreshMicButton();
    }

    @Override
    public void onGiftSent(long uId, long targetUid, int giftId, int times, boolean comboOff) {

    }

    @Override
    public void onEmojiSent(long targetId, long sourceId, EmojiGameHelper.EmojiResult data) {

    }

    public void release() {
        AnchorRoomManager.getInstance().removeRoomListener(this);
        AnchorRoomManager.getInstance().removeGameListener(this);

        if (dataSource != null) {
            dataSource.clear();
        }
    }

    @Override
    public void onUserGameStateChanged(long userId, int state) {
        if(inputBox != null) {
            inputBox.refreshAnchorState();
        }
    }

    @Override
    public void onRandomNumber(int rand) {

    }

    @Override
    public void onGameStarted(ArrayList<Long> userIds, int startPoint, int mul) {

    }

    @Override
    public void onGameUpdated(ArrayList<Long> userIds, int startPoint, int mul) {

    }

    @Override
    public void onGameStatusChanged() {
        if(inputBox != null) {
            inputBox.refreshAnchorState();
        }
    }

    @Override
    public void onGameSessionAction(AnchorGameManager.GameSessionAction action) {

    }
}
