/*
 * A floating room window that inflates view_room_window, passes content images and progress to the
 * inner RoomWindowView, and forwards clicks and touches on the room area and close button to
 * listeners set later. Null content hides the whole view but keeps its layout space. It also shows
 * a join banner with an avatar. enqueueJoinUser queues user ids and starts showJoinTask on a named
 * handler. That task shows one id, reposts itself, and fades the banner out once the queue drains,
 * or clears everything when this view is not visible.
 */
package com.tencent.solromex.social.module.kaihei;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.thread.HandlerFactory;

import java.util.LinkedList;

public class FloatRoomView extends RelativeLayout {

    ImageView closeButton;
    RoomWindowView roomWindowView;
    private FrameLayout joinButtonContainer;
    private AvatarRoundImageView joinAvatar;

    /**
     * Set through the setters at the end of the class and may stay null, in which case the
     * matching event is ignored.
     */
    private View.OnTouchListener roomOnTouchListener;
    private View.OnClickListener roomOnClickListener;
    private View.OnClickListener closeClickListener;

    public FloatRoomView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.view_room_window, this, true);

        roomWindowView = findViewById(R.id.room_window_view);
        // The wrapper reads the field on each click, so a listener set after construction still
        // takes effect.
        roomWindowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (roomOnClickListener != null)
                    roomOnClickListener.onClick(v);
            }
        });
        roomWindowView.setOnTouchListener((v, event) -> dispatchRoomTouch(v, event));
        closeButton = findViewById(R.id.room_close);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (closeClickListener != null)
                    closeClickListener.onClick(v);
            }
        });

        // Lets children draw beyond this layout's bounds and padding instead of being cut off.
        this.setClipChildren(false);
        this.setClipToPadding(false);
        joinButtonContainer = findViewById(R.id.fl_float_room_join_btn_container);
        joinAvatar = findViewById(R.id.ariv_float_room_btn_join_avatar);
    }

    /**
     * 处理房间手势
     */
    private boolean dispatchRoomTouch(View v, MotionEvent event) {
        // Returning false when no listener is set lets the room view handle the touch normally, so
        // its click listener can still fire.
        return roomOnTouchListener != null && roomOnTouchListener.onTouch(v, event);
    }

    public void setContent(BitmapDrawable content) {
        if (content != null) {
            this.setVisibility(VISIBLE);
            applyContent(content, false);
        }else {
            // INVISIBLE keeps the layout space, and it also makes a running showJoinTask clear the
            // join queue on its next run.
            this.setVisibility(INVISIBLE);
        }
    }

    /**
     * Same as setContent, except the caller chooses whether RoomWindowView plays a transition.
     */
    public void setContentAnimated(BitmapDrawable content, boolean transition) {
        if (content != null) {
            this.setVisibility(VISIBLE);
            applyContent(content, transition);
        } else {
            this.setVisibility(INVISIBLE);
        }
    }

    private void applyContent(BitmapDrawable content, boolean transition) {
        if (roomWindowView != null) {
            roomWindowView.setContent(content, transition);
        }
    }

    public void setProgress(float progress) {
        if (roomWindowView != null)
            roomWindowView.setProgress(progress);
    }

    @Override
    public void setLayerType(int layerType, @Nullable Paint paint) {
        super.setLayerType(layerType, paint);
        // Keeps the inner room view on the same layer type as this layout; the null check skips
        // forwarding while the inner view has not been found yet.
        if (roomWindowView != null)
            roomWindowView.setLayerType(layerType, paint);
    }

    @UiThread
    public void enqueueJoinUser(long userId) {
        Logger.d("FLOAT_BTN", "trigger user join room " + userId);
        // A join by the current account is ignored.
        if (userId == AccountManager.getInstance().getUserId2()) {
            return;
        }
        // push adds at the head while showJoinTask takes pollLast from the tail, so ids come out
        // in arrival order: pushing 5 then 7 gives [7, 5], and 5 is shown first.
        pendingUserIds.push(userId);
        // While the banner is visible, the task is already looping and will pick up the new id;
        // otherwise any pending post is removed before posting, so only one run is queued.
        if (joinButtonContainer.getVisibility() != VISIBLE) {
            HandlerFactory.getHandler("handler_thread_ui").removeCallbacks(showJoinTask);
            HandlerFactory.getHandler("handler_thread_ui").post(showJoinTask);
        }
    }

    public static void fadeIn(View v, float fromAlpha, float toAlpha, long durationMillis) {
        // A view that is already visible is left alone, so a repeated call does not restart the
        // animation; in showJoinTask this means later users swap the avatar without a new fade.
        if (v.getVisibility() == VISIBLE) {
            return;
        }
        v.setVisibility(VISIBLE);
        Animation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(durationMillis);
        v.startAnimation(animation);
    }

    public static void showWithFade(View v) {
        fadeIn(v, 0, 1f, 400);
        v.setEnabled(true);
    }

    /**
     * 采用 alpha 动画的方式隐藏一个 view
     */
    public static void hideWithFade(View v) {
        if (v.getVisibility() != VISIBLE) {
            return;
        }

        // Disabled so the view stops taking clicks as it fades.
        v.setEnabled(false);
        Animation animation = new AlphaAnimation(1f, 0);
        animation.setDuration(200);
        v.startAnimation(animation);

        v.setVisibility(GONE);
    }

    // Shows queued joining users one at a time, every two seconds, until the queue is empty.
    private Runnable showJoinTask = new Runnable() {
        @Override
        public void run() {
            // If this view is hidden, the banner and all queued ids are dropped and the chain
            // stops without reposting.
            if (getVisibility() != VISIBLE) {
                joinButtonContainer.setVisibility(GONE);
                pendingUserIds.clear();
                return;
            }
            Long userId = pendingUserIds.pollLast();
            // When the queue has drained, the banner fades out and the chain ends, so the next
            // enqueueJoinUser restarts it.
            if (userId == null) {
                hideWithFade(joinButtonContainer);
                return;
            }
            joinAvatar.setUserId(0L);
            Logger.d("FLOAT_BTN", "trigger user join room show real " + userId);
            showWithFade(joinButtonContainer);
            joinAvatar.setUserId(userId);
            // Each shown id stays for 2000 ms before the next run polls the queue again.
            HandlerFactory.getHandler("handler_thread_ui").postDelayed(this, 2000);
        }
    };
    private LinkedList<Long> pendingUserIds = new LinkedList<>();

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    public void setRoomOnTouchListener(View.OnTouchListener roomOnTouchListener) {
        this.roomOnTouchListener = roomOnTouchListener;
    }

    public void setRoomOnClickListener(OnClickListener roomOnClickListener) {
        this.roomOnClickListener = roomOnClickListener;
    }

    public void setCloseClickListener(OnClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }
}
