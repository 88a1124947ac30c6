/*
 * Converts objects to and from Java's built-in serialization bytes, one static call per direction
 * with no shared state. Errors are printed and swallowed, so callers get null rather than an
 * exception.
 */
package com.tencent.solromex.social.core.io.serialization;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializableUtil {
    /**
     * 序列化对象
     */
    public static byte[] toByteArray(Object req) {
        // Stays null if writing fails, for example when the object graph holds a non-Serializable
        // value, which throws NotSerializableException, an IOException.
        byte[] bytes = null;
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ObjectOutputStream oo = null;
        try {
            oo = new ObjectOutputStream(bo);
            oo.writeObject(req);
            bytes = bo.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oo != null) {
                try {
                    // Closing the ObjectOutputStream also closes bo, and closing a
                    // ByteArrayOutputStream has no effect.
                    oo.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
            try {
                bo.close();
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }
        return bytes;
    }

    /**
     * 反序列化对象
     */
    public static <T> T toObject(byte[] bytes) {
        // Stays null for null input or any failure while reading.
        T obj = null;
        try {
            if (bytes != null) {
                ByteArrayInputStream bi;
                bi = new ByteArrayInputStream(bytes);
                ObjectInput oi = null;
                try {
                    oi = new ObjectInputStream(bi);
                    // The cast is unchecked, so a wrong T only surfaces as a ClassCastException
                    // where the caller uses the result.
                    obj = (T) oi.readObject();
                } catch (IOException | ClassNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        bi.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (oi != null) {
                        try {
                            oi.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Also catches runtime exceptions from reading, which the inner catch misses.
            e.printStackTrace();
        }
        return obj;
    }
}
