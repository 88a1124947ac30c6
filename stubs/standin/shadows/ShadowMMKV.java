// Stands in for the native part (libmmkv.so) of the served MMKV 1.2.14 AAR (com.tencent.mmkv.MMKV):
// a Robolectric shadow of its JNI methods that keeps every MMKV instance in a file under MMKV's root
// directory, so that values written by the app are read back (also after a new MMKV instance is made).
package standin.shadows;

import android.app.ActivityThread;
import android.app.Application;

import com.tencent.mmkv.MMKV;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

@Implements(MMKV.class)
public class ShadowMMKV {

    private static final byte T_BOOL = 1;
    private static final byte T_INT = 2;
    private static final byte T_LONG = 3;
    private static final byte T_FLOAT = 4;
    private static final byte T_DOUBLE = 5;
    private static final byte T_STRING = 6;
    private static final byte T_SET = 7;
    private static final byte T_BYTES = 8;

    private static final Object LOCK = new Object();
    private static String root;
    private static final Map<String, Long> handlesById /* by file path */ = new HashMap<>();
    private static final Map<Long, Store> stores = new HashMap<>();
    private static long nextHandle = 1;

    @RealObject
    private MMKV realMMKV;

    // ---- opening ----

    @Implementation
    protected static void jniInitialize(String rootDir, String cacheDir, int logLevel) {
        synchronized (LOCK) {
            root = rootDir;
            new File(rootDir).mkdirs();
        }
    }

    @Implementation
    protected static MMKV mmkvWithID(String mmapID) {
        return mmkvWithID(mmapID, MMKV.SINGLE_PROCESS_MODE);
    }

    @Implementation
    protected static MMKV mmkvWithID(String mmapID, int mode) {
        ensureInitialized();
        return newInstance(handleFor(mmapID));
    }

    @Implementation
    protected static MMKV defaultMMKV() {
        ensureInitialized();
        return newInstance(handleFor("mmkv.default"));
    }

    @Implementation
    protected static long getMMKVWithID(String mmapID, int mode, String cryptKey, String relativePath) {
        return handleFor(mmapID);
    }

    @Implementation
    protected static long getMMKVWithIDAndSize(String mmapID, int size, int mode, String cryptKey) {
        return handleFor(mmapID);
    }

    @Implementation
    protected static long getDefaultMMKV(int mode, String cryptKey) {
        return handleFor("mmkv.default");
    }

    @Implementation
    protected static boolean checkProcessMode(long handle) {
        return true;
    }

    @Implementation
    protected static String version() {
        return "1.2.14-standin";
    }

    @Implementation
    protected static int pageSize() {
        return 4096;
    }

    // ---- typed values ----

    @Implementation
    protected boolean encodeBool(long handle, String key, boolean value) {
        return store(handle).put(key, value);
    }

    @Implementation
    protected boolean decodeBool(long handle, String key, boolean defaultValue) {
        Object v = store(handle).get(key);
        if (v instanceof Boolean) {
            return (Boolean) v;
        }
        if (v instanceof Number) {
            return ((Number) v).longValue() != 0;
        }
        return defaultValue;
    }

    @Implementation
    protected boolean encodeInt(long handle, String key, int value) {
        return store(handle).put(key, value);
    }

    @Implementation
    protected int decodeInt(long handle, String key, int defaultValue) {
        Object v = store(handle).get(key);
        if (v instanceof Number) {
            return ((Number) v).intValue();
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1 : 0;
        }
        return defaultValue;
    }

    @Implementation
    protected boolean encodeLong(long handle, String key, long value) {
        return store(handle).put(key, value);
    }

    @Implementation
    protected long decodeLong(long handle, String key, long defaultValue) {
        Object v = store(handle).get(key);
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        if (v instanceof Boolean) {
            return ((Boolean) v) ? 1 : 0;
        }
        return defaultValue;
    }

    @Implementation
    protected boolean encodeFloat(long handle, String key, float value) {
        return store(handle).put(key, value);
    }

    @Implementation
    protected float decodeFloat(long handle, String key, float defaultValue) {
        Object v = store(handle).get(key);
        return v instanceof Number ? ((Number) v).floatValue() : defaultValue;
    }

    @Implementation
    protected boolean encodeDouble(long handle, String key, double value) {
        return store(handle).put(key, value);
    }

    @Implementation
    protected double decodeDouble(long handle, String key, double defaultValue) {
        Object v = store(handle).get(key);
        return v instanceof Number ? ((Number) v).doubleValue() : defaultValue;
    }

    @Implementation
    protected boolean encodeString(long handle, String key, String value) {
        return value == null ? store(handle).remove(key) : store(handle).put(key, value);
    }

    @Implementation
    protected String decodeString(long handle, String key, String defaultValue) {
        Object v = store(handle).get(key);
        return v instanceof String ? (String) v : defaultValue;
    }

    @Implementation
    protected boolean encodeSet(long handle, String key, String[] value) {
        return value == null ? store(handle).remove(key) : store(handle).put(key, value.clone());
    }

    @Implementation
    protected String[] decodeStringSet(long handle, String key) {
        Object v = store(handle).get(key);
        return v instanceof String[] ? ((String[]) v).clone() : null;
    }

    @Implementation
    protected boolean encodeBytes(long handle, String key, byte[] value) {
        return value == null ? store(handle).remove(key) : store(handle).put(key, value.clone());
    }

    @Implementation
    protected byte[] decodeBytes(long handle, String key) {
        Object v = store(handle).get(key);
        if (v instanceof byte[]) {
            return ((byte[]) v).clone();
        }
        if (v instanceof String) {
            return ((String) v).getBytes(StandardCharsets.UTF_8);
        }
        return null;
    }

    // ---- keys ----

    @Implementation
    protected boolean containsKey(long handle, String key) {
        return store(handle).get(key) != null;
    }

    @Implementation
    protected long count(long handle) {
        return store(handle).size();
    }

    @Implementation
    protected long totalSize(long handle) {
        return store(handle).file.length();
    }

    @Implementation
    protected long actualSize(long handle) {
        return store(handle).file.length();
    }

    @Implementation
    protected void removeValueForKey(long handle, String key) {
        store(handle).remove(key);
    }

    @Implementation
    protected int valueSize(long handle, String key, boolean actualSize) {
        Object v = store(handle).get(key);
        return v == null ? 0 : encodeValue(v).length;
    }

    @Implementation
    protected String[] allKeys() {
        return store(handleOf(realMMKV)).keys();
    }

    @Implementation
    protected void removeValuesForKeys(String[] keys) {
        Store s = store(handleOf(realMMKV));
        for (String key : keys) {
            s.remove(key);
        }
    }

    @Implementation
    protected void clearAll() {
        store(handleOf(realMMKV)).clear();
    }

    @Implementation
    protected String mmapID() {
        return store(handleOf(realMMKV)).id;
    }

    @Implementation
    protected boolean tryLock() {
        return true;
    }

    // ---- the store ----

    /**
     * The app never calls MMKV.initialize itself: do it on first use, under the application's files
     * directory. Each test has its own application and data directory, so a root left from an
     * earlier test is replaced when the application changed (instances opened before keep their file).
     */
    private static void ensureInitialized() {
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            if (MMKV.getRootDir() == null) {
                MMKV.initialize(new File(System.getProperty("java.io.tmpdir"), "mmkv").getAbsolutePath());
            }
            return;
        }
        String expected = new File(app.getFilesDir(), "mmkv").getAbsolutePath();
        if (expected.equals(MMKV.getRootDir())) {
            return;
        }
        MMKV.initialize(app);
    }

    private static long handleFor(String mmapID) {
        synchronized (LOCK) {
            String dir = root != null ? root : MMKV.getRootDir();
            if (dir == null) {
                dir = new File(System.getProperty("java.io.tmpdir"), "mmkv").getAbsolutePath();
            }
            File file = new File(dir, fileName(mmapID));
            Long handle = handlesById.get(file.getPath());
            if (handle == null) {
                handle = nextHandle++;
                stores.put(handle, new Store(mmapID, file));
                handlesById.put(file.getPath(), handle);
            }
            return handle;
        }
    }

    private static String fileName(String mmapID) {
        StringBuilder b = new StringBuilder();
        for (char c : mmapID.toCharArray()) {
            b.append(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' ? c : '_');
        }
        return b.append(".kv").toString();
    }

    private static Store store(long handle) {
        synchronized (LOCK) {
            Store s = stores.get(handle);
            if (s == null) {
                throw new IllegalStateException("no MMKV store for handle " + handle);
            }
            return s;
        }
    }

    private static long handleOf(MMKV mmkv) {
        try {
            Field f = MMKV.class.getDeclaredField("nativeHandle");
            f.setAccessible(true);
            return f.getLong(mmkv);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static MMKV newInstance(long handle) {
        try {
            Constructor<MMKV> c = MMKV.class.getDeclaredConstructor(long.class);
            c.setAccessible(true);
            return c.newInstance(handle);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] encodeValue(Object v) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DataOutputStream out = new DataOutputStream(bytes)) {
            writeValue(out, v);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    private static void writeString(DataOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(b.length);
        out.write(b);
    }

    private static String readString(DataInputStream in) throws IOException {
        byte[] b = new byte[in.readInt()];
        in.readFully(b);
        return new String(b, StandardCharsets.UTF_8);
    }

    private static void writeValue(DataOutputStream out, Object v) throws IOException {
        if (v instanceof Boolean) {
            out.writeByte(T_BOOL);
            out.writeBoolean((Boolean) v);
        } else if (v instanceof Integer) {
            out.writeByte(T_INT);
            out.writeInt((Integer) v);
        } else if (v instanceof Long) {
            out.writeByte(T_LONG);
            out.writeLong((Long) v);
        } else if (v instanceof Float) {
            out.writeByte(T_FLOAT);
            out.writeFloat((Float) v);
        } else if (v instanceof Double) {
            out.writeByte(T_DOUBLE);
            out.writeDouble((Double) v);
        } else if (v instanceof String) {
            out.writeByte(T_STRING);
            writeString(out, (String) v);
        } else if (v instanceof String[]) {
            String[] set = (String[]) v;
            out.writeByte(T_SET);
            out.writeInt(set.length);
            for (String s : set) {
                writeString(out, s);
            }
        } else {
            byte[] b = (byte[]) v;
            out.writeByte(T_BYTES);
            out.writeInt(b.length);
            out.write(b);
        }
    }

    private static Object readValue(DataInputStream in) throws IOException {
        byte type = in.readByte();
        switch (type) {
            case T_BOOL:
                return in.readBoolean();
            case T_INT:
                return in.readInt();
            case T_LONG:
                return in.readLong();
            case T_FLOAT:
                return in.readFloat();
            case T_DOUBLE:
                return in.readDouble();
            case T_STRING:
                return readString(in);
            case T_SET: {
                String[] set = new String[in.readInt()];
                for (int i = 0; i < set.length; i++) {
                    set[i] = readString(in);
                }
                return set;
            }
            case T_BYTES: {
                byte[] b = new byte[in.readInt()];
                in.readFully(b);
                return b;
            }
            default:
                throw new IOException("bad value type " + type);
        }
    }

    /** One MMKV instance: its values in memory, written through to its file on every change. */
    private static final class Store {
        final String id;
        final File file;
        private final Map<String, Object> values = new LinkedHashMap<>();

        Store(String id, File file) {
            this.id = id;
            this.file = file;
            load();
        }

        synchronized Object get(String key) {
            return values.get(key);
        }

        synchronized boolean put(String key, Object value) {
            values.put(key, value);
            return save();
        }

        synchronized boolean remove(String key) {
            values.remove(key);
            return save();
        }

        synchronized void clear() {
            values.clear();
            save();
        }

        synchronized int size() {
            return values.size();
        }

        synchronized String[] keys() {
            return values.keySet().toArray(new String[0]);
        }

        private void load() {
            if (!file.isFile()) {
                return;
            }
            try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
                int n = in.readInt();
                for (int i = 0; i < n; i++) {
                    String key = readString(in);
                    values.put(key, readValue(in));
                }
            } catch (IOException e) {
                values.clear();
            }
        }

        private boolean save() {
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            File tmp = new File(file.getPath() + ".tmp");
            try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
                out.writeInt(values.size());
                for (Map.Entry<String, Object> e : values.entrySet()) {
                    writeString(out, e.getKey());
                    writeValue(out, e.getValue());
                }
            } catch (IOException e) {
                return false;
            }
            return tmp.renameTo(file) || (file.delete() && tmp.renameTo(file));
        }
    }
}
