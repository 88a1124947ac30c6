/*
 * Base class whose subclasses convert themselves to bytes and back by handing both directions to
 * SerializableUtil.
 */
package com.tencent.solromex.social.core.io.serialization;

public abstract class Serializable {

    public byte[] toByteArray() {
        return SerializableUtil.toByteArray(this);
    }

    public static <T> T toObject(byte[] byteArray) {
        return SerializableUtil.toObject(byteArray);
    }
}
