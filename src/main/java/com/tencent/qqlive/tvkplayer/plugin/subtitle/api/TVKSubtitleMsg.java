/*
 * Carries one subtitle's text plus an int type, which callers compare with the four language
 * constants.
 */
package com.tencent.qqlive.tvkplayer.plugin.subtitle.api;

public class TVKSubtitleMsg
{
    public static final int SUBTITLE_CHINESE = 1;
    public static final int SUBTITLE_THAI    = 2;
    public static final int SUBTITLE_ENGLISH = 3;
    public static final int SUBTITLE_CH_ENG = 4;


    public int    type;
    public String subtitleMsg = null;
}
