/*
 * Holds the shared constants and plain data holders of the logo plugin: codes for the logo display
 * state, codes for scene areas, and mutable structs with public fields for static logo placement
 * and dynamic logo timelines. A dynamic description is a DynamicLogoInfo holding SceneGroup
 * entries; each group carries its clock settings and Scene entries, and each scene holds one or
 * more TVKLogoInfo to overlay. DynamicsLogo and Scenes mirror that shape with lists, and attach an
 * image view to each scene. None of the classes does more than set field defaults.
 */
package com.tencent.qqlive.tvkplayer.plugin.logo.config;

import com.tencent.qqlive.tvkplayer.plugin.logo.ui.TVKLogoImageView;
import com.tencent.qqlive.tvkplayer.vinfo.common.TVKDynamicsLogoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.common.TVKLogoInfo;

import java.util.ArrayList;

/**
 * Logo插件差异化定制配置参数
 * 默认的配置参数走MediaPlayerConfig中
 */
public class TVKLogoCommonDefine {
    // 动态水印，缓存中，使用下载处理
    public static final int LOGO_SHOW_DRAWING = 2004;
    // 动态水印，已经完成，使用SDK处理
    public static final int LOGO_SHOW_FINISHED = 2005;
    // 动态水印，停止，默认值
    public static final int LOGO_SHOW_STOP = 2006;

    /**
     * Placement of one logo, measured from the top-right corner of the video. The constructor
     * starts size and offsets at zero, with full opacity and visible, so an instance left unset
     * has zero size at that corner.
     */
    public static class LogoUIInfo {
        // 显示位置，距离视频的右侧边距离
        //          |<-右边距->|
        //              v
        //             ***********
        //             *   |     *
        //           **|****UI**< 上边距
        //           * |     *   ^
        //           ***********
        public float        rightX;
        // 显示位置，距离视频的上侧边距离
        public float        rightY;
        // 显示的宽高
        public float        width;
        public float        height;
        // 透明度，0-100
        public int          alpha;
        // 是否在视频的显示区域显示,在全屏模式下超出视频显示区域不显示
        public boolean      isShow;
        /**
         * The view that renders this logo; the constructor leaves it null.
         */
        public TVKLogoImageView imageView;

        public LogoUIInfo() {
            rightX = 0.0f;
            rightY = 0.0f;
            width = 0.0f;
            height = 0.0f;
            // 100 is the top of the 0-100 range, meaning fully opaque.
            alpha = 100;
            isShow = true;
        }
    }

    /**
     * logo显示方式定义
     */
    // 开机就显示
    public static final int LOGO_SHOW_IDLE     = 2001;
    // 只创建数据
    public static final int LOGO_SHOW_INITED   = 2002;
    // logo正在初始化
    public static final int LOGO_SHOW_PREPARING   = 2003;

    /**
     * Logo data for one video at one definition: the logo list, the click target and an optional
     * live dynamic logo.
     */
    public static class TVKLogo {
        // 视频ID
        public String vid;
        // 视频清晰度ID
        // 30:标清; 40:高清; 50:超清; 220:Portable_SDR; 230:Portable_TV_SDR;
        // 231:Portable_TV_VQ; 240:TV_HDR; 320:2K; 321:2K accelerate; 322:2K HDR; 510:Portable_HDR; 520:H266; 700:HDR Dolby;
        public String defn;
        // 视频宽度
        public int width;
        // 视频高度
        public int height;
        // 水印信息
        public ArrayList<TVKLogoInfo> logo;
        // 点击信息
        public String actionUrl;
        // 动态水印
        // 直播动态logo
        public TVKDynamicsLogoInfo liveDynamicLogo;
    }

    // 动态水印
    public static class LogoInfoWithDefn {
        /**
         * The definition id this dynamic logo list applies to, from the same id set as
         * TVKLogo.defn.
         */
        public String defn;
        // 上报的视频宽度
        public int width;
        // 上报的视频高度
        public int height;
        // 动态水印列表
        public ArrayList<LogoShowInfo> logoList;
    }

    /**
     * Pairs a logo description with the view that displays it.
     */
    public static class LogoShowInfo {
        public TVKLogoInfo          logoInfo;
        public TVKLogoImageView     imageView;
    }

    /**
     * Timeline settings and scene list in list form. It holds the same clock fields as SceneGroup;
     * runMode starts at 0.
     */
    public static class DynamicsLogo {
        // 支持的模式
        public int                  runMode = 0;
        // 起始的绝对时间，从1970开始，秒
        public long                 startTimeSec;
        // 动态水印显示的周期，相对时间
        public long                 durationSec;
        // 动态水印周期显示的次数，为0则无限次
        public int                  repeat;
        // 缩放的系数
        public int                  scale;
        // 分组的描述信息
        public ArrayList<Scenes>    scenes;
    }

    /**
     * One scene in list form. It pairs its timing window with a single logo and its view, whereas
     * Scene may hold several logos.
     */
    public static class Scenes {
        // 场景播放的开始位置
        public long                 start;
        // 场景播放的结束位置
        public long                 end;
        // 场景开始显示的时间
        public long                 inTimeSec;
        // 场景结束显示的时间
        public long                 outTimeSec;
        // 动态图的信息
        public TVKLogoInfo          logoInfo;
        // 动态图的显示view
        public TVKLogoImageView     imageView;
    }

    /**
     * Root object of a dynamic logo description; TVKDynamicLogoInfoDownload hands this type to its
     * listener.
     */
    public static class DynamicLogoInfo {
        // 分组数
        public SceneGroup[]         groups;
    }

    /**
     * One group of scenes that share a timeline. Its startTimeSec, durationSec and repeat match
     * the arguments of TVKDynamicLogoScene.start, and its scale matches the scale that scene's
     * constructor takes.
     */
    public static class SceneGroup {
        // 场景类型
        public int                  type;
        // 支持的timeline的模式
        public int                  runMode = 0;
        // 分组所能播放的清晰度
        public String[]             stream;
        // 起始的绝对时间，从1970开始，秒
        public long                 startTimeSec;
        // 动态水印显示的周期，相对时间
        public long                 durationSec;
        // 动态水印周期显示的次数，为0则无限次
        public int                  repeat;
        // 缩放的系数
        public int                  scale;
        // 播放的场景列表
        public Scene[]              scenes;
    }

    /**
     * One time window of a group. TVKDynamicLogoScene treats start and end as a range of cycle
     * numbers, with end 0 meaning every cycle. It treats inTimeSec and outTimeSec as offsets
     * within one cycle, and it rejects a scene whose logoInfo is null or empty.
     */
    public static class Scene {
        // 场景播放的开始位置
        public long                 start;
        // 场景播放的结束位置
        public long                 end;
        // 场景开始显示的时间
        public long                 inTimeSec;
        // 场景结束显示的时间
        public long                 outTimeSec;
        // 支持多个logo，叠加显示
        public TVKLogoInfo[]        logoInfo;
    }

    /**
     * logo场景 默认区域
     */
    public static final int LOGO_SCENE_DEFAULT = 0;
    /**
     * logo场景 运动区域
     */
    public static final int LOGO_SCENE_MOVING = 1;
    /**
     * logo场景 正常区域
     */
    public static final int LOGO_SCENE_NORMAL = 2;

}
