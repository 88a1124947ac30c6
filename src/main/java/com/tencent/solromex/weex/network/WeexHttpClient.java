/*
 * Sends GET and POST requests through one shared OkHttpClient with 20-second timeouts. get appends
 * parameters to the query string. post sends a multipart body when files are present and a form
 * body otherwise. Each call builds a fresh in-memory cookie store holding only the supplied
 * cookies and derives a per-request client that uses it. Results arrive on OkHttp's callback
 * thread and reach WeexHttpResponseHandler in a fixed order: sendStartMessage before enqueueing,
 * then success or failure, then sendFinishMessage. With a null handler the request is still sent,
 * but its result is ignored.
 */
package com.tencent.solromex.weex.network;

import android.text.TextUtils;

import com.tencent.solromex.log.Logger;

import java.io.File;
import java.io.IOException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.JavaNetCookieJar;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Description:  weex支持的网络请求，okhttp的执行类
 */
public class WeexHttpClient {

    private OkHttpClient client;
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object. The public constructor still allows separate instances.
     */
    public static volatile WeexHttpClient mHttpClient;

    /**
     * All three timeouts are in milliseconds: 20 * 1000 = 20000 ms, or 20 seconds.
     */
    private static final int READ_TIMEOUT    = 20 * 1000;
    private static final int WRITE_TIMEOUT   = 20 * 1000;
    private static final long CONNECT_TIMEOUT  = 20 * 1000;

    public static WeexHttpClient getInstance() {
        if (mHttpClient == null) {
            synchronized (WeexHttpClient.class) {
                if (mHttpClient == null) {
                    mHttpClient = new WeexHttpClient();
                }
            }
        }

        return mHttpClient;
    }

    public WeexHttpClient() {
        client = new  OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                .build();
    }

    public static void release() {
    }

    /**
     * Issues an asynchronous GET; the params are flattened with getStringParams and appended to
     * the url.
     */
    public void get(String url,
                    final RequestParams params,
                    Headers headers,
                    List<HttpCookie> cookies,
                    final WeexHttpResponseHandler responseHandler) {

        Request.Builder builder = new Request.Builder();
        // An empty url calls handler.onFailure directly with code -1. No start or finish message
        // is sent, and no request is made.
        if (TextUtils.isEmpty(url)) {
            if (responseHandler != null) {
                responseHandler.onFailure(-1, null, "invalid url", new Throwable("invalid url"));
            }
            return;
        }
        String completeUrl;
        if (params == null) {
            completeUrl = url;
        } else if (!url.contains("?")) {
            // params is non-null here, so its string form can be appended.
            completeUrl= new StringBuilder(url).append("?").append(params.getStringParams()).toString();
        } else {
            // For example, url "list?page=2" with params a=1 becomes "list?page=2&a=1".
            completeUrl= new StringBuilder(url).append("&").append(params.getStringParams()).toString();
        }
        // builder.headers replaces all headers on the builder with this set.
        if (headers!=null&&headers.size()>0){
            builder.headers(headers);
        }
        builder.url(completeUrl);
        Request request = builder.build();

        // If building the cookie-carrying client throws, the request still goes out on the shared
        // client, without the supplied cookies.
        OkHttpClient requestClient = client;
        try {
            // A null store argument gives CookieManager its default in-memory store. Any cookies
            // the server sets go into this manager and are discarded with it.
            CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
            CookieStore cookieStore = cookieManager.getCookieStore();
            cookieStore.removeAll();

            if (cookies != null && cookies.size() > 0) {
                for (HttpCookie cookie : cookies) {
                    // Each cookie is filed under the request's URI so the jar can return it when
                    // OkHttp asks for cookies for that URL.
                    cookieStore.add(request.url().uri(), cookie);
                }
            }
            // A per-request client carries this request's cookie jar, leaving the shared field as is.
            requestClient=client.newBuilder().cookieJar(new JavaNetCookieJar(cookieManager))
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The start message is sent before enqueue, so it always comes before the success or
        // failure message for this call.
        if (responseHandler != null) {
            responseHandler.sendStartMessage();
        }

        requestClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (responseHandler==null){
                    return;
                }
                try {
                    try {
                        // Logging has its own try so that a logging error cannot stop the failure
                        // message from being sent.
                        Logger.d(NetworkConstants.HTTP_RESPONSE_RESULT,
                                "==Get=  " + completeUrl
                                        + "\n==onFailure=  " + e.getMessage());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // No response exists on this path, so the code is 0 and the headers are null.
                    responseHandler.sendFailureMessage(0, null, e.getMessage(), e);
                } finally {
                    // finally sends the finish message even if sendFailureMessage throws.
                    responseHandler.sendFinishMessage(new FinishObject());
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (responseHandler==null){
                    return;
                }
                try {
                    try{
                        // string() reads the whole body into memory. A read error lands in the
                        // catch below and becomes a failure with code 0 and the real response
                        // headers.
                        String resp = response.body().string();
                        try {
                            // only the cookie count is logged, values may carry credentials
                            Logger.d(NetworkConstants.HTTP_RESPONSE_RESULT,
                                    "==Get=  " + completeUrl
                                            + "\n==Cookies=  " + cookies.size()
                                            + "\n==onSuccess=  " + resp);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Every HTTP status reaches here, so a 404 or 500 is delivered through
                        // sendSuccessMessage with that code.
                        responseHandler.sendSuccessMessage(response.code(), response.headers(), resp);
                    }catch (Exception e){
                        e.printStackTrace();
                        responseHandler.sendFailureMessage(0, response.headers(), e.getMessage(), e);
                    }
                }finally {
                    responseHandler.sendFinishMessage(new FinishObject());
                }
            }
        });
    }

    /**
     * Issues an asynchronous POST. The body type depends on whether params holds any files.
     */
    public void post(final String url,
                     final RequestParams params,
                     final Headers headers,
                     List<HttpCookie> cookies,
                     final WeexHttpResponseHandler responseHandler) {
        Request.Builder builder = new Request.Builder();
        if (TextUtils.isEmpty(url)) {
            if (responseHandler != null) {
                responseHandler.onFailure(-1, null, "invalid url", new Throwable("invalid url"));
            }
            return;
        }


        if (headers != null && headers.size() > 0) {
//                    请求头
            builder.headers(headers);

        }
//        请求url
        builder.url(url);
        // With null params an empty body is posted.
        if (params != null) {
            // A single file is enough to switch to multipart, and then the string parameters are
            // sent as form-data parts too.
            Map<String, File> fileParamsMap = params.getFileParamsMap();
            if (fileParamsMap != null && !fileParamsMap.isEmpty()) {
                MultipartBody.Builder multipartBodyBuilder = new MultipartBody.Builder();
                multipartBodyBuilder.setType(MultipartBody.FORM);
                for (Map.Entry<String, String> entry : params.getStringParamsMap().entrySet()) {
                    multipartBodyBuilder.addFormDataPart(entry.getKey(), entry.getValue());
                }

                for (Map.Entry<String, File> entry : params.getFileParamsMap().entrySet()) {
//                    用"|"分隔的，需要转义一下
                    String[] keyArray = entry.getKey().split("\\|");
                    if (keyArray != null && keyArray.length >= 2) {
                        multipartBodyBuilder.addFormDataPart(keyArray[0], entry.getValue().getName(), RequestBody.create(MediaType.parse(keyArray[1]), entry.getValue()));
                    }
                }
                RequestBody multiBody= multipartBodyBuilder.build();
                builder.post(multiBody);
            }else {
                FormBody.Builder bodyBuilder=new FormBody.Builder();
                for (Map.Entry<String, String> entry : params.getStringParamsMap().entrySet()) {
                    // addEncoded keeps the values exactly as stored; add would encode text that
                    // RequestParams has already encoded a second time.
                    bodyBuilder.addEncoded(entry.getKey(),entry.getValue());
                }
                FormBody formBody=bodyBuilder.build();
                builder.post(formBody);

            }
        } else {
            builder.post(RequestBody.create(null, new byte[0]));
        }

        // The cookie setup below matches the one in get: a fresh store, the supplied cookies, and
        // a per-request client.
        final Request request = builder.build();
        OkHttpClient requestClient = client;
        try {
            CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
            CookieStore cookieStore = cookieManager.getCookieStore();
            cookieStore.removeAll();

            if (cookies != null && cookies.size() > 0) {
                for (HttpCookie cookie : cookies) {
                    cookieStore.add(request.url().uri(), cookie);
                }
            }
            requestClient=client.newBuilder().cookieJar(new JavaNetCookieJar(cookieManager))
                    .connectTimeout(CONNECT_TIMEOUT, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIMEOUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(WRITE_TIMEOUT, TimeUnit.MILLISECONDS)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (responseHandler != null) {
            responseHandler.sendStartMessage();
        }

        requestClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (responseHandler==null){
                    return;
                }
                try {
                    try {
                        // only the cookie count is logged, values may carry credentials
                        if (params==null) {
                            Logger.d(NetworkConstants.HTTP_RESPONSE_RESULT,
                                    "==Post=  " + url
                                            + "\n==Cookies=  " + cookies.size()
                                            + "\n==onFailure=  " + e.getMessage());
                        }else {
                            Logger.d(NetworkConstants.HTTP_RESPONSE_RESULT,
                                    "==Post=  " + url
                                            + "\n==Cookies=  " + cookies.size()
                                            +"\n==FormData=  "+params.getStringParams()
                                            + "\n==onFailure=  " + e.getMessage());
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Without a response the code is 0 and the headers are null, as on the GET
                    // path.
                    responseHandler.sendFailureMessage(0, null, e.getMessage(), e);
                } catch (Exception ex) {
                    e.printStackTrace();
                } finally {
                    responseHandler.sendFinishMessage(new FinishObject());
                }

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (responseHandler==null){
                    return;
                }
                try {
                    try{
                        // A failure while reading the body is reported with code 0 and the
                        // response headers. Unlike the GET path, this catch prints no stack trace.
                        String resp = response.body().string();
                        try {
                            if (params==null) {
                                Logger.d(NetworkConstants.HTTP_RESPONSE_RESULT,
                                        "==Post=  " + url
                                                + "\n==Cookies=  " + cookies.size()
                                                + "\n==onSuccess=  " + resp);
                            }else  {
                                Logger.d(NetworkConstants.HTTP_RESPONSE_RESULT,
                                        "==Post=  " + url
                                                + "\n==Cookies=  " + cookies.size()
                                                +"\n==FormData=  "+params.getStringParams()
                                                + "\n==onSuccess=  " + resp);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        // Any HTTP status, including error codes, is delivered as success along
                        // with its code.
                        responseHandler.sendSuccessMessage(response.code(), response.headers(), resp);
                    }catch (Exception e){
                        responseHandler.sendFailureMessage(0, response.headers(), e.getMessage(), e);
                    }
                }finally {
                    responseHandler.sendFinishMessage(new FinishObject());
                }
            }
        });
    }
}
