/*
 * Keeps, per game id, a list of secure WebSocket-based UDP servers. startListen creates a server
 * for the given host, port and token, appends it to that game's list and starts it.
 * isOverLimitCount counts the servers in a game's list that are not dead, against a cap of six.
 * stopListen stops and drops one game's servers, and stopAll does so for every game. Dead servers
 * stay in the list until their game is stopped, and startListen does not check the limit itself.
 */
package com.cynovio.game.runtime.server;

import com.koushikdutta.async.callback.ListenCallback;
import com.cynovio.game.runtime.server.server.SslWebSocketUdpServer;
import com.cynovio.game.runtimebase.log.Logger;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameUdpServerManager {

    public static final String TAG = "GameUdpServerManager";

    private ConcurrentHashMap<Integer, List<SslWebSocketUdpServer>> sslWebSocketHttpServerList = new ConcurrentHashMap<>();

    private volatile static GameUdpServerManager instance;

    //构造函数私有化
    private GameUdpServerManager() {

    }

    //获取单例对象
    public static GameUdpServerManager getInstance() {
        if (instance == null) {
            synchronized (GameUdpServerManager.class) { //类锁
                if (instance == null) {
                    instance = new GameUdpServerManager();
                }
            }
        }
        return instance;
    }

    private SslWebSocketUdpServer createServer(int gameId, String host, int listenPort, String token) {
        Logger.i(TAG, "createServer addr " + host + " port " + listenPort + " gameId " + gameId + " type " + token);
        // putIfAbsent and a copy-on-write list let concurrent calls for the same game share one
        // list safely.
        List<SslWebSocketUdpServer> serverList = sslWebSocketHttpServerList.get(gameId);
        if (serverList == null) {
            serverList = new CopyOnWriteArrayList<>();
            List<SslWebSocketUdpServer> existing = sslWebSocketHttpServerList.putIfAbsent(gameId, serverList);
            if (existing != null) {
                serverList = existing;
            }
        }
        // A new server is created on every call, even for a host and port already present in the
        // game's list.
        SslWebSocketUdpServer server = new SslWebSocketUdpServer(gameId, host, listenPort, token);
        serverList.add(server);
        sslWebSocketHttpServerList.put(gameId, serverList);
        return server;
    }

    /**
     * True once six or more of the game's servers are alive. Example: eight servers with three
     * dead gives five alive, so the result is false. An unknown game id counts zero.
     */
    public boolean isOverLimitCount(int gameId) {
        List<SslWebSocketUdpServer> serverList = sslWebSocketHttpServerList.get(gameId);
        int aliveCount = 0;
        if (serverList != null) {
            for (SslWebSocketUdpServer server : serverList) {
                if (!server.isDead()) {
                    aliveCount++;
                }
            }
        }
        Logger.i(TAG, "isOverLimitCount " + gameId + " aliveCount " + aliveCount);
        return aliveCount >= 6;
    }

    public void startListen(int gameId, String host, int listenPort, String token, final ListenCallback listenCallback) {
        SslWebSocketUdpServer server = createServer(gameId, host, listenPort, token);
        server.listenSecure(listenCallback);
    }

    /**
     * Stops every server first, then clears the map so later lookups and limit checks start from
     * empty.
     */
    public void stopAll() {
        for (Map.Entry<Integer, List<SslWebSocketUdpServer>> entry : sslWebSocketHttpServerList.entrySet()) {
            List<SslWebSocketUdpServer> sslWebSocketUdpServerList = entry.getValue();
            if (sslWebSocketUdpServerList != null) {
                for (SslWebSocketUdpServer sslWebSocketUdpServer : sslWebSocketUdpServerList) {
                    sslWebSocketUdpServer.stopListen();
                }
            }
        }
        sslWebSocketHttpServerList.clear();
    }

    /**
     * After stopping, the game's entry is removed, so the next startListen for it begins a new
     * list and isOverLimitCount reads zero.
     */
    public void stopListen(int gameId) {
        if (sslWebSocketHttpServerList != null) {
            List<SslWebSocketUdpServer> sslWebSocketUdpServerList = sslWebSocketHttpServerList.get(gameId);
            if (sslWebSocketUdpServerList != null) {
                // Iteration over the copy-on-write list works on a snapshot, so concurrent
                // additions cannot throw ConcurrentModificationException during this loop.
                for (SslWebSocketUdpServer sslWebSocketUdpServer : sslWebSocketUdpServerList) {
                    sslWebSocketUdpServer.stopListen();
                }
                sslWebSocketHttpServerList.remove(gameId);
            }
        }
    }


}
