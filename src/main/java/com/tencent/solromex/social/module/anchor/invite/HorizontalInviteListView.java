/*
 * Shows invite candidates in a horizontal RecyclerView and sends invite-to-speak requests for
 * them. initView builds everything at construction time. It fills an InviteSpeakingAdapter with
 * AnchorRoomManager's candidate uids, asks for the room user list keyed by the game round id, and
 * on success re-reads the candidate uids into the adapter. Tapping invite marks the uid invited in
 * the adapter before the request goes out; a failed request unmarks it and shows a toast, except
 * for one error code.
 */
package com.tencent.solromex.social.module.anchor.invite;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.message.DoChatCmdRequestBase;
import com.tencent.solromex.social.core.protocol.request.message.GetRoomUserRequest;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.base.BaseFragment;

import java.util.ArrayList;

public class HorizontalInviteListView extends FrameLayout {

    private RecyclerView recyclerView;
    private InviteSpeakingAdapter adapter;

    public void setmFragment(BaseFragment mFragment) {
        this.fragment = mFragment;
    }

    BaseFragment fragment;

    LinearLayoutManager layoutManager;

    public HorizontalInviteListView(@NonNull Context context) {
        super(context);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Order matters here: the adapter has to exist before the user-list request starts, because
     * that request's success callback calls adapter.setUserIds.
     */
    private void initView() {
        inflate(getContext(), R.layout.dialog_invite_to_speaking_horizontal_list, this);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setFocusableInTouchMode(false);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new InviteSpeakingAdapter(getContext(), AnchorRoomManager.getInstance().getCandidateUids());
        recyclerView.setAdapter(adapter);

        // The callback never reads responseInfo. After success it re-reads getCandidateUids and
        // replaces the adapter's list. Errors are ignored, so the adapter keeps the list it was
        // built with.
        AnchorProtocolUtil.getChatRoomUserList(AnchorRoomManager.getInstance().getGameRoundId(), new IResultListener<GetRoomUserRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetRoomUserRequest.ResponseInfo responseInfo) {
                onRoomUsersLoaded(responseInfo);
            }

            @Override
            public void onError(int errCode, String errMsg) {

            }

            public void onRoomUsersLoaded(GetRoomUserRequest.ResponseInfo responseInfo) {
                ArrayList<Long> candidates = AnchorRoomManager.getInstance().getCandidateUids();
                adapter.setUserIds(candidates);
                if (candidates != null) {
                    candidates.size();
                }
            }
        });


        adapter.setOnInviteListener(new InviteSpeakingAdapter.OnInviteListener() {
            @Override
            public void onInvite(long uid) {
                // Marked before the request so the row shows as invited at once; onError undoes
                // the mark.
                adapter.addInvited(uid);
                MtaReporter.trackCustomEvent("playroom_profileclick_invite");
                // Uses the game round id as the room key, whereas InviteSpeakingDialog uses its
                // builder's roomId.
                AnchorProtocolUtil.inviteToSpeaking(AnchorRoomManager.getInstance().getGameRoundId(), uid, new IResultListener<DoChatCmdRequestBase.ResponseInfo>() {
                    @Override
                    public void onSuccess(DoChatCmdRequestBase.ResponseInfo responseInfo) {
                        onInviteSent(responseInfo);
                    }

                    @Override
                    public void onError(int errCode, String errMsg) {
                        // For error 6000008 the uid stays marked invited and no toast is shown;
                        // any other code shows the code in a toast and reverts the mark.
                        if (errCode != 6000008) {
                            CustomToastView.showToastView("邀请失败：" + errCode);
                            adapter.removeInvited(uid);
                        }
                    }

                    public void onInviteSent(DoChatCmdRequestBase.ResponseInfo responseInfo) {
                        MtaReporter.trackCustomEvent("playroom_mic_invite");
                    }

                });
            }
        });
    }

    public InviteSpeakingAdapter getAdapter() {
        return adapter;
    }
}
