/*
 * Searches a remote lyrics service and, for a chosen song, finds when a phrase is sung.
 * searchLyrics sends a Volley GET built by LyricsUrl and strips the JSONP wrapper from the reply.
 * A ThreadPool task then parses the page counters and song entries: parseSongList calls
 * parseSongItem, which relies on extractHighlight to pick a highlighted content line, and results
 * reach SearchCallback through ThreadPool.postUI. findLyricTime fetches one song's full lyric by
 * id, finds the last occurrence of the keyword, reads the surrounding [mm:ss.xx] tags and reports
 * a LyricMatch through LyricResultCallback. Both requests go on the shared VollyRequestQueue under
 * one tag.
 */
package com.tencent.solromex.social.module.search.lyrics;

import android.os.Build;
import androidx.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.solromex.social.core.protocol.request.news.VollyRequestQueue;
import com.tencent.solromex.social.module.search.SearchLogger;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LyricsSearch {

    /**
     * An empty keyword or a negative page value returns without calling the callback. On success
     * the callback gets the filtered items and page counters. On a Volley failure it gets onError
     * with -8000 for NoConnectionError and 0 otherwise. A body that is not wrapped as expected, or
     * whose code is not 0, or that lacks data or keyword, ends with no callback at all.
     */
    public static void searchLyrics(final String keyword, final int pageIndex, final int pageSize, final SearchCallback<List<LyricItem>> callback) {
        if (TextUtils.isEmpty(keyword) || pageIndex < 0 || pageSize < 0) {
            return;
        }
        Log.e("LyricsSearch", keyword + "_" + pageIndex + "_" + pageSize);
        // The listener and both worker tasks capture this tracer, so every stage from start to
        // onEnd is recorded on the same SearchLogger.
        final SearchLogger tracer = new SearchLogger("LyricsSearch", "searchLyrics");
        tracer.logStep("start");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, LyricsUrl.buildSearchUrl(pageIndex, pageSize, keyword), new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                tracer.logStep("response");
                if (!TextUtils.isEmpty(response) && response.startsWith("MusicJsonCallback")) {
                    // Skips the callback name plus its opening parenthesis (17 + 1 = 18) and drops
                    // only the final character, so "MusicJsonCallback({..})" yields "{..}".
                    final int startIndex = "MusicJsonCallback".length() + 1;
                    final int endIndex = response.length() - 1;
                    // A body too short to hold anything between the two bounds returns with no
                    // callback.
                    if (startIndex >= endIndex) {
                        return;
                    }
                    // Gson parsing runs on a ThreadPool task instead of the Volley delivery
                    // thread.
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                tracer.logStep("prase begin");
                                String c = response.substring(startIndex, endIndex);
                                Gson g = new Gson();
                                JsonObject processJson = g.fromJson(c, JsonObject.class);

                                // Only a numeric code of 0 counts as success; any other number
                                // returns silently, while a non-numeric string makes getAsInt
                                // throw, which is reported through onError.
                                JsonElement code = processJson.get("code");
                                if (code == null || !code.isJsonPrimitive()) {
                                    return;
                                }
                                int codeNum = code.getAsInt();
                                if (codeNum != 0) {
                                    return;
                                }
                                JsonElement data = processJson.get("data");
                                if (data == null || !data.isJsonObject()) {
                                    return;
                                }
                                JsonObject original = data.getAsJsonObject();
                                // The keyword echoed back by the server, not the one sent, is
                                // stored on every parsed item.
                                JsonElement keyword = original.get("keyword");
                                if (keyword == null || !keyword.isJsonPrimitive()) {
                                    return;
                                }
                                String key = keyword.getAsString();
                                JsonElement lyric = original.get("lyric");
                                tracer.logStep("prase items begin");
                                // Both parsers read the same lyric element. A missing or
                                // non-object lyric gives a zeroed PageInfo and a null list, and
                                // that null list is still passed to onSuccess.
                                final PageInfo pageInfo = parsePageInfo(lyric);
                                final List<LyricItem> list = parseSongList(key, lyric);
                                tracer.logStep("prase finish");
                                if (callback != null) {
                                    // The list and pageInfo are final locals, so the UI task reads
                                    // exactly the values built on this worker.
                                    ThreadPool.postUI(new Runnable() {
                                        @Override
                                        public void run() {
                                            tracer.logStep("onSuccess");
                                            callback.onSuccess(list, pageInfo);
                                            tracer.logStep("onEnd");
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                // Any exception while parsing fails the whole page, for example
                                // getAsInt on a non-numeric field or getAsString on a JSON null.
                                // Here onError is called directly from the worker task, not
                                // through postUI, and always with code 0.
                                if (callback != null) {
                                    callback.onError(0, e.getMessage());
                                }
                            }

                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (callback != null) {
                    callback.onError((volleyError instanceof NoConnectionError) ? -8000 : 0, volleyError.getMessage());
                }
            }
        });
        // findLyricTime uses the same tag, so any cancel by this tag affects both kinds of
        // request.
        stringRequest.setTag("909090909_LYRICS");
        VollyRequestQueue.getInstance().add(stringRequest);

    }

    /**
     * Fields absent from the lyric object stay 0: {"curnum":10,"curpage":2} gives curNum 10,
     * curPage 2 and totalNum 0. A present but non-numeric value throws, and the caller's catch
     * handles it.
     */
    @NonNull
    private static PageInfo parsePageInfo(JsonElement lyric) {
        PageInfo pageInfo = new PageInfo();
        if (lyric != null && lyric.isJsonObject()) {
            JsonObject lyricJson = lyric.getAsJsonObject();
            if (lyricJson.has("curnum")) {
                pageInfo.curNum = lyricJson.get("curnum").getAsInt();
            }
            if (lyricJson.has("curpage")) {
                pageInfo.curPage = lyricJson.get("curpage").getAsInt();
            }
            if (lyricJson.has("totalnum")) {
                pageInfo.totalNum = lyricJson.get("totalnum").getAsInt();
            }
        }
        return pageInfo;
    }

    /**
     * Returns null when lyric or its list is missing or of the wrong JSON type. Otherwise it
     * returns a possibly empty list in server order. Non-object entries, entries parseSongItem
     * rejects and entries needing payment for both play and download are skipped, so the list can
     * be shorter than the array.
     */
    private static List<LyricItem> parseSongList(String keyword, JsonElement lyric) {
        if (lyric == null || !lyric.isJsonObject()) {
            return null;
        }
        JsonObject lyricJson = lyric.getAsJsonObject();
        if (lyricJson == null) {
            return null;
        }
        JsonElement list = lyricJson.get("list");
        if (list == null || !list.isJsonArray()) {
            return null;
        }
        JsonArray originList = list.getAsJsonArray();
        if (originList == null) {
            return null;
        } else {
            List<LyricItem> songs = new ArrayList<>();
            for (int i = 0; i < originList.size(); i++) {
                JsonElement songData = originList.get(i);
                if (songData == null || !songData.isJsonObject()) {
                    continue;
                }
                // A field of the wrong JSON type inside one entry throws out of parseSongItem and
                // aborts the whole page rather than skipping only that entry.
                LyricItem LyricItem = parseSongItem(keyword, songData.getAsJsonObject());
                if (LyricItem == null) {
                    continue;
                }
                // skip songs that must be paid for both playing and downloading.
                if (LyricItem.payPlay == 1 && LyricItem.payDownload == 1) {
                    continue;
                }
                songs.add(LyricItem);
            }
            return songs;
        }
    }

    /**
     * Returns null when no highlighted line is found in the content. The caller then drops the
     * item, so every returned item has a non-empty highlightLine and keyLyric.
     */
    private static LyricItem parseSongItem(String keyword, JsonObject songData) {
        if (songData == null) {
            return null;
        }
        LyricItem song = new LyricItem();
        song.keyword = keyword;
        // lyric is stored but plays no part in choosing the highlight; extractHighlight reads only
        // content.
        if (songData.has("lyric")) {
            song.lyric = songData.get("lyric").getAsString();
        }
        if (songData.has("content")) {
            song.content = songData.get("content").getAsString();
        }

        // The highlight is checked before the remaining fields, so a rejected entry skips their
        // parsing. extractHighlight also fills song.highlightWords as a side effect.
        String highlight = extractHighlight(song);
        if (TextUtils.isEmpty(highlight)) {
            return null;
        } else {
            song.highlightLine = highlight.trim();
            // keyLyric is the highlight with the <em> tags removed, for example "a <em>b</em>
            // c" becomes "a b c".
            song.keyLyric = song.highlightLine.replace("<em>", "").replace("</em>", "").trim();
        }

        if (songData.has("albumname")) {
            song.albumName = songData.get("albumname").getAsString();
        }
        if (songData.has("songid")) {
            song.songId = songData.get("songid").getAsLong();
        }
        if (songData.has("songmid")) {
            song.songMid = songData.get("songmid").getAsString();
        }
        if (songData.has("songname")) {
            song.songName = songData.get("songname").getAsString();
        }
        if (songData.has("media_mid")) {
            song.mediaMid = songData.get("media_mid").getAsString();
        }
        if (songData.has("size128")) {
            song.size128 = songData.get("size128").getAsLong();
        }
        if (songData.has("size320")) {
            song.size320 = songData.get("size320").getAsLong();
        }
        // A singer value that is not an array gives an empty list, and singer objects without name
        // are skipped. When the key is absent, singers keeps LyricItem's default.
        if (songData.has("singer")) {
            List<String> singerArr = new ArrayList<>();
            if (songData.get("singer").isJsonArray()) {
                JsonArray singer = songData.get("singer").getAsJsonArray();
                for (int i = 0; i < singer.size(); i++) {
                    if (singer.get(i).isJsonObject()) {
                        JsonObject singerItem = singer.get(i).getAsJsonObject();
                        if (singerItem.has("name")) {
                            singerArr.add(singerItem.get("name").getAsString());
                        }
                    }
                }
            }
            song.singers = singerArr;
        }
        // When pay or either of its keys is missing, the flag keeps LyricItem's initial value,
        // which affects the both-equal-1 filter in parseSongList.
        if (songData.has("pay")) {
            JsonElement pay = songData.get("pay");
            if (pay.isJsonObject()) {
                JsonObject payObj = pay.getAsJsonObject();
                if (payObj.has("paydownload")) {
                    song.payDownload = payObj.get("paydownload").getAsInt();
                }

                if (payObj.has("payplay")) {
                    song.payPlay = payObj.get("payplay").getAsInt();
                }
            }

        }

        return song;
    }

    /**
     * Picks one line of content: the line whose first-reaching <em> span is the longest, with ties
     * going to the longer line. Also fills highlightWords with every <em>…</em> text in that line.
     * Returns "" when nothing matches.
     */
    private static String extractHighlight(LyricItem lyricItem) {
        String highlight = "";
        boolean ignoreFirstThree = true; //忽略前3条
        String content = "";
        // 从内容里找
        if (TextUtils.isEmpty(highlight)) {
            content = lyricItem.content;
        }
        if (!TextUtils.isEmpty(content)) {
            // The regex matches a backslash followed by n, so content is split on an escaped
            // newline written as two characters, not on a real line break.
            String[] lines = content.split("\\\\n");
            int maxHighlightLength = 0; // 选中行的长度
            int maxEmLength = 0; // 最多<em>内容长度
            for (int i = 0; i < lines.length; i++) {
                if (i < 3 && ignoreFirstThree) {
                    continue;
                }
                String line = lines[i];
                int startIndex = line.indexOf("<em>");
                while (startIndex >= 0) {
                    int endIndex = line.indexOf("</em>", startIndex);
                    // An unclosed <em> ends the scan of this line.
                    if (endIndex < 0) {
                        Logger.e("LyricsSearch", "no match rule line :" + line);
                        break;
                    }

                    // The span length counts the opening tag: for "<em>ab</em>" starting at 0,
                    // endIndex is 6, giving 6, four more than the text inside.
                    int twoTagLength = endIndex - startIndex;

                    // A span longer than the best so far selects this line and stops scanning it.
                    // An equal span wins only if the line is longer: with a best of span 6 on a
                    // 20-character line, a later 25-character line with span 6 replaces it, but an
                    // 18-character one does not. A span that does neither moves on to the next
                    // <em> in the same line.
                    if (twoTagLength > maxEmLength) {
                        highlight = line;
                        maxEmLength = twoTagLength;
                        maxHighlightLength = line.length();
                        break;
                    } else if (twoTagLength == maxEmLength) {
                        if (line.length() > maxHighlightLength) {
                            highlight = line;
                            maxEmLength = twoTagLength;
                            maxHighlightLength = line.length();
                            break;
                        }
                    }
                    // Searching from startIndex + 1 moves past the current <em>, so the loop
                    // always advances.
                    startIndex = line.indexOf("<em>", startIndex + 1);
                }
            }
            // The second pass collects every closed span of the chosen line, trimmed: "<em> x
            // </em> y <em>z</em>" gives ["x", "z"]. highlightWords is left untouched when no line
            // was chosen.
            if (!TextUtils.isEmpty(highlight)) {
                List<String> highlightItems = new ArrayList<>();
                int startIndex = highlight.indexOf("<em>");
                while (startIndex >= 0) {
                    int endIndex = highlight.indexOf("</em>", startIndex);
                    if (endIndex >= 0) {
                        String sctiptContent = highlight.substring(startIndex + "<em>".length(), endIndex);
                        Logger.e("LyricsSearch", "find match word " + sctiptContent);
                        highlightItems.add(sctiptContent.trim());
                    }
                    startIndex = highlight.indexOf("<em>", startIndex + 1);
                }
                lyricItem.highlightWords = highlightItems;
            }
        }

        return highlight;
    }

    /**
     * Counters copied from the lyric object; each stays 0 when the server omits it.
     */
    public static class PageInfo {
        public int curNum;
        public int curPage;
        public int totalNum;
    }

    /**
     * onSuccess arrives through postUI. onError can come from the Volley error listener or
     * directly from the parsing task.
     */
    public interface SearchCallback<T> {
        void onSuccess(T data, PageInfo page);

        void onError(int code, String msg);
    }

    /**
     * Non-positive ids or an empty keyword return without a callback, as does a body that lacks
     * the JSONP prefix or is too short. A bad code, a missing lyric, a keyword not found, a
     * missing start tag, a bad time tag and network errors all produce onResult with found false.
     */
    public static void findLyricTime(final String keyword, final long songId, final LyricResultCallback callback) {
        if (songId <= 0 || TextUtils.isEmpty(keyword)) {
            return;
        }
        final String url = LyricsUrl.buildLyricUrl(songId + "");
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                if (!TextUtils.isEmpty(response) && !TextUtils.isEmpty(response) && response.startsWith("MusicJsonCallback")) {
                    final int startIndex = "MusicJsonCallback".length() + 1;
                    final int endIndex = response.length() - 1;
                    if (startIndex >= endIndex) {
                        return;
                    }
                    ThreadPool.post(new Runnable() {
                        @Override
                        public void run() {
                            // The JSONP wrapper is stripped with the same bounds as in
                            // searchLyrics.
                            String c = response.substring(startIndex, endIndex);
                            Gson g = new Gson();
                            // Malformed JSON or a non-numeric code is treated as not found.
                            JsonObject processJson = null;
                            boolean codeOk = false;
                            try {
                                processJson = g.fromJson(c, JsonObject.class);
                                JsonElement code = processJson.get("code");
                                codeOk = code != null && code.isJsonPrimitive() && code.getAsInt() == 0;
                            } catch (Exception e) {
                                Logger.e("LyricsSearch", "parse lyric response failed: " + e.getMessage());
                            }
                            // codeOk becomes true only after processJson was parsed and read, so
                            // processJson is non-null here.
                            if (codeOk && processJson.has("lyric")) {
                                String lyric;
                                // API 24 and later use the overload of fromHtml that takes flags,
                                // while older versions use the single-argument form. Both turn
                                // HTML entities into characters before the keyword is searched.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    lyric = Html.fromHtml(processJson.get("lyric").getAsString(), Html.FROM_HTML_MODE_LEGACY).toString();
                                } else {
                                    lyric = Html.fromHtml(processJson.get("lyric").getAsString()).toString();
                                }
                                // fromHtml does not decode &apos;, so it is replaced by hand.
                                lyric = lyric.replace("&apos;", "'");
                                Logger.e("LyricsSearch", "search:" + keyword + " songId:" + songId);

                                String startTime = null;
                                String endTime = null;
                                // The last occurrence is used, so a phrase repeated in the lyric
                                // resolves to its final appearance.
                                int index = lyric.lastIndexOf(keyword);
                                if (index >= 0) {
                                    // The start time is the nearest [..] tag before the match, and
                                    // the end time is the first [..] tag after it. For
                                    // "[00:12.50]hello" followed by a newline and
                                    // "[00:15.00]world", with keyword "hello", index is 10, which
                                    // gives startTime "00:12.50" and endTime "00:15.00".
                                    int localStartIndex = lyric.lastIndexOf("[", index);
                                    if (localStartIndex >= 0) {
                                        int localEndIndex = lyric.indexOf("]", localStartIndex);
                                        if (localEndIndex >= 0) {
                                            startTime = lyric.substring(localStartIndex + 1, localEndIndex);
                                        }
                                    }

                                    // When the match is on the last tagged line there is no later
                                    // tag, so endTime stays null and the end becomes five seconds
                                    // after the start.
                                    localStartIndex = lyric.indexOf("[", index);
                                    if (localStartIndex >= 0) {
                                        int localEndIndex = lyric.indexOf("]", localStartIndex);
                                        if (localEndIndex >= 0) {
                                            endTime = lyric.substring(localStartIndex + 1, localEndIndex);
                                        }
                                    }
                                    Logger.e("LyricsSearch", "find startTime:" + startTime + " endTime:" + endTime);

                                    if (callback != null) {
                                        final LyricMatch result = new LyricMatch();
                                        // Without a start tag, control falls through to the
                                        // not-found reply at the end.
                                        if (!TextUtils.isEmpty(startTime)) {
                                            result.found = true;
                                            try {
                                                result.startTime = startTime;
                                                result.endTime = endTime;
                                                result.query = keyword;
                                                result.songId = songId;
                                                // A tag splits into minutes and seconds: "00:12.50"
                                                // gives 0 * 60000 + (int) (12.5 * 1000) = 12500 ms,
                                                // and "00:15.00" gives 15000. A tag without a colon
                                                // leaves startMillis unchanged.
                                                String[] splits = startTime.split(":");
                                                if (splits.length > 1) {
                                                    result.startMillis = Integer.valueOf(splits[0]) * 60 * 1000 + (int) (Float.valueOf(splits[1]) * 1000);
                                                }
                                                if (!TextUtils.isEmpty(endTime)) {
                                                    splits = endTime.split(":");
                                                    if (splits.length > 1) {
                                                        result.endMillis = Integer.valueOf(splits[0]) * 60 * 1000 + (int) (Float.valueOf(splits[1]) * 1000);

                                                        // An end less than one second after the start, such
                                                        // as 12500 to 13000, is widened to start + 5000,
                                                        // here 17500.
                                                        if (result.endMillis - result.startMillis < 1000) {
                                                            result.endMillis = result.startMillis + 5 * 1000;
                                                            Logger.e("LyricsSearch", "time is less than 1 second ,force set to " + 5000);
                                                        }
                                                    }
                                                } else {
                                                    result.endMillis = result.startMillis + 5 * 1000;
                                                }

                                                ThreadPool.postUI(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        callback.onResult(new LyricsResult(result));
                                                    }
                                                });
                                                // Returning here prevents the fallthrough reply at
                                                // the end from sending a second result.
                                                return;
                                            } catch (Exception e) {
                                                // Number errors in the tags end up here, for example
                                                // Integer.valueOf on "ti" from a [ti:name] tag. They
                                                // are reported as not found with a fresh LyricMatch
                                                // instead of the partly filled one.
                                                Logger.e("LyricsSearch", e.getMessage());
                                                ThreadPool.postUI(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        LyricMatch fail = new LyricMatch();
                                                        fail.found = false;
                                                        fail.query = keyword;
                                                        fail.songId = songId;
                                                        callback.onResult(new LyricsResult(fail));
                                                    }
                                                });
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                            // Reached when the code check fails, the lyric is missing, the keyword
                            // does not occur or no start tag precedes it.
                            if (callback != null) {
                                ThreadPool.postUI(new Runnable() {
                                    @Override
                                    public void run() {
                                        LyricMatch fail = new LyricMatch();
                                        fail.found = false;
                                        fail.query = keyword;
                                        fail.songId = songId;
                                        callback.onResult(new LyricsResult(fail));
                                    }
                                });
                            }
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // This runs on Volley's delivery thread.
                if (callback == null) {
                    return;
                }
                // The failure reply is built and sent directly here, not through
                // ThreadPool.postUI.
                LyricMatch fail = new LyricMatch();
                fail.found = false;
                fail.query = keyword;
                fail.songId = songId;
                callback.onResult(new LyricsResult(fail));
            }
        }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("referer", LyricsUrl.getShareUrl());
                return headers;
            }
        };
        stringRequest.setTag("909090909_LYRICS");
        VollyRequestQueue.getInstance().add(stringRequest);
    }

    /**
     * Receives a LyricsResult wrapping a LyricMatch whose found flag is false on every failure
     * reply.
     */
    public interface LyricResultCallback {
        void onResult(LyricsResult result);
    }
}
