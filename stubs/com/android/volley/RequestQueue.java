// Stand-in for the project's modified Volley (com.android.volley), which no registry serves: the
// served Volley 1.2.1 differs in RequestQueue, ImageLoader, DiskBasedCache and BasicNetwork, so the
// whole library the project calls is replaced here (the served artifact must leave the build).
// RequestQueue: runs added requests on a pool of threads (after start()), answering from the
// cache while an entry is fresh (the core cache is looked at first, when there is one), otherwise
// from the network (storing cacheable answers in the general cache), and delivers results and
// errors on the main thread unless the request was cancelled.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RequestQueue {

    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    private final Cache cache;
    private final Cache coreCache;
    private final Network network;
    private final int threadPoolSize;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<Request<?>> currentRequests = new HashSet<>();
    private final List<Request<?>> waiting = new ArrayList<>();
    private ExecutorService executor;

    public RequestQueue(Cache cache, Cache coreCache, Network network, int threadPoolSize) {
        this.cache = cache;
        this.coreCache = coreCache;
        this.network = network;
        this.threadPoolSize = Math.max(1, threadPoolSize);
    }

    public RequestQueue(Cache cache, Cache coreCache, Network network) {
        this(cache, coreCache, network, DEFAULT_NETWORK_THREAD_POOL_SIZE);
    }

    public synchronized void start() {
        stop();
        executor = Executors.newFixedThreadPool(threadPoolSize);
        for (Request<?> request : waiting) {
            submit(request);
        }
        waiting.clear();
    }

    public synchronized void stop() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    public Cache getCache() {
        return cache;
    }

    public <T> Request<T> add(Request<T> request) {
        request.setRequestQueue(this);
        synchronized (currentRequests) {
            currentRequests.add(request);
        }
        synchronized (this) {
            if (executor == null) {
                waiting.add(request);
            } else {
                submit(request);
            }
        }
        return request;
    }

    /**
     * Cancels every request added with this tag.
     */
    public void cancelAll(Object tag) {
        // A null tag is silently ignored in this stub; Volley's RequestQueue throws
        // IllegalArgumentException for it.
        if (tag == null) {
            return;
        }
        synchronized (currentRequests) {
            for (Request<?> request : currentRequests) {
                if (tag.equals(request.getTag())) {
                    request.cancel();
                }
            }
        }
    }

    void finish(Request<?> request) {
        synchronized (currentRequests) {
            currentRequests.remove(request);
        }
    }

    private void submit(final Request<?> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                process(request);
            }
        });
    }

    /**
     * Identical cacheable requests in flight each go to the network here; Volley's cache stage
     * holds the duplicates back until the first one is answered.
     */
    private <T> void process(final Request<T> request) {
        if (request.isCanceled()) {
            finish(request);
            return;
        }
        Cache.Entry entry = null;
        if (request.shouldCache()) {
            if (coreCache != null) {
                entry = coreCache.get(request.getCacheKey());
            }
            if (entry == null && cache != null) {
                entry = cache.get(request.getCacheKey());
            }
        }
        try {
            // An entry past its soft TTL but not its hard TTL goes straight to the network here.
            // Volley instead delivers the cached response first and then refreshes it from the
            // network.
            if (entry != null && !entry.isExpired() && !entry.refreshNeeded()) {
                Response<T> response = request.parse(new NetworkResponse(200, entry.data, entry.responseHeaders, true, 0));
                if (response.isSuccess()) {
                    deliver(request, response);
                    return;
                }
            }
            request.setCacheEntry(entry);
            NetworkResponse networkResponse = network.performRequest(request);
            if (networkResponse.notModified && entry != null) {
                Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                headers.putAll(entry.responseHeaders);
                headers.putAll(networkResponse.headers);
                networkResponse = new NetworkResponse(200, entry.data, headers, true, networkResponse.networkTimeMs);
            }
            Response<T> response = request.parse(networkResponse);
            if (response.isSuccess() && request.shouldCache() && response.cacheEntry != null && cache != null) {
                cache.put(request.getCacheKey(), response.cacheEntry);
            }
            deliver(request, response);
        } catch (VolleyError error) {
            deliver(request, Response.<T>error(error));
        } catch (RuntimeException e) {
            deliver(request, Response.<T>error(new VolleyError(e)));
        }
    }

    private <T> void deliver(final Request<T> request, final Response<T> response) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                finish(request);
                if (request.isCanceled()) {
                    return;
                }
                if (response.isSuccess()) {
                    request.deliver(response.result);
                } else {
                    request.deliverError(response.error);
                }
            }
        });
    }
}
