package com.cynovio.game.player.dsbridge;

/**
 * Callback a native API method uses to hand its result back to the JS caller; setProgressData may
 * be sent before the final complete.
 */
public interface CompletionHandler<T> {
    /**
     * complete the call
     *
     * @param retValue value to JS
     */
    void complete(T retValue);

    /**
     * complete the call without return value
     */
    void complete();

    /**
     * set progress data
     *
     * @param value progress value
     */
    void setProgressData(T value);
}
