/*
 * Reads a video's play-line JSON (VideoInfo.playLinesJson) to list its extensions and resolutions
 * and to pick a play URL. The JSON is an array of entries keyed by "ext". Each entry either holds
 * a nested "playLine" array of resolution/securityUrl objects or is itself one such object.
 * findPlayLine selects the entry for an ext, and pickClosestResolution matches the user's saved
 * quality against QualityClient.resolutions. getPreferredUrl writes the chosen ext and resolution
 * back into the VideoInfo, so later calls to getPlayLines read the ext it stored; parse failures
 * are printed and yield an empty list or "".
 */
package com.tencent.solromex.social.module.video;

import android.text.TextUtils;

import com.tencent.solromex.social.module.video.quality.QualityClient;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlayLineParser {

    /**
     * Collects the non-empty "ext" of each top-level entry in order; malformed JSON gives an empty
     * or partial list.
     */
    public static List<String> getExtensions(VideoInfo videoInfo) {
        List<String> lines = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(videoInfo.playLinesJson);
            for (int i = 0; i < array.length(); i++) {
                String ext = array.getJSONObject(i).optString("ext");
                if (!TextUtils.isEmpty(ext)) {
                    lines.add(ext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }

    public static List<String> getResolutions(VideoInfo videoInfo) {
        List<String> resolutions = new ArrayList<>();
        // Each line is a two-element list built by getPlayLines, so index 0 is always the
        // resolution and index 1 the URL.
        for (List<String> line : getPlayLines(videoInfo)) {
            resolutions.add(line.get(0));
        }
        return resolutions;
    }

    /**
     * Linear search over the lines of videoInfo.ext; returns the securityUrl of the first line
     * whose resolution equals the argument, or "" when none does.
     */
    public static String getSecurityUrl(String resolution, VideoInfo videoInfo) {
        for (List<String> line : getPlayLines(videoInfo)) {
            if (TextUtils.equals(line.get(0), resolution)) {
                return line.get(1);
            }
        }
        return "";
    }

    public static List<List<String>> getPlayLines(VideoInfo videoInfo) {
        List<List<String>> lines = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(videoInfo.playLinesJson);
            // With no matching ext this is the last entry; with an empty array it is an empty
            // object, which has no "playLine" and so becomes one line of two empty strings.
            JSONObject playLineObj = findPlayLine(videoInfo.ext, array);

            JSONArray playLine = new JSONArray();
            // An entry without a nested "playLine" array is treated as a single line by itself.
            if (playLineObj.has("playLine")) {
                playLine = playLineObj.getJSONArray("playLine");
            } else {
                playLine.put(playLineObj);
            }

            for (int i = 0; i < playLine.length(); i++) {
                JSONObject url = playLine.getJSONObject(i);
                List<String> resUrls = new ArrayList<>();
                // optString yields "" for absent keys, so every line still has exactly two
                // elements.
                resUrls.add(url.optString("resolution"));
                resUrls.add(url.optString("securityUrl"));
                lines.add(resUrls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lines;
    }

    /**
     * Chooses an ext via pickExtension, stores it in videoInfo.ext, then returns the securityUrl
     * whose resolution is closest to the saved favorite quality and stores that resolution. Unlike
     * getPlayLines, it needs the chosen entry to hold a "playLine" array; otherwise getJSONArray
     * throws and the result is "".
     */
    public static String getPreferredUrl(String extension, VideoInfo videoInfo) {
        try {
            JSONArray array = new JSONArray(videoInfo.playLinesJson);
            if (array.length() > 0) {
                String ext = pickExtension(extension, array);
                videoInfo.ext = ext;

                JSONObject obj = findPlayLine(ext, array);
                JSONArray playLine = obj.getJSONArray("playLine");

                String favoriteQuality = SharePreferenceManager.getInstance().getUserSP(). getString("FAVORITE_VIDEO_QUALITY","");
                if (TextUtils.isEmpty(favoriteQuality)) {
                    favoriteQuality = "hd";
                }
                Map<String, String> qualityUrlMap = new HashMap<>();
                List<String> resolutions = new ArrayList<>();
                // A duplicate resolution overwrites its earlier URL in the map while the list
                // keeps every copy, so the picked name still maps to exactly one URL.
                for (int i = 0; i < playLine.length(); i++) {
                    JSONObject lineEntry = playLine.getJSONObject(i);
                    qualityUrlMap.put(lineEntry.optString("resolution"), lineEntry.optString("securityUrl"));
                    resolutions.add(lineEntry.optString("resolution"));
                }
                String resolution = pickClosestResolution(favoriteQuality, resolutions);
                videoInfo.resolution = resolution;
                return qualityUrlMap.get(resolution);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Reuses the ext already stored on videoInfo; if no entry matches it, pickExtension falls back
     * to the first entry's ext.
     */
    public static String getDefaultUrl(VideoInfo videoInfo){
        return getPreferredUrl(videoInfo.ext, videoInfo);
    }

    /**
     * Treats the top-level array itself as the list of resolution/securityUrl objects, with no
     * grouping by ext, and stores the picked resolution on videoInfo.
     */
    public static String getFavoriteQualityUrl(VideoInfo videoInfo) {
        try {
            JSONArray array = new JSONArray(videoInfo.playLinesJson);
            String favoriteQuality = SharePreferenceManager.getInstance().getUserSP(). getString("FAVORITE_VIDEO_QUALITY","");
            if (TextUtils.isEmpty(favoriteQuality)) {
                favoriteQuality = "hd";
            }
            Map<String, String> qualityUrlMap = new HashMap<>();
            List<String> resolutions = new ArrayList<>();
            for (int j = 0; j < array.length(); j++) {
                JSONObject lineEntry = array.getJSONObject(j);
                qualityUrlMap.put(lineEntry.optString("resolution"), lineEntry.optString("securityUrl"));
                resolutions.add(lineEntry.optString("resolution"));
            }
            String resolution = pickClosestResolution(favoriteQuality, resolutions);
            videoInfo.resolution = resolution;
            return qualityUrlMap.get(resolution);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    // Picks the available resolution whose position in the global order is closest to the preferred one
    public static String pickClosestResolution(String azeroth, List<String> resolutions) {
        // Maps each name in QualityClient.resolutions to its index, which serves as the rank for
        // measuring distance.
        HashMap<String, Integer> priority = new HashMap<>();
        for (int i = 0; i < QualityClient.resolutions.size(); i++) {
            priority.put(QualityClient.resolutions.get(i), i);
        }

        // Unboxing throws NullPointerException when the preferred value is not in
        // QualityClient.resolutions.
        int ap = priority.get(azeroth);
        List<Integer> prios = new ArrayList<>();
        for (String res : resolutions) {
            // An unknown resolution adds null here and is skipped below.
            prios.add(priority.get(res));
        }

        // Example: if the preferred name ranks 2 and the available ranks are [0, 3], the diffs are
        // 2 and 1, so the one ranked 3 wins; on a tie the strict < keeps the earlier entry. If
        // every rank is null, index 0 is returned; an empty list throws IndexOutOfBoundsException,
        // which the URL methods catch and turn into "".
        int minIndex = 0;
        int minDiff = 1000;
        for (int i = 0; i < prios.size(); i++) {
            if (prios.get(i) == null) {
                continue;
            }
            int diff = Math.abs(ap - prios.get(i));
            if (diff < minDiff) {
                minDiff = diff;
                minIndex = i;
            }
        }
        return resolutions.get(minIndex);
    }

    /**
     * Returns preferred when any entry's "ext" equals it, otherwise the first entry's "ext"; an
     * empty array gives "".
     */
    public static String pickExtension(String preferred, JSONArray array) {
        String ext = "";
        try {
            if (array.length() > 0) {
                for (int i = 0; i < array.length(); i++) {
                    if (TextUtils.equals(array.getJSONObject(i).optString("ext"), preferred)) {
                        ext = preferred;
                        break;
                    }
                }

                if (TextUtils.isEmpty(ext)) {
                    ext = array.getJSONObject(0).optString("ext");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ext;
    }

    /**
     * Returns the first entry whose "ext" equals ext; with no match the loop ends on the last
     * entry, and an empty array leaves the new empty object.
     */
    private static JSONObject findPlayLine(String ext, JSONArray array) {
        JSONObject playLineObj = new JSONObject();
        try {
            for (int i = 0; i < array.length(); i++) {
                playLineObj = array.getJSONObject(i);
                if (TextUtils.equals(ext, playLineObj.optString("ext"))) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return playLineObj;
    }
}
