package com.zalrator.keyboard.view;

/**
 * Told when the soft keyboard appears (also when its height changes while open) and when it
 * hides; see KeyboardUtil.attachListener.
 */
public interface OnKeyboardListener {
    void onKeyboardShowChange(boolean isShowing);
}
