// Stand-in for the project's modified Volley (com.android.volley), which no registry serves: the
// served Volley 1.2.1 differs in RequestQueue, ImageLoader, DiskBasedCache and BasicNetwork, so the
// whole library the project calls is replaced here (the served artifact must leave the build).
// DiskBasedCache: a Cache keeping one file per key under a folder (a header, then the body),
// trimmed to a byte limit, least recently used first. The project reads these files itself
// (CountingInputStream, CacheHeader.readHeader, streamToBytes) and finds them by key through
// getFileFullPathForKey, which uses the folder of the first cache made.
package com.android.volley.toolbox;

import com.android.volley.Cache;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class DiskBasedCache implements Cache {

    private static final int DEFAULT_DISK_USAGE_BYTES = 5 * 1024 * 1024;
    private static final int CACHE_MAGIC = 0x56434831;
    private static final float HYSTERESIS_FACTOR = 0.9f;

    private static volatile File sDefaultRoot;

    private final File rootDirectory;
    private final long maxCacheSizeInBytes;
    private final Map<String, CacheHeader> entries = new LinkedHashMap<>(16, .75f, true);
    private long totalSize;
    private boolean initialized;

    public DiskBasedCache(File rootDirectory, int maxCacheSizeInBytes) {
        this.rootDirectory = rootDirectory;
        this.maxCacheSizeInBytes = maxCacheSizeInBytes;
        if (sDefaultRoot == null) {
            sDefaultRoot = rootDirectory;
        }
    }

    public DiskBasedCache(File rootDirectory) {
        this(rootDirectory, DEFAULT_DISK_USAGE_BYTES);
    }

    /**
     * The file that holds (or would hold) the entry for key in the first cache made.
     */
    public static String getFileFullPathForKey(String key) {
        File root = sDefaultRoot;
        return new File(root == null ? new File(".") : root, getFilenameForKey(key)).getAbsolutePath();
    }

    /**
     * File names here are the MD5 hex of the key. Volley joins the hash codes of the key's two
     * halves, so the same key gets a different file name than in Volley.
     */
    private static String getFilenameForKey(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] hash = digest.digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            return String.valueOf(key.hashCode());
        }
    }

    public File getFileForKey(String key) {
        return new File(rootDirectory, getFilenameForKey(key));
    }

    @Override
    public synchronized void initialize() {
        if (initialized) {
            return;
        }
        initialized = true;
        if (!rootDirectory.exists()) {
            rootDirectory.mkdirs();
            return;
        }
        File[] files = rootDirectory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            CountingInputStream cis = null;
            try {
                cis = new CountingInputStream(new BufferedInputStream(createInputStream(file)), file.length());
                CacheHeader header = CacheHeader.readHeader(cis);
                header.size = file.length();
                putEntry(header.key, header);
            } catch (IOException e) {
                file.delete();
            } finally {
                closeQuietly(cis);
            }
        }
    }

    @Override
    public synchronized Entry get(String key) {
        initialize();
        CacheHeader header = entries.get(key);
        if (header == null) {
            return null;
        }
        File file = getFileForKey(key);
        CountingInputStream cis = null;
        try {
            cis = new CountingInputStream(new BufferedInputStream(createInputStream(file)), file.length());
            CacheHeader stored = CacheHeader.readHeader(cis);
            if (!key.equals(stored.key)) {
                removeEntry(key);
                return null;
            }
            byte[] data = streamToBytes(cis, cis.bytesRemaining());
            return stored.toCacheEntry(data);
        } catch (IOException e) {
            remove(key);
            return null;
        } finally {
            closeQuietly(cis);
        }
    }

    @Override
    public synchronized void put(String key, Entry entry) {
        initialize();
        // Pruning runs before the write here, and no entry is skipped for its size. Volley's put
        // skips an entry that pruning would drop at once, and it prunes after writing.
        pruneIfNeeded(entry.data.length);
        File file = getFileForKey(key);
        BufferedOutputStream out = null;
        try {
            out = new BufferedOutputStream(createOutputStream(file));
            CacheHeader header = new CacheHeader(key, entry);
            header.writeHeader(out);
            out.write(entry.data);
            out.close();
            out = null;
            header.size = file.length();
            putEntry(key, header);
        } catch (IOException e) {
            closeQuietly(out);
            file.delete();
        }
    }

    @Override
    public synchronized void remove(String key) {
        getFileForKey(key).delete();
        removeEntry(key);
    }

    @Override
    public synchronized void clear() {
        File[] files = rootDirectory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        entries.clear();
        totalSize = 0;
    }

    private void putEntry(String key, CacheHeader header) {
        CacheHeader old = entries.put(key, header);
        totalSize += header.size - (old == null ? 0 : old.size);
    }

    private void removeEntry(String key) {
        CacheHeader old = entries.remove(key);
        if (old != null) {
            totalSize -= old.size;
        }
    }

    private void pruneIfNeeded(int neededSpace) {
        if (totalSize + neededSpace < maxCacheSizeInBytes) {
            return;
        }
        Iterator<Map.Entry<String, CacheHeader>> iterator = entries.entrySet().iterator();
        while (iterator.hasNext()) {
            CacheHeader header = iterator.next().getValue();
            if (getFileForKey(header.key).delete() || !getFileForKey(header.key).exists()) {
                totalSize -= header.size;
            }
            iterator.remove();
            if (totalSize + neededSpace < maxCacheSizeInBytes * HYSTERESIS_FACTOR) {
                break;
            }
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // Nothing more to do.
            }
        }
    }

    public static InputStream createInputStream(File file) throws FileNotFoundException {
        return new FileInputStream(file);
    }

    public static OutputStream createOutputStream(File file) throws FileNotFoundException {
        return new FileOutputStream(file);
    }

    /**
     * Reads exactly length bytes.
     */
    public static byte[] streamToBytes(CountingInputStream cis, long length) throws IOException {
        long remaining = cis.bytesRemaining();
        if (length < 0 || length > remaining || (int) length != length) {
            throw new IOException("streamToBytes length=" + length + ", maxLength=" + remaining);
        }
        byte[] bytes = new byte[(int) length];
        new DataInputStream(cis).readFully(bytes);
        return bytes;
    }

    /**
     * What a cache file says about its entry; the body follows it in the file.
     */
    public static class CacheHeader {
        public long size;
        public final String key;
        public final String etag;
        public final long serverDate;
        public final long lastModified;
        public final long ttl;
        public final long softTtl;
        public final Map<String, String> responseHeaders;

        CacheHeader(String key, String etag, long serverDate, long lastModified, long ttl, long softTtl,
                    Map<String, String> responseHeaders) {
            this.key = key;
            this.etag = etag;
            this.serverDate = serverDate;
            this.lastModified = lastModified;
            this.ttl = ttl;
            this.softTtl = softTtl;
            this.responseHeaders = responseHeaders;
        }

        CacheHeader(String key, Entry entry) {
            this(key, entry.etag, entry.serverDate, entry.lastModified, entry.ttl, entry.softTtl, entry.responseHeaders);
            size = entry.data.length;
        }

        public static CacheHeader readHeader(CountingInputStream is) throws IOException {
            DataInputStream in = new DataInputStream(is);
            if (in.readInt() != CACHE_MAGIC) {
                throw new IOException("not a cache file");
            }
            String key = readString(in);
            String etag = readString(in);
            if (etag.isEmpty()) {
                etag = null;
            }
            long serverDate = in.readLong();
            long lastModified = in.readLong();
            long ttl = in.readLong();
            long softTtl = in.readLong();
            int count = in.readInt();
            if (count < 0) {
                throw new IOException("bad header count " + count);
            }
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            for (int i = 0; i < count; i++) {
                headers.put(readString(in), readString(in));
            }
            return new CacheHeader(key, etag, serverDate, lastModified, ttl, softTtl, headers);
        }

        Entry toCacheEntry(byte[] data) {
            Entry entry = new Entry();
            entry.data = data;
            entry.etag = etag;
            entry.serverDate = serverDate;
            entry.lastModified = lastModified;
            entry.ttl = ttl;
            entry.softTtl = softTtl;
            entry.responseHeaders = responseHeaders;
            return entry;
        }

        /**
         * DataOutputStream writes big-endian numbers and int string lengths. Volley's
         * DiskBasedCache writes little-endian ints and long string lengths, so the two file
         * layouts differ.
         */
        void writeHeader(OutputStream os) throws IOException {
            DataOutputStream out = new DataOutputStream(os);
            out.writeInt(CACHE_MAGIC);
            writeString(out, key);
            writeString(out, etag == null ? "" : etag);
            out.writeLong(serverDate);
            out.writeLong(lastModified);
            out.writeLong(ttl);
            out.writeLong(softTtl);
            Map<String, String> headers = responseHeaders == null ? new TreeMap<String, String>() : responseHeaders;
            out.writeInt(headers.size());
            for (Map.Entry<String, String> header : headers.entrySet()) {
                writeString(out, header.getKey());
                writeString(out, header.getValue() == null ? "" : header.getValue());
            }
            out.flush();
        }

        private static void writeString(DataOutputStream out, String value) throws IOException {
            byte[] bytes = value.getBytes("UTF-8");
            out.writeInt(bytes.length);
            out.write(bytes);
        }

        private static String readString(DataInputStream in) throws IOException {
            int length = in.readInt();
            // The cap of 1 << 24 (16,777,216 bytes) on a string is added in this stub; Volley
            // bounds a string's length only by the bytes left in the file.
            if (length < 0 || length > 1 << 24) {
                throw new IOException("bad string length " + length);
            }
            byte[] bytes = new byte[length];
            in.readFully(bytes);
            return new String(bytes, "UTF-8");
        }
    }

    /**
     * An input stream over a file of known length that counts what has been read.
     */
    public static class CountingInputStream extends FilterInputStream {
        private final long length;
        private long bytesRead;

        public CountingInputStream(InputStream in, long length) {
            super(in);
            this.length = length;
        }

        @Override
        public int read() throws IOException {
            int result = super.read();
            if (result != -1) {
                bytesRead++;
            }
            return result;
        }

        @Override
        public int read(byte[] buffer, int offset, int count) throws IOException {
            int result = super.read(buffer, offset, count);
            if (result > 0) {
                bytesRead += result;
            }
            return result;
        }

        /**
         * Skipped bytes count as read here; Volley's CountingInputStream counts only bytes
         * actually read.
         */
        @Override
        public long skip(long n) throws IOException {
            long skipped = super.skip(n);
            bytesRead += skipped;
            return skipped;
        }

        public long bytesRead() {
            return bytesRead;
        }

        public long bytesRemaining() {
            return length - bytesRead;
        }
    }
}
