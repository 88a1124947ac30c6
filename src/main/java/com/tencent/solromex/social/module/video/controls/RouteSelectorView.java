/*
 * Overlay that lists the playback lines of a VideoSource and switches between them through the
 * VideoPlayer. The constructor inflates the layout, builds one row per line name, highlights the
 * current line and offsets the content box. A row tap switches only to a different line, recolors
 * the rows, records the new line in liveInfo.currentLine and updates the top bar label. Any tap
 * then hides the overlay and clears the label's selected state. Rows are matched by their tag,
 * which holds the line name.
 */
package com.tencent.solromex.social.module.video.controls;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.video.VideoPlayLines;
import com.tencent.solromex.social.module.video.VideoSource;
import com.tencent.solromex.social.module.video.player.VideoPlayer;

import java.util.List;

public class RouteSelectorView extends OverlayBaseView implements View.OnClickListener{

    private VideoSource liveInfo;
    private VideoPlayer controller;
    private TextView fullRouteText;

    /**
     * Bottom margin is bottomPadding + 10dp and right margin is marginRight − 10dp, e.g. at
     * density 2 with 100 and 60 they become 120px and 40px.
     */
    public RouteSelectorView(Context context, View topBar, int marginRight, int bottomPadding, VideoSource liveInfo, VideoPlayer controller) {
        super(context);
        this.liveInfo = liveInfo;
        this.controller = controller;

        LayoutInflater.from(context).inflate(R.layout.live_route_view, this, true);

        // 点击空白处关闭线路选择
        findViewById(R.id.container).setOnClickListener(this);

        // The label belongs to the top bar passed in, not to this overlay.
        fullRouteText = (TextView)topBar.findViewById(R.id.live_full_route);

        populateRoutes();
        // false leaves the label's selected state untouched on first display.
        highlightRoute(liveInfo.currentLine, false);

        View guideContainer = findViewById(R.id.live_route_content);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) guideContainer.getLayoutParams();
        layoutParams.bottomMargin = bottomPadding + ViewUtils.dpToPx(10.0F);
        layoutParams.rightMargin = marginRight - ViewUtils.dpToPx(10.0F);
        guideContainer.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.container:
                setVisibility(GONE);
                fullRouteText.setSelected(false);
                break;
            case R.id.live_route_item:
                //线路
                String newLive = (String) v.getTag();
                if (hasRouteChanged(newLive)) {
                    // Recoloring happens only after a real switch; tapping the current line leaves
                    // styles as they are.
                    highlightRoute(newLive, true);
                }
                setVisibility(GONE);
                fullRouteText.setSelected(false);
                break;
        }
    }

    private void populateRoutes() {
        ViewGroup containerView = (ViewGroup) findViewById(R.id.live_route_content);
        // Rows are built only when height is 1; otherwise the list stays empty and no row can be
        // highlighted.
        if(liveInfo.height == 1) {
            List<String> lines = VideoPlayLines.getLineNames(liveInfo);
            for(int i = 0; i < lines.size(); i++) {
                String line = lines.get(i);
                //add views
                View route = LayoutInflater.from(getContext()).inflate(R.layout.live_route_item_view, null);
                TextView percentView = (TextView)route.findViewById(R.id.live_route_text);
                // The label is the escaped prefix plus a 1-based number, while the tag carries the
                // line name used for matching.
                percentView.setText("\u7ebf\u8def" + (i + 1));
                route.setOnClickListener(this);
                route.setTag(line);
                containerView.addView(route);
            }
        }
    }

    /**
     * Returns true and switches the line when a row carries newLive's tag and newLive differs
     * from the current line. Picking the current line again returns false.
     */
    private boolean hasRouteChanged(String newLive) {
        LinearLayout container = (LinearLayout) findViewById(R.id.live_route_content);
        int count = container.getChildCount();
        for(int i = 0; i < count; i++) {
            ViewGroup group = (ViewGroup) container.getChildAt(i);
            // A row is skipped when its tag differs, and every row is skipped when newLive is
            // already the current line.
            if (!TextUtils.equals((String) group.getTag(),newLive) || TextUtils.equals(liveInfo.currentLine, newLive)) {
                continue;
            }else{
                controller.switchDefinition(newLive);
                return true;
            }
        }
        return false;
    }

    /**
     * All rows are reset to white, then the first row tagged newLive turns orange and sets
     * currentLine and the label from its 1-based position; with no match currentLine is unchanged.
     */
    private void highlightRoute(String newLive, boolean showCurrentLive) {
        resetRouteStyles();

        LinearLayout container = (LinearLayout) findViewById(R.id.live_route_content);
        int count = container.getChildCount();
        for(int i = 0; i < count; i++) {
            ViewGroup group = (ViewGroup) container.getChildAt(i);
            if(!TextUtils.equals((String) group.getTag(),newLive)) {
                continue;
            }
            //更新线路状态
            liveInfo.currentLine = newLive;
            // The row's first child must be the TextView, or the cast throws.
            TextView routeNumber = (TextView) group.getChildAt(0);
            routeNumber.setTextColor(Color.parseColor("#f95a08"));

            fullRouteText.setText("\u7ebf\u8def" + (i + 1));
            // A click also clears the selected state afterwards, so this call repeats that step.
            if(showCurrentLive) {
                fullRouteText.setSelected(false);
            }
            break;
        }


    }

    private void resetRouteStyles() {
        LinearLayout container = (LinearLayout) findViewById(R.id.live_route_content);
        int count = container.getChildCount();
        for(int i = 0; i < count; i++) {
            ViewGroup group = (ViewGroup) container.getChildAt(i);
            TextView routeNumber = (TextView) group.getChildAt(0);
            routeNumber.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
