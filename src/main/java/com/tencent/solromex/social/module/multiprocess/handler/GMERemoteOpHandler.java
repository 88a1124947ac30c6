/*
 * Carries audio-room operations and events between processes under the single method name "GMEOp".
 * The static senders pack a GMEOpCode code and its arguments into a Bundle and send it to
 * MainProcessService, except onGMEEvent, which sends events to GameProcessService. onCall, on the
 * receiving side, decodes the Bundle inside a Runnable given to ThreadPool.postUI and dispatches
 * by op code to GMERoomAudioManager, GMERoomManager, the event registry of GMEManager or the
 * default EventBus. Listener objects never cross processes: registerListener sends
 * hashKeyOf(listener), the receiver registers a ThrottledEventCallback under that hash, and each
 * event it lets through comes back through onGMEEvent as a GMEEventMessage that can be matched
 * with matchesListener.
 */
package com.tencent.solromex.social.module.multiprocess.handler;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.TMG.ITMGContext;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.GMERoomAudioManager;
import com.tencent.solromex.social.core.audio.GMERoomManager;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.audio.gme.callback.IGMECallback;
import com.tencent.solromex.social.module.multiprocess.service.GameProcessService;
import com.tencent.solromex.social.module.multiprocess.service.MainProcessService;
import com.cynovio.game.runtimebase.multiprocess.TNHAidlCallback;
import com.cynovio.game.runtimebase.multiprocess.requester.InterProcessRequestBuilder;
import com.cynovio.game.runtimebase.multiprocess.requester.TNHInterProcessRequest;
import com.cynovio.game.runtimebase.multiprocess.service.TNHInterProcessHandler;
import com.zennoren.lib.thread.ThreadPool;

import de.greenrobot.event.EventBus;

public class GMERemoteOpHandler extends TNHInterProcessHandler {


    /**
     * Bundle keys shared by the senders and onCall. Each op sets only the keys it needs, while
     * onCall reads every key, so the others come back as Bundle defaults: 0, false or null.
     */
    public static String opKey = "op";


    private static String micDisabledKey = "disabled";
    private static String micEnabledKey = "enabled";

    private static String roomNameKey = "roomName";
    private static String roomTypeKey = "roomType";

    private static String eventTypeKey = "ITMG_MAIN_EVENT_TYPE";

    private static String callbackMinGapKey ="KEY_EVENT_CALLBACK_MINI_GAP";

    private static String eventKeyKey ="KEY_EVENT_KEY";


    private static String extraBundleKey ="KEY_EXTRA_BUNDLE";


    /**
     * Called from ThrottledEventCallback.onEvent; eventKey is the listener hash the callback was
     * registered under. extras are attached only when non-null, so otherwise the receiver's
     * GMEEventMessage.extras is null.
     */
    public static void onGMEEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType,Bundle bundle,int eventKey) {
        Bundle data = new Bundle();
        data.putInt(opKey, GMEOpCode.onGMEEvent.getCode());
        data.putInt(eventTypeKey,eventType.ordinal());
        data.putInt(eventKeyKey,eventKey);
        if(bundle!=null) {
            data.putBundle(extraBundleKey, bundle);
        }
        InterProcessRequestBuilder.to(GameProcessService.class)
                .setMethodName("GMEOp")
                .setData(data)
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle result) {
                    }

                    @Override
                    public void onError(int code, String msg, Bundle result) {
                    }
                });
    }


    /**
     * interval_mini becomes the minimum gap in milliseconds of the ThrottledEventCallback built on
     * the receiving side. Only the hashKeyOf value is sent, so unregisterListener must be given
     * the same object, or one with the same hashCode, to remove the registration.
     */
    public static void registerListener(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Object listener, int interval_mini) {
        Logger.i("GMERemoteOpHandler", "registListener " +eventType+" " +hashKeyOf(listener));
        Bundle data = new Bundle();
        data.putInt(opKey, GMEOpCode.registListener.getCode());
        data.putInt(eventTypeKey,eventType.ordinal());
        data.putInt(eventKeyKey,hashKeyOf(listener));
        data.putInt(callbackMinGapKey,interval_mini);
        sendToMainProcess(data);
    }

    // Spreads the high bits of the hash code into the low bits; null maps to 0
    public final static int hashKeyOf(final Object key) {
        if (null == key) {
            return 0;
        } else {
            int k = key.hashCode();
            return k ^ k >>> 16;
        }
    }

    public static void unregisterListener(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType, Object listener) {
        Logger.i("GMERemoteOpHandler", "unregistListener " +eventType+" " +hashKeyOf(listener));
        Bundle data = new Bundle();
        data.putInt(opKey, GMEOpCode.unregistListener.getCode());
        data.putInt(eventTypeKey,eventType.ordinal());
        data.putInt(eventKeyKey,hashKeyOf(listener));
        sendToMainProcess(data);
    }


    public static void setMicEnabled(GMERoomManager.RoomConfig.RoomType roomType,boolean enabled) {
        Logger.i("GMERemoteOpHandler", "setMicEnable " +roomType+" " +enabled);
        Bundle data = new Bundle();
        data.putInt(opKey, GMEOpCode.setMicEnable.getCode());
        data.putBoolean(micEnabledKey, enabled);
        data.putInt(roomTypeKey, roomType.ordinal());
        sendToMainProcess(data);
    }

    /**
     * Asks the receiving side to push a RoomConfig built from roomName and the room type; the room
     * type travels as its ordinal and is rebuilt with RoomType.fromInt, as in setMicEnabled and
     * popConfig2.
     */
    public static void pushConfig2(String roomName,GMERoomManager.RoomConfig.RoomType roomType) {
        Logger.i("GMERemoteOpHandler", "pushConfig " +roomName+" " +roomType);
        Bundle data = new Bundle();
        data.putInt(opKey, GMEOpCode.pushConfig.getCode());
        data.putString(roomNameKey, roomName);
        data.putInt(roomTypeKey, roomType.ordinal());
        sendToMainProcess(data);
    }

    public static void popConfig2(GMERoomManager.RoomConfig.RoomType roomType) {
        Logger.i("GMERemoteOpHandler", "popConfig " +roomType);
        Bundle data = new Bundle();
        data.putInt(opKey, GMEOpCode.popConfig.getCode());
        data.putInt(roomTypeKey, roomType.ordinal());
        sendToMainProcess(data);
    }

    public static void setMicDisabledByBattleGame2(boolean disabled) {
        Logger.i("GMERemoteOpHandler", "setMicDisabledByBattleGame " +disabled);
        Bundle data = new Bundle();
        data.putInt(opKey, GMEOpCode.setMicDisabledByBattleGame.getCode());
        data.putBoolean(micDisabledKey, disabled);
        sendToMainProcess(data);
    }

    /**
     * Target for every sender except onGMEEvent. The callbacks are set to arrive on the main
     * thread but are empty, so the sender does not observe whether the op succeeded.
     */
    private static void sendToMainProcess(Bundle data) {
        InterProcessRequestBuilder.to(MainProcessService.class)
                .setMethodName("GMEOp").setCallbackInMainThread(true)
                .setData(data)
                .request(new TNHInterProcessRequest.OnInterProcessCallback() {
                    @Override
                    public void onSuccess(Bundle result) {
                    }

                    @Override
                    public void onError(int code, String msg, Bundle result) {
                    }
                });
    }

    @Override
    public void onCall(long callId, Bundle data, TNHAidlCallback callback) {
        // Decoding, dispatch and the reply all happen inside the posted Runnable, so the caller is
        // answered only after the op has run.
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                int operateType = data.getInt(opKey);
                boolean disabled = data.getBoolean(micDisabledKey);
                String roomName = data.getString(roomNameKey);
                int roomType = data.getInt(roomTypeKey);
                boolean micEnabled= data.getBoolean(micEnabledKey);
                // eventType is decoded for every op by ordinal, so both processes need the same
                // constant order in ITMG_MAIN_EVENT_TYPE; ops that set no event type read 0 and
                // get the first constant, which they do not use.
                ITMGContext.ITMG_MAIN_EVENT_TYPE eventType= ITMGContext.ITMG_MAIN_EVENT_TYPE.values()[data.getInt(eventTypeKey)];
                int listenerHashCode  = data.getInt(eventKeyKey);

                // Falls back to 500 ms when the sender set no gap; registerListener always sets
                // one.
                int callbackMinGap = data.getInt(callbackMinGapKey,500);
                Bundle extra = data.getBundle(extraBundleKey);

                switch (GMEOpCode.fromCode(operateType)) {
                    case setMicDisabledByBattleGame:
                        GMERoomAudioManager.setMicDisabledByBattleGame(disabled);
                        break;
                    case setMicDisabledByWebGame:
                        GMERoomAudioManager.setMicDisabledByWebGame(disabled);
                        break;
                    case pushConfig:
                        GMERoomManager.pushConfig(new GMERoomManager.RoomConfig(roomName, GMERoomManager.RoomConfig.RoomType.fromInt(roomType)));
                        break;
                    case popConfig:
                        GMERoomManager.popConfig(GMERoomManager.RoomConfig.RoomType.fromInt(roomType));
                        break;
                    case setMicEnable:
                        GMERoomAudioManager.setMicEnable(GMERoomManager.RoomConfig.RoomType.fromInt(roomType),micEnabled);
                        break;
                    case registListener:
                        // With no event registry in GMEManager the op is only logged, yet the
                        // caller still gets the success reply below.
                        if(GMEManager.getGMEEvent()!=null) {
                            GMEManager.getGMEEvent().registListener(eventType,listenerHashCode, new ThrottledEventCallback(eventType,listenerHashCode,callbackMinGap));
                        }else{
                            Logger.i("GMERemoteOpHandler", "registListener error GMEManager.getGMEEvent() is null");
                        }
                        break;
                    case unregistListener:
                        if (GMEManager.getGMEEvent() != null) {
                            GMEManager.getGMEEvent().unregistListener(eventType, listenerHashCode);
                        } else {
                            Logger.i("GMERemoteOpHandler", "unregistListener error GMEManager.getGMEEvent() is null");
                        }
                        break;
                    case onGMEEvent:
                        EventBus.getDefault().post(new GMEEventMessage(eventType,listenerHashCode,extra));
                        break;
                    default:
                        break;
                }
                responseSuccess(callId, callback, new Bundle());
            }
        });
    }

    @Override
    public String getMethodName() {
        return "GMEOp";
    }


    enum GMEOpCode {
        setMicDisabledByBattleGame(0),
        setMicDisabledByWebGame(1),
        pushConfig(2),
        popConfig(3),
        setMicEnable(4),
        registListener(5),
        unregistListener(6),
        onGMEEvent(7);

        final int code;

        GMEOpCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        private static GMEOpCode[] cachedValues = null;


        /**
         * Indexes values() by code, so each constant's code must equal its declaration position,
         * as the codes 0 to 7 do; a code outside that range throws ArrayIndexOutOfBoundsException
         * inside the Runnable, before any reply. The array is cached because values() returns a
         * new copy on each call.
         */
        public static GMEOpCode fromCode(int code) {
            if (cachedValues == null) {
                cachedValues = values();
            }
            return cachedValues[code];
        }
    }

    public static class GMEEventMessage {
        public int listenerHash;
        public ITMGContext.ITMG_MAIN_EVENT_TYPE eventType ;
        public Bundle extras;

        public GMEEventMessage(ITMGContext.ITMG_MAIN_EVENT_TYPE eventType,int listenerHash,Bundle bundle) {
            this.listenerHash = listenerHash;
            this.eventType = eventType;
            this.extras = bundle;
        }

        /**
         * True when listener has the hashKeyOf value the event was registered under; this compares
         * hashes, not object identity.
         */
        public boolean matchesListener(Object listener){
            return hashKeyOf(listener) == listenerHash;
        }
    }


    public static class ThrottledEventCallback implements  IGMECallback {
        ITMGContext.ITMG_MAIN_EVENT_TYPE eventType;
        int listenerHash;
        int minIntervalMs = 500;
        long lastEventTime =0L;
        public ThrottledEventCallback(ITMGContext.ITMG_MAIN_EVENT_TYPE type,int listenerHash,int miniIntervalMs) {
            this.eventType = type;
            this.minIntervalMs= miniIntervalMs;
            this.listenerHash = listenerHash;
        }


        /**
         * Drops events of another type or without extras, then throttles: an event is forwarded
         * only if more than minIntervalMs has passed since the last forwarded one, and dropped
         * events do not move lastEventTime. With 500 ms and a forward at t=1000, events at 1400
         * and 1500 are dropped and one at 1501 is forwarded; the first event always passes because
         * lastEventTime starts at 0.
         */
        @Override
        public void onEvent(ITMGContext.ITMG_MAIN_EVENT_TYPE type, Intent intent) {
            if(eventType!=type || intent==null || intent.getExtras()==null) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            if(currentTime - lastEventTime <=minIntervalMs){
                return;
            }
            lastEventTime = currentTime;
            onGMEEvent(type,intent.getExtras(),listenerHash);

        }
    }

}
