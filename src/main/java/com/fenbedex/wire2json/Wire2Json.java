/*
 * Serializes Wire Message objects to JSON text by reflecting over each message's declared
 * non-static fields and concatenating strings. toJsonString hands each field value to parseValue,
 * which returns a fragment ending in a comma, or an empty string, and recurses into lists and
 * nested messages. toJson and toJsonArray feed that text to org.json parsers. longAsString, passed
 * down every level, decides whether Long values are quoted.
 */
package com.fenbedex.wire2json;

import android.text.TextUtils;
import android.util.Log;

import com.squareup.wire.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 将WIRE Message数据转为JSON数据
 */
public class Wire2Json {
    public static final String TAG = Wire2Json.class.getSimpleName();

    public static String toJsonString(Message msg) {
        return toJsonString(msg, false);
    }

    public static String toJsonString(Message msg, boolean longAsString) {
        if (msg == null)
            return "{" + "}";

        String buf = "{";
        Field[] fields = msg.getClass().getDeclaredFields();
        for (Field field : fields) {
            try {
                if (Modifier.isStatic(field.getModifiers()))
                    continue;

                // A field that reflection cannot read throws IllegalAccessException, which is
                // logged so that the field is left out and the other fields are still written.
                Object field_value = field.get(msg);
                // An empty fragment means a null or unhandled value, so the field name is omitted
                // too.
                if (!TextUtils.isEmpty(parseValue(field_value, longAsString)))
                    buf += "\"" + field.getName() + "\":" + parseValue(field_value, longAsString);

            } catch (IllegalAccessException e) {
                Log.e(TAG, e.getMessage());
                e.printStackTrace();
            }
        }

        // Every fragment ends in a comma, so the last one is cut: fields a=1 and b=null give
        // "{\"a\":1," and then "{\"a\":1}".
        if (buf.endsWith(","))
            buf = buf.substring(0, buf.length() - 1);
        buf += "}";
        return buf;
    }

    public static JSONObject toJson(Message msg) {
        JSONObject json = null;
        try {
            json = new JSONObject(toJsonString(msg));
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        // Null when the built text fails to parse.
        return json;
    }

    public static JSONObject toJson(Message msg, boolean longAsString) {
        JSONObject json = null;
        try {
            json = new JSONObject(toJsonString(msg, longAsString));
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
        return json;
    }

    public static <M extends Message> JSONArray toJsonArray(List<M> list) {
        return toJsonArray(list, false);
    }

    public static <M extends Message> JSONArray toJsonArray(List<M> list, boolean longAsString) {
        JSONArray array = null;

        try {
            array = new JSONArray();
            for (M message : list) {
                JSONObject object = new JSONObject(toJsonString(message, longAsString));
                array.put(object);
            }
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }

        return array;
    }

    private static String parseValue(Object value, boolean longAsString) {
        String buf = "";
        if (value == null) {
            return buf;
        } else if (value instanceof Integer) {
            buf += value + ",";
        } else if (value instanceof Long) {
            // With longAsString true, 5L becomes "\"5\","; otherwise it becomes "5,".
            buf += (longAsString ? "\"" : "") + value + (longAsString ? "\"" : "") + ",";
        } else if (value instanceof Float) {
            buf += value + ",";
        } else if (value instanceof Double) {
            buf += value + ",";
        } else if (value instanceof Boolean) {
            buf += ((boolean) value ? "true" : "false") + ",";
        } else if (value instanceof String) {
            // Backslashes, quotes and control characters such as newlines are escaped.
            buf = JSONObject.quote((String) value) + ",";
        } else if (value instanceof ByteString) {
            // The bytes are decoded as UTF-8, and only backslashes and quotes are escaped.
            buf = "\"" + ((ByteString) value).utf8().replace("\\", "\\\\").replace("\"", "\\\"") + "\",";
        } else if (value instanceof List) {
            buf += "[";
            List<Object> object_list = (List) value;
            for (Object obj : object_list) {
                buf += parseValue(obj, longAsString);
            }
            // Null elements add nothing, so a list holding only nulls, or no elements, gives
            // "[],".
            if (buf.endsWith(","))
                buf = buf.substring(0, buf.length() - 1);
            buf += "],";
        } else {
            Class cls = value.getClass().getSuperclass();
            // Only classes whose direct superclass is Message are recursed into; any other type
            // yields an empty fragment, so its field is dropped.
            if (cls != null && cls == Message.class) {
                buf += toJsonString((Message) value, longAsString) + ",";
            }
        }

        return buf;
    }
}
