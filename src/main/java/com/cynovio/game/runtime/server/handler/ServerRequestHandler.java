/*
 * Contract for request handlers that GameSslAsyncHttpServer chooses by matching the request path
 * against getMethodName.
 */
package com.cynovio.game.runtime.server.handler;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;

public interface ServerRequestHandler {

    void handleRequest(int gameId, String token, AsyncHttpServerRequest request, AsyncHttpServerResponse response);

    String getMethodName();

}
