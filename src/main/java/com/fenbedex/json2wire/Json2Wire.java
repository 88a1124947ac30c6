/*
 * Builds a Wire message from a JSON object by reflecting over the message's generated Builder
 * class. json2wire creates the builder and walks its instance fields. For each field it finds a
 * setter with the same name, converts the JSON value according to the field's type, and invokes
 * the setter. Primitive fields go through transferBaseType, boxed numbers and String through
 * transfer, ByteString through the string's bytes, lists element by element, and nested messages
 * through recursion. A failure on one field is printed and only that field is skipped, while a
 * failure to create the builder or to build yields null. jsonArray2WireList runs json2wire over
 * each object of an array.
 */
package com.fenbedex.json2wire;

import android.util.Log;

import com.squareup.wire.Message;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okio.ByteString;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *  将json对象转为wire对象
 *
 */
public class Json2Wire {
    public static final String TAG = Json2Wire.class.getSimpleName();
    /**
     * Keys are primitive type names such as "int". json2wire uses a hit here to recognise a
     * primitive builder field and to pass the primitive class to getMethod, because a setter
     * taking int is not found by looking up Integer.class.
     */
    public static final HashMap<String, Class> baseTypeClassMap = new HashMap<>();
    /**
     * Shares its keys with baseTypeClassMap. transferBaseType returns these values when the JSON
     * key is absent, so a missing primitive is set to 0, 0L, 0f, 0.0 or false instead of the
     * setter being left uncalled.
     */
    public static final HashMap<String, Object> baseTypeDefaultValueMap = new HashMap<>();

    static {
        baseTypeClassMap.put(int.class.getName(), int.class);
        baseTypeClassMap.put(long.class.getName(), long.class);
        baseTypeClassMap.put(float.class.getName(), float.class);
        baseTypeClassMap.put(double.class.getName(), double.class);
        baseTypeClassMap.put(boolean.class.getName(), boolean.class);

        baseTypeDefaultValueMap.put(int.class.getName(), 0);
        baseTypeDefaultValueMap.put(long.class.getName(), 0L);
        baseTypeDefaultValueMap.put(float.class.getName(), 0f);
        baseTypeDefaultValueMap.put(double.class.getName(), 0.);
        baseTypeDefaultValueMap.put(boolean.class.getName(), false);
    }

    /**
     * @param msgClazz 消息的Class
     * @param jsonObject 用于转为消息的json对象
     * @param <M> 消息泛型
     * @return 返回消息实例
     */
    public static <M extends Message> M json2wire(Class<M> msgClazz, JSONObject jsonObject) {
        // Stays null unless build succeeds, so the caller gets null when the Builder cannot be
        // found or instantiated, or when build throws.
        M message = null;
        // A null input is treated like an empty object, so every field takes the missing-value
        // path and receives its default.
        if (jsonObject == null)
            jsonObject = new JSONObject();
        try {
            // The builder is resolved as the nested class Builder of the message class;
            // newInstance needs it to have an accessible no-argument constructor.
            Class builderClazz = Class.forName(msgClazz.getName() + "$Builder");
            Object builder = builderClazz.newInstance();
            Field[] declaredFields = builderClazz.getDeclaredFields();
            for (Field field : declaredFields) {
                try {
                    int modifiers = field.getModifiers();
                    // Static builder fields do not carry message values, so they are skipped.
                    if (Modifier.isStatic(modifiers)) {
                        continue;
                    }
                    String name = field.getName();
                    String baseTypeName = field.getType().getName();
                    if (Json2Wire.baseTypeClassMap.containsKey(baseTypeName)) {
                        // The setter is matched by the field's name and exact parameter type. If
                        // no public method matches, getMethod throws and the inner catch skips
                        // only this field.
                        Method method = builderClazz.getMethod(name, Json2Wire.baseTypeClassMap.get(baseTypeName));
                        Object obj =  transferBaseType(jsonObject.opt(name), baseTypeName);
                        method.invoke(builder, obj);
                    } else {
                        Class clazz = Class.forName(field.getType().getName());
                        // Index of the type argument read from the List's generic signature; 0
                        // selects E in List<E>.
                        int i = 0;
                        // Looked up before the type branches, so a field whose setter is missing
                        // fails here and is skipped before any conversion.
                        Method method = builderClazz.getMethod(name, clazz);
                        // Boxed numbers, Boolean and String go through transfer, which substitutes
                        // zero, false or an empty string for a missing key.
                        if (clazz == Integer.class || clazz == Long.class ||
                                clazz == Float.class || clazz == Double.class ||
                                clazz == Boolean.class || clazz == String.class)
                            method.invoke(builder, transfer(jsonObject.opt(name), clazz));
                        else if (clazz == ByteString.class)
                            method.invoke(builder, ByteString.of(jsonObject.optString(name).getBytes()));
                        else if (clazz == List.class) {
                            // The element type must come from the field's declared generic
                            // signature, because the runtime list object does not carry it.
                            Type genericType = field.getGenericType();
                            if (genericType == null) {
                                Log.e(TAG, "list genericType is null,field name is " + name);

                            } else if (genericType instanceof ParameterizedType) {
                                ParameterizedType pt = (ParameterizedType) genericType;
                                //得到泛型里的实际类型参数
                                Class<?> genericClazz = (Class<?>) pt.getActualTypeArguments()[i];
                                if (genericClazz == null) {
                                    Log.e(TAG, "genericClazz is null,field name is " + name);
                                } else {
                                    // optJSONArray gives null when the key is missing or not an
                                    // array. In that case the setter is never called and the
                                    // builder keeps its own list value.
                                    JSONArray jsonArray = jsonObject.optJSONArray(name);
                                    if (jsonArray != null) {
                                        ArrayList listArgument = new ArrayList();
                                        int length = jsonArray.length();
                                        for (int j = 0; j < length; j++) {
                                            // Each element is converted by the same rules as a
                                            // scalar field. An element whose class matches none of
                                            // the branches is dropped silently, so the list can be
                                            // shorter than the JSON array.
                                            if (genericClazz == Integer.class || genericClazz == Long.class ||
                                                    genericClazz == Float.class || genericClazz == Double.class ||
                                                    genericClazz == Boolean.class || genericClazz == String.class)
                                                if (baseTypeClassMap.containsKey(genericClazz.getName())) {
                                                    listArgument.add(transferBaseType(jsonArray.get(j), genericClazz.getName()));
                                                } else {
                                                    // transfer handles boxed elements, so the JSON
                                                    // string "42" in a List<Long> becomes 42L.
                                                    listArgument.add(transfer(jsonArray.get(j), genericClazz));
                                                }
                                            else if (genericClazz == ByteString.class)
                                                listArgument.add(ByteString.of(jsonArray.optString(j).getBytes()));
                                            else if (genericClazz.getSuperclass() == Message.class) {
                                                // Nested message elements recurse. getJSONObject
                                                // throws if an element is not an object, which
                                                // abandons the whole list field through the inner
                                                // catch, so none of its elements are set.
                                                listArgument.add(json2wire((Class) genericClazz, jsonArray.getJSONObject(j)));
                                            }
                                        }
                                        // The list is passed in a single setter call, after every
                                        // element has been converted.
                                        method.invoke(builder, listArgument);
                                    }
                                }
                            } else {
                                Log.e(TAG, "list genericType,unknown error,field name is " + name);
                            }
                        } else if (clazz.getSuperclass() == Message.class) {
                            // Only classes whose direct superclass is Message are treated as
                            // nested messages. A field of any other unhandled type gets no setter
                            // call.
                            Log.d(TAG, "parsing field : " + name);
                            Object obj = jsonObject.opt(name);
                            // A value that is not a JSON object becomes null, which the recursive
                            // call turns into an empty object. The nested field therefore receives
                            // a message of defaults rather than null.
                            method.invoke(builder, json2wire(clazz, obj instanceof JSONObject ? (JSONObject) obj : null));
                        }
                    }
                } catch (Exception e) {
                    // Errors are contained per field. The trace is printed, the loop moves on, and
                    // this field keeps whatever value the builder already had.
                    e.printStackTrace();
                }
            }
            try {
                // build runs once, after every field has been attempted. If it throws, the error
                // is logged and null is returned.
                message = (M) ((Message.Builder)builder).build();
            } catch (Exception e) {
                Log.e(TAG, "", e);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return message;
    }

    /**
     *
     * @param msgClazz 消息的Class
     * @param jsonArray 用于转为消息的json数组
     * @param <M> 消息泛型
     * @return 返回消息列表
     */
    public static <M extends Message> ArrayList<M> jsonArray2WireList(Class<M> msgClazz,
            JSONArray jsonArray){
        // Entries keep the order of the input array.
        ArrayList<M> result = new ArrayList<>();
        for (int i = 0; i < jsonArray.length(); i++){
            // A failure on one element is logged and that element is skipped, so the result can be
            // shorter than the input.
            try {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                M msg = json2wire(msgClazz, jsonObject);
                // json2wire returns null instead of throwing when building fails, so such an
                // element adds a null entry.
                result.add(msg);
            }catch (Exception e){
                Log.e("Wire2Json", "parse message failed", e);
            }
        }
        return result;
    }

    /**
     * Converts a JSON value to the boxed type clazz for a setter call. A null value becomes 0, 0L,
     * 0f, 0d, false or "", and a class outside these six yields null.
     */
    private static Object transfer(Object object, Class clazz) {
        if (clazz == Integer.class) {
            return object == null ? 0 : (int)object;
        } else if (clazz == Long.class) {
            // A string is parsed and any other Number is narrowed with longValue, so "123" gives
            // 123L and 3.9 gives 3L.
            object = object == null ? 0l : object;
            if (object instanceof String) {
                return Long.parseLong((String)object);
            } else {
                return ((Number) object).longValue();
            }
        } else if (clazz == Float.class) {
            // Follows the same pattern as Long, so "1.5" gives 1.5f and the integer 2 gives 2.0f.
            object = object == null ? 0f : object;
            if (object instanceof String) {
                return Float.parseFloat((String)object);
            } else {
                return ((Number) object).floatValue();
            }
        } else if (clazz == Double.class) {
            object = object == null ? 0d : object;
            if (object instanceof String) {
                return Double.parseDouble((String)object);
            } else {
                // Any non-string value, including a null replaced by 0d above, is returned without
                // conversion.
                return object;
            }
        } else if (clazz == Boolean.class) {
            return object != null && (boolean)object;
        } else if (clazz == String.class) {
            return object == null ? "" : (String)object;
        } else {
            return null;
        }
    }

    /**
     * Converts a JSON value to the boxed form of the primitive named by baseTypeName. The
     * reflective invoke in json2wire then unboxes it for the primitive setter.
     */
    private static Object transferBaseType(Object object, String baseTypeName) {
        // An absent value takes the default registered for that primitive name.
        if (object == null) {
            return Json2Wire.baseTypeDefaultValueMap.get(baseTypeName);
        }
        // Strings are parsed for the four numeric targets, so "7" for long gives 7L, and a parse
        // error reaches json2wire's per-field catch. A string aimed at boolean matches no branch
        // and falls through to the final return.
        if (object instanceof String) {
            if (baseTypeName.equals(int.class.getName())) {
                return Integer.parseInt((String) object);
            } else if (baseTypeName.equals(long.class.getName())) {
                return Long.parseLong((String) object);
            } else if (baseTypeName.equals(float.class.getName())) {
                return Float.parseFloat((String) object);
            } else if (baseTypeName.equals(double.class.getName())) {
                return Double.parseDouble((String) object);
            }
        } else if (object instanceof Integer) {
            if (baseTypeName.equals(long.class.getName())) {
                return Long.valueOf((int)object);
            } else if (baseTypeName.equals(float.class.getName())) {
                return Float.valueOf((int)object);
            } else if (baseTypeName.equals(double.class.getName())) {
                return Double.valueOf((int)object);
            }
        } else if (object instanceof Long) {
            // Narrowing a Long to int keeps only the low 32 bits, so 4294967297L gives 1.
            if (baseTypeName.equals(int.class.getName())) {
                return ((Long) object).intValue();
            } else if (baseTypeName.equals(float.class.getName())) {
                return ((Long) object).floatValue();
            } else if (baseTypeName.equals(double.class.getName())) {
                return ((Long) object).doubleValue();
            }
        } else if (object instanceof Float) {
            // Float and Double to int or long truncate toward zero, so 2.7 gives 2 and -2.7 gives
            // -2.
            if (baseTypeName.equals(int.class.getName())) {
                return ((Float) object).intValue();
            } else if (baseTypeName.equals(long.class.getName())) {
                return ((Float) object).longValue();
            } else if (baseTypeName.equals(double.class.getName())) {
                return ((Float) object).doubleValue();
            }
        }
        else if (object instanceof Double) {
            if (baseTypeName.equals(int.class.getName())) {
                return ((Double) object).intValue();
            } else if (baseTypeName.equals(long.class.getName())) {
                return ((Double) object).longValue();
            } else if (baseTypeName.equals(float.class.getName())) {
                return ((Double) object).floatValue();
            }
        }
        // Anything not converted above is returned as it is, including a Boolean for boolean and a
        // value already of the target type.
        return object;
    }
}
