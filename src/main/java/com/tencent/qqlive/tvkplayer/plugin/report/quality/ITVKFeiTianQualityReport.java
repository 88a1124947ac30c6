/*
 * Collects the event IDs and field-name strings used for quality reporting, plus the two calls a
 * reporter implements. A caller passes one of the int IDs below to inform with an Object payload,
 * and calls release at the end. Many events come as START/END pairs with nearby numbers, and the
 * String constants name the fields written for those events. Several groups reuse the same
 * literal: SEEK_LSTIME, SWITCHDEF_LSTIME and SWITCH_AUDIO_LSTIME are all "lstime". Interface
 * fields are implicitly public static final, so these constants are inlined into callers at
 * compile time, and changing one means rebuilding every user.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.quality;

/*
 * 飞天日志上报的接口类
 */
public interface ITVKFeiTianQualityReport {

    //report的类型,VideoInfo需要的
    int INDEX_BASE = 0x1000;//上报类型的基础值
    /**
     * This ID is decimal, unlike the hex IDs around it. 5116 does not come from INDEX_BASE (0x1000
     * = 4096), while GETVINFO_RESPONSE is 0x1001 = 4097, so the start and the response of the same
     * request sit in different number ranges.
     */
    int GETVINFO_START = 5116;//上报获取Vinfo，开始获取时
    int GETVINFO_RESPONSE = 0x1001;//上报获取Vinfo，响应结果
    /**
     * 0x1004 is 4100. Together with DEVICE_INFO (0x1003) further down, the hex IDs take every
     * value from 0x1000 to 0x1008 except 0x1002.
     */
    int VERSION_INFO = 0x1004;//上报player的版本信息
    int DOWNLOAD_PROGRESS_UPDATE = 0x1005;//上报下载进度
    int POSITION_UPDATE = 0x1006;//上报播放进度
    int IS_USE_PROXY = 0x1007;//上报是否使用代理
    int OPEN_MEDIA = 0x1008;//上报打开媒体

    /**
     * In every START/END pair except AD_CGI, END is START + 1; here 5126 gives 5127.
     */
    int GETVKEY_START = 5126;//上报GetVkey请求开始
    int GETVKEY_END = 5127;

    int PLAYER_CREATE_START = 5097;//上报播放player创建开始
    int PLAYER_CREATE_END = 5098;

    int VIDEOLOADING_START = 5146;//视频开始loading的上报
    int VIDEOLOADING_END = 5147;//视频停止loading的上报

    int SWITCHDEFLOADING_START = 5156;//视频清晰度切换导致的loading开始上报
    int SWITCHDEFLOADING_END = 5157;//视频清晰度切换导致的loading结束上报

    /**
     * Here END is START + 2 (5106 to 5108), not + 1 as in the other pairs, so an END ID cannot be
     * worked out by adding one to its START.
     */
    int AD_CGI_START = 5106;//广告素材信息开始拉取
    int AD_CGI_END = 5108;//广告素材信息拉取结束

    int SEEK_START = 5176;//seek开始
    int SEEK_END = 5177;//seek结束

    int SWITCHDEF_START = 5186;//切换清晰度开始
    int SWITCHDEF_END = 5187;//切换清晰度结束

    int PLAYVIDEO_FINISH = 5196;//视频播放结束时抛的事件

    int ADLOADING_LOADING_START = 5137; //广告loading开始上报
    int ADLOADING_LOADING_END = 5138; //广告loading结束上报
    int ADLOADING_PLAY_START = 5139; //真实视频播放开始上报
    int ADLOADING_PLAY_END = 5140; //真实视频播放结束上报

    /**
     * These hex literals are decimal 14796 to 14799 (0x39cc = 3*4096 + 9*256 + 12*16 + 12). That
     * puts them in the 147xx block, after the subtitle IDs 14696/14697.
     */
    int SWITCH_AUDIO_START = 0x39cc;
    int SWITCH_AUDIO_START_TO_PLAYER = 0x39cd;
    int SWITCH_AUDIO_LOADING_START = 0x39ce;
    int SWITCH_AUDIO_END = 0x39cf;
    int PLAYER_REALTIME_INFO_CHANGED = 14117;
    int PLAYER_SAVE_REPORTDATA = 14116;

    int PLAYER_EXIT_BACKGROUND = 14106; //从后台切到前台
    int PLAYER_ENTER_FOREGROUND = 14107; //进入前台

    int PLAYER_PAUSE = 14098;//暂停
    int PLAYER_RESUME = 14099;//恢复
    int PLAYER_PLAY = 14100;//播放
    int PLAYER_SPEED_RATIO_CHANGED = 14101;//播放倍速

    int PLAYER_DECODE_MODE = 14196;//解码模式

    /**
     * The decoder start point (14396) is numbered one below the frame start point (14397), even
     * though it is declared second.
     */
    int VIDEO_FIRST_FRAME_START = 14397;//视频首帧开始点
    int VIDEO_FIRST_VIDEO_DECODER_START = 14396; //视频首帧解码器开始点

    int ACTION_SNAPSHOT_AND_RECORD = 3; //视频截图截录使用

    int SUBTITLE_LOAD_START = 14696; //字幕加载开始
    int SUBTITLE_LOAD_END = 14697; //字幕加载结束


    int AUDIO_PTS_SKIP = 14597;
    int VIDEO_PTS_SKIP = 14496;

    /**
     * Seek, switch-definition and switch-audio share the literals lstime, pstime, petime, letime,
     * format and code. Switch-definition and switch-audio also share auto, url, urlindex and vt. A
     * field written with one group's constant therefore reads the same under the other group's
     * constant.
     */
    String SEEK_LSTIME = "lstime";//loading开始时刻的时间戳
    String SEEK_PSTIME = "pstime";//loading暂停的时刻的时间戳
    String SEEK_VAL = "val";//seek 的跳转的位置
    String SEEK_PETIME = "petime";//loading恢复的时刻的时间戳
    String SEEK_LETIME = "letime";//loading结束的时刻的时间戳
    String SEEK_FORMAT = "format";//播放的格式
    String SEEK_CODE = "code";//播放的返回值
    String SEEK_TCOUNT = "tcount";//Seek loading的次数
    String SEEK_TBDURATION = "tbduration";//Seek 卡顿的总时间
    String SEEK_TBCOUNT = "tbcount";//Seek 卡顿的总次数

    String SWITCHDEF_LSTIME = "lstime";//切换码率loading开始时刻的时间戳
    String SWITCHDEF_PSTIME = "pstime";//切换码率loading暂停的时刻的时间戳
    String SWITCHDEF_PETIME = "petime";//切换码率loading恢复的时刻的时间戳
    String SWITCHDEF_LETIME = "letime";//切换码率loading结束的时刻的时间戳
    String SWITCHDEF_REASON = "reason";//跳转码率的原因
    String SWITCHDEF_AUTO = "auto";//是否是AUTO模式，1是，0不是
    String SWITCHDEF_FORMAT = "format";//设置的格式码率
    String SWITCHDEF_URL = "url";//跳转码率url
    String SWITCHDEF_CODE = "code";//切换码率的code
    String SWITCHDEF_URLINDEX = "urlindex";// URL索引
    String SWITCHDEF_VT = "vt";

    String SWITCH_AUDIO_LSTIME = "lstime";//切换音轨loading开始时刻的时间戳
    String SWITCH_AUDIO_PSTIME = "pstime";//切换音轨loading暂停的时刻的时间戳
    String SWITCH_AUDIO_PETIME = "petime";//切换音轨loading恢复的时刻的时间戳
    String SWITCH_AUDIO_LETIME = "letime";//切换音轨loading结束的时刻的时间戳
    String SWITCH_AUDIO_AUTO = "auto";
    String SWITCH_AUDIO_FORMAT = "format";
    String SWITCH_AUDIO_URL = "url";
    String SWITCH_AUDIO_CODE = "code";
    String SWITCH_AUDIO_URLINDEX = "urlindex";
    String SWITCH_AUDIO_VT = "vt";

    /**
     * The playback-finish keys code and reason are the same literals used by the loading and
     * switch groups. Only etime, playduration, videojump and audiojump are written here in this
     * combination.
     */
    String PLAYFIN_CODE = "code";//结束的返回值
    String PLAYFIN_ETIME = "etime";//播放结束的时间戳
    String PLAYFIN_REASON = "reason";//播放结束的原因
    String PLAYFIN_PLAYDURATION = "playduration";//播放时长
    String PLAYFIN_VIDEO_JUMP = "videojump";//跳视频的帧数
    String PLAYFIN_AUDIO_JUMP = "audiojump";// 跳声音的帧数

    String SWITCH_CDN_CODE = "code";//切换cdn的code
    String SWITCH_CDN_STIME = "stime";//cdn开始时间戳
    String SWITCH_CDN_ETIME = "etime";//cdn结束时间戳
    /**
     * The literal "vt" also serves as SWITCHDEF_VT, SWITCH_AUDIO_VT, LOAD_SUBTITLE_VT,
     * VIDEOLOADING_VT and SWITCHDEFLOADING_VT, so the same key holds a duration in several event
     * types.
     */
    String SWITCH_CDN_VT = "vt";//cdn切换耗时
    String SWITCH_CDN_CDNIP = "cdnip";//cdn的ip
    String SWITCH_CDN_URLINDEX = "urlindex";// URL索引
    String SWITCH_CDN_URL = "url";//cdn url

    String LOGIN_ID = "loginid";//登录ID
    String LOGIN_TYPE = "logintype"; //登录类型
    String LOGIN_EX = "loginex"; //参数

    /**
     * The triple "stime", "etime", "code" recurs for first frame, player creation, getvinfo,
     * getvkey, ad fetch, subtitle load and video loading. Only the event ID tells these fields
     * apart.
     */
    String VIDEO_FIRST_FRAME_STIME = "stime";//首帧开始时间戳
    String VIDEO_FIRST_FRAME_ETIME = "etime";//首帧结束时间戳
    String VIDEO_FIRST_FRAME_CODE = "code";//首帧返回结果

    String CREATE_PLAYER_CODE = "code";//创建状态码
    String CREATE_PLAYER_STIME = "stime"; // 开始时间戳
    String CREATE_PLAYER_ETIME = "etime";// 结束时间戳

    String GETVINFO_CODE = "code";
    String GETVINFO_IP = "ip";//获取信息的服务器IP
    String GETVINFO_STIME = "stime";//开始时间戳
    String GETVINFO_ETIME = "etime";//结束时间戳

    String GETVKEY_CODE = "code"; //VKEY 的错误码
    String GETVKEY_STIME = "stime";//开始时间戳
    String GETVKEY_ETIME = "etime";//结束时间戳
    String GETVKEY_IP = "ip";// 请求地址

    String DETAIL_STIME = "stime"; // 时间戳
    String DETAIL_CODE = "code"; // 错误码

    String LOAD_SUBTITLE_STIME = "stime"; // 时间戳
    String LOAD_SUBTITLE_URL = "url";
    String LOAD_SUBTITLE_ETIME = "etime";
    String LOAD_SUBTITLE_CODE = "code";
    String LOAD_SUBTITLE_VT = "vt";
    String LOAD_SUBTITLE_URLINDEX = "urlindex";
    /**
     * This constant is named DURATION but writes "bufferduration", the same literal as
     * VIDEOLOADING_BUFFERDURATION and SWITCHDEFLOADING_BUFFERDURATION.
     */
    String LOAD_SUBTITLE_DURATION = "bufferduration";

    String AD_STIME = "stime"; //开始时间戳
    String AD_ETIME = "etime"; //结束时间戳
    String AD_CODE = "code"; //错误码
    String AD_IP = "ip"; //服务器地址


    String VIDEOLOADING_STIME = "stime"; //seq时间戳
    String VIDEOLOADING_URLINDEX = "urlindex";//seq的urlindex
    String VIDEOLOADING_ETIME = "etime";// seq结束时间戳
    String VIDEOLOADING_BUFFERDURATION = "bufferduration";//有缓冲的才记录
    String VIDEOLOADING_CODE = "code";//结束时的错误码
    String VIDEOLOADING_VT = "vt";//SEQ准备阶段耗时
    String VIDEOLOADING_URL = "url";

    String SWITCHDEFLOADING_BUFFERDURATION = "bufferduration";
    String SWITCHDEFLOADING_STIME = "stime"; //seq时间戳
    String SWITCHDEFLOADING_CODE = "code"; //seq出错时的错误码
    String SWITCHDEFLOADING_URLINDEX = "urlindex";// seq的urlindex
    String SWITCHDEFLOADING_ETIME = "etime";// seq结束时间戳
    String SWITCHDEFLOADING_URL = "url";// seq的URL
    String SWITCHDEFLOADING_VT = "vt";//准备耗时，毫秒
    String SWITCHDEFLOADING_TYPE = "type";

    /**
     * The background and foreground groups carry the same three keys, optime, ptime and reason,
     * declared in a different order.
     */
    String ENTER_BACKGROUND_OPTIME = "optime";
    String ENTER_BACKGROUND_PTIME = "ptime";
    String ENTER_BACKGROUND_REASON = "reason";
    String RETURN_FOREGROUND_OPTIME = "optime";
    String RETURN_FOREGROUND_REASON = "reason";
    String RETURN_FOREGROUND_PTIME = "ptime";

    String ADLOADING_STIME = "stime";
    String ADLOADING_PETIME = "petime";
    String ADLOADING_PSTIME = "pstime";
    String ADLOADING_LETIME = "letime";
    String ADLOADING_PLAYDURATION = "playduration";
    String ADLOADING_VID = "vid";
    String ADLOADING_DURATION = "duration";
    String ADLOADING_FORMAT = "format";
    String ADLOADING_CODE = "code";
    String ADLOADING_VAL = "val";

    /**
     * Second buffering adds a third ID, FIN (5168), after END (5167).
     */
    int SECONDBUFFERING_START = 5166;
    int SECONDBUFFERING_END = 5167;
    int SECONDBUFFERING_FIN = 5168;

    String SECONDBUFFERING_STIME = "stime";
    String SECONDBUFFERING_ETIME = "etime";
    String SECONDBUFFERING_PTIME = "ptime";
    String SECONDBUFFERING_POSITION = "position";
    String SECONDBUFFERING_REASON = "reason";
    String SECONDBUFFERING_FORMAT = "format";
    String SECONDBUFFERING_URL = "url";
    String SECONDBUFFERING_DURATION = "duration";
    String SECONDBUFFERING_CODE = "code";
    String SECONDBUFFERING_LEVENT = "levent";
    String SECONDBUFFERING_SCENE = "scene";
    String SECONDBUFFERING_TDURATION = "tduration";
    String SECONDBUFFERING_TCOUNT = "tcount";
    String SECONDBUFFERING_VAL = "val";


    /**
     * 0x1003 is 4099, one of the hex IDs in the INDEX_BASE range.
     */
    int DEVICE_INFO = 0x1003; //设备信息
    String MESSAGE_BODY = "data";
    String PRIVATE_EXT = "ext";
    String VIP = "vip";
    String CID = "cid";
    String VID = "vid";
    String DOWNLOADKIT = "downloadkit";
    String DURATION = "duration";
    /**
     * FORMAT writes "fmt", while SEEK_FORMAT, SWITCHDEF_FORMAT, SECONDBUFFERING_FORMAT and
     * ADLOADING_FORMAT write "format", so the two cannot be swapped.
     */
    String FORMAT = "fmt";
    String CLIP = "clip";
    String RESOLUTION = "resolution";
    String OFFLINE = "offline";
    String SPEED = "speed";
    String P2P = "p2p";
    String NETWORK = "network";
    String URL = "url";
    String BIZID = "bizid";
    String CONF_ID = "confid";
    String APP_VER = "appver";
    String PLATFORM = "platform";
    String TYPE = "type";
    String TESTID = "testid";
    String FLOW_ID = "flowid";
    String GUID = "guid";
    /**
     * "cdnip" is the same literal as SWITCH_CDN_CDNIP.
     */
    String CDN_IP = "cdnip";
    String DEVICENAME = "device";
    String REFER = "refer";

    String SUBTITLES = "subtitles";
    String STATUS = "status";
    String RATE = "rate";
    String PLAYER_VER = "playerver";
    String CDN_PROTO = "cdnproto";
    String PLAYER_TYPE = "playertype";
    String FREE_TYPE = "freetype";
    String PROTOVER = "protover";
    String BASEID = "baseid";
    String PROTO = "proto";
    String CDN_PROTOVER = "cdnprotover";
    String P2P_VER = "p2pver";
    String CDN_ID = "cdnid";
    String CDN_UIP = "cdnuip";
    String PTAG = "ptag";
    String UIP = "uip";
    String UA = "ua";
    String SEQ = "seq";
    String STEP = "step";


    /**
     * ACTION_*, SCENE_* and USER_SCENE_* reuse the same small ints, so a bare value cannot show
     * which set it came from. ACTION_SEEK, SCENE_DOWNLOAD_AND_PLAY and
     * USER_SCENE_DOWNLOAD_AND_PLAY are all 1. ACTION_SYSTEM, SCENE_SPEED_PLAY and
     * USER_SCENE_CAPTURE_PICTURE are all 2. ACTION_SNAPSHOT_AND_RECORD and USER_SCENE_CUT_VIDEO
     * are both 3.
     */
    int ACTION_SEEK = 1;
    // 系统类型的上报
    int ACTION_SYSTEM = 2;

    int SCENE_SPEED_PLAY = 2;
    int SCENE_DOWNLOAD_AND_PLAY = 1;

    int USER_SCENE_DOWNLOAD_AND_PLAY = 1;
    int USER_SCENE_CAPTURE_PICTURE = 2;
    int USER_SCENE_CUT_VIDEO = 3;

    //---------------downloadkit event----------------//
    int DOWNLOADKIT_CDN_URL_UPDATE = 14296;
    /**
     * The four download-kit IDs are consecutive, 14296 to 14299.
     */
    int DOWNLOADKIT_CDN_INFO_UPDATE = 14297;
    int DOWNLOADKIT_PROTOCOL_UPDATE = 14298;
    int DOWNLOADKIT_DOWN_LOAD_STATUS_UPDATE = 14299;
    /**
     * This ID is declared among the download-kit events but numbered right after
     * PLAYER_DECODE_MODE (14196).
     */
    int PLAYER_SUB_DECODE_MODE = 14197;

    String ONLINE = "online";
    String LATITUDE = "latitude";
    String LONGITUDE = "longitude";
    String MULTITRACK = "multitrack";
    String SELSUBTITLES = "selsubtitles";
    String OSVERSION = "osver";
    String HEVCLV = "hevclv";
    String SSTRENGTH = "sstrength";
    String EFFECTTYPE = "effecttype";
    String DLTYPE = "dltype";

    /**
     * param is typed Object, so the sender and the implementation must agree on its type for each
     * event ID. eventID is a plain int, so nothing here limits it to the IDs declared above.
     */
    void inform(int eventID, Object param);

    /**
     * The interface itself enforces no order between inform and release.
     */
    void release();

}
