/*
 * Contract for a request handler: getMethodName names the route it serves, and handleRequest
 * answers one request for a given game id and token.
 */
package com.cynovio.filemanager.server;

import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;

public interface ServerRequestHandler {
    public String getMethodName();
    public void handleRequest(int gameId, String token, AsyncHttpServerRequest request, AsyncHttpServerResponse response);
}
