/*
 * Plays an asset file once with a MediaPlayer on a background task from ThreadPool. The player
 * reads the asset through its file descriptor, offset and length. After a successful start it
 * releases itself on completion, and on error too, since the error listener returns false.
 * Failures are logged and not thrown.
 */
package com.zennoren.lib.utils;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.RunnableOptions;
import com.zennoren.lib.thread.ThreadPool;

public class SoundUtils {

    /**
     * Runs in the background thread pool; the player releases itself when playback finishes, and
     * is released when setting it up fails.
     */
    public static void playAssetsFile(final Context context, final String path) {
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                try {
                    AssetFileDescriptor assetFileDescriptor = context.getAssets().openFd(path);
                    final MediaPlayer player = new MediaPlayer();
                    try {
                        // Offset and length are needed because openFd returns a region inside the
                        // packaged app file, not a separate file.
                        player.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
                        player.setLooping(false);
                        player.prepare();
                        player.start();
                    } catch (Exception e) {
                        // Released here because the completion listener is not attached yet; the
                        // rethrow reaches the outer catch, which logs it.
                        player.release();
                        throw e;
                    } finally {
                        // Closes the descriptor whether setup succeeds or fails.
                        assetFileDescriptor.close();
                    }
                    player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            player.release();
                        }
                    });
                    player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                        @Override
                        public boolean onError(MediaPlayer mp, int what, int extra) {
                            Logger.e("SoundUtils", "play sound error,what:" + what + ",extra:" + extra);
                            // Returning false makes MediaPlayer call the completion listener,
                            // which releases the player.
                            return false;
                        }
                    });
                } catch (Exception e) {
                    Logger.e("SoundUtils", "play sound failed", e);
                }
            }
        }, new RunnableOptions(false, 200));
    }
}
