package com.tencent.qqlive.tvkplayer.plugin.logo.ui;

import android.view.ViewGroup;

import com.tencent.qqlive.tvkplayer.plugin.logo.config.TVKLogoCommonDefine;

/**
 * 所有动态水印的父类接口
 */
public interface ITVKLogoBase {
    /**
     * 初始化
     */
    void init();
    /**
     * 重置
     */
    void reset();
    /**
     * 释放
     */
    void release();
    /**
     * 更新播放器时间
     * @param playerCurTimeMSec 播放器的当前时间
     */
    void updatePlayerPosition(long playerCurTimeMSec);
    /**
     * 重置起始时间
     */
    void resetStartTime();
    /**
     * 更新logo的信息
     * @param logo logo信息
     */
    void updateLogoInfo(TVKLogoCommonDefine.TVKLogo logo);
    /**
     * 更新音轨
     * @param audio 音轨
     */
    void updateAudioTrack(String audio);
    /**
     * 更新显示VIEW
     * @param vg 显示的view
     */
    void updateView(ViewGroup vg);
    /**
     * 视频大小变更
     * @param width 视频宽度
     * @param height 视频高度
     */
    void onVideoSizeChange(int width, int height);
    /**
     * 画图
     * @return boolean
     */
    boolean draw();
    /**
     * 设置显示模式
     * @param displayMode 显示模式
     */
    void setDisplayMode(int displayMode);
}
