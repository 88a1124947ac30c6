/*
 * Lazily created singleton that maps per-holder tokens to game ids and owns one secure local HTTP
 * server with a local file handler. A token is the MD5 of the holder's hash code, so registering
 * and unregistering with the same object produce the same key. getGameId resolves a request token
 * back to its game. startListen builds the server on first use and starts it, while stopListen
 * acts only once a server exists.
 */
package com.cynovio.game.runtime.server;

import android.text.TextUtils;

import com.koushikdutta.async.callback.ListenCallback;
import com.cynovio.filemanager.server.LocalFileRequestHandler;
import com.cynovio.game.runtime.server.server.GameSslAsyncHttpServer;
import com.zennoren.lib.utils.MD5Utils;

import java.util.concurrent.ConcurrentHashMap;

public class GameHttpServerManager {

    public static final String TAG = "GameHttpServerManager";

    private ConcurrentHashMap<String, Integer> tokenMap = new ConcurrentHashMap<>();

    private volatile GameSslAsyncHttpServer gameSslAsyncHttpServer;

    private volatile static GameHttpServerManager instance;

    //构造函数私有化
    private GameHttpServerManager() {

    }

    //获取单例对象
    public static GameHttpServerManager getInstance() {
        if (instance == null) {
            synchronized (GameHttpServerManager.class) { //类锁
                if (instance == null) {
                    instance = new GameHttpServerManager();
                }
            }
        }
        return instance;
    }

    //计算一个Token
    public String calcToken(Object obj) {
        // Example: a holder whose hashCode is 42 gets md5 of the text "42". Two holders with equal
        // hash codes share a token, and registering again overwrites the earlier game id.
        return MD5Utils.md5(obj.hashCode() + "");
    }

    public String registerGameHttpToken(Object holder, int gameId) {
        String token = calcToken(holder);
        tokenMap.put(token, gameId);
        return token;
    }

    public void unregisterGameHttpToken(Object holder) {
        String token = calcToken(holder);
        tokenMap.remove(token);
    }


    /**
     * Returns -1 for a null or empty token, and for one that was never registered or has been
     * removed.
     */
    public int getGameId(String token) {
        if (TextUtils.isEmpty(token)) {
            return -1;
        }
        Integer gameId = tokenMap.get(token);
        if (gameId != null) {
            return gameId;
        }
        return -1;
    }

    /**
     * Double-checked creation on the class lock, the same lock getInstance uses; because the field
     * is volatile, other threads see the assigned server.
     */
    private void ensureHttpServer() {
        if (gameSslAsyncHttpServer == null) {
            synchronized (GameHttpServerManager.class) { //类锁
                if (gameSslAsyncHttpServer == null) {
                    gameSslAsyncHttpServer = new GameSslAsyncHttpServer();
                    gameSslAsyncHttpServer.registerRequestHandler(new LocalFileRequestHandler());
                }
            }
        }
    }

    /**
     * Every call uses the single shared server instance and asks it to listen with the new
     * callback.
     */
    public void startListen(final ListenCallback listenCallback) {
        ensureHttpServer();
        this.gameSslAsyncHttpServer.listenSecure(listenCallback);
    }

    public void stopListen() {
        if (gameSslAsyncHttpServer != null) {
            this.gameSslAsyncHttpServer.stopListen();
        }
    }

}
