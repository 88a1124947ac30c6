// Stand-in for the project's modified Volley (com.android.volley), which no registry serves: the
// served Volley 1.2.1 differs in RequestQueue, ImageLoader, DiskBasedCache and BasicNetwork, so the
// whole library the project calls is replaced here (the served artifact must leave the build).
// HurlStack: an HttpStack on HttpURLConnection.
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HurlStack implements HttpStack {

    /** Rewrites the address of each request before it is opened. */
    public interface UrlRewriter {
        String rewriteUrl(String originalUrl);
    }

    private final UrlRewriter urlRewriter;

    public HurlStack() {
        this(null);
    }

    public HurlStack(UrlRewriter urlRewriter) {
        this.urlRewriter = urlRewriter;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        long start = System.currentTimeMillis();
        String url = request.getUrl();
        if (urlRewriter != null) {
            url = urlRewriter.rewriteUrl(url);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(request.getTimeoutMs());
            connection.setReadTimeout(request.getTimeoutMs());
            connection.setUseCaches(false);
            connection.setDoInput(true);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (additionalHeaders != null) {
                for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            connection.setRequestMethod(methodName(request.getMethod(), request));
            byte[] body = request.getBody();
            if (body != null && request.getMethod() != Request.Method.GET) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", request.getBodyContentType());
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            }
            int status = connection.getResponseCode();
            if (status == -1) {
                throw new IOException("Could not retrieve response code from HttpUrlConnection.");
            }
            Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            // Only the first value of each header field is kept. Volley's HurlStack also keeps
            // every value of a repeated header.
            for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                if (header.getKey() != null && !header.getValue().isEmpty()) {
                    headers.put(header.getKey(), header.getValue().get(0));
                }
            }
            byte[] data = new byte[0];
            if (request.getMethod() != Request.Method.HEAD && status >= 200 && status != 204 && status != 304) {
                InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                if (in != null) {
                    data = readAll(in);
                }
            }
            return new NetworkResponse(status, data, headers, status == HttpURLConnection.HTTP_NOT_MODIFIED,
                    System.currentTimeMillis() - start);
        } finally {
            connection.disconnect();
        }
    }

    private static String methodName(int method, Request<?> request) throws AuthFailureError {
        // There is no PATCH case here, unlike Volley, which maps PATCH to "PATCH"; a method with
        // no case throws IllegalStateException.
        switch (method) {
            case Request.Method.DEPRECATED_GET_OR_POST:
                return request.getBody() != null ? "POST" : "GET";
            case Request.Method.GET:
                return "GET";
            case Request.Method.POST:
                return "POST";
            case Request.Method.PUT:
                return "PUT";
            case Request.Method.DELETE:
                return "DELETE";
            case Request.Method.HEAD:
                return "HEAD";
            case Request.Method.OPTIONS:
                return "OPTIONS";
            case Request.Method.TRACE:
                return "TRACE";
            default:
                throw new IllegalStateException("Unknown method type " + method);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
