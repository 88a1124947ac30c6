/*
 * Singleton that passes each TRTC video frame to every registered listener in registration order,
 * synchronously on the caller's thread.
 */
package com.java.module_trtc.customcapture;

import com.tencent.trtc.TRTCCloudDef;

import java.util.ArrayList;
import java.util.List;

/**
 * 外部处理的视频帧数据分发器
 */
public class DataTransferManager {

    /**
     * Duplicates are kept, so a listener added twice gets each frame twice; remove drops only its
     * first occurrence.
     */
    private List<TransferListener> mTransferListeners = new ArrayList<TransferListener>();

    private DataTransferManager() {

    }

    public static final class Holder {
        /**
         * Created once, when getInstance first loads Holder.
         */
        private static final DataTransferManager INSTANCE = new DataTransferManager();
    }

    public static DataTransferManager getInstance() {
        return Holder.INSTANCE;
    }

    public void transferData(TRTCCloudDef.TRTCVideoFrame frame) {
        for (TransferListener listener : mTransferListeners) {
            // The add method accepts null, so null entries are skipped here.
            if (listener != null) {
                listener.onReceivedData(frame);
            }
        }
    }

    public void addTransferListener(TransferListener listener) {
        mTransferListeners.add(listener);
    }

    public void removeTransferListener(TransferListener listener) {
        mTransferListeners.remove(listener);
    }

    public interface TransferListener {
        void onReceivedData(TRTCCloudDef.TRTCVideoFrame frame);
    }
}
