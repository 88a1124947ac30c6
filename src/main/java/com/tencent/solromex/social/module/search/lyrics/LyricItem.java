package com.tencent.solromex.social.module.search.lyrics;

import java.util.List;

/**
 * One song found by a lyric search: the song, its singers and the lyric line that matched.
 */
public class LyricItem {
    /** The words searched for. */
    public String keyword;

    /** The song's lyric text and the search engine's content field (lines joined by "\n"). */
    public String lyric;
    public String content;

    /** The matched line with its &lt;em&gt; markers, and the same line as plain text. */
    public String highlightLine;
    public String keyLyric;
    /** The texts inside &lt;em&gt; markers of the matched line. */
    public List<String> highlightWords;
    /** The matched line styled for display; built once by the list that shows it. */
    public CharSequence highlightedLyric;

    public String albumName;
    public long songId;
    public String songMid;
    public String songName;
    public String mediaMid;
    public long size128;
    public long size320;
    public List<String> singers;

    /** 1 when playing or downloading the song must be paid for. */
    public int payDownload;
    public int payPlay;

    /** Set on the placeholder rows of a list; empty for a real song. */
    public String resultId;
}
