/*
 * Extends AsyncHttpServer to listen on a system-chosen port, either over TLS with a key store
 * loaded from a raw app resource or over plain TCP. A state field moves through INITIAL,
 * LISTEN_PROCESSING, LISTENING and CLOSED. Both listen paths use AsyncServer's default instance
 * and send every callback to proxyListenCallback. The proxy first calls the parent server's own
 * listen callback, then records the port, socket and state, and then notifies the caller's
 * callback. A listen call is refused while another is in progress and answers onListening at once
 * when already listening.
 */
package com.cynovio.game.runtime.server.server;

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
import com.cynovio.game.runtime.R;
import com.cynovio.game.runtimebase.log.Logger;
import com.cynovio.game.runtimebase.util.TNHActivityManager;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class SslAsyncHttpServer extends AsyncHttpServer {
    public static final String TAG = "SslAsyncHttpServer";
    /**
     * The same password opens the key store and unlocks its keys.
     */
    private static final String defaultSslPassword = "ssltest";
    /**
     * Captured after super() so accepted connections still reach the parent server's own handling.
     */
    private ListenCallback superListenCallback;
    /**
     * The caller's callback from the latest listen attempt. The proxy forwards to it.
     */
    private ListenCallback listenCallback;

    public enum State {
        INITIAL,
        LISTEN_PROCESSING,
        LISTENING,
        CLOSED
    }

    /**
     * Volatile because AsyncServer callbacks update it from another thread.
     */
    private volatile State currentState = State.INITIAL;
    private int mPort = -1;
    private volatile AtomicInteger curRetryCount = new AtomicInteger();
    private final int MaxRetryCount = 10;

    public SslAsyncHttpServer() {
        super();
        // Server errors are routed to the proxy's onCompleted, which marks the state CLOSED.
        setErrorCallback(proxyListenCallback);
        superListenCallback = getListenCallback();
    }

    @Override
    protected boolean onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        return super.onRequest(request, response);
    }

    @Override
    protected void onRequest(HttpServerRequestCallback callback, AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        super.onRequest(callback, request, response);
    }

    /**
     * Returns -1 until the first onListening. The last port is kept after stopListen.
     */
    public int getPort() {
        return mPort;
    }

    public void listenSecure(final ListenCallback listenCallback) {
        listenSecure(listenCallback, false);
    }

    public void listenSecure(final ListenCallback listenCallback, boolean fromReTry) {
        listenSecureRelly(listenCallback, true, fromReTry);
    }

    // fromReTry 为 true 时不重置重试次数
    public void listenSecure(final ListenCallback listenCallback, boolean secure, boolean fromReTry) {
        listenSecureRelly(listenCallback, secure, fromReTry);
    }

    /**
     * Synchronized so two callers cannot both pass the state check. When already listening, the
     * new callback gets only onListening, and the stored callback is kept.
     */
    private synchronized void listenSecureRelly(final ListenCallback listenCallback, boolean secure, boolean fromReTry) {
        if (currentState == State.LISTEN_PROCESSING) {
            String txt = "listen refused,current state is " + currentState.name();
            Logger.d(TAG, txt);
            if (listenCallback != null) {
                listenCallback.onCompleted(new RuntimeException(txt));
            }
            return;
        } else if (currentState == State.LISTENING && socket != null) {
            Logger.d(TAG, "already listened,current state is " + currentState.name());
            if (listenCallback != null) {
                listenCallback.onListening(socket);
            }
            return;
        }

        // Stored before the asynchronous listen so the proxy can reach it.
        this.listenCallback = listenCallback;
        if (secure) {
            SSLContext sslContext;
            InputStream in = null;
            try {
                sslContext = SSLContext.getInstance("TLS");
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                in = TNHActivityManager.getInstance().currentActivity().getResources().openRawResource(R.raw.test);
                KeyStore keyStore = KeyStore.getInstance("BKS");
                keyStore.load(in, defaultSslPassword.toCharArray());
                kmf.init(keyStore, defaultSslPassword.toCharArray());
                sslContext.init(kmf.getKeyManagers(), null, null);

                // The state becomes LISTEN_PROCESSING only after the key store loads, so a load
                // failure goes straight to CLOSED.
                currentState = State.LISTEN_PROCESSING;
                // Retries keep the current count; a fresh call resets it to 0.
                if (!fromReTry) {
                    curRetryCount.set(0);
                }
                // Port 0 lets the system choose a port, which is learned in onListening.
                listenSecure(0, sslContext);
            } catch (Exception e) {
                currentState = State.CLOSED;
                Logger.e(TAG, "listenSecure failed", e);
                if (listenCallback != null) {
                    listenCallback.onCompleted(e);
                }
            } finally {
                try {
                    if (in != null)
                        in.close();
                } catch (Exception e) {
                }
            }
        } else {
            // The plain path never sets LISTEN_PROCESSING. The state changes only when the proxy
            // callbacks fire.
            curRetryCount.set(MaxRetryCount);
            this.listen(0);
        }
    }

    @Deprecated
    @Override
    public void listenSecure(final int port, final SSLContext sslContext) {
        AsyncServer.getDefault().listen(null, port, new ListenCallback() {
            @Override
            public void onAccepted(AsyncSocket socket) {
                AsyncSSLSocketWrapper.handshake(socket, null, port,
                        sslContext.createSSLEngine(), null, null,
                        false, new AsyncSSLSocketWrapper.HandshakeCallback() {
                            @Override
                            public void onHandshakeCompleted(Exception e, AsyncSSLSocket asyncSSLSocket) {
                                // Connections whose handshake yields no socket are dropped without
                                // notice.
                                if (asyncSSLSocket != null)
                                    proxyListenCallback.onAccepted(asyncSSLSocket);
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

    @Deprecated
    @Override
    public AsyncServerSocket listen(int port) {
        return AsyncServer.getDefault().listen(null, port, new ListenCallback() {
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

    /**
     * Set in onListening and cleared by stopListen.
     */
    private volatile AsyncServerSocket socket;

    public void stopListen() {
        // Does nothing if not listening.
        if (socket != null) {
            socket.stop();
            currentState = State.CLOSED;
            socket = null;
        }
    }

    private ListenCallback proxyListenCallback = new ListenCallback() {
        @Override
        public void onAccepted(AsyncSocket socket) {
            // The parent runs first so the connection is attached to HTTP handling before the
            // caller hears of it.
            superListenCallback.onAccepted(socket);
            Logger.d(TAG, "onAccepted called");
            if (listenCallback != null) {
                listenCallback.onAccepted(socket);
            }
        }

        @Override
        public void onListening(AsyncServerSocket asyncServerSocket) {
            // The port and socket are recorded before LISTENING, so getPort and the
            // already-listening shortcut see them.
            mPort = asyncServerSocket.getLocalPort();
            superListenCallback.onListening(asyncServerSocket);
            socket = asyncServerSocket;

            curRetryCount.set(0);
            currentState = State.LISTENING;
            Logger.d(TAG, "onListening called,port is " + asyncServerSocket.getLocalPort());
            if (listenCallback != null) {
                listenCallback.onListening(asyncServerSocket);
            }
        }

        @Override
        public void onCompleted(Exception ex) {
            // A failure in the parent is caught so the state still becomes CLOSED and the caller
            // is still notified.
            try {
                superListenCallback.onCompleted(ex);
            } catch (Exception e) {
                Logger.e(TAG, "superListenCallback.onCompleted failed", e);
            }
            Logger.d(TAG, "onCompleted called,curRetryCount is" + curRetryCount.get() + ",port is " + mPort);
            curRetryCount.set(0);
            currentState = State.CLOSED;
            if (listenCallback != null) {
                listenCallback.onCompleted(ex);
            }
        }
    };
}
