/*
 * Connects a web page to a rewarded-video ad library: each page-facing method reads a JSON
 * argument, calls a static TangramRewardADImpl operation and answers through the page's
 * CompletionHandler. Creating an ad first asks the main process for the logged-in user's platform,
 * open id and uid, then builds login and ad settings and gets back a uuid string. The page passes
 * that uuid to the later load, show, validity, expiry and destroy calls. Ad lifecycle callbacks
 * are sent to the page as RewardVideoAdStatusChange objects through the WebListener and are also
 * reported as custom analytics events. Those events read the ad id, eCPM and developer game id
 * from the wrapper stored under the uuid.
 */
package com.tencent.solromex.social.core.web.advertisement;

import android.os.Bundle;
import android.util.Pair;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.java.module_advertisement.TangramRewardADImpl;
import com.qq.e.ads.rewardAD.TangramRewardADData;
import com.qq.e.ads.rewardAD.TangramRewardADListener;
import com.qq.e.comm.constants.LoginType;
import com.qq.e.comm.util.AdError;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.router.ServiceCenter;
import com.tencent.solromex.social.core.report.mta.IMtaReportService;
import com.tencent.solromex.social.core.web.BaseWebApi;
import com.tencent.solromex.social.core.web.WebListener;
import com.tencent.solromex.social.core.web.proto.AdvertisementCreateRewardVideoAdParam;
import com.tencent.solromex.social.core.web.proto.AdvertisementGetExpireTimestampResult;
import com.tencent.solromex.social.core.web.proto.AdvertisementIsValidResult;
import com.tencent.solromex.social.core.web.proto.AdvertisementOperateParam;
import com.tencent.solromex.social.core.web.proto.GetLoginUserInfoParam;
import com.tencent.solromex.social.core.web.proto.GetLoginUserInfoResult;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;
import com.tencent.solromex.social.module.multiprocess.handler.LoginUserInfoHandler;
import com.tencent.solromex.social.module.multiprocess.service.MainProcessService;
import com.cynovio.game.player.dsbridge.CompletionHandler;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;

import java.util.ArrayList;
import java.util.Properties;

/**
 * Every page-facing method that cannot parse its JSON argument answers with
 * getIllegalParamString() and does nothing else. Otherwise it answers with code 0, except for an
 * async error in create and a failed show.
 */
public class AdvertisementApi extends BaseWebApi {

    private static final String TAG = "AdvertisementApi";
    /**
     * May be null; every callback checks it before pushing a status change, but analytics events
     * are sent either way.
     */
    private final WebListener webListener;
    /**
     * Sent as the "gameid" property in every analytics event raised by this class.
     */
    private final int gameId;

    public AdvertisementApi(WebListener webListener, int gameId) {
        this.webListener = webListener;
        this.gameId = gameId;
    }

    @Override
    public String getNameSpace() {
        // Namespace string reported for this API; the page-facing methods below are grouped under
        // it.
        return "rewardedVideoAd";
    }

    @JavascriptInterface
    public void createRewardedVideoAd(String data, final CompletionHandler<String> handler) {
        final AdvertisementCreateRewardVideoAdParam params = WebProtoUtil.getParams(data, AdvertisementCreateRewardVideoAdParam.class);
        if (params != null) {
            // Both flags are needed because internalCreateRewardedVideoAd reads loginPlatform to
            // pick the login type and openId to fill LoginInfo.
            GetLoginUserInfoParam param = new GetLoginUserInfoParam();
            param.needLoginPlatform = true;
            param.needOpenId = true;
            Bundle requestBundle = LoginUserInfoHandler.createParamBundle(new Gson().toJson(param));
            // The request runs in the main process's MainProcessService under the method name
            // "getLoginUserInfo"; the reply comes back in one of the two callbacks below.
            InterProcessRequestBuilder.to(MainProcessService.class).setMethodName("getLoginUserInfo")
                    .setData(requestBundle)
                    .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                        @Override
                        public void onError(int code, String msg, Bundle bundle) {
                            // The code and message of the failed inter-process call go to the page
                            // unchanged, and no ad is created.
                            String rspString = getRspString(code, msg);
                            handler.complete(rspString);
                        }

                        @Override
                        public void onSuccess(Bundle bundle) {
                            // The parsed result is passed on together with the params captured
                            // from the outer call.
                            GetLoginUserInfoResult result = LoginUserInfoHandler.parseLoginUserInfoResponse(bundle);
                            internalCreateRewardedVideoAd(params, result, handler);
                        }
                    });
        } else {
            handler.complete(getIllegalParamString());
        }
    }

    /**
     * Builds LoginInfo from the login result and AdInfo from the page params, creates the ad, and
     * completes the handler with its uuid. For example, loginPlatform 257 makes isWx true and
     * gives LoginType.WeiXin with the first app id, while any other value, such as 2, gives
     * LoginType.QQ with the second.
     */
    public void internalCreateRewardedVideoAd(AdvertisementCreateRewardVideoAdParam param, GetLoginUserInfoResult result, final CompletionHandler<String> handler) {
        final TangramRewardADImpl.LoginInfo loginInfo = new TangramRewardADImpl.LoginInfo();
        //1 和 257 为微信登录平台
        boolean isWx = result.loginPlatform == 1
                || result.loginPlatform == 257;
        loginInfo.type = isWx ? LoginType.WeiXin :
                LoginType.QQ;

        // The app id follows the same isWx flag as the login type, so the two always agree.
        loginInfo.appId = isWx ?
                //目前微信APPID写死
                "WX_APP_ID_PLACEHOLDER"
                : "QQ_APP_ID_PLACEHOLDER";
        loginInfo.openId = result.openId;
        // Concatenating with an empty string turns the uid into its string form; for example 42
        // becomes "42".
        loginInfo.uid = result.uid + "";

        final TangramRewardADImpl.AdInfo adInfo = new TangramRewardADImpl.AdInfo();
        adInfo.placementId = param.placementId;
        // The same fixed flow source id is used for every ad created here.
        adInfo.flowSourceId = 10086;
        // Long.parseLong throws NumberFormatException on a null, empty or non-numeric developerId
        // or developerGameId, and the page then gets an illegal-param response.
        try {
            adInfo.developerId = Long.parseLong(param.developerId);
            adInfo.developerGameId = Long.parseLong(param.developerGameId);
        } catch (NumberFormatException e) {
            Logger.e(TAG, e.toString(), e);
            handler.complete(getIllegalParamString());
            return;
        }

        // The listener has to be built before create returns the uuid, so it captures this
        // one-slot list. The list is filled right after create returns, and each callback reads
        // the uuid from slot 0 when it fires.
        final ArrayList<String> uuidArr = new ArrayList<>(1);
        // The ad is bound to whichever activity ActivityManager reports as current at this moment.
        String uuid = TangramRewardADImpl.create(ActivityManager.getInstance().currentActivity(),
                loginInfo, adInfo, new TangramRewardADListener() {

                    @Override
                    public void onADLoad() {
                        // eCPM and its level are read from the wrapper. If the wrapper is missing
                        // or the reads throw, the payload keeps its defaults of 0 and null, and
                        // the load event is still sent.
                        if (webListener != null) {
                            VideoAdDidLoad videoAdDidLoad = new VideoAdDidLoad();
                            // Wrappers are looked up by uuid in TangramRewardADImpl, and this
                            // class reads and writes state on them: adId, isComplete and
                            // developerGameId.
                            TangramRewardADImpl.TangramRewardADWrapper adWrapper = TangramRewardADImpl.getAdWrapper(uuidArr.get(0));
                            if (adWrapper != null) {
                                try {
                                    videoAdDidLoad.eCPM = adWrapper.rewardAD.getECPM();
                                    videoAdDidLoad.eCPMLevel = adWrapper.rewardAD.getECPMLevel();
                                } catch (Exception e) {
                                    Logger.e(TAG, e.toString(), e);
                                }
                            }

                            // The load status carries the VideoAdDidLoad payload, so the overload
                            // that sets didLoadParam is chosen.
                            RewardVideoAdStatusChange videoAdStatusChange = RewardVideoAdStatusChange
                                    .create(EVideoAdStatusType.EVideoAdStatusType_OnDidLoad, uuidArr.get(0), videoAdDidLoad);
                            webListener.onRewardedVideoAdStatusChange(videoAdStatusChange);
                        }
                    }

                    @Override
                    public void onADPlay(TangramRewardADData tangramRewardADData) {
                        if (webListener != null) {
                            VideoAdWillVisible videoAdWillVisible = new VideoAdWillVisible();
                            TangramRewardADImpl.TangramRewardADWrapper adWrapper = TangramRewardADImpl.getAdWrapper(uuidArr.get(0));
                            if (adWrapper != null) {
                                // In this class adId is written only here. The analytics events
                                // that read it from the wrapper carry it only after a play
                                // callback has run for this ad.
                                adWrapper.adId = tangramRewardADData.getAdId();
                                videoAdWillVisible.adId = tangramRewardADData.getAdId();
                            }

                            webListener.onRewardedVideoAdStatusChange(RewardVideoAdStatusChange
                                    .create(EVideoAdStatusType.EVideoAdStatusType_OnWillVisible, uuidArr.get(0), videoAdWillVisible));
                        }

                        // The wrapper is looked up again outside the webListener check because the
                        // analytics event is sent even when no listener is set.
                        TangramRewardADImpl.TangramRewardADWrapper adWrap = TangramRewardADImpl.getAdWrapper(uuidArr.get(0));
                        // Play is reported as "Encourage_video_result" with status 1. onError
                        // reports the same event name with status 0 for its second range of codes.
                        ServiceCenter.getService(IMtaReportService.class).trackCustomEvent("Encourage_video_result", new Properties() {
                            {
                                put("gameid", gameId);
                                put("adid", adWrap != null ? adWrap.adId : "");
                                try {
                                    // ECPM falls back to 0 when there is no wrapper or no
                                    // rewardAD. If getECPM throws, the error is logged and the
                                    // ECPM key is left out of the event while the other keys are
                                    // still put.
                                    put("ECPM", adWrap != null && adWrap.rewardAD != null ? adWrap.rewardAD.getECPM() : 0);
                                } catch (Exception e) {
                                    Logger.e(TAG, e.toString(), e);
                                }                                put("status", 1);
                                put("locationid", adWrap != null ? adWrap.developerGameId : "");


                            }
                        });
                    }

                    /**
                     * 广告素材下载完成回调
                     */
                    @Override
                    public void onADCached() {
                        // Sends OnFinishLoad with no payload. Together with the failure branch in
                        // onError, it closes the "loading_start" event sent from
                        // loadRewardedVideoAd.
                        if (webListener != null) {
                            webListener.onRewardedVideoAdStatusChange(RewardVideoAdStatusChange
                                    .create(EVideoAdStatusType.EVideoAdStatusType_OnFinishLoad, uuidArr.get(0)));
                        }

                        TangramRewardADImpl.TangramRewardADWrapper adWrap = TangramRewardADImpl.getAdWrapper(uuidArr.get(0));
                        ServiceCenter.getService(IMtaReportService.class).trackCustomEvent("loading_result", new Properties() {
                            {
                                put("gameid", gameId);
                                // Status 1 marks a successful load; onError sends the same
                                // "loading_result" event with status 0 and the error code.
                                put("status", 1);
                                put("locationid", adWrap != null ? adWrap.developerGameId : "");


                            }
                        });
                    }

                    /**
                     * 广告展示回调
                     */
                    @Override
                    public void onADShow() {
                        // Only the page is told; no analytics event is sent for show.
                        if (webListener != null) {
                            webListener.onRewardedVideoAdStatusChange(RewardVideoAdStatusChange
                                    .create(EVideoAdStatusType.EVideoAdStatusType_OnStartPlay, uuidArr.get(0)));
                        }
                    }

                    /**
                     * 广告曝光回调
                     */
                    @Override
                    public void onADExpose() {
                        // Only the page is told; no analytics event is sent for exposure.
                        if (webListener != null) {
                            webListener.onRewardedVideoAdStatusChange(RewardVideoAdStatusChange
                                    .create(EVideoAdStatusType.EVideoAdStatusType_OnDidExposed, uuidArr.get(0)));
                        }
                    }

                    /**
                     * 广告奖励回调
                     */
                    @Override
                    public void onReward() {
                        // Sends OnDidRewardEffective and then reports
                        // "Encourage_video_achieveaward", which has no status key.
                        if (webListener != null) {
                            webListener.onRewardedVideoAdStatusChange(RewardVideoAdStatusChange
                                    .create(EVideoAdStatusType.EVideoAdStatusType_OnDidRewardEffective, uuidArr.get(0)));
                        }
                        TangramRewardADImpl.TangramRewardADWrapper adWrap = TangramRewardADImpl.getAdWrapper(uuidArr.get(0));
                        ServiceCenter.getService(IMtaReportService.class).trackCustomEvent("Encourage_video_achieveaward", new Properties() {
                            {
                                put("gameid", gameId);
                                put("adid", adWrap != null ? adWrap.adId : "");
                                try {
                                    put("ECPM", adWrap != null && adWrap.rewardAD != null ? adWrap.rewardAD.getECPM() : 0);
                                } catch (Exception e) {
                                    Logger.e(TAG, e.toString(), e);
                                }
                                put("locationid", adWrap != null ? adWrap.developerGameId : "");


                            }
                        });
                    }

                    /**
                     * 广告点击回调
                     */
                    @Override
                    public void onADClick() {
                        // Sends OnDidClicked and then reports "Encourage_video_click" with the
                        // same adid, ECPM and locationid keys as the other play events.
                        if (webListener != null) {
                            webListener.onRewardedVideoAdStatusChange(RewardVideoAdStatusChange
                                    .create(EVideoAdStatusType.EVideoAdStatusType_OnDidClicked, uuidArr.get(0)));
                        }
                        TangramRewardADImpl.TangramRewardADWrapper adWrap = TangramRewardADImpl.getAdWrapper(uuidArr.get(0));
                        ServiceCenter.getService(IMtaReportService.class).trackCustomEvent("Encourage_video_click", new Properties() {
                            {
                                put("gameid", gameId);
                                put("adid", adWrap != null ? adWrap.adId : "");
                                try {
                                    put("ECPM", adWrap != null && adWrap.rewardAD != null ? adWrap.rewardAD.getECPM() : 0);
                                } catch (Exception e) {
                                    Logger.e(TAG, e.toString(), e);
                                }
                                put("locationid", adWrap != null ? adWrap.developerGameId : "");


                            }
                        });
                    }

                    /**
                     * 广告视频播放完成回调
                     */
                    @Override
                    public void onADComplete() {
                        if (webListener != null) {
                            webListener.onRewardedVideoAdStatusChange(RewardVideoAdStatusChange
                                    .create(EVideoAdStatusType.EVideoAdStatusType_OnDidPlayFinish, uuidArr.get(0)));
                        }

                        // The completion flag is kept on the wrapper so that onADClose can report
                        // whether the video played to the end.
                        TangramRewardADImpl.TangramRewardADWrapper adWrap = TangramRewardADImpl.getAdWrapper(uuidArr.get(0));
                        if (adWrap != null) {
                            adWrap.isComplete = true;
                        }
                        ServiceCenter.getService(IMtaReportService.class).trackCustomEvent("Encourage_video_finish", new Properties() {
                            {
                                put("gameid", gameId);
                                put("adid", adWrap != null ? adWrap.adId : "");
                                try {
                                    put("ECPM", adWrap != null && adWrap.rewardAD != null ? adWrap.rewardAD.getECPM() : 0);
                                } catch (Exception e) {
                                    Logger.e(TAG, e.toString(), e);
                                }
                                put("locationid", adWrap != null ? adWrap.developerGameId : "");
                            }
                        });
                    }


                    /**
                     * 广告点关闭回调
                     */
                    @Override
                    public void onADClose() {
                        if (webListener != null) {
                            webListener.onRewardedVideoAdStatusChange(RewardVideoAdStatusChange
                                    .create(EVideoAdStatusType.EVideoAdStatusType_OnDidClose, uuidArr.get(0)));
                        }
                        TangramRewardADImpl.TangramRewardADWrapper adWrap = TangramRewardADImpl.getAdWrapper(uuidArr.get(0));
                        ServiceCenter.getService(IMtaReportService.class).trackCustomEvent("Encourage_video_close", new Properties() {
                            {
                                put("gameid", gameId);
                                put("adid", adWrap != null ? adWrap.adId : "");
                                try {
                                    put("ECPM", adWrap != null && adWrap.rewardAD != null ? adWrap.rewardAD.getECPM() : 0);
                                } catch (Exception e) {
                                    Logger.e(TAG, e.toString(), e);
                                }
                                put("locationid", adWrap != null ? adWrap.developerGameId : "");
                                // The close event's status is the wrapper's isComplete flag: true
                                // if onADComplete ran earlier for this ad, and false when it did
                                // not or when no wrapper is found.
                                put("status", adWrap != null ? adWrap.isComplete : false);
                            }
                        });
                    }

                    /**
                     * 广告错误回调
                     */
                    @Override
                    public void onError(final AdError adError) {
                        // The library's error code is forwarded to the page as it is, in the
                        // VideoAdError payload of an OnError status.
                        if (webListener != null) {
                            VideoAdError videoAdError = new VideoAdError();
                            videoAdError.errorCode = adError.getErrorCode();
                            webListener.onRewardedVideoAdStatusChange(RewardVideoAdStatusChange
                                    .create(EVideoAdStatusType.EVideoAdStatusType_OnError, uuidArr.get(0), videoAdError));
                        }
                        // Only codes 5001 through 5012 inclusive produce a failed "loading_result"
                        // event. For example, 5004 is reported here, 4015 falls into the next
                        // branch, and 3001 goes only to the page.
                        if (adError.getErrorCode() >= 5001 && adError.getErrorCode() <= 5012) {
                            TangramRewardADImpl.TangramRewardADWrapper adWrap = TangramRewardADImpl.getAdWrapper(uuidArr.get(0));
                            ServiceCenter.getService(IMtaReportService.class).trackCustomEvent("loading_result", new Properties() {
                                {
                                    put("gameid", gameId);
                                    put("status", 0);
                                    put("Errorcode", adError.getErrorCode());
                                    put("locationid", adWrap != null ? adWrap.developerGameId : "");

                                }
                            });
                        }
                        // Codes 4014 through 4017 inclusive are reported as a failed
                        // "Encourage_video_result" with status 0, the counterpart of the status 1
                        // sent from onADPlay.
                        if (adError.getErrorCode() >= 4014 && adError.getErrorCode() <= 4017) {
                            TangramRewardADImpl.TangramRewardADWrapper adWrap = TangramRewardADImpl.getAdWrapper(uuidArr.get(0));
                            ServiceCenter.getService(IMtaReportService.class).trackCustomEvent("Encourage_video_result", new Properties() {
                                {
                                    put("gameid", gameId);
                                    put("adid", adWrap != null ? adWrap.adId : "");
                                    try {
                                        put("ECPM", adWrap != null && adWrap.rewardAD != null ? adWrap.rewardAD.getECPM() : 0);
                                    } catch (Exception e) {
                                        Logger.e(TAG, e.toString(), e);
                                    }                                    put("status", 0);
                                    put("Errorcode", adError.getErrorCode());
                                    put("locationid", adWrap != null ? adWrap.developerGameId : "");


                                }
                            });
                        }

                    }
                });
        // From here on, callbacks can resolve the uuid through uuidArr.get(0).
        uuidArr.add(uuid);
        // developerGameId is copied onto the wrapper because every analytics event reads its
        // "locationid" property from the wrapper rather than from adInfo.
        TangramRewardADImpl.TangramRewardADWrapper adWrapper = TangramRewardADImpl.getAdWrapper(uuidArr.get(0));
        if (adWrapper != null) {
            adWrapper.developerGameId = adInfo.developerGameId;
        }
        // The page receives the uuid and must pass it in the JSON of every later call on this ad.
        handler.complete(WebProtoUtil.getRspString(0, new AdvertisementOperateParam(uuid)));
    }

    @JavascriptInterface
    public void destoryRewardedVideoAd(String data, CompletionHandler<String> handler) {
        AdvertisementOperateParam params = WebProtoUtil.getParams(data, AdvertisementOperateParam.class);
        if (params != null) {
            String uuid = TangramRewardADImpl.destroy(params.uuid);
            handler.complete(WebProtoUtil.getRspString(0, new AdvertisementOperateParam(uuid)));
        } else {
            handler.complete(getIllegalParamString());
        }
    }

    @JavascriptInterface
    public void loadRewardedVideoAd(String data, CompletionHandler<String> handler) {
        AdvertisementOperateParam params = WebProtoUtil.getParams(data, AdvertisementOperateParam.class);
        if (params != null) {
            // The handler is completed as soon as loadAD returns. How the load turns out reaches
            // the page later through the listener callbacks: onADLoad, onADCached or onError.
            String uuid = TangramRewardADImpl.loadAD(params.uuid);
            handler.complete(WebProtoUtil.getRspString(0, new AdvertisementOperateParam(uuid)));

            // The wrapper is looked up by the uuid the page sent, not by the one loadAD returned,
            // and "loading_start" is sent after the page has been answered.
            TangramRewardADImpl.TangramRewardADWrapper adWrap = TangramRewardADImpl.getAdWrapper(params.uuid);
            ServiceCenter.getService(IMtaReportService.class).trackCustomEvent("loading_start", new Properties() {
                {
                    put("gameid", gameId);
                    put("locationid", adWrap != null ? adWrap.developerGameId : "");
                }
            });
        } else {
            handler.complete(getIllegalParamString());
        }
    }

    @JavascriptInterface
    public void showRewardedVideoAd(String data, CompletionHandler<String> handler) {
        AdvertisementOperateParam params = WebProtoUtil.getParams(data, AdvertisementOperateParam.class);
        if (params != null) {
            // showAD returns the uuid and a code. The code becomes the response code itself, so
            // (uuid, 0) gives code 0 and any other value is passed through as the error code.
            Pair<String, Integer> ret = TangramRewardADImpl.showAD(params.uuid);
            // A nonzero second value is an error code; in that case the handler is completed with
            // that code, and the error also goes to the page as an OnError status change when
            // webListener is set.
            if (ret.second == 0) {
                handler.complete(WebProtoUtil.getRspString(0, new AdvertisementOperateParam(ret.first)));
            } else {
                Logger.e(TAG, "showRewardedVideoAd custom error:" + ret.first + "_" + ret.second);
                handler.complete(WebProtoUtil.getRspString(ret.second, new AdvertisementOperateParam(ret.first)));
                if (webListener != null) {
                    VideoAdError videoAdError = new VideoAdError();
                    videoAdError.errorCode = ret.second;
                    webListener.onRewardedVideoAdStatusChange(RewardVideoAdStatusChange
                            .create(EVideoAdStatusType.EVideoAdStatusType_OnError, ret.first, videoAdError));
                }
            }

            // "Encourage_video_start" is reported whether or not showAD succeeded, again keyed by
            // the uuid from the request.
            TangramRewardADImpl.TangramRewardADWrapper adWrap = TangramRewardADImpl.getAdWrapper(params.uuid);
            ServiceCenter.getService(IMtaReportService.class).trackCustomEvent("Encourage_video_start", new Properties() {
                {
                    put("gameid", gameId);
                    put("adid", adWrap != null ? adWrap.adId : "");
                    try {
                        put("ECPM", adWrap != null && adWrap.rewardAD != null ? adWrap.rewardAD.getECPM() : 0);
                    } catch (Exception e) {
                        Logger.e(TAG, e.toString(), e);
                    }
                    put("locationid", adWrap != null ? adWrap.developerGameId : "");
                }
            });

        } else {
            handler.complete(getIllegalParamString());
        }
    }

    @JavascriptInterface
    public void isAdValid(String data, CompletionHandler<String> handler) {
        AdvertisementOperateParam params = WebProtoUtil.getParams(data, AdvertisementOperateParam.class);
        if (params != null) {
            // The pair's uuid and validity flag are wrapped in AdvertisementIsValidResult, and the
            // answer code is always 0.
            Pair<String, Boolean> ret = TangramRewardADImpl.isAdValid(params.uuid);
            handler.complete(WebProtoUtil.getRspString(0, new AdvertisementIsValidResult(ret.first, ret.second)));
        } else {
            handler.complete(getIllegalParamString());
        }
    }

    @JavascriptInterface
    public void getExpireTimestamp(String data, CompletionHandler<String> handler) {
        AdvertisementOperateParam params = WebProtoUtil.getParams(data, AdvertisementOperateParam.class);
        if (params != null) {
            // The pair's uuid and timestamp are passed to AdvertisementGetExpireTimestampResult
            // unchanged, and the answer code is always 0.
            Pair<String, Long> ret = TangramRewardADImpl.getExpireTimestamp(params.uuid);
            handler.complete(WebProtoUtil.getRspString(0, new AdvertisementGetExpireTimestampResult(ret.first, ret.second)));
        } else {
            handler.complete(getIllegalParamString());
        }
    }

    @Override
    public void onDestroy() {
        // The call is static and takes no uuid, so it is not limited to ads created through this
        // instance.
        TangramRewardADImpl.clear();
    }

    /**
     * Payload of OnWillVisible; adId is filled only when the wrapper for the uuid is found.
     */
    public static class VideoAdWillVisible {
        String adId; //当前广告id
    }

    /**
     * Payload of OnDidLoad; the fields stay at 0 and null when the wrapper or its eCPM reads are
     * unavailable.
     */
    public static class VideoAdDidLoad {
        int eCPM;
        String eCPMLevel;
    }

    /**
     * Payload of OnError; the code comes either from the library's AdError or from the second
     * value returned by showAD.
     */
    public static class VideoAdError {
        int errorCode;
    }

    /**
     * The page receives these as ordinals, so their order is part of the protocol: OnError is 0,
     * OnDidLoad is 3 and OnDidPlayFinish is 9. Inserting or reordering constants changes the
     * numbers the page sees.
     */
    public enum EVideoAdStatusType {
        EVideoAdStatusType_OnError,                   //广告出错回调
        EVideoAdStatusType_OnDidClicked,              //广告被点击回调
        EVideoAdStatusType_OnDidClose,                //广告被关闭回调
        EVideoAdStatusType_OnDidLoad,                 //广告加载成功回调
        EVideoAdStatusType_OnFinishLoad,              //广告视频加载完成回调
        EVideoAdStatusType_OnWillVisible,             //广告将要曝光
        EVideoAdStatusType_OnDidExposed,              //广告曝光回调
        EVideoAdStatusType_OnStartPlay,               //广告开始播放回调
        EVideoAdStatusType_OnDidRewardEffective,      //广告激励有效回调
        EVideoAdStatusType_OnDidPlayFinish            //广告播放完毕回调
    }

    /**
     * Status change sent to the page. Each create overload sets at most one of the three payload
     * fields and leaves the others null.
     */
    public static class RewardVideoAdStatusChange {
        public int status;
        public String uuid;
        public VideoAdError errorParam;
        public VideoAdWillVisible willVisibleParam;
        public VideoAdDidLoad didLoadParam;

        public static RewardVideoAdStatusChange create(EVideoAdStatusType type, String uuid) {
            RewardVideoAdStatusChange rewardVideoAdStatusChange = new RewardVideoAdStatusChange();
            // The enum's ordinal is stored instead of its name; for example, OnDidClose becomes 2.
            rewardVideoAdStatusChange.status = type.ordinal();
            rewardVideoAdStatusChange.uuid = uuid;
            return rewardVideoAdStatusChange;
        }

        /**
         * Used for OnError, from the ad callback and from a failed show.
         */
        public static RewardVideoAdStatusChange create(EVideoAdStatusType type, String uuid, VideoAdError videoAdError) {
            RewardVideoAdStatusChange rewardVideoAdStatusChange = create(type, uuid);
            rewardVideoAdStatusChange.errorParam = videoAdError;
            return rewardVideoAdStatusChange;
        }

        /**
         * Used only for OnDidLoad.
         */
        public static RewardVideoAdStatusChange create(EVideoAdStatusType type, String uuid, VideoAdDidLoad videoAdDidLoad) {
            RewardVideoAdStatusChange rewardVideoAdStatusChange = create(type, uuid);
            rewardVideoAdStatusChange.didLoadParam = videoAdDidLoad;
            return rewardVideoAdStatusChange;
        }

        /**
         * Used only for OnWillVisible.
         */
        public static RewardVideoAdStatusChange create(EVideoAdStatusType type, String uuid, VideoAdWillVisible videoAdWillVisible) {
            RewardVideoAdStatusChange rewardVideoAdStatusChange = create(type, uuid);
            rewardVideoAdStatusChange.willVisibleParam = videoAdWillVisible;
            return rewardVideoAdStatusChange;
        }

    }

}
