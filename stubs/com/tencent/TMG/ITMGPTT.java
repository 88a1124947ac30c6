// Stands in for the GME voice SDK's push-to-talk part (what ITMGContext.GetPTT() returns), not served
// by any registry: the members the app calls. A device with a silent microphone: a recording is a
// WAV of silence (8 kHz, 8 bit, mono) as long as it was held on the app's clock; files go to the
// server stand-in's file store over HTTP (the setting standin.files) and their address is the file
// id; playing lasts the file's length. Completion events come with the context's next Poll, as the
// SDK's do. Speech to text is not available (ITMGContext.ERROR_NOT_AVAILABLE, no event); streaming
// recognition records, uploads and recognises no words.
package com.tencent.TMG;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.TMG.ITMGContext.ITMG_MAIN_EVENT_TYPE;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class ITMGPTT {
    private final ITMGContext context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int maxMessageLength = 60000;
    private String recordPath;
    private boolean streaming;
    private long recordStart;
    private Runnable playing;

    ITMGPTT(ITMGContext context) {
        this.context = context;
    }

    public int ApplyPTTAuthbuffer(byte[] authBuffer) {
        return 0;
    }

    public int SetMaxMessageLength(int msTime) {
        maxMessageLength = msTime;
        return 0;
    }

    public int StartRecording(String filePath) {
        recordPath = filePath;
        streaming = false;
        recordStart = SystemClock.uptimeMillis();
        return 0;
    }

    public int StartRecordingWithStreamingRecognition(String filePath, String language) {
        StartRecording(filePath);
        streaming = true;
        return 0;
    }

    public int StopRecording() {
        if (recordPath == null) {
            return ITMGContext.ERROR_NOT_AVAILABLE;
        }
        final String path = recordPath;
        final boolean recognise = streaming;
        int samples = (int) Math.min(SystemClock.uptimeMillis() - recordStart, maxMessageLength) * 8;
        recordPath = null;
        try (OutputStream out = new FileOutputStream(path)) {
            java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + samples).order(java.nio.ByteOrder.LITTLE_ENDIAN);
            wav.put("RIFF".getBytes()).putInt(36 + samples).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                    .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(samples);
            java.util.Arrays.fill(wav.array(), 44, 44 + samples, (byte) 0x80);
            out.write(wav.array());
        } catch (Exception e) {
            return ITMGContext.ERROR_NOT_AVAILABLE;
        }
        if (!recognise) {
            post(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_RECORD_COMPLETE, new Intent().putExtra("file_path", path), 0);
        } else {
            transfer(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_STREAMINGRECOGNITION_COMPLETE, path, null);
        }
        return 0;
    }

    public int CancelRecording() {
        recordPath = null;
        return 0;
    }

    public int UploadRecordedFile(String filePath) {
        transfer(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_UPLOAD_COMPLETE, filePath, null);
        return 0;
    }

    public int DownloadRecordedFile(String fileId, String filePath) {
        transfer(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_DOWNLOAD_COMPLETE, filePath, fileId);
        return 0;
    }

    public int PlayRecordedFile(String filePath) {
        if (!new File(filePath).isFile()) {
            return ITMGContext.ERROR_NOT_AVAILABLE;
        }
        StopPlayFile();
        playing = post(ITMG_MAIN_EVENT_TYPE.ITMG_MAIN_EVNET_TYPE_PTT_PLAY_COMPLETE, new Intent().putExtra("file_path", filePath), GetVoiceFileDuration(filePath));
        return 0;
    }

    public int StopPlayFile() {
        main.removeCallbacks(playing);
        return 0;
    }

    public int SpeechToText(String fileId) {
        return ITMGContext.ERROR_NOT_AVAILABLE;
    }

    public int GetVoiceFileDuration(String filePath) {
        return (int) Math.max(0, (new File(filePath).length() - 44) / 8);
    }

    public int GetMicLevel() {
        return 0;
    }

    /** Uploads the file (fileId null; its address becomes the id) or downloads fileId to it, on a thread of its own. */
    private void transfer(final ITMG_MAIN_EVENT_TYPE type, final String path, final String fileId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String id = fileId != null ? fileId : com.tencent.cos.xml.CosXmlService.url("gme", new File(path).getName());
                Intent data = new Intent().putExtra("file_path", path).putExtra("file_id", id).putExtra("text", "");
                try {
                    int code = 200;
                    if (fileId == null) {
                        code = com.tencent.cos.xml.CosXmlService.put(id, new File(path), null, null);
                    } else {
                        com.tencent.cos.xml.CosXmlService.get(id, new File(path));
                    }
                    if (code != 200) {
                        data.putExtra("result", code);
                    }
                } catch (Exception e) {
                    data.putExtra("result", ITMGContext.ERROR_NOT_AVAILABLE);
                }
                post(type, data, 0);
            }
        }, "gme-ptt").start();
    }

    private Runnable post(final ITMG_MAIN_EVENT_TYPE type, final Intent data, long delay) {
        Runnable send = new Runnable() {
            @Override
            public void run() {
                context.send(type, data);
            }
        };
        main.postDelayed(send, delay);
        return send;
    }
}
