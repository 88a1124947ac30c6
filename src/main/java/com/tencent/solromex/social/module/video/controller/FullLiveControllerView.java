/*
 * Full-screen live-player overlay that shows a title, an online label, the current definition and
 * a route toggle, and passes back and share taps to a BarActionListener. Tapping the route or
 * definition label toggles its selected state and puts a LiveRouteView or LiveSourceView into
 * content_layout, so at most one sub-panel shows at a time. The top and bottom bars slide in and
 * out by the top bar's height, driven by the base class's toggle and auto-hide timer. A
 * definitions update from the player re-runs setQuality on the main thread.
 */
package com.tencent.solromex.social.module.video.controller;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.module.video.controls.BarActionListener;
import com.tencent.solromex.social.module.video.VideoInfo;
import com.tencent.solromex.social.module.video.player.PlayerEventListener;
import com.tencent.solromex.social.module.video.player.PlayerManager;

import java.lang.ref.WeakReference;
import java.util.List;

public class FullLiveControllerView extends VideoControllerLayout implements View.OnClickListener {
    private BarActionListener layoutListener = BarActionListener.EMPTY;

    private PlayerManager sourceManager;
    private VideoInfo videoInfo;
    private TextView onlineText;
    private TextView titleText;
    private TextView sourceText;
    private TextView routeText;
    private Context context;

    /**
     * Only onDefinitionsUpdated does any work.
     */
    private PlayerEventListener playerListener = new PlayerEventListener() {

        @Override
        public void onPrepared() {

        }

        @Override
        public void onQualitySwitched(String url) {

        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public void onDefinitionsUpdated() {
            // Posts through the base class's main-looper handler, so setQuality changes view text
            // and visibility on the main thread whichever thread delivers the event.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Reads videoInfo.resolution when the runnable runs, not when the event
                    // arrived.
                    setQuality(videoInfo.resolution);
                }
            });
        }

        @Override
        public void onPlaybackError(int position) {

        }

        @Override
        public void onCompleted() {

        }
    };

    public FullLiveControllerView(Context context, VideoInfo videoInfo, PlayerManager sourceManager) {
        super(context);
        this.context = context;
        this.videoInfo = videoInfo;
        this.sourceManager = sourceManager;
        // The listener is registered before the layout is inflated, which is why setQuality
        // null-checks sourceText.
        this.sourceManager.setPlayerStateListener(playerListener);
        // The views must be inflated and looked up before refreshVideoInfo and setQuality run
        // below, because both write to these text views.
        LayoutInflater.from(context).inflate(R.layout.full_live_uicontroller_layout, this, true);
        onlineText = (TextView) findViewById(R.id.live_full_online);
        titleText = (TextView) findViewById(R.id.live_full_title);
        sourceText = (TextView) findViewById(R.id.live_full_source);
        routeText = (TextView) findViewById(R.id.live_full_route);

        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.live_full_speak).setOnClickListener(this);
        findViewById(R.id.live_full_share).setOnClickListener(this);
        findViewById(R.id.live_full_top).setOnClickListener(this);
        findViewById(R.id.live_full_bottom).setOnClickListener(this);

        onlineText.setOnClickListener(this);
        sourceText.setOnClickListener(this);
        routeText.setOnClickListener(this);
        // errorCode 0 hides the route toggle. LiveRouteView only builds route items when errorCode
        // is 1.
        if (this.videoInfo.errorCode == 0) {
            routeText.setVisibility(GONE);
        }
        refreshVideoInfo();
        setQuality(this.videoInfo.resolution);
        if (!this.videoInfo.isLive)
            findViewById(R.id.live_full_share).setVisibility(GONE);
    }

    /**
     * Replaces the BarActionListener.EMPTY default that onClick otherwise calls.
     */
    public void setOnLayoutListener(BarActionListener listener) {
        layoutListener = listener;
    }

    /**
     * The top and bottom bar containers and the online label consume taps without effect, so they
     * never reach default. The route and source labels reach default and open or close a
     * sub-panel. The speak button also reaches default, where showSubPanel matches neither case
     * and only clears content_layout.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back:
                // With hasTrial set, back leaves full screen instead of going back.
                if (videoInfo.hasTrial) {
                    layoutListener.onExitFullscreen();
                } else {
                    layoutListener.onBack();
                }
                break;
            case R.id.live_full_top:
                break;
            case R.id.live_full_danmu:
                break;
            case R.id.live_full_share:
                // Toggles the bars before notifying the listener of the share.
                toggleControls();
                layoutListener.onShare();
                break;
            case R.id.live_full_bottom:
                break;
            case R.id.live_full_online:
                break;
            default:
                showSubPanel(id);
                break;
        }
    }

    @Override
    public void refreshVideoInfo() {
        // Titles longer than 16 chars are cut. A 20-char title shows its first 16 chars plus
        // "...", and a 16-char title shows whole.
        String title = videoInfo.title.length() <= 16 ? videoInfo.title : videoInfo.title.substring(0, 16) + "...";
        titleText.setText(title);
        String online = "在线：" + videoInfo.videoId;
        // The label is the fixed prefix plus videoId, parsed as HTML. It is hidden while autoPlay
        // is true.
        onlineText.setText(Html.fromHtml(online));
        onlineText.setVisibility(videoInfo.autoPlay ? GONE : VISIBLE);
        if (videoInfo.isLive)
            findViewById(R.id.live_full_share).setVisibility(VISIBLE);
        else
            findViewById(R.id.live_full_share).setVisibility(GONE);
    }

    /**
     * Shows the definition label only when the manager has info for quality and more than one
     * resolution exists to choose from. The first element of that info is the display text.
     */
    private void setQuality(String quality) {
        if (sourceText != null) {
            List<Object> list = sourceManager.getDefinitionInfo(quality);
            if (list != null && videoInfo.resolutions.size() > 1) {
                sourceText.setVisibility(VISIBLE);
                sourceText.setText((String) list.get(0));
            } else {
                sourceText.setVisibility(GONE);
            }
        }
    }

    /**
     * Ignored while a bar animation runs. Each label flips its own selection and clears the
     * other's. A panel is built only when the flip ends selected, so a second tap on the same
     * label closes it.
     */
    private void showSubPanel(int id) {
        if (animating) return;
        View view = null;
        boolean isFullScreen = false;
        switch (id) {
            case R.id.live_full_route:
                routeText.setSelected(!routeText.isSelected());
                sourceText.setSelected(false);
                isFullScreen = !sourceManager.isVideoSizeValid();
                int[] wh = getDevicePixels();
                // filling is the distance from routeText's right edge to the screen edge, using
                // the width when the video size is valid and the height otherwise. Example: 1920 x
                // 1080 px with a valid size and routeText's right edge at 1500 gives 420, passed
                // as rightX.
                int filling = wh[isFullScreen ? 1 : 0] - routeText.getRight();
                LiveRouteView routeView = routeText.isSelected() ? new LiveRouteView(context, this, filling, getTranslateDistance(), videoInfo, sourceManager) : null;
                new WeakReference<>(routeView);
                view = routeView;
                break;
            case R.id.live_full_source:
                sourceText.setSelected(!sourceText.isSelected());
                routeText.setSelected(false);
                // The top-bar height is passed as bottomY, which lifts the panel above the bottom
                // bar.
                LiveSourceView sourceView = sourceText.isSelected() ? new LiveSourceView(context, this, getTranslateDistance(), videoInfo, sourceManager) : null;
                new WeakReference<>(sourceView);
                view = sourceView;
                break;
        }

        // Emptied on every call, so opening one panel replaces the other and a deselect leaves
        // nothing shown.
        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        contentLayout.removeAllViews();
        if (view != null)
            contentLayout.addView(view);
    }

    @Override
    protected void showControls() {
        int distance = getTranslateDistance();
        AnimatorSet set = new AnimatorSet();
        View topContainer = findViewById(R.id.live_full_top);
        View bottomContainer = findViewById(R.id.live_full_bottom);
        // Both bars return to translation 0 from one top-bar height off-screen, together, in 150
        // ms. animatorListener flips controlsVisible when the slide ends.
        ObjectAnimator hideFirst = ObjectAnimator.ofFloat(topContainer, "translationY", -distance, 0);
        ObjectAnimator hideSecond = ObjectAnimator.ofFloat(bottomContainer, "translationY", distance, 0);

        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(hideFirst, hideSecond);
        set.setDuration(animDuration).start();
    }

    @Override
    protected void hideControls() {
        int distance = getTranslateDistance();
        AnimatorSet set = new AnimatorSet();
        View topContainer = findViewById(R.id.live_full_top);
        View bottomContainer = findViewById(R.id.live_full_bottom);
        // The reverse of showControls: the top bar moves up and the bottom bar moves down by the
        // same distance.
        ObjectAnimator hideFirst = ObjectAnimator.ofFloat(topContainer, "translationY", 0, -distance);
        ObjectAnimator hideSecond = ObjectAnimator.ofFloat(bottomContainer, "translationY", 0, distance);

        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(hideFirst, hideSecond);
        set.setDuration(animDuration).start();
        // The source label is deselected at once, before the slide finishes.
        sourceText.setSelected(false);
    }

    @Override
    public void onPlayerStarted() {

    }

    @Override
    protected void onHideTimeout() {
        // The base call toggles the bars, which hides them here because the timer fires only while
        // visible. Both labels are then deselected and any open panel removed, so no panel stays
        // over hidden bars.
        super.onHideTimeout();
        RelativeLayout contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        routeText.setSelected(false);
        sourceText.setSelected(false);
        if (contentLayout != null)
            contentLayout.removeAllViews();
    }

    private int getTranslateDistance() {
        // A View's height is 0 before layout, and then the slide animations move nothing.
        return findViewById(R.id.live_full_top).getHeight();
    }

    public int[] getDevicePixels() {
        // Converts VitualDom's dp size to pixels, truncating. For example, 360 x 640 dp at density
        // 3.0 gives {1080, 1920}.
        int w = (int) (VitualDom.getWidthDp() * VitualDom.getDensity());
        int h = (int) (VitualDom.getHeightDp() * VitualDom.getDensity());

        return new int[]{w, h};
    }
}
