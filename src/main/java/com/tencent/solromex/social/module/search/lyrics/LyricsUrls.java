/*
 * Builds the search and lyric request URLs and the lyric referer for LyricsSearcher, filling in
 * random g_tk and searchid values from one shared Random.
 */
package com.tencent.solromex.social.module.search.lyrics;

import android.net.Uri;

import java.util.Random;

public class LyricsUrls {

    private static Random random = new Random();

    /**
     * @param w 查询字符串
     */
    public static String buildSearchUrl(int p, int n, String w) {
        // g_tk ranges from 1000 to 8998. searchid joins a 9-digit number (100000000 to 899999998)
        // and an 8-digit one, giving 17 digits. w is percent-encoded by Uri.encode, while p and n
        // go in unchanged.
        int gtk = random.nextInt(7999) + 1000;
        String session = String.valueOf(random.nextInt(799999999) + 100000000) + String.valueOf(random.nextInt(79999999) + 10000000);
        return String.format(
                "https://c.y.qq" + ".com/soso/fcgi-bin/" + "client_search_cp?ct=24&qqmusic_ver=1298&remoteplace=txt.yqq.center&searchid=%s&aggr=0&catZhida=1&lossless=0&sem=1&t=7&p=%s&n=%s&w=%s&g_tk=%s&jsonpCallback=MusicJsonCallback&loginUin=0&hostUin=0&format=jsonp&inCharset=utf8&outCharset=utf-8&notice=0&platform=yqq&needNewCode=0", session,
                p, n,
                Uri.encode(w), gtk);
    }

    public static String buildLyricUrl(String musicId) {
        // musicId is inserted as given; findLyricTime passes the decimal songId.
        int gtk = random.nextInt(7999) + 1000;
        return String.format("http://c.y.qq" +
                        ".com/lyric/fcgi-bin/fcg_query_lyric.fcg?g_tk=%s&uin=0&inCharset=utf-8&outCharset=utf-8&notice=0&platform=h5&needNewCode=1&nobase64=1&musicid" +
                        "=%s&songtype=0",
                gtk, musicId);
    }

    /**
     * 用作歌词请求的 referer
     */
    public static String buildShareUrl() {
        return "https://y.qq.com/w/taoge.html?hostuin=0&id=0&appshare=iphone_wx&from=singlemessage&isappinstalled=0";
    }
}
