// Stand-in for the project's modified Volley (com.android.volley), which no registry serves: the
// served Volley 1.2.1 differs in RequestQueue, ImageLoader, DiskBasedCache and BasicNetwork, so the
// whole library the project calls is replaced here (the served artifact must leave the build).
// BasicNetwork: performs a request through an HttpStack, asking conditionally when a cached copy
// is being refreshed, retrying once after a timeout, and turning error statuses into errors. The
// debug switch (imageAlwaysRetry) makes every image request go through the retry path.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class BasicNetwork implements Network {

    private static final int MAX_ATTEMPTS = 2;
    private static volatile boolean sImageAlwaysRetry;

    private final HttpStack httpStack;

    public BasicNetwork(HttpStack httpStack) {
        this.httpStack = httpStack;
    }

    public static boolean getImageAlwaysRetry() {
        return sImageAlwaysRetry;
    }

    public static void setImageAlwaysRetryDebug(boolean alwaysRetry) {
        sImageAlwaysRetry = alwaysRetry;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        boolean forceRetry = sImageAlwaysRetry && request instanceof ImageRequest;
        VolleyError lastError = null;
        for (int attempt = 0; attempt < MAX_ATTEMPTS; attempt++) {
            if (forceRetry && attempt == 0) {
                lastError = new TimeoutError("forced retry (debug)");
                continue;
            }
            try {
                NetworkResponse response = httpStack.performRequest(request, conditionalHeaders(request.getCacheEntry()));
                if (response.notModified) {
                    return response;
                }
                if (response.statusCode < 200 || response.statusCode > 299) {
                    if (response.statusCode == 401 || response.statusCode == 403) {
                        throw new AuthFailureError(response);
                    }
                    throw new ServerError(response);
                }
                return response;
            } catch (SocketTimeoutException e) {
                lastError = new TimeoutError(e);
            } catch (UnknownHostException e) {
                throw new NoConnectionError(e);
            } catch (IOException e) {
                throw new NoConnectionError(e);
            }
        }
        throw lastError;
    }

    private static Map<String, String> conditionalHeaders(Cache.Entry entry) {
        Map<String, String> headers = new HashMap<>();
        if (entry == null) {
            return headers;
        }
        if (entry.etag != null) {
            headers.put("If-None-Match", entry.etag);
        }
        if (entry.lastModified > 0) {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            headers.put("If-Modified-Since", format.format(new Date(entry.lastModified)));
        }
        return headers;
    }
}
