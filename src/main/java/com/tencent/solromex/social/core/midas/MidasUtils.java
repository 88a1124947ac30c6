/*
 * Builds Midas payment requests from the login data that ApolloJniUtil supplies, and hands them to
 * APMidasPayAPI for setup or for a payment. getBaseMidasRequestInfo fills the shared fields: zone,
 * offer, account type, platform keys, open id and key, and a session pair picked by login
 * platform. midasInit and midasLaunchPay then set saveValue and their own fields on top. When a
 * payment reports result code 0, a toast is shown and the balance is fetched again through
 * ShopProtocolUtil. The reply to that fetch appears as another toast.
 */
package com.tencent.solromex.social.core.midas;

import android.app.Activity;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.shop.GetAssetsRequest;
import com.tencent.solromex.social.core.protocol.request.util.ShopProtocolUtil;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.midas.api.APMidasPayAPI;
import com.tencent.midas.api.APMidasResponse;
import com.tencent.midas.api.IAPMidasPayCallBack;
import com.tencent.midas.api.request.APMidasGameRequest;
import com.tencent.zennoren.apollo.ApolloJniUtil;
import com.tencent.solromex.log.Logger;

public class MidasUtils {

    /**
     * Log tag for every Logger call in this class.
     */
    public static final String TAG = "TencentPay_MidasUtils";

    public static final boolean ENABLE_MIDAS = false;

    public static final int MONEY_TYPE_DIAMOND = 0;
    public static final int MONEY_TYPE_COIN = 1;

    /**
     * clearCache resets this key string.
     */
    private static String sLastInitKeyParams = "";

    /**
     * Diamond and game-coin counts, both starting at -1.
     */
    public static int gDiamondNum = -1;
    public static int gGameCoinNum = -1;

    /**
     * Shop outcomes, the type MidasPayListener.onSuccess reports as its state.
     */
    public enum SHOP_STATE {
        NO_NEED_BUY, BUY_DIAMOND_SUCCESS, BUY_DIAMOND_FAIL, EXCH_GAME_COIN_SUCCESS, EXCH_GAME_COIN_FAIL,
        GTE_ASSET_FAIL, USER_CANCEL, CLOSE_BUY_DIAMOND_DLG, CLOSE_EXCH_GAME_COIN_DLG
    }

    public enum SHOP_DLG_TYPE {
        BUY_DIAMOND, EXCH_GAME_COIN, DIAMOND_NOT_ENOUGH, BUY_DIAMOND_CONFIRM, BUY_DIAMOND_SUCCESS, EXCH_GAME_COIN_SUCCESS,
        GAME_COIN_NOT_ENOUGH
    }

    /**
     * Returns a new request on each call, so a caller can change saveValue without touching any
     * other request. The open key comes from getMidasOpenKey, which tests the same login platform
     * as the session branch here, so the key and the session type always follow the same branch.
     */
    private static APMidasGameRequest getBaseMidasRequestInfo() {
        APMidasGameRequest request = new APMidasGameRequest();
        SocialUtil.getServerType();
        request.zoneId = "2";
        request.offerId = "1450015319";

        request.acctType = "common";
        request.pf = ApolloJniUtil.getPf();
        request.pfKey = ApolloJniUtil.getPfKey();
        request.openId = ApolloJniUtil.getOpenId();
        request.openKey = getMidasOpenKey();

        // Platform 2 gives sessionId "openid" with "kp_actoken". Any other value, such as 1, gives
        // "hy_gameid" with "wc_actoken".
        if (ApolloJniUtil.getLoginPlatform() == 2) {
            request.sessionId = "openid";
            request.sessionType = "kp_actoken";
        } else {
            request.sessionId = "hy_gameid";
            request.sessionType = "wc_actoken";
        }

        return request;
    }

    public static void initMidasIfNecessary() {
    }

    /**
     * Token index 3 for login platform 2, index 1 for any other platform.
     */
    private static String getMidasOpenKey() {
        if (ApolloJniUtil.getLoginPlatform() == 2) {
            return ApolloJniUtil.getToken(3);
        } else {
            return ApolloJniUtil.getToken(1);
        }
    }

    /**
     * Joins the four values with underscores, so "a", "b", "c", "d" gives "a_b_c_d". A null
     * argument appears as "null" through string concatenation.
     */
    private static String generateKeyParams(String pfkey, String openid, String openkey, String accesstoken) {
        String keyParams = pfkey + "_" + openid + "_" + openkey + "_" + accesstoken;
        return keyParams;
    }

    public static void clearCache() {
        sLastInitKeyParams = "";
    }

    /**
     * The environment and logging switches are set before init is called. saveValue is "0" here,
     * unlike the purchase amount midasLaunchPay puts there.
     */
    private static void midasInit(Activity activity) {


        APMidasPayAPI.setEnv("release");
        APMidasPayAPI.setLogEnable(true);
        APMidasGameRequest request = getBaseMidasRequestInfo();
        request.saveValue = String.valueOf(0);
        APMidasPayAPI.init(activity, request);
    }

    /**
     * Reuses the base request and sets saveValue to the decimal text of diamondNum, so 60 becomes
     * "60". isCanChange is true and resId is the icon drawable.
     */
    public static void midasLaunchPay(Activity activity, int moneyType, int diamondNum, int priceFen,
                                      final MidasPayListener callback) {

        APMidasGameRequest request = getBaseMidasRequestInfo();
        request.resId = R.drawable.icon_heibei_xiao;

        request.saveValue = String.valueOf(diamondNum);
        request.isCanChange = true;




        // Midas reports the payment through this callback.
        IAPMidasPayCallBack payCallback = new IAPMidasPayCallBack() {

            @Override
            public void MidasPayNeedLogin() {
                Logger.i(TAG, "NeedLogin");
                if (callback != null) {
                }
            }

            @Override
            public void MidasPayCallBack(APMidasResponse ret) {
                Logger.i(TAG, "resultCode:" + ret.resultCode);

                // Only result code 0 takes the success path; every other code is just logged.
                if (ret.resultCode == 0) {
                    Logger.i(TAG, "## buy diamond OK , callback != null, lauchPayDlg: " + 4);

                    CustomToastView.showToastView("充值成功");

                    // 充值成功查询余额
                    ShopProtocolUtil.getAssetsRequest(true, true, new IResultListener<GetAssetsRequest.ResponseInfo>() {
                        @Override
                        public void onSuccess(GetAssetsRequest.ResponseInfo data) {
                            CustomToastView.showToastView("查询余额成功\n黑钻：" + data.response.getDiamondNum() + " 黑贝： "
                                    + data.response.getGameCoinNum());
                        }

                        @Override
                        public void onError(int code, String msg) {
                            CustomToastView.showErrorToastView("查询余额失败," + msg + "," + code);
                        }
                    });
                } else {
                    Logger.i(TAG, "## buy diamond ERR , callback != null,  responseInfo.resultCode == "
                            + ret.resultCode);
                }
            }

        };

        APMidasPayAPI.launchPay(activity, request, payCallback);
    }

    /**
     * Callback contract: onSuccess gives the diamond and game-coin counts with a SHOP_STATE, and
     * onError gives a code and a message.
     */
    public interface MidasPayListener {
        public void onSuccess(int diamondNum, int gameCoinNum, SHOP_STATE state);

        public void onError(int code, String msg);
    }
}
