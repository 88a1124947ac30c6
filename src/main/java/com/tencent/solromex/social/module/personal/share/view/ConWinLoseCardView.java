/*
 * Fills a share card for a winning or losing streak, using the role info in the share data.
 * bindData checks the win streak first, so a positive win count takes precedence over any loss
 * count. The chosen streak picks the background, the banner image and which of the two banner
 * views is visible. It then loads the background, adds a personal-page landing scheme and calls
 * onBindDone, so bindViews must have run first to set the view fields.
 */
package com.tencent.solromex.social.module.personal.share.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.config.ShareConfigUtil;
import com.tencent.solromex.social.module.personal.share.SharePageManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;

public class ConWinLoseCardView extends ShareCardView {

    private ImageView bgImage;
    private ImageView lianbaiIv;
    private ImageView lianshengIv;

    public ConWinLoseCardView(Context context, boolean interactive) {
        super(context, interactive);
    }

    public static ShareCardView create(Context context, boolean interactive) {
        return new ConWinLoseCardView(context, interactive);
    }


    @Override
    public void bindViews() {
        bgImage = root.findViewById(R.id.bg_image);
        lianbaiIv = root.findViewById(R.id.lianbai_iv);
        lianshengIv = root.findViewById(R.id.liansheng_iv);
    }


    @Override
    public void release() {
        super.release();
    }

    @Override
    public void bindData(SharePageManager.ShareCardData shareCardData) {
        if (shareCardData == null || shareCardData.roleInfo == null) {
            return;
        }
        String bgUrl = "";
        // The first argument to the config lookups is 1 for a win streak and 0 for a loss streak,
        // with the streak length as the second.
        if (shareCardData.roleInfo.comboWinCount > 0) {
            bgUrl = ShareConfigUtil.getConsecutiveShareImageUrl(1, shareCardData.roleInfo.comboWinCount, isForShare());
            // Only one banner view is shown; the other is made invisible, so it keeps its layout
            // space.
            lianbaiIv.setVisibility(View.INVISIBLE);
            lianshengIv.setVisibility(View.VISIBLE);
            String url = ShareConfigUtil.getConsecutiveShareBannerUrl(1, shareCardData.roleInfo.comboWinCount);
            if (!TextUtils.isEmpty(url)) {
                ImageLoadManager.getInstance().loadImage(lianshengIv, url, -1, -1, interactive ? getLoadCallback(): null);
            }
        } else if (shareCardData.roleInfo.comboLoseCount > 0) {
            bgUrl = ShareConfigUtil.getConsecutiveShareImageUrl(0, shareCardData.roleInfo.comboLoseCount, isForShare());
            lianshengIv.setVisibility(View.INVISIBLE);
            lianbaiIv.setVisibility(View.VISIBLE);
            String url = ShareConfigUtil.getConsecutiveShareBannerUrl(0, shareCardData.roleInfo.comboLoseCount);
            if (!TextUtils.isEmpty(url)) {
                ImageLoadManager.getInstance().loadImage(lianbaiIv, url, -1, -1, interactive ? getLoadCallback(): null);
            }
        }

        if (!TextUtils.isEmpty(bgUrl)) {
            // The placeholder comes from the base class; the load callback is passed only for the
            // interactive card.
            ImageLoadManager.getInstance().loadImage(bgImage, bgUrl, -1, getPlaceholderResId(), interactive ? getLoadCallback(): null);
        }

        if (landingParam != null) {
            String scheme = "solromex://landing?P=personalPage&userId=" + AccountManager.getInstance().getUserId2() + "&subIndex=" + 1;
            landingParam.appendParam("scheme", scheme);
        }

        onBindDone();
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_share_card_con_win_lose_view;
    }

    @Override
    public int getShareLayoutId() {
        return R.layout.item_share_card_con_win_lose_view_share_result;
    }
}
