/*
 * Plain result holder that findLyricTime fills with the matched timestamp strings, their
 * millisecond values, the query and the song id.
 */
package com.tencent.solromex.social.module.search.lyrics;

public class LyricMatch {
    public String startTime;
    public String endTime;//maybe empty
    public long startMillis;
    public long endMillis;
    public boolean found;
    public String query;
    public long songId;
}
