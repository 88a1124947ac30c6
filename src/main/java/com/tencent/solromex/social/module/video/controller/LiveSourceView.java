/*
 * Definition picker panel that lists one item per entry in videoInfo.resolutions. Each item is
 * labelled with the first element of PlayerManager's definition info and tagged with its key. The
 * selected state lives on each item's text view: highlightQuality makes the chosen one bold, 16 dp
 * and selected and resets the rest to 14 dp. applyQuality reads that flag to avoid switching to
 * the definition already shown. A pick calls switchDefinition, stores the key in
 * videoInfo.resolution and relabels the controller's source text; a pick or a backdrop tap hides
 * the panel.
 */
package com.tencent.solromex.social.module.video.controller;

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
import com.tencent.solromex.social.module.video.controls.OverlayBaseView;
import com.tencent.solromex.social.module.video.VideoInfo;
import com.tencent.solromex.social.module.video.player.PlayerManager;

import java.util.List;

public class LiveSourceView extends OverlayBaseView implements View.OnClickListener {
    private VideoInfo videoInfo;
    private TextView fullSourceText;
    private PlayerManager sourceManager;

    /**
     * Only the bottom margin is set, to 10 dp plus bottomY. Items must be built before
     * highlightQuality marks the current one.
     */
    public LiveSourceView(Context context, View controllerView, int bottomY, VideoInfo videoInfo, PlayerManager sourceManager) {
        super(context);
        this.videoInfo = videoInfo;
        this.sourceManager = sourceManager;
        LayoutInflater.from(context).inflate(R.layout.live_source_view, this, true);
        findViewById(R.id.container).setOnClickListener(this);

        fullSourceText = (TextView) controllerView.findViewById(R.id.live_full_source);
        buildQualityItems();
        highlightQuality(this.videoInfo.resolution, false);

        View bottomContent = findViewById(R.id.live_quality_content);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomContent.getLayoutParams();
        lp.bottomMargin = ViewUtils.dpToPx(10.0F) + bottomY;
        bottomContent.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The panel hides even when the picked item was already selected and nothing switched.
            case R.id.live_quality_item:
                String quality = (String) v.getTag();
                if (applyQuality(quality)) {
                    highlightQuality(quality, true);
                }
                setVisibility(GONE);
                fullSourceText.setSelected(false);
                break;
            case R.id.container:
                setVisibility(GONE);
                fullSourceText.setSelected(false);
                break;
            default:
                break;
        }
    }

    private void buildQualityItems() {
        ViewGroup qualityContent = findViewById(R.id.live_quality_content);
        List<String> dataList = videoInfo.resolutions;
        // dataList is the same list object as videoInfo.resolutions. With errorCode 1 and no
        // resolutions, the current resolution is appended to the shared VideoInfo, and it stays
        // there after the panel closes.
        if (videoInfo.errorCode == 1 && dataList.size() <= 0) {
            dataList.add(videoInfo.resolution);
        }
        for (String key : dataList) {
            List<Object> list = sourceManager.getDefinitionInfo(key);
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.live_source_item_view, null);
            TextView text = itemView.findViewById(R.id.live_quality_text);
            // getDefinitionInfo has to return a list with a String first for every key, because
            // the result is read without a check.
            text.setText((String) list.get(0));
            itemView.setOnClickListener(this);
            itemView.setTag(key);
            qualityContent.addView(itemView);
        }
    }

    // Switches the quality only when the item tagged with the requested one is not already selected.
    private boolean applyQuality(String quality) {
        LinearLayout qualityContent = findViewById(R.id.live_quality_content);
        for (int i = 0; i < qualityContent.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) qualityContent.getChildAt(i);
            // A text view's selected flag is the marker that highlightQuality sets on the current
            // definition.
            if (TextUtils.equals((String) child.getTag(), quality) && !child.getChildAt(0).isSelected()) {
                sourceManager.switchDefinition(quality);
                return true;
            }
        }
        return false;
    }

    /**
     * With no matching tag, every item stays reset and videoInfo.resolution and the controller
     * label are unchanged.
     */
    private void highlightQuality(String quality, boolean tryApply) {
        resetQualityStyles();
        LinearLayout qualityContent = findViewById(R.id.live_quality_content);
        for (int i = 0; i < qualityContent.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) qualityContent.getChildAt(i);
            if (TextUtils.equals((String) child.getTag(), quality)) {
                // Updated before the definition info is read, so both the field and the label
                // reflect the picked key.
                videoInfo.resolution = quality;
                List<Object> data = sourceManager.getDefinitionInfo(quality);
                TextView childText = (TextView) child.getChildAt(0);
                childText.setTypeface(null, Typeface.BOLD);
                childText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dpToPx(16.0F));
                childText.setSelected(true);
                fullSourceText.setText((String) data.get(0));
                if (tryApply)
                    fullSourceText.setSelected(false);
                break;
            }
        }
    }

    private void resetQualityStyles() {
        LinearLayout qualityContent = findViewById(R.id.live_quality_content);
        for (int i = 0; i < qualityContent.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) qualityContent.getChildAt(i);
            TextView childText = (TextView) child.getChildAt(0);
            childText.setTypeface(null, Typeface.NORMAL);
            childText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dpToPx(14.0F));
            childText.setSelected(false);
        }
    }
}
