/*
 * Bridges player events to a subtitle renderer on a background thread. onEvent maps player event
 * IDs to private message codes and posts them to a handler on a pooled thread named
 * "TVK-Subtitle". The handler then calls the matching on* method, and each of these forwards to a
 * TVKSubtitle. That renderer is created only when a video info result lists subtitles, so events
 * that arrive before it exists do nothing. A release event returns the thread to the pool and
 * nulls the handler, after which onEvent discards everything.
 */
package com.tencent.qqlive.tvkplayer.plugin.subtitle;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.plugin.ITVKPluginBase;
import com.tencent.qqlive.tvkplayer.plugin.TVKEventParams;
import com.tencent.qqlive.tvkplayer.plugin.subtitle.ui.TVKSubtitle;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKHandlerThreadPool;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.thumbplayer.api.TPSubtitleData;

public class TVKSubTitlePlugin implements ITVKPluginBase {
    private static final String FILENAME = "[TVKSubTitlePlugin.java]";
    private Context mContext;
    private ViewGroup mViewGroup;
    /**
     * This stays null until a video info result with at least one subtitle arrives, and only
     * onRelease sets it back to null.
     */
    private TVKSubtitle mSubtitleImp = null;
    private HandlerThread mSubTitleThread;
    /**
     * The handler is obtained together with mSubTitleThread and nulled together with it. When it
     * is null, onEvent drops events.
     */
    private EventHandler mSubtitleHandler;


    /**
     * All private codes are nonzero because Message.obtain starts with what = 0, and onEvent reads
     * 0 as "no mapping".
     */
    private static final int SUBTITLE_VINFO = 1000;
    private static final int SUBTITLE_START = 1001;
    private static final int SUBTITLE_VIEW_SIZE_CHANGE = 1002;
    private static final int SUBTITLE_VIDEO_SIZE_CHANGE = 1003;
    private static final int SUBTITLE_STOP = 1004;
    private static final int SUBTITLE_UPDATE_VIEW = 1005;
    private static final int SUBTITLE_UPDATE_SUBTITLE= 1006;
    private static final int SUBTITLE_SELECT_TRACK= 1007;
    private static final int SUBTITLE_RELEASE = 1008;

    public TVKSubTitlePlugin(Context context, ViewGroup vg){
        mContext = context;
        mViewGroup = vg;

        // The handler exists from construction onward, so events sent right after creation are
        // queued rather than lost.
        initHandlerThread();
    }

    @Override
    public void onEvent(int eventID, int arg1, int arg2, String param, Object object){
        Message msg = Message.obtain();

        switch(eventID){
            case 10201: // video info result
                msg.what = SUBTITLE_VINFO;
                msg.obj = object;
                break;
            case 10103: // start
                msg.what = SUBTITLE_START;
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                msg.obj = object;
                break;
            case 13003: // video size changed
                msg.what = SUBTITLE_VIDEO_SIZE_CHANGE;
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                msg.obj = object;
                break;
            case 13000: // view size changed
                msg.what = SUBTITLE_VIEW_SIZE_CHANGE;
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                msg.obj = object;
                break;
            case 10107: // stop
                msg.what = SUBTITLE_STOP;
                break;
            case 13002: // update view
                msg.what = SUBTITLE_UPDATE_VIEW;
                msg.obj = object;
                break;
            case 15200: // subtitle data
                msg.what = SUBTITLE_UPDATE_SUBTITLE;
                msg.obj = object;
                break;
            case 16700: // select track
                msg.what = SUBTITLE_SELECT_TRACK;
                msg.arg1 = arg1;
                msg.arg2 = arg2;
                msg.obj = object;
                break;
            case 11000: // release
                msg.what = SUBTITLE_RELEASE;
                break;
            // Unmapped IDs leave msg.what at 0, which the check below treats as nothing to send.
            default:
                break;
        }

        // A zero delay queues the message behind those already pending, so handlers run in posting
        // order. A null handler means release already ran.
        if(null != mSubtitleHandler && 0 != msg.what){
            mSubtitleHandler.sendMessageDelayed(msg, 0);
        }

    }

    private void onSelectTrack(Object object){
        TVKLogUtil.i("TVKPlayer",FILENAME + "onSelectTrack");
        // The instanceof check also rules out null. The track is picked by the language string
        // from getmLang.
        if(null != object && object instanceof TVKNetVideoInfo.SubTitle) {
            if(null != mSubtitleImp){
                TVKNetVideoInfo.SubTitle vs = (TVKNetVideoInfo.SubTitle)object;
                mSubtitleImp.selectTrack(vs.getmLang());
            }
        }
    }

    private void onUpdateInfo(Object object){
        TVKLogUtil.i("TVKPlayer",FILENAME + "onUpdateInfo");
        if(null != object) {
            // Only the first result that has subtitles creates the renderer. While mSubtitleImp is
            // set, later results are ignored, and an empty or null list creates nothing.
            if(null == mSubtitleImp){
                // The cast has no type check, so a non-null payload of another type throws
                // ClassCastException on the subtitle thread.
                TVKNetVideoInfo vi = ((TVKEventParams.GetVInfoResponseParam)object).videoInfo;
                if(vi != null && vi.getSubTitleList() != null && vi.getSubTitleList().size() > 0){
                    // This uses the current mViewGroup, which onUpdateView may already have
                    // replaced.
                    mSubtitleImp = new TVKSubtitle(mContext,mViewGroup);
                    TVKNetVideoInfo.SubTitle vs = vi.getCurSubtitle();
                    mSubtitleImp.updateInfo(vs);
                }

            }
        }
    }

    private void onVideoSizeChange(int width, int height) {
        TVKLogUtil.i("TVKPlayer",FILENAME + "onVideoSizeChange");
        if(null != mSubtitleImp){
            mSubtitleImp.videoSizeChange(width, height);
        }
    }

    private void onStart(Object object){
        TVKLogUtil.i("TVKPlayer",FILENAME + "onStart");

        if(null == object){
            TVKLogUtil.i("TVKPlayer",FILENAME + "object == null");
            return;
        }else if(object instanceof TVKEventParams.StartPlayParam){
            // Only the first start calls init; later starts that report isFirstStart false skip
            // it.
            if(!((TVKEventParams.StartPlayParam)object).isFirstStart){
                TVKLogUtil.i("TVKPlayer",FILENAME + "onStart return direct,no first!");
                return;
            }

            // If video info arrives after the first start event, this init call never happens for
            // that renderer.
            if(null != mSubtitleImp){
                mSubtitleImp.init();
            }
        }

    }

    private void onStop() {

        TVKLogUtil.i("TVKPlayer",FILENAME + "onStop");
        if(null != mSubtitleImp){
            // stop keeps mSubtitleImp, so events after stop still reach the same renderer.
            mSubtitleImp.stop();
        }
    }

    private void onViewSizeChange(int width, int height){
        TVKLogUtil.i("TVKPlayer",FILENAME + "onViewSizeChange");
        if(null != mSubtitleImp){
            mSubtitleImp.viewSizeChange(width, height);
        }
    }

    private void onUpdateView(Object object) {

        TVKLogUtil.i("TVKPlayer",FILENAME + "onUpdateView");
        if(null != object && object instanceof ViewGroup) {
            // The view is stored even when no renderer exists yet, so a renderer created later by
            // onUpdateInfo uses this latest view.
            mViewGroup =(ViewGroup) object;

            if(null != mSubtitleImp){
                mSubtitleImp.updateView(mViewGroup);
            }
        }

    }

    private void onUpdateSubtitle(Object object){

        TVKLogUtil.i("TVKPlayer",FILENAME + "onUpdateSubtitle");
        if(null != object && object instanceof TPSubtitleData){
            if(null != mSubtitleImp){
                mSubtitleImp.updateSubtitle((TPSubtitleData)object);
            }
        }

    }

    private void onRelease() {
        TVKLogUtil.i("TVKPlayer",FILENAME + "onRelease");
        {
            // This runs on the subtitle thread itself, inside the release message's handler, and
            // gives that thread back to the pool.
            deInitHandlerThread();
            mSubtitleImp = null;
        }
    }

    private void initHandlerThread() {
        // The guard makes a second call reuse the existing thread instead of obtaining another
        // one.
        if (mSubTitleThread == null) {
            String threadName = "TVK-Subtitle";
            mSubTitleThread = TVKHandlerThreadPool.getInstance().obtainShareThread(threadName);
            // Binding to the pooled thread's looper makes every on* method run on that thread, not
            // on the caller of onEvent.
            mSubtitleHandler = new EventHandler(mSubTitleThread.getLooper());
        }
    }

    private void deInitHandlerThread() {
        if(mSubTitleThread != null) {
            // The thread and handler go back to the pool instead of being quit here. Both fields
            // are then nulled so that onEvent stops posting.
            TVKHandlerThreadPool.getInstance().recycle(mSubTitleThread, mSubtitleHandler);
            mSubTitleThread = null;
            mSubtitleHandler = null;
        }
    }

    /**
     * Turns each private code back into its on* call; unknown codes are ignored.
     */
    private class EventHandler extends Handler {

        EventHandler(Looper looper){
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            switch(msg.what){
                case SUBTITLE_VINFO:
                    onUpdateInfo(msg.obj);
                    break;

                case SUBTITLE_START:
                    onStart(msg.obj);
                    break;

                case SUBTITLE_VIEW_SIZE_CHANGE:
                    onViewSizeChange(msg.arg1, msg.arg2);
                    break;

                case SUBTITLE_VIDEO_SIZE_CHANGE:
                    onVideoSizeChange(msg.arg1, msg.arg2);
                    break;

                case SUBTITLE_STOP:
                    onStop();
                    break;

                case SUBTITLE_UPDATE_VIEW:
                    onUpdateView(msg.obj);
                    break;

                case SUBTITLE_UPDATE_SUBTITLE:
                    onUpdateSubtitle(msg.obj);
                    break;
                case SUBTITLE_SELECT_TRACK:
                    onSelectTrack(msg.obj);
                    break;
                // After this runs, mSubtitleHandler is null, so onEvent posts nothing more.
                case SUBTITLE_RELEASE:
                    onRelease();
                    break;
                default:
                    break;
            }
        }
    }

}
