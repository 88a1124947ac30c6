// Stand-in for com.lidroid.xutils.http.client.HttpRequest of xUtils 2 (not served by any registry):
// only its method enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        GET, POST
    }
}
