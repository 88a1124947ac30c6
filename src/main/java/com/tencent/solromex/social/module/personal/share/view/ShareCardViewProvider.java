/*
 * Card for cfm role records. It fills a classic and a pro summary section from the role base info,
 * each shown only when that history exists, and points the QR landing link at the current user's
 * personal page. In the small layout both sections are scaled down to fit 250 dp of screen width.
 * renderContent ends by enabling sharing, so a prepareShareImage that follows with no counted
 * loads renders at once.
 */
package com.tencent.solromex.social.module.personal.share.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.config.CfmConfigUtil;
import com.tencent.solromex.social.module.personal.share.SharePageManager.ShareCardData;
import com.tencent.solromex.social.module.record.cfm.CfmCombatRoleInfoView;
import com.tencent.solromex.social.module.user.AccountManager;
import com.zennoren.lib.utils.ScreenUtils;

import solromex.CfmConf;
import solromex.CfmRoleInfoOuterClass;

public class ShareCardViewProvider extends ShareCardView {

    private ViewGroup contentContainer;
    private ViewGroup proSummaryContainer;
    private CfmCombatRoleInfoView proRoleView;

    private ViewGroup freeSummaryContainer;
    private CfmCombatRoleInfoView freeRoleView;

    /**
     * Creates a provider card; the boolean chooses the share layout.
     */
    public static ShareCardView create3(Context context, boolean userLargeLayout) {
        return new ShareCardViewProvider(context, userLargeLayout);
    }

    public ShareCardViewProvider(Context context, boolean useLargeLayout) {
        super(context, useLargeLayout);
    }

    /**
     * Replaces the base initViews, so bindViews is not called. It runs inside the base
     * constructor, and these fields keep their values only because none has an initializer.
     */
    @Override
    public void initViews() {
        contentContainer = cardView.findViewById(R.id.content);
        proSummaryContainer = cardView.findViewById(R.id.pro_summery_data);
        proRoleView = cardView.findViewById(R.id.pro_role_view);
        freeSummaryContainer = cardView.findViewById(R.id.free_summery_data);
        freeRoleView = cardView.findViewById(R.id.free_role_view);

        if (!useLargeLayout) {
            // The scale is 250 dp divided by the screen width in pixels: at density 3 on a
            // 1080-pixel screen, 750 / 1080 is about 0.69.
            float scale = (250 * VitualDom.getDensity()) / (ScreenUtils.getScreenWidth(proSummaryContainer.getContext()) * 1.0f);
            proSummaryContainer.setScaleX(scale);
            proSummaryContainer.setScaleY(scale);

            freeSummaryContainer.setScaleX(scale);
            freeSummaryContainer.setScaleY(scale);
        }
    }


    @Override
    public void renderContent(ShareCardData shareData) {
        // Without cfm info or its base info, both sections keep their current visibility.
        if (shareData.cfmInfo != null && shareData.cfmInfo.getCfmRoleBaseInfo() != null) {
            CfmRoleInfoOuterClass.CfmRoleBaseInfo cfmRoleBaseInfo = shareData.cfmInfo.getCfmRoleBaseInfo();

            //填充经典区战绩
            if (cfmRoleBaseInfo.hasClassicSeanHistoryInfo()) {
                // The classic history fills the "free" views. Its ladder config gives the icon
                // name, appended to a fixed CDN path, and the ladder name.
                freeSummaryContainer.setVisibility(View.VISIBLE);
                CfmConf.CfmLadderConf conf = CfmConfigUtil.getLadderConf(cfmRoleBaseInfo.getClassicSeanHistoryInfo().getLadderId());
                freeRoleView.bindRoleInfo(cfmRoleBaseInfo.getClassicSeanHistoryInfo(), "https://cdn.app.example/business/" + conf.getClassicIcon(), conf.getLadderName());
            } else {
                freeSummaryContainer.setVisibility(View.GONE);
            }

            //填充专业区战绩
            if (cfmRoleBaseInfo.hasProSeanHistoryInfo()) {
                proSummaryContainer.setVisibility(View.VISIBLE);
                CfmConf.CfmLadderConf conf = CfmConfigUtil.getLadderConf(cfmRoleBaseInfo.getProSeanHistoryInfo().getLadderId());
                proRoleView.bindRoleInfo(cfmRoleBaseInfo.getProSeanHistoryInfo(), "https://cdn.app.example/business/" + conf.getProIcon(), conf.getLadderName());
            } else {
                proSummaryContainer.setVisibility(View.GONE);
            }

        }
        if (isLargeLayout()) {
            setTextColor(ResUtils.getColor(R.color.color_6));
        }
        if (qrCodeBottomView != null) {
            String qrCodeSchemeUrl = "solromex://landing?" +
                    "P=" + "personalPage" +
                    "&userId=" + AccountManager.getInstance().getUserId2() +
                    "&subIndex=1";
            // Uses the user id of the signed-in account, with P=personalPage and subIndex=1.
            qrCodeBottomView.appendParam("scheme", qrCodeSchemeUrl);
        }
        // Marks the card ready; rendering itself starts from prepareShareImage or the last
        // endLoad.
        enableShare();
    }

    /**
     * Both layout getters return constants, which need no subclass state while the base
     * constructor calls them.
     */
    @Override
    public int getLayoutRes() {
        return R.layout.item_share_card_cfm_view;
    }

    @Override
    public int getShareLayoutRes() {
        return R.layout.item_share_card_cfm_share_view;
    }
}
