/*
 * Shows one randomly chosen room advertisement from the room config, with a close button.
 * populateAds keeps the ads that are switched on and whose begin-to-end window contains the
 * current time in seconds, then picks one of them. It builds the image and the close button and
 * starts loading the image. Clicking the image opens its jump URL in the browser, and it reports
 * the click only when setFrom marked the view as anchorRoom. The close button hides the view and
 * records the dismissal that setAdVisible later respects.
 */
package com.tencent.solromex.social.module.anchor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.browser.BrowserUrlHelper;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.FmConfOuterClass;

import java.util.ArrayList;
import java.util.List;

public class RoomAdView extends RelativeLayout {

    /**
     * Stays null until setFrom is called, so clicks are not reported before then.
     */
    private AdSource source;

    public RoomAdView(Context context) {
        super(context);
        populateAds();
    }

    public RoomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        populateAds();
    }

    public RoomAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        populateAds();
    }

    private void populateAds() {
        List<FmConfOuterClass.RoomAdConf> adConfs = EntertainmentConfigUtil.getRoomAdConfs();
        ArrayList<FmConfOuterClass.RoomAdConf> ads = null;
        if (adConfs != null && adConfs.size() > 0) {
            ads = new ArrayList<>(adConfs.size());

            // The current time is in epoch seconds, matching the begin and end times it is
            // compared with. Both ends of the window are inclusive.
            int now = (int) (System.currentTimeMillis() / 1000);
            for (int i = 0; i < adConfs.size(); i++) {
                long startDate = adConfs.get(i).getBeginTime();
                long endDate = adConfs.get(i).getEndTime();
                boolean isOn = adConfs.get(i).hasIsOn() && adConfs.get(i).getIsOn() > 0;

                if (startDate <= now && now <= endDate && isOn) ads.add(adConfs.get(i));
            }
        }

        // With no matching ads the view is GONE and has no children, which setAdVisible checks
        // through getChildCount().
        setVisibility(ads == null || ads.size() <= 0 ? GONE : VISIBLE);

        if (ads != null && ads.size() > 0) {
            // Math.random() is in [0, 1), so the index is in [0, size - 1]. For 3 ads, 0.7 gives
            // 2.
            final FmConfOuterClass.RoomAdConf adConf = ads.get((int) (Math.random() * ads.size()));
            final ImageView adImage = new ImageView(getContext());
            adImage.setId(R.id.anim_emoji_image);
            adImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LayoutParams params = new LayoutParams((int) (80 * VitualDom.getDensity()), (int) (55 * VitualDom.getDensity()));
            params.topMargin = (int) (15 * VitualDom.getDensity());
            adImage.setLayoutParams(params);
            addView(adImage);

            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The browser opens only when this view's context is a BaseFragmentActivity,
                    // but it is launched on BaseFragmentActivity.sTopActivity.
                    if (getContext() instanceof BaseFragmentActivity) {
                        StartFragment.launchBrowser(BaseFragmentActivity.sTopActivity,
                                BrowserUrlHelper.buildUrlArgs(adConf.getJumpUrl()));
                    }

                    if (RoomAdView.this.source == AdSource.anchorRoom) {
                        MtaReporter.trackCustomEvent("ENTRoom_AD_click");
                    }
                }
            });

            // The request asks for the same 80 x 55 dp size and CENTER_CROP as the image view. On
            // an error nothing is done, so the image stays empty.
            ImageLoadManager.getInstance().get(adConf.getImageUrl(), new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    // Volley's ImageLoader can call onResponse before the bitmap is ready, with a
                    // null bitmap, so only a non-null bitmap is set.
                    if (response.getBitmap() != null) {
                        adImage.setImageBitmap(response.getBitmap());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }
            }, (int) (80 * VitualDom.getDensity()), (int) (55 * VitualDom.getDensity()), ImageView.ScaleType.CENTER_CROP);

            ImageView closeImage = new ImageView(getContext());
            closeImage.setScaleType(ImageView.ScaleType.CENTER);
            closeImage.setImageResource(R.drawable.guanggao_icon_guanbi);
            LayoutParams closeParams = new LayoutParams((int) (30 * VitualDom.getDensity()), (int) (30 * VitualDom.getDensity()));
            // The close button sits 30 dp square at the right edge of the layout, while the ad
            // image starts 15 dp lower at the left.
            closeParams.addRule(ALIGN_PARENT_RIGHT, TRUE);
            closeImage.setLayoutParams(closeParams);
            addView(closeImage, closeParams);
            closeImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    setVisibility(GONE);
                    dismissed = true;
                }
            });
        }
    }

    /**
     * Set only by the close button. It is read by setAdVisible to keep a closed ad hidden.
     */
    private boolean dismissed = false;

    public void setAdVisible(boolean visible) {
        // visible = true always shows the ad, even after dismissal; visible = false shows it again
        // only if there is an ad that the user never closed, and hides it otherwise.
        setVisibility(visible || (!dismissed && getChildCount() > 0) ? VISIBLE : GONE);
    }

    /**
     * Must be called for click reporting to happen.
     */
    public void setFrom(AdSource source) {
        this.source = source;
    }

    public enum AdSource {
        anchorRoom
    }
}
