/*
 * Feeds voice-room seat and chat state into a compact view: a horizontal speaker list and an input
 * box. The constructor registers this object with the AnchorRoomManager singleton twice, as room
 * listener and as ready-state listener. unregisterListeners removes both registrations and clears
 * the chat presenter. Seat events (onSpeakingPosChanged, onRoomWarning, and onSeatUpdated for the
 * anchor) rebuild the list through buildSpeakerList and push it to XuanfuqiuSpeakerAdapter with
 * the same fixed arguments. onSpeakingPosChanged and onRoomWarning also refresh the input box.
 * Bulk-loaded chat goes to XuanfuqiuChatPresenter, and most other callbacks do nothing.
 */
package com.tencent.solromex.social.module.xuanfuqiu.anchor;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.anchorgame.truthgame.AnchorGameController;
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel;

import solromex.Chat;

import java.util.ArrayList;
import java.util.List;

public class XuanfuqiuAnchorPresenter implements AnchorGameController.AnchorGameListener,
        AnchorRoomManager.RoomListener {

    public XuanfuqiuAnchorInputBox inputBox;
    public RecyclerView recyclerView;

    private XuanfuqiuSpeakerAdapter speakerAdapter;

    public XuanfuqiuChatPresenter chatPresenter;

    /**
     * The adapter is attached before the first updateSeats, so the initial seat list is visible
     * without waiting for a room event.
     */
    public XuanfuqiuAnchorPresenter(Context context, XuanfuqiuChatPresenter chatPresenter, XuanfuqiuAnchorInputBox inputBox, RecyclerView recyclerView) {
        AnchorRoomManager.getInstance().addRoomListener(this);
        AnchorRoomManager.getInstance().addReadyStateListener(this);

        this.inputBox = inputBox;
        this.recyclerView = recyclerView;
        this.speakerAdapter = new XuanfuqiuSpeakerAdapter(context);
        this.chatPresenter = chatPresenter;
        this.recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                // Only the item at adapter position 0 gets an 8 dp left inset; the others get no
                // offset.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.left = ViewUtils.dpToPx(8f);
                }
            }
        });
        this.recyclerView.setAdapter(this.speakerAdapter);
        this.speakerAdapter.updateSeats(buildSpeakerList(), null, false, AnchorRoomManager.getInstance().getGameId2(), AnchorRoomManager.getInstance().isReady(), false, 0);
    }

    /**
     * Builds the list passed to the adapter. The anchor seat comes first, but only while
     * isOpenStatus() is true, followed by every seat from getSeatList(). For example, an open room
     * with six seats yields seven entries with the anchor at index 0; a closed room yields just
     * the six.
     */
    public List<AnchorRoomManager.SeatInfo> buildSpeakerList() {
        long anchorUid = AnchorRoomManager.getInstance().getAnchorUid2();
        ArrayList<AnchorRoomManager.SeatInfo> tmpList = AnchorRoomManager.getInstance().getSeatList();
        List<AnchorRoomManager.SeatInfo> list = new ArrayList<AnchorRoomManager.SeatInfo>();

        AnchorRoomManager.SeatInfo seatInfo = AnchorRoomManager.getInstance().getAnchorSeat();
        // With no anchor seat, or one with uid 0, a seat is synthesized from getAnchorUid2() and
        // the cached speakerNick. speakerNick stays null until onSeatUpdated has seen the anchor.
        if (seatInfo == null || seatInfo.uid == 0) {
            seatInfo = new AnchorRoomManager.SeatInfo() {{
                this.uid = anchorUid;
                this.voiceId = XuanfuqiuAnchorPresenter.this.speakerNick;
            }};
        }

        if (AnchorRoomManager.getInstance().isOpenStatus()) {
            list.add(seatInfo);
        }

        list.addAll(tmpList);
        return list;
    }

    @Override
    public void onSpeakingPosChanged(ArrayList<AnchorRoomManager.SeatInfo> seatInfos, ArrayList<Chat.SpeakingPosInfo> speakingPos, AnchorRoomManager.SeatInfo.ChangeType type) {
        AnchorRoomManager.getInstance().isSelfInRoom();

        speakerAdapter.updateSeats(buildSpeakerList(), null, false, AnchorRoomManager.getInstance().getGameId2(), AnchorRoomManager.getInstance().isReady(), false, 0);
        inputBox.updateVoiceRoomUi();
        inputBox.updateMicButton();
    }

    @Override
    public void onSeatUpdated(AnchorRoomManager.SeatInfo seat) {
        // Only updates for the anchor's uid matter here. Their voiceId is cached so the
        // synthesized anchor seat in buildSpeakerList carries it.
        if (seat.uid == AnchorRoomManager.getInstance().getAnchorUidField()) {
            speakerNick = seat.voiceId;
            speakerAdapter.updateSeats(buildSpeakerList(), null, false, AnchorRoomManager.getInstance().getGameId2(), AnchorRoomManager.getInstance().isReady(), false, 0);
        }
    }

    /**
     * Filled only by onSeatUpdated and read only when buildSpeakerList has to synthesize the
     * anchor seat.
     */
    private String speakerNick;


    @Override
    public void onChatMessage(FMChatModel chatMessage) {


    }

    @Override
    public void onChatListLoaded(ArrayList<FMChatModel> chatMessages, AnchorRoomManager.EnterType type) {
        // Only bulk chat loads reach the chat presenter; single messages in onChatMessage are not
        // forwarded.
        chatPresenter.appendMessages(chatMessages);
    }

    @Override
    public void onChatMessageRemoved(FMChatModel chatMessage) {

    }

    @Override
    public void onEmojiPlayed(long sender, long target, EmojiPanel.EmojiItem item) {
    }

    @Override
    public void onErrorCode(int error) {

    }

    public void onVolumeChanged(long roomId, int volume) {
        if (inputBox != null) {
            inputBox.updateVoiceRoomUi();
        }
    }

    @Override
    public void onEnterRoomResult(boolean success, int errorCode) {

    }

    @Override
    public void onExitRoomResult(boolean success, int errorCode, String errorMsg) {

    }

    @Override
    public void onUserError(long code, int errorType, String errorMsg) {
        // On a user error, the chat presenter loses both its messages and its load callback.
        if (chatPresenter != null) {
            chatPresenter.clear();
        }
    }

    @Override
    public void onRoomError(int code, int status, String roomId) {

    }

    @Override
    public void onRoomWarning(int code) {

        AnchorRoomManager.getInstance().isSelfInRoom();

        // Same refresh as onSpeakingPosChanged: rebuild the seats, then update the input box's
        // room UI and mic button.
        speakerAdapter.updateSeats(buildSpeakerList(), null, false, AnchorRoomManager.getInstance().getGameId2(), AnchorRoomManager.getInstance().isReady(), false, 0);
        inputBox.updateVoiceRoomUi();
        inputBox.updateMicButton();
    }

    @Override
    public void onGameExit(AnchorGameController.AnchorGameData gameData) {
    }

    @Override
    public void onPlayStart(long anchor, int popularityAddition) {
    }

    @Override
    public void onChoosing(int duration) {
    }

    @Override
    public void onHighlightChosen(ArrayList<Long> chosenUid, int topicId, int duration) {
    }

    @Override
    public void onAnswering(ArrayList<Long> chosenUid, int topicId, int duration) {
    }

    @Override
    public void onSpeakingSeatChange() {
    }

    @Override
    public void onUserStateChanged(long roomId, long uid, int errorType, int status, boolean isSelf) {

    }

    public void onGroupUpdated(ArrayList<Long> users, int memberTotal, int adminTotal) {

    }

    public void onGroupRemoved(ArrayList<Long> users, int memberTotal, int adminTotal) {

    }

    public void onSpeakingStateChanged(int state) {

    }

    public void onRefresh() {
        if (inputBox != null) {
            inputBox.updateVoiceRoomUi();
        }
    }

    /**
     * Removes both registrations made in the constructor; until this runs, the singleton keeps
     * calling this presenter.
     */
    public void unregisterListeners() {
        AnchorRoomManager.getInstance().removeRoomListener(this);
        AnchorRoomManager.getInstance().removeReadyStateListener(this);
        if (chatPresenter != null) {
            chatPresenter.clear();
        }
    }
}
