/*
 * Bridges a WebSocket client to a UDP endpoint. Each connection on any path opens a new
 * SimpleUDPSocket to the configured address and port and forwards the client's binary and text
 * frames as datagrams. Received datagrams go back as binary when type is "arraybuffer" and as text
 * otherwise. Only the latest connection is kept, and a new one stops the previous UDP socket. dead
 * turns false on connect and true when the current WebSocket closes or stopListen runs.
 */
package com.tencent.solromex.social.core.web.proxy.server;

import android.text.TextUtils;

import com.koushikdutta.async.ByteBufferList;
import com.koushikdutta.async.DataEmitter;
import com.koushikdutta.async.callback.CompletedCallback;
import com.koushikdutta.async.callback.DataCallback;
import com.koushikdutta.async.callback.ListenCallback;
import com.koushikdutta.async.http.WebSocket;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.tencent.solromex.log.Logger;

public class SslWebSocketUdpServer extends SslAsyncHttpServer implements AsyncHttpServer.WebSocketRequestCallback,
        SimpleUDPSocket.MessageListener {
    private int gameId;
    private String udpAddr;
    private int udpPort;
    private WebSocket webSocket;
    SimpleUDPSocket simpleUDPSocket;
    private String type = "text";

    /**
     * Starts true, so a server that never had a connection reports dead.
     */
    private volatile boolean dead = true;

    public SslWebSocketUdpServer(int gameId, String udpAddr, int port, String type) {
        super();
        this.gameId = gameId;
        this.udpAddr = udpAddr;
        this.udpPort = port;
        this.type = type;
        websocket("[\\d\\D]*", this);
    }


    public boolean isDead() {
        return dead;
    }

    @Override
    public void onConnected(final WebSocket webSocket, AsyncHttpServerRequest request) {
        dead = false;
        if (simpleUDPSocket != null) {
            simpleUDPSocket.stopUDPSocket();
        }
        // Kept in a final local so this connection's close callback stops its own UDP socket even
        // after a later connection replaces the field.
        final SimpleUDPSocket udpSocket = new SimpleUDPSocket(udpAddr, udpPort);
        simpleUDPSocket = udpSocket;
        simpleUDPSocket.setMessageListener(this);
        simpleUDPSocket.startUDPSocket();

        this.webSocket = webSocket;
        Logger.i(TAG, "webSocket is onConnected " + gameId + " " + udpAddr + " " + udpPort);
        webSocket.setDataCallback(new DataCallback() {
            @Override
            public void onDataAvailable(DataEmitter emitter, ByteBufferList bb) {
                final byte[] bytes = bb.getAllByteArray();
                // Frames arriving while the UDP receive loop is not running are dropped.
                if (simpleUDPSocket != null && !simpleUDPSocket.isStoped()) {
                    simpleUDPSocket.sendMessage(bytes);
                }
            }
        });
        webSocket.setStringCallback(new WebSocket.StringCallback() {
            @Override
            public void onStringAvailable(String message) {
                if (simpleUDPSocket != null && !simpleUDPSocket.isStoped()) {
                    simpleUDPSocket.sendMessage(message);
                }
            }
        });

        webSocket.setClosedCallback(new CompletedCallback() {
            @Override
            public void onCompleted(Exception ex) {
                Logger.i(TAG, "webSocket is closed " + ex);
                udpSocket.stopUDPSocket();
                // A close from an older connection only stops its own UDP socket; only the current
                // connection's close marks the server dead and stops listening.
                if (SslWebSocketUdpServer.this.webSocket != webSocket) {
                    return;
                }
                dead = true;
                stopListen();
            }
        });
    }

    @Override
    public void listenSecure(ListenCallback listenCallback) {
        // Unlike the base class, a start without options listens without TLS and resets the retry
        // counter.
        listenSecure(listenCallback, false, false);
    }


    @Override
    public void stopListen() {
        super.stopListen();
        dead = true;
        if (simpleUDPSocket != null) {
            simpleUDPSocket.stopUDPSocket();
        }
    }

    /**
     * UDP消息处理
     */
    @Override
    public void onMessage(byte[] data, int length, int offset) {
        if (webSocket != null && webSocket.isOpen()) {
            if (TextUtils.equals("arraybuffer", type)) {
                webSocket.send(data, 0, length);
            } else {
                // Decodes with the platform default charset from index 0, since the receive packet
                // is created with offset 0.
                String msg = new String(data, 0, length);
                webSocket.send(msg);
            }
        } else {
            Logger.i(TAG, "onMessage but webSocket is " + webSocket);
        }
    }
}
