// Stands in for the GME voice SDK's ITMGContext (com.tencent.TMG, native libgmesdk), not served by any
// registry: the members the app calls. A plain engine: Init/Uninit/Poll succeed; entering a room
// succeeds (its enter and exit events come with the next Poll, as the SDK's do) and carries no
// sound; push-to-talk is ITMGPTT's silent recorder, whose events also come with Poll; accompany
// requests answer with an error code at once and no event is sent for them.
package com.tencent.TMG;

import android.content.Context;
import android.content.Intent;

public abstract class ITMGContext {

    /** Returned for requests that need the GME service or an audio device, which this host has not. */
    public static final int ERROR_NOT_AVAILABLE = 1;

    public enum ITMG_MAIN_EVENT_TYPE {
        ITMG_MAIN_EVENT_TYPE_ENTER_ROOM,
        ITMG_MAIN_EVENT_TYPE_EXIT_ROOM,
        ITMG_MAIN_EVENT_TYPE_ROOM_DISCONNECT,
        ITMG_MAIN_EVNET_TYPE_USER_UPDATE,
        ITMG_MAIN_EVNET_TYPE_USER_VOLUMES,
        ITMG_MAIN_EVENT_TYPE_CHANGE_ROOM_QUALITY,
        ITMG_MAIN_EVENT_TYPE_ACCOMPANY_FINISH,
        ITMG_MAIN_EVNET_TYPE_PTT_RECORD_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_UPLOAD_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_DOWNLOAD_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_SPEECH2TEXT_COMPLETE,
        ITMG_MAIN_EVNET_TYPE_PTT_STREAMINGRECOGNITION_COMPLETE
    }

    public interface ITMGDelegate {
        void OnEvent(ITMG_MAIN_EVENT_TYPE type, Intent data);
    }

    private static ITMGContext instance;

    public static synchronized ITMGContext GetInstance(Context context) {
        if (instance == null) {
            instance = new PlainContext();
        }
        return instance;
    }

    public abstract void SetTMGDelegate(ITMGDelegate delegate);

    public abstract int Init(String sdkAppId, String openId);

    public abstract int Uninit();

    public abstract void SetLogPath(String logDir);

    public abstract void Poll();

    public abstract int EnterRoom(String roomId, int roomType, byte[] authBuffer);

    public abstract int ExitRoom();

    public abstract boolean IsRoomEntered();

    public abstract ITMGPTT GetPTT();

    public abstract ITMGAudioCtrl GetAudioCtrl();

    public abstract ITMGAudioEffectCtrl GetAudioEffectCtrl();

    /** Queues an event for the next Poll (result 0 unless it says otherwise). */
    abstract void send(ITMG_MAIN_EVENT_TYPE type, Intent data);

    private static class PlainContext extends ITMGContext {
        private final ITMGPTT ptt = new ITMGPTT(this);
        private final ITMGAudioCtrl audioCtrl = new ITMGAudioCtrl();
        private final ITMGAudioEffectCtrl audioEffectCtrl = new ITMGAudioEffectCtrl();
        private ITMGDelegate delegate;
        private boolean inited;
        private boolean entered;

        private final java.util.List<Object[]> events = new java.util.ArrayList<>();

        @Override
        void send(ITMG_MAIN_EVENT_TYPE type, Intent data) {
            events.add(new Object[]{type, data.putExtra("result", data.getIntExtra("result", 0)).putExtra("error_info", "")});
        }

        @Override
        public void SetTMGDelegate(ITMGDelegate delegate) {
            this.delegate = delegate;
        }

        @Override
        public int Init(String sdkAppId, String openId) {
            inited = true;
            return 0;
        }

        @Override
        public int Uninit() {
            inited = false;
            events.clear();
            return 0;
        }

        @Override
        public void SetLogPath(String logDir) {
        }

        @Override
        public void Poll() {
            while (!events.isEmpty()) {
                Object[] event = events.remove(0);
                if (delegate != null) {
                    delegate.OnEvent((ITMG_MAIN_EVENT_TYPE) event[0], (Intent) event[1]);
                }
            }
        }

        @Override
        public int EnterRoom(String roomId, int roomType, byte[] authBuffer) {
            entered = true;
            send(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_ENTER_ROOM, new Intent());
            return 0;
        }

        @Override
        public int ExitRoom() {
            if (entered) {
                entered = false;
                send(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVENT_TYPE_EXIT_ROOM, new Intent());
            }
            return 0;
        }

        @Override
        public boolean IsRoomEntered() {
            return entered;
        }

        @Override
        public ITMGPTT GetPTT() {
            return ptt;
        }

        @Override
        public ITMGAudioCtrl GetAudioCtrl() {
            return audioCtrl;
        }

        @Override
        public ITMGAudioEffectCtrl GetAudioEffectCtrl() {
            return audioEffectCtrl;
        }
    }
}
