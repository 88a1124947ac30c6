/*
 * Gives screen size in dp and in pixels from VitualDom's dp values and density. It also reads the
 * status bar height once through reflection on the platform's internal dimen class, then caches it
 * in a static field.
 */
package com.tencent.solromex.social.core.tools;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.tinker.BaseAppLike;

public class ScreenManager{

    private static ScreenManager instance;
    private ScreenManager(){

    }

    /**
     * Lazily creates the single instance on first call.
     */
    public static ScreenManager getInstance(){
        if (instance == null){
            instance = new ScreenManager();
        }
        return instance;
    }

    public int getScreenWidthPx(){
        // Pixels are dp times density, truncated to int; for example 360 dp at density 3.0 gives
        // 1080 px.
        return (int)(VitualDom.getWidthDp() * VitualDom.getDensity());
    }

    public int getScreenHeightPx(){
        return (int)(VitualDom.getHeightDp() * VitualDom.getDensity());
    }

    public int getScreenWidthDp(){
        return VitualDom.getWidthDp();
    }

    public int getScreenHeightDp(){
        return VitualDom.getHeightDp();
    }

    public float getDensity(){
        return VitualDom.getDensity();
    }
    /**
     * Zero means not yet read; if the reflection fails the result stays 0, so the next call tries
     * again.
     */
    private static int STATE_BAR_HEIGHT_PX = 0;
    //获取状态栏高度
    public int getStatusBarHeight() {
        if (STATE_BAR_HEIGHT_PX > 0){
            return STATE_BAR_HEIGHT_PX;
        }

        Class<?> clazz = null;
        Object obj = null;
        java.lang.reflect.Field field = null;
        int id = 0, statusBarHeight = 0;
        try {
            // Reads the resource id stored in the status_bar_height field, then resolves it to
            // pixels through the app's resources.
            clazz = Class.forName("com.android.internal.R$dimen");
            obj = clazz.newInstance();
            field = clazz.getField("status_bar_height");
            id = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = BaseAppLike.getGlobalContext().getResources().getDimensionPixelSize(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        STATE_BAR_HEIGHT_PX = statusBarHeight;
        return statusBarHeight;
    }
}
