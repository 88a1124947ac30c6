/*
 * Adapts VideoInfoGetter to ITVKUrlMgr. Both request methods delegate straight to the getter and
 * return its result. The getter reports results through one inner listener, which relays them to
 * the listener given to setOnGetUrlListener, with this manager as the source argument.
 */
package com.tencent.qqlive.multimedia.tvkplayer.backupapi;

import android.content.Context;

import com.tencent.qqlive.multimedia.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.multimedia.tvkplayer.api.TVKUserInfo;
import com.tencent.qqlive.multimedia.tvkplayer.videoinfo.GetVideoInfoListener;
import com.tencent.qqlive.multimedia.tvkplayer.videoinfo.VideoInfoGetter;

public class TVKUrlMgrImpl implements ITVKUrlMgr {
    private VideoInfoGetter mGetVideoInfo;
    private OnGetUrlListener mLis;
    /**
     * Registered with the getter in the constructor. Results arriving while mLis is null are
     * dropped, so set the listener before issuing a request.
     */
    private GetVideoInfoListener mGetVideoInfoListener = new GetVideoInfoListener() {

        @Override
        public void onGetUrl(int sfmt, String sdefn, TVKNetVideoInfo videoInfo) {
            if (mLis != null) {
                mLis.onGetUrl(TVKUrlMgrImpl.this, sfmt, sdefn, videoInfo);
            }
        }

        @Override
        public void onGetUrlFailed(int sfmt, int errCode, int vs, Object info) {
            if (mLis != null) {
                mLis.onGetUrlFailed(TVKUrlMgrImpl.this, sfmt, errCode, vs, info);
            }
        }

    };

    public TVKUrlMgrImpl() {
        mGetVideoInfo = new VideoInfoGetter();
        mGetVideoInfo.setListener(mGetVideoInfoListener);
    }

    @Override
    public int getPlayInfo(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo playerVideoInfo, String flowId,
                           int playType) throws IllegalAccessException {
        return mGetVideoInfo.getPlayInfo(context, userInfo, playerVideoInfo, flowId, playType);
    }

    @Override
    public int getDlnaUrl(Context context, TVKUserInfo userInfo, TVKPlayerVideoInfo playerVideoInfo, String flowId,
                          int playType) throws IllegalAccessException {
        return mGetVideoInfo.getDlnaUrl(context, userInfo, playerVideoInfo, flowId, playType);
    }

    @Override
    public void setOnGetUrlListener(OnGetUrlListener lis) {
        mLis = lis;
    }
}
