/*
 * Card for a winning or losing streak: a streak-specific background plus a banner shown in
 * whichever of the two streak views is visible. A win streak takes precedence over a loss streak,
 * and the first argument to the config lookups is 1 for wins and 0 for losses. In share mode,
 * every image load it starts is counted as pending on the base card.
 */
package com.tencent.solromex.social.module.personal.share.card;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.config.ShareConfigUtil;
import com.tencent.solromex.social.module.personal.share.SharePageAdapter;
import com.zennoren.lib.image.imageload.ImageLoadManager;

public class ComboShareCard extends ShareCard {
    private ImageView bgImage;
    private ImageView comboWinView;
    private ImageView comboLoseView;

    public ComboShareCard(Context context, boolean shareMode) {
        super(context, shareMode);
    }

    @Override
    public void onInitViews() {
        bgImage = (ImageView) view.findViewById(R.id.bg_image);
        comboLoseView = (ImageView) view.findViewById(R.id.lianbai_iv);
        comboWinView = (ImageView) view.findViewById(R.id.liansheng_iv);
    }

    @Override
    public void initViews() {
        super.initViews();
    }

    public static ShareCard create(Context context, boolean shareMode) {
        return new ComboShareCard(context, shareMode);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_share_card_con_win_lose_view;
    }

    @Override
    public int getShareLayoutRes() {
        return R.layout.item_share_card_con_win_lose_view_share_result;
    }

    @Override
    public void fillData(SharePageAdapter.PageData pageData) {
        if (pageData != null && pageData.roleInfo != null) {
            // Stays empty when both streak counts are zero, and then no background is loaded.
            String image = "";

            if (pageData.roleInfo.comboWinCount > 0) {
                image = ShareConfigUtil.getConsecutiveShareImageUrl(1, pageData.roleInfo.comboWinCount, isShareMode());
                // INVISIBLE rather than GONE keeps the hidden view's space, so the layout does not
                // shift between win and loss cards.
                comboLoseView.setVisibility(View.INVISIBLE);
                comboWinView.setVisibility(View.VISIBLE);

                // The banner is loaded into the streak view itself; with no banner URL, the view
                // is shown without loading an image.
                String extra = ShareConfigUtil.getConsecutiveShareBannerUrl(1, pageData.roleInfo.comboWinCount);
                if (!TextUtils.isEmpty(extra)) {
                    ImageLoadManager.getInstance().loadImage(comboWinView, extra, -1, -1, shareMode ? acquireImageCallback() : null);
                }
            } else if (pageData.roleInfo.comboLoseCount > 0) {
                image = ShareConfigUtil.getConsecutiveShareImageUrl(0, pageData.roleInfo.comboLoseCount, isShareMode());
                comboWinView.setVisibility(View.INVISIBLE);
                comboLoseView.setVisibility(View.VISIBLE);

                String extra = ShareConfigUtil.getConsecutiveShareBannerUrl(0, pageData.roleInfo.comboLoseCount);
                if (!TextUtils.isEmpty(extra)) {
                    ImageLoadManager.getInstance().loadImage(comboLoseView, extra, -1, -1, shareMode ? acquireImageCallback() : null);
                }
            }

            // The background is loaded after the banner, so in share mode both loads are counted
            // before markReady runs.
            if (!TextUtils.isEmpty(image)) {
                ImageLoadManager.getInstance().loadImage(bgImage, image, -1, -1, shareMode ? acquireImageCallback() : null);
            }

            // Marked ready even when no streak was found, so a zero-streak card still saves once
            // its pending loads finish.
            markReady();
        }
    }
}
