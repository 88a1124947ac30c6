// Stands in for the GME voice SDK's push-to-talk part (what ITMGContext.GetPTT() returns), not served
// by any registry: the members the app calls. No microphone, speaker or GME service here: requests
// answer with ITMGContext.ERROR_NOT_AVAILABLE and send no completion event.
package com.tencent.TMG;

public class ITMGPTT {
    private int maxMessageLength;

    public int ApplyPTTAuthbuffer(byte[] authBuffer) {
        return 0;
    }

    public int SetMaxMessageLength(int msTime) {
        maxMessageLength = msTime;
        return 0;
    }

    public int StartRecording(String filePath) {
        return ITMGContext.ERROR_NOT_AVAILABLE;
    }

    public int StartRecordingWithStreamingRecognition(String filePath, String language) {
        return ITMGContext.ERROR_NOT_AVAILABLE;
    }

    public int StopRecording() {
        return ITMGContext.ERROR_NOT_AVAILABLE;
    }

    public int CancelRecording() {
        return ITMGContext.ERROR_NOT_AVAILABLE;
    }

    public int UploadRecordedFile(String filePath) {
        return ITMGContext.ERROR_NOT_AVAILABLE;
    }

    public int DownloadRecordedFile(String fileId, String filePath) {
        return ITMGContext.ERROR_NOT_AVAILABLE;
    }

    public int PlayRecordedFile(String filePath) {
        return ITMGContext.ERROR_NOT_AVAILABLE;
    }

    public int StopPlayFile() {
        return 0;
    }

    public int SpeechToText(String fileId) {
        return ITMGContext.ERROR_NOT_AVAILABLE;
    }

    public int GetVoiceFileDuration(String filePath) {
        return 0;
    }

    public int GetMicLevel() {
        return 0;
    }
}
