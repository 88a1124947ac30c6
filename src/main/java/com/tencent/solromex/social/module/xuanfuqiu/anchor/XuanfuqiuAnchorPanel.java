/*
 * Connects an anchor room to a panel's player row, input box and chat presenter. The constructor
 * registers the panel with AnchorRoomManager as both room listener and ready-state listener and
 * attaches an AnchorPlayerAdapter. Seat, status and history callbacks then rebuild the player
 * list, refresh the input box or feed the presenter. release unregisters both listeners and clears
 * the presenter.
 */
package com.tencent.solromex.social.module.xuanfuqiu.anchor;

import android.content.Context;
import android.graphics.Rect;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.anchorgame.truthgame.AnchorGameController;
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel;

import solromex.Chat;

import java.util.ArrayList;
import java.util.List;

public class XuanfuqiuAnchorPanel implements AnchorGameController.AnchorGameListener, AnchorRoomManager.RoomListener {

    public XuanfuqiuAnchorInputBox inputBox;

    public RecyclerView recyclerView;

    private AnchorPlayerAdapter playerAdapter;
    public AnchorChatPresenter dataSource;
    /**
     * voiceId from the latest onSeatUpdated for the room owner; read only when the manager has no
     * usable host voice info.
     */
    private String speakerName;

    public XuanfuqiuAnchorPanel(Context context, AnchorChatPresenter dataSource, XuanfuqiuAnchorInputBox inputBox, RecyclerView recyclerView) {

        AnchorRoomManager.getInstance().addRoomListener(this);
        AnchorRoomManager.getInstance().addReadyStateListener(this);

        this.inputBox = inputBox;

        this.recyclerView = recyclerView;

        playerAdapter = new AnchorPlayerAdapter(context);

        this.dataSource = dataSource;

        // Adds 8 dp of left spacing before the first item only.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildAdapterPosition(view);
                if (position == 0) {
                    outRect.left = ViewUtils.dpToPx(8.0f);
                }
            }
        });

        this.recyclerView.setAdapter(playerAdapter);

        // Fills the row once at construction, before any room callback arrives.
        playerAdapter.updateSpeakers(buildPlayerList(), null);

    }

    /**
     * Puts the host entry first, but only while the room is active, followed by all speaking users
     * in manager order; an inactive room with two speakers yields two entries.
     */
    public List<AnchorRoomManager.SpeakingUser> buildPlayerList(){
        long ownerId = AnchorRoomManager.getInstance().getHostUid();
        ArrayList<AnchorRoomManager.SpeakingUser> listeners = AnchorRoomManager.getInstance().getSpeakingUsers();

        List<AnchorRoomManager.SpeakingUser> result = new ArrayList<>();

        AnchorRoomManager.SpeakingUser hostVoiceInfo = AnchorRoomManager.getInstance().getHostVoiceInfo();
        // Missing or zero-uid host info is replaced by the owner's uid with the last voiceId seen
        // from onSeatUpdated, which may be null.
        if(hostVoiceInfo == null || hostVoiceInfo.uid == 0){
            hostVoiceInfo = new AnchorRoomManager.SpeakingUser(){
                {
                    uid = ownerId;
                    voiceId = speakerName;
                }
            };
        }

        if(AnchorRoomManager.getInstance().isRoomActive()){
            result.add(hostVoiceInfo);
        }

        result.addAll(listeners);

        return result;
    }

    @Override
    public void onEnterRoomResult(boolean succ, int errorCode, String message) {

    }

    @Override
    public void onOnlineNumChanged(int current) {

    }

    @Override
    public void onSpeakingPosChanged(ArrayList<AnchorRoomManager.SeatInfo> userList, ArrayList<Chat.SpeakingPosInfo> posList, AnchorRoomManager.SeatInfo.ChangeType changeType) {
        AnchorRoomManager.getInstance().canSpeak();
        playerAdapter.updateSpeakers(buildPlayerList(), null);
        inputBox.updateVoiceRoomUi();
        inputBox.updateMicButton();
    }

    @Override
    public void onSeatUpdated(AnchorRoomManager.SeatInfo hostVoiceInfo) {
        // Only the owner's seat updates speakerName and rebuilds the list; other seats are
        // ignored.
        if(hostVoiceInfo.uid == AnchorRoomManager.getInstance().getRoomOwnerUid()){
            speakerName = hostVoiceInfo.voiceId;
            playerAdapter.updateSpeakers(buildPlayerList(), null);
        }
    }

    @Override
    public void onAnchorMicChanged(boolean micState, int code) {

    }

    @Override
    public void onChatListLoaded(ArrayList<FMChatModel> messageList, AnchorRoomManager.EnterType loadType) {

        // Every load is appended to the presenter, whatever its load type.
        dataSource.onHistoryLoaded(messageList);

    }

    @Override
    public void onMessageUpdated(FMChatModel messageUpdated) {

    }

    @Override
    public void onChatMessageRemoved(FMChatModel messageRemoved) {

    }

    @Override
    public void onUserError(long roomId, int errorCode, String message) {

        // A user error empties the presenter and drops its listener.
        if (dataSource != null) {

            dataSource.clear();

        }

    }

    @Override
    public void onRoomError(int badgeColor, int changeType, String text) {

    }

    @Override
    public void onRoomStatusChanged(int status) {
        AnchorRoomManager.getInstance().canSpeak();
        playerAdapter.updateSpeakers(buildPlayerList(), null);
        inputBox.updateVoiceRoomUi();
        inputBox.updateMicButton();
    }

    @Override
    public void onGiftAction(long uId, long targetUid, int giftId, int times, boolean comboOff) {

    }

    @Override
    public void onEmojiPlayed(long targetId, long sourceId, EmojiPanel.EmojiItem data) {

    }

    /**
     * The presenter is cleared but not set to null, and the adapter stays attached to the recycler
     * view.
     */
    public void release() {
        AnchorRoomManager.getInstance().removeRoomListener(this);
        AnchorRoomManager.getInstance().removeReadyStateListener(this);

        if (dataSource != null) {
            dataSource.clear();
        }
    }

    @Override
    public void onPlayStart(long userId, int state) {
        // Game and seat callbacks only refresh the voice UI, and skip it when no input box is set.
        if(inputBox != null) {
            inputBox.updateVoiceRoomUi();
        }
    }

    @Override
    public void onChoosing(int rand) {

    }

    @Override
    public void onHighlightChosen(ArrayList<Long> userIds, int startPoint, int mul) {

    }

    @Override
    public void onAnswering(ArrayList<Long> userIds, int startPoint, int mul) {

    }

    @Override
    public void onSpeakingSeatChange() {
        if(inputBox != null) {
            inputBox.updateVoiceRoomUi();
        }
    }

    @Override
    public void onGameExit(AnchorGameController.AnchorGameData action) {

    }
}
