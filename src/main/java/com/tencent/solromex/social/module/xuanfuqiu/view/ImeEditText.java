/*
 * An EditText that passes the back key to a listener while the input method still has the key.
 * When a listener is set, the release of back calls it and is consumed, so the default back
 * handling does not act on it.
 */
package com.tencent.solromex.social.module.xuanfuqiu.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.tencent.solromex.log.Logger;

public class ImeEditText extends EditText {

    /**
     * Stays null until set; while null, back keys take the normal path.
     */
    private OnBackPressListener backPressListener;

    public ImeEditText(Context context) {
        super(context);
    }

    public ImeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onPrivateIMECommand(String action, Bundle data) {
        return super.onPrivateIMECommand(action, data);
    }

    public void setOnBackPressListener(OnBackPressListener listener) {
        backPressListener = listener;
    }

    /**
     * Called before the input method sees the key, so back can be caught while the soft keyboard
     * is open.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // The press (ACTION_DOWN) still goes to the default handling; only the release
            // triggers the listener.
            if (backPressListener != null && event.getAction() == KeyEvent.ACTION_UP) {
                Logger.e("ImeEditText", "KEYCODE_BACK " + event.toString());
                backPressListener.onBackPress();
                return true;
            }

        }
        return super.onKeyPreIme(keyCode, event);
    }

    public interface OnBackPressListener {
        /**
         * 点击返回键调用
         */
        void onBackPress();
    }

}
