// Stand-in for the project's modified Volley (com.android.volley), which no registry serves.
// HttpClientStack: an HttpStack on an Apache HttpClient (the branch for devices before API 9).
package com.android.volley.toolbox;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.net.URI;
import java.util.Map;
import java.util.TreeMap;

public class HttpClientStack implements HttpStack {
    private final HttpClient client;

    public HttpClientStack(HttpClient client) {
        this.client = client;
    }

    @Override
    public NetworkResponse performRequest(final Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        long start = System.currentTimeMillis();
        final byte[] body = request.getBody();
        // Each request with a body and a method other than GET goes out as POST, and every other
        // request goes out as GET. Volley's HttpClientStack sends PUT, DELETE, HEAD, OPTIONS,
        // TRACE and PATCH under their own names.
        final String method = body != null && request.getMethod() != Request.Method.GET ? "POST" : "GET";
        HttpRequestBase httpRequest;
        if (body != null && request.getMethod() != Request.Method.GET) {
            HttpEntityEnclosingRequestBase post = new HttpEntityEnclosingRequestBase() {
                @Override
                public String getMethod() {
                    return method;
                }
            };
            ByteArrayEntity entity = new ByteArrayEntity(body);
            entity.setContentType(request.getBodyContentType());
            post.setEntity(entity);
            httpRequest = post;
        } else {
            httpRequest = new HttpRequestBase() {
                @Override
                public String getMethod() {
                    return method;
                }
            };
        }
        httpRequest.setURI(URI.create(request.getUrl()));
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            httpRequest.setHeader(header.getKey(), header.getValue());
        }
        if (additionalHeaders != null) {
            for (Map.Entry<String, String> header : additionalHeaders.entrySet()) {
                httpRequest.setHeader(header.getKey(), header.getValue());
            }
        }
        // No timeout from request.getTimeoutMs() is applied here. Volley sets the connection and
        // socket timeouts on the client's parameters before it executes the request.
        HttpResponse response = client.execute(httpRequest);
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : response.getAllHeaders()) {
            headers.put(header.getName(), header.getValue());
        }
        int status = response.getStatusLine().getStatusCode();
        byte[] data = response.getEntity() == null ? new byte[0] : EntityUtils.toByteArray(response.getEntity());
        return new NetworkResponse(status, data, headers, status == 304, System.currentTimeMillis() - start);
    }
}
