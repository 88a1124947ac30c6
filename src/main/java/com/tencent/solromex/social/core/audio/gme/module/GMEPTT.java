/*
 * Wraps the GME push-to-talk module: recording, upload, download, playback and speech-to-text of
 * voice messages. Each start method stores the caller's callback in a per-operation table and then
 * calls the SDK. Results arrive later through onEvent, which picks the table by event type and
 * looks up the "file_path" extra. It calls the matching callback once and then removes it.
 * uploadAndSpeechToText chains an upload into a speech-to-text request and speeds up GMEManager's
 * poll duration until the chain finishes.
 */
package com.tencent.solromex.social.core.audio.gme.module;

import android.content.Intent;

import com.tencent.TMG.ITMGContext;
import com.tencent.TMG.ITMGContext.ITMG_MAIN_EVENT_TYPE;
import com.tencent.av.sig.AuthBuffer;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.audio.gme.GMEManager;
import com.tencent.solromex.social.core.audio.gme.callback.IGMECallback;

import java.util.HashMap;

public class GMEPTT {

    /**
     * Result code put in the play-complete event that stopPlayFile raises, so listeners can tell a
     * stop call from playback running to its end.
     */
    public static final int PLAY_USER_CANCEL = -9999;


    private final ITMGContext tmgContext;


    /**
     * Cleared in onEvent when a streaming-recognition completion arrives.
     */
    public boolean isRecording = false;

    /**
     * One-shot callback tables; an entry is added when an operation starts and removed right after
     * onEvent invokes it. Record tables are keyed by task ID, upload, download and play by local
     * file path, and speech-to-text by file ID. Starting a second operation with the same key
     * replaces the earlier callback.
     */
    HashMap<String, IGMECallback> recordCallbackMap = new HashMap<>();
    HashMap<String, IGMECallback> recordStreamingCallbackMap = new HashMap<>();
    HashMap<String, IGMECallback> uploadCallbackMap = new HashMap<>();
    HashMap<String, IGMECallback> downloadCallbackMap = new HashMap<>();
    HashMap<String, IGMECallback> playCallbackMap = new HashMap<>();
    HashMap<String, IGMECallback> toTextCallbackMap = new HashMap<>();

    //ptt权限
    public GMEPTT(ITMGContext tmgContext, String identifier) {
        this.tmgContext = tmgContext;

        // The PTT auth buffer is built for the identifier with a null room name and applied once,
        // when this object is constructed.
        AuthBuffer authBufferInstance = AuthBuffer.getInstance();
        byte[] authBuffer = authBufferInstance.genAuthBuffer(Integer.parseInt(GMEManager.getAppId()), null, identifier, GMEManager.getAppKey());
        tmgContext.GetPTT().ApplyPTTAuthbuffer(authBuffer);
    }


    public void startRecording(String strTaskID, int msTime, IGMECallback callback) {
        GMEManager.log("startRecording", strTaskID + "_" + msTime);
        // The callback is stored before the SDK call, and the length cap is set on every start, so
        // each recording uses its own msTime.
        recordCallbackMap.put(strTaskID, callback);
        tmgContext.GetPTT().SetMaxMessageLength(msTime);
        tmgContext.GetPTT().StartRecording(strTaskID);
    }


    public void startRecordingWithStreamingRecognition(String strTaskID, int msTime, IGMECallback callback) {
        GMEManager.log("startRecordingWithStreamingRecognition", strTaskID + "_" + msTime);
        recordStreamingCallbackMap.put(strTaskID, callback);
        tmgContext.GetPTT().SetMaxMessageLength(msTime);
        tmgContext.GetPTT().StartRecordingWithStreamingRecognition(strTaskID, "cmn-Hans-CN");
    }


    public int stopRecording() {
        int ret = tmgContext.GetPTT().StopRecording();
        GMEManager.log("stopRecording", ret + "");
        return ret;
    }


    public int cancelRecording() {
        // Both record tables are emptied, so callbacks of a pending recording are dropped and
        // never run, even if a completion event still arrives.
        recordCallbackMap.clear();
        recordStreamingCallbackMap.clear();
        int ret = tmgContext.GetPTT().CancelRecording();
        GMEManager.log("cancelRecording", ret + "");
        return ret;
    }


    public void uploadRecordedFile(String strFilePath, IGMECallback callback) {
        GMEManager.log("uploadRecordedFile", strFilePath);
        uploadCallbackMap.put(strFilePath, callback);
        tmgContext.GetPTT().UploadRecordedFile(strFilePath);
    }


    public void downloadRecordedFile(String strFileID, String strFilePath, IGMECallback callback) {
        GMEManager.log("downloadRecordedFile", strFileID + "_" + strFilePath);
        downloadCallbackMap.put(strFilePath, callback);
        tmgContext.GetPTT().DownloadRecordedFile(strFileID, strFilePath);
    }


    public int playRecordedFile(String strFilePath, IGMECallback callback) {
        // The callback is registered before playback starts, so a completion that follows the call
        // can find it.
        playCallbackMap.put(strFilePath, callback);
        int ret = tmgContext.GetPTT().PlayRecordedFile(strFilePath);
        GMEManager.log("playRecordedFile", strFilePath + "_" + ret);
        return ret;
    }


    public int stopPlayFile() {
        int ret = tmgContext.GetPTT().StopPlayFile();
        GMEManager.log("stopPlayFile", ret + "");

        // A PLAY_COMPLETE event is raised by hand with only a "result" extra (PLAY_USER_CANCEL),
        // and only when a global event dispatcher exists.
        if (GMEManager.getGMEEvent() != null) {
            GMEManager.getGMEEvent().invokeEventListener(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE, new Intent() {{
                putExtra("result", PLAY_USER_CANCEL);
            }});
        }
        return ret;
    }


    public void stopPTT() {
        GMEManager.log("stopPTT", null);
        // Recording is stopped before playback, and both return codes are ignored.
        stopRecording();
        stopPlayFile();
    }

    public int speechToText(String strFileID, IGMECallback callback) {
        toTextCallbackMap.put(strFileID, callback);
        int ret = tmgContext.GetPTT().SpeechToText(strFileID);
        GMEManager.log("speechToText", strFileID + "_" + ret);
        return ret;
    }


    public int getVoiceFileDuration(String path) {
        return tmgContext.GetPTT().GetVoiceFileDuration(path);
    }


    /**
     * Uploads the file, then on an upload result of 0 sends the returned file_id to
     * speech-to-text. The caller always gets a SPEECH2TEXT_COMPLETE-type answer: the upload
     * event's data on upload failure, or the speech-to-text event on success.
     */
    public void uploadAndSpeechToText(final String localFilePath, final IGMECallback callback) {
        GMEManager.log("uploadAndSpeechToText", localFilePath);
        final long uploadStartTime = System.currentTimeMillis();
        uploadRecordedFile(localFilePath, new IGMECallback() {
            @Override
            public void onEvent(ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
                int resultCode = data.getIntExtra("result", -1);
                data.getStringExtra("file_path");
                final String retFileID = data.getStringExtra("file_id");
                Logger.i("OutBox", "uploadAndSpeechToText GMETT.upload--- resultCode: " + resultCode + "  retFileID: " + retFileID + " costTime= " + (System.currentTimeMillis() - uploadStartTime));
                if (resultCode == 0) {
                    int ret = GMEManager.getGmePTT().speechToText(retFileID, new IGMECallback() {
                        @Override
                        public void onEvent(ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
                            if (callback != null) {
                                callback.onEvent(eventType, data);
                            }
                            GMEManager.resetDfaultPollDuration();
                        }
                    });
                    // A nonzero return means the request was not sent, so no completion will come
                    // and the caller must be answered here.
                    if (ret != 0) {
                        //请求转文字失败
                        if (callback != null) {
                            // The upload event's Intent is reused with its "result" overwritten by
                            // the request code. For example, an upload result of 0 followed by a
                            // return of 5 reaches the caller as result 5.
                            data.putExtra("result", ret);
                            callback.onEvent(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_SPEECH2TEXT_COMPLETE, data);
                        }

                        // Each way out of the chain resets the poll duration that was raised
                        // below.
                        GMEManager.resetDfaultPollDuration();
                    }

                } else {
                    if (callback != null) {
                        callback.onEvent(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_SPEECH2TEXT_COMPLETE, data);//失败不转文字
                    }

                    GMEManager.resetDfaultPollDuration();
                }
            }
        });

        // Raised after the upload request, to 33, for the time the chain runs.
        GMEManager.modifyPollDuration(33L);//上传语音时提速

    }


    /**
     * Event types outside the six PTT completions leave map null, so they are ignored.
     */
    public void onEvent(ITMG_MAIN_EVENT_TYPE eventType, Intent data) {
        String taskID = null;
        HashMap<String, IGMECallback> map = null;

        switch (eventType) {
            case ITMG_MAIN_EVNET_TYPE_PTT_RECORD_COMPLETE:
                taskID = data.getStringExtra("file_path");
                map = recordCallbackMap;
                break;
            case ITMG_MAIN_EVNET_TYPE_PTT_UPLOAD_COMPLETE:
                taskID = data.getStringExtra("file_path");
                map = uploadCallbackMap;
                break;
            case ITMG_MAIN_EVNET_TYPE_PTT_DOWNLOAD_COMPLETE:
                taskID = data.getStringExtra("file_path");
                map = downloadCallbackMap;
                break;
            case ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE:
                taskID = data.getStringExtra("file_path");
                map = playCallbackMap;
                break;
            case ITMG_MAIN_EVNET_TYPE_PTT_SPEECH2TEXT_COMPLETE:
                taskID = data.getStringExtra("file_path");
                map = toTextCallbackMap;
                break;
            case ITMG_MAIN_EVNET_TYPE_PTT_STREAMINGRECOGNITION_COMPLETE:
                isRecording = false;
                taskID = data.getStringExtra("file_path");
                map = recordStreamingCallbackMap;
                break;
        }

        IGMECallback callback = null;
        // An event whose "file_path" matches no stored key is dropped; a hit is removed after the
        // call, so a repeated event does nothing.
        if (map != null && map.containsKey(taskID)) {
            callback = map.get(taskID);
        }
        if (callback != null) {
            callback.onEvent(eventType, data);
            map.remove(taskID);
        }
    }

}
