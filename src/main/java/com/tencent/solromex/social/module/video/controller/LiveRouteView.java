/*
 * Route picker panel opened by the full-screen controller. It builds one numbered item per
 * extension that PlayLineParser returns, and tags each item with its route string. Picking an item
 * asks PlayerManager to switch line if the route differs from videoInfo.ext, then recolors the
 * items, stores the route in videoInfo.ext and relabels the controller's route text. A pick or a
 * tap on the backdrop container hides the panel and deselects that label.
 */
package com.tencent.solromex.social.module.video.controller;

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
import com.tencent.solromex.social.module.video.controls.OverlayBaseView;
import com.tencent.solromex.social.module.video.PlayLineParser;
import com.tencent.solromex.social.module.video.VideoInfo;
import com.tencent.solromex.social.module.video.player.PlayerManager;

import java.util.List;

public class LiveRouteView extends OverlayBaseView implements View.OnClickListener {
    private VideoInfo videoInfo;
    private TextView fullRouteText;
    private PlayerManager sourceManager;

    /**
     * bottomY lifts the item column by 10 dp plus that amount. rightX, less 10 dp, becomes its
     * right margin; with 10 dp = 30 px and rightX 420, the margin is 390 px. Items are built
     * before highlightRoute, because it searches them for the current route.
     */
    public LiveRouteView(Context context, View controllerView, int rightX, int bottomY, VideoInfo videoInfo, PlayerManager sourceManager) {
        super(context);
        this.videoInfo = videoInfo;
        this.sourceManager = sourceManager;
        LayoutInflater.from(context).inflate(R.layout.live_route_view, this, true);
        findViewById(R.id.container).setOnClickListener(this);

        fullRouteText = (TextView) controllerView.findViewById(R.id.live_full_route);
        buildRouteItems();
        highlightRoute(videoInfo.ext, false);

        View bottomContent = findViewById(R.id.live_route_content);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomContent.getLayoutParams();
        lp.bottomMargin = ViewUtils.dpToPx(10.0F) + bottomY;
        lp.rightMargin = rightX - ViewUtils.dpToPx(10.0F);
        bottomContent.setLayoutParams(lp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The panel hides on every item tap, including when applyRoute returns false because
            // the current route was picked again.
            case R.id.live_route_item:
                String route = (String) v.getTag();
                if (applyRoute(route))
                    highlightRoute(route, true);
                setVisibility(GONE);
                fullRouteText.setSelected(false);
                break;
            case R.id.container:
                setVisibility(GONE);
                fullRouteText.setSelected(false);
                break;
            default:
                break;
        }
    }

    /**
     * Items exist only when errorCode is 1; otherwise the column stays empty and highlightRoute
     * finds no match. Labels count from 1, so the third route shows the fixed label followed by 3.
     */
    private void buildRouteItems() {
        ViewGroup qualityContent = findViewById(R.id.live_route_content);
        if (videoInfo.errorCode == 1) {
            List<String> routeList = PlayLineParser.getExtensions(videoInfo);
            for (int i = 0; i < routeList.size(); i++) {
                String route = routeList.get(i);
                // Inflated with no parent, so the item's root layout params come from addView's
                // defaults.
                View itemView = LayoutInflater.from(getContext()).inflate(R.layout.live_route_item_view, null);
                TextView text = itemView.findViewById(R.id.live_route_text);
                text.setText("线路" + (i + 1));
                itemView.setOnClickListener(this);
                itemView.setTag(route);
                qualityContent.addView(itemView);
            }
        }
    }

    // Switches the route when the requested one is listed and differs from the current route.
    private boolean applyRoute(String route) {
        LinearLayout qualityContent = findViewById(R.id.live_route_content);
        for (int i = 0; i < qualityContent.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) qualityContent.getChildAt(i);
            // videoInfo.ext still holds the current route here, because highlightRoute updates it
            // only after this returns true.
            if (TextUtils.equals((String) child.getTag(), route) && !TextUtils.equals(videoInfo.ext, route)) {
                sourceManager.switchLine(route);
                return true;
            }
        }
        return false;
    }

    /**
     * Every item is reset to white, then the first item whose tag equals route is colored.
     * videoInfo.ext and the controller label change only on a match, so an unlisted route leaves
     * every item white and ext as it was.
     */
    private void highlightRoute(String route, boolean tryApply) {
        resetRouteStyles();
        LinearLayout qualityContent = findViewById(R.id.live_route_content);
        for (int i = 0; i < qualityContent.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) qualityContent.getChildAt(i);
            if (TextUtils.equals((String) child.getTag(), route)) {
                videoInfo.ext = route;
                TextView childText = (TextView) child.getChildAt(0);
                childText.setTextColor(Color.parseColor("#f95a08"));
                fullRouteText.setText("线路" + (i + 1));
                // tryApply is set only for user picks, which also deselect the controller's label.
                if (tryApply)
                    fullRouteText.setSelected(false);
                break;
            }
        }
    }

    private void resetRouteStyles() {
        LinearLayout qualityContent = findViewById(R.id.live_route_content);
        for (int i = 0; i < qualityContent.getChildCount(); i++) {
            ViewGroup child = (ViewGroup) qualityContent.getChildAt(i);
            // Each item's first child is taken to be its TextView, the same as in highlightRoute.
            TextView childText = (TextView) child.getChildAt(0);
            childText.setTextColor(getResources().getColor(R.color.white));
        }
    }
}
