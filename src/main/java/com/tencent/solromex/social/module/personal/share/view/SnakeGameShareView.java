/*
 * Builds a share card showing a compact snake-game role summary. The QR code points at the current
 * user's personal page on sub-tab 1. The preview card is scaled down so the role view fits a fixed
 * width.
 */
package com.tencent.solromex.social.module.personal.share.view;

import android.content.Context;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.personal.share.SharePageManager.ShareCardData;
import com.tencent.solromex.social.module.record.snake.SnakeCombatRoleInfoView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.utils.ScreenUtils;

public class SnakeGameShareView extends ShareCardView {
    private SnakeCombatRoleInfoView roleInfoView;

    public static ShareCardView create(Context context, boolean interactive) {
        SnakeGameShareView cardView = new SnakeGameShareView(context, interactive);
        return cardView;
    }

    public SnakeGameShareView(Context context, boolean interactive) {
        super(context, interactive);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        // The text color is fixed here, at bind time, rather than per data set.
        roleInfoView = rootView.findViewById(R.id.role_info);
        roleInfoView.setTextColor(ResUtils.sAppTxtColor_9);
        if(!interactive) {
            // The scale maps 250 density units onto the screen width. For example, density 3 on a
            // 1080px-wide screen gives 750/1080 ≈ 0.69.
            float ration = 250 * VitualDom.getDensity() / (1.0f * ScreenUtils.getScreenWidth(roleInfoView.getContext()));
            roleInfoView.setScaleX(ration);
            roleInfoView.setScaleY(ration);
        }
    }

    @Override
    public void onShow() {
        super.onShow();
    }

    @Override
    public void bindData(ShareCardData shareData) {
        // shareData itself must not be null, since it is read here without a check; a null
        // snakeInfo just leaves the role view unbound.
        if (shareData.snakeInfo != null) {
            roleInfoView.bindMiniInfo(shareData.snakeInfo);
        }

        if(qrCodeView != null) {
            // The user id comes from AccountManager's getUserId2, not from shareData.
            String scheme = "solromex://landing?P=personalPage&userId=" + AccountManager.getInstance()
                    .getUserId2() + "&subIndex=1";
            qrCodeView.appendParam("scheme", scheme);
        }
        notifyShareDataChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_share_card_snake_game_view;
    }

    @Override
    public int getResultLayoutId() {
        return R.layout.item_share_card_snake_game_view_share_result;
    }
}
