/*
 * Extends the async HTTP server with a guarded start on a system-chosen port, either over TLS
 * using a key store loaded from a raw app resource, or plain. Both listen paths forward events to
 * proxyListenCallback, which first calls the base server's own listen callback, then records port,
 * socket and State, and then notifies the caller's callback. The TLS start sets LISTEN_PROCESSING,
 * onListening sets LISTENING, and failure, completion or stopListen set CLOSED. A start while
 * processing is refused through onCompleted, and one while listening reports the existing socket.
 */
package com.tencent.solromex.social.core.web.proxy.server;

import com.koushikdutta.async.AsyncSSLSocket;
import com.koushikdutta.async.AsyncSSLSocketWrapper;
import com.koushikdutta.async.AsyncServer;
import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.callback.ListenCallback;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ActivityManager;
import com.tencent.solromex.log.Logger;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SslAsyncHttpServer extends AsyncHttpServer {
    public static final String TAG = "SslAsyncHttpServer";
    /**
     * Opens both the key store and its keys.
     */
    private static final String defaultSslPassword = "ssltest";

    public enum State {
        INITIAL,
        LISTEN_PROCESSING,
        LISTENING,
        CLOSED
    }

    /**
     * Volatile because the listen callbacks write it while listenSecureRelly reads it under the
     * object lock.
     */
    private volatile State currentState = State.INITIAL;

    /**
     * The base server's own listen callback, captured in the instance initializer; accepted
     * connections are passed to it before the caller sees them.
     */
    private ListenCallback superListenCallback;
    /**
     * Callback from the latest start that got past the state checks; a refused or
     * already-listening call does not replace it.
     */
    private ListenCallback listenCallback;
    /**
     * Stays -1 until onListening reports the bound port.
     */
    private int mPort = -1;
    @Override
    protected boolean onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        return super.onRequest(request, response);
    }

    @Override
    protected void onRequest(HttpServerRequestCallback callback, AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        super.onRequest(callback, request, response);
    }
    public int getPort() {
        return mPort;
    }


    /**
     * Defaults to TLS without retry, which resets the retry counter.
     */
    public void listenSecure(ListenCallback callback){
        listenSecure(callback, false);
    }
    /**
     * 启动wss服务
     * @param listenCallback
     * @param shouldRetry  是否要重新开启wss
     */
    public void listenSecure(ListenCallback listenCallback, boolean shouldRetry){
        listenSecureRelly(listenCallback, true,shouldRetry);
    }

    /**
     * 按useTls启动wss或非wss服务
     * @param listenCallback
     * @param shouldRetry 是否要重新开启wss
     */
    public void listenSecure(ListenCallback listenCallback,boolean useTls, boolean shouldRetry){
        listenSecureRelly(listenCallback, useTls,shouldRetry);
    }
    @Override
    @Deprecated
    public void listenSecure(final int port, final SSLContext sslContext) {
        // Port 0 from listenSecureRelly lets the system pick a free port, read back in
        // onListening. Each accepted socket completes a TLS handshake first; a failed handshake
        // gives a null socket and that connection is not passed on.
        AsyncServer.getDefault().listen(null, port, new ListenCallback() {
            @Override
            public void onAccepted(final AsyncSocket socket) {
                AsyncSSLSocketWrapper.handshake(socket, null, port, sslContext.createSSLEngine(), null, null, false,
                        new AsyncSSLSocketWrapper.HandshakeCallback() {
                            @Override
                            public void onHandshakeCompleted(Exception e, AsyncSSLSocket socket) {
                                if (socket != null) {
                                    proxyListenCallback.onAccepted(socket);
                                }
                            }
                        });
            }

            @Override
            public void onListening(AsyncServerSocket socket) {
                proxyListenCallback.onListening(socket);
            }

            @Override
            public void onCompleted(Exception ex) {
                proxyListenCallback.onCompleted(ex);
            }
        });
    }

    private synchronized void listenSecureRelly(ListenCallback listenCallback, boolean useTls,boolean shouldRetry) {
        // Refuses overlapping TLS starts, reporting the refusal through onCompleted with a
        // RuntimeException instead of onListening.
        if (currentState == State.LISTEN_PROCESSING) {
            String errorInfo = "listen refused,current state is " + currentState.name();
            Logger.d(TAG, errorInfo);
            if (listenCallback != null) {
                listenCallback.onCompleted(new RuntimeException(errorInfo));
            }
            return;
        }

        // An already bound socket is reported to the new callback through onListening, and no
        // second listener is opened.
        if (currentState == State.LISTENING && socket != null) {
            Logger.d(TAG, "already listened,current state is " + currentState.name());
            if (listenCallback != null) {
                listenCallback.onListening(socket);
            }
            return;
        }

        this.listenCallback = listenCallback;
        if (useTls) {
            SSLContext sslContext;
            InputStream trustCert = null;
            // Any exception from here through the SSLContext setup, including opening the
            // resource, sets CLOSED and is passed to onCompleted.
            try {
                sslContext = SSLContext.getInstance("TLS");
                KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                trustCert = ActivityManager.getInstance().currentActivity().getResources().openRawResource(R.raw.test);
                // BKS is the Bouncy Castle key store format available on Android.
                KeyStore ks = KeyStore.getInstance("BKS");
                ks.load(trustCert, defaultSslPassword.toCharArray());
                factory.init(ks, defaultSslPassword.toCharArray());
                //用刚才导入的证书生成SSLContext
                sslContext.init(factory.getKeyManagers(), null, null);
                // Set only after the SSLContext is ready, so a failure above never leaves the
                // state stuck in LISTEN_PROCESSING.
                currentState = State.LISTEN_PROCESSING;
                // A fresh start (shouldRetry false) resets the retry counter; a retry keeps the
                // current count.
                if (!shouldRetry){
                    curRetryCount.set(0);
                }
                // Calls the override above with port 0, not the library's own TLS listener.
                listenSecure(0, sslContext);
            } catch (Exception e) {
                currentState = State.CLOSED;
                Logger.e(TAG, "listenSecure failed", e);
                if (listenCallback != null) {
                    listenCallback.onCompleted(e);
                }
            } finally {
                if (trustCert != null) {
                    try {
                        trustCert.close();
                    } catch (Exception e) {
                        //no Op
                    }
                }
            }


        } else {
            // The plain path marks the counter as used up and leaves the state unchanged until
            // onListening sets LISTENING.
            curRetryCount.set(MaxRetryCount);
            listen(0);
        }
    }

    private ListenCallback proxyListenCallback = new ListenCallback() {
        @Override
        public void onAccepted(AsyncSocket socket) {
            // The base server handles the connection before the caller is told about it.
            superListenCallback.onAccepted(socket);
            Logger.d(TAG, "onAccepted called");
            if (listenCallback != null)
                listenCallback.onAccepted(socket);
        }

        @Override
        public void onListening(AsyncServerSocket socket) {
            // Port and socket are recorded before LISTENING is set, so a caller that sees
            // LISTENING also finds both filled in.
            mPort = socket.getLocalPort();
            superListenCallback.onListening(socket);
            SslAsyncHttpServer.this.socket = socket;
            curRetryCount.set(0);
            currentState = State.LISTENING;
            Logger.d(TAG, "onListening called,port is " + socket.getLocalPort());
            if (listenCallback != null)
                listenCallback.onListening(socket);
        }

        @Override
        public void onCompleted(Exception ex) {
            // A failure in the base callback is logged and swallowed so the state still becomes
            // CLOSED and the caller is still notified.
            try {
                superListenCallback.onCompleted(ex);
            } catch (Exception e) {
                Logger.e(TAG, "superListenCallback.onCompleted failed", e);
            }
            Logger.d(TAG, "onCompleted called,curRetryCount is" + curRetryCount.get() + ",port is " + mPort);
            curRetryCount.set(0);
            currentState = State.CLOSED;
            if (listenCallback != null)
                listenCallback.onCompleted(ex);
        }
    };

    /**
     * Reset to 0 on listening and on completion and set to MaxRetryCount by the plain start; this
     * class reads it only for the completion log.
     */
    private volatile AtomicInteger curRetryCount = new AtomicInteger();
    private final int MaxRetryCount = 10;

    {
        // Runs in textual order after proxyListenCallback is assigned, so server errors reach the
        // same proxy, and captures the base listen callback for forwarding.
        setErrorCallback(proxyListenCallback);
        superListenCallback = getListenCallback();
    }

    /**
     * Set from proxyListenCallback and cleared by stopListen, so it is volatile like the state.
     */
    private volatile AsyncServerSocket socket;

    @Override
    @Deprecated
    public AsyncServerSocket listen(int port) {
        int port_final = port;
        // Overrides the base listen so the plain path also goes through proxyListenCallback and
        // records port, socket and state.
        return AsyncServer.getDefault().listen(null, port_final, new ListenCallback() {
            @Override
            public void onAccepted(AsyncSocket socket) {
                proxyListenCallback.onAccepted(socket);
            }

            @Override
            public void onListening(AsyncServerSocket socket) {
                proxyListenCallback.onListening(socket);
            }

            @Override
            public void onCompleted(Exception ex) {
                proxyListenCallback.onCompleted(ex);
            }
        });
    }

    public void stopListen() {
        // Does nothing if no socket was recorded; otherwise stops it and sets CLOSED, after which
        // a new start opens a fresh listener.
        if (socket != null) {
            socket.stop();
            currentState = State.CLOSED;
            socket = null;
        }
    }
}
