/*
 * Integer codes for the player wrapper's callback events, grouped in numeric bands: 100–130 for
 * playback and decoder milestones, 200–211 for download, proxy and CDN updates, and 501–529 for
 * wrapper-flow events such as video info fetches, definition and audio-track switches, surface
 * lifecycle, CGI traffic, timeouts and player refresh. The two definition-switching mode
 * constants, 1 and 2, share the class but are not events. The class carries the FieldStrDefine
 * annotation so StringDefine can turn a code back into a readable name. All values here are
 * distinct, so a lookup by value matches at most one field; a duplicate would make that lookup
 * ambiguous.
 */
package com.tencent.qqlive.tvkplayer.playerwrapper.player;

/**
 * 播放器wrapper回调事件
 */
@TVKPlayerAnnotations.FieldStrDefine
public class TVKPlayerWrapperMsg {
    // 未定义
    public static final int PLAYER_INFO_UNKNOW = 0;

    // 播放器回调事件
    public static final int PLAYER_INFO_RETRY_PLAYER = 200;
    /**
     * Codes 200–211 hold download, proxy and CDN updates; 202 is unused.
     */
    public static final int PLAYER_INFO_ALL_DOWNLOAD_FINISH = 201;
    public static final int PLAYER_INFO_OBJECT_PLAY_CDN_URL_UPDATE = 203;
    public static final int PLAYER_INFO_OBJECT_PLAY_CDN_INFO_UPDATE = 204;
    public static final int PLAYER_INFO_PROTOCOL_UPDATE = 205;
    public static final int PLAYER_INFO_DOWNLOAD_STATUS_UPDATE = 206;
    public static final int PLAYER_INFO_OBJECT_DOWNLOAD_PROGRESS_UPDATE = 207;
    public static final int PLAYER_INFO_OBJECT_URL_EXPIRED = 208;
    public static final int PLAYER_INFO_OFFLINE_VIDEO_NO_MORE_CACHE = 209;  // 离线视频无更多缓存

    public static final int PLAYER_INFO_LONG1_IS_USE_PROXY = 210;

    public static final int PLAYER_INFO_SWITCH_DEFINITION_SELF_ADAPTION = 211;

    /**
     * Codes 100–130 hold playback and decoder milestones such as first clip, first frames,
     * buffering, decoder type and slowness, and track selection; 120, 125 and 127 are unused, and
     * 126 is declared further down next to its matching start event 524.
     */
    public static final int PLAYER_INFO_FIRST_CLIP_OPENED = 100;
    public static final int PLAYER_INFO_PACKET_READ = 101;
    public static final int PLAYER_INFO_FIRST_AUDIO_DECODER_START = 102;
    public static final int PLAYER_INFO_FIRST_VIDEO_DECODER_START = 103;
    public static final int PLAYER_INFO_FIRST_AUDIO_FRAME_RENDERED = 104;
    public static final int PLAYER_INFO_FIRST_VIDEO_FRAME_RENDERED = 105;
    public static final int PLAYER_INFO_FIRST_PACKET_READ = 106;
    public static final int PLAYER_INFO_CURRENT_LOOP_START = 107;
    public static final int PLAYER_INFO_CURRENT_LOOP_END = 108;
    public static final int PLAYER_INFO_CLIP_EOS = 109;
    public static final int PLAYER_INFO_EOS = 110;
    public static final int PLAYER_INFO_SWITCH_DEFINITION = 111;
    public static final int PLAYER_INFO_BUFFERING_START = 112;
    public static final int PLAYER_INFO_BUFFERING_END = 113;
    public static final int PLAYER_INFO_AUDIO_DECODER_TYPE =114;
    public static final int PLAYER_INFO_VIDEO_DECODER_TYPE =115;
    public static final int PLAYER_INFO_AUDIO_SW_DECODING_SLOW = 116;
    public static final int PLAYER_INFO_AUDIO_HW_DECODING_SLOW = 117;
    public static final int PLAYER_INFO_VIDEO_SW_DECODING_SLOW = 118;
    public static final int PLAYER_INFO_VIDEO_HW_DECODING_SLOW = 119;
    public static final int PLAYER_INFO_NEED_TO_ROTATE_SURFACE = 121;
    public static final int PLAYER_INFO_MEDIACODEC_VIDEO_CROP = 122;
    public static final int PLAYER_INFO_PRIVATE_HLS_TAG = 123;
    public static final int PLAYER_INFO_PLAYER_TYPE = 124;
    public static final int PLAYER_INFO_SUBTITLE_SEL_START = 128;
    public static final int PLAYER_INFO_SUBTITLE_SEL_END = 129;
    public static final int PLAYER_INFO_SELECT_TRACK = 130;

    /**
     * Declarations in the 500 band are not in numeric order: 501, 509 and 510–529 appear below,
     * and 507 is unused, so search the whole class before reusing a value.
     */
    public static final int PLAYER_INFO_START_GET_VINFO = 502;
    public static final int PLAYER_INFO_END_GET_VINFO = 503;
    public static final int PLAYER_INFO_NEXT_NET_VINFO = 504;
    public static final int PLAYER_INFO_FETCH_NEXT_VIDEO_INFO = 505;
    public static final int PLAYER_INFO_LOOP_VIDEO_START = 506;
    public static final int PLAYER_INFO_RETRY_PLAYER_DONE = 508;

    public static final int PLAYER_INFO_DOLBY_DECODE_FAIL = 501;
    public static final int PLAYER_INFO_CURRENT_VID_DOWNLOAD_FIN = 510;
    public static final int PLAYER_INFO_SELFADAPTIVE_SWITCH_START = 511;
    public static final int PLAYER_INFO_SELFADAPTIVE_SWITCH_END = 512;
    public static final int PLAYER_INFO_SELFADAPTIVE_SWITCH_FAILED = 513;
    public static final int PLAYER_INFO_INTERACTIVE_EOF = 514;
    public static final int PLAYER_INFO_INTERACTIVE_START = 515;
    public static final int PLAYER_INFO_SUBTITLE_FIRST_LOAD = 516;

    // 离线缓存视频在本地完成播放，无更多离线缓存，下一个视频需要使用到在线
    public static final int PLAYER_INFO_OFFLINE_2_ONLINE = 517;
    /**
     * Surface created and destroyed use the 500 band but lack the PLAYER_INFO_ prefix, so their
     * string names begin with player_surface.
     */
    public static final int PLAYER_SURFACE_CREATED = 518;
    public static final int PLAYER_SURFACE_DESTROYED = 519;

    // cgi 请求
    public static final int PLAYER_INFO_CGI_REQUEST = 520;

    // cgi 响应
    public static final int PLAYER_INFO_CGI_RESPONSE = 521;

    // switch definition start
    public static final int PLAYER_INFO_SWITCH_DEFINITION_START = 522;

    // switch definition player start
    public static final int PLAYER_INFO_SWITCH_DEFINITION_PLAYER_START = 523;

    // switch audiotrack done
    public static final int PLAYER_INFO_SWITCH_AUDIOTRACK_DONE = 126;

    // switch audiotrack start
    public static final int PLAYER_INFO_SWITCH_AUDIOTRACK_USER_SWITCH_START = 524;

    // switch audiotrack setUrl to player start
    public static final int PLAYER_INFO_SWITCH_AUDIOTRACK_SET_URL_TO_PLAYER_START = 525;

    // prepare timeout
    public static final int PLAYER_INFO_PREPARE_TIMEOUT = 526;

    // buffer timeout
    public static final int PLAYER_INFO_BUFFER_TIMEOUT = 527;
    // 回调事件通知刷新播放器开始
    public static final int  PLAYER_INFO_REFRESH_PLAYET_START = 528;

    // 回调事件通知刷新播放器结束
    public static final int  PLAYER_INFO_REFRESH_PLAYET_END = 529;

    // 远端测试cdn请求
    public static final int PLAYER_INFO_TV_TEST_CDN_URL = 509;

    // wrapper layer seamless definition switching method
    public static final int PLAYER_SWITCH_DEFINITION_MODE_SEAMLESS = 1;

    // wrapper layer reopen definition switching method
    public static final int PLAYER_SWITCH_DEFINITION_MODE_REOPEN = 2;

    /**
     * Return string define
     *
     * @return string define in lower case, like player_info_unknow
     */
    public static String StringDefine(int value) {
        // Looks up the field name for the value through TVKPlayerAnnotations.fieldStrDefine on
        // this class and lower-cases it, so 0 gives player_info_unknow.
        return TVKPlayerAnnotations.fieldStrDefine(TVKPlayerWrapperMsg.class, value).toLowerCase();
    }
}
