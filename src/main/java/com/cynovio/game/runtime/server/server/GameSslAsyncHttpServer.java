/*
 * Routes every OPTIONS, GET and POST request on a TLS-capable HTTP server to a pluggable handler.
 * A single callback logs the query, turns the "token" query parameter into a game id through
 * GameHttpServerManager, and then finds the handler in a concurrent map keyed by request path. The
 * path must equal a handler's getMethodName. An unknown token gets a 502 reply and an unknown path
 * gets a 404. Handlers can be added or removed while requests are being served.
 */
package com.cynovio.game.runtime.server.server;

import android.text.TextUtils;

import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.NameValuePair;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.cynovio.game.runtime.server.GameHttpServerManager;
import com.cynovio.game.runtime.server.handler.ServerRequestHandler;
import com.cynovio.game.runtimebase.log.Logger;

import java.util.concurrent.ConcurrentHashMap;

public class GameSslAsyncHttpServer extends SslAsyncHttpServer {

    // 远程服务请求方法处理Map
    private ConcurrentHashMap<String, ServerRequestHandler> requestHandlerMap = new ConcurrentHashMap<>();

    /**
     * 所有请求判断 token 是否有效，转发到不同的request handler
     * 若token无效或处理不了，回写失败信息
     */
    private HttpServerRequestCallback httpServerRequestCallback = new HttpServerRequestCallback() {
        @Override
        public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
            String path = request.getPath();
            Multimap query = request.getQuery();
            // This string is built only for the debug log line below.
            StringBuilder sb = new StringBuilder();
            if (query != null) {
                for (NameValuePair queryPair : query) {
                    sb.append("key:");
                    sb.append(queryPair.getName());
                    sb.append(",value:");
                    sb.append(queryPair.getValue());
                    sb.append(";");
                }
            }
            String text = "method:" + request.getMethod()
                    + ",path:" + path
                    + ",param:\n " + sb.toString();

            Logger.d(TAG, "onRequest Called," + text);

            // Without a query the token stays null and is passed to getGameId unchanged.
            String token = null;
            if (request.getQuery() != null) {
                token = request.getQuery().getString("token");
            }

            // A negative id means the token is rejected. The token is checked before the path, so
            // a bad token gets 502 even on an unknown path.
            int gameId = GameHttpServerManager.getInstance().getGameId(token);

            // 判断 token 合法性
            if (gameId < 0) {
                response.code(502);
                response.send("token param invalid");
                Logger.w(TAG, "token param invalid : " + token);
                return;
            }

            // 是否存在指定 path 的 handler
            if (TextUtils.isEmpty(request.getPath()) || !requestHandlerMap.containsKey(path)) {
                response.code(404);
                response.send("client httpServer error,handler not found");
                Logger.w(TAG, "client httpServer error,handler not found");
                return;
            }

            ServerRequestHandler requestHandler = requestHandlerMap.get(path);
            // A null here means the handler was unregistered between containsKey and get, because
            // the map holds no null values and can change concurrently.
            if (requestHandler != null) {
                requestHandler.handleRequest(gameId, token, request, response);
            } else {
                response.code(404);
                response.send("client httpServer error,handler not found");
                Logger.w(TAG, "client httpServer error,handler not found");
            }
        }
    };

    public GameSslAsyncHttpServer() {
        super();
        // The pattern [\d\D]* matches any path, so one callback receives every request. That
        // includes OPTIONS, which also passes through the token check.
        addAction("OPTIONS", "[\\d\\D]*", httpServerRequestCallback);
        get("[\\d\\D]*", httpServerRequestCallback);
        post("[\\d\\D]*", httpServerRequestCallback);
    }

    public void registerRequestHandler(ServerRequestHandler requestHandler) {
        requestHandlerMap.put(requestHandler.getMethodName(), requestHandler);
    }

    public void unregisterRequestHandler(ServerRequestHandler requestHandler) {
        // The entry is removed by name, so this also drops a different instance registered under
        // the same name.
        requestHandlerMap.remove(requestHandler.getMethodName());
    }

}
