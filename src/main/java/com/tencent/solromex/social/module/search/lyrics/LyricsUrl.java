/*
 * Builds the request URLs used by LyricsSearch, plus the referer value for lyric requests. Each
 * search URL carries a random token from 1000 to 8998 and a random search id made of a nine-digit
 * and an eight-digit number. The keyword is URI-encoded, the page values are inserted as given,
 * and the response is requested wrapped in MusicJsonCallback. The lyric URL inserts the song id
 * string unencoded.
 */
package com.tencent.solromex.social.module.search.lyrics;

import android.net.Uri;

import java.util.Random;

public class LyricsUrl {
    private static Random random = new Random();

    public static String buildSearchUrl(int pageIndex, int pageSize, String keyword) {
        String token = (1000 + random.nextInt(7999)) + "";
        String searchid = (random.nextInt(799999999) + 100000000) + "" + (random.nextInt(79999999) + 10000000);
        String url = String.format("https://c.y.qq.com/soso/fcgi-bin/client_search_cp?ct=24&qqmusic_ver=1298&remoteplace=txt.yqq.center&searchid=%s&aggr=0&catZhida=1&lossless=0&sem=1&t=7&p=%s&n=%s&w=%s&g_tk=%s&jsonpCallback=MusicJsonCallback&loginUin=0&hostUin=0&format=jsonp&inCharset=utf8&outCharset=utf-8&notice=0&platform=yqq&needNewCode=0", searchid, pageIndex, pageSize, Uri.encode(keyword), token);
        return url;
    }

    public static String getShareUrl(){
        String shareUrl = "https://y.qq.com/w/taoge.html?hostuin=0&id=0&appshare=iphone_wx&from=singlemessage&isappinstalled=0";
        return shareUrl;
    }
    public static String buildLyricUrl(String musicId) {
        String lyricLink = String.format("http://c.y.qq.com/lyric/fcgi-bin/fcg_query_lyric.fcg?g_tk=%s&uin=0&inCharset=utf-8&outCharset=utf-8&notice=0&platform=h5&needNewCode=1&nobase64=1&musicid=%s&songtype=0", (1000 + random.nextInt(7999)) + "", musicId);
        return lyricLink;
    }
}
