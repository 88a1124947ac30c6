/*
 * Reflective helpers that find methods and fields by name, make them accessible, and then read,
 * write or invoke them. Instance lookups walk from the object's runtime class up through its
 * superclasses, while the static variants look only at the given class. Every failure is absorbed:
 * the helpers log it and return null or do nothing, so a caller cannot tell a failed call from a
 * real null result.
 */
package com.melbelor.viewpool;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectionUtils {

    public static String TAG = "ReflectionUtils";

    /**
     * Returns the first method with this exact name and parameter list, walking upward from the
     * runtime class, so a subclass declaration wins over its parent's. Private members are
     * included, but members declared on Object itself are never searched. Logs and returns null
     * when no class matches.
     */
    public static Method getDeclaredMethod(Object object, String methodName, Class<?> ... parameterTypes) {
        Class clazz = object.getClass();
        Method method = null;

        for ( ; clazz != Object.class ; clazz = clazz.getSuperclass() ) {
            try {
                method = clazz.getDeclaredMethod(methodName, parameterTypes);
                return method;
            } catch (Exception e) {
            }
        }

        Log.e(TAG, "no such method " + methodName);
        return null;
    }

    public static Object invokeMethod(Object object, String methodName, Class<?>[] parameterTypes) {
        return invokeMethod(object, methodName, parameterTypes, null);
    }

    public static Object invokeMethod(Object object, String methodName, Class<?>[] parameterTypes,
                                      Object[] parameters) {
        Method method = getDeclaredMethod(object, methodName, parameterTypes);
        if (null == method) {
            return null;
        }
        try {
            method.setAccessible(true);
            // Null parameters means a no-argument call; a void method and any failure both yield
            // null.
            if (null == parameters) return method.invoke(object);
            else return method.invoke(object, parameters);
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, ex.toString(), ex);
        } catch (IllegalAccessException ex) {
            Log.e(TAG, ex.toString(), ex);
        } catch (InvocationTargetException ex) {
            Log.e(TAG, ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString(), ex);
        }
        return null;
    }

    public static Object invokeStaticMethod(Class clazz, String methodName,
                                            Class<?>[] parameterTypes,
                                            Object[] parameters) {
        try {
            // getMethod, unlike the instance path, finds only public methods, though inherited
            // ones count; the null receiver makes this a static call.
            Method method = clazz.getMethod(methodName, parameterTypes);
            return method.invoke(null, parameters);
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, ex.toString(), ex);
        } catch (IllegalAccessException ex) {
            Log.e(TAG, ex.toString(), ex);
        } catch (InvocationTargetException ex) {
            Log.e(TAG, ex.toString(), ex);
        } catch (Exception ex) {
            Log.e(TAG, ex.toString(), ex);
        }
        return null;
    }

    public static Field getDeclaredField(Object object, String fieldName) {
        Class clazz = object.getClass();

        // Same upward walk as getDeclaredMethod, but a miss returns null without logging.
        for ( ; clazz != Object.class ; clazz = clazz.getSuperclass() ) {
            try {
                return clazz.getDeclaredField(fieldName);
            } catch (Exception e) {
            }
        }

        return null;
    }

    public static void setFieldValue(Object object, String fieldName, Object value) {
        Field field = getDeclaredField(object, fieldName);

        if (field == null)
            return ;

        try {
            field.setAccessible(true);

            // Narrows a Long into an int field via intValue, so 7L stores 7, while values past the
            // int range wrap: 4294967297L stores 1. Other mismatched types fail inside set and are
            // only logged.
            if (field.getType().equals(int.class) && (value instanceof Long)) {
                field.set(object, ((Long)value).intValue());
            } else {
                field.set(object, value);
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    public static void setStaticFieldValue(Class clazz, String fieldName, Object value) {

        try {
            // Searches only the fields declared on clazz itself, so a static field inherited from
            // a superclass raises NoSuchFieldException, which is logged.
            Field field = clazz.getDeclaredField(fieldName);

            if (field == null)
                return ;

            field.setAccessible(true);

            field.set(null, value);
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, ex.toString(), ex);
        } catch (IllegalAccessException ex) {
            Log.e(TAG, ex.toString(), ex);
        } catch (NoSuchFieldException ex) {
            Log.e(TAG, ex.toString(), ex);
        }
    }

    public static Object getStaticFieldValue(Class clazz, String fieldName) {

        try {
            Field field = clazz.getDeclaredField(fieldName);

            if (field == null)
                return null;

            field.setAccessible(true);

            return field.get(null);
        } catch (IllegalArgumentException ex) {
            Log.e(TAG, ex.toString(), ex);
        } catch (IllegalAccessException ex) {
            Log.e(TAG, ex.toString(), ex);
        } catch (NoSuchFieldException ex) {
            Log.e(TAG, ex.toString(), ex);
        }

        return null;
    }

    public static Object getFieldValue(Object object, String fieldName) {
        Field field = getDeclaredField(object, fieldName);

        if (field == null)
            return null;

        try {
            field.setAccessible(true);

            // Primitive field values come back boxed; any exception here is dropped without a log
            // and null is returned.
            return field.get(object);
        } catch (Exception e) {

        }

        return null;
    }

}
