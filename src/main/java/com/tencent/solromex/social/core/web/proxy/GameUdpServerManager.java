/*
 * Keeps a list of SslWebSocketUdpServer instances for each game id, behind a lazily built
 * singleton. startListen builds a server, registers it, then starts secure listening.
 * isOverLimitCount counts the registered servers not reporting dead, and startListen does not call
 * it itself. stopListen stops and forgets the servers of one game, and stopAll does so for every
 * game. The ConcurrentHashMap of CopyOnWriteArrayLists lets lookups, adds and iteration overlap
 * across threads without ConcurrentModificationException.
 */
package com.tencent.solromex.social.core.web.proxy;

import com.koushikdutta.async.callback.ListenCallback;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.web.proxy.server.SslWebSocketUdpServer;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameUdpServerManager {
    public static final String TAG = "GameUdpServerManager";

    private static volatile GameUdpServerManager instance;

    /**
     * The volatile field makes the instance built by one thread visible to others. The second null
     * check inside the lock stops two threads that both saw null from each building one.
     */
    public static GameUdpServerManager getInstance() {
        if (instance == null) {
            synchronized (GameUdpServerManager.class) {
                if (instance == null) {
                    instance = new GameUdpServerManager();
                }
            }
        }

        return instance;
    }


    private GameUdpServerManager() {
    }


    private ConcurrentHashMap<Integer, List<SslWebSocketUdpServer>> sslWebSocketHttpServerList = new ConcurrentHashMap<>();

    private SslWebSocketUdpServer createServer(int gameId, String domain, int port, String type) {
        Logger.i(TAG, "createServer addr " + domain + " port "+ port +" gameId "+ gameId + " type " + type);
        List<SslWebSocketUdpServer> serverList = sslWebSocketHttpServerList.get(gameId);
        // If two threads create the first server for a game at once, putIfAbsent lets only one
        // list in and the other thread adopts it, so neither server is lost.
        if (serverList == null) {
            serverList = new CopyOnWriteArrayList<>();
            List<SslWebSocketUdpServer> existing = sslWebSocketHttpServerList.putIfAbsent(gameId, serverList);
            if (existing != null) {
                serverList = existing;
            }
        }
        SslWebSocketUdpServer server = new SslWebSocketUdpServer(gameId,domain, port, type);
        serverList.add(server);
        sslWebSocketHttpServerList.put(gameId,serverList);
        return server;
    }


    /**
     * 是否超过最大实例数上限
     * @return false 能加入游戏 ；true 游戏加入超过上限了，不能加入
     */
    public boolean isOverLimitCount(int gameId) {
        int aliveCount = 0;
        List<SslWebSocketUdpServer> serverList = sslWebSocketHttpServerList.get(gameId);
        if (serverList != null) {
            for (SslWebSocketUdpServer server:serverList) {
                if (!server.isDead()) {
                    aliveCount++;
                }
            }
        }
        Logger.i(TAG,"isOverLimitCount "+gameId +" aliveCount "+ aliveCount);

        // Allows at most six live servers per game: 7 registered with 2 dead gives aliveCount 5
        // and returns false. Dead servers stay in the list until stopListen or stopAll.
        return aliveCount >= 6;
    }

    public void startListen(int gameId, String addr, int port, String type, ListenCallback callback) {
        // The server is in the map before listenSecure is called, so stopListen and stopAll can
        // reach it even if listening never starts.
        SslWebSocketUdpServer server = createServer(gameId, addr, port, type);
        server.listenSecure(callback);
    }


    public void stopAll() {
        Iterator iter = sslWebSocketHttpServerList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            List<SslWebSocketUdpServer> serverList = (List<SslWebSocketUdpServer>) entry.getValue();
            if (serverList !=null) {
                for (SslWebSocketUdpServer server:serverList) {
                    server.stopListen();
                }
            }
        }
        sslWebSocketHttpServerList.clear();
    }


    public void stopListen(int gameId) {
        if (sslWebSocketHttpServerList == null) {
            return;
        } else {
            List<SslWebSocketUdpServer> serverList = sslWebSocketHttpServerList.get(gameId);
            if (serverList !=null) {
                for (SslWebSocketUdpServer server:serverList) {
                    server.stopListen();
                }
            }
            // Removing the entry after the servers are stopped means the next startListen for this
            // game begins a fresh list.
            sslWebSocketHttpServerList.remove(gameId);

        }
    }

}
