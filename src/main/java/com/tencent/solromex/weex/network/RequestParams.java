/*
 * Collects request parameters as string fields and file parts in two concurrent maps. Both the put
 * and add overloads write into these maps. Strings pass through StringUtil.encodeStr on entry, so
 * later readers get already-encoded text. WeexHttpClient reads getStringParams for GET query
 * strings and reads the two maps directly to build POST bodies.
 */
package com.tencent.solromex.weex.network;

import android.text.Editable;

import com.tencent.solromex.weex.utils.StringUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Description: weex支持的网络请求，请求的参数列表
 */
public class RequestParams {

    /**
     * Keys and values here are already encoded, which is why WeexHttpClient adds them to form
     * bodies with addEncoded rather than add.
     */
    private final ConcurrentHashMap<String, String> mStringParams = new ConcurrentHashMap<String, String>();

    /**
     * fileParams
     * key = name + "|" + contentType
     */
    private final ConcurrentHashMap<String, File> mFileParams = new ConcurrentHashMap<String, File>();

    public void put(Map<String, String> map) {
        for (Map.Entry<String, String> entry : map.entrySet()) {
            put(entry.getKey(), entry.getValue());
        }
    }

    /**
     * A null key or value is dropped without notice. Putting an existing key replaces the earlier
     * value.
     */
    public void put(String key, String value) {
        if (key != null && value != null) {
            mStringParams.put(StringUtil.encodeStr(key), StringUtil.encodeStr(value));
        }
    }

    public void put(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void put(String key, double value) {
        put(key, String.valueOf(value));
    }

    /**
     * A null StringBuilder or Editable is stored as an empty string rather than being dropped like
     * a null String.
     */
    public void put(String key, StringBuilder value) {
        put(key, value == null ? "" : value.toString());
    }

    /**
     * The stored key is name, "|", then contentType, for example "avatar|image/png". The post
     * method splits it back apart. A null file throws NullPointerException, because
     * ConcurrentHashMap rejects null values.
     */
    public void put(String key, File file, String contentType) {
        mFileParams.put(new StringBuilder(key).append("|").append(contentType).toString(), file);
    }

    public void put(String key, Editable value) {
        put(key, value == null ? "" : value.toString());
    }

    public void add(String key, String value) {
        put(key, value);
    }

    public void add(String key, int value) {
        put(key, String.valueOf(value));
    }

    public void add(String key, long value) {
        put(key, String.valueOf(value));
    }

    public void add(String key, double value) {
        put(key, String.valueOf(value));
    }

    public void add(String key, StringBuilder value) {
        put(key, value);
    }

    public void add(String key, File file, String contentType) {
        put(key, file, contentType);
    }

    public void add(String key, Editable value) {
        put(key, value);
    }

    /**
     * 移除所有的参数
     */
    public void clear() {
        mStringParams.clear();
        mFileParams.clear();
    }

    /**
     * Pairs are joined in ConcurrentHashMap iteration order, not insertion order. For example, a=1
     * and b=2 may give "a=1&b=2" or "b=2&a=1". With no entries the result is "".
     */
    public String getStringParams() {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, String> entry : this.mStringParams.entrySet()) {
            if (result.length() > 0) {
                result.append("&");
            }
            result.append(entry.getKey());
            result.append("=");
            result.append(entry.getValue());

        }
        return result.toString();
    }


    /**
     * Both getters return the live maps, so changes made through them alter this object.
     */
    public Map<String, String> getStringParamsMap(){
        return mStringParams;
    }

    public Map<String,File> getFileParamsMap(){
        return mFileParams;
    }
    @Override
    public String toString() {
        return getStringParams();
    }
}
