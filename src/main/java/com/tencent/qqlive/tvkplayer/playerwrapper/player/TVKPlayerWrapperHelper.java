/*
 * Holds the helper routines a player wrapper uses around one playback, grouped as static nested
 * classes. PlayerVideoInfoHelper writes request parameters into a TVKPlayerVideoInfo before the
 * video info is fetched. NetVideoInfoHelper turns the fetched TVKNetVideoInfo into a media source,
 * DRM type, pay type, preview window, subtitle choice and download parameters, and stores most
 * results on a TVKPlayerWrapperInfo. ReportHelper fills one report object for an
 * ITPBusinessReportManager in stages and times the fetch. PlayerHelper converts player codes and
 * track lists, ParamsHelper checks open arguments, and LogHelper formats log output. All of them
 * log under one static TAG that logContext can replace.
 */
package com.tencent.qqlive.tvkplayer.playerwrapper.player;

import android.content.Context;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.view.Display;
import android.view.SurfaceView;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.tools.TVKCodecUtils;
import com.tencent.qqlive.tvkplayer.plugin.report.common.TVKReportUtils;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKVersion;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKPlayerUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKUtils;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKVcSystemInfo;
import com.tencent.qqlive.tvkplayer.view.ITVKPlayerView;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.vod.TVKCGIVideoInfo;
import com.tencent.thumbplayer.api.TPPlayerMgr;
import com.tencent.thumbplayer.api.TPTrackInfo;
import com.tencent.thumbplayer.api.capability.TPCapability;
import com.tencent.thumbplayer.api.composition.ITPMediaDRMAsset;
import com.tencent.thumbplayer.api.composition.ITPMediaTrack;
import com.tencent.thumbplayer.api.composition.ITPMediaTrackClip;
import com.tencent.thumbplayer.api.composition.TPMediaCompositionFactory;
import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;
import com.tencent.thumbplayer.api.report.ITPBusinessReportManager;
import com.tencent.thumbplayer.api.report.TPDefaultReportInfo;
import com.tencent.thumbplayer.api.report.TPLiveReportInfo;
import com.tencent.thumbplayer.api.report.TPVodReportInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;


/**
 * The helpers are static nested classes. Only ReportHelper holds instance state; the others work
 * through static methods and static tables.
 */
public class TVKPlayerWrapperHelper {

    /**
     * Every nested helper logs with this tag unless a method is given its own. Because the field
     * is static, one logContext call changes the tag for all later logging from these helpers.
     */
    private static String TAG = "TVKPlayer[TVKPlayerWrapper]";

    /**
     * Replaces the shared tag with the one built from the given log context. No other method here
     * writes TAG.
     */
    public static void logContext(TVKPlayerLogContext logContext) {
        TAG = TVKPlayerLogContext.commonPlayerTag(logContext);
    }

    /**
     * Keeps one report object per playback and fills it in stages. initReportHelper picks the
     * object's subtype and fills its identity fields. setNetVideoInfo and setHlsTag add details
     * from the response. cgiRequest and cgiRequestFinish time a single video-info request and send
     * report events.
     */
    static class ReportHelper {

        /**
         * Start time in ms of the request being timed. 0 means no request is pending, and
         * cgiRequestFinish sets it back to 0 after it reports.
         */
        private long mCgiRequestSTime;
        private String mHlsTag;
        private ITPBusinessReportManager mReportManager;
        private TVKUserInfo mUserInfo;
        private TVKPlayerVideoInfo mPlayerVideoInfo;
        private TVKNetVideoInfo mNetVideoInfo;
        private TVKLiveVideoInfo mLiveVideoInfo;
        private TVKVideoInfo mVodVideoInfo;
        /**
         * Null until initReportHelper creates it. Its runtime type (live, vod or default) is fixed
         * by the play type at that call, and setNetVideoInfo and setHlsTag depend on that type.
         */
        private TPDefaultReportInfo mDefaultReportInfo;

        /**
         * Puts empty user, video and net info objects in place so the private getters can read
         * them before initReportHelper or setNetVideoInfo runs. The report object itself stays
         * null here.
         */
        ReportHelper(ITPBusinessReportManager reportManager) {
            mReportManager = reportManager;
            mUserInfo = new TVKUserInfo();
            mPlayerVideoInfo = new TVKPlayerVideoInfo();
            mNetVideoInfo = new TVKNetVideoInfo();
            mLiveVideoInfo = null;
            mVodVideoInfo = null;
            mDefaultReportInfo = null;
        }

        /**
         * Must run before setNetVideoInfo, which writes into the report object created here. A
         * null argument is replaced by an empty object. Then the play type picks the subtype: 1
         * gives TPLiveReportInfo, 2 or 3 give TPVodReportInfo, and any other value gives a plain
         * TPDefaultReportInfo.
         */
        public void initReportHelper(TVKUserInfo userInfo, TVKPlayerVideoInfo playerVideoInfo) {
            mPlayerVideoInfo = playerVideoInfo;
            if (mPlayerVideoInfo == null) {
                mPlayerVideoInfo = new TVKPlayerVideoInfo();
            }
            mUserInfo = userInfo;
            if (mUserInfo == null) {
                mUserInfo = new TVKUserInfo();
            }

            // For live play the program id comes from the livepid extra request param. If that is
            // absent, it comes from the live response that an earlier setNetVideoInfo kept. Right
            // after construction there is no such response, so the fallback is 0.
            if (mPlayerVideoInfo.getPlayType() == 1) {
                mDefaultReportInfo = new TPLiveReportInfo();
                ((TPLiveReportInfo) mDefaultReportInfo).programId = getLivePid();
                ((TPLiveReportInfo) mDefaultReportInfo).isLookBack = isLookBack();
                ((TPLiveReportInfo) mDefaultReportInfo).reportInfoProperties =
                        mPlayerVideoInfo.getReportInfoProperties().getProperties();
            } else if (mPlayerVideoInfo.getPlayType() != 2 && mPlayerVideoInfo.getPlayType() != 3) {
                mDefaultReportInfo = new TPDefaultReportInfo();
            } else {
                mDefaultReportInfo = new TPVodReportInfo();
            }

            // These identity fields are the same for all three subtypes and are set only here.
            // setNetVideoInfo and setHlsTag never change them.
            mDefaultReportInfo.configId = TVKCommParams.getConfid();
            mDefaultReportInfo.freeType = getFreeType();
            mDefaultReportInfo.platform = TVKUtils.optLong(TVKVersion.getPlatform(), 0L);
            mDefaultReportInfo.isOnline = isOnline();
            mDefaultReportInfo.guid = TVKCommParams.getStaGuid();
            mDefaultReportInfo.appVersion = getAppVersion();
            mDefaultReportInfo.loginType = getLoginType();
            mDefaultReportInfo.uin = mUserInfo.getUin();
            mDefaultReportInfo.qqOpenId = mUserInfo.getOpenId();
            mDefaultReportInfo.wxOpenId = mUserInfo.getWxOpenID();
            // Registers this report object with the manager. Later setters write into this same
            // object and never create a new one.
            mReportManager.setReportInfoGetter(mDefaultReportInfo);
        }

        /**
         * Copies response details into the object built by initReportHelper. Both typed views are
         * cleared first, so a live response cannot leave an old vod view behind. A null argument
         * becomes an empty TVKNetVideoInfo; it matches neither subtype and only updates the common
         * fields at the end.
         */
        void setNetVideoInfo(TVKNetVideoInfo netVideoInfo) {
            mNetVideoInfo = netVideoInfo;
            mLiveVideoInfo = null;
            mVodVideoInfo = null;
            if (mNetVideoInfo == null) {
                mNetVideoInfo = new TVKNetVideoInfo();
            }

            // The cast to TPLiveReportInfo holds only when initReportHelper ran with play type 1,
            // because that is the only branch that creates one.
            if (mNetVideoInfo instanceof TVKLiveVideoInfo) {
                mLiveVideoInfo = (TVKLiveVideoInfo) mNetVideoInfo;
                TPLiveReportInfo liveReportInfo = (TPLiveReportInfo) mDefaultReportInfo;
                // Computed again now that mLiveVideoInfo is set. Without a livepid extra param,
                // the response's program id is now used instead of 0.
                liveReportInfo.programId = getLivePid();
                if (mLiveVideoInfo.getCurDefinition() != null) {
                    liveReportInfo.streamId = mLiveVideoInfo.getCurDefinition().getDefnId();
                }
                // The live play time is narrowed to int for the report field.
                liveReportInfo.playTime = (int) mLiveVideoInfo.getPlayTime();
                liveReportInfo.liveType = TVKPlayerUtils.getReportLiveTypeWithVideoInfo(mLiveVideoInfo);
                // Any positive getIsPay counts as paid, not only 1. P2P is reported as enabled for
                // any non-zero getHlsp2p.
                liveReportInfo.isUserPay = mLiveVideoInfo.getIsPay() > 0;
                mDefaultReportInfo.enableP2p = mNetVideoInfo.getHlsp2p() != 0;
            } else if (mNetVideoInfo instanceof TVKVideoInfo) {
                mVodVideoInfo = (TVKVideoInfo) mNetVideoInfo;
                // The CDN id is read from the first refer URL only. A null or empty list leaves
                // the earlier cdnId in place.
                if (mVodVideoInfo.getUrlList() != null && mVodVideoInfo.getUrlList().size() > 0) {
                    mDefaultReportInfo.cdnId = ((TVKVideoInfo.ReferUrl) mVodVideoInfo.getUrlList().get(0)).getVt();
                }
                // The vod download type, P2P flag and duration are copied as the response gives
                // them, with no conversion.
                mDefaultReportInfo.dlType = mVodVideoInfo.getDownloadType();
                mDefaultReportInfo.enableP2p = mVodVideoInfo.getFp2p() != 0;
                mDefaultReportInfo.mediaDuration = mVodVideoInfo.getDuration();
                // Written as width*height; for example, 1280 and 720 give 1280*720.
                mDefaultReportInfo.mediaResolution = mVodVideoInfo.getWidth() + "*" + mVodVideoInfo.getHeight();
                // The bitrate string is parsed with 0 as the fallback given to optInt.
                mDefaultReportInfo.mediaRate = TVKUtils.optInt(mVodVideoInfo.getBitrate(), 0);
            }

            // These common fields are written for live, vod and empty responses alike. mediaFormat
            // keeps its old value when the response has no current definition.
            mDefaultReportInfo.vid = mNetVideoInfo.getVid();
            mDefaultReportInfo.testId = mNetVideoInfo.getTestId();
            if (mNetVideoInfo.getCurDefinition() != null) {
                mDefaultReportInfo.mediaFormat = mNetVideoInfo.getCurDefinition().getDefnId();
            }
        }

        /**
         * The tag is always stored, but the live delay is only worked out for a live report object
         * and a non-empty tag. A null or empty tag keeps the previous delay.
         */
        void setHlsTag(String hlsTag) {
            mHlsTag = hlsTag;
            if (mDefaultReportInfo != null && mDefaultReportInfo instanceof TPLiveReportInfo
                    && !TextUtils.isEmpty(mHlsTag)) {
                ((TPLiveReportInfo) mDefaultReportInfo).liveDelay =
                        (int) TVKReportUtils.getLiveDelayByHlsM3u8Tag(mHlsTag);
            }
        }

        /**
         * Starts timing a request only for play types 2 and 3. For other play types the start time
         * stays 0, so the matching cgiRequestFinish sends nothing.
         */
        void cgiRequest() {
            if (mPlayerVideoInfo == null) {
                return;
            }

            if (mPlayerVideoInfo.getPlayType() != 2 && mPlayerVideoInfo.getPlayType() != 3) {
                return;
            }

            mCgiRequestSTime = System.currentTimeMillis();
        }

        /**
         * Reports the request that cgiRequest started. It needs a positive start time, so a finish
         * with no cgiRequest before it, or a second finish for the same request, sends nothing.
         */
        void cgiRequestFinish(TVKPlayerState playerState, String serverIp, String errorCode) {
            if (mPlayerVideoInfo == null) {
                return;
            }

            if (mPlayerVideoInfo.getPlayType() != 2 && mPlayerVideoInfo.getPlayType() != 3) {
                return;
            }

            if (mCgiRequestSTime <= 0L || mReportManager == null) {
                return;
            }

            // Event 1000 carries the start and end times in ms, the server IP (empty when null)
            // and the error code ("0" when null).
            HashMap<String, Object> requestParams = new HashMap<>();
            requestParams.put("stime", mCgiRequestSTime);
            requestParams.put("etime", System.currentTimeMillis());
            requestParams.put("ip", serverIp == null ? "" : serverIp);
            requestParams.put("code", errorCode == null ? "0" : errorCode);
            mReportManager.reportEvent(1000, requestParams);

            // A second event, 1100 with reason 3, is sent only for a non-empty code other than "0"
            // (compared ignoring case) while the player state is 2 or 3. playerState is read only
            // when the code is such an error.
            if (!TextUtils.isEmpty(errorCode) && !"0".equalsIgnoreCase(errorCode)
                    && (playerState.state() == 2 || playerState.state() == 3)) {
                HashMap<String, Object> errorParams = new HashMap<>();
                errorParams.put("etime", System.currentTimeMillis());
                errorParams.put("reason", 3);
                errorParams.put("code", errorCode == null ? "0" : errorCode);
                mReportManager.reportEvent(1100, errorParams);
            }
            // Clearing the start time ties each report to exactly one cgiRequest call.
            mCgiRequestSTime = 0L;
        }

        private String getAppVersion() {
            return TVKVcSystemInfo.getAppVersionName(TVKCommParams.getApplicationContext());
        }

        /**
         * Maps the free-traffic request params to a report code. A non-empty unicomtype decides
         * alone: 0 or 3 give 10, 1 gives 11, 2 gives 12, and any other value gives 0 without
         * checking the other carriers. Otherwise a non-empty telcom gives 20, then a non-empty
         * cmcc gives 30, and else the result is 0. A null map gives 0.
         */
        private int getFreeType() {
            Map<String, String> freeNetFlowRequestMap = TVKCommParams.mFreeNetFlowRequestMap;
            int freeType = 0;
            if (freeNetFlowRequestMap == null) {
                return 0;
            }

            String unicomType = TVKCommParams.mFreeNetFlowRequestMap.get("unicomtype");
            if (unicomType != null && !TextUtils.isEmpty(unicomType)) {
                switch (TVKUtils.optInt(unicomType, -1)) {
                    case 0:
                    case 3:
                        freeType = 10;
                        break;
                    case 1:
                        freeType = 11;
                        break;
                    case 2:
                        freeType = 12;
                        break;
                    default:
                        break;
                }
                return freeType;
            }

            String telcom = TVKCommParams.mFreeNetFlowRequestMap.get("telcom");
            if (telcom != null && !TextUtils.isEmpty(telcom)) {
                return 20;
            }

            String cmcc = TVKCommParams.mFreeNetFlowRequestMap.get("cmcc");
            if (cmcc != null && !TextUtils.isEmpty(cmcc)) {
                return 30;
            }

            return 0;
        }

        /**
         * The livepid extra request param wins over the live response's program id. Both are
         * parsed with 0 as the fallback given to optInt, and with neither source present the
         * result is 0.
         */
        private int getLivePid() {
            if (mPlayerVideoInfo.getExtraRequestParamsMap() != null
                    && mPlayerVideoInfo.getExtraRequestParamsMap().containsKey("livepid")) {
                return TVKUtils.optInt(mPlayerVideoInfo.getExtraRequestParamsMap().get("livepid"), 0);
            }

            if (mLiveVideoInfo != null) {
                return TVKUtils.optInt(mLiveVideoInfo.getProgId(), 0);
            }

            return 0;
        }

        /**
         * True when the playbacktime extra param exists, whatever its value.
         * configVideoInfoPlaybackTime is the method that writes that param.
         */
        private boolean isLookBack() {
            return mPlayerVideoInfo.getExtraRequestParamsMap() != null
                    && mPlayerVideoInfo.getExtraRequestParamsMap().containsKey("playbacktime");
        }

        /**
         * Play types 1, 2 and 5 count as online; type 3 does not.
         */
        private boolean isOnline() {
            return mPlayerVideoInfo.getPlayType() == 2 || mPlayerVideoInfo.getPlayType() == 1
                    || mPlayerVideoInfo.getPlayType() == 5;
        }

        /**
         * LOGIN_QQ gives 1 and LOGIN_WX gives 3. Any other login type gives 2 when an open id is
         * present, and 0 otherwise.
         */
        private int getLoginType() {
            if (mUserInfo.getLoginType() == TVKUserInfo.LoginType.LOGIN_QQ) {
                return 1;
            }
            if (mUserInfo.getLoginType() == TVKUserInfo.LoginType.LOGIN_WX) {
                return 3;
            }
            return !TextUtils.isEmpty(mUserInfo.getOpenId()) ? 2 : 0;
        }
    }

    /**
     * Static converters between the player's codes and track arrays and the wrapper's own values.
     * Track names follow a marker scheme: the wrapper stores original_audio_track_name or
     * original_subtitle_track_name when the internal or unnamed track is meant, and these helpers
     * convert to and from those markers.
     */
    static class PlayerHelper {

        /**
         * Marker for the internal audio track. reWrapperAudioTrackName turns it back into an empty
         * string.
         */
        static final String original_audio_track_name = "tvk_original_audio_track_name";
        static final String original_subtitle_track_name = "tvk_original_subtitle_track_name";

        /**
         * Maps player message codes to wrapper event ids for convertPlayerMsg. Two keys, 102 and
         * 107, both map to event 106. -1 maps to 0, the same value unknown codes get.
         */
        private static Map<Integer, Integer> mMessageHandler = new HashMap<>();

        static {
            mMessageHandler.put(-1, 0);
            mMessageHandler.put(3, 111);
            mMessageHandler.put(4, 130);
            mMessageHandler.put(101, 100);
            mMessageHandler.put(102, 106);
            mMessageHandler.put(103, 102);
            mMessageHandler.put(104, 103);
            mMessageHandler.put(105, 104);
            mMessageHandler.put(106, 105);
            mMessageHandler.put(107, 106);
            mMessageHandler.put(150, 107);
            mMessageHandler.put(151, 108);
            mMessageHandler.put(152, 109);
            mMessageHandler.put(154, 110);
            mMessageHandler.put(200, 112);
            mMessageHandler.put(201, 113);
            mMessageHandler.put(203, 114);
            mMessageHandler.put(204, 115);
            mMessageHandler.put(205, 116);
            mMessageHandler.put(206, 117);
            mMessageHandler.put(207, 118);
            mMessageHandler.put(208, 119);
            mMessageHandler.put(501, 123);
            mMessageHandler.put(500, 122);
            mMessageHandler.put(1000, 124);
            mMessageHandler.put(1001, 201);
            mMessageHandler.put(1002, 203);
            mMessageHandler.put(1003, 204);
            mMessageHandler.put(1004, 206);
            mMessageHandler.put(1005, 205);
            mMessageHandler.put(1006, 207);
            mMessageHandler.put(1007, 208);
            mMessageHandler.put(1008, 209);
            mMessageHandler.put(5001, 526);
            mMessageHandler.put(5002, 527);
            mMessageHandler.put(1009, 210);
            mMessageHandler.put(1010, 211);
        }

        /**
         * Only 101 and 102 map to a real decoder. -1 and every other value give
         * PLAYER_DECODER_UNKNOWN.
         */
        static int convertVideoDecoderType(int type) {
            if (type == 101) {
                return TVKPlayerCommonEnum.PLAYER_VIDEO_DECODER_FFMPEG;
            }

            if (type == 102) {
                return TVKPlayerCommonEnum.PLAYER_VIDEO_DECODER_MEDIACODEC;
            }

            if (type == -1) {
                return TVKPlayerCommonEnum.PLAYER_DECODER_UNKNOWN;
            }

            return TVKPlayerCommonEnum.PLAYER_DECODER_UNKNOWN;
        }

        /**
         * Audio codes are 1 and 2, not the 101 and 102 used for video. Every other value gives
         * PLAYER_DECODER_UNKNOWN.
         */
        static int convertAudioDecoderType(int type) {
            if (type == 1) {
                return TVKPlayerCommonEnum.PLAYER_AUDIO_DECODER_FFMPEG;
            }

            if (type == 2) {
                return TVKPlayerCommonEnum.PLAYER_AUDIO_DECODER_MEDIACODEC;
            }
            if (type == -1) {
                return TVKPlayerCommonEnum.PLAYER_DECODER_UNKNOWN;
            }

            return TVKPlayerCommonEnum.PLAYER_DECODER_UNKNOWN;
        }

        /**
         * Builds the wrapper name the request would have and compares it with the current subtitle
         * track. A non-empty name overrides a non-empty language because it is checked second. A
         * null request, or one with neither name nor language, compares as the subtitle marker.
         * Example: lang en and name English give English.
         */
        static boolean isRequestSameSubtitleTrack(@Nullable TVKNetVideoInfo.SubTitle requestSubtitleTrack, TVKPlayerWrapperInfo wrapperInfo) {

            String requestSubtitleTrackWrapperName = original_subtitle_track_name;
            if (requestSubtitleTrack != null && !TextUtils.isEmpty(requestSubtitleTrack.getmLang())) {
                requestSubtitleTrackWrapperName = requestSubtitleTrack.getmLang();
            }
            if (requestSubtitleTrack != null && !TextUtils.isEmpty(requestSubtitleTrack.getmName())) {
                requestSubtitleTrackWrapperName = requestSubtitleTrack.getmName();
            }

            return requestSubtitleTrackWrapperName.equals(wrapperInfo.currentSubtitleTrack());
        }

        /**
         * Null and empty both become the marker, so a stored subtitle name is never blank.
         */
        static String wrapperSubTitleTrackName(String trackName) {
            if (trackName == null) {
                return original_subtitle_track_name;
            }
            if ("".equals(trackName)) {
                return original_subtitle_track_name;
            }
            return trackName;
        }

        /**
         * Compares against the marker, so a null name gives false.
         */
        static boolean isWrappedOriginalSubtitleName(String trackName) {
            return original_subtitle_track_name.equals(trackName);
        }

        /**
         * Returns the array index of the first selected subtitle track, not an id held by the
         * track. Null or unnamed entries are skipped even when they are selected. -1 means no
         * match, or a null or empty array.
         */
        static int getPlayerSelectedSubTitleTrackId(TPTrackInfo[] infos) {
            if (infos == null || infos.length == 0) {
                return -1;
            }

            for (int i = 0; i < infos.length; i++) {
                if (infos[i] == null || infos[i].getName() == null) {
                    continue;
                }

                // track type 3: subtitle
                if (infos[i].getTrackType() != 3) {
                    continue;
                }

                if (infos[i].isSelected) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Same scan as getPlayerSelectedSubTitleTrackId, but it returns the track's name, or an
         * empty string when nothing matches.
         */
        static String getPlayerSelectedSubTitleTrackName(TPTrackInfo[] infos) {
            if (infos == null || infos.length == 0) {
                return "";
            }

            for (int i = 0; i < infos.length; i++) {
                if (infos[i] == null || infos[i].getName() == null) {
                    continue;
                }

                if (infos[i].getTrackType() != 3) {
                    continue;
                }

                if (infos[i].isSelected) {
                    return infos[i].name;
                }
            }

            return "";
        }

        /**
         * Returns the name of the first selected audio track. It returns the marker instead when
         * that track is internal, when no audio track is selected, or when the array is null or
         * empty, so the result is never null.
         */
        static String getPlayerSelectedAudioTrackName(TPTrackInfo[] infos) {
            if (infos == null || infos.length == 0) {
                return original_audio_track_name;
            }

            for (int i = 0; i < infos.length; i++) {
                if (infos[i] == null || infos[i].getName() == null) {
                    continue;
                }

                // track type 2: audio
                if (infos[i].getTrackType() != 2) {
                    continue;
                }

                if (infos[i].isSelected && infos[i].isInternal) {
                    return original_audio_track_name;
                } else if (infos[i].isSelected) {
                    return infos[i].getName();
                }
            }

            return original_audio_track_name;
        }

        /**
         * Returns the index of the first subtitle track whose name equals trackName exactly, or
         * -1. equals is called on the track's name, so a null trackName matches nothing.
         */
        static int getSubtitleTrackIdByName(String trackName, TPTrackInfo[] infos) {
            if (infos == null || infos.length == 0) {
                return -1;
            }

            for (int i = 0; i < infos.length; i++) {
                if (infos[i] == null || infos[i].getName() == null) {
                    continue;
                }
                if (infos[i].getTrackType() != 3) {
                    continue;
                }
                if (infos[i].getName().equals(trackName)) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Compares the wrapped request name with the current audio track. requestAudioTrackName
         * must not be null because equals is called on it.
         */
        static boolean isRequestSameAudioTrackName(String requestAudioTrackName, TVKPlayerWrapperInfo wrapperInfo) {
            return requestAudioTrackName.equals(wrapperInfo.currentAudioTrack());
        }

        /**
         * Returns the index of the first audio track that either has exactly this name or, when
         * trackName is the marker, is internal. Both tests run on each element, so whichever match
         * comes earlier in the array wins. Returns -1 when nothing matches.
         */
        static int getAudioTrackIdByName(@NonNull String trackName, TPTrackInfo[] infos) {
            if (infos == null || infos.length == 0) {
                return -1;
            }

            for (int i = 0; i < infos.length; i++) {
                if (infos[i] == null || infos[i].getName() == null) {
                    continue;
                }

                if (infos[i].getTrackType() != 2) {
                    continue;
                }

                if (infos[i].getName().equals(trackName)) {
                    return i;
                }

                // This lets the marker stored by the wrapper pick the internal track, even though
                // no track is named after the marker.
                if (isWrappedOriginalAudioTrackName(trackName) && infos[i].isInternal) {
                    return i;
                }
            }

            return -1;
        }

        /**
         * Returns the name of the first internal audio track, or an empty string. Unlike the other
         * scans it does not skip tracks whose name is null, so the result is null when that track
         * has no name.
         */
        static String getOriginalAudioTrackNameWhenPrepared(TPTrackInfo[] infos) {
            if (infos == null || infos.length == 0) {
                return "";
            }

            for (TPTrackInfo info : infos) {
                if (info == null) {
                    continue;
                }

                if (info.getTrackType() != 2) {
                    continue;
                }

                if (info.isInternal) {
                    return info.name;
                }
            }

            return "";
        }

        /**
         * Null and empty both become the marker. reWrapperAudioTrackName reverses this, so a null
         * input comes back as an empty string, not null.
         */
        static String wrapperAudioTrackName(String trackName) {
            if (trackName == null) {
                return original_audio_track_name;
            }
            if ("".equals(trackName)) {
                return original_audio_track_name;
            }
            return trackName;
        }

        /**
         * Only the exact marker is changed; any other value, null included, is returned as given.
         */
        static String reWrapperAudioTrackName(String trackName) {
            if (original_audio_track_name.equals(trackName)) {
                return "";
            }
            return trackName;
        }

        static boolean isWrappedOriginalAudioTrackName(String trackName) {
            return original_audio_track_name.equals(trackName);
        }

        /**
         * Unmapped codes give 0, the same value as the explicit -1 entry.
         */
        static int convertPlayerMsg(int what) {
            Integer eventId = mMessageHandler.get(what);
            if (eventId != null) {
                return eventId;
            }
            return 0;
        }

        /**
         * Decides whether the current position has left the preview window. It returns false when
         * there is no response, and when getExem is not 3 while getSt is 2. Otherwise the result
         * depends on the config: with enable_dolby_preview on, it is true outside [start*1000,
         * end*1000); with it off, it is true once curPos reaches prePlayTime*1000.
         */
        static boolean permissionTimeoutByPos(TVKPlayerWrapperInfo wrapperInfo, long curPos) {
            TVKNetVideoInfo netVideoInfo = wrapperInfo.netVideoInfo();
            if (netVideoInfo == null) {
                return false;
            }
            // This exempts responses with getSt 2 from the time check unless getExem is 3.
            if (netVideoInfo.getExem() != 3
                    && 2 == netVideoInfo.getSt()) {
                return false;
            }

            boolean returnValue;

            // Example with the flag off: a prePlayTime of 360 gives a limit of 360000, so a curPos
            // of 360000 or more returns true.
            if (TVKMediaPlayerConfig.PlayerConfig.enable_dolby_preview.getValue()) {
                returnValue = curPos >= netVideoInfo.getPrePlayEndPos() * 1000L
                        || curPos < netVideoInfo.getPrePlayStartPos() * 1000L;
            } else {
                returnValue = curPos >= netVideoInfo.getPrePlayTime() * 1000L;
            }
            return returnValue;
        }

        /**
         * Passes 0, 1 and 2 through unchanged and turns every other value into 0.
         */
        static int convertPlayerType(int playerType) {
            if (playerType == 1) {
                return 1;
            }
            if (playerType == 2) {
                return 2;
            }
            if (playerType == 0) {
                return 0;
            }

            return 0;
        }

        /**
         * Messages 206 and 207 return true; every other code returns false.
         */
        static boolean isPlayerInfoRejectLogPrint(int msg) {
            switch (msg) {
                case 206:
                case 207: {
                    return true;
                }
                default:
                    return false;
            }
        }
    }

    /**
     * Argument checks that run before a media open, one overload per source kind. Each returns
     * false on a null context or a missing source, and requires both positions to be zero or more.
     */
    static class ParamsHelper {

        /**
         * A video info passes with either a vid or a vinfo_key_previd config entry. The definition
         * and user info are not checked.
         */
        static boolean validParamsForOpenMedia(Context context, TVKUserInfo userInfo,
                TVKPlayerVideoInfo videoInfo, String definition, long startPositionMS,
                long skipEndPositionMS) {
            if (context == null) {
                return false;
            }

            if (videoInfo == null) {
                return false;
            }

            if (TextUtils.isEmpty(videoInfo.getVid()) && TextUtils.isEmpty(
                    videoInfo.getConfigMapValue("vinfo_key_previd", ""))) {
                return false;
            }

            return startPositionMS >= 0 && skipEndPositionMS >= 0;
        }

        /**
         * Only checks that the URL is not null or empty; its form is not checked.
         */
        static boolean validParamsForOpenMedia(Context context, String videoUrl, long startPositionMS,
                long skipEndPositionMS) {
            if (context == null) {
                return false;
            }

            if (TextUtils.isEmpty(videoUrl)) {
                return false;
            }

            return startPositionMS >= 0 && skipEndPositionMS >= 0;
        }

        /**
         * The descriptor is only checked for null here; it is not read.
         */
        static boolean validParamsForOpenMedia(Context context, ParcelFileDescriptor fileDescriptor,
                long startPositionMS, long skipEndPositionMS) {
            if (context == null) {
                return false;
            }

            if (fileDescriptor == null) {
                return false;
            }

            return startPositionMS >= 0 && skipEndPositionMS >= 0;
        }
    }

    /**
     * Turns a fetched video-info response into playback inputs. dealNetVideoInfoUpdateUrls picks
     * one media-source builder and stores the result on the wrapper info. The other
     * dealNetVideoInfo methods derive the DRM type, pay type, media format, preview window,
     * subtitle and download params from the same response.
     */
    public static class NetVideoInfoHelper {

        /**
         * Builds a DRM media source when the media format is not 4 or 5 and getDrmType is not -1;
         * otherwise it returns null. The type comes from dealNetVideoInfoDRM, which must run
         * first. That method sets a value other than -1 only for a TVKVideoInfo, which is the type
         * cast to here.
         */
        static TVKMediaSource drmSourceConstruct(TVKPlayerWrapperInfo playerWrapperInfo,
                TVKPlayerWrapperParam playerWrapperParam) {

            // media formats 4 and 5 are clipped mp4
            boolean isLocalAudio =
                    playerWrapperInfo.mediaFormat() == 4
                            || playerWrapperInfo.mediaFormat() == 5;

            // -1 means no DRM; any other value leads into the DRM source path.
            int drmType = playerWrapperInfo.getDrmType();
            if (!isLocalAudio && drmType != -1) {
                TVKVideoInfo netVideoInfo = (TVKVideoInfo) playerWrapperInfo.netVideoInfo();

                ITPMediaDRMAsset mediaDrmAsset = TPMediaCompositionFactory
                        .createMediaDRMAsset(drmType, netVideoInfo.getPlayUrl());
                // The license URL is the ckc value with its last character removed.
                // dealNetVideoInfoDRM leaves the type at -1 when ckc is empty, so the substring
                // stays in range when that method set the type.
                mediaDrmAsset.setDrmProperty("drm_property_license_url",
                        netVideoInfo.getCkc().substring(0, netVideoInfo.getCkc().length() - 1));
                mediaDrmAsset.setDrmProperty("drm_property_provision_url",
                        TVKMediaPlayerConfig.PlayerConfig.provision_url.getValue());
                // Type 0 also sets drm_property_use_l1. Type 3 also sets a save path, guid,
                // platform, app version and cookie. Any other type gets only the license and
                // provision URLs.
                switch (drmType) {
                    // widevine
                    case 0: {
                        mediaDrmAsset.setDrmProperty("drm_property_use_l1", "1");
                        break;
                    }
                    // ChinaDRM
                    case 3: {
                        // The save path is a chinadrm folder under the app cache directory, or an
                        // empty string when no application context is available.
                        Context context = TVKCommParams.getApplicationContext();
                        mediaDrmAsset.setDrmProperty("drm_property_save_path",
                                context != null ? context.getCacheDir() + File.separator
                                        + "chinadrm" : "");
                        mediaDrmAsset.setDrmProperty("drm_property_guid",
                                TVKCommParams.getStaGuid());
                        mediaDrmAsset
                                .setDrmProperty("drm_property_platform", TVKVersion.getPlatform());
                        mediaDrmAsset.setDrmProperty("drm_property_app_ver",
                                TVKVcSystemInfo
                                        .getAppVersionName(TVKCommParams.getApplicationContext()));
                        // userInfo() is used here without a null check, so this branch needs the
                        // wrapper param to carry user info. A null or empty cookie is sent as an
                        // empty string.
                        String cookie = playerWrapperParam.userInfo().getLoginCookie();
                        mediaDrmAsset.setDrmProperty("drm_property_cookie",
                                TextUtils.isEmpty(cookie) ? "" : cookie);
                        break;
                    }
                    default:
                        break;
                }

                // The new source is stored on the wrapper info and also returned, so a non-null
                // return means the wrapper's source has already been replaced.
                TVKMediaSource mediaSource = new TVKMediaSource(mediaDrmAsset,
                        playerWrapperParam.mediaSource().httpHeaders());
                // The backup URLs come from the response, while the HTTP headers come from the
                // caller's original source.
                mediaSource.setBackupUrls(netVideoInfo.getBackPlayUrl());
                mediaSource.setTpVideoInfo(playerWrapperParam.videoInfo(),
                        playerWrapperParam.userInfo(), netVideoInfo,
                        playerWrapperParam.definition(), playerWrapperParam.startPosition(),
                        playerWrapperParam.skipEndPosition());
                playerWrapperInfo.mediaSource(mediaSource);

                return mediaSource;
            }

            return null;
        }

        /**
         * Handles sources the caller supplied directly: type 1 takes url(), type 2 takes
         * fileDescriptor() and type 3 takes mediaAsset(). Type 0 and any other value return null
         * and leave the wrapper's source unchanged.
         */
        static TVKMediaSource commonUrlConstruct(TVKPlayerWrapperInfo playerWrapperInfo,
                TVKPlayerWrapperParam playerWrapperParam) {
            boolean isHighRail = PlayerVideoInfoHelper
                    .highSpeedRail(playerWrapperParam.videoInfo());

            // The response's current definition wins over the requested one. This value is used
            // only by the gaotie_LAN branch below.
            String definition = "";
            if (playerWrapperInfo.netVideoInfo() == null
                    || playerWrapperInfo.netVideoInfo().getCurDefinition() == null) {
                definition = playerWrapperParam.definition();
            } else {
                definition = playerWrapperInfo.netVideoInfo().getCurDefinition().getDefn();
            }

            // A type 1 source in gaotie_LAN play mode is tagged with vid, definition and server
            // time. Other type 1 sources carry the URL and file id instead.
            if (playerWrapperParam.mediaSource().type() == 1 && isHighRail) {
                TVKMediaSource mediaSource = new TVKMediaSource(
                        playerWrapperParam.mediaSource().url(),
                        playerWrapperParam.mediaSource().httpHeaders());
                mediaSource.setTpVideoInfo(playerWrapperParam.videoInfo().getVid(), definition,
                        playerWrapperParam.mediaSource().serverTime());

                playerWrapperInfo.mediaSource(mediaSource);
                return mediaSource;
            } else if (playerWrapperParam.mediaSource().type() == 1) {
                TVKMediaSource mediaSource = new TVKMediaSource(
                        playerWrapperParam.mediaSource().url(),
                        playerWrapperParam.mediaSource().httpHeaders());
                mediaSource.setTpVideoInfo(playerWrapperParam.mediaSource().url(),
                        playerWrapperParam.mediaSource().getFileId());

                playerWrapperInfo.mediaSource(mediaSource);
                return mediaSource;
            } else if (playerWrapperParam.mediaSource().type() == 2) {
                TVKMediaSource mediaSource = new TVKMediaSource(
                        playerWrapperParam.mediaSource().fileDescriptor());

                playerWrapperInfo.mediaSource(mediaSource);
                return mediaSource;
            } else if (playerWrapperParam.mediaSource().type() == 3) {
                TVKMediaSource mediaSource = new TVKMediaSource(
                        playerWrapperParam.mediaSource().mediaAsset(),
                        playerWrapperParam.mediaSource().httpHeaders());

                playerWrapperInfo.mediaSource(mediaSource);
                return mediaSource;
            }

            return null;
        }

        /**
         * For a live response, builds a time-shifted source when the wrapper is in live back play,
         * and otherwise a plain live source with backup URLs and full video info. Returns null for
         * a vod or missing response.
         */
        private static TVKMediaSource liveSourceConstruct(TVKPlayerWrapperInfo playerWrapperInfo,
                TVKPlayerWrapperParam playerWrapperParam) {
            if (playerWrapperInfo.netVideoInfo() instanceof TVKLiveVideoInfo
                    && playerWrapperInfo.isLiveBackPlay()) {
                TVKLiveVideoInfo netVideoInfo = (TVKLiveVideoInfo) playerWrapperInfo
                        .netVideoInfo();

                // The back-play URL carries livePlayBackTimeSec as its wsStreamTimeABS value. The
                // play URL and the capture URL get the same rewritten form, and no backup URLs or
                // video info are attached.
                long playbackTime = playerWrapperParam.livePlayBackTimeSec();
                String livePlaybackTimeABSUrl = TVKPlayerWrapperHelper.NetVideoInfoHelper
                        .dealNetVideoInfoLivePlayBackUrl(netVideoInfo.getPlayUrl(), playbackTime);

                String playBackUrl = TVKPlayerWrapperHelper.NetVideoInfoHelper
                        .dealNetVideoInfoLivePlayBackUrl(netVideoInfo.getPlayUrl(), playbackTime);
                TVKMediaSource mediaSource = new TVKMediaSource(
                        livePlaybackTimeABSUrl, playerWrapperParam.mediaSource().httpHeaders());
                mediaSource.setCaptureUrl(playBackUrl);

                playerWrapperInfo.mediaSource(mediaSource);
                return mediaSource;
            } else if (playerWrapperInfo
                    .netVideoInfo() instanceof TVKLiveVideoInfo) {
                TVKLiveVideoInfo netVideoInfo = (TVKLiveVideoInfo) playerWrapperInfo
                        .netVideoInfo();
                TVKMediaSource mediaSource = new TVKMediaSource(netVideoInfo.getPlayUrl(),
                        playerWrapperParam.mediaSource().httpHeaders());
                mediaSource.setCaptureUrl(netVideoInfo.getPlayUrl());
                // Only the plain live path passes backup URLs and the full video info to the
                // source.
                mediaSource.setBackupUrls(netVideoInfo.getBackPlayUrl());
                mediaSource.setTpVideoInfo(playerWrapperParam.videoInfo(),
                        playerWrapperParam.userInfo(), netVideoInfo,
                        playerWrapperParam.definition(), playerWrapperParam.startPosition(),
                        playerWrapperParam.skipEndPosition());

                playerWrapperInfo.mediaSource(mediaSource);
                return mediaSource;
            }

            return null;
        }

        /**
         * Entry point that replaces the wrapper's media source. Builders are tried in a fixed
         * order and the first non-null result wins: caller-supplied sources first; then, for type
         * 0 with a response, live, vod DRM, a plain vod URL, and finally a clip track for formats
         * 4 and 5. Any early return leaves the previous source in place.
         */
        static void dealNetVideoInfoUpdateUrls(TVKPlayerWrapperInfo playerWrapperInfo,
                TVKPlayerWrapperParam playerWrapperParam) {
            if (playerWrapperInfo == null || playerWrapperParam == null
                    || playerWrapperParam.mediaSource() == null
                    || !playerWrapperParam.mediaSource().isValid()) {
                return;
            }

            // Types 1 to 3 always stop here, because commonUrlConstruct builds a source for each
            // of them.
            if (commonUrlConstruct(playerWrapperInfo, playerWrapperParam) != null) {
                return;
            }

            // Only type 0 sources are filled from the response.
            if (playerWrapperParam.mediaSource().type() != 0) {
                return;
            }

            // With no response there is nothing to build from, so the old source stays.
            if (playerWrapperInfo.netVideoInfo() == null) {
                return;
            }

            if (liveSourceConstruct(playerWrapperInfo, playerWrapperParam) != null) {
                return;
            }

            // Past this point only vod responses remain; any other response type keeps the old
            // source.
            if (!(playerWrapperInfo.netVideoInfo() instanceof TVKVideoInfo)) {
                return;
            }

            TVKVideoInfo netVideoInfo = (TVKVideoInfo) playerWrapperInfo.netVideoInfo();

            // DRM comes before the plain URL. drmSourceConstruct returns null for formats 4 and 5
            // and for DRM type -1.
            if (drmSourceConstruct(playerWrapperInfo, playerWrapperParam) != null) {
                return;
            }

            boolean isLocalAudio =
                    playerWrapperInfo.mediaFormat() == 4
                            || playerWrapperInfo.mediaFormat() == 5;
            // For other formats the single play URL is played, and the capture URL is the same
            // address.
            if (!isLocalAudio) {
                TVKMediaSource mediaSource = new TVKMediaSource(netVideoInfo.getPlayUrl(),
                        playerWrapperParam.mediaSource().httpHeaders());
                mediaSource.setCaptureUrl(netVideoInfo.getPlayUrl());
                mediaSource.setBackupUrls(netVideoInfo.getBackPlayUrl());
                mediaSource.setTpVideoInfo(playerWrapperParam.videoInfo(),
                        playerWrapperParam.userInfo(), netVideoInfo,
                        playerWrapperParam.definition(), playerWrapperParam.startPosition(),
                        playerWrapperParam.skipEndPosition());

                playerWrapperInfo.mediaSource(mediaSource);
                return;
            }

            // Formats 4 and 5 need clip URLs; a null or empty array stops here without setting a
            // source. The track itself is built from getSectionList.
            if (netVideoInfo.getClipUrl() == null || netVideoInfo.getClipUrl().length == 0) {
                return;
            }

            ITPMediaTrack track = TPMediaCompositionFactory.createMediaTrack(1);
            // Every section must have a URL. The first empty one returns without setting a source
            // and drops the track built so far.
            for (TVKVideoInfo.Section section : netVideoInfo.getSectionList()) {
                if (TextUtils.isEmpty(section.getUrl())) {
                    return;
                }

                ITPMediaTrackClip trackClip = TPMediaCompositionFactory
                        .createMediaTrackClip(section.getUrl(), 1, 0L, 0L);
                // Section durations are seconds scaled to ms; for example, 300.5 gives 300500.
                trackClip.setOriginalDurationMs((long) (section.getDuration() * 1000.0));
                track.addTrackClip(trackClip);
            }

            TVKMediaSource mediaSource = new TVKMediaSource(track,
                    playerWrapperParam.mediaSource().httpHeaders());
            mediaSource.setBackupUrls(netVideoInfo.getBackPlayUrl());
            mediaSource.setTpVideoInfo(playerWrapperParam.videoInfo(),
                    playerWrapperParam.userInfo(), netVideoInfo, playerWrapperParam.definition(),
                    playerWrapperParam.startPosition(), playerWrapperParam.skipEndPosition());
            playerWrapperInfo.mediaSource(mediaSource);
        }

        /**
         * Turns HDR enhance on only for a current definition named hdr10 whose video codec is not
         * 3 and whose enhance flag is 1, passing that 1 through. Every other case, including no
         * current definition, writes 0. netVideoInfo must not be null.
         */
        static void dealNetVideoInfoHDREnhance(TVKPlayerWrapperInfo playerWrapperInfo,
                TVKNetVideoInfo netVideoInfo) {
            if (netVideoInfo.getCurDefinition() != null
                    && netVideoInfo.getCurDefinition().getDefn().equals("hdr10")
                    && netVideoInfo.getCurDefinition().getVideoCodec() != 3
                    && netVideoInfo.getCurDefinition().getHdr10EnHance() == 1) {
                playerWrapperInfo.enableHDREnhance(netVideoInfo.getCurDefinition().getHdr10EnHance());
            } else {
                playerWrapperInfo.enableHDREnhance(0);
            }
        }

        /**
         * Preselects a subtitle for play types 2 and 3. It takes the first listed subtitle by
         * default, or the one getSubIndex finds for the subtitle_language config value. Nothing is
         * set when the chosen entry fails dealNetVideoInfoValidSubtitle, so an unusable first
         * entry leaves the current subtitle as it was even if later entries are usable.
         */
        static void dealNetVideoInfoPresetSubtitle(TVKPlayerVideoInfo videoInfo,
                TVKNetVideoInfo netVideoInfo) {
            if (videoInfo == null || netVideoInfo == null) {
                return;
            }

            if (videoInfo.getPlayType() != 2 && videoInfo.getPlayType() != 3) {
                return;
            }

            List<TVKNetVideoInfo.SubTitle> _listSubTitle = netVideoInfo.getSubTitleList();
            if (_listSubTitle == null || _listSubTitle.size() == 0) {
                return;
            }

            // The default is the first list entry, not the first usable one.
            TVKNetVideoInfo.SubTitle _curSubTitle = _listSubTitle.get(0);

            String language = videoInfo.getConfigMapValue("subtitle_language", "");
            if (!TextUtils.isEmpty(language)) {
                // When the language finds no match, the first entry is kept.
                TVKNetVideoInfo.SubTitle findSubTitle = netVideoInfo.getSubIndex(language);
                if (findSubTitle != null) {
                    _curSubTitle = findSubTitle;
                }
            }

            if (dealNetVideoInfoValidSubtitle(_curSubTitle)) {
                netVideoInfo.setCurSubtitle(_curSubTitle);
            }
        }

        /**
         * A subtitle is usable when it has a name or a language and its first URL is non-empty.
         * URLs after the first are not checked.
         */
        static boolean dealNetVideoInfoValidSubtitle(TVKNetVideoInfo.SubTitle subTitle) {
            if (subTitle == null) {
                return false;
            }

            if (TextUtils.isEmpty(subTitle.getmName()) && TextUtils.isEmpty(subTitle.getmLang())) {
                return false;
            }
            if (subTitle.getUrlList() == null || subTitle.getUrlList().size() == 0) {
                return false;
            }
            if (TextUtils.isEmpty(subTitle.getUrlList().get(0))) {
                return false;
            }
            return true;
        }

        /**
         * Sets the wrapper's DRM type from the current definition's drm flag. Flag 5 with
         * widevine_drm_enable gives 0, and flag 6 with self_chinadrm_enable gives 3. Everything
         * else gives -1, including a null, live or definition-less response, flag 0 and an empty
         * ckc.
         */
        static void dealNetVideoInfoDRM(TVKPlayerWrapperInfo playerWrapperInfo,
                TVKNetVideoInfo netVideoInfo) {

            if (playerWrapperInfo == null) {
                return;
            }

            if (netVideoInfo == null) {
                playerWrapperInfo.setDrmType(-1);
                return;
            }

            if (!(netVideoInfo instanceof TVKVideoInfo)) {
                playerWrapperInfo.setDrmType(-1);
                return;
            }

            if (netVideoInfo.getCurDefinition() == null) {
                playerWrapperInfo.setDrmType(-1);
                return;
            }

            TVKVideoInfo netVideoInfoEx = (TVKVideoInfo) netVideoInfo;
            int drmFlag = netVideoInfoEx.getCurDefinition().getDrm();
            String ckc = netVideoInfoEx.getCkc();

            if (drmFlag == 0) {
                playerWrapperInfo.setDrmType(-1);
                return;
            }

            if (TextUtils.isEmpty(ckc)) {
                playerWrapperInfo.setDrmType(-1);
                return;
            }

            // -1: no drm, 0: widevine, 3: ChinaDRM
            int type = -1;
            // When the config flag for a known drm flag is off, the type stays -1.
            if (TVKMediaPlayerConfig.PlayerConfig.widevine_drm_enable.getValue()
                    && drmFlag == 5) {
                type = 0;
            } else if (TVKMediaPlayerConfig.PlayerConfig.self_chinadrm_enable.getValue()
                    && drmFlag == 6) {
                type = 3;
            }

            playerWrapperInfo.setDrmType(type);
        }

        /**
         * For vod, preview applies when getExem is positive or getSt is 8. For live, it applies
         * when getIsPay is not 1 and getNeedPay is 1. Any other response type is never a preview.
         */
        static boolean isNetVideoInfoPrePlay(@NonNull TVKNetVideoInfo videoInfo) {
            if (videoInfo instanceof TVKVideoInfo) {
                return videoInfo.getExem() > 0
                        || videoInfo.getSt() == 8;
            }

            if (videoInfo instanceof TVKLiveVideoInfo) {
                return ((TVKLiveVideoInfo) videoInfo).getIsPay() != 1
                        && ((TVKLiveVideoInfo) videoInfo).getNeedPay() == 1;
            }

            return false;
        }

        /**
         * True when a preview response offers no preview time for the matching play type. A null
         * argument or a non-preview response gives false.
         */
        public static boolean isNetVideoInfoPrePlayReject(TVKPlayerVideoInfo videoInfo,
                TVKNetVideoInfo netVideoInfo) {
            if (netVideoInfo == null) {
                return false;
            }

            if (videoInfo == null) {
                return false;
            }

            if (!isNetVideoInfoPrePlay(netVideoInfo)) {
                return false;
            }

            // Vod rejects only for play types 2 and 3 with a prePlayTime of 0 or less.
            if (netVideoInfo instanceof TVKVideoInfo) {
                return (2 == videoInfo.getPlayType()
                        || 3 == videoInfo.getPlayType())
                        && netVideoInfo.getPrePlayTime() <= 0;
            }

            // Because && binds tighter than ||, this reads as (play type 1 and prePlayTime <= 0)
            // or prePlayCountPerDay <= 0. So a daily count at or below 0 rejects for any play
            // type.
            if (netVideoInfo instanceof TVKLiveVideoInfo) {
                return 1 == videoInfo.getPlayType()
                        && netVideoInfo.getPrePlayTime() <= 0
                        || netVideoInfo.getPrePlayCountPerDay() <= 0;
            }

            return false;
        }

        /**
         * Derives the pay type for vod responses only; a live or null input leaves it unchanged.
         * With a getJceResponse, status 8 maps limit 1 to 1, limit 0 to 2 and other limits to 9,
         * and any other status gives 0. Without one, getSt 8 gives 1; getSt 2 gives 2 when payCh
         * is positive and 0 when it is zero; everything else gives 9, including a negative payCh.
         */
        static void dealNetVideoInfoPayType(TVKNetVideoInfo netVideoInfo,
                TVKPlayerWrapperInfo playerWrapperInfo) {

            if (netVideoInfo == null || playerWrapperInfo == null) {
                return;
            }

            if (!(netVideoInfo instanceof TVKVideoInfo)) {
                return;
            }

            TVKVideoInfo netVideoInfoEx = (TVKVideoInfo) netVideoInfo;
            // Default written before the branches; every path below overwrites it.
            playerWrapperInfo.mediaPayType(1);

            if (netVideoInfoEx.getJceResponse() != null) {

                if (netVideoInfoEx.getStatus() == 8) {
                    if (netVideoInfoEx.getLimit() == 1) {
                        playerWrapperInfo.mediaPayType(1);
                    } else if (netVideoInfoEx.getLimit() == 0) {
                        playerWrapperInfo.mediaPayType(2);
                    } else {
                        playerWrapperInfo.mediaPayType(9);
                    }

                } else {
                    playerWrapperInfo.mediaPayType(0);
                }

            } else {
                // In this branch the pay-channel count and getSt decide the result together.
                int needPay = netVideoInfoEx.getPayCh();
                int paymentType = netVideoInfoEx.getSt();

                if (8 == paymentType) {
                    playerWrapperInfo.mediaPayType(1);
                }
                else if (needPay > 0 && 2 == paymentType) {
                    playerWrapperInfo.mediaPayType(2);
                }
                else if (needPay == 0 && 2 == paymentType) {
                    playerWrapperInfo.mediaPayType(0);
                } else {
                    playerWrapperInfo.mediaPayType(9);
                }
            }
        }

        /**
         * Vod responses supply their download type and live responses their stream value.
         * LogHelper.dumpMediaFormat and printVideoInfoResponse show how these codes are named.
         */
        static void dealNetVideoInfoConvertMediaFormat(TVKNetVideoInfo netVideoInfo,
                TVKPlayerWrapperInfo playerWrapperInfo) {

            if (netVideoInfo == null || playerWrapperInfo == null) {
                return;
            }

            if (netVideoInfo instanceof TVKVideoInfo) {
                playerWrapperInfo.mediaFormat(((TVKVideoInfo) netVideoInfo).getDownloadType());
            }

            if (netVideoInfo instanceof TVKLiveVideoInfo) {
                playerWrapperInfo.mediaFormat(((TVKLiveVideoInfo) netVideoInfo).getStream());
            }
        }

        /**
         * Stores the response duration scaled by 1000; for example, 600 becomes 600000.
         * playerWrapperInfo must not be null once netVideoInfo is set.
         */
        static void dealNetVideoMediaInfoDuration(TVKNetVideoInfo netVideoInfo,
                TVKPlayerWrapperInfo playerWrapperInfo) {
            if (netVideoInfo == null) {
                return;
            }

            playerWrapperInfo.mediaInfo().duration(netVideoInfo.getDuration() * 1000);

            isNetVideoInfoPrePlay(netVideoInfo);
        }

        /**
         * Marks the wrapper as preview when the response is one. Then, for vod with a positive
         * prePlayTime, it stores the window on the response. The start comes from the atime extra
         * param that configVideoInfoMultiAudioTrack writes, but only when getExem is 3; otherwise
         * it is 0.
         */
        static void dealNetVideoInfoPrePlay(TVKPlayerVideoInfo videoInfo,
                TVKNetVideoInfo netVideoInfo, TVKPlayerWrapperInfo playerWrapperInfo) {
            if (videoInfo == null) {
                return;
            }

            if (netVideoInfo == null) {
                return;
            }

            if (!isNetVideoInfoPrePlay(netVideoInfo)) {
                return;
            }

            playerWrapperInfo.isPreplay(true);

            // isPreplay stays true even when no preview time is given, which
            // isNetVideoInfoPrePlayReject counts as a reject case.
            if (netVideoInfo.getPrePlayTime() <= 0) {
                return;
            }

            if (netVideoInfo instanceof TVKVideoInfo) {
                // atime is parsed with 0 as the default value and as optInt's fallback.
                long atime = TVKUtils
                        .optInt(videoInfo.getExtraRequestParamValue("atime", "0"), 0);
                if (netVideoInfo.getExem() != 3) {
                    atime = 0;
                }
                long prePlayStartSec = atime;
                // Example: atime 120, getExem 3 and prePlayTime 360 give a start of 120 and an end
                // of 360120.
                long prePlayEndSec = atime + netVideoInfo.getPrePlayTime() * 1000L;

                netVideoInfo.setPrePlayStartPos(prePlayStartSec);
                netVideoInfo.setPrePlayEndPos(prePlayEndSec);
            }
        }

        /**
         * Removes every definition that defLevelCompare ranks above force_definition and reports
         * whether any were removed. The list is changed in place through its iterator. With no
         * forced definition, or a null or empty list, it returns false and changes nothing.
         */
        static boolean dealNetVideoInfoDefinitionList(TVKNetVideoInfo netVideoInfo) {
            if (netVideoInfo == null) {
                return false;
            }

            if (TextUtils.isEmpty(TVKMediaPlayerConfig.PlayerConfig.force_definition.getValue())) {
                return false;
            }

            if (netVideoInfo.getDefinitionList() == null || netVideoInfo.getDefinitionList()
                    .isEmpty()) {
                return false;
            }

            boolean existHighDefinition = false;
            Iterator<TVKNetVideoInfo.DefnInfo> definitionListIter =
                    netVideoInfo.getDefinitionList().iterator();
            while (definitionListIter.hasNext()) {
                TVKNetVideoInfo.DefnInfo nextInfo = definitionListIter.next();
                // Definitions ranked equal to or below the forced one are kept.
                if (TVKUtils.defLevelCompare(nextInfo.getDefn(),
                        TVKMediaPlayerConfig.PlayerConfig.force_definition.getValue()) <= 0) {
                    continue;
                }
                existHighDefinition = true;
                definitionListIter.remove();
            }

            return existHighDefinition;
        }

        /**
         * Builds the id string used in the download params. A live response gives its cdn id;
         * other non-vod types give an empty string. For vod, dltype 3 or 8 gives keyid.hls, or
         * vid.formatId.hls when there is no keyid. dltype 1 gives vid.format when getFc is
         * positive, and otherwise vid.defn, falling back to vid.format for an empty defn. Any
         * other dltype gives vid.formatId.
         */
        public static String dealNetVideoInfoBuildFileId(TVKNetVideoInfo netVideoInfo, String defn) {
            if (netVideoInfo == null) {
                return "";
            }

            StringBuilder videoIdBuilder = new StringBuilder();

            if (netVideoInfo instanceof TVKLiveVideoInfo) {
                videoIdBuilder.append(((TVKLiveVideoInfo) netVideoInfo).getCdnId());
                return videoIdBuilder.toString();
            }

            if (!(netVideoInfo instanceof TVKVideoInfo)) {
                return videoIdBuilder.toString();
            }

            // Example: vid abc, dltype 3, no keyid and format id 10 give abc.10.hls.
            if (netVideoInfo.getCGIVideoInfo().getDltype() == 3
                    || netVideoInfo.getCGIVideoInfo().getDltype() == 8) {
                if (TextUtils.isEmpty(netVideoInfo.getCGIVideoInfo().getKeyid())) {
                    videoIdBuilder.append(netVideoInfo.getCGIVideoInfo().getVid()).append(".")
                            .append(netVideoInfo.getCGIVideoInfo().getSelectedFormatID())
                            .append(".hls");
                } else {
                    videoIdBuilder.append(netVideoInfo.getCGIVideoInfo().getKeyid()).append(".hls");
                }
            } else if (netVideoInfo.getCGIVideoInfo().getDltype() == 1) {
                if (netVideoInfo.getCGIVideoInfo().getFc() > 0) {
                    videoIdBuilder.append(netVideoInfo.getCGIVideoInfo().getVid()).append(".")
                            .append(netVideoInfo.getCGIVideoInfo().getSelectedFormat());
                } else {
                    videoIdBuilder.append(netVideoInfo.getCGIVideoInfo().getVid()).append(".");
                    if (TextUtils.isEmpty(defn)) {
                        videoIdBuilder.append(netVideoInfo.getCGIVideoInfo().getSelectedFormat());
                    } else {
                        videoIdBuilder.append(defn);
                    }
                }
            } else {
                videoIdBuilder.append(netVideoInfo.getCGIVideoInfo().getVid()).append(".")
                        .append(netVideoInfo.getCGIVideoInfo().getSelectedFormatID());
            }

            return videoIdBuilder.toString();
        }

        /**
         * Returns one entry per download unit. Live gives one entry with dl type 5. Download types
         * 3 and 8 give one entry with dl type 3, types 4 and 5 give one entry per mp4 clip with dl
         * type 2, and any other vod gives one entry with dl type 1. A null or unknown response
         * gives an empty list after an error log.
         */
        public static ArrayList<TPDownloadParamData> dealNetVideoInfoBuildDownloadParams(
                TVKPlayerVideoInfo videoInfo, TVKUserInfo userInfo, TVKNetVideoInfo netVideoInfo,
                String definition, long requestMediaPositionMs, long requestMediaDurationMs) {

            ArrayList<TPDownloadParamData> listParamData = new ArrayList<>();

            // A live entry carries only dl type, program id and definition, without the common vod
            // fields.
            if (netVideoInfo instanceof TVKLiveVideoInfo) {
                TPDownloadParamData downloadParamData = new TPDownloadParamData();
                downloadParamData.setDlType(5);
                downloadParamData
                        .setDownloadFileID(((TVKLiveVideoInfo) netVideoInfo).getProgId());
                downloadParamData.setPlayDefinition(definition);
                listParamData.add(downloadParamData);
                return listParamData;
            }

            if (!(netVideoInfo instanceof TVKVideoInfo)) {
                TVKLogUtil.e(TAG, "info instanceof TVKVideoInfo failed.");
                return listParamData;
            }

            TVKVideoInfo videoInfoEx = (TVKVideoInfo) netVideoInfo;
            if (videoInfoEx.getDownloadType() == 3
                    || videoInfoEx.getDownloadType() == 8) {
                TPDownloadParamData downloadParamData = dealNetVideoInfoBuildCommonParamData(
                        videoInfo, userInfo, netVideoInfo, definition);
                downloadParamData.setDlType(3);
                downloadParamData.setUrlCdnidList(
                        videoInfoEx.getCGIVideoInfo().getUrlList());
                downloadParamData.setPlayDefinition(definition);
                // Positions are narrowed from long to int, which keeps values up to
                // Integer.MAX_VALUE ms unchanged.
                downloadParamData.setStarTimeMS((int) requestMediaPositionMs);
                downloadParamData.setEndTimeMS((int) requestMediaDurationMs);
                listParamData.add(downloadParamData);
            } else if (videoInfoEx.getDownloadType() == 4
                    || videoInfoEx.getDownloadType() == 5) {
                // Every clip gets the total clip count plus its own index, size, md5, URL list and
                // key id. The key id replaces the common file id.
                int size = netVideoInfo.getCGIVideoInfo().getMp4ClipInfos().size();
                for (TVKCGIVideoInfo.TVKCGIVideoMp4ClipInfo p : netVideoInfo.getCGIVideoInfo()
                        .getMp4ClipInfos()) {
                    TPDownloadParamData downloadParamData = dealNetVideoInfoBuildCommonParamData(
                            videoInfo, userInfo, netVideoInfo, definition);
                    downloadParamData.setDlType(2);
                    downloadParamData.setPlayDefinition(definition);
                    downloadParamData.setFileSize(p.getSize());
                    // Clip duration is given in seconds and scaled to ms; for example, 299.9 gives
                    // 299900.
                    downloadParamData.setFileDuration((long) (p.getDuration() * 1000.0));
                    downloadParamData.setClipNo(p.getIdx());
                    downloadParamData.setClipCount(size);
                    downloadParamData.setFileMD5(p.getCmd5());
                    downloadParamData.setUrlCdnidList(p.getUrlList());
                    downloadParamData.setDownloadFileID(p.getKeyid());
                    downloadParamData.setStarTimeMS((int) requestMediaPositionMs);
                    downloadParamData.setEndTimeMS((int) requestMediaDurationMs);
                    listParamData.add(downloadParamData);
                }
            } else {
                TPDownloadParamData downloadParamData = dealNetVideoInfoBuildCommonParamData(
                        videoInfo, userInfo, netVideoInfo, definition);
                downloadParamData.setPlayDefinition(definition);
                downloadParamData.setDlType(1);
                downloadParamData.setUrlCdnidList(
                        videoInfoEx.getCGIVideoInfo().getUrlList());
                downloadParamData.setStarTimeMS((int) requestMediaPositionMs);
                downloadParamData.setEndTimeMS((int) requestMediaDurationMs);
                listParamData.add(downloadParamData);
            }

            return listParamData;
        }

        /**
         * Fills the fields shared by every vod entry from the CGI video info, including the file
         * id from dealNetVideoInfoBuildFileId. Callers then set the dl type, URL list and timing
         * for their case.
         */
        static TPDownloadParamData dealNetVideoInfoBuildCommonParamData(
                TVKPlayerVideoInfo videoInfo, TVKUserInfo userInfo, TVKNetVideoInfo netVideoInfo,
                String defn) {
            TPDownloadParamData downloadParamData = new TPDownloadParamData();
            downloadParamData
                    .setCurrentFormat(netVideoInfo.getCGIVideoInfo().getSelectedFormat());
            downloadParamData
                    .setCurrentFormatID(netVideoInfo.getCGIVideoInfo().getSelectedFormatID());
            downloadParamData.setDownloadFileID(dealNetVideoInfoBuildFileId(netVideoInfo, defn));
            downloadParamData.setVid(netVideoInfo.getCGIVideoInfo().getVid());
            downloadParamData.setExtraParam(netVideoInfo.getCGIVideoInfo().isExtraParam());
            downloadParamData.setFileSize(netVideoInfo.getCGIVideoInfo().getSelectedFilesize());
            // getTd is scaled by 1000 as a float, then truncated to long.
            downloadParamData
                    .setFileDuration((long) (netVideoInfo.getCGIVideoInfo().getTd() * 1000.0F));
            downloadParamData.setUrlExpireTime(netVideoInfo.getCGIVideoInfo().getCt());
            downloadParamData.setBase(netVideoInfo.getCGIVideoInfo().getBase());
            downloadParamData.setM3u8(netVideoInfo.getCGIVideoInfo().getM3u8());
            downloadParamData.setLinkVid(netVideoInfo.getCGIVideoInfo().getLnk());
            downloadParamData.setFp2p(netVideoInfo.getCGIVideoInfo().getFp2p());
            downloadParamData.setTestid(netVideoInfo.getCGIVideoInfo().getTstid());
            downloadParamData.setTm(netVideoInfo.getCGIVideoInfo().getTm());

            // The definition list is built only for a positive duration and a known user;
            // otherwise an empty list is set. The positive-duration check also keeps the bitrate
            // division below from dividing by zero.
            List<Map<String, String>> defInfoList = new ArrayList<>();
            if (netVideoInfo.getDuration() > 0 && userInfo != null) {
                List<TVKNetVideoInfo.DefnInfo> definitionList = netVideoInfo.getDefinitionList();
                for (TVKNetVideoInfo.DefnInfo defnInfo : definitionList) {
                    if (TextUtils.isEmpty(defnInfo.getDefn())) {
                        continue;
                    }
                    if (defnInfo.getDefn().equalsIgnoreCase("audio")) {
                        continue;
                    }
                    // VIP-only definitions are left out for non-VIP users, so they are not offered
                    // for download.
                    if (defnInfo.isVip() == 1 && !userInfo.isVip()) {
                        continue;
                    }
                    Map<String, String> infoItem = new HashMap<>();
                    infoItem.put("dl_param_name", defnInfo.getDefn());
                    // The cast applies to the quotient after the division, so large file sizes
                    // do not wrap. For example 120000000 bytes over 600 s gives 200000.
                    infoItem.put("dl_param_bitrate", String
                            .valueOf((int) (defnInfo.getFileSize() / netVideoInfo.getDuration())));
                    defInfoList.add(infoItem);
                }
            }
            downloadParamData.setDefInfoList(defInfoList);

            // Self adaption is on only when the self_adaptive config value is true, in any case.
            if (videoInfo != null && videoInfo
                    .getConfigMapValue("self_adaptive", "false")
                    .equalsIgnoreCase("true")) {
                downloadParamData.setSelfAdaption(true);
            } else {
                downloadParamData.setSelfAdaption(false);
            }

            return downloadParamData;
        }

        // replaces any existing wsStreamTimeABS parameter with the given time
        static String dealNetVideoInfoLivePlayBackUrl(String url, long second) {
            String playUrl = url;
            if (!TextUtils.isEmpty(playUrl)) {
                // Splits on & and keeps the first piece unchanged, so a wsStreamTimeABS placed
                // right after the question mark survives. Later pieces that contain the name
                // anywhere are dropped. Example: p?a=1&wsStreamTimeABS=5&b=2 with 100 gives
                // p?a=1&b=2&wsStreamTimeABS=100.
                String[] arr = playUrl.split("&");
                StringBuilder url_sb = new StringBuilder(arr[0]);
                for (int i = 1; i < arr.length; i++) {
                    if (!arr[i].contains("wsStreamTimeABS")) {
                        url_sb.append("&").append(arr[i]);
                    }
                }
                playUrl = url_sb.toString();
            }

            // The parameter is appended even for an empty or null URL, giving &wsStreamTimeABS=N
            // or null&wsStreamTimeABS=N.
            playUrl += ("&wsStreamTimeABS=" + String.valueOf(second));
            return playUrl;
        }

    }

    /**
     * Writes request parameters into a TVKPlayerVideoInfo before the video info is fetched, mostly
     * into its extra request map and mostly gated by player config flags. It also reads mode flags
     * back from the config map. The spvideo value is shared: configVideoInfoDolbyVision,
     * configVideoInfoHdrEnhanceParams and configVideoInfoHdr10Params each set or clear their own
     * bits in it.
     */
    public static class PlayerVideoInfoHelper {

        /**
         * Read-only map from config-map keys to the request param names they are copied to.
         */
        private static Map<String, String> mGetVInfoKeyMap;

        static {
            Map<String, String> keyMap = new HashMap<>();
            keyMap.put("vinfo_key_previd", "previd");
            keyMap.put("vinfo_key_toushe", "toushe");
            keyMap.put("vinfo_key_from_platform", "from_platform");
            keyMap.put("vinfo_key_sptest", "sptest");
            keyMap.put("vinfo_key_drm", "drm");
            keyMap.put("vinfo_key_spvideo", "spvideo");
            keyMap.put("vinfo_key_spaudio", "spaudio");

            mGetVInfoKeyMap = Collections.unmodifiableMap(keyMap);
        }

        /**
         * Copies only the config entries whose keys appear in mGetVInfoKeyMap, renaming each one;
         * for example, vinfo_key_drm becomes drm. Other keys are ignored. Each copied value is put
         * on the map that getExtraRequestParamsMap returns, replacing any entry there with the
         * same name.
         */
        static void configVideoInfoMapToExtralMap(TVKPlayerVideoInfo videoInfo) {
            if (videoInfo == null) {
                return;
            }

            Map<String, String> configMap = videoInfo.getConfigMap();
            Map<String, String> extraRequestParamsMap = videoInfo.getExtraRequestParamsMap();

            // The config map must not be null; an empty one returns before the extra map is
            // touched.
            if (configMap.isEmpty()) {
                return;
            }

            // retainAll runs on a new set because the static map's key view is read-only.
            Set<String> keySet = new HashSet<>();
            keySet.addAll(mGetVInfoKeyMap.keySet());
            keySet.retainAll(configMap.keySet());

            for (String key : keySet) {
                extraRequestParamsMap.put(mGetVInfoKeyMap.get(key), configMap.get(key));
            }
        }

        /**
         * Settles the requested definition. A non-empty force_definition caps the request when the
         * request ranks higher, and updates both the wrapper info and the param. Otherwise an
         * empty request is passed to the param as is. For play types 2 and 3, an hd request with
         * format id 1 becomes mp4.
         */
        static void videoInfoConfigDefinition(TVKPlayerWrapperParam playerWrapperParam,
                TVKPlayerWrapperInfo playerWrapperInfo) {
            if (playerWrapperParam == null) {
                return;
            }

            if (playerWrapperInfo == null) {
                return;
            }

            if (playerWrapperParam.videoInfo() == null) {
                return;
            }

            // A null forced definition is treated as empty, which turns the cap off.
            String forceDefinition = TVKMediaPlayerConfig.PlayerConfig.force_definition.getValue();

            if (forceDefinition == null) {
                forceDefinition = "";
            }

            String videoInfoDefinition = playerWrapperInfo.requestInfo().definition();
            // The cap returns at once, so a capped request skips the hd-to-mp4 rewrite below.
            if (!TextUtils.isEmpty(forceDefinition)
                    && TVKUtils.defLevelCompare(videoInfoDefinition, forceDefinition) > 0) {
                playerWrapperInfo.requestInfo().definition(forceDefinition);
                playerWrapperParam.definition(forceDefinition);
                return;
            }

            // The empty value is copied into the param, so the param does not keep an older
            // definition.
            if (TextUtils.isEmpty(videoInfoDefinition)) {
                playerWrapperParam.definition(videoInfoDefinition);
                return;
            }

            // Despite the variable name, only play types 2 and 3 count here; this differs from
            // ReportHelper.isOnline.
            boolean isOnline = playerWrapperParam.videoInfo().getPlayType() == 2
                    || playerWrapperParam.videoInfo().getPlayType() == 3;

            if ((isOnline) && videoInfoDefinition.equalsIgnoreCase("hd")
                    && playerWrapperInfo.requestInfo().formatId() == 1) {
                playerWrapperInfo.requestInfo().definition("mp4");
                playerWrapperParam.definition("mp4");
            }
        }

        /**
         * Adds spsrt=1 when is_use_subtitle is on. It never removes the key when the flag is off.
         */
        static void videoInfoConfigSubtitle(TVKPlayerVideoInfo videoInfo) {
            boolean isOpen = TVKMediaPlayerConfig.PlayerConfig.is_use_subtitle.getValue();
            if (isOpen) {
                videoInfo.addExtraRequestParamsMap("spsrt", "1");
            }
        }


        /**
         * Picks the vod media format code for the request; live play hands the choice to
         * TVKPlayerStrategy. The codes match dumpMediaFormat: 1 http, 3 hls, 4 5min_mp4, 5
         * 20min_mp4 and 0 auto.
         */
        public static int configVideoInfoFormat(TVKPlayerVideoInfo videoInfo) {
            if (videoInfo.getPlayType() == 1) {
                return TVKPlayerStrategy
                        .getLiveStreamingFormat(TVKCommParams.getApplicationContext(), videoInfo);
            }

            boolean isSystemPlayer;
            boolean isSupport;
            boolean isHlsSupport;
            String vodVideoFormat =
                    TVKMediaPlayerConfig.PlayerConfig.vod_fmt.getValue();
            if (vodVideoFormat == null) {
                vodVideoFormat = "";
            }

            // The system player is used when TPPlayerMgr reports the thumb player disabled, or
            // when vod_player is system.
            isSystemPlayer =
                    !TPPlayerMgr.isThumbPlayerEnable() || TVKMediaPlayerConfig.PlayerConfig.vod_player
                            .getValue().equals("system");

            // With the thumb player disabled, support depends on API level 14 or higher.
            isSupport = TPPlayerMgr.isThumbPlayerEnable()
                    || (isSystemPlayer && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);

            isHlsSupport = "hls".equalsIgnoreCase(vodVideoFormat)
                    || "auto".equalsIgnoreCase(vodVideoFormat);

            // An unsupported system player falls back to code 1.
            if (isSystemPlayer && !isSupport) {
                return 1;
            }

            // The system player only chooses between hls (for a vod_fmt of hls or auto) and http.
            if (isSystemPlayer && isHlsSupport) {
                return 3;
            } else if (isSystemPlayer) {
                return 1;
            }

            boolean isCacheVideoFenpian =
                    TVKMediaPlayerConfig.PlayerConfig.is_cache_video_fenpian.getValue();
            // The play mode values cache_extend_video and cache_video are matched
            // case-sensitively.
            boolean isCacheRequestVideoInfo =
                    videoInfo.getConfigMapValue("playmode", "").equals("cache_extend_video") || videoInfo
                            .getConfigMapValue("playmode", "").equals("cache_video");

            // These cache play modes force code 1 unless is_cache_video_fenpian is on.
            if (isCacheRequestVideoInfo && !isCacheVideoFenpian) {
                return 1;
            }
            // Any other vod_fmt value, including auto and empty, gives 0.
            if ("hls".equalsIgnoreCase(vodVideoFormat)) {
                return 3;
            } else if ("mp4".equalsIgnoreCase(vodVideoFormat)) {
                return 1;
            } else if ("5min_mp4".equalsIgnoreCase(vodVideoFormat)) {
                return 4;
            } else if ("20min_mp4".equalsIgnoreCase(vodVideoFormat)) {
                return 5;
            } else {
                return 0;
            }
        }

        /**
         * Returns the track config value, or an empty string when it is unset.
         */
        static String configVideoInfoAudio(TVKPlayerVideoInfo videoInfo) {
            return videoInfo.getConfigMapValue("track", "");
        }

        /**
         * defnpayver is 5 when is_support_dolby_vision is on and 1 otherwise. Bit 8 of spvideo is
         * added when TVKPlayerStrategy reports support. The two HDR methods read spvideo back
         * before changing their own bits, so they keep this bit.
         */
        static void configVideoInfoDolbyVision(TVKPlayerVideoInfo videoInfo) {
            if (TVKMediaPlayerConfig.PlayerConfig.is_support_dolby_vision.getValue()) {
                videoInfo.addExtraRequestParamsMap("defnpayver", "5");
            } else {
                videoInfo.addExtraRequestParamsMap("defnpayver", "1");
            }

            // Written as 1 << 3, which is 8.
            if (TVKPlayerStrategy.isDolbyVisionSupport()) {
                videoInfo.addExtraRequestParamsMap("spvideo",
                        String.valueOf(1 << 3));
            }
        }

        /**
         * Builds spaudio as a bit set: 1 for is_only_audio_support, and 2|4|8 for
         * is_support_dolby_audio. With both flags on the value is 15.
         */
        static void configVideoInfoDolbyAudio(TVKPlayerVideoInfo videoInfo, boolean playerPrepared) {
            int spaudio = 0;
            spaudio |=
                    TVKMediaPlayerConfig.PlayerConfig.is_only_audio_support.getValue() ? (1 << 0)
                            : 0;
            spaudio |=
                    TVKMediaPlayerConfig.PlayerConfig.is_support_dolby_audio.getValue()
                            ? (1 << 1) | (1 << 2) | (1 << 3) : 0;
            videoInfo.addExtraRequestParamsMap("spaudio", String.valueOf(spaudio));

            // Removing after adding means an unprepared player sends no spaudio at all, and any
            // earlier value is dropped too.
            if (!playerPrepared) {
                videoInfo.getExtraRequestParamsMap().remove("spaudio");
            }

            // Live play sends spaudio only when live_dolbyaudio_enable is on.
            if (videoInfo.getPlayType() == 1
                    && !TVKMediaPlayerConfig.PlayerConfig.live_dolbyaudio_enable.getValue()) {
                videoInfo.getExtraRequestParamsMap().remove("spaudio");
            }
        }

        /**
         * Does nothing unless is_support_mutli_audiotrack is on. When it is on, spau=1 is always
         * sent, and for a non-empty track, atime in whole seconds plus the track.
         * dealNetVideoInfoPrePlay later reads this atime.
         */
        static void configVideoInfoMultiAudioTrack(TVKPlayerVideoInfo videoInfo, String audioTrack,
                long startPositionMS) {
            if (!TVKMediaPlayerConfig.PlayerConfig.is_support_mutli_audiotrack.getValue()) {
                return;
            }
            videoInfo.addExtraRequestParamsMap("spau", String.valueOf(1));

            // Example: a start of 90500 ms gives atime 90; the sub-second part is dropped by
            // integer division.
            if (!TextUtils.isEmpty(audioTrack)) {
                videoInfo.addExtraRequestParamsMap("atime",
                        String.valueOf((startPositionMS / 1000L)));
                videoInfo.addExtraRequestParamsMap("track", audioTrack);
            }
        }

        /**
         * Sends DRM capability bits as the drm param. A call that is not the real one writes only
         * the proxy bit, as 8 or 0, and never removes the key. A real call adds 0x20 and 0x40 when
         * both the config flag and TPCapability agree, so all three together give 104. A real
         * total of 0 removes the key.
         */
        public static void configVideoInfoDRM(TVKPlayerVideoInfo videoInfo, boolean isRealParam) {
            TVKLogUtil.i(TAG, "configVideoInfoDRM, videoInfo:" + videoInfo + ", runTimeEnable:"
                    + isRealParam);
            if (videoInfo == null) {
                return;
            }

            // drm capability bits: 8 encrypted hls, 0x20 widevine, 0x40 ChinaDRM
            int drmCap = 0;

            if (TPPlayerMgr.isProxyEnable()) {
                TVKLogUtil.i(TAG, "hls encrypt support.");
                drmCap |= 8;
            }

            // This early path writes "0" when the proxy is off, where the real path would remove
            // the key.
            if (!isRealParam) {
                videoInfo.addExtraRequestParamsMap("drm",
                        String.valueOf(drmCap));
                return;
            }

            // Each DRM bit needs both its config switch and the device's support for that DRM
            // type.
            if (TVKMediaPlayerConfig.PlayerConfig.widevine_drm_enable.getValue() && TPCapability
                    .isDRMsupport(0)) {
                TVKLogUtil.i(TAG, "widevine support.");
                drmCap |= 0x20;
            }

            if (TVKMediaPlayerConfig.PlayerConfig.self_chinadrm_enable.getValue() && TPCapability
                    .isDRMsupport(3)) {
                TVKLogUtil.i(TAG, "self ChinaDRM support.");
                drmCap |= 0x40;
            }

            if (TPPlayerMgr.isProxyEnable()) {
                drmCap |= 8;
            }

            // Example: proxy and widevine only give 0x28, which is sent as 40.
            if (drmCap > 0) {
                videoInfo.addExtraRequestParamsMap("drm", String.valueOf(drmCap));
            } else {
                videoInfo.getExtraRequestParamsMap().remove("drm");
            }

            TVKLogUtil.i(TAG, "getvinfo field, drmCap:" + drmCap);
        }

        /**
         * Does the same as configVideoInfoMapToExtralMap, but for the previd key alone.
         */
        static void configVideoInfoPreplay(TVKPlayerVideoInfo videoInfo) {
            if (videoInfo.configMapContainsKey("vinfo_key_previd")) {
                videoInfo.addExtraRequestParamsMap("previd",
                        videoInfo.getConfigMapValue("vinfo_key_previd", ""));
            }
        }

        /**
         * For live play, moves live_playbacktime from the config map to the playbacktime param,
         * then deletes the config key. A second call therefore finds nothing and keeps the earlier
         * param.
         */
        static void configVideoInfoPlaybackTime(TVKPlayerVideoInfo videoInfo) {
            if (videoInfo == null) {
                return;
            }

            if (videoInfo.getPlayType() != 1) {
                return;
            }

            if (!videoInfo.configMapContainsKey("live_playbacktime")) {
                return;
            }

            String liveTimeShift = videoInfo.getConfigMapValue("live_playbacktime", "");
            String playbackTime = liveTimeShift;
            // values longer than 10 digits are in milliseconds
            if (liveTimeShift.length() > 10) {
                // Example: the 14-digit 12345678901234 becomes 12345678901. Long.parseLong throws
                // NumberFormatException for a non-numeric value of this length.
                playbackTime = String.valueOf(Long.parseLong(liveTimeShift) / 1000L);
            }
            // Removing first makes the new value replace any earlier playbacktime, whatever
            // addExtraRequestParamsMap does with an existing key.
            videoInfo.getExtraRequestParamsMap().remove("playbacktime");
            videoInfo.addExtraRequestParamsMap("playbacktime", playbackTime);
            // Consuming the config key stops the same value from being applied again.
            videoInfo.removeConfigMap("live_playbacktime");
        }

        /**
         * hot_video gives 1 and mini_video gives 2, both matched ignoring case; anything else
         * gives 0.
         */
        static int videoInfoHotFlag(TVKPlayerVideoInfo videoInfo) {
            if ("hot_video"
                    .equalsIgnoreCase(videoInfo.getConfigMapValue("play_window", ""))) {
                return 1;
            } else if ("mini_video"
                    .equalsIgnoreCase(videoInfo.getConfigMapValue("play_window", ""))) {
                return 2;
            } else {
                return 0;
            }
        }

        /**
         * True only for a live_type of QAGame in any case; a null video info gives false.
         */
        static boolean liveStreamingQuiz(TVKPlayerVideoInfo videoInfo) {
            return !(videoInfo == null) && "QAGame"
                    .equalsIgnoreCase(videoInfo.getConfigMapValue("live_type", ""));
        }

        /**
         * Back play is read from whether the playbacktime param exists, not from its value.
         */
        static boolean liveStreamingBackPlay(TVKPlayerVideoInfo videoInfo) {
            return !(videoInfo == null) && !(videoInfo.getExtraRequestParamsMap() == null)
                    && videoInfo.getExtraRequestParamsMap()
                    .containsKey("playbacktime");
        }

        /**
         * Case-sensitive match on the gaotie_LAN play mode; a null video info gives false.
         */
        static boolean highSpeedRail(TVKPlayerVideoInfo videoInfo) {
            return videoInfo != null && ("gaotie_LAN".equals(videoInfo.getConfigMapValue("playmode", "")));
        }

        /**
         * Sets or clears bit 0x80 of spvideo. The bit is set when hdr_enable,
         * hdr_enhance_decode_enable, play type 2, a device and vid not blacklisted, and API 23 or
         * higher all hold. It is also set whenever the device whitelist allows it, even if those
         * checks fail.
         */
        static void configVideoInfoHdrEnhanceParams(TVKPlayerVideoInfo videoInfo) {
            boolean hdrEnable = TVKMediaPlayerConfig.PlayerConfig.hdr_enable.getValue();
            boolean hdrEnhanceDecodeEnable =
                    TVKMediaPlayerConfig.PlayerConfig.hdr_enhance_decode_enable.getValue();
            boolean vod = videoInfo.getPlayType() == 2;
            boolean pass = !TVKCodecUtils.isBlackListForHdr10Enhance();
            boolean vidBlackList = !TVKCodecUtils.isBlackListForVidHdr10Enhance(videoInfo.getVid());
            boolean sdkMatch = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

            // Clearing uses & 0x7f, which also drops any bits above 0x7f; for example, 0x188
            // becomes 0x08.
            boolean enable = (hdrEnable && hdrEnhanceDecodeEnable && vod && pass && vidBlackList && sdkMatch)
                    || TVKCodecUtils.isWhiteListForHdr10Enhance();
            // The current spvideo is read first, with 0 as optInt's fallback, so bits from earlier
            // calls carry over.
            int spvideo = TVKUtils.optInt(
                    videoInfo.getExtraRequestParamValue("spvideo", String.valueOf(0)), 0);

            if (enable) {
                spvideo = spvideo | 0x80;
            } else {
                spvideo = spvideo & 0x7f;
            }

            // Removed and then put, so the new value replaces the old one on that map.
            videoInfo.getExtraRequestParamsMap().remove("spvideo");
            videoInfo.getExtraRequestParamsMap().put("spvideo", String.valueOf(spvideo));
        }

        /**
         * True when the default display reports HDR10 support. Before API 24 it returns false
         * without asking the display.
         */
        static boolean getHDR10Cap(WindowManager wm) {
            Display display = wm.getDefaultDisplay();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Display.HdrCapabilities hdrCapabilities = display.getHdrCapabilities();
                if (hdrCapabilities != null) {
                    int[] types = hdrCapabilities.getSupportedHdrTypes();
                    for (int type : types) {
                        if (type == Display.HdrCapabilities.HDR_TYPE_HDR10) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Sets or clears bit 4 of spvideo, for play type 2 only; other play types leave spvideo as
         * it is. Clearing uses & 0xfa, which removes bits 1 and 4 and anything above 0xff; for
         * example, 0x8d becomes 0x88. The device whitelist skips the display and decoder checks.
         */
        static void configVideoInfoHdr10Params(Context context, TVKPlayerVideoInfo videoInfo,
                ITVKPlayerView playerView, boolean isInnerPlayer, boolean playerPrepared) {
            if (videoInfo.getPlayType() != 2) {
                return;
            }

            // Starts from the current spvideo, so bit 8 and bit 0x80 written earlier are kept.
            int spvideo = TVKUtils.optInt(
                    videoInfo.getExtraRequestParamValue("spvideo", String.valueOf(0)), 0);
            boolean systemPass = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
            boolean hdr10Enable = TVKMediaPlayerConfig.PlayerConfig.hdr_enable.getValue();
            boolean hdr10DecodeEnable = TVKMediaPlayerConfig.PlayerConfig.hdr_decode_enable.getValue();
            boolean playerPass = isInnerPlayer;
            boolean typePass = TVKMediaPlayerConfig.PlayerConfig.is_use_hevc.getValue();
            boolean surfacePass = false;
            boolean preparePass = playerPrepared;
            boolean switchOn = false;

            // A null view counts as a surface; otherwise the current display view must be a
            // SurfaceView.
            if (playerView == null || (playerView != null
                    && playerView.getCurrentDisplayView() instanceof SurfaceView)) {
                surfacePass = true;
            }

            // All seven checks must pass; failing any one clears the bit and returns.
            switchOn =
                    systemPass && hdr10Enable && hdr10DecodeEnable && playerPass && typePass
                            && surfacePass && preparePass;
            if (!switchOn) {
                videoInfo.getExtraRequestParamsMap().remove("spvideo");
                videoInfo.getExtraRequestParamsMap().put("spvideo",
                        String.valueOf(spvideo & 0xfa));
                return;
            }

            // A whitelisted device sets the bit without asking the display or the decoder.
            if (TVKCodecUtils.isWhiteListForHdr10()) {
                videoInfo.getExtraRequestParamsMap().remove("spvideo");
                videoInfo.getExtraRequestParamsMap().put("spvideo",
                        String.valueOf(spvideo | 4));
                return;
            }

            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // Without a window manager the display cannot be asked, so the bit is cleared.
            if (wm == null) {
                videoInfo.getExtraRequestParamsMap().remove("spvideo");
                videoInfo.getExtraRequestParamsMap().put("spvideo",
                        String.valueOf(spvideo & 0xfa));
                return;
            }

            boolean hdr10Cap = getHDR10Cap(wm);
            boolean hdr10Black = TVKCodecUtils.isBlackListForHdr10();
            boolean deviceHdrCap = TPCapability.isHDRsupport(0, 0, 0);
            // Outside the whitelist the display must report HDR10, TPCapability must report HDR
            // support, the device must not be blacklisted, and hardware decoding must be enabled.
            boolean enableHdr =
                    hdr10Cap && deviceHdrCap && !hdr10Black && TVKPlayerStrategy
                            .isEnabledHWDec(context);

            if (enableHdr) {
                spvideo = spvideo | 4;
            } else {
                spvideo = spvideo & 0xfa;
            }

            videoInfo.getExtraRequestParamsMap().remove("spvideo");
            videoInfo.getExtraRequestParamsMap().put("spvideo", String.valueOf(spvideo));
        }

        /**
         * spwm is 3 when dynamic_logo_v2 is on and 2 otherwise.
         */
        static void configVideoInfoLogo(TVKPlayerVideoInfo videoInfo) {
            if (TVKMediaPlayerConfig.PlayerConfig.dynamic_logo_v2.getValue()) {
                videoInfo.addExtraRequestParamsMap("spwm", String.valueOf(3));
            } else {
                videoInfo.addExtraRequestParamsMap("spwm", String.valueOf(2));
            }
        }

        /**
         * Sends the last dot-separated part of the player version as incver; for example, a.b.c
         * gives c. An empty version sends nothing.
         */
        static void configVideoInfoVersion(TVKPlayerVideoInfo videoInfo) {
            String playerVersion = TVKVersion.getPlayerVersion();
            if (!TextUtils.isEmpty(playerVersion)) {
                // The split pattern is a literal dot; a version with no dot is sent whole.
                String arr[] = playerVersion.split("[.]");

                if (arr.length > 0) {
                    String version = arr[arr.length - 1];
                    videoInfo.addExtraRequestParamsMap("incver", version);
                }
            }
        }

        /**
         * Only inverts isVod before calling TVKPlayerUtils.dealHevcLv.
         */
        static void configVideoInfoHEVCLevel(TVKPlayerVideoInfo videoInfo, String lastHevcLv,
                boolean isVod) {
            TVKPlayerUtils.dealHevcLv(videoInfo, lastHevcLv, !isVod);
        }

        /**
         * True only for a compatible_mode of cache_record_video, matched case-sensitively.
         */
        static boolean dealVideoInfoHasCacheRecord(TVKPlayerVideoInfo videoInfo) {
            if (videoInfo == null) {
                return false;
            }

            String compatibleModeValue = videoInfo.getConfigMapValue("compatible_mode", "");
            return "cache_record_video".equals(compatibleModeValue);
        }

        /**
         * For a quick play, where a previd is configured, the response's vid replaces the
         * requested one. A vod response also supplies the session id from getAdsid.
         */
        static void dealVideoInfoMergeFromNetVideoInfo(TVKPlayerVideoInfo videoInfo,
                TVKNetVideoInfo netVideoInfo) {
            if (videoInfo == null || netVideoInfo == null) {
                return;
            }

            // This is the same test as isVideoInfoQuickPlay.
            if (!TextUtils.isEmpty(videoInfo.getConfigMapValue("vinfo_key_previd", ""))) {
                videoInfo.setVid(netVideoInfo.getVid());
            }

            if (netVideoInfo instanceof TVKVideoInfo) {
                videoInfo.setSessionId(((TVKVideoInfo) netVideoInfo).getAdsid());
            }
        }

        /**
         * Settles the start and skip-end positions in ms and writes them back to the param.
         * playerWrapperParam and netVideoInfo must not be null.
         */
        static void dealVideoInfoStartSkipTime(@NonNull TVKPlayerWrapperParam playerWrapperParam,
                                               @NonNull TVKNetVideoInfo netVideoInfo) {
            if (playerWrapperParam.videoInfo() == null) {
                return;
            }

            // Any play type other than 2 resets both positions to 0.
            if (playerWrapperParam.videoInfo().getPlayType() != 2) {
                playerWrapperParam.startPosition(0L);
                playerWrapperParam.skipEndPosition(0L);
                return;
            }

            long sp = playerWrapperParam.startPosition();
            long ep = playerWrapperParam.skipEndPosition();

            // The response gives its start and end positions in seconds; they are scaled to ms
            // here.
            long da = netVideoInfo.getStartPos() * 1000L;
            long db = netVideoInfo.getEndPos() * 1000L;

            long finalSp;
            long finalEp;

            boolean qickplay = isVideoInfoQuickPlay(playerWrapperParam.videoInfo());
            boolean prePlay = NetVideoInfoHelper.isNetVideoInfoPrePlay(netVideoInfo);
            String preVid = playerWrapperParam.videoInfo().getConfigMapValue("historyVid", "");
            boolean skipHeadEnd = playerWrapperParam.videoInfo()
                    .getConfigMapValue("skip_start_end", "").equals("true");
            boolean sameVid = preVid.equals(netVideoInfo.getVid());

            // Quick play with skip_start_end and the same vid as historyVid fills each zero caller
            // value from the response. Example: caller start 0 and response start 90 give 90000,
            // while a caller start of 5000 is kept. With a different vid, the response values are
            // taken when skipping is on, and both are 0 when it is off.
            if (qickplay && sameVid && skipHeadEnd) {
                finalSp = sp == 0 && da != 0 ? da : sp;
                finalEp = ep == 0 && db != 0 ? db : ep;
            } else if (qickplay && !sameVid && skipHeadEnd) {
                finalSp = da;
                finalEp = db;
            } else if (qickplay && !sameVid) {
                finalSp = 0;
                finalEp = 0;
            } else {
                finalSp = sp;
                finalEp = ep;
            }

            // A preview never skips the end.
            if (prePlay) {
                finalEp = 0;
            }

            // This test reads the param's original start, not finalSp. Example: start 400000 and
            // prePlayTime 360 give 0 even if a branch above picked the response start. With
            // prePlayTime 0 and getSt not 2, any start becomes 0.
            if (netVideoInfo.getSt() != 2 && playerWrapperParam.startPosition() >=
                    netVideoInfo.getPrePlayTime() * 1000L) {
                finalSp = 0;
            }

            playerWrapperParam.startPosition(finalSp);
            playerWrapperParam.skipEndPosition(finalEp);
        }

        /**
         * Drops the previd param and its config source, so later requests are no longer quick
         * play.
         */
        static void dealVideoInfoRemoveQuickPlay(TVKPlayerVideoInfo videoInfo) {
            if (videoInfo == null) {
                return;
            }

            videoInfo.getExtraRequestParamsMap().remove("previd");
            videoInfo.removeConfigMap("vinfo_key_previd");
        }

        /**
         * For live play, sets the wrapper's back-play flag from whether the playbacktime param is
         * still present. playerWrapperInfo must not be null.
         */
        static void dealVideoInfoLiveBackPlay(TVKPlayerVideoInfo videoInfo,
                TVKNetVideoInfo netVideoInfo, TVKPlayerWrapperInfo playerWrapperInfo) {
            if (videoInfo == null || netVideoInfo == null) {
                return;
            }

            if (videoInfo.getPlayType() != 1) {
                return;
            }

            // A response with getPlayBackStart 0 removes the param, so the check below then sets
            // the flag false.
            if (netVideoInfo.getPlayBackStart() == 0) {
                videoInfo.getExtraRequestParamsMap().remove("playbacktime");
                playerWrapperInfo.livePlayType(false);
            }

            if (videoInfo.getExtraRequestParamsMap().containsKey("playbacktime")) {
                playerWrapperInfo.livePlayType(true);
            } else {
                playerWrapperInfo.livePlayType(false);
            }
        }

        /**
         * Quick play means a non-empty vinfo_key_previd config value.
         */
        static boolean isVideoInfoQuickPlay(@NonNull TVKPlayerVideoInfo videoInfo) {
            return !TextUtils
                    .isEmpty(videoInfo.getConfigMapValue("vinfo_key_previd", ""));
        }

        /**
         * The same play mode test as inside configVideoInfoFormat, plus a null check.
         */
        static boolean isCacheRequestVideoInfo(TVKPlayerVideoInfo playerVideoInfo) {

            if (playerVideoInfo == null) {
                return false;
            }

            return playerVideoInfo.getConfigMapValue("playmode", "").equals("cache_extend_video")
                    || playerVideoInfo.getConfigMapValue("playmode", "")
                    .equals("cache_video");
        }
    }

    /**
     * Formats wrapper activity for the log: API calls, callbacks, player and media info,
     * exceptions and CGI responses. It logs under the shared TAG unless a method takes its own
     * tag. It keeps static state: the API-to-log table and the per-message timestamps used to
     * throttle warnings.
     */
    static class LogHelper {

        /**
         * Maps wrapper API codes to log actions. printWrapperApiCall logs an unknown-api line for
         * codes missing from this table.
         */
        private static Map<Integer, MessageExecutor> mMessageHandler = new HashMap<>();

        static {
            mMessageHandler.put(2, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : open media");
                }
            });

            mMessageHandler.put(33, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : prepare");
                }
            });

            mMessageHandler.put(4, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : update user info");
                }
            });

            mMessageHandler.put(3, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : update view");
                }
            });

            mMessageHandler.put(15, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : set outPutMute");
                }
            });

            mMessageHandler.put(5, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : set view param");
                }
            });

            mMessageHandler.put(6, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : set play speed");
                }
            });

            mMessageHandler.put(7, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : start");
                }
            });

            mMessageHandler.put(8, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : pause");
                }
            });

            mMessageHandler.put(9, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : stop");
                }
            });

            mMessageHandler.put(14, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : seek to");
                }
            });

            mMessageHandler.put(11, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : switch definition");
                }
            });

            mMessageHandler.put(12, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : switch audio track");
                }
            });

            mMessageHandler.put(37, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : select track");
                }
            });

            mMessageHandler.put(13, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : release");
                }
            });

            mMessageHandler.put(31, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : capture img");
                }
            });

            mMessageHandler.put(16, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : set loop back");
                }
            });

            mMessageHandler.put(17, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : set audio gain");
                }
            });

            mMessageHandler.put(18, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : pause download");
                }
            });

            mMessageHandler.put(19, new MessageExecutor() {
                @Override
                public void execute() {
                    TVKLogUtil.i(TAG, "api call : resume download");
                }
            });
        }

        /**
         * Logs one line for the player strategy and one for the decoder strategy. Codes 0 to 4 get
         * a name; any other code logs the prefix with nothing after it.
         */
        static void dumpPlayerStrategy(int playerStrategy, int decoderStrategy) {
            StringBuilder sbPlayerStrategyDescription = new StringBuilder(
                    "player config : player  choose ");
            StringBuilder sbDecoderStrategyDescription = new StringBuilder(
                    "player config : decoder choose ");

            switch (playerStrategy) {
                case 0: {
                    sbPlayerStrategyDescription.append("auto strategy");
                    break;
                }
                case 1: {
                    sbPlayerStrategyDescription.append("thumb only strategy");
                    break;
                }
                case 2: {
                    sbPlayerStrategyDescription.append("thumb first strategy");
                    break;
                }
                case 3: {
                    sbPlayerStrategyDescription.append("system only strategy");
                    break;
                }
                case 4: {
                    sbPlayerStrategyDescription.append("system first strategy");
                    break;
                }
                default:
                    break;
            }

            switch (decoderStrategy) {
                case 0: {
                    sbDecoderStrategyDescription.append("auto strategy");
                    break;
                }
                case 1: {
                    sbDecoderStrategyDescription.append("mediaCodec only");
                    break;
                }
                case 2: {
                    sbDecoderStrategyDescription.append("mediaCodec first");
                    break;
                }
                case 3: {
                    sbDecoderStrategyDescription.append("soft decoder only");
                    break;
                }
                case 4: {
                    sbDecoderStrategyDescription.append("soft decoder first");
                    break;
                }
                default:
                    break;
            }
            TVKLogUtil.i(TAG, sbPlayerStrategyDescription.toString());
            TVKLogUtil.i(TAG, sbDecoderStrategyDescription.toString());
        }

        /**
         * Hands off to the param's own dump under the given tag, not the shared TAG.
         */
        static void dumpPlaybackParams(String tag, TVKPlayerWrapperParam param) {
            param.dumpParams(tag);
        }

        /**
         * Builds a one-line label from the error type; the code is only repeated in the text. Any
         * unlisted type is labeled unknown.
         */
        static String dumpTpPlayerError(int errorType, int errorCode) {
            switch (errorType) {
                case 3000:
                    return "player [general] [" + errorType + "-" + errorCode + "]error";

                case 2000:
                    return "player [system others] [" + errorType + "-" + errorCode + "]error";

                case 1001:
                    return "player [thumb genera] [" + errorType + "-" + errorCode + "]error";


                case 2001:
                    return "player [system network] [" + errorType + "-" + errorCode + "]error";


                case 1100:
                    return "player [thumb demuxer.others] [" + errorType + "-" + errorCode
                            + "]error";
                case 1101:
                    return "player [thumb dumuxer.network] [" + errorType + "-" + errorCode
                            + "]error";
                case 1102:
                    return "player [thumb dumuxer.stream] [" + errorType + "-" + errorCode
                            + "]error";
                case 1103:
                    return "player [thumb dumxer.buffer.timeout] [" + errorType + "-" + errorCode
                            + "]error";

                case 1200:
                    return "player [thumb decoder.others] [" + errorType + "-" + errorCode
                            + "]error";

                case 1220:
                    return "player [thumb decoder.video.not supported] [" + errorType + "-"
                            + errorCode + "]error";
                case 1221:
                    return "player [thumb decoder.video.stream] [" + errorType + "-" + errorCode
                            + "]error";
                case 1210:
                    return "player [thumb decoder.audio.not supported] [" + errorType + "-"
                            + errorCode + "]error";
                case 1211:
                    return "player [thumb decoder.audio.stream] [" + errorType + "-" + errorCode
                            + "]error";
                case 1230:
                    return "player [thumb decoder.subtitle.not supported] [" + errorType + "-"
                            + errorCode + "]error";
                case 1231:
                    return "player [thumb decoder.subtitle.stream] [" + errorType + "-" + errorCode
                            + "]error";

                case 1300:
                    return "player [thumb render] [" + errorType + "-" + errorCode + "]error";

                case 1500:
                    return "player [thumb audio process] [" + errorType + "-" + errorCode
                            + "]error";
                default:
                    return "player [unknown] [" + errorType + "-" + errorCode + "]error";
            }
        }

        /**
         * Returns the CGI error line built from msg.
         */
        static String dumpVideoInfoError(int fileFormat, int encryptedFlag, int ret, String msg,
                String info) {
            return "CGI : [ " + msg + "] error";
        }

        /**
         * The codes follow configVideoInfoFormat: 1 http, 3 hls, 4 5min_mp4, 5 20min_mp4. 0 and
         * any other value give auto.
         */
        static String dumpMediaFormat(int mediaFormat) {
            String desc = "auto";
            switch (mediaFormat) {
                case 1: {
                    desc = "http";
                    break;
                }
                case 4: {
                    desc = "5min_mp4";
                    break;
                }
                case 5: {
                    desc = "20min_mp4";
                    break;
                }
                case 3: {
                    desc = "hls";
                    break;
                }
                default: {
                    desc = "auto";
                    break;
                }
            }
            return desc;
        }

        /**
         * Code 1 and any unlisted code both give action_call_error.
         */
        static String dumpRetryModelAction(int action) {
            String desc = "action_call_error";
            switch (action) {
                case 1: {
                    desc = "action_call_error";
                    break;
                }
                case 2: {
                    desc = "action_disable_h265";
                    break;
                }
                case 3: {
                    desc = "action_disable_dolby";
                    break;
                }
                case 4: {
                    desc = "action_disable_drm";
                    break;
                }
                case 5: {
                    desc = "action_disable_hdr";
                    break;
                }
                case 6: {
                    desc = "action_decrease_definition";
                    break;
                }
                default:
                    break;
            }
            return desc;
        }

        /**
         * Unknown codes are logged with their number rather than dropped.
         */
        static void printWrapperApiCall(int api) {
            MessageExecutor msgExecutor = mMessageHandler.get(api);
            if (msgExecutor != null) {
                msgExecutor.execute();
            } else {
                TVKLogUtil.i(TAG, "api call : unknown api : " + api);
            }
        }

        /**
         * Codes 101 to 112, except 108, have names. 108 and any other value log unknown callback.
         */
        static void printWrapperCallback(int what) {
            switch (what) {
                case 101: {
                    TVKLogUtil.i(TAG, "player call, what : on player prepared ");
                    break;
                }
                case 102: {
                    TVKLogUtil.i(TAG, "player call, what : on player complete ");
                    break;
                }
                case 103: {
                    TVKLogUtil.i(TAG, "player call, what : on player info ");
                    break;
                }
                case 104: {
                    TVKLogUtil.i(TAG, "player call, what : on player error ");
                    break;
                }
                case 105: {
                    TVKLogUtil.i(TAG, "player call, what : on player seek complete ");
                    break;
                }
                case 106: {
                    TVKLogUtil.i(TAG, "player call, what : on player video size change ");
                    break;
                }
                case 107: {
                    TVKLogUtil.i(TAG, "player call, what : on player data output");
                    break;
                }
                case 109: {
                    TVKLogUtil.i(TAG, "player call, what : on player video cgied");
                    break;
                }
                case 110: {
                    TVKLogUtil.i(TAG, "player call, what : on player view create");
                    break;
                }
                case 111: {
                    TVKLogUtil.i(TAG, "player call, what : on player view changed");
                    break;
                }
                case 112: {
                    TVKLogUtil.i(TAG, "player call, what : on player view destroy");
                    break;
                }
                default: {
                    TVKLogUtil.i(TAG, "player call, what : unknown callback");
                    break;
                }
            }
        }

        /**
         * Logs the player and decoder summary once per PlayerInfo, with dumped() preventing
         * repeats. A null playerInfo logs nothing.
         */
        static void printPlayerInfo(TVKPlayerWrapperInfo.PlayerInfo playerInfo) {
            if (playerInfo == null) {
                return;
            }

            if (playerInfo.dumped()) {
                return;
            }

            // Logging waits until the video decoder, audio decoder and player type are all
            // non-zero. Player type 1 logs at once regardless.
            boolean logEnabled = (playerInfo.videoDecoderType() != 0);
            logEnabled = logEnabled && (playerInfo.audioDecoderType() != 0);

            logEnabled = logEnabled && (playerInfo.playerType() != 0);

            logEnabled = logEnabled || (playerInfo.playerType() == 1);

            // Leaving dumped false lets a later call try again once the decoder types are known.
            if (!logEnabled) {
                playerInfo.dumped(false);
                return;
            }

            TVKLogUtil.i(TAG, "player use  : " + "******************************************");
            playerInfo.dumped(true);

            // Player type 1 logs only the player line, with no decoder lines.
            if (playerInfo.playerType() == 1) {
                TVKLogUtil.i(TAG, "player use  : " + "PlayerType : Android Player");
                TVKLogUtil.i(TAG, "player use  : " + "******************************************");
                return;
            }

            if (playerInfo.playerType() == 2) {
                TVKLogUtil.i(TAG, "player use  : " + "PlayerType : Thumb Player");
            }

            if (playerInfo.videoDecoderType() == 0) {
                TVKLogUtil.i(TAG, "player use  : " + "VideoDecoder : Unknown Decoder");
            }

            if (playerInfo.videoDecoderType() == TVKPlayerCommonEnum.PLAYER_VIDEO_DECODER_FFMPEG) {
                TVKLogUtil.i(TAG, "player use  : " + "VideoDecoder : FFMPEG Decoder");
            }

            if (playerInfo.videoDecoderType() == TVKPlayerCommonEnum.PLAYER_VIDEO_DECODER_MEDIACODEC) {
                TVKLogUtil.i(TAG, "player use  : " + "VideoDecoder : MediaCodec Decoder");
            }

            if (playerInfo.audioDecoderType() == 0) {
                TVKLogUtil.i(TAG, "player use  : " + "#AudioDecoder : Unknown Decoder");
            }

            if (playerInfo.audioDecoderType() == TVKPlayerCommonEnum.PLAYER_AUDIO_DECODER_FFMPEG) {
                TVKLogUtil.i(TAG, "player use  : " + "AudioDecoder : FFMPEG Decoder");
            }

            if (playerInfo.audioDecoderType() == TVKPlayerCommonEnum.PLAYER_AUDIO_DECODER_MEDIACODEC) {
                TVKLogUtil.i(TAG, "player use  : " + "AudioDecoder : MediaCodec Decoder");
            }

            TVKLogUtil.i(TAG, "player use  : " + "******************************************");
        }

        /**
         * Logs the media details once the player is prepared. mediaInfo must not be null.
         */
        static void printMediaInfoWhenPrepared(TVKPlayerWrapperInfo.MediaInfo mediaInfo) {
            TVKLogUtil.i(TAG, "media info : ******************************************");
            TVKLogUtil.i(TAG, "media info : ******************************************");
            TVKLogUtil.i(TAG, "media info : *************** MediaInfo ***************");
            TVKLogUtil.i(TAG, "media info : ******************************************");
            // An empty mediaInfoStr means the details came from the system player, so only size
            // and duration are logged. Otherwise codec, profile, bitrate and audio details are
            // logged as well.
            if (TextUtils.isEmpty(mediaInfo.mediaInfoStr())) {
                TVKLogUtil.i(TAG, "media info : obtain from system player");
                TVKLogUtil.i(TAG, "media info : video_width  : " + mediaInfo.videoWidth());
                TVKLogUtil.i(TAG, "media info : video_height : " + mediaInfo.videoHeight());
                TVKLogUtil.i(TAG, "media info : duration     : " + mediaInfo.duration());
            } else {
                TVKLogUtil.i(TAG, "media info : obtain from thumb player");
                TVKLogUtil.i(TAG, "media info : ##container");
                TVKLogUtil.i(TAG, "media info : container format : " + mediaInfo.containerFormat());
                TVKLogUtil.i(TAG, "media info : duration         : " + mediaInfo.duration());

                TVKLogUtil.i(TAG, "media info : ##video info");
                TVKLogUtil.i(TAG, "media info : video_codec      : " + mediaInfo.videoCodec());
                TVKLogUtil.i(TAG, "media info : video_profile    : " + mediaInfo.videoProfile());
                TVKLogUtil.i(TAG, "media info : video_width      : " + mediaInfo.videoWidth());
                TVKLogUtil.i(TAG, "media info : video_height     : " + mediaInfo.videoHeight());
                TVKLogUtil.i(TAG, "media info : video_bitrate    : " + mediaInfo.videoBitRate());

                TVKLogUtil.i(TAG, "media info : ##audio info");
                TVKLogUtil.i(TAG, "media info : audio_codec      : " + mediaInfo.audioCodec());
                TVKLogUtil.i(TAG, "media info : audio_profile    : " + mediaInfo.audioProfile());
                TVKLogUtil.i(TAG, "media info : audio_bitrate    : " + mediaInfo.audioBitRate());
                TVKLogUtil.i(TAG, "media info : audio_channels   : " + mediaInfo.channels());
                TVKLogUtil.i(TAG, "media info : audio_sampleRate : " + mediaInfo.sampleRate());
            }

            TVKLogUtil.i(TAG, "media info : ******************************************");
        }

        /**
         * Last time in ms that each warning message was logged, keyed by the message text. Only
         * the warning case of printWrapperException uses it.
         */
        private static Map<String, Long> exe_frequencys = new HashMap<>(10);

        /**
         * Logs an exception block chosen by level: 1 warning (throttled), 2 error with model, type
         * and code, 3 fatal, 4 retry with retry details, 5 reopen. Any other level logs nothing.
         */
        static void printWrapperException(TVKPlayerWrapperException exception) {
            switch (exception.commInfo.level) {
                // warning
                case 1:
                    // A message not seen before reads as last logged at 0, so its gap equals the
                    // current time and the check passes. Example: with logLevel 1 and the same
                    // message logged 600 ms ago, this call is skipped without updating the
                    // timestamp, so a call 500 ms later is logged.
                    long timegap = System.currentTimeMillis() - (
                            exe_frequencys.get(exception.commInfo.msg) == null ? 0L
                                    : exe_frequencys.get(exception.commInfo.msg));
                    // logLevel 0 always reaches the log. logLevel 1 and 2 reach it only after a
                    // 1 s or 10 s gap since the same message was last logged. Other levels do not.
                    if ((exception.commInfo.logLevel == 0)
                            || (exception.commInfo.logLevel == 1
                            && timegap >= 1000)
                            || (exception.commInfo.logLevel == 2
                            && timegap >= 10000)) {
                        // The timestamp changes only when the message is actually logged.
                        exe_frequencys.put(exception.commInfo.msg, System.currentTimeMillis());

                        TVKLogUtil.w(TAG,
                                "**************************************************************");
                        TVKLogUtil.w(TAG, "player exception");
                        TVKLogUtil.w(TAG, "player exception" + " : level : warning (ps : just"
                                + " log or notify)");
                        TVKLogUtil.w(TAG, "player exception : cause : " + exception.commInfo.msg);
                        TVKLogUtil.w(TAG, "player exception : state : " + exception.commInfo.state);
                        TVKLogUtil.e(TAG,
                                "**************************************************************");
                    }
                    break;
                // error
                case 2:
                    TVKLogUtil.e(TAG,
                            "**************************************************************");
                    TVKLogUtil.e(TAG, "player exception");
                    TVKLogUtil.e(TAG,
                            "player exception" + " : level : error (ps : need notify error to app)");
                    TVKLogUtil.e(TAG, "player exception : cause : " + exception.commInfo.msg);
                    TVKLogUtil.e(TAG, "player exception : state : " + exception.commInfo.state);
                    TVKLogUtil.e(TAG, "player exception : error.model : " + exception.errInfo.model);
                    TVKLogUtil.e(TAG, "player exception : error.type  : " + exception.errInfo.type);
                    TVKLogUtil.e(TAG, "player exception : error.code  : " + exception.errInfo.code);
                    TVKLogUtil.e(TAG,
                            "**************************************************************");
                    break;

                // fatal
                case 3:
                    TVKLogUtil.e(TAG,
                            "**************************************************************");
                    TVKLogUtil.e(TAG, "player exception");
                    TVKLogUtil.e(TAG,
                            "player exception" + " : level : fatal (ps : active crash app)");
                    TVKLogUtil.e(TAG, "player exception : cause : " + exception.commInfo.msg);
                    TVKLogUtil.e(TAG, "player exception : state : " + exception.commInfo.state);
                    TVKLogUtil.e(TAG,
                            "**************************************************************");
                    break;

                // retry
                case 4:
                    TVKLogUtil.i(TAG,
                            "**************************************************************");
                    TVKLogUtil.i(TAG, "player exception");
                    TVKLogUtil.i(TAG,
                            "player exception" + " : level : retry (ps : need retry CGI or retry"
                                    + " other player)");
                    TVKLogUtil.i(TAG, "player exception : cause : " + exception.commInfo.msg);
                    TVKLogUtil.i(TAG, "player exception : state : " + exception.commInfo.state);
                    TVKLogUtil.i(TAG, "player exception : error.model : " + exception.errInfo.model);
                    TVKLogUtil.i(TAG, "player exception : error.type  : " + exception.errInfo.type);
                    TVKLogUtil.i(TAG, "player exception : error.code  : " + exception.errInfo.code);
                    // retry mode 1: CGI retry
                    if (exception.retryInfo.mode == 1) {
                        TVKLogUtil.i(TAG, "player exception : retryInfo.audioTrack :"
                                + exception.retryInfo.sourceInfo.audioTrack());
                        TVKLogUtil.i(TAG, "player exception : retryInfo.definition :"
                                + exception.retryInfo.sourceInfo.definition());
                        TVKLogUtil.i(TAG, "player exception : retryInfo.h265Enable :"
                                + exception.retryInfo.sourceInfo.h265Enable());
                        TVKLogUtil.i(TAG, "player exception : retryInfo.dolbyEnable :"
                                + exception.retryInfo.sourceInfo.dolbyEnable());
                        TVKLogUtil.i(TAG, "player exception : retryInfo.drmEnable :"
                                + exception.retryInfo.sourceInfo.drmEnable());
                        TVKLogUtil.i(TAG, "player exception : retryInfo.hdrEnable : "
                                + exception.retryInfo.sourceInfo.hdr10Enable());
                    }
                    // retry mode 2: player retry
                    if (exception.retryInfo.mode == 2) {
                        // Retry mode 2 throws after the error details above are logged, so the
                        // closing separator line is not written.
                        throw new RuntimeException("mode : player retry can not supported "
                                + "currently");
                    }
                    TVKLogUtil.i(TAG,
                            "**************************************************************");
                    break;
                // reopen
                case 5:
                    TVKLogUtil.i(TAG,
                            "**************************************************************");
                    TVKLogUtil.w(TAG, "player exception");
                    TVKLogUtil.w(TAG, "player exception"
                            + " : level : warning (ps : normal reopen)");
                    TVKLogUtil.w(TAG, "player exception : cause : " + exception.commInfo.msg);
                    TVKLogUtil.w(TAG, "player exception : state : " + exception.commInfo.state);
                    TVKLogUtil.i(TAG,
                            "**************************************************************");
                    break;
                default:
                    break;
            }
        }

        /**
         * Logs one of three live-seek cases; position -1 stands for going back to the original
         * live play, as the messages say. Position -1 outside back play logs nothing. The method
         * name is used as the tag.
         */
        static void printSeekForLiveInfo(String methodName, long position,
                TVKPlayerWrapperInfo playerWrapperInfo) {
            if (position != -1 && playerWrapperInfo.isLiveBackPlay()) {
                TVKLogUtil.i(methodName, "seek for live : position :" + position);
                TVKLogUtil.i(methodName, "seek for live : current is live back play , "
                        + "and seek to other position , no need request video info");
                return;
            }
            if (position == -1 && playerWrapperInfo.isLiveBackPlay()) {
                TVKLogUtil.i(methodName, "seek for live : position :" + position);
                TVKLogUtil.i(methodName, "seek for live : current is live back play and "
                        + "back to original live play, need request video info");
                return;
            }
            if (position != -1 && !playerWrapperInfo.isLiveBackPlay()) {
                TVKLogUtil.i(methodName, "seek for live : position :" + position);
                TVKLogUtil.i(methodName, "seek for live : current is original live play ,"
                        + " first seek for live , need request video info");
                return;
            }
        }

        /**
         * Summarises the fetched response for the log. A null response logs a single null line and
         * returns.
         */
        static void printVideoInfoResponse(int cgiType, TVKPlayerWrapperInfo playerWrapperInfo) {

            TVKLogUtil.i(TAG,
                    "****************************************************************");
            TVKLogUtil.i(TAG, "CGI : ** videoInfo Response **");

            StringBuilder defStr = new StringBuilder();
            String currentDef = "unknown";
            String vid = "unknown";
            String format = "unknown";
            String codec = "unknown";

            if (playerWrapperInfo.netVideoInfo() == null) {
                TVKLogUtil.i(TAG, "CGI : response : null");
                TVKLogUtil
                        .i(TAG, "****************************************************************");
                return;
            }

            TVKNetVideoInfo nvi = playerWrapperInfo.netVideoInfo();
            // A live response reports hls for stream 2 and flv for stream 1; any other stream
            // stays unknown.
            if (nvi instanceof TVKLiveVideoInfo) {
                TVKLiveVideoInfo lvi = (TVKLiveVideoInfo) nvi;
                vid = lvi.getVid();
                if (lvi.getStream() == 2) {
                    format = "hls";
                } else if (lvi.getStream() == 1) {
                    format = "flv";
                }
                List<TVKNetVideoInfo.DefnInfo> defnInfoList = lvi.getDefinitionList();
                for (TVKNetVideoInfo.DefnInfo info : defnInfoList) {
                    defStr.append("(").append(info.getDefn()).append(":")
                            .append(info.getDefnName()).append(") ");
                }
                codec = lvi.isHevc() ? "h265" : "h264";
                currentDef = lvi.getCurDefinition().getDefn() + ":" + lvi.getCurDefinition()
                        .getDefnName();
            }

            // A vod response reports hls for download types 3 and 8, http for 1, and the mp4 clip
            // formats for 4 and 5; any other type stays unknown.
            if (nvi instanceof TVKVideoInfo) {
                TVKVideoInfo vi = (TVKVideoInfo) nvi;
                vid = vi.getVid();
                if (3 == vi.getDownloadType() || 8 == vi.getDownloadType()) {
                    format = "hls";
                } else if (1 == vi.getDownloadType()) {
                    format = "http";
                } else if (4 == vi.getDownloadType()) {
                    format = "5min_mp4";
                } else if (5 == vi.getDownloadType()) {
                    format = "20min_mp4";
                }

                List<TVKNetVideoInfo.DefnInfo> defnInfoList = vi.getDefinitionList();
                for (TVKNetVideoInfo.DefnInfo info : defnInfoList) {
                    defStr.append("(").append(info.getDefn()).append(":")
                            .append(info.getDefnName()).append(") ");
                }
                codec = vi.isHevc() ? "h265" : "h264";
                currentDef = vi.getCurDefinition() == null ? "" : vi.getCurDefinition().getDefn()
                        + ":" + vi.getCurDefinition().getDefnName();
            }

            TVKLogUtil.i(TAG, "CGI : response type :" + reqTypeToString(cgiType));

            TVKLogUtil.i(TAG, "CGI : response values : vid    :" + vid);
            TVKLogUtil.i(TAG, "CGI : response values : format :" + format);
            TVKLogUtil.i(TAG, "CGI : response values : codec  :" + codec);
            TVKLogUtil.i(TAG, "CGI : response values : cur definition :" + currentDef);
            TVKLogUtil.i(TAG, "CGI : response values : definitions :" + defStr.toString());
            TVKLogUtil.i(TAG, "CGI : response values : duration:" + nvi.getDuration());

            // The DRM and HDR10 lines come from the wrapper info, not from the response.
            if (playerWrapperInfo.getDrmType() != -1) {
                TVKLogUtil.i(TAG, "CGI : response values : special params : Drm");
            }
            if (playerWrapperInfo.isHDR10()) {
                TVKLogUtil.i(TAG, "CGI : response values : special params : HDR10");
            }
            TVKLogUtil
                    .i(TAG, "****************************************************************");
        }

        /**
         * Logs why and where playback stopped. The TAG parameter hides the shared TAG inside this
         * method.
         */
        static void printPlayerStopDetailInfo(String TAG, TVKPlayerWrapperInfo playerWrapperInfo,
                TVKPlayerState playerState) {

            // States 1, 10 and 12 log nothing.
            if (playerState.is(1, 10, 12)) {
                return;
            }

            TVKLogUtil.i(TAG, "stop info : **************************************************");
            TVKLogUtil.i(TAG, "stop info : state when stop : " + playerState);
            // The suspend state picks the reason: 105 means live back play, 102 means a definition
            // switch, and anything else means a user action.
            if (playerState.suspendIs(105)) {
                TVKLogUtil.i(TAG, "stop info : stop reason : live play back");
            } else if (playerState.suspendIs(102)) {
                TVKLogUtil.i(TAG, "stop info : stop reason : switch definition re open");
            } else {
                TVKLogUtil.i(TAG, "stop info : stop reason : user action");
            }
            TVKLogUtil.i(TAG, "stop info : position when stop : "
                    + playerWrapperInfo.lastPosition());
            TVKLogUtil.i(TAG, "stop info : **************************************************");
        }

        /**
         * Request types 2 and 6, and any value outside 0 to 7, give an empty string.
         */
        static String reqTypeToString(int reqType) {
            if (reqType == 0) {
                return "normal request";
            }

            if (reqType == 1) {
                return "switch definition request";
            }

            if (reqType == 3) {
                return "switch audio track request";
            }

            if (reqType == 4) {
                return "loop play request";
            }

            if (reqType == 5) {
                return "high rail request";
            }

            if (reqType == 7) {
                return "live back play";
            }

            return "";
        }

        /**
         * One log action for each entry in mMessageHandler.
         */
        interface MessageExecutor {

            void execute();
        }
    }
}
