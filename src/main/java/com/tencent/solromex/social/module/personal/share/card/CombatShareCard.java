/*
 * Card showing the player's overall win rate and game count over a configured background image.
 * fillData computes the rate the same way SharePageAdapter.setRoleInfo does, so the page the
 * adapter chose to show gets the same percentage it checked.
 */
package com.tencent.solromex.social.module.personal.share.card;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.config.ShareConfigUtil;
import com.tencent.solromex.social.module.personal.share.SharePageAdapter;
import com.zennoren.lib.image.imageload.ImageLoadManager;

public class CombatShareCard extends ShareCard {
    private ImageView bgImage;
    private TextView gameCountView;
    private TextView winRateView;

    public CombatShareCard(Context context, boolean shareMode) {
        super(context, shareMode);
    }

    @Override
    public void onInitViews() {
        bgImage = (ImageView) view.findViewById(R.id.bg_image);
        gameCountView = (TextView) view.findViewById(R.id.game_count_text);
        winRateView = (TextView) view.findViewById(R.id.win_rate_text);
    }

    public static ShareCard create(Context context, boolean shareMode) {
        return new CombatShareCard(context, shareMode);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_share_card_combat_view;
    }

    @Override
    public int getShareLayoutRes() {
        return R.layout.item_share_card_combat_view_share_result;
    }

    @Override
    public void fillData(SharePageAdapter.PageData pageData) {
        if (pageData != null && pageData.roleInfo != null) {
            int total = pageData.roleInfo.win_num + pageData.roleInfo.lose_num;
            // For 7 wins and 3 losses, 0.7 * 1000 = 700, which rounds and divides by 10 to 70.0,
            // shown as "70.0%".
            float winrate = total > 0 ? (Math.round((1.0f * pageData.roleInfo.win_num) / total * 1000)) / 10.0f : 0;

            String url = ShareConfigUtil.getWinRateShareImageUrl(winrate, total, isShareMode());
            if (!TextUtils.isEmpty(url)) {
                // In share mode the callback counts this load as pending, so the image is saved
                // only after the background arrives.
                ImageLoadManager.getInstance().loadImage(bgImage, url, -1, -1, shareMode ? acquireImageCallback() : null);
            }

            winRateView.setText(winrate + "%");
            gameCountView.setText(total + "");

            // The text is set synchronously, so the card is ready as soon as the load, if any, has
            // been started.
            markReady();
        }
    }
}
