/*
 * Shows a looping image carousel of client banner configs inside a FrameLayout and turns taps into
 * in-app jumps. Every constructor inflates the layout and sets up the carousel through initView.
 * refreshBanners then feeds it configs and keeps them in a list that the click handler indexes by
 * page position. Auto-play follows this view's visibility, and an optional BannerClickListener
 * hears of every tap after the jump, with the matching config or null.
 */
package com.tencent.solromex.social.module.home.widget;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.push.XGPushUtils;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.solromex.social.module.team.widget.BannerImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import solromex.ClientConfOuterClass;

import java.util.ArrayList;
import java.util.List;

public class GameBannerView extends FrameLayout {

    @Bind(R.id.main_banner)
    Banner mBanner;

    /**
     * Configs behind the pages now shown, where page position n maps to entry n; refreshBanners
     * replaces them only when the image URLs differ.
     */
    private List<ClientConfOuterClass.ClientBannerConf> banners = new ArrayList<>();
    private BannerClickListener clickListener;

    public GameBannerView(@NonNull Context context) {
        super(context);
        initView();
    }

    public GameBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public GameBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GameBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // mBanner is null until initView has bound it, so visibility changes that arrive before
        // then are ignored.
        if (mBanner != null) {
            if (visibility == VISIBLE) {
                mBanner.startAutoPlay();
            } else {
                mBanner.stopAutoPlay();
            }
        }
    }

    private void initView() {
        inflate(getContext(), R.layout.view_game_banner, this);
        ButterKnife.bind(this);

        mBanner.setBannerStyle(1);
        mBanner.setIndicatorGravity(6);
        BannerImageLoader imageLoader = new BannerImageLoader();
        imageLoader.setItemMargin((int)VitualDom.getPixel(13));
        imageLoader.setImageSize(UserInfoViewWrapper.IMAGE_ROUND_WHITE_DEFAULT_ID, UserInfoViewWrapper.IMAGE_ROUND_WHITE_DEFAULT_ID);
        mBanner.setImageLoader(imageLoader);
        mBanner.isAutoPlay(true);
        // Once started, auto-play moves to the next page every 3000 ms.
        mBanner.setDelayTime(3000);

        mBanner.setOnBannerListener(new OnBannerListener() {

            @Override
            public void OnBannerClick(int position) {
                ClientConfOuterClass.ClientBannerConf banner = null;
                // A position outside the stored list leaves banner null, and the tap then goes to
                // the error toast below instead of a jump.
                if (position >= 0 && position < banners.size()) {
                    banner = banners.get(position);
                }

                if (position >= 0 && position < banners.size()) {
                    if (banner != null) {
                        String landingUri = XGPushUtils.toLandingUri(banner.getJumpUrl());

                        Uri getUri = Uri.parse(landingUri);
                        // from=banner is added only when the landing URI has neither a from
                        // parameter nor an embedded web URL, so a source the jump URL already
                        // names is kept.
                        if (TextUtils.isEmpty(getUri.getQueryParameter("from")) && TextUtils.isEmpty(XGPushUtils.getWebUrlFromLanding(landingUri))) {
                            landingUri += "&from=banner";
                        }

                        TaskJumpHelper.handleJump(landingUri);
                    }
                } else {
                    CustomToastView.showErrorToastView("参数异常 position is " + position + ", listSize is " + banners.size());
                }
                // The listener runs for every tap, including out-of-range ones, where it gets a
                // null banner.
                if (clickListener != null) {
                    clickListener.OnBannerClick(position, banner);
                }
            }
        });
    }

    /**
     * Each config's image path becomes a complete CDN URL; when that URL list differs from what
     * the carousel shows, the stored configs are replaced and the carousel is rebuilt and made
     * visible. An identical URL list leaves the stored configs as they are, so a change to jump
     * URLs alone is not picked up. A null or empty list only stops auto-play and the old pages
     * stay.
     */
    public void refreshBanners(List<ClientConfOuterClass.ClientBannerConf> banners) {
        boolean update = false;
        if (banners != null && banners.size() > 0) {
            List<String> imageUrls = new ArrayList<>();
            for (ClientConfOuterClass.ClientBannerConf banner : banners) {
                imageUrls.add(CDNConstant.getCompleteUrl(banner.getImageUrl()));
            }

            if (!mBanner.isImageUrlEqualsCurrent(imageUrls)) {
                this.banners.clear();
                this.banners.addAll(banners);
                mBanner.update(imageUrls);
                mBanner.setVisibility(VISIBLE);
                update = true;
            }
            // Auto-play is restarted even when nothing changed.
            mBanner.startAutoPlay();
        } else {
            mBanner.stopAutoPlay();
        }

        Logger.i("GameBannerView", "refreshGroup - " + update);
    }

    /**
     * Tap callback that gets the page position and its config, or null when the position was out
     * of range.
     */
    public interface BannerClickListener {
        void OnBannerClick(int position, ClientConfOuterClass.ClientBannerConf banner);
    }

    public void setBannerClickListener(BannerClickListener listener) {
        this.clickListener = listener;
    }
}
