/*
 * Defines how raw SDK player callbacks reach the page: completion, preparing, prepared, errors and
 * info. VideoPlayerHelper posts each call to the main looper. EMPTY ignores every call.
 */
package com.tencent.solromex.social.module.video.player;

import com.tencent.qqlive.tvkplayer.api.ITVKMediaPlayer;

public interface VideoInfoListener {
    VideoInfoListener EMPTY = new VideoInfoListener() {
        @Override
        public void onCompletion(ITVKMediaPlayer player) {

        }

        @Override
        public void onVideoPrepared(ITVKMediaPlayer player) {

        }

        @Override
        public void onError(ITVKMediaPlayer player, int errorCategory, int errorDomain, int errorCode, String errorReason, Object errorExtra) {

        }

        @Override
        public void onInfo(ITVKMediaPlayer player, int infoType, Object extra) {

        }

        @Override
        public void onVideoPreparing(ITVKMediaPlayer player) {

        }
    };

    void onCompletion(ITVKMediaPlayer player);

    void onVideoPrepared(ITVKMediaPlayer player);

    /**
     * VideoPlayerHelper forwards the SDK arguments in order, so errorDomain receives the SDK's
     * error code and errorCode receives its sub-code.
     */
    void onError(ITVKMediaPlayer player, int errorType, int errorDomain, int errorCode, String errorMsg, Object extra);

    void onInfo(ITVKMediaPlayer player, int what, Object extra);

    void onVideoPreparing(ITVKMediaPlayer player);
}
