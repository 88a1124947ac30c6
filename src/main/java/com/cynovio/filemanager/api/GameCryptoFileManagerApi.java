/*
 * Exposes a JavaScript-callable getDeviceHost that starts a local HTTPS server on first use and
 * hands the page the host, port and access token to reach it. Each call derives a token from a
 * random per-instance seed and the caller's game id, and registers it with the server through
 * setCryptoInfo before the reply goes out. The server stays in the volatile field until it fails
 * to listen or onDestroy stops it. After that, the next call starts a fresh one.
 */
package com.cynovio.filemanager.api;

import android.webkit.JavascriptInterface;

import com.koushikdutta.async.AsyncServerSocket;
import com.koushikdutta.async.AsyncSocket;
import com.koushikdutta.async.callback.ListenCallback;
import com.cynovio.filemanager.api.pojo.file.GetDeviceHostResponse;
import com.cynovio.filemanager.server.GameCryptoHttpServer;
import com.cynovio.game.player.GamePlayer;
import com.cynovio.game.player.dsbridge.CompletionHandler;
import com.cynovio.game.runtime.api.BaseWebApi;
import com.tencent.solromex.social.core.web.proto.CommonParam;
import com.zennoren.lib.utils.MD5Utils;
import com.tencent.solromex.social.core.network.util.NetworkUtil;
import com.cynovio.game.runtimebase.util.TNHActivityManager;
import com.tencent.solromex.social.core.web.proto.WebProtoUtil;

import java.math.BigInteger;
import java.security.SecureRandom;

public class GameCryptoFileManagerApi extends BaseWebApi {
    private static final String TAG = "GameFileManagerApi";
    public static final String ERROR_MSG_STORAGE_SPACE_NOT_ENOUGH = "storage not enough,please delete useless files";
    public static final String ERROR_MSG_FILE_PATH_ILLEGAL = "file path illegal,please check";
    /**
     * Null until the first getDeviceHost call. It is reset to null on listen failure and in
     * onDestroy, so a later call builds a new server.
     */
    private volatile GameCryptoHttpServer cryptoHttpServer;
    private GameCryptoFileManagerApi.PAGE_TYPE pageType;
    private int fragmentHashCode;
    /**
     * 128 random bits as hex, fixed for this instance, so tokens differ between instances even for
     * the same game.
     */
    private final String tokenSeed;

    public GameCryptoFileManagerApi(int traceId, GameCryptoFileManagerApi.PAGE_TYPE pageType, Object obj) {
        this.pageType = pageType;
        this.fragmentHashCode = obj.hashCode();
        this.tokenSeed = new BigInteger(128, new SecureRandom()).toString(16);
    }

    @JavascriptInterface
    public void getDeviceHost(String params, CompletionHandler<String> handler) {
        CommonParam commonParam = WebProtoUtil.getParams(params, CommonParam.class);
        int uniqueSeed = this.fragmentHashCode + commonParam.gameId;
        // The token is the MD5 of seed + "@" + (hashCode + gameId). The int sum may wrap, but it
        // stays stable, so one instance always gives the same token for the same game id.
        String token = MD5Utils.md5(this.tokenSeed + "@" + uniqueSeed);
        if (this.cryptoHttpServer == null) {
            this.cryptoHttpServer = new GameCryptoHttpServer();
            this.cryptoHttpServer.setCryptoInfo(commonParam.gameId, token, this.pageType);
            // The reply is deferred until onListening reports the bound port; the handler is
            // completed from that callback, not here.
            this.cryptoHttpServer.listenSecure(new ListenCallback() {
                @Override
                public void onAccepted(AsyncSocket socket) {
                }

                @Override
                public void onListening(AsyncServerSocket socket) {
                    GameCryptoFileManagerApi.this.handlerListenResponse(handler, socket.getLocalPort(), token);
                }

                @Override
                public void onCompleted(Exception ex) {
                    handler.complete(GameCryptoFileManagerApi.this.getRspString(-10000, "httpServer start failed," + ex.getMessage()));
                    // Dropping the failed server lets the next getDeviceHost call start a new one.
                    GameCryptoFileManagerApi.this.cryptoHttpServer.stopListen();
                    GameCryptoFileManagerApi.this.cryptoHttpServer = null;
                }
            });
        } else {
            // With a server already running, only the token entry for this game is refreshed, and
            // the reply goes out at once with the existing port.
            this.cryptoHttpServer.setCryptoInfo(commonParam.gameId, token, this.pageType);
            this.handlerListenResponse(handler, this.cryptoHttpServer.getPort(), token);
        }

    }

    private void handlerListenResponse(CompletionHandler<String> handler, int port, String token) {
        GetDeviceHostResponse response = new GetDeviceHostResponse();
        // Loopback is used where the player allows localhost requests; otherwise the device's LAN
        // address is returned so the page can still reach the server.
        if (GamePlayer.supportLocalHostRequest(TNHActivityManager.getInstance().getApp())) {
            response.host = "127.0.0.1";
        } else {
            response.host = NetworkUtil.getLocalIP();
        }

        response.port = port;
        response.token = token;
        handler.complete(this.getRspString(response));
    }

    public void onDestroy() {
        super.onDestroy();
        if (this.cryptoHttpServer != null) {
            this.cryptoHttpServer.stopListen();
            this.cryptoHttpServer = null;
        }

    }

    public String getNameSpace() {
        return "cryptoFileManager";
    }

    public enum PAGE_TYPE {
        audioBook,
        game;
    }
}
