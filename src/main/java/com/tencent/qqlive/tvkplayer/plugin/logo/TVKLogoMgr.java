/*
 * Keeps one logo overlay implementation for a player view, choosing a static or dynamic variant
 * from the logo info passed to updateLogoInfo. It forwards video-size, view, display-mode,
 * position and draw calls to that implementation. A lifecycle state gates initialization and
 * drawing: an implementation created before start() is initialized by start(), one created after
 * start() is initialized at once, and reset() stops drawing and discards the current
 * implementation.
 */
package com.tencent.qqlive.tvkplayer.plugin.logo;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.plugin.logo.config.TVKLogoCommonDefine;
import com.tencent.qqlive.tvkplayer.plugin.logo.ui.ITVKLogoBase;
import com.tencent.qqlive.tvkplayer.plugin.logo.ui.TVKDynamicsLogo;
import com.tencent.qqlive.tvkplayer.plugin.logo.ui.TVKDynamicsLogoV2;
import com.tencent.qqlive.tvkplayer.plugin.logo.ui.TVKStaticLogo;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

public class TVKLogoMgr {

    private static final String FILENAME = "TVKPlayer[TVKLogoMgr]";

    private int mScene = 0;
    private ViewGroup mViewGroup = null;
    private Context mContext = null;
    private ITVKLogoBase mLogoImp = null;
    /**
     * Starts idle, start() moves it to started and reset() to stopped; only the started state lets
     * draw() reach the implementation or lets updateLogoInfo initialize a new one.
     */
    private int mInvalidState = STATE_IDLE;
    private static final int STATE_IDLE = 100;
    private static final int STATE_STARTED = 101;
    private static final int STATE_STOP = 102;

    private static final int LOGO_TYPE_NORMAL = 200;
    private static final int LOGO_TYPE_STATIC = 201;
    private static final int LOGO_TYPE_DYNAMICS = 202;

    /**
     * Starts as neither static nor dynamic, so the first updateLogoInfo call never tears down an
     * existing implementation.
     */
    private int mCurrentLogoType = LOGO_TYPE_NORMAL;

    public TVKLogoMgr(Context context, ViewGroup viewGroup) {
        mContext = context;
        mViewGroup = viewGroup;
        TVKLogUtil.i("TVKPlayer", FILENAME + "TVKLogoMgr=" + this);
    }

    public void videoSizeChange(int frameWidth, int frameHeight) {
        if (null != mLogoImp) {
            mLogoImp.onVideoSizeChange(frameWidth, frameHeight);
        }
    }

    public void viewSizeChange(int width, int height) {
    }

    public void setScene(int scene) {
        mScene = scene;
    }

    public void updateLogoInfo(TVKLogoCommonDefine.TVKLogo logo) {
        // A null logo clears and resets the current implementation, then drops it, so the next
        // non-null logo builds a fresh one.
        if (null == logo) {
            if (null != mLogoImp) {
                mLogoImp.updateLogoInfo(null);
                mLogoImp.reset();
                mLogoImp = null;
            }
            return;
        }
        // A logo is static only when it has no action URL and no live dynamic logo; for example, a
        // logo with a non-empty actionUrl takes the dynamic branch.
        if (TextUtils.isEmpty(logo.actionUrl) && logo.liveDynamicLogo == null) {
            // Switching from dynamic to static tears the old implementation down so the null check
            // below builds a static one; a repeated static logo reuses the existing instance.
            if (mCurrentLogoType == LOGO_TYPE_DYNAMICS && null != mLogoImp) {
                mLogoImp.reset();
                mLogoImp.release();
                mLogoImp = null;
            }

            if (null == mLogoImp) {
                mLogoImp = new TVKStaticLogo(mContext, mViewGroup, mScene);
                if (mInvalidState == STATE_STARTED) {
                    TVKLogUtil.i("TVKPlayer", FILENAME + "static init");
                    mLogoImp.init();
                }
            }

            mCurrentLogoType = LOGO_TYPE_STATIC;
        } else {
            if (mCurrentLogoType == LOGO_TYPE_STATIC && null != mLogoImp) {
                mLogoImp.reset();
                mLogoImp.release();
                mLogoImp = null;
            }
            if (null == mLogoImp) {
                // A player config switch selects the V2 dynamic implementation; the scene passed
                // is whatever setScene last stored.
                Boolean dynamicLogoV2Switch = TVKMediaPlayerConfig.PlayerConfig.dynamic_logo_v2.getValue();
                if (dynamicLogoV2Switch) {
                    mLogoImp = new TVKDynamicsLogoV2(mContext, mViewGroup, mScene);
                } else {
                    mLogoImp = new TVKDynamicsLogo(mContext, mViewGroup, mScene);
                }
                if (mInvalidState == STATE_STARTED) {
                    TVKLogUtil.i("TVKPlayer", FILENAME + "dynamics nit");
                    mLogoImp.init();
                }
            }
            mCurrentLogoType = LOGO_TYPE_DYNAMICS;
        }
        // Applied after any swap, so the new or reused implementation always receives the latest
        // logo.
        mLogoImp.updateLogoInfo(logo);
    }

    public boolean draw() {
        // Returns true without delegating when not started or when no implementation exists.
        if (mInvalidState == STATE_IDLE || mInvalidState == STATE_STOP) {
            return true;
        }

        return null != mLogoImp ? mLogoImp.draw() : true;
    }

    public void reset() {
        // Set before teardown, so a logo created by a later updateLogoInfo call is neither
        // initialized nor drawn until start() runs again.
        mInvalidState = STATE_STOP;
        if (mLogoImp != null) {
            mLogoImp.reset();
            mLogoImp.release();
            mLogoImp  = null;
        }

    }

    public void updateView(ViewGroup viewGroup) {
        mViewGroup = viewGroup;
        if (mLogoImp != null) {
            mLogoImp.updateView(viewGroup);
        }
    }

    public void setDisplayMode(int aspectRatio) {
        if (mLogoImp != null) {
            mLogoImp.setDisplayMode(aspectRatio);
        }
    }

    public void resetStartTime() {
        if (mLogoImp != null) {
            mLogoImp.resetStartTime();
        }
    }

    public void start() {
        // Initializes an implementation created while idle or stopped, then marks the state
        // started so later-created ones initialize themselves.
        if (null != mLogoImp) {
            TVKLogUtil.i("TVKPlayer", FILENAME + "init");
            mLogoImp.init();
        }
        mInvalidState =  STATE_STARTED;
    }

    public void updatePlayerPosition(long position) {
        if (mLogoImp != null) {
            mLogoImp.updatePlayerPosition(position);
        }
    }
}
