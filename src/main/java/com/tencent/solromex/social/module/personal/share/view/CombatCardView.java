/*
 * Fills a share card with a player's total game count and win rate, taken from the role info in
 * the share data. bindViews looks up the three views in the inherited root, so it must run before
 * bindData. bindData then picks a background image by win rate, game count and share mode, writes
 * both texts, adds a personal-page landing scheme and calls onBindDone.
 */
package com.tencent.solromex.social.module.personal.share.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.config.ShareConfigUtil;
import com.tencent.solromex.social.module.personal.share.SharePageManager;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import java.util.Locale;

public class CombatCardView extends ShareCardView {

    private ImageView bgImage;
    private TextView gameCountText;
    private TextView winRateText;

    public CombatCardView(Context context, boolean interactive) {
        super(context, interactive);
    }

    @Override
    public void bindViews() {
        bgImage = root.findViewById(R.id.bg_image);
        gameCountText = root.findViewById(R.id.game_count_text);
        winRateText = root.findViewById(R.id.win_rate_text);
    }


    public static ShareCardView create(Context context, boolean interactive) {
        return new CombatCardView(context, interactive);
    }

    @Override
    public void bindData(SharePageManager.ShareCardData shareCardData) {
        // Without role info the card is left unbound and onBindDone is not called.
        if (shareCardData == null || shareCardData.roleInfo == null) {
            return;
        }

        int totalNum = shareCardData.roleInfo.win_num + shareCardData.roleInfo.lose_num;
        float winRate = 0;
        // With no games the rate stays 0 and shows as 0.0%, which avoids a division by zero.
        if (totalNum > 0) {
            float value = (float) shareCardData.roleInfo.win_num / totalNum;
            // Rounds to one decimal place as a percentage: 2 wins and 1 loss give 0.6667, 666.67
            // rounds to 667, and 667 / 10 is 66.7.
            value = Math.round(value * 1000) / 10.f;
            winRate = value;
        }
        String url = ShareConfigUtil.getWinRateShareImageUrl(winRate, totalNum, isForShare());
        if (!TextUtils.isEmpty(url)) {
            ImageLoadManager.getInstance().loadImage(bgImage, url, -1, getPlaceholderResId(), interactive ? getLoadCallback() : null);
        }
        gameCountText.setText(String.format(Locale.getDefault(), "%d", totalNum));
        // Default-locale formatting may use a comma as the decimal separator.
        winRateText.setText(String.format(Locale.getDefault(), "%.1f%%", winRate));

        if (landingParam != null) {
            String scheme = "solromex://landing?P=personalPage&userId=" + AccountManager.getInstance().getUserId2() + "&subIndex=" + 1;
            landingParam.appendParam("scheme", scheme);
        }
        onBindDone();
    }


    @Override
    public int getLayoutId() {
        return R.layout.item_share_card_combat_view;
    }

    @Override
    public int getShareLayoutId() {
        return R.layout.item_share_card_combat_view_share_result;
    }

}
