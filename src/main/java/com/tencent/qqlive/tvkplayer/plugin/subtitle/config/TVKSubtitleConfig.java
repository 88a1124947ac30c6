/*
 * Builds a fresh subtitle layout config on each call, mostly from fixed text sizes, margins and
 * character limits. The reference width comes from the display and is cached in a static field
 * after the first nonzero read. If the width can't be read, 1920 is used instead, and the drawable
 * frame width is that width minus the left and right margins.
 */
package com.tencent.qqlive.tvkplayer.plugin.subtitle.config;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.qqlive.tvkplayer.tools.baseinfo.TVKCommParams;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;

public class TVKSubtitleConfig
{
    private static int mScreenWidth;

    public static TVKSubtitleCommonDefine.SubtitleUIConfig getSubtitleConfig()
    {
        TVKSubtitleCommonDefine.SubtitleUIConfig config = new TVKSubtitleCommonDefine.SubtitleUIConfig();

        // 此处是为了获取界面宽度，只需要Context.getSystemService.
        Context context = TVKCommParams.getApplicationContext();

        config.refWidth = getsWidth(context);
        config.chineseTextsize = 18;
        config.englishTextSize = 16;
        config.thaiTextSize = 18;
        config.textSpace = 5; //设置双语字幕间距
        config.textAlignBotton = 19; //设置文字离屏幕底部距离
        config.textAlignLeft = 100; //设置文字离屏幕左右两边距离
        config.textAlignRight = 100;

        // getsWidth returns 0 when the display lookup throws, for example with a null context, so
        // this fallback keeps the frame width positive: 1920 - 100 - 100 = 1720.
        if (config.refWidth <= 0)
        {
            config.refWidth = 1920;
        }

        config.frameLayoutWidth = config.refWidth - config.textAlignLeft
                - config.textAlignRight;
        config.maxChineseCount = 30;
        config.maxEnglishCount = 60;
        config.maxThaiCount = 60;
        return config;
    }

    // 获取当前窗口的宽度（取屏幕宽高中的较大值）
    public static int getsWidth(Context context)
    {
        // Zero means not yet measured; a failed read leaves it zero, so the lookup is retried on
        // the next call.
        if(mScreenWidth != 0)
        {
            return mScreenWidth;
        }

        try
        {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            // The larger side is taken, so portrait and landscape give the same width.
            mScreenWidth = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
        }
        catch (Throwable e)
        {
            TVKLogUtil.e("TVKPlayer", e);
        }
        return mScreenWidth;
    }

}
