/*
 * Converts between the JSON strings exchanged with web pages and this package's parameter and
 * result classes, and adds base64 image helpers. Responses are wrapped in CommonRsp and written by
 * toJson, which picks one of four cached Gson instances from createGson by null handling and
 * naming style. Requests are read by getParams through fromJson, which uses a plain Gson. The
 * cached instances write every long as a JSON string, drop underscores from field names and skip
 * protobuf-lite bookkeeping fields. Failures are logged and turned into null results instead of
 * being thrown.
 */
package com.tencent.solromex.social.core.web.proto;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.LongSerializationPolicy;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.MD5Utils;
import com.zennoren.lib.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

public class WebProtoUtil {

    /**
     * Built on the first toJson call and reused afterwards; plain or underscore names, each with
     * and without null serialization.
     */
    static Gson g;
    static Gson gWithUnderScore;
    static Gson gWithNull;
    static Gson gWithUnderScoreWithNull;

    /**
     * Wraps code and data in CommonRsp and writes it without nulls or underscore names, so null
     * fields of the response are left out of the JSON.
     */
    public static <DATA_TYPE> String getRspString(int code, DATA_TYPE data) {
        CommonRsp<DATA_TYPE> rsp = new CommonRsp<DATA_TYPE>(code, data);
        return toJson(rsp, false);
    }

    /**
     * Same as the two-argument form but lets the caller choose whether null fields are written;
     * underscore naming stays off.
     */
    public static <DATA_TYPE> String getRspString(int code, DATA_TYPE data, boolean serializeNull) {
        CommonRsp<DATA_TYPE> rsp = new CommonRsp<DATA_TYPE>(code, data);
        return toJson(rsp, serializeNull, false);
    }

    /**
     * Adds a message to the response; nulls are omitted, so a null msg does not appear in the
     * output.
     */
    public static <DATA_TYPE> String getRspString(int code, String msg, DATA_TYPE data) {
        CommonRsp<DATA_TYPE> rsp = new CommonRsp<>(code, msg, data);
        return toJson(rsp, false);
    }

    /**
     * Like the previous overload but writes null fields, so unset response fields appear as JSON
     * null.
     */
    public static <DATA_TYPE> String getRspStringWithNull(int code, String msg, DATA_TYPE data) {
        CommonRsp<DATA_TYPE> rsp = new CommonRsp<>(code, msg, data);
        return toJson(rsp, true);
    }

    /**
     * Builds an error response from the code-only constructor, sets its message, and writes it
     * with the no-null writer.
     */
    public static String getRspErrorString(int code, String msg) {
        CommonRsp rsp = new CommonRsp(code);
        rsp.setMsg(msg);
        return toJson(rsp, false);
    }

    /**
     * Returns null for a null or empty string or for malformed JSON, so callers must check the
     * result before reading fields.
     */
    public static <PARAM_TYPE> PARAM_TYPE getParams(String paramsJson, Class<PARAM_TYPE> clazz) {
        return fromJson(paramsJson, clazz);
    }

    /**
     * Returns null when decoding fails, with the failure logged; BitmapFactory also returns null,
     * without throwing, when the bytes are not an image.
     */
    public static Bitmap stringtoBitmap(String string) {
        //将字符串转换成Bitmap类型
        Bitmap bitmap = null;
        try {
            //有可能是data:image/png;base64,
            int index = string.indexOf(",");
            if (index > 0) {
                string = string.substring(index + 1);
            }

            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        } catch (Exception e) {
            // A null input also lands here through the NullPointerException from indexOf, and is
            // logged as "null".
            Logger.e("WebProtoUtil", String.format("stringtoBitmap %s error %s", string, e.getMessage()));
        }
        return bitmap;
    }

    /**
     * 获取base64的md5值
     */
    public static String getImageMd5(String base64string) {
        // Null and empty input both return an empty string without hashing.
        if (!TextUtils.isEmpty(base64string)) {
            return MD5Utils.md5(base64string);
        }
        return "";
    }


    /**
     * 获取Image地址
     */
    public static String getShareImagePath(String imageMd5) {
        // Puts the hash after a fixed prefix; the prefix ends in an underscore and the format adds
        // another, so hash h gives "filter_share0305__h.png".
        return String.format("%s_%s.png", "filter_share0305_", imageMd5);
    }

    /**
     * bitmap must not be null because compress is called on it directly; the output is lossless
     * PNG bytes in base64, and Base64.DEFAULT inserts line breaks into long output.
     */
    public static String bitmaptoString(Bitmap bitmap) {
        //将Bitmap转换成字符串
        String string = null;
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        byte[] bytes = bStream.toByteArray();
        string = Base64.encodeToString(bytes, Base64.DEFAULT);
        return string;
    }

    /**
     * Uses a fresh default Gson rather than the cached instances, so JSON keys must match Java
     * field names exactly and no underscore stripping applies.
     */
    private static <T> T fromJson(String json, Class<T> clazz) {
        T result = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                Gson gson = new Gson();
                result = gson.fromJson(json, clazz);
            } catch (Exception e) {
                Logger.e("WebProtoUtil", String.format("fromJson %s error %s", json, e.getMessage()));
            }
        }
        return result;
    }

    /**
     * Convenience overload with underscore naming off.
     */
    public static String toJson(Object object, boolean serializeNulls) {
        return toJson(object, serializeNulls, false);
    }

    /**
     * Returns null for a null object or when Gson throws, after logging; underscore picks the
     * naming and serializeNulls picks whether null fields are written.
     */
    public static String toJson(Object object, boolean serializeNulls, boolean underscore) {
        String result = null;
        if (object != null) {
            try {
                // Instances are built on first use and kept per serializeNulls value.
                if (g == null) {
                    g = createGson(false, false/*underscore*/);
                }
                if (gWithUnderScore == null) {
                    gWithUnderScore = createGson(false, true/*underscore*/);
                }
                if (gWithNull == null) {
                    gWithNull = createGson(true, false/*underscore*/);
                }
                if (gWithUnderScoreWithNull == null) {
                    gWithUnderScoreWithNull = createGson(true, true/*underscore*/);
                }
                // Example: serializeNulls true with underscore false uses gWithNull; both false
                // use g.
                if (underscore) {
                    result = (serializeNulls ? gWithUnderScoreWithNull : gWithUnderScore).toJson(object);
                } else {
                    result = (serializeNulls ? gWithNull : g).toJson(object);
                }
            } catch (Exception e) {
                Logger.e("WebProtoUtil", "toJson error " + e.getMessage());
            }
        }
        return result;
    }

    private static boolean convertLongToString = false;

    /**
     * Always true regardless of convertLongToString, so every cached Gson writes long values as
     * JSON strings, e.g. 123L becomes "123".
     */
    public static boolean isConvertLongToString() {
        // 全局都是string
        return true;
    }

    public static void setConvertLongToString(boolean flag) {
        convertLongToString = flag;
    }

    /**
     * Builds one Gson whose field naming, skipped fields, long policy and null handling follow the
     * two flags; toJson calls it four times to fill its cache.
     */
    private static Gson createGson(boolean serializeNulls, boolean underscore) {

        GsonBuilder builder = new GsonBuilder().setFieldNamingStrategy(new FieldNamingStrategy() {
                    @Override
                    public String translateName(Field f) {
                        // Underscores are removed in both modes, e.g. a generated field gameId_
                        // becomes gameId; in underscore mode the result then goes through
                        // Utils.humpToLine.
                        String name = f.getName();
                        if (underscore) {
                            name = name.replace("_", "");
                            name = Utils.humpToLine(name);
                        } else {
                            name = name.replace("_", "");
                        }
                        return name;
                    }

                }
        ).setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {

                // bitField0_, memoizedSerializedSize and memoizedHashCode are internals of
                // protobuf-lite messages; flag_ is matched by name as well, so a message's
                // generated flag_ field is dropped while a plain field named flag is kept.
                if (f.getName().equals("bitField0_")) {

                    return true;
                }
                if (f.getName().equals("memoizedSerializedSize")) {

                    return true;
                }
                if (f.getName().equals("memoizedHashCode")) {

                    return true;
                }
                if (f.getName().equals("flag_")) {

                    return true;
                }

                return false;
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                // Matches by simple name only, so any class called UnknownFieldSetLite is excluded
                // wherever it appears.
                if (clazz.getSimpleName().equals("UnknownFieldSetLite")) {
                    return true;
                }
                return false;
            }
        });

        if (isConvertLongToString()) {
            builder.setLongSerializationPolicy(LongSerializationPolicy.STRING);
        }

        // Without this, Gson omits null fields entirely.
        if (serializeNulls) {
            builder.serializeNulls();
        }

        return builder.create();
    }

    /**
     * Lowercases the first character, then puts an underscore before each later character that
     * equals its upper-case form and is not a digit, lowercasing everything; e.g. "gameRoomId"
     * gives "game_room_id" and "id2" stays "id2". Null or empty input gives an empty string.
     */
    private static String underscoreName(String name) {
        StringBuilder result = new StringBuilder();
        if (name != null && name.length() > 0) {
            // 将第一个字符处理成小写
            result.append(name.substring(0, 1).toLowerCase());
            // 循环处理其余字符
            for (int i = 1; i < name.length(); i++) {
                String s = name.substring(i, i + 1);
                // 在大写字母前添加下划线
                if (s.equals(s.toUpperCase()) && !Character.isDigit(s.charAt(0))) {
                    result.append("_");
                }
                // 其他字符直接转成小写
                result.append(s.toLowerCase());
            }
        }
        return result.toString();
    }

}
