/*
 * Shows a live-stream control bar with a title, an online label, and back, fullscreen and share
 * buttons, and forwards taps to a BarActionListener. It keeps no player state, because the
 * PlayerManager argument is never stored. showControls/hideControls slide the top and bottom bars
 * by the top bar's height over 150 ms.
 */
package com.tencent.solromex.social.module.video.controller;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.video.controls.BarActionListener;
import com.tencent.solromex.social.module.video.VideoInfo;
import com.tencent.solromex.social.module.video.player.PlayerManager;

public class SimpleLiveBar extends VideoControllerLayout implements View.OnClickListener {

    private TextView       titleView, onlineView;
    private VideoInfo      videoInfo;
    /**
     * Defaults to BarActionListener.EMPTY, so taps before setOnLayoutListener call a no-op
     * listener instead of null.
     */
    private BarActionListener layoutListener = BarActionListener.EMPTY;

    public SimpleLiveBar(Context context, VideoInfo videoInfo, PlayerManager player) {
        super(context);
        this.videoInfo = videoInfo;
        LayoutInflater.from(context).inflate(R.layout.simple_live_uicontroller_layout, this, true);

        onlineView = (TextView) findViewById(R.id.live_simple_online);
        titleView = (TextView) findViewById(R.id.live_simple_title);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.live_simple_full).setOnClickListener(this);
        findViewById(R.id.live_simple_share).setOnClickListener(this);
        findViewById(R.id.live_simple_top).setOnClickListener(this);
        findViewById(R.id.live_simple_bottom).setOnClickListener(this);
        findViewById(R.id.live_simple_image_text_chat).setOnClickListener(this);
        onlineView.setOnClickListener(this);
        refreshVideoInfo();
        // Runs after refreshVideoInfo, so for a non-live video share stays hidden even when status
        // is 0.
        if (!videoInfo.isLive) {
            findViewById(R.id.live_simple_share).setVisibility(GONE);
        }
    }

    public void setOnLayoutListener(BarActionListener layoutListener) {
        this.layoutListener = layoutListener;
    }

    public void onClick(View v) {
        // Only back, fullscreen and share act; the top, bottom, chat and online-label taps are
        // registered but reach no case.
        switch (v.getId()) {
            case R.id.back:
                layoutListener.onBack();
                break;
            case R.id.live_simple_full:
                layoutListener.onEnterFullscreen(0);
                break;
            case R.id.live_simple_share:
                toggleControls();
                layoutListener.onShare();
                break;
        }
    }

    @Override
    public void refreshVideoInfo() {
        titleView.setText(videoInfo.title);
        // Built from a fixed prefix and videoInfo.videoId and passed through Html.fromHtml, so any
        // HTML markup in it is rendered.
        String online = "在线：" + videoInfo.videoId;
        onlineView.setText(Html.fromHtml(online));
        // A positive status shows chat and hides share, 0 does the reverse, and a negative status
        // leaves both as they were.
        if (videoInfo.status > 0) {
            findViewById(R.id.live_simple_share).setVisibility(View.GONE);
            findViewById(R.id.live_simple_image_text_chat).setVisibility(View.VISIBLE);
        } else if (videoInfo.status == 0) {
            findViewById(R.id.live_simple_share).setVisibility(View.VISIBLE);
            findViewById(R.id.live_simple_image_text_chat).setVisibility(View.GONE);
        }
        // The online label shows only when autoPlay is false.
        onlineView.setVisibility(!videoInfo.autoPlay ? VISIBLE : GONE);
    }

    @Override
    protected void showControls() {
        // With a 100 px top bar, the top starts at -100 and the bottom at +100, and both slide to
        // 0.
        int h = getTranslateDistance();

        AnimatorSet set = new AnimatorSet();
        View topView = findViewById(R.id.live_simple_top);
        View bottomView = findViewById(R.id.live_simple_bottom);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(topView, "translationY", -h, 0);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(bottomView, "translationY", h, 0);
        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(anim1, anim2);
        set.setDuration(150).start();
    }

    @Override
    protected void hideControls() {
        int h = getTranslateDistance();
        AnimatorSet set = new AnimatorSet();
        View topView = findViewById(R.id.live_simple_top);
        View bottomView = findViewById(R.id.live_simple_bottom);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(topView, "translationY", 0, -h);
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(bottomView, "translationY", 0, h);
        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(anim1, anim2);
        set.setDuration(150).start();
    }

    /**
     * Keeps no playback timer or state, so there is nothing for this hook to reset.
     */
    @Override
    public void onPlayerStarted() {

    }

    /**
     * Returns 0 before layout, in which case the slide animations do not move the bars.
     */
    private int getTranslateDistance() {
        return findViewById(R.id.live_simple_top).getHeight();
    }

}
