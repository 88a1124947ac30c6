package com.cynovio.game.player.dsbridge;

/**
 * Receives the value a JS function returns when native code calls into the page.
 */
public interface OnReturnValue<T> {
    /**
     * return the result of API
     *
     * @param retValue value to JS
     */
    void onValue(T retValue);

}
