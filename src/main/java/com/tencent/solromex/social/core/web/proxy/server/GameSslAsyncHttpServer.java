/*
 * Routes every OPTIONS, GET and POST request on this server through one callback. The callback
 * logs the query, maps its token parameter to a game id, and hands the request to the handler
 * registered under the exact request path. Handlers live in a concurrent map keyed by
 * getMethodName, so registering and unregistering can run alongside dispatch. A token that yields
 * a negative game id gets status 502, and a path with no handler gets 404.
 */
package com.tencent.solromex.social.core.web.proxy.server;

import android.text.TextUtils;

import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.NameValuePair;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.web.proxy.handler.ServerRequestHandler;
import com.cynovio.game.runtime.server.GameHttpServerManager;

import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description H5与客户端通信的Server
 **/
public class GameSslAsyncHttpServer extends SslAsyncHttpServer {
    /**
     * Keyed by each handler's getMethodName value, which must equal the request path exactly for
     * dispatch to find it; a later registration with the same name replaces the earlier handler.
     */
    private ConcurrentHashMap<String, ServerRequestHandler> requestHandlerMap = new ConcurrentHashMap<>();
    private HttpServerRequestCallback httpServerRequestCallback = new HttpServerRequestCallback() {
        @Override
        public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
            String path = request.getPath();
            Multimap query = request.getQuery();

            StringBuilder params = new StringBuilder();
            if (query != null) {
                for(NameValuePair entry:query){
                    params.append("key:").append(entry.getName()).append(",value:").append(entry.getValue()).append(";");
                }
            }
            String info = "method:" + request.getMethod() + ",path:" + path + ",param:\n " + params.toString();

            Logger.d(TAG, "onRequest Called," + info);
            // Reads the query a second time; a request without a query passes a null token, and
            // the game id lookup decides whether that is accepted.
            String token = request.getQuery() == null ? null : request.getQuery().getString("token");
            int gameId = GameHttpServerManager.getInstance().getGameId(token);
            // A negative id means the token was not recognised; the request stops here with 502
            // before any path dispatch.
            if (gameId < 0) {
                response.code(502);
                response.send("token param invalid");
                Logger.w(TAG, "token param invalid : " + token);
                return;
            }
            //方法名分发
            if (!TextUtils.isEmpty(request.getPath())&& requestHandlerMap.containsKey(path)) {
                ServerRequestHandler handler = requestHandlerMap.get(path);
                // The null branch covers a handler removed by a concurrent unregister between the
                // containsKey check and get.
                if (handler != null) {
                    handler.handleRequest(gameId, token, request, response);
                }else {
                    response.code(404);
                    response.send("client httpServer error,handler not found");
                    Logger.w(TAG, "client httpServer error,handler not found");
                }
            } else {
                response.code(404);
                response.send("client httpServer error,handler not found");
                Logger.w(TAG, "client httpServer error,handler not found");
            }
        }
    };

    public GameSslAsyncHttpServer() {
        super();
        // The pattern [\d\D]* matches any path, so every OPTIONS, GET and POST request reaches the
        // same callback and routing is done by the map rather than by the server's path patterns.
        addAction("OPTIONS", "[\\d\\D]*", httpServerRequestCallback);
        get("[\\d\\D]*", httpServerRequestCallback);
        post("[\\d\\D]*", httpServerRequestCallback);
    }

    public void registerRequestHandler(ServerRequestHandler requestHandler) {
        requestHandlerMap.put(requestHandler.getMethodName(), requestHandler);
    }

    /**
     * Removes by name, so it also drops a different handler registered later under the same name.
     */
    public void unregisterRequestHandler(ServerRequestHandler requestHandler) {
        requestHandlerMap.remove(requestHandler.getMethodName());
    }
}
