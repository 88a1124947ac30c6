/*
 * Contract for handlers the local HTTP server dispatches to: each names the request path it serves
 * and handles requests already resolved to a game id.
 */
package com.tencent.solromex.social.core.web.proxy.handler;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;

/**
 * @Description H5与客户端通信的请求处理器
 **/
public interface ServerRequestHandler {
    String getMethodName();

    void handleRequest(int gameId, String token, AsyncHttpServerRequest request, AsyncHttpServerResponse response);
}
