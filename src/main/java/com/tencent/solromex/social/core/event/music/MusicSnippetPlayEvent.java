/*
 * Event reporting one stage of a music snippet's download or playback, together with the id of
 * that snippet.
 */
package com.tencent.solromex.social.core.event.music;

/**
 * 歌曲片段播放.
 */
public class MusicSnippetPlayEvent {

    public static final int TYPE_DOWNLOAD_START = 0; // 下载开始
    public static final int TYPE_DOWNLOAD_SUCCESS = 1; // 下载成功
    public static final int TYPE_DOWNLOAD_FAIL = 2; // 下载失败

    public static final int TYPE_PLAYING_START = 3; // 播放开始
    public static final int TYPE_PLAYING_FINISH = 4; // 播放结束

    /**
     * Meant to hold one of the TYPE_ constants above; the constructor does not check the value.
     */
    public int type;
    public String musicSnippetId;

    public MusicSnippetPlayEvent(int type, String musicSnippetId) {
        this.type = type;
        this.musicSnippetId = musicSnippetId;
    }
}
