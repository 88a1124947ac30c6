/*
 * Shows the share sheet for an anchor room and, when allowed, an extra row of speaker actions in
 * its own container. Callers set the speaker flag and the seat info before the dialog is first
 * shown, because onCreate reads them once. It uses them to decide whether to build the row and
 * what seat state to hand the row's adapter; later calls to the setters do not rebuild it.
 */
package com.tencent.solromex.social.module.room.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.anchor.invite.HorizontalInviteListView;
import com.tencent.solromex.social.module.share.ShareDialog;

import org.json.JSONObject;

public class AnchorRoomShareDialog extends ShareDialog {

    public static final String TAG = "AnchorRoomShareDialog";

    @Bind(R.id.speaker_action_title)
    View speakerActionTitle;

    @Bind(R.id.dialog_speaker_action_container)
    LinearLayout speakerActionContainer;

    HorizontalInviteListView speakerActionView;


    /**
     * Stays -1 until setSeatInfo runs; any negative index keeps the speaker row hidden even when
     * speakerEnabled is true.
     */
    private int seatIndex = -1;
    private int seatCount = -1;

    private boolean speakerEnabled;

    public AnchorRoomShareDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setListener(ShareListener listener) {
        super.setListener(listener);
    }

    @Override
    public void setShareIconUrl(String shareIconUrl) {
        super.setShareIconUrl(shareIconUrl);
    }

    @Override
    public void setShareData(String shareTitle, String shareSummary, String shareUrl, JSONObject topicInfoJsonObject) {
        super.setShareData(shareTitle, shareSummary, shareUrl, topicInfoJsonObject);
    }

    public void setSpeakerEnabled(boolean speakerEnabled) {
        this.speakerEnabled = speakerEnabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.dialog_share_for_anchor_room);

        ButterKnife.bind(this);
        if (speakerEnabled && seatIndex >= 0) {
            speakerActionTitle.setVisibility(View.VISIBLE);
            speakerActionContainer.setVisibility(View.VISIBLE);

            speakerActionView = new HorizontalInviteListView(getContext());
            // Full width and wrapped height: -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
            speakerActionContainer.addView(speakerActionView, new LinearLayout.LayoutParams(-1, -2));
        }

        // Makes the dialog window fill the screen in both directions.
        getWindow().setLayout(-1, -1);
        setupShareButtons();
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // The row is null when the speaker branch was skipped, and its adapter may also be null;
        // in either case no seat state or dialog reference is passed on.
        if (speakerActionView != null && speakerActionView.getAdapter() != null) {
            speakerActionView.getAdapter().setSpeakPosStatus(seatIndex, seatCount);
            speakerActionView.getAdapter().setShareDialog(this);
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    public void setSeatInfo(int i, int seatCount) {
        seatIndex = i;
        this.seatCount = seatCount;
    }
}
