/*
 * Sliding dialog that lets online users who are not speaking be invited to speak in the room.
 * Builder.create assembles it: it fills the adapter from the room manager's current non-speaking
 * online ids, requests a fresh room user list, and wires each invite click to a server request. An
 * invite shows as sent before the request returns and is undone on most errors. show and dismiss
 * add and remove a room listener, and setContentView connects both close controls to dismiss.
 */
package com.tencent.solromex.social.module.anchor.invite;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.fm.FMChatModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.GetRoomUserRequest;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.emoji.EmojiGameHelper;
import com.tencent.solromex.social.module.base.SlideDialog;

import solromex.Chat;

import java.util.ArrayList;

public class InviteToSpeakingDialog extends SlideDialog implements View.OnClickListener {
    private RecyclerView recyclerView;
    private InviteToSpeakingAdapter adapter;

    /**
     * Added on show and removed on dismiss, so the manager holds it only while the dialog is
     * visible.
     */
    AnchorRoomManager.RoomListener speakingListener = new AnchorRoomManager.RoomListener() {
        // RoomListener's callbacks all default to no-ops; this dialog needs none of them.
    };

    public static class Builder {
        private Context context;
        private long roomId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setRoomId(long roomId) {
            this.roomId = roomId;
            return this;
        }

        /**
         * The adapter and its invite listener are set up before setContentView; the user-list
         * request can finish at any later time, and its callback refreshes the rows only if the
         * dialog is showing by then.
         */
        public InviteToSpeakingDialog create() {
            final InviteToSpeakingDialog dialog = new InviteToSpeakingDialog(context);
            View view = LayoutInflater.from(this.context).inflate(R.layout.dialog_invite_to_speaking, null);
            dialog.setSlideView(view);
            dialog.setSlideFraction(0.75f);

            dialog.recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
            dialog.recyclerView.setLayoutManager(new LinearLayoutManager(this.context));

            // Shows the manager's current ids at once, before the refresh below returns.
            dialog.adapter = new InviteToSpeakingAdapter(this.context, AnchorRoomManager.getInstance().getNonSpeakingOnlineUids());
            // 获取最近的房间用户列表
            AnchorProtocolUtil.getChatRoomUserList(AnchorRoomManager.getInstance().getRoomId(), new IResultListener<GetRoomUserRequest.ResponseInfo>() {
                @Override
                public void onSuccess(GetRoomUserRequest.ResponseInfo responseInfo) {
                    // 更新对话框中的房间用户列表
                    if (dialog.isShowing()) {
                        dialog.adapter.updateUserIds(AnchorRoomManager.getInstance().getNonSpeakingOnlineUids());
                    }
                }

                @Override
                public void onError(int errCode, String errMsg) {

                }
            });

            dialog.adapter.setOnInviteListener(new InviteToSpeakingAdapter.OnInviteListener() {
                @Override
                public void onInvite(long uid) {
                    // Marked before the request so the button switches to the invited look at once
                    // and further clicks on it are ignored.
                    dialog.adapter.markInvited(uid);
                    AnchorProtocolUtil.inviteToSpeaking(roomId, uid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
                        @Override
                        public void onSuccess(DoChatCmdRequestBase.ResponseInfo responseInfo) {

                        }

                        @Override
                        public void onError(int errCode, String errMsg) {
                            // Error code 6000008 keeps the invited mark and shows no toast; any
                            // other code shows a toast with the code and unmarks the id so it can
                            // be invited again.
                            if (errCode != 6000008) {
                                // 除错误码 6000008 外，提示失败并撤销已邀请的UI变化
                                CustomToastView.showToastView("邀请失败：" + errCode);
                                dialog.adapter.unmarkInvited(uid); // 取消已邀请
                            }
                        }
                    });
                }
            });
            dialog.recyclerView.setAdapter(dialog.adapter);

            // Goes through the override below, which finds the close controls in this view.
            dialog.setContentView(view);

            return dialog;
        }
    }

    public InviteToSpeakingDialog(Context context) {
        super(context);
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);

        view.findViewById(R.id.icon_close).setOnClickListener(this);
        view.findViewById(R.id.click_close).setOnClickListener(this);
    }

    /**
     * Pairs with dismiss: the room listener is registered only while the dialog is shown.
     */
    @Override
    public void show() {
        super.show();
        AnchorRoomManager.getInstance().addRoomListener(speakingListener);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        AnchorRoomManager.getInstance().removeRoomListener(speakingListener);
    }

    @Override
    public void onClick(View v) {
        // Both close controls dismiss, which also removes the room listener.
        switch (v.getId()) {
            case R.id.click_close:
            case R.id.icon_close:
                this.dismiss();
                break;
        }
    }
}
