/*
 * Shows a full-screen dialog whose container slides up from the bottom with actions for one room
 * member. The constructor stores the room and member ids, the owning fragment (held weakly) and a
 * list of action items. onCreate binds the views and calls setupViews, which first runs
 * applyActionItems to reveal the rows the items name and set voiceMuteState, then starts the
 * slide-in and attaches one shared click listener. That listener turns each row into a fragment
 * call or an AnchorProtocolUtil or FriendProtocolUtil request, reports most actions to MtaReporter
 * under one event name with a different action number, and dismisses. A tap on the backdrop slides
 * the container out before dismissing, and the overridden dismiss guards all these paths against a
 * finishing Activity and against exceptions.
 */
package com.tencent.solromex.social.module.anchor.invite;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.friend.FollowRequest;
import com.tencent.solromex.social.core.protocol.request.util.AnchorProtocolUtil;
import com.tencent.solromex.social.core.protocol.request.util.FriendProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.personal.PersonalFragment;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.zennoren.lib.thread.ThreadPool;
import com.zennoren.lib.view.AbstractActionSheetDialog;
import com.zennoren.lib.view.ApolloDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Properties;

public class AnchorRoomMemberClickDialog extends Dialog {


    @Bind(R.id.dialog_share_rootview)
    View rootView;

    @Bind(R.id.dialog_share_action_cancel)
    TextView cancelTextView;

    @Bind(R.id.anchor_room_member_click_songli)
    LinearLayout anchorRoomMemberClickSongli;

    @Bind(R.id.anchor_room_member_click_guanzhu)
    LinearLayout anchorRoomMemberClickGuanzhu;

    @Bind(R.id.anchor_room_member_click_chakanziliao)
    LinearLayout anchorRoomMemberClickChakanziliao;

    @Bind(R.id.anchor_room_member_click_jinyingmaiwei)
    LinearLayout anchorRoomMemberClickJinyingmaiwei;

    @Bind(R.id.anchor_room_member_click_jinyingmaiwei_image)
    ImageView anchorRoomMemberClickJinyingmaiweiImage;

    @Bind(R.id.anchor_room_member_click_jinyingmaiwei_text)
    TextView anchorRoomMemberClickJinyingmaiweiText;

    @Bind(R.id.anchor_room_member_click_tixiamaiwei)
    LinearLayout anchorRoomMemberClickTixiamaiwei;

    @Bind(R.id.anchor_room_member_click_tichufangjian)
    LinearLayout anchorRoomMemberClickTichufangjian;

    /**
     * Held weakly so an open dialog does not keep the fragment alive; each use checks get() for
     * null and skips only the fragment call, still dismissing.
     */
    private WeakReference<AnchorRoomFragment> fragmentRef;

    private long roomId;

    private long memberUserId;

    /**
     * Kept so dismiss can test the hosting Activity directly, since a themed Dialog's getContext()
     * returns a wrapper rather than the Activity.
     */
    private Context context;

    /**
     * -1 until applyActionItems sees item 6 (sets 1) or item 7 (sets 2); the mute row's click
     * reads it to choose the request.
     */
    private int voiceMuteState = -1;

    /**
     * The list is stored, not copied, and is first read in onCreate, so changes made to it before
     * the first show() still take effect; null or empty reveals no rows.
     */
    public AnchorRoomMemberClickDialog(Context context, AnchorRoomFragment fragment, long roomId, long memberUserId, ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems) {
        super(context, R.style.common_dialog_no_animate);
        this.context = context;
        this.fragmentRef = new WeakReference<>(fragment);
        this.roomId = roomId;
        this.memberUserId = memberUserId;
        this.actionItems = actionItems;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must come before ButterKnife.bind, which looks the ids up in this
        // content; binding earlier would throw on the first required view.
        setContentView(R.layout.dialog_anchor_room_member_click);

        ButterKnife.bind(this);

        // -1 is MATCH_PARENT for width and height, so rootView covers the whole window and
        // backdrop taps reach the click listener's default branch.
        getWindow().setLayout(-1, -1);

        // Runs after binding because setupViews and applyActionItems dereference the bound fields.
        setupViews();

        setCancelable(true);
        setCanceledOnTouchOutside(true);


    }


    public void setupViews() {

        // INVISIBLE keeps the container in layout, so it is measured while hidden and
        // getMeasuredHeight has a value when the slide starts 100 ms later.
        final View container = findViewById(R.id.dialog_container);
        container.setVisibility(View.INVISIBLE);
        //设置item状态
        applyActionItems();
        ThreadPool.postUIDelayed(new Runnable() {
            @Override
            public void run() {
                container.setVisibility(View.VISIBLE);
                ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                animator.setDuration(300);
                animator.setInterpolator(new DecelerateInterpolator());

                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        float val = (float) animation.getAnimatedValue();

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
                        // Moves bottomMargin from minus the container height up to zero, sliding
                        // it in from below the bottom edge; for a 400 px container, val 0 gives
                        // -400, val 0.5 gives -200 and val 1 gives 0. The cast requires the
                        // container to sit in a RelativeLayout.
                        params.bottomMargin = (int) ((1 - val) * -1 * container.getMeasuredHeight());
                        container.setLayoutParams(params);
                    }
                });

                animator.start();
            }
        }, 100);

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Applies to every branch, cancel and backdrop taps included, so a rapid second
                // tap cannot repeat a request or a dismissal.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }

                AnchorRoomFragment fragment = fragmentRef.get();

                switch (v.getId()) {
                    case R.id.anchor_room_member_click_songli: {
                        if (fragment != null) {
                            fragment.showGiftDialog(memberUserId);
                        }
                        // The sheet is dismissed and action 1 reported even when the fragment is
                        // gone and no gift dialog opened.
                        AnchorRoomMemberClickDialog.this.dismiss();
                        MtaReporter.trackCustomEvent("playroom_mic_operation", new Properties() {{
                            put("action", "1");
                        }});
                        break;
                    }


                    case R.id.anchor_room_member_click_guanzhu: {
                        //请求关注
                        FriendProtocolUtil.follow(memberUserId, new IResultListener<FollowRequest.ResponseInfo>() {
                            @Override
                            public void onError(int errorCode, String errorMsg) {
                            }

                            @Override
                            public void onSuccess(FollowRequest.ResponseInfo response) {
                                CustomToastView.showToastView("关注成功");
                            }
                        });
                        AnchorRoomMemberClickDialog.this.dismiss();
                        break;
                    }


                    case R.id.anchor_room_member_click_chakanziliao: {
                        if (fragment != null) {
                            // The fragment's activity is cast to BaseFragmentActivity, so this row
                            // depends on the room fragment being hosted in one.
                            PersonalFragment.launchByUid(memberUserId, (BaseFragmentActivity) fragment.getActivity());
                        }
                        AnchorRoomMemberClickDialog.this.dismiss();
                        MtaReporter.trackCustomEvent("playroom_mic_operation", new Properties() {{
                            put("action", "2");
                        }});
                        break;
                    }


                    case R.id.anchor_room_member_click_jinyingmaiwei: {
                        //请求静麦
                        if (voiceMuteState == 1) {
                            AnchorProtocolUtil.modifySpeakVoiceStatus(roomId, memberUserId, 1, null);
                        }
                        //请求解静麦
                        if (voiceMuteState == 2) {
                            AnchorProtocolUtil.modifySpeakVoiceStatus(roomId, memberUserId, 0, null);
                        }
                        AnchorRoomMemberClickDialog.this.dismiss();
                        MtaReporter.trackCustomEvent("playroom_mic_operation", new Properties() {{
                            put("action", "3");
                        }});
                        break;
                    }


                    case R.id.anchor_room_member_click_tixiamaiwei: {
                        // The null listener means the outcome of the removal is not observed here.
                        AnchorProtocolUtil.removeSpeakingUser(roomId, memberUserId, null);
                        AnchorRoomMemberClickDialog.this.dismiss();
                        MtaReporter.trackCustomEvent("playroom_mic_operation", new Properties() {{
                            put("action", "4");
                        }});
                        break;
                    }


                    case R.id.anchor_room_member_click_tichufangjian: {
                        // Built from getContext() and shown before this sheet dismisses itself, so
                        // the confirmation outlives the sheet; the removal request is sent only
                        // from its positive button.
                        ApolloDialog.Builder builder = new ApolloDialog.Builder(getContext())
                                .setTitle("确认将用户踢出房间吗？")
                                .setMessage("踢出后，1天内用户无法再次进入房间")
                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        AnchorProtocolUtil.removeChatRoomUser(roomId, memberUserId, null);
                                    }
                                })
                                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.create().show();
                        AnchorRoomMemberClickDialog.this.dismiss();
                        // Action 5 is reported when the confirmation is shown, whether or not the
                        // user then confirms.
                        MtaReporter.trackCustomEvent("playroom_mic_operation", new Properties() {{
                            put("action", "5");
                        }});
                        break;
                    }


                    // Closes at once, without the slide-out used for backdrop taps.
                    case R.id.dialog_share_action_cancel: {
                        AnchorRoomMemberClickDialog.this.dismiss();
                        break;
                    }

                    // Reached by rootView, the only listened-to view not named in the cases above;
                    // the local container shadows the outer one and is looked up again here.
                    default: {
                        View container = findViewById(R.id.dialog_container);
                        container.setVisibility(View.INVISIBLE);
                        container.setVisibility(View.VISIBLE);
                        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
                        animator.setDuration(200);
                        animator.setInterpolator(new DecelerateInterpolator());

                        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                            @Override
                            public void onAnimationUpdate(ValueAnimator animation) {
                                float val = (float) animation.getAnimatedValue();

                                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
                                // The reverse of the slide-in: bottomMargin runs from 0 to minus
                                // the height, e.g. 0, -200, -400 for a 400 px container at val 0,
                                // 0.5 and 1.
                                params.bottomMargin = (int) (val * -1 * container.getMeasuredHeight());
                                container.setLayoutParams(params);
                            }
                        });

                        animator.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // Dismissal waits for the animation end so the slide-out is seen;
                                // it goes through the overridden dismiss below.
                                AnchorRoomMemberClickDialog.this.dismiss();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        animator.start();
                    }
                }
            }
        };

        // One listener serves all eight views and branches on v.getId(); the mute row's image and
        // text children get no listener of their own.
        rootView.setOnClickListener(clickListener);

        cancelTextView.setOnClickListener(clickListener);

        anchorRoomMemberClickSongli.setOnClickListener(clickListener);

        anchorRoomMemberClickGuanzhu.setOnClickListener(clickListener);

        anchorRoomMemberClickChakanziliao.setOnClickListener(clickListener);

        anchorRoomMemberClickJinyingmaiwei.setOnClickListener(clickListener);

        anchorRoomMemberClickTixiamaiwei.setOnClickListener(clickListener);

        anchorRoomMemberClickTichufangjian.setOnClickListener(clickListener);
    }

    /**
     * Each item's data, cast to int, selects a row to reveal in applyActionItems.
     */
    ArrayList<AbstractActionSheetDialog.ActionSheetItem> actionItems;

    private void applyActionItems() {

        // Rows are only ever made visible here; rows not named keep the visibility the layout
        // gives them.
        if (actionItems != null && actionItems.size() > 0) {

            for (int i = 0; i < actionItems.size(); i++) {
                // Values without a case, such as 4, are skipped, and a repeated value repeats the
                // same assignments. If both 6 and 7 appear, the later one decides the icon, text
                // and voiceMuteState.
                switch ((int) actionItems.get(i).data) {
                    case 0://关注
                        anchorRoomMemberClickGuanzhu.setVisibility(View.VISIBLE);
                        break;

                    case 1://送礼
                        anchorRoomMemberClickSongli.setVisibility(View.VISIBLE);
                        break;

                    case 2://查看资料
                        anchorRoomMemberClickChakanziliao.setVisibility(View.VISIBLE);
                        break;

                    case 3://踢下麦位
                        anchorRoomMemberClickTixiamaiwei.setVisibility(View.VISIBLE);
                        break;

                    case 5://踢除房间
                        anchorRoomMemberClickTichufangjian.setVisibility(View.VISIBLE);
                        break;

                    case 6://静音麦位
                        anchorRoomMemberClickJinyingmaiwei.setVisibility(View.VISIBLE);
                        anchorRoomMemberClickJinyingmaiweiImage.setImageResource(R.drawable.tongyong_maiweicaozuo_icon_jinyingmaiwei);
                        anchorRoomMemberClickJinyingmaiweiText.setText("静音麦位");
                        voiceMuteState = 1;
                        break;

                    case 7://解除静音
                        anchorRoomMemberClickJinyingmaiwei.setVisibility(View.VISIBLE);
                        anchorRoomMemberClickJinyingmaiweiImage.setImageResource(R.drawable.tongyong_maiweicaozuo_icon_jiechujingyin);
                        anchorRoomMemberClickJinyingmaiweiText.setText("解除静音");
                        voiceMuteState = 2;
                        break;
                }
            }

        }

    }


    @Override
    public void dismiss() {
        // When the context is an Activity that is finishing, dismissal is skipped and logged; a
        // context that is not an Activity bypasses this check.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            Logger.e("SpeakingStateChangeDialog", getContext()+" is finishing, can't dismiss");
            return;
        }
        // Exceptions from the framework dismiss are logged and swallowed, so the click handlers
        // and the animation end callback never see them.
        try {
            super.dismiss();
        } catch (Exception e) {
            Logger.e("SpeakingStateChangeDialog", "exception when dismiss: %s", e);
        }
    }

}
