/*
 * Builds a video overlay with a title, an online label built from the source's playId, and top and
 * bottom bars that slide in and out. The constructor inflates the layout, routes clicks to onClick
 * and calls refresh. Clicks go to a BarActionListener, which is BarActionListener.EMPTY until
 * setOnLayoutListener replaces it, so the listener calls never need a null check. showControls and
 * hideControls move both bars by the top bar's height.
 */
package com.tencent.solromex.social.module.video.controls;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.video.VideoSource;
import com.tencent.solromex.social.module.video.player.VideoPlayer;

public class LiveSimpleControlBar extends ControllerView implements View.OnClickListener{

    private TextView onlineText;
    private TextView titleText;
    private BarActionListener layoutListener = BarActionListener.EMPTY;
    private VideoSource videoInfo;
    public LiveSimpleControlBar(Context context, VideoSource video, VideoPlayer player) {
        super(context);
        this.videoInfo = video;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.simple_live_uicontroller_layout, this, true);
        onlineText = (TextView)findViewById(R.id.live_simple_online);
        titleText = (TextView)findViewById(R.id.live_simple_title);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.live_simple_full).setOnClickListener(this);
        findViewById(R.id.live_simple_share).setOnClickListener(this);
        findViewById(R.id.live_simple_top).setOnClickListener(this);
        findViewById(R.id.live_simple_bottom).setOnClickListener(this);

        findViewById(R.id.live_simple_image_text_chat).setOnClickListener(this);

        onlineText.setOnClickListener(this);
        refresh();
        // This runs after refresh, so at construction the cover check wins over refresh's choice.
        // A later refresh with duration 0 makes the share button visible again.
        if(!this.videoInfo.hasCover){
            findViewById(R.id.live_simple_share).setVisibility(GONE);
        }
    }

    @Override
    public void refresh() {
        titleText.setText(videoInfo.title);
        // The text goes through Html.fromHtml, so any markup inside playId is rendered rather than
        // shown as raw characters.
        String text = "在线：" + this.videoInfo.playId;
        onlineText.setText(Html.fromHtml(text));
        // A positive duration shows the image-text chat button and hides share. A duration of
        // exactly 0 does the reverse. A negative duration leaves both buttons as they were.
        if (videoInfo.duration > 0) {
            findViewById(R.id.live_simple_share).setVisibility(GONE);
            findViewById(R.id.live_simple_image_text_chat).setVisibility(VISIBLE);
        } else if (videoInfo.duration == 0) {
            findViewById(R.id.live_simple_share).setVisibility(VISIBLE);
            findViewById(R.id.live_simple_image_text_chat).setVisibility(GONE);
        }
        onlineText.setVisibility(videoInfo.selected ? GONE : VISIBLE);
    }

    public void setOnLayoutListener(BarActionListener l) {
        layoutListener = l;
    }

    @Override
    public void setFrom(VideoViewManager.PlayFrom from) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                layoutListener.onBack();
                break;
            case R.id.live_simple_full:
                layoutListener.onEnterFullscreen(0);
                break;
            case R.id.live_simple_share:
                // toggle runs before onShare, so the overlay's visibility changes whenever share
                // is tapped.
                toggle();
                layoutListener.onShare();
                break;
            case R.id.live_simple_top:
            // Clicks on the top and bottom bars reach this case and do nothing.
            case R.id.live_simple_bottom:
                break;
        }
    }

    @Override
    protected void showControls() {
        int dis = getTranslateDistance();

        AnimatorSet set = new AnimatorSet();
        View top = findViewById(R.id.live_simple_top);
        View bottom = findViewById(R.id.live_simple_bottom);
        // The top bar slides down from one bar-height above its place and the bottom bar slides up
        // from one bar-height below, both in 150 ms.
        ObjectAnimator a0 = ObjectAnimator.ofFloat(top, "translationY", -dis, 0);
        ObjectAnimator a1 = ObjectAnimator.ofFloat(bottom, "translationY", dis, 0);
        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(a0, a1);
        set.setDuration(150).start();
    }

    @Override
    protected void hideControls() {
        int dis = getTranslateDistance();

        AnimatorSet set = new AnimatorSet();
        View top = findViewById(R.id.live_simple_top);
        View bottom = findViewById(R.id.live_simple_bottom);
        ObjectAnimator a0 = ObjectAnimator.ofFloat(top, "translationY", 0, -dis);
        ObjectAnimator a1 = ObjectAnimator.ofFloat(bottom, "translationY", 0, dis);
        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(a0, a1);
        set.setDuration(150).start();
    }

    /**
     * This is the top bar's height, used for both bars. View.getHeight is 0 before layout, so an
     * animation started before layout moves nothing.
     */
    private int getTranslateDistance(){
        View top = findViewById(R.id.live_simple_top);
        return top.getHeight();
    }

    @Override
    public void release() {
    }
}
