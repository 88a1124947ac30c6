/*
 * Turns full-screen immersive mode on or off for a view by editing its system UI visibility bits.
 * The current flags are read, the full-screen bits are ORed in or masked out, and the view is
 * updated only when the value changed. Bits outside these flags are kept.
 */
package com.zennoren.lib.utils;

import android.view.View;

/**
 * Description: 统一处理View的SystemUiFlag变化
 */
public class SystemUiFlagUtil {

    /**
     * 设置当前view 为全屏，避免手机虚拟按键引起的屏幕尺寸变化
     */
    public static void setTotallyFullScreen(View view){
        int systemUiVisibility = view.getSystemUiVisibility();

        // SYSTEM_UI_FLAG_IMMERSIVE_STICKY makes bars swiped in by the user hide again on their
        // own, rather than ending the hidden state.
        int newSystemUiVisibility =  systemUiVisibility
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        newSystemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

        newSystemUiVisibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        // Skips the call when every flag was already set, so no update is made.
        if(newSystemUiVisibility != systemUiVisibility) {
            view.setSystemUiVisibility(newSystemUiVisibility);
        }
    }

    /**
     * 取消当前指定View为全屏，弹出手机虚拟按键
     */
    public static void cancelTotallyFullScreen(View view) {
        // Clears each flag that setTotallyFullScreen adds except SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN,
        // which is left as it was.
        int systemUiVisibility = view.getSystemUiVisibility();

        int newSystemUiVisibility = systemUiVisibility
                & ~View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                & ~View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                & ~View.SYSTEM_UI_FLAG_FULLSCREEN
                & ~View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

        newSystemUiVisibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;

        if(newSystemUiVisibility != systemUiVisibility) {
            view.setSystemUiVisibility(newSystemUiVisibility);
        }
    }

}
