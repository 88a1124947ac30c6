/*
 * Defines the integer event codes that the player passes as `what` to ITVKPluginBase.onEvent and
 * as eventId to TVKPluginManager.onEvent. It also has a package-private lookup that turns a code
 * into a readable string for TVKPluginManager's log lines. No two constants share a value, so a
 * lookup by value always finds exactly one field. Related events sit in nearby numbers and often
 * form start/end or request/response pairs, which listeners can match up.
 */
package com.tencent.qqlive.tvkplayer.plugin;

import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerAnnotations;

/**
 * 播放器事件定义
 **/
@TVKPlayerAnnotations.FieldStrDefine
public class TVKEventId {
    // 状态
    public final static int PLAYER_State_SwitchPlayer_Start_Event = 15701;
    /**
     * Closes the player switch begun by 15701. The two codes differ by one, so a start and its end
     * can be paired by value.
     */
    public final static int PLAYER_State_SwitchPlayer_End_Event = 15702;
    /**
     * Codes 15800 to 15803 follow the audio-track switch step by step in numeric order: user
     * request, URL handed to the player, core switch start, done.
     */
    public final static int PLAYER_State_SwitchAudioTrack_User_Switch_Start = 15800;
    public final static int PLAYER_State_SwitchAudioTrack_Set_Url_To_Player = 15801;
    public final static int PLAYER_State_SwitchAudioTrack_Player_Core_Switch_Start = 15802;
    public final static int PLAYER_State_SwitchAudioTrack_Done = 15803;

    public final static int PLAYER_State_View_Size_Change = 13000;                  // 窗口大小变化

    // 带参数的消息
    public final static int PLAYER_State_OnTouchEvent = 15100;                      // 返回TouchEvent

    /**
     * Ends the seek opened by PLAYER_State_Start_Seek (10109), which is declared further down.
     */
    public final static int PLAYER_State_Seek_Complete = 10110;                    // 跳转动作结束
    public final static int PLAYER_State_Player_Error = 10108;                     // 播放错误
    public final static int PLAYER_State_Play_Complete = 10113;                    // 正片播完
    /**
     * Pairs with Switchdef_Done below. Start is 10800 and done is 10802, so the two are not
     * consecutive.
     */
    public final static int PLAYER_State_Switchdef_Start = 10800;                  // 切换清晰度开始
    public final static int PLAYER_State_Switchdef_Done = 10802;                   // 切换清晰度结束
    public final static int PLAYER_State_Video_Size_Change = 13003;                // 视频分辨率变化

    /**
     * Video and audio timestamp jumps take adjacent codes, 16500 and 16501, so one range check can
     * cover both.
     */
    public final static int PLAYER_STATE_VIDEO_PTS_SKIP = 16500;                   // 视频pts跳动
    public final static int PLAYER_STATE_AUDIO_PTS_SKIP = 16501;                   // 音频pts跳动

    public final static int PLAYER_State_Player_Release = 11000;             // 播放器释放。

    public final static int PLAYER_State_PRIVATE_HLS_M3U8_TAG = 16100;      // 私有hls m3u8 tag信息。

    public final static int PLAYER_State_Open_Media = 10005;                        // 打开媒体

    /**
     * The CGI request and its end are 10006 and 10007, next to the open-media code 10005.
     */
    public final static int PLAYER_State_CGIING = 10006;                        // 正在请求cgi
    public final static int PLAYER_State_CGIED = 10007;                         // cgi请求结束

    public final static int PLAYER_State_Update_SubTitle = 15200;                   // 字幕更新

    /**
     * Each request constant in this block pairs with the response just after it: ad CGI
     * 10300/10302, getvkey 10400/10401, getvinfo 10200/10201.
     */
    public final static int PLAYER_State_AdCgi_Request = 10300;                     // 请求广告
    public final static int PLAYER_State_AdCgi_Response = 10302;                    // 广告resp

    public final static int PLAYER_State_Getvkey_Request = 10400;                   // 请求getvkey
    public final static int PLAYER_State_Getvkey_response = 10401;                  // getvkey resp


    public final static int PLAYER_State_Getvinfo_Request = 10200;                   //请求getvinfo
    public final static int PLAYER_State_Getvinfo_Response = 10201;                  // getvinfo resp

    public final static int PLAYER_State_Is_Use_Proxy = 13004;                // 播放是否使用proxy
    public final static int PLAYER_State_Update_Scale_Mode = 13001;           // ScaleMode
    public final static int PLAYER_State_Update_View = 13002;                  // 刷新Surface
    /**
     * Buffering start (10111) and end (10112) sit between seek complete (10110) and play complete
     * (10113).
     */
    public final static int PLAYER_State_StartBuffering = 10111;               // 开始加载
    public final static int PLAYER_State_EndBuffering = 10112;                 // 加载结束
    /**
     * The timing events take 15600 to 15602: connect time, then sync-frame time, then stream-data
     * time. Their order in the source differs from their numeric order.
     */
    public final static int PLAYER_State_Get_Sync_Frame_Time = 15601;               // 第一帧的net耗时
    public final static int PLAYER_State_Get_Stream_Data_Time = 15602;               // 第一帧的解码耗时
    public final static int PLAYER_State_Tcp_Connect_Time = 15600;               // 连接需要的时间
    public final static int PLAYER_State_Speed_Ratio_changed = 14000;               // 播放速度变换

    /**
     * The loading prepare/done pairs share a layout: the main video uses 10600/10601 and the
     * definition switch uses 10700/10701.
     */
    public final static int PLAYER_State_Videoloading_Prepare = 10600;                        // 主片是否切换prepare事件
    public final static int PLAYER_State_Videoloading_Done = 10601;                           // 与上面成对

    public final static int PLAYER_State_Switchdefloading_Prepare = 10700;      // 清晰度切换是否加载切换
    public final static int PLAYER_State_Switchdefloading_Done = 10701;          // 与上面成对

    /**
     * Frame skipping and native decode mode share the 153xx range with Set_Decode_Mode (15300) and
     * the mid-roll ad events (15303 and up).
     */
    public final static int PLAYER_State_Skip_Many_Frames = 15301;            // 跳帧
    public final static int PLAYER_State_Set_Native_Decode_Mode = 15302;     // 设置原生的DecodeMode

    public final static int PLAYER_State_Save_ReportData = 10016;          // 保存上报数据
    public final static int PLAYER_State_Start_Seek = 10109;               // 开始seek事件

    /**
     * The basic lifecycle runs from 10100 to 10107 in call order: prepare, created, prepared,
     * play, pause, then stop.
     */
    public final static int PLAYER_State_Start_Prepare = 10100;             // 开始准备
    public final static int PLAYER_State_Create_Done = 10101;               // 创建播放器成功
    public final static int PLAYER_State_Prepare_Done = 10102;              // 准备完成
    public final static int PLAYER_State_Start_Play = 10103;                // 开始播放
    public final static int PLAYER_State_Pause = 10104;                     // 暂停
    public final static int PLAYER_State_Stop = 10107;                      // 停止播放

    /**
     * Mid-roll ad start/stop and countdown start/end follow each other from 15303 to 15306. The
     * post-roll start skips to 15308.
     */
    public final static int PLAYER_State_MidAd_Start = 15303;               // 广告开始播放
    public final static int PLAYER_State_MidAd_Stop = 15304;                 // 广告停止播放
    public final static int PLAYER_State_MidAd_Start_countDown = 15305;         // 开始广告倒计时提示
    public final static int PLAYER_State_MidAd_End_CountDown = 15306;         // 结束广告倒计时提示
    public final static int PLAYER_State_PostrollAd_Start = 15308;               // 广告开始播放事件
    /**
     * The ad-loading stages run 10500 to 10503 in order: preparing, prepared, can play, play
     * ended.
     */
    public final static int PLAYER_State_Adloading_Preparing = 10500;                        // 开始请求广告资源

    public final static int PLAYER_State_Adloading_Prepared = 10501;                         // 广告资源准备完成

    public final static int PLAYER_State_Adloading_Play_Start = 10502;           // 可以播放
    public final static int PLAYER_State_Adloading_Play_End = 10503;             // 广告播放结束
    public final static int PLAYER_State_PostAdLoading_Preparing = 10510;        // 开始合并视频源url请求
    public final static int PLAYER_State_Ad_Loop_Play_Start = 16400;             // 循环放当前片子的广告
    public final static int PLAYER_State_Loop_Play_Start = 16401;                // 循环播放

    /**
     * Background and foreground transitions form a pair, 10900 and 10901.
     */
    public final static int PLAYER_State_Exit_BackGround = 10900;               // 退到后台
    public final static int PLAYER_State_Enter_FrontGround = 10901;             // 进入前台

    public final static int PLAYER_State_Reset = 12001;                         // 播放器reset

    /**
     * TVKPluginManager logs this event only at a configured interval, and it logs parm3 as the
     * position, not the two int arguments.
     */
    public final static int PLAYER_State_Position_Update = 16000;                       // 当前播放进度（毫秒）

    public final static int PLAYER_State_First_Video_Decoder_Start = 16200;           // 开始视频解码
    public final static int PLAYER_State_First_Video_Frame_Start = 16201;             // 视频第一帧开始渲染

    // 播放器主动触发下载cdn优化实验 真正的cdnurl
    public final static int PLAYER_State_Play_Cdn_Url_Update = 15501;

    // 播放器主动触发下载cdn优化实验 cdn发生切换
    public final static int PLAYER_State_Play_Cdn_Info_Update = 15502;

    // 下载达到预期结束，下载状态改变
    public final static int PLAYER_State_DownLoad_Status_Changed = 15503;

    // 下载协议更新
    public final static int PLAYER_State_Download_Protocol_Update = 15504;

    // 下载进度更新
    public final static int PLAYER_State_Download_Progress_Update = 15505;

    /**
     * The pause event 15401 pairs with the resume event 15402. Both are separate from the
     * lifecycle pause code 10104.
     */
    public final static int PLAYER_State_Pause_Event = 15401;               // 播放器暂停事件

    public final static int PLAYER_State_Resume_Event = 15402;              // 播放器继续播放事件

    // 基础业务事件
    public final static int PLAYER_STATE_REAL_TIME_INFO_CHANGE = 16550;                   // 实时信息变化

    /**
     * Pairs in meaning with Set_Native_Decode_Mode (15302). Both are set-decode-mode events in the
     * 153xx range.
     */
    public final static int PLAYER_State_Set_Decode_Mode = 15300;           // 设置硬解码

    /**
     * Subtitle switch start and end are 16700 and 16701. They are separate from the
     * subtitle-update code 15200.
     */
    public final static int PLAYER_State_Subtitle_Switch_Start = 16700;     // 字幕切换开始
    public final static int PLAYER_State_Subtitle_Switch_End = 16701;       // 字幕切换结束

    /**
     * The method is package-private, so only classes in this package, such as TVKPluginManager,
     * can call it. It passes TVKEventId.class so the lookup searches only this class's fields for
     * the given code.
     */
    static String StringDefine(int tag) {
        return TVKPlayerAnnotations.fieldStrDefine(TVKEventId.class, tag);
    }
}
