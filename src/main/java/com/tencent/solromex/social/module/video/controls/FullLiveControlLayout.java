/*
 * Builds the full-screen live-stream controller from an inflated layout and a VideoSource, and
 * routes all its taps through one click handler. Share and back taps go to a BarActionListener,
 * while taps on the source and route labels open a selector overlay inside the content_layout
 * container through showSubPanel. A PlayerEventListener registered on the VideoPlayer at
 * construction sets the quality label again after each quality switch. The top and bottom bars
 * slide in and out by the top bar's height, and each animation carries the inherited
 * animatorListener.
 */
package com.tencent.solromex.social.module.video.controls;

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
import com.tencent.solromex.social.module.news.VideoViewManager;
import com.tencent.solromex.social.module.video.VideoSource;
import com.tencent.solromex.social.module.video.player.PlayerEventListener;
import com.tencent.solromex.social.module.video.player.VideoPlayer;

import java.lang.ref.WeakReference;
import java.util.List;

public class FullLiveControlLayout extends ControllerView implements View.OnClickListener {
    private TextView routeText;
    private TextView sourceText;
    private TextView onlineText;
    private TextView titleText;
    private VideoSource liveInfo;
    private VideoPlayer videoProxy;
    /**
     * Starts as BarActionListener.EMPTY, so taps that come before setOnLayoutListener still have a
     * listener to call instead of null.
     */
    private BarActionListener layoutListener = BarActionListener.EMPTY;
    private Context context;

    /**
     * Only quality switches do anything here, and that update is posted through handler rather
     * than run inside the callback.
     */
    private PlayerEventListener videoListener = new PlayerEventListener() {
        @Override
        public void onPrepared() {
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onSeekComplete() {

        }

        @Override
        public void onQualitySwitched(String newQuality) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Reads liveInfo.resolution rather than newQuality, so the label reflects
                    // whatever resolution the source object holds when the runnable runs.
                    setQuality(liveInfo.resolution);
                }
            });
        }

        @Override
        public void onPlaybackError(int playType) {
        }

        @Override
        public void onDefinitionsUpdated() {
        }
    };

    /**
     * The listener is registered before the layout is inflated, and setQuality returns early while
     * sourceText is still null.
     */
    public FullLiveControlLayout(Context context, VideoSource info, VideoPlayer vdo) {
        super(context);
        this.context = context;
        liveInfo = info;
        videoProxy = vdo;
        videoProxy.addEventListener(videoListener);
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
        // A zero height hides the route label, so its selector cannot be opened by a tap.
        if (liveInfo.height == 0) {
            routeText.setVisibility(View.GONE);
        }
        // refresh sets the title, the online label and share visibility; setQuality then decides
        // whether the source label is shown, based on the quality list.
        refresh();
        setQuality(liveInfo.resolution);
        if (!liveInfo.hasCover) {
            findViewById(R.id.live_full_share).setVisibility(View.GONE);
        }
    }

    public void setOnLayoutListener(BarActionListener l) {
        layoutListener = l;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids with no case of their own fall to showSubPanel, which is how the source and route
        // labels open their overlays; taps on the top and bottom bars and on the online label end
        // here with no action.
        switch (id) {
            case R.id.live_full_danmu:
            case R.id.live_full_online:
                break;
            case R.id.live_full_share:
                toggle();
                layoutListener.onShare();
                break;
            case R.id.back:
                // A free source's back only leaves full screen; otherwise back goes through onBack.
                if (liveInfo.isFree) {
                    layoutListener.onExitFullscreen();
                } else {
                    layoutListener.onBack();
                }
                break;
            case R.id.live_full_top:
            case R.id.live_full_bottom:
                break;
            default:
                showSubPanel(id);
                break;
        }
    }

    @Override
    public void release() {
    }

    @Override
    public void setFrom(VideoViewManager.PlayFrom from) {

    }

    @Override
    public void refresh() {
        // Titles over 16 characters are cut: a 20-character title becomes its first 16 characters
        // plus "...", and a 16-character title is shown whole.
        String title = liveInfo.title.length() <= 16 ? liveInfo.title : liveInfo.title.substring(0, 16) + "...";
        titleText.setText(title);
        String audienceStr = "在线：" + liveInfo.playId;
        onlineText.setText(Html.fromHtml(audienceStr));
        // The online label shows playId passed through Html.fromHtml, and it is hidden while
        // liveInfo.selected is true.
        onlineText.setVisibility(liveInfo.selected ? View.GONE : View.VISIBLE);
        if (liveInfo.hasCover) {
            findViewById(R.id.live_full_share).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.live_full_share).setVisibility(View.GONE);
        }
    }

    /**
     * The label is shown only when the player returns a non-null label list and the source has
     * more than one quality, and it then shows the first label cast to String; a source with a
     * single quality hides it even if labels exist.
     */
    private void setQuality(String resolution) {
        if (sourceText == null) {
            return;
        }
        List<Object> sources = videoProxy.getQualityLabels(resolution);
        if (sources != null && liveInfo.qualities.size() > 1) {
            sourceText.setVisibility(View.VISIBLE);
            sourceText.setText((String) sources.get(0));
        } else {
            sourceText.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while animating is true. Selecting one label clears the other, and a second tap
     * on the same label deselects it, which leaves view null, so the container is only emptied.
     */
    private void showSubPanel(int viewId) {
        if (animating) {
            return;
        }
        // Only for the route label, right is the distance from the label's right edge to the
        // screen edge: element 0 (width) of getDevicePixels in portrait, element 1 (height)
        // otherwise; a 1080-pixel width with the label ending at 900 gives 180.
        int right = viewId == R.id.live_full_route ? getDevicePixels()[videoProxy.isPortrait() ? 0 : 1] - routeText.getRight() : 0;
        OverlayBaseView view = null;
        switch (viewId) {
            case R.id.live_full_source:
                sourceText.setSelected(!sourceText.isSelected());
                routeText.setSelected(false);
                view = sourceText.isSelected() ? new SourceSelectorView(context, this, getTranslateDistance(), liveInfo, videoProxy) : null;
                WeakReference<OverlayBaseView> overlayRef = new WeakReference<>(view);
                break;
            case R.id.live_full_route:
                routeText.setSelected(!routeText.isSelected());
                sourceText.setSelected(false);
                view = routeText.isSelected() ? new RouteSelectorView(context, this, right, getTranslateDistance(), liveInfo, videoProxy) : null;
                WeakReference<OverlayBaseView> routeRef = new WeakReference<>(view);
                break;
        }
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.content_layout);
        // Any earlier overlay is removed first, so at most one selector is in the container at a
        // time.
        layout.removeAllViews();
        if (view != null) {
            layout.addView(view);
        }
    }

    @Override
    protected void showControls() {
        // The top bar starts shifted up and the bottom bar shifted down by the top bar's height,
        // and both slide back to 0 together over 150 ms.
        int distance = getTranslateDistance();
        AnimatorSet set = new AnimatorSet();
        View topView = findViewById(R.id.live_full_top);
        View bottomView = findViewById(R.id.live_full_bottom);
        ObjectAnimator animatorTop = ObjectAnimator.ofFloat(topView, "translationY", -distance, 0);
        ObjectAnimator animatorBottom = ObjectAnimator.ofFloat(bottomView, "translationY", distance, 0);
        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(animatorTop, animatorBottom);
        set.setDuration(150).start();
    }

    @Override
    protected void hideControls() {
        int distance = getTranslateDistance();
        AnimatorSet set = new AnimatorSet();
        View topView = findViewById(R.id.live_full_top);
        View bottomView = findViewById(R.id.live_full_bottom);
        ObjectAnimator animatorTop = ObjectAnimator.ofFloat(topView, "translationY", 0, -distance);
        ObjectAnimator animatorBottom = ObjectAnimator.ofFloat(bottomView, "translationY", 0, distance);
        set.addListener(animatorListener);
        set.setInterpolator(new AccelerateInterpolator());
        set.playTogether(animatorTop, animatorBottom);
        set.setDuration(150).start();
        sourceText.setSelected(false);
    }

    @Override
    protected void onAutoHide() {
        super.onAutoHide();
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.content_layout);
        routeText.setSelected(false);
        sourceText.setSelected(false);
        if (layout != null) {
            layout.removeAllViews();
        }
    }

    /**
     * Returns 0 until layout has measured the top bar, and in that case the show and hide
     * animations move nothing.
     */
    private int getTranslateDistance() {
        View topView = findViewById(R.id.live_full_top);
        return topView.getHeight();
    }


    /**
     * Converts VitualDom's dp size to pixels by multiplying by density and truncating; 360 dp at
     * density 3.0 gives 1080. Element 0 is the width and element 1 the height.
     */
    public int[] getDevicePixels() {

        int widthPixels = (int) (VitualDom.getWidthDp() * VitualDom.getDensity());

        int heightPixels = (int) (VitualDom.getHeightDp() * VitualDom.getDensity());

        return new int[]{widthPixels, heightPixels};

    }
}
