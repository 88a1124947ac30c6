// Stands in for the ABase ApolloBufferReader (com.tencent.abase.apollobuffer), not served by any
// registry: reads what ApolloBufferWriter wrote. Each Read takes a value of the wanted type (its
// default) and returns the next value of that type; ReadList takes a list whose first element shows
// the element class and returns a new list of freshly read elements.
package com.tencent.abase.apollobuffer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ApolloBufferReader {
    private final DataInputStream in;

    public ApolloBufferReader(byte[] data) {
        in = new DataInputStream(new ByteArrayInputStream(data));
    }

    public boolean Read(boolean defaultValue) {
        try {
            return in.readBoolean();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public short Read(short defaultValue) {
        try {
            return in.readShort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int Read(int defaultValue) {
        try {
            return in.readInt();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public long Read(long defaultValue) {
        try {
            return in.readLong();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public byte[] Read(byte[] defaultValue) {
        try {
            byte[] b = new byte[in.readInt()];
            in.readFully(b);
            return b;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String Read(String defaultValue) {
        return new String(Read(new byte[0]), StandardCharsets.UTF_8);
    }

    @SuppressWarnings("unchecked")
    public <T extends ApolloBufferBase> List<T> ReadList(List<T> template) {
        int n = Read(0);
        List<T> list = new ArrayList<>(n);
        if (n == 0) {
            return list;
        }
        if (template == null || template.isEmpty() || template.get(0) == null) {
            throw new IllegalArgumentException("ReadList needs a template element");
        }
        Class<? extends ApolloBufferBase> type = template.get(0).getClass();
        for (int i = 0; i < n; i++) {
            try {
                java.lang.reflect.Constructor<? extends ApolloBufferBase> constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                T item = (T) constructor.newInstance();
                item.ReadFrom(this);
                list.add(item);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return list;
    }
}
