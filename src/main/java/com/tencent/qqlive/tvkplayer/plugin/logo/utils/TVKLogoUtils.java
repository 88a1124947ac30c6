/*
 * Turns logo (watermark) data from video info into on-screen rectangles and renders them, and also
 * parses dynamic-logo JSON into scene and group objects. getLogoInfoFromVideoInfo pulls logo data
 * out of a video-info object. getCurrentLogoInfo picks the logo set for a resolution.
 * calculateStaticLogo or calculateDynamicsLogo then map video-space coordinates into view-space
 * LogoUIInfo values, and drawCanvas or drawImageView render them. rightX is a distance from the
 * right edge, and both draw paths anchor to the right using it. Every member is static, and the
 * only fields are constants, so calls share no state.
 */
package com.tencent.qqlive.tvkplayer.plugin.logo.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.plugin.logo.config.TVKLogoCommonDefine;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKLogUtil;
import com.tencent.qqlive.tvkplayer.tools.utils.TVKThreadUtil;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.common.TVKLogoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 角标计算、解析与绘制的工具类
 */
public class TVKLogoUtils {
    private static final String TAG = "TVKLogoUtils";
    /**
     * Tolerance in pixels for matching a stored definition's size. Both width and height must
     * differ by less than 25. For example, a 1280x720 request matches 1270x704 (differences 10 and
     * 16) but not 1280x690 (difference 30).
     */
    private static final int DEFAULT_OFFSET = 25;//默认宽高误差

    /**
     * 计算动态角标静态帧坐标
     */
    public static TVKLogoCommonDefine.LogoUIInfo calculateDynamicsLogo(TVKLogoInfo iplogoInfo, int type, int viewW, int viewH,
            int videoWidth, int videoHeight, int rw) {
        // The logo's x, y, w and h are first rescaled by ratio1 (video short side divided by rw)
        // and then by the view/video ratios. The result is null when the info is null or a video
        // dimension is not positive. The view size is not checked here.
        TVKLogoCommonDefine.LogoUIInfo logoUIInfo = new TVKLogoCommonDefine.LogoUIInfo();
        float viewWidth = viewW;
        float viewHeight = viewH;
        if (iplogoInfo == null || videoWidth <= 0 || videoHeight <= 0) {
            return null;
        }
        float rightX;
        float rightY;
        float logoW = 0, logoH = 0;
        float widthRatio = viewWidth / (float) videoWidth;
        float heightRatio = viewHeight / (float) videoHeight;
        // An alpha of 0 is treated as unset, so the LogoUIInfo keeps its own default alpha instead
        // of becoming fully transparent.
        if (iplogoInfo.getAlpha() != 0) {
            logoUIInfo.alpha = iplogoInfo.getAlpha();
        }
        float ratio1;
        // ratio1 uses the shorter video side. For example, 1920x1080 with rw 540 gives 1080/540 =
        // 2.0, and portrait 720x1280 with rw 720 gives 1.0.
        if (videoHeight > videoWidth) {
            ratio1 = videoWidth / (float) rw;
        } else {
            ratio1 = videoHeight / (float) rw;
        }
        // A widthRatio larger than heightRatio means the view is relatively wider than the video,
        // so the height limits the fit. The 0.0001 margin keeps float noise from choosing this
        // branch. For example, view 1920x1080 with video 1280x960 gives 1.5 against 1.125, so this
        // branch is taken.
        if (widthRatio - heightRatio > 0.0001) {
            if (type == 6) {
                // scale reduces to videoHeight/videoWidth, so videoWidth*heightRatio*scale equals
                // viewHeight. Type 6 therefore maps into a viewHeight-wide square centred
                // horizontally. With view 1920x1080 and video 1280x960, scale is 0.75 and the x
                // offset is (1920-1080)/2 = 420.
                float scale = viewHeight / ((float) videoWidth / videoHeight * viewHeight);
                logoW = iplogoInfo.getWidth() * heightRatio * ratio1 * scale;
                logoH = iplogoInfo.getHeight() * heightRatio * ratio1 * scale;
                rightX = iplogoInfo.getX() * heightRatio * ratio1 * scale + (viewWidth - videoWidth * heightRatio * scale) / 2.0f;
                rightY = iplogoInfo.getY() * heightRatio * ratio1 * scale;
            } else if (type == 2) {
                // Type 2 scales every value by widthRatio and adds no centring offset, so the
                // video width is stretched to the full view width even though the height then
                // overflows.
                logoW = iplogoInfo.getWidth() * widthRatio * ratio1;
                logoH = iplogoInfo.getHeight() * widthRatio * ratio1;
                rightX = iplogoInfo.getX() * widthRatio * ratio1;
                rightY = iplogoInfo.getY() * widthRatio * ratio1;
            } else {
                // The video is fitted to the view height, and the side bar width (viewWidth -
                // videoWidth*heightRatio)/2 is added to x. For view 1920x1080 and video 1280x960
                // this is (1920-1440)/2 = 240. Because x is measured from the right edge, the
                // offset pushes the logo inside the right bar.
                logoW = iplogoInfo.getWidth() * heightRatio * ratio1;
                logoH = iplogoInfo.getHeight() * heightRatio * ratio1;
                rightX = iplogoInfo.getX() * heightRatio * ratio1
                        + (viewWidth - videoWidth * heightRatio) / 2;
                rightY = iplogoInfo.getY() * heightRatio * ratio1;
            }
        } else {
            // The width limits the fit, so all values use widthRatio and the top/bottom bar height
            // is added to y. For view 1280x1000 and video 1280x720 that bar is (1000-720)/2 = 140.
            logoW = iplogoInfo.getWidth() * widthRatio * ratio1;
            logoH = iplogoInfo.getHeight() * widthRatio * ratio1;
            rightX = iplogoInfo.getX() * widthRatio * ratio1;
            rightY = iplogoInfo.getY() * widthRatio * ratio1
                    + (viewHeight - videoHeight * widthRatio) / 2;
        }
        logoUIInfo.height = logoH;
        logoUIInfo.width = logoW;
        logoUIInfo.rightX = rightX;
        logoUIInfo.rightY = rightY;
        logoUIInfo.isShow = iplogoInfo.getShow();
        TVKLogUtil.i("TVKPlayer", "dynamic logo calculate, logoW=" + logoW + "::logoH" + logoH
                + "x=" + rightX + "y=" + rightY + ", mAlpha:" + iplogoInfo.getAlpha());
        return logoUIInfo;
    }

    /**
     * 计算静态角标坐标
     *
     * @param viewW  传入的视图宽度
     * @param viewH  传入的视图高度
     * @param videoW 视频的宽度
     * @param videoH 视频的高度
     * @param type   显示类型
     * @return 各角标的坐标
     */
    public static ArrayList<TVKLogoCommonDefine.LogoUIInfo> calculateStaticLogo(int viewW, int viewH, int videoW,
            int videoH, int type, ArrayList<TVKLogoCommonDefine.LogoShowInfo> logoShowInfos) {
        // Uses the same mapping as calculateDynamicsLogo but without the rw-based ratio1 factor.
        // The result is null when any dimension is not positive or the list is null.
        ArrayList<TVKLogoCommonDefine.LogoUIInfo> logoUIInfos = new ArrayList<>();
        float viewWidth = viewW;//传入的视图宽度
        float viewHeight = viewH;//传入的视图高度
        if (videoW <= 0 || videoH <= 0 || viewWidth <= 0 || viewHeight <= 0 || logoShowInfos == null) {
            TVKLogUtil.w("TVKPlayer", "calculateStaticLogo,videow=" + videoW + "videoH=" + videoH);
            return null;
        }
        for (int i = 0; i < logoShowInfos.size(); i++) {
            TVKLogoInfo iplogoInfo = null;
            if (logoShowInfos.get(i) != null) {
                iplogoInfo = logoShowInfos.get(i).logoInfo;
            }
            // Null entries and entries without logoInfo are skipped. The returned list can
            // therefore be shorter than logoShowInfos, and its indices need not line up with the
            // input.
            if (iplogoInfo == null) {
                continue;
            }
            float videoWidth = videoW;//视频的宽度
            float videoHeight = videoH;//视频的高度
            float widthRatio = viewWidth / videoWidth;//宽度缩放比例
            float heightRatio = viewHeight / videoHeight;//高度缩放比例
            float rightX;
            float rightY;
            float logoW;
            float logoH;
            // The branches mirror calculateDynamicsLogo: type 6 uses a square viewHeight-wide
            // area, type 2 fills the width, other types centre horizontally, and the width-limited
            // case centres vertically.
            if (widthRatio - heightRatio > 0.0001) {
                if (type == 6) {
                    float scale = viewHeight / ((float) videoWidth / videoHeight * viewHeight);
                    logoW = iplogoInfo.getWidth() * heightRatio * scale;
                    logoH = iplogoInfo.getHeight() * heightRatio * scale;
                    rightX = iplogoInfo.getX() * heightRatio * scale
                            + (viewWidth - videoWidth * heightRatio * scale) / 2.0f;
                    rightY = iplogoInfo.getY() * heightRatio * scale;
                } else if (type == 2) {
                    logoW = iplogoInfo.getWidth() * widthRatio;
                    logoH = iplogoInfo.getHeight() * widthRatio;
                    rightX = iplogoInfo.getX() * widthRatio;
                    rightY = iplogoInfo.getY() * widthRatio;
                } else {
                    logoW = iplogoInfo.getWidth() * heightRatio;
                    logoH = iplogoInfo.getHeight() * heightRatio;
                    rightX = iplogoInfo.getX() * heightRatio
                            + (viewWidth - videoWidth * heightRatio) / 2;
                    rightY = iplogoInfo.getY() * heightRatio;
                }
            } else {
                logoW = iplogoInfo.getWidth() * widthRatio;
                logoH = iplogoInfo.getHeight() * widthRatio;
                rightX = iplogoInfo.getX() * widthRatio;
                rightY = iplogoInfo.getY() * widthRatio
                        + (viewHeight - videoHeight * widthRatio) / 2;
            }

            TVKLogoCommonDefine.LogoUIInfo logoUIInfo = new TVKLogoCommonDefine.LogoUIInfo();
            if (iplogoInfo.getAlpha() != 0) {
                logoUIInfo.alpha = iplogoInfo.getAlpha();
            }
            TVKLogUtil.i("TVKPlayer", "calculateStaticLogo,videow=" + videoW + "videoH=" + videoH);
            TVKLogUtil.i("TVKPlayer", "calculateStaticLogo,viewW=" + viewW + "viewH=" + viewH);
            TVKLogUtil.i("TVKPlayer", "calculateStaticLogo,type=" + type);
            TVKLogUtil.i("TVKPlayer", "logoW=" + logoW + "::logoH" + logoH
                    + "::x=" + rightX + "::y=" + rightY
                    + "::isshow=" + iplogoInfo.getShow() + "::alpha=" + iplogoInfo.getAlpha());
            logoUIInfo.height = logoH;
            logoUIInfo.width = logoW;
            logoUIInfo.rightX = rightX;
            logoUIInfo.rightY = rightY;
            logoUIInfo.isShow = iplogoInfo.getShow();
            // Each result carries its source imageView, so the draw methods know which bitmap
            // belongs to each computed rectangle.
            logoUIInfo.imageView = logoShowInfos.get(i).imageView;
            logoUIInfos.add(logoUIInfo);
        }
        return logoUIInfos;
    }

    /**
     * 通过宽高获取角标,
     * 如果宽高可以在范围内找到对应的清晰度,按照宽高找
     * 如果没找到对应的清晰度,按照原有的换算方式,求出最接近的清晰度
     *
     * @param staticLogos 各清晰度对应的角标信息
     * @param defnWidth   目标清晰度的宽
     * @param defnHeight  目标清晰度的高
     * @return 当前清晰度对应的角标信息
     */
    public static ArrayList<TVKLogoCommonDefine.LogoShowInfo> getCurrentLogoInfo(
            HashMap<String, TVKLogoCommonDefine.LogoInfoWithDefn> staticLogos,
            int defnWidth, int defnHeight) {
        // A null or empty map gives null, and so do an empty derived key and a key missing from
        // the map. Otherwise a new list is returned that holds the same LogoShowInfo elements as
        // the stored logoList.
        if (staticLogos == null || staticLogos.size() <= 0) {
            TVKLogUtil.w("TVKPlayer", "defnInfoList == null,or size =0");
            return null;
        }
        String key = "";
        //优先按照宽高找到对应的角标
        for (TVKLogoCommonDefine.LogoInfoWithDefn logoInfo : staticLogos.values()) {
            //这里是按照宽高在一定范围内找角标
            if (logoInfo.width > 0
                    && logoInfo.height > 0
                    && Math.abs(defnWidth - logoInfo.width) < DEFAULT_OFFSET
                    && Math.abs(defnHeight - logoInfo.height) < DEFAULT_OFFSET) {
                key = logoInfo.defn;
                break;
            }
        }
        //如果找不到,按照原来的转化方式,宽高转换清晰度
        if (TextUtils.isEmpty(key)) {
            key = getDefnKeyWithWidthHeight(defnWidth, defnHeight);
            //转换出的清晰度不在字典中时,换用相近的清晰度
            if ("hd".equals(key) && !staticLogos.containsKey("hd")) {
                key = "mp4";
            } else if ("fhd".equals(key) && !staticLogos.containsKey("fhd")) {
                key = "dolby";
            } else if ("sd".equals(key) && !staticLogos.containsKey("sd")) {
                key = "msd";
            }
        }

        ArrayList<TVKLogoCommonDefine.LogoShowInfo> currentShowInfos = new ArrayList<>();
        // An empty key appears when the area is not positive. For example, a 0x0 request gives key
        // "" and the method returns null.
        if (!TextUtils.isEmpty(key)) {
            if (staticLogos.get(key) != null) {
                currentShowInfos.addAll(staticLogos.get(key).logoList);
            } else {
                TVKLogUtil.w("TVKPlayer", "defnInfoList.get(key) == null,key="+ key );
                currentShowInfos = null;
            }
        } else {
            TVKLogUtil.w("TVKPlayer", "currentShowInfos == null,key=" + key);
            currentShowInfos = null;
        }
        return currentShowInfos;
    }

    private static TVKLogoInfo parseLogoItem(JSONArray jsonArray) throws JSONException {
        // All array elements write into the same TVKLogoInfo, so for each key the last element
        // that contains it wins. An empty array yields a TVKLogoInfo with only its defaults and no
        // show flag set.
        TVKLogoInfo tvkLogoInfo = new TVKLogoInfo();
        for (int i = 0; i < jsonArray.length(); i++) {

            if (jsonArray.getJSONObject(i).has("id")) {
                tvkLogoInfo.setId(jsonArray.getJSONObject(i).optInt("id", 0));
            }
            if (jsonArray.getJSONObject(i).has("x")) {
                tvkLogoInfo.setX(jsonArray.getJSONObject(i).optInt("x", 0));
            }

            if (jsonArray.getJSONObject(i).has("y")) {
                tvkLogoInfo.setY(jsonArray.getJSONObject(i).optInt("y", 0));
            }
            if (jsonArray.getJSONObject(i).has("w")) {
                tvkLogoInfo.setWidth(jsonArray.getJSONObject(i).optInt("w", 0));
            }
            if (jsonArray.getJSONObject(i).has("h")) {
                tvkLogoInfo.setHeight(jsonArray.getJSONObject(i).optInt("h", 0));
            }
            if (jsonArray.getJSONObject(i).has("a")) {
                // The fallback of 100 applies only when "a" is present but not an int. When "a" is
                // absent, setAlpha is not called at all.
                tvkLogoInfo.setAlpha(jsonArray.getJSONObject(i).optInt("a", 100));
            }
            if (jsonArray.getJSONObject(i).has("md5")) {
                tvkLogoInfo.setMd5(jsonArray.getJSONObject(i).getString("md5"));
            }
            if (jsonArray.getJSONObject(i).has("url")) {
                tvkLogoInfo.setLogoUrl(jsonArray.getJSONObject(i).getString("url"));
            }
            // The show flag is set inside the loop, so it becomes true only if the array has at
            // least one element.
            tvkLogoInfo.setShow(true);
        }
        return tvkLogoInfo;
    }

    private static ArrayList<TVKLogoCommonDefine.Scenes> parseScene(JSONArray jsonarray) throws JSONException {
        // Builds one Scenes per array element, in array order. Each element must be a JSON object,
        // otherwise getJSONObject throws and the whole parse fails.
        ArrayList<TVKLogoCommonDefine.Scenes> scenesArrayList = new ArrayList<>();
        for (int i = 0; i < jsonarray.length(); i++) {
            TVKLogoCommonDefine.Scenes scenes = new TVKLogoCommonDefine.Scenes();
            if (jsonarray.getJSONObject(i).has("in")) {
                scenes.inTimeSec = jsonarray.getJSONObject(i).optInt("in", 0);
            }
            if (jsonarray.getJSONObject(i).has("out")) {
                scenes.outTimeSec = jsonarray.getJSONObject(i).optInt("out", 0);
            }
            if (jsonarray.getJSONObject(i).has("start")) {
                scenes.start = jsonarray.getJSONObject(i).optInt("start");
            }
            if (jsonarray.getJSONObject(i).has("end")) {
                scenes.end = jsonarray.getJSONObject(i).optInt("end");
            }
            if (jsonarray.getJSONObject(i).has("wi")) {
                // The "wi" array is collapsed into a single TVKLogoInfo by parseLogoItem. This
                // differs from parseLogos, which keeps one entry per element.
                scenes.logoInfo = parseLogoItem(jsonarray.getJSONObject(i).getJSONArray("wi"));
            }
            scenesArrayList.add(scenes);
        }
        return scenesArrayList;
    }

    /**
     * Parses a single top-level object with a "scenes" array. Null input returns null, and JSON
     * errors propagate to the caller.
     */
    public static TVKLogoCommonDefine.DynamicsLogo parsejson(String str) throws Exception {
        if (str == null) {
            return null;
        }
        JSONObject jsonObject = new JSONObject(str);
        JSONArray scene = jsonObject.getJSONArray("scenes");
        if (scene == null) {
            return null;
        }
        TVKLogoCommonDefine.DynamicsLogo clogoInfo = new TVKLogoCommonDefine.DynamicsLogo();
        if (jsonObject.has("runmod")) {
            clogoInfo.runMode = jsonObject.optInt("runmod", 0);
        }
        if (jsonObject.has("duration")) {
            clogoInfo.durationSec = jsonObject.optInt("duration", 0);
        }
        if (jsonObject.has("start")) {
            clogoInfo.startTimeSec = jsonObject.optInt("start", 0);
        }
        if (jsonObject.has("rw")) {
            // The "rw" value is stored in the scale field.
            clogoInfo.scale = jsonObject.optInt("rw", 0);
        }
        if (jsonObject.has("repeat")) {
            clogoInfo.repeat = jsonObject.optInt("repeat", 0);
        }
        clogoInfo.scenes = parseScene(scene);
        return clogoInfo;
    }

    /**
     * 解析角标信息
     */
    private static TVKLogoInfo[] parseLogos(JSONObject jsonObject) throws JSONException {
        // Reads "wi" from the scene object passed in, not from an array argument. The result is
        // null when "wi" is empty, and otherwise one TVKLogoInfo per element in array order.
        // Unlike parseLogoItem, the show flag is never set here.
        JSONArray wi_array = jsonObject.getJSONArray("wi");
        if (wi_array == null || wi_array.length() <= 0) {
            return null;
        }
        TVKLogoInfo[] logos = new TVKLogoInfo[wi_array.length()];
        for (int i = 0; i < wi_array.length(); i++) {
            TVKLogoInfo logo = new TVKLogoInfo();
            logos[i] = logo;
            JSONObject wi_object = wi_array.getJSONObject(i);
            if (wi_object.has("id")) {
                logo.setId(wi_object.optInt("id", 0));
            }

            if (wi_object.has("x")) {
                logo.setX(wi_object.optInt("x", 0));
            }
            if (wi_object.has("y")) {
                logo.setY(wi_object.optInt("y", 0));
            }
            if (wi_object.has("w")) {
                logo.setWidth(wi_object.optInt("w", 0));
            }
            if (wi_object.has("h")) {
                logo.setHeight(wi_object.optInt("h", 0));
            }
            if (wi_object.has("a")) {
                logo.setAlpha(wi_object.optInt("a", 100));
            }
            if (wi_object.has("md5")) {
                logo.setMd5(wi_object.getString("md5"));
            }
            if (wi_object.has("url")) {
                logo.setLogoUrl(wi_object.getString("url"));
            }
        }
        return logos;
    }

    private static TVKLogoCommonDefine.Scene[] parseScenes(JSONObject jsonObject) throws JSONException {
        // Returns null for an empty "scenes" array. Otherwise each element becomes one Scene whose
        // logos come from parseLogos on that same scene object.
        JSONArray scenes = jsonObject.getJSONArray("scenes");
        if (scenes == null || scenes.length() <= 0) {
            return null;
        }
        TVKLogoCommonDefine.Scene[] scs = new TVKLogoCommonDefine.Scene[scenes.length()];
        for (int i = 0; i < scenes.length(); i++) {
            TVKLogoCommonDefine.Scene sc = new TVKLogoCommonDefine.Scene();
            scs[i] = sc;
            JSONObject scene = scenes.getJSONObject(i);
            if (scene.has("in")) {
                sc.inTimeSec = scene.optInt("in", 0);
            }
            if (scene.has("out")) {
                sc.outTimeSec = scene.optInt("out", 0);
            }
            if (scene.has("start")) {
                sc.start = scene.optInt("start", 0);
            }
            if (scene.has("end")) {
                sc.end = scene.optInt("end", 0);
            }
            if (scene.has("wi")) {
                sc.logoInfo = parseLogos(scene);
            }
        }
        return scs;
    }

    /**
     * Each array element describes one scene group. The result is null for an empty array, and
     * otherwise one SceneGroup per element in array order.
     */
    private static TVKLogoCommonDefine.SceneGroup[] parseGroup(JSONArray st) throws JSONException {
        if (st.length() <= 0) {
            return null;
        }
        TVKLogoCommonDefine.SceneGroup[] groups = new TVKLogoCommonDefine.SceneGroup[st.length()];
        for (int i = 0; i < st.length(); i++) {
            JSONObject jsonObject = st.getJSONObject(i);
            TVKLogoCommonDefine.SceneGroup group = new TVKLogoCommonDefine.SceneGroup();
            groups[i] = group;
            if (jsonObject.has("runmod")) {
                group.runMode = jsonObject.optInt("runmod", 0);
            }
            if (jsonObject.has("duration")) {
                group.durationSec = jsonObject.optInt("duration", 0);
            }
            if (jsonObject.has("start")) {
                group.startTimeSec = jsonObject.optInt("start", 0);
            }
            if (jsonObject.has("rw")) {
                group.scale = jsonObject.optInt("rw", 0);
            }
            if (jsonObject.has("repeat")) {
                group.repeat = jsonObject.optInt("repeat", 0);
            }
            if (jsonObject.has("type")) {
                group.type = jsonObject.optInt("type", 0);
            }
            if (jsonObject.has("stream")) {
                // Each entry of "stream" is read with getString and copied into a String array,
                // and an empty array yields a zero-length array.
                JSONArray streams = jsonObject.getJSONArray("stream");
                if (streams != null && streams.length() >= 0) {
                    String[] strings = new String[streams.length()];
                    for (int j = 0; j < streams.length(); j++) {
                        strings[j] = streams.getString(j);
                    }
                    group.stream = strings;
                }
            }
            if (jsonObject.has("scenes")) {
                // parseScenes receives the group object itself and reads its "scenes" key from
                // there.
                group.scenes = parseScenes(jsonObject);
            }
        }
        return groups;
    }

    /**
     * 解析动态角标的json内容
     */
    public static TVKLogoCommonDefine.DynamicLogoInfo parseJson(String content) throws Exception {
        // The content must be a JSON array of group objects. Null returns null, while a parse
        // error is logged and rethrown. An empty array gives a DynamicLogoInfo whose groups is
        // null.
        TVKLogUtil.i("TVKLogoUtils", "dynamic logo content:" + content);
        if (content != null) {
            try {
                JSONArray array = new JSONArray(content);
                TVKLogoCommonDefine.DynamicLogoInfo logoInfo = new TVKLogoCommonDefine.DynamicLogoInfo();

                logoInfo.groups = parseGroup(array);
                return logoInfo;
            } catch (Exception e) {
                TVKLogUtil.i(TAG, "parse error:" + e.toString());
                throw e;
            }

        }
        return null;
    }

    /**
     * Returns false when the list is null or empty or when any logo is skipped. After a caught
     * exception it keeps whatever value it had, which may still be true.
     */
    public static boolean drawCanvas(Canvas canvas, int w, int h, ArrayList<TVKLogoCommonDefine.LogoUIInfo> logoUIInfos) {
        boolean result = true;
        try {
            // The canvas is cleared before the empty check, so an empty list still wipes any logos
            // drawn earlier.
            clearSurface(canvas);
            if (logoUIInfos == null || logoUIInfos.size() <= 0) {
                TVKLogUtil.e("TVKPlayer", "draw canvas,logo info is null or empty");
                result = false;
                return result;
            }
            for (int i = 0; i < logoUIInfos.size(); i++) {
                TVKLogoCommonDefine.LogoUIInfo info = logoUIInfos.get(i);
                Bitmap bm = info.imageView.getBitmap();
                // Logos are skipped when there is no bitmap or they are hidden. On API 18 only,
                // they are also skipped when their top edge lies at or below the canvas height h.
                if (bm == null || !info.isShow || (Build.VERSION.SDK_INT == 18 && h <= info.rightY)) {
                    result = false;
                    continue;
                }
                Rect rectSrc = new Rect(0, 0, bm.getWidth(), bm.getHeight());
                // The destination rectangle is anchored to the right edge. For w=1920, rightX=240,
                // width=100, rightY=30 and height=50 it is (1580, 30, 1680, 80). The float values
                // are truncated to int.
                Rect rectDest = new Rect((int) (w - info.rightX - info.width),
                        (int) (info.rightY),
                        (int) (w - info.rightX),
                        (int) (info.rightY + info.height));
                TVKLogUtil.i("TVKPlayer", "logoW=" + (int) (w - info.rightX - info.width)
                        + "::logoH=" + (int) (info.rightY)
                        + "HH=" + (int) (w - info.rightX)
                        + "ww=" + (int) (info.rightY + info.height)
                        + "canvas=" + canvas);
                Paint paint = new Paint();
                // Maps the 0–100 alpha to Paint's 0–255 range with integer arithmetic, so 80
                // becomes 80*255/100 = 204.
                paint.setAlpha(info.alpha * 255 / 100);//透明度
                paint.setFilterBitmap(true);
                canvas.drawBitmap(info.imageView.getBitmap(), rectSrc, rectDest, paint);
            }
        } catch (Exception e) {
            TVKLogUtil.e("TVKPlayer", "draw canvas,error!");
        }
        return result;
    }

    public static void clearSurface(Canvas canvas) {
        // API 18 clears the canvas with drawColor in CLEAR mode. Other levels paint the whole
        // canvas with a CLEAR xfermode Paint, and both paths leave every pixel transparent.
        if (Build.VERSION.SDK_INT == 18) {
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        } else {
            Paint mPaint = new Paint();
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            canvas.drawPaint(mPaint);
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
    }

    /**
     * Returns false only for a null or empty list. If every entry is skipped it still returns
     * true.
     */
    public static boolean drawImageView(ArrayList<TVKLogoCommonDefine.LogoUIInfo> logoUIInfos, ViewGroup mLayout) {
        if (logoUIInfos == null || logoUIInfos.size() <= 0) {
            TVKLogUtil.e("TVKPlayer", "imageview,logo info is null or empty");
            return false;
        }
        for (int i = 0; i < logoUIInfos.size(); i++) {
            TVKLogoCommonDefine.LogoUIInfo info = logoUIInfos.get(i);
            // Entries without a bitmap or with isShow false get no view and no timer.
            if (info.imageView.getBitmap() == null || !info.isShow) {
                continue;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) info.width, (int) info.height);
            //设置位置，右上角的角标
            params.setMargins(0, (int) info.rightY, (int) info.rightX, 0);
            params.gravity = Gravity.TOP | Gravity.RIGHT;
            // A TVKLogoTimerTask for this view and alpha runs immediately and then every 20 ms on
            // the shared scheduled executor. It is handed its own ScheduledFuture through
            // setTimer.
            TVKLogoTimerTask timerTask = new TVKLogoTimerTask(info.imageView, info.alpha);
            ScheduledFuture scheduledFuture = TVKThreadUtil.getScheduledExecutorServiceInstance()
                    .scheduleAtFixedRate(timerTask, 0, 20, TimeUnit.MILLISECONDS);
            timerTask.setTimer(scheduledFuture);
            TVKLogUtil.i("TVKPlayer", "logoW=" + info.width + "::logoH" + info.height + "x=" + info.rightX + "y=" + info.rightY);
            //add界面前先清理界面残留
            if (info.imageView.getParent() != null) {
                ((ViewGroup) info.imageView.getParent()).removeView(info.imageView);
                // An Android View can have only one parent, and addView throws if the view is
                // still attached. The view is therefore detached from its old parent before it is
                // added to mLayout.
                mLayout.addView(info.imageView, params);
            } else {
                mLayout.addView(info.imageView, params);
            }
        }
        return true;
    }

    /**
     * 获取角标信息
     */
    public static TVKLogoCommonDefine.TVKLogo getLogoInfoFromVideoInfo(TVKNetVideoInfo videoInfo) {
        // The result is null for VOD info without logos or an action URL, and for any other info
        // type. For live info a TVKLogo is always returned.
        TVKLogoCommonDefine.TVKLogo tvkLogo = null;
        if (videoInfo instanceof TVKVideoInfo) {
            TVKLogUtil.i("TVKPlayer", "getLogoInfoFromVideoInfo 点播 TVKVideoInfo");
            TVKVideoInfo tvkVideo = (TVKVideoInfo) videoInfo;
            // && binds tighter than ||, so this reads as a non-empty logo list or a non-empty
            // action URL.
            if (tvkVideo.getLogoList() != null && tvkVideo.getLogoList().size() > 0
                    || !TextUtils.isEmpty(tvkVideo.getActionUrl())) {
                tvkLogo = new TVKLogoCommonDefine.TVKLogo();
                tvkLogo.defn = tvkVideo.getCurDefinition() != null ? tvkVideo.getCurDefinition().getDefn() : null;
                tvkLogo.logo = tvkVideo.getLogoList();
                tvkLogo.width = tvkVideo.getWidth();
                tvkLogo.height = tvkVideo.getHeight();
                tvkLogo.vid = tvkVideo.getVid();
                tvkLogo.actionUrl = tvkVideo.getActionUrl();
            }
        } else if (videoInfo instanceof TVKLiveVideoInfo) {
            TVKLogUtil.i("TVKPlayer", "getLogoInfoFromVideoInfo 直播 TVKLiveVideoInfo");
            TVKLiveVideoInfo tvkLive = (TVKLiveVideoInfo) videoInfo;
            tvkLogo = new TVKLogoCommonDefine.TVKLogo();
            // The live static fields (defn, logo and vid) are filled only when the logo list is
            // non-empty. The dynamic logo is copied independently of them.
            if (tvkLive.getLogoList() != null && tvkLive.getLogoList().size() > 0) {
                tvkLogo.defn = tvkLive.getCurDefinition() != null ? tvkLive.getCurDefinition().getDefn() : null;
                tvkLogo.logo = tvkLive.getLogoList();
                tvkLogo.vid = tvkLive.getVid();
            }
            if (tvkLive.getDynamicLogo() != null) {
                tvkLogo.liveDynamicLogo = tvkLive.getDynamicLogo();
            }
        } else {
            TVKLogUtil.i("TVKPlayer", "getLogoInfoFromVideoInfo nothing!");
        }
        return tvkLogo;
    }

    private static String getDefnKeyWithWidthHeight(int width, int height) {
        // Maps pixel area to a definition key. Areas up to 172800 give sd, up to 518400 give hd
        // (two bands), up to 921600 give shd, up to 2073600 give fhd, and above that dolby. For
        // example, 854x480 = 409920 gives hd, 1280x720 gives shd, and 1920x1080 gives fhd. A
        // non-positive area leaves the key empty.
        String resultKey = "";
        int area = width * height;
        if (area > 0 && area <= 240 * 720) {
            resultKey = "sd";
        } else if (area > 240 * 720 && area <= 419904) {
            resultKey = "hd";
        } else if (area > 419904 && area <= 720 * 720) {
            resultKey = "hd";
        } else if (area > 720 * 720 && area <= 1280 * 720) {
            resultKey = "shd";
        } else if (area > 1280 * 720 && area <= 1920 * 1080) {
            resultKey = "fhd";
        } else if (area > 1920 * 1080) {
            resultKey = "dolby";
        }
        return resultKey;
    }

}
