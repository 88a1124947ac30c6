// Stand-in for the project's modified Volley (com.android.volley), which no registry serves: the
// served Volley 1.2.1 differs in RequestQueue, ImageLoader, DiskBasedCache and BasicNetwork, so the
// whole library the project calls is replaced here (the served artifact must leave the build).
// Response: the parsed result (or error) of a request, and the listener types.
package com.android.volley;

public class Response<T> {

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        void onErrorResponse(VolleyError error);
    }

    public final T result;
    public final Cache.Entry cacheEntry;
    public final VolleyError error;

    private Response(T result, Cache.Entry cacheEntry, VolleyError error) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = error;
    }

    public static <T> Response<T> success(T result, Cache.Entry cacheEntry) {
        return new Response<>(result, cacheEntry, null);
    }

    public static <T> Response<T> error(VolleyError error) {
        return new Response<>(null, null, error);
    }

    public boolean isSuccess() {
        return error == null;
    }
}
