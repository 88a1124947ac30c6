package com.tencent.solromex.social.module.search.lyrics;

/**
 * What LyricsSearch.findLyricTime hands to its callback: the lyric match read as a time window.
 * matched is the match's found, beginTime and endTime are its start and end in milliseconds from
 * the song start; match holds the whole result (tags, query, song id).
 */
public class LyricsResult {
    public boolean matched;
    public long beginTime;
    public long endTime;
    public LyricMatch match;

    public LyricsResult(LyricMatch match) {
        this.match = match;
        this.matched = match.found;
        this.beginTime = match.startMillis;
        this.endTime = match.endMillis;
    }
}
