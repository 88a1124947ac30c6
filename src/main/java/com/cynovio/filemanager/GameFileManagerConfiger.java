/*
 * Holds process-wide file-manager settings in one lazily created instance: per-app decryption
 * keys, the directory prefix and user key used to build game paths, and the cache and data size
 * limits in megabytes. Setters return the same instance so calls can be chained. The path and
 * quota helpers read the current values on each call.
 */
package com.cynovio.filemanager;

import java.util.HashMap;
import java.util.Map;

public class GameFileManagerConfiger {

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object.
     */
    private static volatile GameFileManagerConfiger instance;

    //游戏ID对应解密key
    private Map<Integer,String> gameCryptoFileDecryptKey = new HashMap<>();
    //游戏文件根目录前缀
    private String gameFileRootPathPrefix ="tnhGame";
    //默认缓存目录最大空间（MB）
    private int gameCacheDirectoryMaxSize = 50;
    //用户标识，用于区分用户目录
    private String userKey ="defaultUser";
    //游戏数据目录最大空间（MB）
    private int gameDataDirectoryMaxSize = 10;


    /**
     * Null is checked once without the lock and again inside it, so at most one instance is
     * created even when threads race.
     */
    public static GameFileManagerConfiger getInstance() {
        if (instance == null) {
            synchronized (GameFileManagerConfiger.class) {
                if (instance == null) {
                    instance = new GameFileManagerConfiger();
                }
            }
        }
        return instance;
    }

    public GameFileManagerConfiger addDecryptKey(int appid,String key){
        gameCryptoFileDecryptKey.put(appid,key);
        return this;
    }

    public GameFileManagerConfiger clearDecryptKey(){
        gameCryptoFileDecryptKey.clear();
        return this;
    }
    /**
     * Returns null for an appid that was never added or was removed by clearDecryptKey.
     */
    public String getDecryptKey(int appid){
        return gameCryptoFileDecryptKey.get(appid);
    }

    public GameFileManagerConfiger setUserKey(String userKey){
        this.userKey = userKey;
        return this;
    }

    public GameFileManagerConfiger setGameFileRootPathPrefix(String gameFileRootPathPrefix) {
        this.gameFileRootPathPrefix = gameFileRootPathPrefix;
        return this;
    }

    public GameFileManagerConfiger setGameCacheDirectoryMaxSize(int cacheDirectoryMaxSize) {
        gameCacheDirectoryMaxSize = cacheDirectoryMaxSize;
        return this;
    }

    public GameFileManagerConfiger setGameDataDirectoryMaxSize(int dataDirectoryMaxSize){
        gameDataDirectoryMaxSize = dataDirectoryMaxSize;
        return this;
    }

    public int getGameDataDirectoryMaxSize(){
        return gameDataDirectoryMaxSize;
    }

    public int getGameCacheDirectoryMaxSize(){
        return gameCacheDirectoryMaxSize;
    }

    public String getUserKey() {
        return userKey;
    }

    public String getGameFileRootPathPrefix() {
        return gameFileRootPathPrefix;
    }
}
