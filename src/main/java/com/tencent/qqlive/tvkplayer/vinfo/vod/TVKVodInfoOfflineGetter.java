/*
 * Builds a video-info request from user, video and platform parameters, starts it through
 * TVKVideoInfoRequest and passes the result to a caller callback unless the request was cancelled.
 * setParameter must be called before getPlayInfo, which otherwise throws. Each instance takes a
 * manager id from a static counter, and each getPlayInfo call takes a new play-task id. Together
 * these ids make up the log context and tag handed to the request. Results come back through an
 * anonymous ITVKVideoInfoResponse, which checks the isCancel flag set by cancelRequest before
 * forwarding onFailure or OnSuccess.
 */
package com.tencent.qqlive.tvkplayer.vinfo.vod;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerLogContext;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.apiinner.ITVKVideoInfoResponse;

public class TVKVodInfoOfflineGetter {
    /**
     * getPlayInfo replaces this on each call with a tag that carries the manager and play-task
     * ids.
     */
    private String mTag = "TVKPlayer[TVKVodInfoOfflineGetter]";
    private Context mContext;
    /**
     * Set by cancelRequest and never cleared, so once it is set, every later response on this
     * instance is dropped, including responses to later getPlayInfo calls.
     */
    private boolean isCancel = false;
    private SubProcessParameter mParameter;
    private TVKVideoInfoRequest request;
    private TVKPlayerLogContext mLogContext;
    private String TAG_PREFIX = "TVKVodInfoOfflineGetter";
    /**
     * Shared by all instances. Each constructor pre-increments it, so the first instance gets
     * manager id 1001 and the second gets 1002.
     */
    private static volatile int MANAGER_ID_BASE = 1000;
    private int mManagerId;
    private int mPlayTaskId;
    /**
     * Per instance, unlike MANAGER_ID_BASE. Each getPlayInfo call pre-increments it, so an
     * instance's first call gets 10001 and its second gets 10002.
     */
    private int PLAY_TASK_ID_BASE = 10000;

    /**
     * Holds the platform, sdtFrom and upc strings that getPlayInfo reads. Each setter returns this
     * so calls can be chained.
     */
    public class SubProcessParameter {

        private String platForm;
        private String sdtFrom;
        private String upc;

        public SubProcessParameter platForm(String pf) {
            platForm = pf;
            return this;
        }

        public SubProcessParameter sdtFrom(String from) {
            sdtFrom = from;
            return this;
        }

        public SubProcessParameter upc(String upc) {
            this.upc = upc;
            return this;
        }
    }

    /**
     * Has the same two methods as ITVKVideoInfoResponse; getPlayInfo forwards to them unchanged.
     */
    public interface ITVKOfflineGetterCallback {

        void onFailure(int modId, String err, int detailErr, int perr, String errMsg);

        void OnSuccess(int offset, TVKVideoInfo videoInfo);
    }

    public TVKVodInfoOfflineGetter(Context context) {
        mContext = context;
        mManagerId = ++MANAGER_ID_BASE;
    }

    /**
     * Must be called before getPlayInfo. The existing holder is reused, so a second call
     * overwrites all three values, null values included.
     */
    public void setParameter(String platform, String sdtFrom, String upc) {
        if (mParameter == null) {
            mParameter = new SubProcessParameter();
        }
        mParameter.platForm(platform);
        mParameter.sdtFrom(sdtFrom);
        mParameter.upc(upc);
    }

    public int getPlayInfo(@NonNull TVKUserInfo userInfo, @NonNull TVKPlayerVideoInfo videoInfo,
                           @NonNull String requestDefn, int platformId, int unicomFreeFlag,
                           ITVKOfflineGetterCallback callback) {
        // The ids and log context are replaced before the parameter check, so a call that throws
        // still uses up a play-task id.
        mPlayTaskId = ++PLAY_TASK_ID_BASE;
        mLogContext = new TVKPlayerLogContext(TAG_PREFIX, String.valueOf(mManagerId),
                String.valueOf(mPlayTaskId));
        if (mParameter == null)
            throw new IllegalArgumentException("Parameter is null!!!");
        mTag = TVKPlayerLogContext.commonPlayerTag(mLogContext.tagPrefix(),
                mLogContext.lifeCycleId(), mLogContext.playTaskId(), "TVKVodInfoOfflineGetter");
        TVKLogUtil.i(mTag, "getPlayInfo vid:" + videoInfo.getVid());
        // upc is sent only on a mobile network and is empty otherwise. The platform string becomes
        // an int through TVKUtils.optInt, with 0 as the default. uin is passed as both uin and
        // loginQQ, and openApiParam is null when there is no access token.
        TVKVideoInfoParams requestParams = new TVKVideoInfoParams.TVKVInfoRequestParasBuilder(
                videoInfo.getVid())
                .uin(userInfo.getUin())
                .ipstack(0)
                .dlType(platformId)
                .isCharge(videoInfo.isNeedCharge() ? 1 : 0)
                .ckeyExtraParamsMap(videoInfo.getProxyExtraMap())
                .extraParamsMap(videoInfo.getExtraRequestParamsMap())
                .format(requestDefn)
                .loginCookie(userInfo.getLoginCookie())
                .sdtFrom(mParameter.sdtFrom).requestType(unicomFreeFlag)
                .upc(TVKVcSystemInfo.isNetworkTypeMobile(mContext) ? mParameter.upc : "")
                .platForm(TVKUtils.optInt(mParameter.platForm, 0))
                .playerCapacity(TVKVcSystemInfo.getPlayerLevel())
                .appVer(TVKVcSystemInfo.getAppVersionName(mContext))
                .encryptVer(TVKMediaPlayerConfig.PlayerConfig.encrypt_ver.getValue())
                .networkType(TVKVcSystemInfo.getNetWorkType(mContext))
                .openApiParam(buildOpenApiParams(userInfo))
                .wxOpenId(userInfo.getWxOpenID())
                .loginQQ(userInfo.getUin()).guid(TVKCommParams.getStaGuid()).build();
        // Only the latest request is kept; each call replaces the previous one.
        request = new TVKVideoInfoRequest();
        // isCancel is checked when the result is delivered, so cancelling after the request has
        // started still suppresses the callback.
        ITVKVideoInfoResponse response = new ITVKVideoInfoResponse() {
            @Override
            public void onFailure(int modId, String err, int detailErr, int perr, String errMsg) {
                if (isCancel) {
                    return;
                }
                callback.onFailure(modId, err, detailErr, perr, errMsg);
            }

            @Override
            public void OnSuccess(int offset, TVKVideoInfo videoInfo) {
                if (isCancel) {
                    return;
                }
                callback.OnSuccess(offset, videoInfo);
            }
        };
        request.logContext(mLogContext);
        // Returns whatever startRequest returns; the video info itself arrives through response.
        return request.startRequest(requestParams, response);
    }

    /**
     * Touches no request; it only makes the response wrapper in getPlayInfo drop results.
     */
    public void cancelRequest() {
        isCancel = true;
    }

    /**
     * Returns null when userInfo is null or has no access token, so the open-API parameter is
     * built only when an access token is present.
     */
    private TVKVideoInfoParams.OpenApiParam buildOpenApiParams(TVKUserInfo userInfo) {
        if (userInfo == null
                || TextUtils.isEmpty(userInfo.getAccessToken())) {
            return null;
        }
        return new TVKVideoInfoParams.OpenApiParam(userInfo.getOpenId(), userInfo.getAccessToken(),
                userInfo.getOauthConsumeKey(), userInfo.getPf());
    }
}
