/*
 * Runs a local WebSocket server over the SSL-capable HTTP server and uses it to carry lockstep
 * traffic to one client. Requests on any path are accepted as WebSockets. The newest connection is
 * the one all sends go to, and its binary frames are handed to TNHLockstepImpl.dataAvailable. The
 * dead flag gates send: it is set again by stopListen, and closing the current socket calls
 * stopListen. When listening starts, a loopback URL and the bound port are recorded.
 */
package com.cynovio.server;

import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.callback.ListenCallback;
import com.koushikdutta.async.http.WebSocket;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.cynovio.game.runtime.server.server.SslAsyncHttpServer;
import com.cynovio.game.runtimebase.log.Logger;
import com.cynovio.tnhruntimelockstep.TNHLockstepImpl;

public class LockstepWebSocketServer extends SslAsyncHttpServer implements AsyncHttpServer.WebSocketRequestCallback {
    /**
     * Starts true, so a server that is listening but has no client yet reports isDead, and
     * TNHLockstepImpl.init will not reuse it.
     */
    private volatile boolean dead = true;

    private String url;
    private String port;
    private AsyncServerSocket socket;
    private WebSocket webSocket;

    public LockstepWebSocketServer() {
        // The pattern [\d\D]* matches any string, so a WebSocket upgrade on any path reaches
        // onConnected.
        websocket("[\\d\\D]*", this);
    }

    @Override
    public void onConnected(final WebSocket webSocket, AsyncHttpServerRequest request) {
        // A new connection replaces the stored one without closing it, so later sends reach only
        // the newest client.
        this.webSocket = webSocket;
        dead = false;
        Logger.i("SslAsyncHttpServer", "webSocket is onConnected");
        webSocket.setDataCallback(new DataCallback() {
            @Override
            public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
                TNHLockstepImpl.getInstance().dataAvailable(emitter, bb);
            }
        });
        // Text frames are accepted and discarded; only binary frames carry commands.
        webSocket.setStringCallback(new WebSocket.StringCallback() {
            @Override
            public void onStringAvailable(String message) {

            }
        });
        webSocket.setClosedCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception e) {
                Logger.i("SslAsyncHttpServer", "webSocket is closed " + e);
                // Closing the current client socket also stops the server and marks it dead, so the
                // next init() builds a new server; a replaced socket's close is ignored.
                if (LockstepWebSocketServer.this.webSocket == webSocket)
                    stopListen();
            }
        });
    }

    public boolean isDead() {
        return dead;
    }

    @Override
    public void listenSecure(final ListenCallback listenCallback) {
        // Wraps the caller's callback so the port is captured before the caller's onListening
        // runs.
        listenSecure(new ListenCallback() {
            @Override
            public void onAccepted(AsyncSocket socket) {
                if (listenCallback != null)
                    listenCallback.onAccepted(socket);
            }

            @Override
            public void onListening(AsyncServerSocket socket) {
                LockstepWebSocketServer.this.url = "ws://" + "127.0.0.1";
                LockstepWebSocketServer.this.port = socket.getLocalPort() + "";
                if (listenCallback != null)
                    listenCallback.onListening(socket);
                // This is assigned after the caller's onListening returns. Calling getSocket
                // inside that callback still yields the previous value, which is null on a fresh
                // server.
                LockstepWebSocketServer.this.socket = socket;
            }

            @Override
            public void onCompleted(Exception e) {
                if (listenCallback != null)
                    listenCallback.onCompleted(e);
            }
        }, false, false);

    }

    public AsyncServerSocket getSocket() {
        return socket;
    }

    public void send(byte[] data) {
        // Data sent while dead is dropped without a log line.
        if (!isDead()) {
            if (webSocket != null) {
                webSocket.send(data, 0, data.length);
            } else {
                Logger.i("SslAsyncHttpServer", "send but webSocket is " + webSocket);
            }
        }
    }

    @Override
    public void stopListen() {
        dead = true;
        super.stopListen();
    }

    public void onMessage(byte[] message, int cmd, int type) {
        if (webSocket != null && webSocket.isOpen()) {
            webSocket.send(message, 0, cmd);
        } else {
            Logger.i("SslAsyncHttpServer", "onMessage but webSocket is " + webSocket);
        }
    }
}
