// Stand-in for com.lidroid.xutils.http.ResponseInfo of xUtils 2 (not served by any registry): a
// successful response (status code and body).
package com.lidroid.xutils.http;

public final class ResponseInfo<T> {

    public final int statusCode;
    public final T result;

    public ResponseInfo(int statusCode, T result) {
        this.statusCode = statusCode;
        this.result = result;
    }
}
