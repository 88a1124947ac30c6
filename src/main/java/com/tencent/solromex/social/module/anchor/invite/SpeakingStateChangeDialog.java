/*
 * Full-screen dialog that offers one seat action, chosen by type. Type 1 sends
 * modifySpeakPosStatus for roomId and speakPos; type 2 asks the owning AnchorRoomFragment to
 * request the mic when the user is in the room. onCreate inflates the layout, binds views through
 * ButterKnife and calls setupViews, which sets the action's icon and label and slides the panel up
 * from below. A tap on the background or cancel slides the panel down and dismisses it when the
 * animation ends. A tap on the action sends its request and dismisses at once.
 */
package com.tencent.solromex.social.module.anchor.invite;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.thread.ThreadPool;

import java.lang.ref.WeakReference;

public class SpeakingStateChangeDialog extends Dialog {
    @Bind(R.id.dialog_share_rootview)
    View rootView;
    @Bind(R.id.dialog_share_action_cancel)
    TextView cancelTextView;

    @Bind(R.id.speak_pos_status_change_container)
    LinearLayout speakPosSstatusChangeContainer;
    @Bind(R.id.speak_pos_status_change_image)
    ImageView speakPosSstatusChangeImage;
    @Bind(R.id.speak_pos_status_change_text)
    TextView speakPosSstatusChangeText;

    private Context context;

    /**
     * Held weakly so the dialog does not keep the fragment alive; if the fragment has been
     * collected, the type 2 action skips requestUpMic.
     */
    private WeakReference<AnchorRoomFragment> fragmentRef;

    private long userId;

    /**
     * roomId and speakPos are only read when type is 1, so set them before the action can be
     * tapped.
     */
    private long roomId;

    private int speakPos;

    /**
     * Only 1 and 2 set a label and trigger a request. Any other value keeps the layout's own label
     * and makes the action a plain dismiss.
     */
    public int type;

    public SpeakingStateChangeDialog(Context context, AnchorRoomFragment fragment, int type) {
        super(context, R.style.common_dialog_no_animate);
        this.context = context;
        this.fragmentRef = new WeakReference<>(fragment);
        this.type = type;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    /**
     * The room whose seat is changed (read as the first argument of modifySpeakPosStatus).
     */
    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setSpeakPos(int speakPos) {
        this.speakPos = speakPos;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_anchor_room_speaking_state_change);
        ButterKnife.bind(this);
        // The window fills the screen, so rootView covers everything and a tap outside the panel
        // lands on rootView.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setupViews();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public void setupViews() {
        final View container = findViewById(R.id.dialog_container);
        // The container stays hidden until the delayed runnable below runs. Waiting 100 ms lets
        // the container be laid out first, so getMeasuredHeight gives the real height to slide
        // from.
        container.setVisibility(View.INVISIBLE);

        if (type == 1) {
            speakPosSstatusChangeImage.setImageResource(R.drawable.tongyong_maiweicaozuo_icon_dakaimaiwei);
            speakPosSstatusChangeText.setText("打开麦位");
        }

        if (type == 2) {
            speakPosSstatusChangeImage.setImageResource(R.drawable.tongyong_maiweicaozuo_icon_xiamai);
            speakPosSstatusChangeText.setText("下麦");
        }

        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                container.setVisibility(View.VISIBLE);
                ValueAnimator slideAnimator = ValueAnimator.ofFloat(0, 1.0f);
                slideAnimator.setDuration(300);
                slideAnimator.setInterpolator(new DecelerateInterpolator());
                slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
                        // bottomMargin goes from -height to 0. For a 400 px panel, value 0.25
                        // gives -300 and value 1 gives 0, which slides the panel up into place.
                        // The cast requires the container's parent to be a RelativeLayout.
                        params.bottomMargin = (int) ((-1 * (1 - value) * container.getMeasuredHeight()));
                        container.setLayoutParams(params);
                    }
                });
                slideAnimator.start();
            }
        }, 100);

        rootView.setOnClickListener(clickListener);
        cancelTextView.setOnClickListener(clickListener);
        speakPosSstatusChangeContainer.setOnClickListener(clickListener);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Drops a tap that NoDoubleClickUtils treats as a repeat, so quick taps cannot both
            // start the slide-out and fire the action.
            if (NoDoubleClickUtils.isDoubleClick()) {
                return;
            }
            // rootView and cancel, the two ids other than the action container, both close with
            // the reverse slide.
            if (v.getId() != R.id.speak_pos_status_change_container) {
                final View container = findViewById(R.id.dialog_container);
                container.setVisibility(View.INVISIBLE);
                container.setVisibility(View.VISIBLE);
                ValueAnimator slideAnimator = ValueAnimator.ofFloat(0, 1.0f);
                slideAnimator.setDuration(200);
                slideAnimator.setInterpolator(new DecelerateInterpolator());
                slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float value = (float) animation.getAnimatedValue();

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
                        // Reverse of the entry slide: the margin goes from 0 to -height over 200
                        // ms, for example -200 at value 0.5 for a 400 px panel. dismiss runs in
                        // onAnimationEnd.
                        params.bottomMargin = (int) ((-1 * value * container.getMeasuredHeight()));
                        container.setLayoutParams(params);
                    }
                });
                slideAnimator.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        SpeakingStateChangeDialog.this.dismiss();
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                });
                slideAnimator.start();
            } else {
                if (type == 1) {
                    // Passes 0 as the third argument and null as the result listener, so this
                    // dialog gets no callback about the outcome.
                    AnchorProtocolUtil.modifySpeakPosStatus(roomId, speakPos, 0, null);
                    MtaReporter.trackCustomEvent("playroom_mic_open");
                }
                if (type == 2) {
                    // requestUpMic is only asked for when the user is in the room and the fragment
                    // is still reachable; the event is tracked either way.
                    if (AnchorRoomManager.getInstance().isSelfInRoom()) {
                        AnchorRoomFragment fragment = fragmentRef.get();
                        if (fragment != null) {
                            fragment.requestUpMic(null);
                        }
                    }
                    MtaReporter.trackCustomEvent("ENTRoom_MIC_click");

                }
                // The action path dismisses straight away, without the slide-out animation.
                SpeakingStateChangeDialog.this.dismiss();
            }
        }
    };


    @Override
    public void dismiss() {
        // Skips dismissing while the Activity passed to the constructor is finishing, and logs
        // instead.
        if (this.context instanceof Activity && ((Activity) context).isFinishing()) {
            Logger.e("SpeakingStateChangeDialog", getContext() + " is finishing, can't dismiss");
            return;
        }
        // Any exception from the framework dismiss is caught and logged rather than passed to the
        // caller.
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.e("SpeakingStateChangeDialog", "exception when dismiss: %s", e);
        }
    }
}
