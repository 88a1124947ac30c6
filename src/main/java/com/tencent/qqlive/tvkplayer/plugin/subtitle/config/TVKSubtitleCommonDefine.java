/*
 * Holds SubtitleUIConfig, a plain mutable set of int layout values for subtitle drawing;
 * TVKSubtitleConfig fills every field and derives frameLayoutWidth as refWidth minus both side
 * margins.
 */
package com.tencent.qqlive.tvkplayer.plugin.subtitle.config;

public class TVKSubtitleCommonDefine
{
    public static class SubtitleUIConfig
    {
        public int refWidth;             // 当前窗口宽度
        public int chineseTextsize;      // 中文字体大小
        public int englishTextSize;      // 英文字体大小
        public int thaiTextSize;         // 泰文字体大小
        public int textSpace;            // 双语字幕间距
        public int textAlignBotton;      // 绘制文字离屏幕底部距离
        public int textAlignLeft;        // 绘制文字离屏幕左边距离
        public int textAlignRight;       // 绘制文字离屏幕右边距离
        public int frameLayoutWidth;     // 绘制窗口宽度
        public int maxChineseCount;      // 最大中文字符数
        public int maxEnglishCount;      // 最大英文字符数
        public int maxThaiCount;         // 最大泰文字符数
    }
}
