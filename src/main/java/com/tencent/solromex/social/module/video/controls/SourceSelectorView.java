/*
 * Overlay that lists the quality options of a VideoSource and switches between them through the
 * VideoPlayer. The constructor builds one row per entry of liveInfo.qualities, labeled with the
 * first element returned by getQualityLabels. It then highlights liveInfo.resolution and offsets
 * the content box. A row tap calls switchQuality only for a different quality, then
 * highlightSource restyles the rows, stores the new resolution and updates the top bar label. Any
 * tap hides the overlay and clears the label's selected state.
 */
package com.tencent.solromex.social.module.video.controls;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.video.VideoSource;
import com.tencent.solromex.social.module.video.player.VideoPlayer;

import java.util.List;

public class SourceSelectorView extends OverlayBaseView implements View.OnClickListener {

    private VideoSource liveInfo;
    private VideoPlayer controller;
    private TextView fullSourceText;

    /**
     * The content box's bottom margin becomes bottomPadding + 5dp, e.g. 100 + 10 = 110px at
     * density 2.
     */
    public SourceSelectorView(Context context, View topbar, int bottomPadding, VideoSource liveInfo, VideoPlayer controller) {
        super(context);
        this.liveInfo = liveInfo;
        this.controller = controller;

        LayoutInflater.from(context).inflate(R.layout.live_source_view, this, true);
        findViewById(R.id.container).setOnClickListener(this);

        // The label lives in the top bar passed in; its text mirrors the highlighted quality.
        fullSourceText = (TextView)topbar.findViewById(R.id.live_full_source);

        populateSources();
        //根据当前播放的码率，刷新清晰度
        highlightSource(liveInfo.resolution, false);

        View guideContainer = findViewById(R.id.live_quality_content);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideContainer.getLayoutParams();
        layoutParams.bottomMargin = bottomPadding + ViewUtils.dpToPx(5.0F);
        guideContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.container:
                //退出清晰度选择
                setVisibility(GONE);
                fullSourceText.setSelected(false);
                break;
            case R.id.live_quality_item:
                //切换码率
                String newSource = (String) v.getTag();
                // Restyling follows only a real switch; tapping the current quality leaves styles
                // unchanged.
                if (switchSource(newSource)) {
                    highlightSource(newSource, true);
                }
                setVisibility(GONE);
                fullSourceText.setSelected(false);
                break;
        }
    }

    private void populateSources() {
        //根据返回，刷新清晰度菜单
        ViewGroup containerView = (ViewGroup) findViewById(R.id.live_quality_content);
        List<String> sources = liveInfo.qualities;

        // This adds to the list held by liveInfo itself, so a single-line source with no qualities
        // gets its current resolution as the only option; other sources with an empty list get no
        // rows.
        if(liveInfo.height == 1 && sources.size() <= 0){
            sources.add(liveInfo.resolution);
        }
        // Rows are built for every height value, unlike the route overlay; duplicate entries
        // produce duplicate rows, and matching stops at the first.
        for (String source : sources) {
            // getQualityLabels must return a list whose first element is the display String. The
            // cast throws if it is not.
            List<Object> sourceInfo = controller.getQualityLabels(source);

            //添加到菜单
            View quality = LayoutInflater.from(getContext()).inflate(R.layout.live_source_item_view, null);
            TextView sourceText = (TextView) quality.findViewById(R.id.live_quality_text);

            sourceText.setText((String) sourceInfo.get(0));
            quality.setOnClickListener(this);
            // The tag holds the quality key, which switchSource and highlightSource compare
            // against.
            quality.setTag(source);

            containerView.addView(quality);
        }
    }

    /**
     * Switches only when a row carries the chosen quality and it differs from the current
     * resolution, so re-picking the current quality does not call switchQuality.
     */
    private boolean switchSource(String newSource) {
        LinearLayout contentContainer = (LinearLayout) findViewById(R.id.live_quality_content);
        int count = contentContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup group = (ViewGroup) contentContainer.getChildAt(i);
            // Every row is skipped when newSource equals the current resolution, so false is
            // returned and nothing switches.
            if (!TextUtils.equals((String) group.getTag(), newSource)
                    || TextUtils.equals(newSource, liveInfo.resolution)) {
                continue;
            } else {
                //切换新的清晰度
                controller.switchQuality(newSource);
                return true;
            }
        }
        return false;
    }

    /**
     * Resets every row to normal 14dp, then the first row tagged newSource becomes bold, 16dp and
     * selected, and sets liveInfo.resolution and the label; with no match the resolution is
     * unchanged.
     */
    private void highlightSource(String newSource, boolean showCurrentSource) {
        //先复位
        resetSourceStyles();
        LinearLayout contentContainer = (LinearLayout) findViewById(R.id.live_quality_content);
        int count = contentContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup group = (ViewGroup) contentContainer.getChildAt(i);
            if (!TextUtils.equals((String) group.getTag(), newSource)) {
                continue;
            } else {
                //更新清晰度状态
                liveInfo.resolution = newSource;
                List<Object> sourceInfo = controller.getQualityLabels(newSource);
                TextView sourceText = (TextView) group.getChildAt(0);
                sourceText.setTypeface(null, Typeface.BOLD);
                // The dp size is converted to pixels and applied in pixel units, so it scales with
                // screen density.
                sourceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dpToPx(16.0F));
                sourceText.setSelected(true);

                fullSourceText.setText((String) sourceInfo.get(0));

                if (showCurrentSource) {
                    fullSourceText.setSelected(false);
                }
                break;
            }
        }
    }

    private void resetSourceStyles() {
        LinearLayout contentContainer = (LinearLayout) findViewById(R.id.live_quality_content);
        int count = contentContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            ViewGroup group = (ViewGroup) contentContainer.getChildAt(i);
            TextView sourceText = (TextView) group.getChildAt(0);
            sourceText.setTypeface(null, Typeface.NORMAL);
            // Restores the unselected 14dp size in pixels, so a previously highlighted row shrinks
            // back.
            sourceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dpToPx(14.0F));
            sourceText.setSelected(false);
        }
    }
}
