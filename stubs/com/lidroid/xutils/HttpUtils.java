// Stand-in for com.lidroid.xutils.HttpUtils of xUtils 2 (not served by any registry): sends a request
// with HttpURLConnection on a background thread and reports the body as a String (status 2xx) or
// an HttpException to the callback on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Unlike xUtils 2, where send returns an HttpHandler that can cancel the request, send here
 * returns nothing, so a queued request cannot be stopped.
 */
public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final int TIMEOUT_MS = 15000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @SuppressWarnings("unchecked")
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String query = params == null ? "" : params.toQueryString();
                HttpURLConnection connection = null;
                try {
                    String target = url;
                    if (method == HttpRequest.HttpMethod.GET && query.length() > 0) {
                        target = url + (url.contains("?") ? "&" : "?") + query;
                    }
                    connection = (HttpURLConnection) new URL(target).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    connection.setRequestMethod(method.name());
                    if (method == HttpRequest.HttpMethod.POST) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        OutputStream out = connection.getOutputStream();
                        out.write(query.getBytes("UTF-8"));
                        out.close();
                    }
                    final int status = connection.getResponseCode();
                    if (status < 200 || status >= 300) {
                        fail(callBack, new HttpException(status, connection.getResponseMessage(), null));
                        return;
                    }
                    final String body = read(connection.getInputStream());
                    // The callback gets only onSuccess or onFailure, never the onStart and
                    // onLoading calls xUtils 2 makes, and the body is always handed over as a
                    // String whatever T is.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callBack != null) {
                                callBack.onSuccess(new ResponseInfo<T>(status, (T) body));
                            }
                        }
                    });
                } catch (IOException | RuntimeException e) {
                    fail(callBack, new HttpException(0, e.toString(), e));
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
    }

    private void fail(final RequestCallBack<?> callBack, final HttpException error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.onFailure(error, error.getMessage());
                }
            }
        });
    }

    private static String read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}
