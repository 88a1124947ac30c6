/*
 * Bottom sheet that lists candidate uids vertically, with an invite button on each row and an
 * empty-state view. InviteSpeakingDialogBuilder.build creates the dialog, stores its views in the
 * dialog's private fields, starts the room user request and sets the invite handler. It then calls
 * setContentView so the close buttons get their click handler. show registers a RoomListener with
 * AnchorRoomManager and dismiss removes it, though every callback of that listener is empty.
 * Invites are keyed by the builder's roomId; each uid is marked invited first and unmarked on most
 * failures.
 */
package com.tencent.solromex.social.module.anchor.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.GetRoomUserRequest;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.emoji.EmojiPanel;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.SlideUpDialog;

import solromex.Chat;

import java.util.ArrayList;

public class InviteSpeakingDialog extends SlideUpDialog implements View.OnClickListener {

    private RecyclerView recyclerView;
    private InviteUserAdapter adapter;
    private ListEmptyView emptyView;

    public InviteSpeakingDialog(Context context) {
        super(context);

    }

    /**
     * Called by build once the layout is inflated. The view passed in must contain both close ids,
     * because the lookups are used directly to attach this dialog as click listener.
     */
    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        view.findViewById(R.id.icon_close).setOnClickListener(this);
        view.findViewById(R.id.click_close).setOnClickListener(this);
    }

    @Override
    public void show() {
        super.show();
        // Paired with removeRoomListener in dismiss, so the manager only holds this listener while
        // the dialog is on screen.
        AnchorRoomManager.getInstance().addRoomListener(roomListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        AnchorRoomManager.getInstance().removeRoomListener(roomListener);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.click_close || id == R.id.icon_close) {
            this.dismiss();
        }
    }

    /**
     * Every callback has an empty body, so room events do not refresh the list or the empty view.
     */
    AnchorRoomManager.RoomListener roomListener = new AnchorRoomManager.RoomListener() {
        @Override
        public void onUserStateChanged(long uid, long audiUid, int type, int visual, boolean online) {

        }

        @Override
        public void onEnterRoomResult(boolean success, int errCode) {

        }

        @Override
        public void onExitRoomResult(boolean success, int code, String msg) {

        }

        @Override
        public void onErrorCode(int code) {

        }

        @Override
        public void onEmojiPlayed(long fromUid, long toUid, EmojiPanel.EmojiItem item) {

        }

        @Override
        public void onChatMessage(FMChatModel message) {

        }

        @Override
        public void onChatListLoaded(ArrayList<FMChatModel> list, AnchorRoomManager.EnterType type) {

        }

        @Override
        public void onSeatUpdated(AnchorRoomManager.SeatInfo seatInfo) {

        }

        @Override
        public void onSpeakingPosChanged(ArrayList<AnchorRoomManager.SeatInfo> allSeatInfo,
                                         ArrayList<Chat.SpeakingPosInfo> changeList,
                                         AnchorRoomManager.SeatInfo.ChangeType changeType) {

        }

        @Override
        public void onRoomError(int errorType, int eventCode, String msg) {

        }

        @Override
        public void onRoomWarning(int code) {

        }

        @Override
        public void onChatMessageRemoved(@NonNull FMChatModel msg) {

        }

        @Override
        public void onUserError(long uid, int errorCode, String errorMsg) {

        }
    };

    /**
     * Builds a ready-to-show dialog. roomId is read from this builder each time an invite is sent,
     * and it stays 0 if setRoomId is never called.
     */
    public static class InviteSpeakingDialogBuilder {

        private Context context;
        private long roomId;

        public InviteSpeakingDialogBuilder(Context context) {
            this.context = context;
        }

        public InviteSpeakingDialogBuilder setRoomId(long roomId) {
            this.roomId = roomId;
            return this;
        }

        public InviteSpeakingDialog build() {
            InviteSpeakingDialog dialog = new InviteSpeakingDialog(context);

            View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_invite_to_speaking, null);
            dialog.setAnimatedView(dialogView);
            dialog.setSlideFraction(0.75f);

            // The builder assigns these private fields directly, which it can do because it is
            // nested in InviteSpeakingDialog.
            dialog.emptyView = dialogView.findViewById(R.id.invite_speaking_empty);
            dialog.emptyView.setBigText("目前麦下没有观众哦~");

            dialog.recyclerView = (RecyclerView) dialogView.findViewById(R.id.recycler);
            dialog.recyclerView.setLayoutManager(new LinearLayoutManager(context));

            // Starts with the manager's current candidates, so rows appear before the request
            // below returns.
            dialog.adapter = new InviteUserAdapter(context, AnchorRoomManager.getInstance().getCandidateUids());

            AnchorProtocolUtil.getChatRoomUserList(AnchorRoomManager.getInstance().getGameRoundId(), new IResultListener<GetRoomUserRequest.ResponseInfo>() {
                @Override
                public void onSuccess(GetRoomUserRequest.ResponseInfo responseInfo) {
                    onRoomUsersLoaded(responseInfo);
                }

                @Override
                public void onError(int errCode, String errMsg) {

                }

                public void onRoomUsersLoaded(GetRoomUserRequest.ResponseInfo responseInfo) {
                    // build returns before show is called. A response that arrives before show, or
                    // after dismiss, is dropped: the list keeps its initial contents and the empty
                    // view is not updated.
                    if (!dialog.isShowing()) {
                        return;
                    }
                    ArrayList<Long> candidates = AnchorRoomManager.getInstance().getCandidateUids();
                    dialog.adapter.setUserIds(candidates);
                    // A null or empty candidate list shows the empty view with the text set above;
                    // a list of one or more uids hides it.
                    if (candidates == null || candidates.size() == 0) {
                        dialog.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        dialog.emptyView.setVisibility(View.GONE);
                    }
                }
            });

            dialog.adapter.setListener(new InviteUserAdapter.OnInviteListener() {
                @Override
                public void onInvite(long uid) {
                    // Marked before the network reply so the row flips to invited at once. The
                    // adapter's click handler ignores invited uids, so one uid is not sent twice
                    // while its request is pending.
                    dialog.adapter.addInvited(uid);
                    AnchorProtocolUtil.inviteToSpeaking(roomId, uid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(DoChatCmdRequestBase.ResponseInfo responseInfo) {
                            onInviteSent(responseInfo);
                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            // Error 6000008 keeps the invited mark and skips the toast; every
                            // other code shows the code and makes the row invitable again.
                            if (errCode != 6000008) {
                                CustomToastView.showToastView("邀请失败：" + errCode);
                                dialog.adapter.removeInvited(uid);
                            }
                        }

                        public void onInviteSent(DoChatCmdRequestBase.ResponseInfo responseInfo) {
                        }
                    });
                }
            });

            // Attached after its listener is set; the adapter drops clicks while its listener is
            // null.
            dialog.recyclerView.setAdapter(dialog.adapter);

            // Goes through the override above, which hooks up the close buttons, so it has to come
            // after the layout is inflated.
            dialog.setContentView(dialogView);

            return dialog;
        }
    }
}
