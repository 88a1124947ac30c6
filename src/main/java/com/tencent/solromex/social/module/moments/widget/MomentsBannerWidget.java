package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.home.widget.GameBannerView;
import com.youth.banner.Banner;

import solromex.ClientConfOuterClass;

import java.util.List;

/**
 * Banner carousel at the top of the square, showing the configured client banners. The square
 * turns its auto-play on and off as the banner scrolls in and out of view.
 */
public class MomentsBannerWidget extends GameBannerView {
    private static final String TAG = "MomentsBannerWidget";

    private boolean autoPlaying;

    public MomentsBannerWidget(Context context) {
        super(context);
    }

    public MomentsBannerWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Hidden when the config has no banners.
     */
    public void refreshBanners() {
        List<ClientConfOuterClass.ClientBannerConf> banners = ConfigUtil.getBannerConfs(true);
        boolean hasBanners = banners != null && banners.size() > 0;
        setVisibility(hasBanners ? VISIBLE : GONE);
        refreshBanners(banners);
        autoPlaying = hasBanners;
    }

    public boolean isAutoPlaying() {
        return autoPlaying;
    }

    public void applyAutoPlay(boolean autoPlay, String reason) {
        Banner banner = (Banner) findViewById(R.id.main_banner);
        if (banner == null) {
            return;
        }
        if (autoPlay) {
            banner.startAutoPlay();
        } else {
            banner.stopAutoPlay();
        }
        autoPlaying = autoPlay;
        Logger.i(TAG, "applyAutoPlay " + autoPlay + " - " + reason);
    }

    /**
     * The page holding the banner became visible or hidden; a hidden banner never plays.
     */
    public void setAutoPlayVisible(boolean visible, String from) {
        applyAutoPlay(visible && getVisibility() == VISIBLE, from);
    }
}
