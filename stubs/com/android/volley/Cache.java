// Stand-in for the project's modified Volley (com.android.volley), which no registry serves: the
// served Volley 1.2.1 differs in RequestQueue, ImageLoader, DiskBasedCache and BasicNetwork, so the
// whole library the project calls is replaced here (the served artifact must leave the build).
// Cache: where responses are kept between requests.
package com.android.volley;

import java.util.Collections;
import java.util.Map;

public interface Cache {

    Entry get(String key);

    void put(String key, Entry entry);

    void initialize();

    void remove(String key);

    void clear();

    class Entry {
        public byte[] data;
        public String etag;
        public long serverDate;
        public long lastModified;
        /** Absolute time after which the entry must not be used. */
        public long ttl;
        /** Absolute time after which the entry should be checked with the server. */
        public long softTtl;
        public Map<String, String> responseHeaders = Collections.emptyMap();

        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }

        public boolean refreshNeeded() {
            return softTtl < System.currentTimeMillis();
        }
    }
}
