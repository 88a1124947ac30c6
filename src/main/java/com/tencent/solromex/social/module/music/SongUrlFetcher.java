/*
 * Resolves a song id to a playable URL by sending one JSONP-style request to the remote music
 * service. The URL-encoded data parameter bundles two sub-requests, "req_0" for the play path and
 * "req" for CDN dispatch. The response must start with the callback name; the wrapper is stripped,
 * the JSON parsed, and the result is a randomly chosen domain from "sip" followed by "purl". If
 * purl is empty but a domain exists, a fallback URL is built instead. Every outcome goes to the
 * listener, which may be null: -201 for an empty, unparsable or domain-less reply, -200 for an
 * exception outside the response handler, and HTTP errors passed through.
 */
package com.tencent.solromex.social.module.music;

import android.text.TextUtils;

import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.zennoren.lib.ZennoRenLibUtils;
import com.zennoren.lib.http.HttpHelper;
import com.tencent.solromex.log.Logger;

import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class SongUrlFetcher {

    /**
     * Fallback URL: the chosen domain, a fixed prefix, the song mid and ".m4a", plus a fresh
     * random guid and the current time in milliseconds as query values.
     */
    private static String buildMusicUrl(String songMid, String domainRandom) {
        return domainRandom + "C100" + songMid + ".m4a?fromtag=0&guid=" + new Random().nextInt(9999999) + "&random=" + System.currentTimeMillis();
    }

    /**
     * Decimal string of a random int from 0 to 9999998.
     */
    public static String randomGuid() {
        return ""+new Random().nextInt(9999999);
    }

    /**
     * 获取歌曲播放的URL，结果通过 listener 返回
     */
    public static void fetchSongUrl(String songId, IResultListener<String> listener) {
        Logger.i("xyz_MusicUtil", "getUrlWithSongMidSync " + songId);
        // One guid is shared by both sub-request parameter objects.
        String guid = randomGuid();
        try {
            JSONObject req_param = new JSONObject();
            req_param.put("guid", ""+guid);
            req_param.put("calltype", 0);
            req_param.put("userip", "");

            JSONArray songmidArr = new JSONArray();
            songmidArr.put(songId);
            JSONArray songtypeArr = new JSONArray();
            songtypeArr.put(0);
            JSONObject mid_param = new JSONObject();
            mid_param.put("guid", ""+guid);
            mid_param.put("songmid", songmidArr);
            mid_param.put("songtype", songtypeArr);
            mid_param.put("uin", ""+0L);
            mid_param.put("loginflag", 1);
            mid_param.put("platform", "20");

            JSONObject mid_url_param = new JSONObject();
            mid_url_param.put("module", "vkey.GetVkeyServer");
            mid_url_param.put("method", "CgiGetVkey");
            mid_url_param.put("param", mid_param);

            JSONObject param_srf = new JSONObject();
            param_srf.put("module", "CDN.SrfCdnDispatchServer");
            param_srf.put("method", "GetCdnDispatch");
            param_srf.put("param", req_param);

            JSONObject comm = new JSONObject();
            comm.put("uin", 0L);
            comm.put("format", "json");
            comm.put("ct", 20);
            comm.put("cv", 0);

            JSONObject data = new JSONObject();
            data.put("req_0", mid_url_param);
            data.put("req", param_srf);
            data.put("comm", comm);

            // The whole request object is URL-encoded as UTF-8 and sent as the single data query
            // value.
            String dataStr = URLEncoder.encode(data.toString(), "UTF-8");
            String url = "https://u.y.qq.com/cgi-bin/musicu.fcg?" +
                    "callback=getplaysongvkey14715312670944392&" +
                    "g_tk=5381&" +
                    "jsonpCallback=getplaysongvkey14715312670944392&" +
                    "loginUin=0&" +
                    "hostUin=0&" +
                    "format=jsonp&" +
                    "inCharset=utf8&" +
                    "outCharset=utf-8&" +
                    "notice=0&" +
                    "platform=yqq&" +
                    "needNewCode=0&" +
                    "data=" + dataStr;
            HttpHelper.httpRangeRequestSync(false, url, 0, 0, new HttpHelper.HttpRangeRequestCallback() {
                @Override
                public void onSuccess(byte[] data, int startIndex, int curLength, int totalLength, boolean isPartContent) {
                    // Decoded with the platform's default charset.
                    String result = new String(data);
                    if (TextUtils.isEmpty(result) || !result.startsWith("getplaysongvkey14715312670944392")) {
                        Logger.e("xyz_MusicUtil", "getUrl empty error - " + result);
                        if (listener != null) {
                            listener.onError(-201, "getUrl- empty");
                        }
                        return;
                    }
                    // Skips the callback name plus the one character after it and drops the last
                    // character of the body, so a reply of the form NAME(X) yields X.
                    String jsonBody = result.substring("getplaysongvkey14715312670944392".length() + 1, result.length() - 1);
                    String purl;
                    String domainRandom;
                    try {
                        JSONObject object = new JSONObject(jsonBody);
                        // optJSONObject and optJSONArray return null for missing keys, so a
                        // missing level makes the chained calls throw; an empty "sip" makes
                        // nextInt(0) throw. Both are caught below and reported as a parse error.
                        JSONObject data_obj = object.optJSONObject("req_0").optJSONObject("data");
                        JSONObject midurlinfo = data_obj.optJSONArray("midurlinfo").optJSONObject(0);
                        purl = midurlinfo.optString("purl");
                        JSONArray siplist = data_obj.optJSONArray("sip");
                        int domainIndex = new Random().nextInt(siplist.length());
                        domainRandom = siplist.optString(domainIndex);
                    } catch (Exception e) {
                        Logger.e("xyz_MusicUtil", "parseurl error", e);
                        if (listener != null) {
                            listener.onError(-201, "getUrl- parse error");
                        }
                        return;
                    }

                    // An empty domain is an error even when purl is present; an empty purl with a
                    // domain uses the fallback URL built from songId.
                    if (TextUtils.isEmpty(domainRandom) || TextUtils.isEmpty(purl)) {
                        if (TextUtils.isEmpty(domainRandom)) {
                            Logger.e("xyz_MusicUtil", "parseurl result empty, domainRandom: " + domainRandom + " purl: " + purl + "\nretData: " + result);
                            if (listener != null) {
                                listener.onError(-201, "getUrl- parse empty");
                            }
                        } else {
                            //做下处理，不解析出来，也要拼出来一个
                            String midUrl = buildMusicUrl(songId, domainRandom);
                            // The full reply and URL are logged only in debuggable builds.
                            if (ZennoRenLibUtils.isDebugable()) {
                                Logger.i("xyz_MusicUtil", "getMusicUrl backup result:\n" + result + "\n" + "finalMusicUrl is:" + "\n" + midUrl);
                            } else {
                                Logger.i("xyz_MusicUtil", "getMusicUrl backup success");
                            }
                            if (listener != null) {
                                listener.onSuccess(midUrl);
                            }
                        }
                        return;
                    }
                    // Normal case: the randomly chosen domain followed by purl.
                    String finalMusicUrl = domainRandom + purl;
                    if (ZennoRenLibUtils.isDebugable()) {
                        Logger.i("xyz_MusicUtil", "getMusicUrl success result:\n" + result + "\n" + "finalMusicUrl is:" + "\n" + finalMusicUrl);
                    } else {
                        Logger.i("xyz_MusicUtil", "getMusicUrl success");
                    }
                    if (listener != null) {
                        listener.onSuccess(finalMusicUrl);
                    }
                }

                @Override
                public void onError(int code, String returnMsg) {
                    Logger.e("xyz_MusicUtil", "getUrl onError - " + code + " " + returnMsg);
                    if (listener != null) {
                        listener.onError(code, "getUrl- " + returnMsg);
                    }
                }
            });
        } catch (Exception e) {
            // Catches exceptions raised outside the response handler, such as while building or
            // encoding the request, and reports them as -200.
            Logger.e("xyz_MusicUtil", "getRequestRunableWithSongMid getUrl error ", e);
            if (listener != null) {
                listener.onError(-200, "getUrl fail " + e.getMessage());
            }
        }
    }

}
