/*
 * Fetches a GlideUrl over HTTP through the given OkHttp Call.Factory and gives Glide the response
 * body as an InputStream. loadData copies the url and each of its headers into a request, saves
 * Glide's callback and enqueues the call with this object as the OkHttp Callback. OkHttp's answer
 * then arrives in onFailure or onResponse, which report to that saved callback. cleanup closes
 * whatever onResponse opened, and cancel may stop the call from another thread while it is in
 * flight.
 */
package com.tencent.solromex.glide;

import androidx.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches a GlideUrl through the app's shared OkHttp client (see CustomerGlideModule), with the
 * url's headers, and hands Glide the body as a stream.
 */
public class CustomerOkHttpStreamFetcher implements DataFetcher<InputStream>, Callback {

    private final Call.Factory client;
    private final GlideUrl url;
    private InputStream stream;
    private ResponseBody responseBody;
    private DataCallback<? super InputStream> callback;
    /**
     * Volatile because cancel can run on a different thread from the one that ran loadData and set
     * the call.
     */
    private volatile Call call;

    public CustomerOkHttpStreamFetcher(Call.Factory client, GlideUrl url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void loadData(@NonNull Priority priority, @NonNull DataCallback<? super InputStream> callback) {
        Request.Builder requestBuilder = new Request.Builder().url(url.toStringUrl());
        for (Map.Entry<String, String> headerEntry : url.getHeaders().entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }
        Request request = requestBuilder.build();
        // Saved before enqueue, because OkHttp may answer on its own thread as soon as the call is
        // queued.
        this.callback = callback;
        call = client.newCall(request);
        call.enqueue(this);
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        // Kept in a field even when the response fails, so cleanup closes the body in both
        // branches.
        responseBody = response.body();
        if (response.isSuccessful() && responseBody != null) {
            long contentLength = Preconditions.checkNotNull(responseBody).contentLength();
            // The wrapper lets Glide notice a body that ends before its announced content length.
            stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
            callback.onDataReady(stream);
        } else {
            // A non-2xx status or a missing body is reported with the status line, e.g. message
            // "Not Found" and code 404.
            callback.onLoadFailed(new HttpException(response.message(), response.code()));
        }
    }

    @Override
    public void cleanup() {
        // Close errors are swallowed, since the data is no longer needed; the body is still closed
        // below.
        try {
            if (stream != null) {
                stream.close();
            }
        } catch (IOException e) {
            // Ignored
        }
        if (responseBody != null) {
            responseBody.close();
        }
        callback = null;
    }

    @Override
    public void cancel() {
        // Reads the volatile field once, so the null check and the cancel act on the same call.
        Call local = call;
        if (local != null) {
            local.cancel();
        }
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        // REMOTE tells Glide the data came from the network, which its disk cache strategy uses
        // when deciding whether to keep the source.
        return DataSource.REMOTE;
    }
}
