/*
 * Static relay that passes each received byte buffer to a single registered listener. A new
 * registration replaces the old one, and data arriving with no listener set is dropped.
 */
package com.zennoren.lib.safe;

public class SafeManager {
    private static OnSafeDataReceivedListener mOnSafeDataReceivedListener;

    public static void setOnSafeDataReceivedListener(OnSafeDataReceivedListener l) {
        mOnSafeDataReceivedListener = l;
    }

    public static void onDataReceived(byte[] buffer, int dataLen) {
        if (mOnSafeDataReceivedListener != null) {
            mOnSafeDataReceivedListener.onDataReceived(buffer, dataLen);
        }
    }

    public interface OnSafeDataReceivedListener {
        void onDataReceived(byte[] buffer, int dataLen);
    }
}
