/*
 * Converts between JSON strings and this package's request and response classes using Gson, and
 * between base64 strings and Android bitmaps. Responses are wrapped in CommonRsp before
 * serializing. Parameter parsing returns null instead of throwing on empty or malformed JSON. The
 * image helpers also derive an MD5 of the base64 text and a PNG file name built from that hash.
 */
package com.tencent.solromex.social.core.web.draw.proto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.MD5Utils;

import java.io.ByteArrayOutputStream;

public class WebProtoUtil {

    /**
     * Wraps data in a CommonRsp with no message; null data yields JSON without a data key, because
     * Gson skips nulls by default.
     */
    public static <DATA_TYPE> String getRspString(int ret, DATA_TYPE data){
        CommonRsp<DATA_TYPE> rspObj = new CommonRsp<>(ret, data);
        return toJson(rspObj);
    }

    /**
     * The payload type is String but data stays null, so the JSON holds only ret, msg and version.
     */
    public static String getRspErrorString(int ret, String msg){
        CommonRsp<String> rspObj = new CommonRsp<>(ret);
        rspObj.setMsg(msg);
        return toJson(rspObj);
    }

    public static <PARAM_TYPE> PARAM_TYPE getParams(String json, Class<PARAM_TYPE> clazz){
        return fromJson(json, clazz);
    }

    public static Bitmap stringtoBitmap(String imageBase64) {
        Bitmap bitmap = null;
        try {
            // Strips a header up to the first comma: for "data:image/png;base64,AAAA" only "AAAA"
            // is decoded. A null input throws here and ends up in the catch, returning null.
            int shiftIndex = imageBase64.indexOf(",");
            if (shiftIndex > 0){
                imageBase64 = imageBase64.substring(shiftIndex+1);
            }
            byte[] bytes = Base64.decode(imageBase64, Base64.DEFAULT);
            // decodeByteArray returns null when the bytes are not a decodable image; decode
            // exceptions are caught below and also yield null.
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            Logger.e("WebProtoUtil", String.format("stringtoBitmap %s error %s", imageBase64, e.getMessage()));
        }
        return bitmap;
    }

    public static String getImageMd5(String imageBase64){
        // Hashes the base64 text itself, not the decoded bytes; empty or null input gives an empty
        // string.
        return !TextUtils.isEmpty(imageBase64) ? MD5Utils.md5(imageBase64) : "";
    }

    public static String getShareImagePath(String imageMd5) {
       // For hash "abc" this gives "filter_share1121__abc.png", since the prefix already ends in
       // an underscore.
       return String.format("%s_%s.png", "filter_share1121_", imageMd5);
    }

    public static String bitmaptoString(Bitmap bitmap){
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // bitmap must be non-null; PNG is lossless, so the quality value 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
        byte[] bytes = bos.toByteArray();
        // Base64.DEFAULT output contains line breaks, which the DEFAULT decode in stringtoBitmap
        // accepts.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }


    /**
     * Returns null for null or empty input and for parse failures, so callers of getParams must
     * null-check the result.
     */
    private static <T>T fromJson(String jsonString, Class<T> clazz) {
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                Gson gson = new Gson();
                return gson.fromJson(jsonString, clazz);
            } catch (Exception e) {
                Logger.e("WebProtoUtil", String.format("fromJson %s error %s", jsonString, e.getMessage()));
            }
        }
        return null;
    }

    /**
     * Returns null if bean is null or Gson throws; the wrappers above always pass a non-null
     * CommonRsp.
     */
    private static String toJson(Object bean) {
        if (bean != null) {
            try {
                Gson gson = new Gson();
                return gson.toJson(bean);
            } catch (Exception e) {
                Logger.e("WebProtoUtil", "toJson error " + e.getMessage());
            }
        }
        return null;
    }
}
