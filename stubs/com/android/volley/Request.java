// Stand-in for the project's modified Volley (com.android.volley), which no registry serves: the
// served Volley 1.2.1 differs in RequestQueue, ImageLoader, DiskBasedCache and BasicNetwork, so the
// whole library the project calls is replaced here (the served artifact must leave the build).
// Request: one request (method, URL, headers, body), parsing its response and delivering the result
// or the error to its listeners.
package com.android.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

public abstract class Request<T> {

    public interface Method {
        int DEPRECATED_GET_OR_POST = -1;
        int GET = 0;
        int POST = 1;
        int PUT = 2;
        int DELETE = 3;
        int HEAD = 4;
        int OPTIONS = 5;
        int TRACE = 6;
        int PATCH = 7;
    }

    private static final int DEFAULT_TIMEOUT_MS = 10000;

    private final int method;
    private final String url;
    private final Response.ErrorListener errorListener;
    private Object tag;
    private volatile boolean canceled;
    private boolean shouldCache = true;
    private RequestQueue requestQueue;
    private Cache.Entry cacheEntry;

    public Request(int method, String url, Response.ErrorListener listener) {
        this.method = method;
        this.url = url;
        this.errorListener = listener;
    }

    public int getMethod() {
        return method;
    }

    public String getUrl() {
        return url;
    }

    public String getCacheKey() {
        return method == Method.GET || method == Method.DEPRECATED_GET_OR_POST ? url : method + "-" + url;
    }

    public Request<?> setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public Object getTag() {
        return tag;
    }

    public void cancel() {
        canceled = true;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public final Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    /**
     * Only GET and DEPRECATED_GET_OR_POST requests can ever be cached here, whatever the flag
     * says; Volley's shouldCache returns the flag alone for any method.
     */
    public final boolean shouldCache() {
        return shouldCache && (method == Method.GET || method == Method.DEPRECATED_GET_OR_POST);
    }

    /**
     * This stub always gives 10000 ms and has no retry policy, while Volley's Request takes the
     * timeout from its retry policy, 2500 ms by default.
     */
    public int getTimeoutMs() {
        return DEFAULT_TIMEOUT_MS;
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    protected String getParamsEncoding() {
        return "UTF-8";
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /**
     * The form-encoded params, or null when there are none.
     */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        if (params == null || params.isEmpty()) {
            return null;
        }
        StringBuilder encoded = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encoded.length() > 0) {
                    encoded.append('&');
                }
                // A null value is sent as an empty string here, while Volley's encoding throws
                // IllegalArgumentException for a null key or value.
                encoded.append(URLEncoder.encode(entry.getKey(), getParamsEncoding())).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), getParamsEncoding()));
            }
            return encoded.toString().getBytes(getParamsEncoding());
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + getParamsEncoding(), e);
        }
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected abstract void deliverResponse(T response);

    public void deliverError(VolleyError error) {
        if (errorListener != null) {
            errorListener.onErrorResponse(error);
        }
    }

    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }

    /**
     * The cached response being refreshed (for conditional headers), or null.
     */
    public Cache.Entry getCacheEntry() {
        return cacheEntry;
    }

    void setCacheEntry(Cache.Entry cacheEntry) {
        this.cacheEntry = cacheEntry;
    }

    void setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
    }

    RequestQueue getRequestQueue() {
        return requestQueue;
    }

    Response<T> parse(NetworkResponse response) {
        return parseNetworkResponse(response);
    }

    void deliver(T response) {
        deliverResponse(response);
    }

    @Override
    public String toString() {
        // This shows only the cancel mark and the URL; Volley's toString also adds the traffic
        // stats tag, the priority and the sequence number.
        return (canceled ? "[X] " : "[ ] ") + getUrl();
    }
}
