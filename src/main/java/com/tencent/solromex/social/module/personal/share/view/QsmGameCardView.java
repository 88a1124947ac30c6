/*
 * Fills a share card with a mini role summary, drawn by QsmCombatRoleInfoView from the share
 * data's qsmInfo. bindViews sets the summary's text colour and, for the non-interactive rendering,
 * scales it down. bindData binds the summary, adds a personal-page landing scheme and calls
 * onBindDone.
 */
package com.tencent.solromex.social.module.personal.share.view;

import android.content.Context;
import android.widget.ImageView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.personal.share.SharePageManager;
import com.tencent.solromex.social.module.record.qsm.QsmCombatRoleInfoView;
import com.zennoren.lib.utils.ScreenUtils;

public class QsmGameCardView extends ShareCardView {

    private ImageView bgImage;
    private QsmCombatRoleInfoView roleInfoView;

    public QsmGameCardView(Context context, boolean interactive) {
        super(context, interactive);
    }

    @Override
    public void bindViews() {
        super.bindViews();
        roleInfoView = root.findViewById(R.id.role_info);
        bgImage = root.findViewById(R.id.bg_image);
        roleInfoView.setTextColor(ResUtils.sAppTxtColor_9);
        if (!interactive) {
            // Scales the view, which is sized against the screen width, to about 250 units wide:
            // at density 3 on a 1080-pixel screen, 750 / 1080 gives about 0.69 on both axes.
            float scaleX =  250* VitualDom.getDensity() / (ScreenUtils.getScreenWidth(roleInfoView.getContext()) * 1.0f) ;
            roleInfoView.setScaleX(scaleX);
            roleInfoView.setScaleY(scaleX);
        }
    }

    @Override
    public void release() {
        super.release();
    }

    public static ShareCardView create(Context context, boolean interactive) {
        return new QsmGameCardView(context, interactive);
    }

    @Override
    public void bindData(SharePageManager.ShareCardData shareCardData) {

        // Without qsmInfo the summary keeps its previous content, but onBindDone is still called.
        if (shareCardData.qsmInfo != null) {
            roleInfoView.bindMiniInfo(shareCardData.qsmInfo);
        }

        if (landingParam != null) {
            String scheme = "solromex://landing?P=personalPage&userId=" + AccountManager.getInstance().getUserId2() + "&subIndex=" + 1;
            landingParam.appendParam("scheme", scheme);
        }
        onBindDone();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_share_card_qsm_game_view;
    }

    @Override
    public int getShareLayoutId() {
        return R.layout.item_share_card_qsm_game_view_share_result;
    }

}
