/*
 * Resolves a playable audio URL for a song mid through a single remote call. fetchMusicUrl builds
 * one JSON body holding three sub-requests and sends it URL-encoded as a JSONP GET through
 * HttpHelper. It then strips the JSONP wrapper and joins a randomly picked host from the "sip"
 * list with the returned "purl". When purl is empty it falls back to buildBackupUrl. The outcome
 * reaches the IResultListener as onSuccess with the URL, or onError with -201 for an unusable
 * reply, -200 when building the request fails, or the transport's own code.
 */
package com.tencent.solromex.social.module.audio;

import android.text.TextUtils;

import com.tencent.solromex.env.Env;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.zennoren.lib.http.HttpHelper;

import java.net.URLEncoder;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class MusicDownloader {

    /**
     * Fallback URL used when the reply has a host but no purl: host, fixed prefix, song mid and
     * extension, with a fresh random guid and the current time as query values.
     */
    private static String buildBackupUrl(String songMid, String domainRandom) {
        return domainRandom + "C100" + songMid + ".m4a?fromtag=0&guid=" + (new Random().nextInt(9999999)) + "&random=" + System.currentTimeMillis();
    }

    /**
     * Random integer from 0 to 9999998 as a decimal string.
     */
    public static String generateGuid() {
        return "" + new Random().nextInt(9999999);
    }

    public static void fetchMusicUrl(String songMid, final IResultListener<String> resultListener) {
        Logger.i("wjy_MusicUtil", "getUrlWithSongMidSync " + songMid);
        // 请求包含CDN调度(req)、歌曲vkey查询(req_0)和公共参数(comm)，两处使用同一个guid
        String guid = generateGuid();

        try {
            JSONObject req = new JSONObject();
            {
                JSONObject param = new JSONObject();
                param.put("guid", "" + guid);
                param.put("calltype", 0);
                param.put("userip", "");

                req.put("module", "CDN.SrfCdnDispatchServer");
                req.put("method", "GetCdnDispatch");
                req.put("param", param);
            }

            JSONObject request_0 = new JSONObject();
            {
                JSONObject param = new JSONObject();
                param.put("guid", "" + guid);
                // Anonymous JSONArray subclasses with an initializer block build one-element
                // arrays in place.
                param.put("songmid", new JSONArray() {{
                    put(songMid);
                }});
                param.put("songtype", new JSONArray() {{
                    put(0);
                }});
                param.put("uin", "" + 0L);
                param.put("loginflag", 1);
                param.put("platform", "20");

                request_0.put("module", "vkey.GetVkeyServer");
                request_0.put("method", "CgiGetVkey");
                request_0.put("param", param);
            }

            JSONObject musiccommon = new JSONObject();
            {
                musiccommon.put("uin", 0L);
                musiccommon.put("format", "json");
                musiccommon.put("ct", 20);
                musiccommon.put("cv", 0);
            }

            JSONObject data = new JSONObject();
            {
                data.put("req_0", request_0);
                data.put("req", req);
                data.put("comm", musiccommon);
            }

            // The whole JSON body travels URL-encoded in the data query parameter; the callback
            // name in this URL is the prefix checked on the reply, so both must change together.
            String url = "https://u.y.qq.com/cgi-bin/musicu.fcg?callback=getplaysongvkey14715312670944392&g_tk=5381&jsonpCallback=getplaysongvkey14715312670944392&loginUin=0&hostUin=0&format=jsonp&inCharset=utf8&outCharset=utf-8&notice=0&platform=yqq&needNewCode=0&data=" + URLEncoder.encode(data.toString(), "UTF-8");

            HttpHelper.httpRangeRequestSync(false, url, 0, 0, new HttpHelper.HttpRangeRequestCallback() {
                @Override
                public void onSuccess(final byte[] bytes, int rangeStart, int rangeEnd, int rangeSum, boolean isAll) {
                    String retData = new String(bytes);
                    // The reply is the callback name, an opening parenthesis, the JSON and a
                    // closing parenthesis; cutting prefixLength + 1 characters in front and one at
                    // the end leaves the JSON, e.g. name({"a":1}) becomes {"a":1}.
                    final int prefixLength = "getplaysongvkey14715312670944392".length();
                    if (!TextUtils.isEmpty(retData) && retData.startsWith("getplaysongvkey14715312670944392")) {
                        String json = retData.substring(prefixLength + 1, retData.length() - 1);

                        int len;
                        String purl;
                        String domainRandom;
                        // A missing object or array here raises a NullPointerException, and an
                        // empty sip array makes nextInt(0) throw; all are caught below and
                        // reported as -201 parse error.
                        try {
                            JSONObject object = new JSONObject(json);
                            JSONObject reqData = object.optJSONObject("req_0").optJSONObject("data");

                            purl = reqData.optJSONArray("midurlinfo").optJSONObject(0).optString("purl");

                            JSONArray array = reqData.optJSONArray("sip");
                            len = array.length();
                            // One host is chosen at random from sip on each call.
                            domainRandom = array.optString(new Random().nextInt(len));
                        } catch (Exception e) {
                            Logger.e("wjy_MusicUtil", "parseurl error", e);
                            // A null listener is allowed; the result is then only logged.
                            if (resultListener != null) {
                                resultListener.onError(-201, "getUrl- parse error");
                            }
                            return;
                        }

                        // Host and purl give the direct URL; host alone gives the backup URL; no
                        // host gives an error even when purl is set.
                        if (!TextUtils.isEmpty(domainRandom) && !TextUtils.isEmpty(purl)) {
                            String finalMusicUrl = domainRandom + purl;
                            // Debug mode logs the full reply and the final URL; otherwise only the
                            // outcome is logged.
                            if (Env.isRealDebugMode()) {
                                Logger.i("wjy_MusicUtil", "getMusicUrl success result:\n" + retData + "\nfinalMusicUrl is:\n" + finalMusicUrl);
                            } else {
                                Logger.i("wjy_MusicUtil", "getMusicUrl success");
                            }
                            if (resultListener != null) {
                                resultListener.onSuccess(finalMusicUrl);
                            }
                        } else if (!TextUtils.isEmpty(domainRandom)) {
                            String backupUrl = buildBackupUrl(songMid, domainRandom);
                            if (Env.isRealDebugMode()) {
                                Logger.i("wjy_MusicUtil", "getMusicUrl backup result:\n" + retData + "\nfinalMusicUrl is:\n" + backupUrl);

                            } else {
                                Logger.i("wjy_MusicUtil", "getMusicUrl backup success");
                            }
                            if (resultListener != null) {
                                resultListener.onSuccess(backupUrl);
                            }
                        } else {
                            Logger.e("wjy_MusicUtil", "parseurl result empty, domainRandom: " + domainRandom + " purl: " + purl + "\nretData: " + retData);
                            if (resultListener != null) {
                                resultListener.onError(-201, "getUrl- parse empty");
                            }
                        }
                    } else {
                        Logger.e("wjy_MusicUtil", "getUrl empty error - " + retData);
                        if (resultListener != null) {
                            resultListener.onError(-201, "getUrl- empty");
                        }
                    }
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    Logger.e("wjy_MusicUtil", "getUrl onError - " + errorCode + " " + errorMsg);
                    if (resultListener != null) {
                        resultListener.onError(errorCode, "getUrl- " + errorMsg);
                    }
                }
            });
        } catch (Exception e) {
            Logger.e("wjy_MusicUtil", "getRequestRunableWithSongMid getUrl error ", e);
            if (resultListener != null) {
                resultListener.onError(-200, "getUrl fail " + e.getMessage());
            }
        }
    }
}
