// Stands in for the ABase ApolloBufferWriter (com.tencent.abase.apollobuffer), not served by any
// registry: the Write overloads the project calls. Format (big-endian): boolean 1 byte, short 2,
// int 4, long 8; a string or byte array as an int length and its bytes (UTF-8 for strings); an
// enum, or an object with an int ordinal() method, as that int; a list as an int count and each
// element's own fields.
package com.tencent.abase.apollobuffer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class ApolloBufferWriter {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);

    public void Write(boolean value) {
        try {
            out.writeBoolean(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void Write(short value) {
        try {
            out.writeShort(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void Write(int value) {
        try {
            out.writeInt(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void Write(long value) {
        try {
            out.writeLong(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void Write(String value) {
        byte[] b = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        Write(b, b.length);
    }

    public void Write(byte[] data, int length) {
        try {
            if (data == null) {
                out.writeInt(0);
            } else {
                int n = Math.max(0, Math.min(length, data.length));
                out.writeInt(n);
                out.write(data, 0, n);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void Write(ApolloBufferBase value) {
        value.WriteTo(this);
    }

    public void Write(List<? extends ApolloBufferBase> list) {
        if (list == null) {
            Write(0);
            return;
        }
        Write(list.size());
        for (ApolloBufferBase item : list) {
            item.WriteTo(this);
        }
    }

    /** Enums and enum-like value classes: their ordinal(). */
    public void Write(Object value) {
        if (value instanceof Enum) {
            Write(((Enum<?>) value).ordinal());
            return;
        }
        if (value instanceof ApolloBufferBase) {
            Write((ApolloBufferBase) value);
            return;
        }
        try {
            Method ordinal = value.getClass().getMethod("ordinal");
            Write(((Number) ordinal.invoke(value)).intValue());
        } catch (ReflectiveOperationException | ClassCastException e) {
            throw new IllegalArgumentException("cannot write " + value.getClass().getName(), e);
        }
    }

    public byte[] GetBufferData() {
        return bytes.toByteArray();
    }
}
