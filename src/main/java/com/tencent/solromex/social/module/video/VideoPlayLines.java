/*
 * Reads the play-line JSON stored in a VideoSource and picks the stream to play. The JSON is an
 * array of lines, each holding a playLine array of resolution and securityUrl entries or being
 * such an entry itself. getPlayUrl chooses the line and the resolution nearest the user's saved
 * favourite, and writes both back into the VideoSource. getLinePairs, getResolutions and
 * getSecurityUrl read the line named by currentLine, so they reflect getPlayUrl's choice only
 * after it has run. JSON errors in these readers are printed and yield empty results.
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

public class VideoPlayLines {
    public static String getPlayUrl(String qualityName, VideoSource videoSource) {
        String url = "";
        try {
            // Any exception, including malformed JSON, is printed, and the empty string is
            // returned.
            JSONArray playLines = new JSONArray(videoSource.playInfoJson);
            if (playLines.length() > 0) {
                String lineName = matchLineName(qualityName, playLines);
                videoSource.currentLine = lineName;
                JSONObject jsonObject = findJsonLine(lineName, playLines);
                JSONArray qualities = jsonObject.getJSONArray("playLine");
                // The favourite resolution comes from the user's shared preferences; a value
                // missing from the ranking makes findClosestResolution fall back to its default
                // target.
                String playQuality = SharePreferenceManager.getInstance().getUserSP().getString("FAVORITE_VIDEO_QUALITY", "");
                if (TextUtils.isEmpty(playQuality)) {
                    playQuality = "";
                }
                Map<String, String> linkMap = new HashMap<>();
                List<String> qualityList = new ArrayList<>();
                // qualityList keeps every entry in order, while linkMap keeps only the last URL
                // per resolution, so a duplicated resolution resolves to the later URL.
                for (int i = 0; i < qualities.length(); i++) {
                    JSONObject quality = qualities.getJSONObject(i);
                    linkMap.put(quality.optString("resolution"), quality.optString("securityUrl"));
                    qualityList.add(quality.optString("resolution"));
                }
                String resolution = findClosestResolution(playQuality, qualityList);
                videoSource.resolution = resolution;
                return linkMap.get(resolution);
            } else {
                return url;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Returns names in array order, skipping lines whose name is empty; on a JSON error, names
     * gathered before it are kept.
     */
    public static List<String> getLineNames(VideoSource videoSource){
        List<String> lineNames = new ArrayList<>();
        try {
            JSONArray playLines = new JSONArray(videoSource.playInfoJson);
            for (int i = 0; i < playLines.length(); i++) {
                JSONObject jsonObject = playLines.getJSONObject(i);
                String jsonLineName = jsonObject.optString("");
                if(!TextUtils.isEmpty(jsonLineName)){
                    lineNames.add(jsonLineName);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return lineNames;
    }

    /**
     * Takes the first element of each pair from getLinePairs, keeping their order.
     */
    public static List<String> getResolutions(VideoSource videoSource) {
        List<String> resolutions = new ArrayList<>();
        List<List<String>> lines = getLinePairs(videoSource);
        for (List<String> line : lines) {
            resolutions.add(line.get(0));
        }
        return resolutions;
    }

    /**
     * The first pair whose resolution equals qualityText wins; no match gives the empty string.
     */
    public static String getSecurityUrl(String qualityText, VideoSource videoSource) {
        String securityUrl = "";
        List<List<String>> qualities = getLinePairs(videoSource);
        for (List<String> quality : qualities) {
            if (TextUtils.equals(quality.get(0), qualityText)) {
                securityUrl = quality.get(1);
                break;
            }
        }
        return securityUrl;
    }

    /**
     * A line without playLine is treated as a single entry, so a flat line yields one pair. An
     * empty array makes findJsonLine return an empty object, which yields one pair of empty
     * strings.
     */
    public static List<List<String>> getLinePairs(VideoSource videoSource) {
        List<List<String>> resolutions = new ArrayList<>();
        try {
            JSONArray playLines = new JSONArray(videoSource.playInfoJson);
            JSONObject jsonObject = findJsonLine(videoSource.currentLine, playLines);
            JSONArray qualities = new JSONArray();
            if (jsonObject.has("playLine")) {
                qualities = jsonObject.getJSONArray("playLine");
            } else {
                qualities.put(jsonObject);
            }
            for (int i = 0; i < qualities.length(); i++) {
                JSONObject quality = qualities.getJSONObject(i);
                List<String> qualityItem = new ArrayList<>();
                qualityItem.add(quality.optString("resolution"));
                qualityItem.add(quality.optString("securityUrl"));

                resolutions.add(qualityItem);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resolutions;
    }

    /**
     * Ranks names by their index in QualityClient.resolutions and returns the originList entry
     * whose rank is nearest the target's. Example: a target of rank 2 with offered ranks 0 and 3
     * gives distances 2 and 1, so the second entry is returned. Ties keep the earlier entry
     * because the comparison is strict. Unranked names are skipped; if none rank, the first entry
     * is returned. An empty originList throws from get(0).
     */
    public static String findClosestResolution(String target, List<String> originList) {
        HashMap<String, Integer> map = new HashMap<>();
        for (int i = 0; i < QualityClient.resolutions.size(); i++) {
            map.put(QualityClient.resolutions.get(i), i);
        }
        if (!map.containsKey(target)) {
            // No saved favourite: aim at "hd", the default the other readers of FAVORITE_VIDEO_QUALITY use.
            target = "hd";
        }
        int index = map.get(target);
        List<Integer> originSort = new ArrayList<>();
        for (String s : originList) {
            originSort.add(map.get(s));
        }
        int miniNum = 1000;
        int position = 0;
        for (int i = 0; i < originSort.size(); i++) {
            int currentIndex = index;
            Integer inputIndex = originSort.get(i);
            if (inputIndex == null) {
                continue;
            }
            int absIndex = Math.abs(currentIndex - inputIndex);
            if (absIndex < miniNum) {
                miniNum = absIndex;
                position = i;
            }
        }
        return originList.get(position);
    }

    /**
     * Returns qualityTarget when some line's name equals it, and otherwise the first line's name;
     * an empty array gives the empty string.
     */
    public static String matchLineName(String qualityTarget, JSONArray playLines) {
        String lineName = "";

        try {
            if (playLines.length() > 0) {
                for (int i = 0; i < playLines.length(); i++) {
                    JSONObject json = playLines.getJSONObject(i);
                    String jsonLineName = json.optString("");
                    if (TextUtils.equals(jsonLineName, qualityTarget)) {
                        lineName = qualityTarget;
                        break;
                    }
                }
                if (TextUtils.isEmpty(lineName)) {
                    JSONObject json = playLines.getJSONObject(0);
                    lineName = json.optString("");
                }

            } else {
                return lineName;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return lineName;
    }

    // Without a match, the last line looked at is returned.
    private static JSONObject findJsonLine(String lineName, JSONArray playLines) {
        // An empty array returns this fresh empty object, so getPlayUrl's getJSONArray call then
        // throws into its catch.
        JSONObject finalJsonObject = new JSONObject();
        try {
            for (int i = 0; i < playLines.length(); i++) {
                JSONObject jsonObject = playLines.getJSONObject(i);
                finalJsonObject = jsonObject;
                String name = jsonObject.optString("");
                if (TextUtils.equals(lineName, name)) {
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return finalJsonObject;
    }
}
