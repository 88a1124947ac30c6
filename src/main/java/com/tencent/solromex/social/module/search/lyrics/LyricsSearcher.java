/*
 * Runs two lyric lookups over Volley against a remote JSONP service and hands the results to
 * caller callbacks. searchLyrics sends a keyword search and strips the MusicJsonCallback(...)
 * wrapper. It then reads paging with parsePageInfo and songs with parseSongList, which calls
 * parseSong and extractHighlight for each entry to pick its highlighted line. findLyricTime
 * fetches one song's timed lyric text, finds the keyword and turns the bracketed timestamps around
 * it into a LyricMatch. Both unwrap the reply in the Volley listener, parse inside a
 * ThreadPool.post runnable and hand results back through ThreadPool.postUI; no state is kept
 * between calls.
 */
package com.tencent.solromex.social.module.search.lyrics;

import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.news.VollyRequestQueue;
import com.tencent.solromex.social.module.search.SearchLogger;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LyricsSearcher {

    /**
     * Fetches page p of n results for w and calls onSuccess with the songs that pass parseSong and
     * the pay filter, plus the page counts.
     */
    public static void searchLyrics(final String w, int p, int n, final LyricsCallback<List<LyricItem>> callback) {
        // Invalid input returns before any request is made and without calling the callback.
        if (TextUtils.isEmpty(w) || p < 0 || n < 0) {
            return;
        }
        Log.e("LyricsSearch", w + "_" + p + "_" + n);

        final SearchLogger logger = new SearchLogger("LyricsSearch", "searchLyrics");
        logger.logStep("start");

        final String TAG = "LYRICS";
        // The search URL asks for JSONP under the name MusicJsonCallback, which is why the
        // listener below requires that prefix.
        StringRequest lyricsRequest = new StringRequest(Request.Method.GET, LyricsUrls.buildSearchUrl(p, n, w),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        logger.logStep("response");
                        // An empty reply, one without the prefix, or one too short to hold a body
                        // ends here and the callback is never called.
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }

                        if (!response.startsWith("MusicJsonCallback")) {
                            return;
                        }
                        // start is 18, the 17 characters of the callback name plus the opening
                        // parenthesis, and end drops the final closing one. For
                        // MusicJsonCallback({"code":0}), substring(18, 28) gives {"code":0}.
                        final int start = "MusicJsonCallback".length() + 1;
                        final int end = response.length() - 1;
                        // Requires at least one character between the parentheses; for the bare
                        // name, end is 16 and substring(18, 16) would throw.
                        if (end <= start) {
                            return;
                        }

                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    logger.logStep("prase begin");
                                    String jsonData = response.substring(start, end);
                                    JsonObject json = new Gson().fromJson(jsonData, JsonObject.class);

                                    JsonElement code = json.get("code");
                                    // Only code 0 counts as success; any other code, or a data
                                    // field that is not an object, ends the parse with no
                                    // callback.
                                    if (code != null && code.isJsonPrimitive() && code.getAsInt() == 0) {
                                        JsonElement data = json.get("data");
                                        if (data != null && data.isJsonObject()) {
                                            JsonObject dataObject = data.getAsJsonObject();
                                            JsonElement keyword = dataObject.get("keyword");
                                            // The keyword echoed by the server, not the w the
                                            // caller passed, is what gets copied into every
                                            // LyricItem.
                                            if (keyword == null || !keyword.isJsonPrimitive()) {
                                                return;
                                            }
                                            String keywordString = keyword.getAsString();
                                            JsonElement lyric = dataObject.get("lyric");

                                            logger.logStep("prase items begin");
                                            // Both parsers read the same lyric object;
                                            // parseSongList returns null when the list is missing,
                                            // so onSuccess can receive null items.
                                            final PageInfo pageInfo = parsePageInfo(lyric);
                                            final List<LyricItem> items = parseSongList(keywordString, lyric);
                                            logger.logStep("prase finish");

                                            if (callback != null) {
                                                // onSuccess is reached only through this
                                                // ThreadPool.postUI runnable, after all parsing has
                                                // finished.
                                                ThreadPool.postUI(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        logger.logStep("onSuccess");
                                                        callback.onSuccess(items, pageInfo);
                                                        logger.logStep("onEnd");
                                                    }
                                                });
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any parse failure, such as malformed JSON or getAsInt on a
                                    // non-numeric field, reports code 0 with the exception
                                    // message. This onError is called directly inside the
                                    // ThreadPool.post runnable rather than through postUI like
                                    // onSuccess.
                                    if (callback != null) {
                                        callback.onError(0, e.getMessage());
                                    }
                                }

                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (callback != null) {
                            // No-connection failures report -8000; every other Volley error
                            // reports 0, each with Volley's message.
                            int errCode = 0;
                            if (error instanceof NoConnectionError) {
                                errCode = -8000;
                            }
                            callback.onError(errCode, error.getMessage());
                        }
                    }
                });
        // findLyricTime sets this same tag, so requests from both methods carry one tag value.
        lyricsRequest.setTag("909090909_" + TAG);

        VollyRequestQueue.getInstance().add(lyricsRequest);
    }

    /**
     * Finds where keyword last appears in the timed lyrics of songId and reports a LyricMatch.
     * Once the reply passes the JSONP checks, or the request fails on the network, the callback
     * receives one result. found is true only when a start timestamp was read.
     */
    public static void findLyricTime(final String keyword, final long songId, final LyricCallback callback) {
        // A non-positive songId or an empty keyword returns without sending a request or calling
        // the callback.
        if (songId <= 0 || TextUtils.isEmpty(keyword)) {
            return;
        }
        final String TAG = "LYRICS";
        StringRequest lyricsRequest = new StringRequest(Request.Method.GET, LyricsUrls.buildLyricUrl(songId + ""),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        if (TextUtils.isEmpty(response)) {
                            return;
                        }
                        // Same unwrapping as in searchLyrics: a reply without the prefix or too
                        // short to hold a body ends here with no result.
                        if (!response.startsWith("MusicJsonCallback")) {
                            return;
                        }
                        final int start = "MusicJsonCallback".length() + 1;
                        final int end = response.length() - 1;
                        if (end <= start) {
                            return;
                        }

                        ThreadPool.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                String jsonData = response.substring(start, end);
                                JsonObject json = new Gson().fromJson(jsonData, JsonObject.class);

                                JsonElement code = json.get("code");
                                if (code != null && code.isJsonPrimitive() && code.getAsInt() == 0) {
                                    // A non-zero code, a missing lyric field or a keyword absent
                                    // from the text all fall through to the not-found result
                                    // posted after the try.
                                    if (json.has("lyric")) {

                                        // The lyric field holds HTML-escaped text, which fromHtml
                                        // decodes so the keyword is compared against plain
                                        // characters. From SDK 24 the overload with a mode flag is
                                        // used.
                                        String lyric = json.get("lyric").getAsString();
                                        String lyricText;
                                        if (Build.VERSION.SDK_INT >= 24) {
                                            lyricText = Html.fromHtml(lyric, Html.FROM_HTML_MODE_LEGACY).toString();
                                        } else {
                                            lyricText = Html.fromHtml(lyric).toString();
                                        }

                                        // Html.fromHtml leaves "&apos;" unconverted, so it is
                                        // replaced by hand. Otherwise a keyword with an apostrophe
                                        // would never match.
                                        lyricText = lyricText.replace("&apos;", "'");

                                        Logger.e("LyricsSearch", "search:" + keyword + " songId:" + songId);
                                        // lastIndexOf takes the final occurrence, so a keyword
                                        // repeated in several lines resolves to the last one; the
                                        // comparison is exact and case-sensitive.
                                        int searchIndex = lyricText.lastIndexOf(keyword);
                                        if (searchIndex >= 0) {
                                            // The nearest [ before the match opens the timestamp
                                            // of the line that holds it, and the first ] after
                                            // that [ closes it. For [01:02.50]hello
                                            // world[01:05.00]next with keyword world, startTime is
                                            // 01:02.50.
                                            int startTimePreIndex = lyricText.lastIndexOf("[", searchIndex);
                                            int startTimeRearIndex;
                                            String startTime = null;
                                            String endTime = null;
                                            if (startTimePreIndex >= 0) {
                                                startTimeRearIndex = lyricText.indexOf("]", startTimePreIndex);
                                                if (startTimeRearIndex >= 0) {
                                                    startTime = lyricText.substring(startTimePreIndex + 1, startTimeRearIndex);
                                                }
                                            }

                                            // The first [ after the match opens the next line's
                                            // timestamp, which is taken as the end; in the example
                                            // endTime is 01:05.00. If no [ follows the match,
                                            // endTime stays null.
                                            int endTimePreIndex = lyricText.indexOf("[", searchIndex);
                                            int endTimeRearIndex;
                                            if (endTimePreIndex >= 0) {
                                                endTimeRearIndex = lyricText.indexOf("]", endTimePreIndex);
                                                if (endTimeRearIndex >= 0) {
                                                    endTime = lyricText.substring(endTimePreIndex + 1, endTimeRearIndex);
                                                }
                                            }
                                            Logger.e("LyricsSearch", "find startTime:" + startTime + " endTime:" + endTime);

                                            if (callback != null) {
                                                final LyricMatch match = new LyricMatch();
                                                // A match with no [ before it leaves startTime null,
                                                // so nothing is posted here and control reaches the
                                                // not-found post below.
                                                if (!TextUtils.isEmpty(startTime)) {
                                                    match.found = true;
                                                    try {
                                                        match.startTime = startTime;
                                                        match.endTime = endTime;
                                                        match.query = keyword;
                                                        match.songId = songId;

                                                        // A timestamp mm:ss.xx becomes minutes times 60000
                                                        // plus seconds times 1000, truncated to int:
                                                        // 01:02.50 gives 60000 + 2500 = 62500. A non-numeric
                                                        // field throws NumberFormatException, which the
                                                        // catch below turns into a not-found result.
                                                        String[] startTimeArr = startTime.split(":");
                                                        if (startTimeArr.length > 1) {
                                                            match.startMillis =
                                                                    Integer.valueOf(startTimeArr[0]) * 60 * 1000 + (int) (1000 * Float.valueOf(startTimeArr[1]));
                                                        }

                                                        if (!TextUtils.isEmpty(endTime)) {
                                                            String[] endTimeArr = endTime.split(":");
                                                            if (endTimeArr.length > 1) {
                                                                // For the example, 01:05.00 gives 65000, and the
                                                                // span of 2500 ms is kept as is.
                                                                match.endMillis =
                                                                        Integer.valueOf(endTimeArr[0]) * 60 * 1000 + (int) (1000 * Float.valueOf(endTimeArr[1]));
                                                                // Spans under one second are widened to five: a
                                                                // start of 62500 and an end of 63000 differ by 500,
                                                                // so endMillis becomes 67500.
                                                                if (match.endMillis - match.startMillis < 1000) {
                                                                    match.endMillis = match.startMillis + 5000;
                                                                    Logger.e("LyricsSearch", "time is less than 1 second ,force set to 5000");
                                                                }
                                                            }
                                                        } else {
                                                            // With no timestamp after the match, the end is set
                                                            // to a fixed 5000 ms after the start.
                                                            match.endMillis = match.startMillis + 5000;
                                                        }

                                                        ThreadPool.postUI(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                callback.onResult(match);
                                                            }
                                                        });
                                                    } catch (Exception e) {
                                                        // A failed conversion still yields one result, with
                                                        // found false and no times set.
                                                        Logger.e("LyricsSearch", e.getMessage());

                                                        ThreadPool.postUI(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                LyricMatch match = new LyricMatch();
                                                                match.found = false;
                                                                match.query = keyword;
                                                                match.songId = songId;
                                                                callback.onResult(match);
                                                            }
                                                        });
                                                    }

                                                    // Returning here stops the not-found post below from
                                                    // sending a second result for the same request.
                                                    return;
                                                }
                                            }
                                        }
                                    }
                                }
                                } catch (Exception e) {
                                    // Errors outside the timestamp conversion, such as malformed
                                    // JSON or a non-string lyric field, are only logged, and
                                    // execution continues to the not-found post.
                                    Logger.e("LyricsSearch", "parse lyric:" + e.getMessage());
                                }
                                // Reached by every path that did not return above: a failed code,
                                // no lyric, the keyword absent, no start timestamp, or an
                                // exception from the outer try.
                                if (callback != null) {
                                    ThreadPool.postUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            LyricMatch match = new LyricMatch();
                                            match.found = false;
                                            match.query = keyword;
                                            match.songId = songId;
                                            callback.onResult(match);
                                        }
                                    });
                                }
                            }
                        });
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As on the success path, a null callback gets no result.
                        if (callback == null) {
                            return;
                        }
                        // A network failure produces the same not-found result, so a caller cannot
                        // tell it apart from a keyword missing from the lyrics.
                        LyricMatch match = new LyricMatch();
                        match.found = false;
                        match.query = keyword;
                        match.songId = songId;
                        callback.onResult(match);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The lyric request sends a referer from LyricsUrls.buildShareUrl; this override
                // replaces Volley's default empty header map.
                Map<String, String> headers = new HashMap<>();
                headers.put("referer", LyricsUrls.buildShareUrl());
                return headers;
            }
        };
        lyricsRequest.setTag("909090909_" + TAG);

        VollyRequestQueue.getInstance().add(lyricsRequest);
    }

    @NonNull
    private static PageInfo parsePageInfo(JsonElement lyric) {
        // Reads curnum, curpage and totalnum from the search's lyric object; a missing field, or a
        // lyric that is missing or not an object, leaves that count at 0. A non-numeric value
        // makes getAsInt throw, which searchLyrics reports through onError.
        PageInfo pageInfo = new PageInfo();
        if (lyric != null && lyric.isJsonObject()) {
            JsonObject lyricObject = lyric.getAsJsonObject();
            if (lyricObject.has("curnum")) {
                pageInfo.curNum = lyricObject.get("curnum").getAsInt();
            }
            if (lyricObject.has("curpage")) {
                pageInfo.curPage = lyricObject.get("curpage").getAsInt();
            }
            if (lyricObject.has("totalnum")) {
                pageInfo.totalNum = lyricObject.get("totalnum").getAsInt();
            }
        }
        return pageInfo;
    }

    private static List<LyricItem> parseSongList(String keywordString, JsonElement lyric) {
        // Returns null, not an empty list, when lyric or its list array is missing; otherwise it
        // returns the kept songs in server order.
        if (lyric == null || !lyric.isJsonObject()) {
            return null;
        }

        JsonObject object = lyric.getAsJsonObject();
        if (object == null) {
            return null;
        }

        JsonElement list = object.get("list");
        if (list == null || !list.isJsonArray()) {
            return null;
        }

        JsonArray songListArray = list.getAsJsonArray();
        if (songListArray == null) {
            return null;
        }
        List<LyricItem> songs = new ArrayList<>();
        for (int i = 0; i < songListArray.size(); i++) {
            JsonElement element = songListArray.get(i);
            // Non-object entries are skipped, as are songs whose content has no highlighted line,
            // since parseSong returns null for them.
            if (element != null && element.isJsonObject()) {
                JsonObject songObj = element.getAsJsonObject();
                LyricItem item = parseSong(keywordString, songObj);
                // A song is kept unless both payPlay and payDownload are 1: flags (1, 0) keep it
                // and (1, 1) drop it.
                if (item != null && (item.payPlay != 1 || item.payDownload != 1)) {
                    songs.add(item);
                }
            }
        }
        return songs;
    }

    private static LyricItem parseSong(String keywordString, JsonObject songObj) {
        // Builds one LyricItem and returns null as soon as extractHighlight finds no highlighted
        // line, so songs without one are never filled in further.
        if (songObj == null) {
            return null;
        }

        LyricItem item = new LyricItem();
        item.keyword = keywordString;
        if (songObj.has("lyric")) {
            item.lyric = songObj.get("lyric").getAsString();
        }
        if (songObj.has("content")) {
            item.content = songObj.get("content").getAsString();
        }

        String highlightLine = extractHighlight(item);
        if (TextUtils.isEmpty(highlightLine)) {
            return null;
        }

        item.highlightLine = highlightLine.trim();
        // keyLyric is the highlighted line with its em tags removed: <em>love</em> you becomes
        // love you.
        item.keyLyric = item.highlightLine.replace("<em>", "").replace("</em>", "").trim();
        if (songObj.has("albumname")) {
            item.albumName = songObj.get("albumname").getAsString();
        }
        if (songObj.has("songid")) {
            item.songId = songObj.get("songid").getAsLong();
        }
        if (songObj.has("songmid")) {
            item.songMid = songObj.get("songmid").getAsString();
        }
        if (songObj.has("songname")) {
            item.songName = songObj.get("songname").getAsString();
        }
        if (songObj.has("media_mid")) {
            item.mediaMid = songObj.get("media_mid").getAsString();
        }

        if (songObj.has("size128")) {
            item.size128 = songObj.get("size128").getAsLong();
        }
        if (songObj.has("size320")) {
            item.size320 = songObj.get("size320").getAsLong();
        }
        // A singer field that is not an array still sets singers, to an empty list; array entries
        // without a name are skipped.
        if (songObj.has("singer")) {
            List<String> singerNames = new ArrayList<>();
            if (songObj.get("singer").isJsonArray()) {
                JsonArray array = songObj.get("singer").getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    if (array.get(i).isJsonObject()) {
                        JsonObject obj = array.get(i).getAsJsonObject();
                        if (obj.has("name")) {
                            singerNames.add(obj.get("name").getAsString());
                        }
                    }
                }
            }
            item.singers = singerNames;
        }
        if (songObj.has("pay")) {
            // A non-object pay field leaves both pay flags unset, so the filter in parseSongList
            // sees whatever LyricItem holds by default.
            JsonElement pay = songObj.get("pay");
            if (pay.isJsonObject()) {
                JsonObject payObject = pay.getAsJsonObject();
                if (payObject.has("paydownload")) {
                    item.payDownload = payObject.get("paydownload").getAsInt();
                }
                if (payObject.has("payplay")) {
                    item.payPlay = payObject.get("payplay").getAsInt();
                }
            }
        }

        return item;
    }

    /**
     * 高亮策略：
     * 选取 &lt;em&gt; 匹配最长的行，长度相同时取总字数更多的行
     */
    private static String extractHighlight(LyricItem song) {
        String w = "";
        boolean hasKeyword = TextUtils.isEmpty(w);

        // An empty or missing content returns an empty string, which parseSong treats as no
        // highlight and drops the song.
        String content = hasKeyword ? song.content : "";
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        // The regex matches a literal backslash followed by n, not a newline character, so content
        // is expected to carry escaped line breaks.
        String[] lines = content.split("\\\\n");

        String bestMatchLyric = null;
        int highest = 0;
        int maxBestMatchLyricLength = 0;
        for (int i = 0; i < lines.length; i++) {
            //skip the first 3 lines if has keyword
            if (i >= 3 || !hasKeyword) {
                String oneLine = lines[i];
                //check line is contains keyword
                //and check keyword word count
                int startEm = oneLine.indexOf("<em>");
                while (startEm >= 0) {
                    int endEm = oneLine.indexOf("</em>", startEm);

                    if (endEm >= 0) {
                        // matchLength runs from the start of <em> to the start of </em>, so it
                        // includes the four-character opening tag: <em>love</em> gives 8.
                        int matchLength = (endEm - startEm);
                        // A longer match replaces the best line, and an equal one replaces it only
                        // if the whole line is longer. Either way, break stops scanning that line,
                        // so its later em pairs are not compared once it wins. A shorter pair
                        // moves on to the next <em> in the same line. Example: a line holding
                        // <em>hi</em> (6) loses to a later line holding <em>hey</em> (7).
                        if (matchLength > highest) {
                            maxBestMatchLyricLength = oneLine.length();
                            highest = matchLength;
                            bestMatchLyric = oneLine;
                            break;
                        } else if (matchLength == highest) {
                            if (oneLine.length() > maxBestMatchLyricLength) {
                                maxBestMatchLyricLength = oneLine.length();
                                highest = matchLength;
                                bestMatchLyric = oneLine;
                                break;
                            }
                        }
                    } else {
                        // An <em> with no </em> after it abandons the rest of that line.
                        Logger.e("LyricsSearch", "no match rule line :" + oneLine);
                        break;
                    }

                    // Searching from startEm + 1 moves past the current tag, so the loop cannot
                    // find it again.
                    startEm = oneLine.indexOf("<em>", startEm + 1);
                }
            }
        }

        // Collects the trimmed text between every em pair in the winning line into highlightWords.
        // bestMatchLyric is returned with its tags intact, or null when no line had a closed pair;
        // parseSong treats null as no highlight.
        if (!TextUtils.isEmpty(bestMatchLyric)) {
            List<String> highlightWords = new ArrayList<>();
            int lastIndex = bestMatchLyric.indexOf("<em>");
            while (lastIndex >= 0) {
                int endEm = bestMatchLyric.indexOf("</em>", lastIndex);
                if (endEm >= 0) {
                    int startIndex = lastIndex + "<em>".length();
                    int endIndex = endEm;
                    String matchWord = bestMatchLyric.substring(startIndex, endIndex);
                    Logger.e("LyricsSearch", "find match word " + matchWord);
                    highlightWords.add(matchWord.trim());
                }

                lastIndex = bestMatchLyric.indexOf("<em>", lastIndex + 1);
            }
            song.highlightWords = highlightWords;
        }
        return bestMatchLyric;
    }

    /**
     * Paging counts copied from one search response; each stays 0 when the server omits it.
     */
    public static class PageInfo {
        public int curNum;
        public int curPage;
        public int totalNum;
    }

    /**
     * onSuccess receives the songs and paging for one search page; onError receives -8000 for no
     * connection and 0 for other network or parse failures.
     */
    public interface LyricsCallback<T> {
        void onSuccess(T items, PageInfo pageInfo);

        void onError(int code, String errorMsg);
    }

    /**
     * Receives at most one LyricMatch per lyric lookup, with found false whenever no start time
     * was resolved.
     */
    public interface LyricCallback {
        void onResult(LyricMatch lyricMatch);
    }

}
