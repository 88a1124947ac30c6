/*
 * Builds the carousel banner row. createView inflates a layout 130 dp tall with 10 dp margins, and
 * initView configures the Banner widget with an image loader and a 3000 ms autoplay delay.
 * bindData reloads the banner list from ConfigUtil on every bind: a hidden row or an empty list
 * stops autoplay and hides the row, and a disabled row stops autoplay but stays visible. Otherwise
 * the images are refreshed if their URLs changed, a click listener is attached and autoplay
 * starts. A click reports the banner through reportBannerClick and jumps to its landing URL.
 */
package com.tencent.solromex.social.module.team.entry;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.userinfo.UserInfoViewWrapper;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.push.XGPushUtils;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.solromex.social.module.team.adapter.TeamListAdapter;
import com.tencent.solromex.social.module.team.widget.BannerImageLoader;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import solromex.ClientConfOuterClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class TeamBannerFactory {

    private final Context context;
    private int bannerHeight = 130;

    public TeamBannerFactory(Context context) {
        this.context = context;
    }


    public BaseViewHolder<TeamListAdapter.SpecialItem> createView() {
        ViewGroup root = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.view_kaihei_main_banner, null, false);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (bannerHeight * VitualDom.getDensity()));
        lp.topMargin = (int) VitualDom.getPixel(10);
        lp.leftMargin = (int) VitualDom.getPixel(10);
        lp.rightMargin = (int) VitualDom.getPixel(10);
        lp.bottomMargin = (int) VitualDom.getPixel(10);
        root.setLayoutParams(lp);
        return new BaseViewHolder(root) {
            private ViewGroup bannerContainer;
            private Banner banner;

            @Override
            protected void bind(Object data, int position) {
                bindData((TeamListAdapter.SpecialItem) data, position);
            }

            protected void bindData(TeamListAdapter.SpecialItem data, int position) {
                // Both lists are new on each bind. The click listener set below captures this
                // bind's shownBanners, so a click position maps to the same list the images were
                // built from.
                List<ClientConfOuterClass.ClientBannerConf> shownBanners = new ArrayList<>();
                List<String> imageUrls = new ArrayList<>();
                List<ClientConfOuterClass.ClientBannerConf> banners = ConfigUtil.getBannerConfs(true);
                if (data.visible && banners != null && banners.size() > 0) {
                    bannerContainer.setVisibility(View.VISIBLE);
                } else {
                    banner.stopAutoPlay();
                    bannerContainer.setVisibility(View.GONE);
                    return;
                }
                // A disabled item keeps the row visible with the images it already shows, but
                // without autoplay and without refreshing the images or the click listener.
                if (!data.enabled) {
                    banner.stopAutoPlay();
                    return;
                }

                shownBanners.addAll(banners);
                for (ClientConfOuterClass.ClientBannerConf item : shownBanners) {
                    imageUrls.add(CDNConstant.getCompleteUrl(item.getImageUrl()));
                }
                // update is called only when the complete URL list differs from the current one,
                // so repeated binds with the same config skip it.
                if (!banner.isImageUrlEqualsCurrent(imageUrls)) {
                    banner.update(imageUrls);
                }

                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        // An out-of-range position shows an error toast with the position and list
                        // size instead of jumping.
                        if (position < 0 || position >= shownBanners.size()) {
                            CustomToastView.showErrorToastView("参数异常 position is " + position + ", listSize is " + shownBanners.size());
                            return;
                        }
                        ClientConfOuterClass.ClientBannerConf bannerInfo = shownBanners.get(position);
                        if (bannerInfo == null) {
                            return;
                        }
                        // Banner clicks from this row always report tab id 0.
                        reportBannerClick(0, bannerInfo.getId(), bannerInfo.getGroup());
                        String url = XGPushUtils.toLandingUri(bannerInfo.getJumpUrl());
                        // from=banner is added only when the landing URI has no from query
                        // parameter and XGPushUtils finds no web URL in it. It is appended with
                        // '&', so a landing URI ending in ?id=5 gains &from=banner.
                        if (TextUtils.isEmpty(Uri.parse(url).getQueryParameter("from")) && TextUtils.isEmpty(XGPushUtils.getWebUrlFromLanding(url))) {
                            url = url + "&from=banner";
                        }
                        TaskJumpHelper.jump(url);
                    }
                });
                banner.startAutoPlay();
            }


            @Override
            public void initView(View view) {
                bannerContainer = (ViewGroup) view;
                banner = bannerContainer.findViewById(R.id.main_banner);
                banner.setBannerStyle(1);
                banner.setIndicatorGravity(6);
                BannerImageLoader bannerImageLoader = new BannerImageLoader();
                bannerImageLoader.setItemMargin((int) VitualDom.getPixel(5));
                bannerImageLoader.setImageSize(UserInfoViewWrapper.IMAGE_ROUND_WHITE_DEFAULT_ID, UserInfoViewWrapper.IMAGE_ROUND_WHITE_DEFAULT_ID);
                banner.setImageLoader(bannerImageLoader);
                banner.isAutoPlay(true);
                // bindData still calls startAutoPlay and stopAutoPlay itself on each bind,
                // depending on the item's state.
                banner.setDelayTime(3000);
            }
        };
    }

    /**
     * Sends the banner_click_landingpage event with the tab id, banner id and banner group as
     * properties. It is static, so it needs no factory instance.
     */
    public static void reportBannerClick(final int tabId, final int bannerId, final int bannerGroup) {
        MtaReporter.trackCustomEvent("banner_click_landingpage", new Properties() {
            {
                put("tabid", tabId);
                put("bannerid", bannerId);
                put("bannergroup", bannerGroup);
            }
        });
    }
}
