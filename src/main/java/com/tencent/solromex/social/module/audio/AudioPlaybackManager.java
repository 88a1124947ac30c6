/*
 * Tracks which audio clip key is playing or downloading and pushes start, stop and download events
 * to weakly held callbacks registered per key. The setters and their aliases only write the static
 * fields. cleanup, notifyStateChanged or refresh must follow a change; they run cleanupRunnable on
 * the main thread, which calls notifyCallback for each live callback. notifyCallback picks the
 * event for a key, with playing taking precedence over downloading. shouldDispatch then compares
 * it with the last action stored in actionHistory so that repeats are filtered out, while register
 * replaces callbacks from the same stage and force-notifies the new one.
 */
package com.tencent.solromex.social.module.audio;

import android.os.Looper;
import android.text.TextUtils;

import com.zennoren.lib.thread.ThreadPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

public class AudioPlaybackManager {

    public enum PlayerType{
        ALL,
        GCLOUD,
        MUSIC
    }

    /**
     * Implemented by each view that shows a clip's state; getStageId identifies the owner so that
     * register can replace an older callback from the same stage.
     */
    public interface AudioPlaybackCallback{
        void onStart();
        void onStop();
        void onDownload();
        String getStageId();
    }

    /**
     * Shared global state; the setters below only write these fields and never notify, so callers
     * follow a change with notifyStateChanged, refresh or cleanup.
     */
    private static String downloadingKey;
    private static String playingKey;
    private static PlayerType playerType;
    /**
     * Values are weak references, so a callback stays registered only while something else holds
     * it; cleared entries are pruned in register and in the cleanup pass. PlaybackKey has no
     * equals or hashCode, so every put adds a distinct entry even for a repeated key and type.
     */
    private static ConcurrentHashMap<PlaybackKey, WeakReference<AudioPlaybackCallback>> callbacks = new ConcurrentHashMap<>();
    /**
     * Re-notifies every live callback so only state changes get through, and a change reaches every
     * callback sharing that key. Dead keys are collected first and removed after the loop.
     */
    private static Runnable cleanupRunnable = new Runnable() {
        @Override
        public void run() {
            List<PlaybackKey> deadKeys = new ArrayList<>();
            Map<String, Boolean> changedKeys = new HashMap<>();
            Iterator<Map.Entry<PlaybackKey, WeakReference<AudioPlaybackCallback>>> it = callbacks.entrySet().iterator();
            while(it.hasNext()){
                Map.Entry<PlaybackKey, WeakReference<AudioPlaybackCallback>> entry = it.next();
                AudioPlaybackCallback callback = entry.getValue().get();
                if(callback != null){
                    String key = entry.getKey().key;
                    Boolean keyChanged = changedKeys.get(key);
                    // First live callback seen for this key: it is notified unforced so
                    // shouldDispatch decides and updates history, then whether history moved is
                    // recorded. A key with no history yet is only recorded on this pass, so it
                    // stores false and no callback for it is notified.
                    if(keyChanged == null){
                        boolean known = actionHistory.containsKey(key);
                        PlaybackAction before = actionHistory.get(key);
                        notifyCallback(key, callback, false);
                        changedKeys.put(key, known && before != actionHistory.get(key));
                    }else {
                        notifyCallback(key, callback, keyChanged);
                    }
                }else {
                    deadKeys.add(entry.getKey());
                }
            }
            for(int i = 0; i < deadKeys.size(); i++) {
                callbacks.remove(deadKeys.get(i));
            }
        }
    };

    public static void register(String key, PlayerType type, AudioPlaybackCallback callback){
        PlaybackKey playbackKey = new PlaybackKey(key, type);
        List<PlaybackKey> deadKeys = new ArrayList<>();
        Iterator<Map.Entry<PlaybackKey, WeakReference<AudioPlaybackCallback>>> it = callbacks.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<PlaybackKey, WeakReference<AudioPlaybackCallback>> entry = it.next();
            AudioPlaybackCallback item = entry.getValue().get();
            if(item != null){
                // TextUtils.equals treats two null stage ids as equal, so callbacks without a
                // stage id replace each other.
                if(TextUtils.equals(item.getStageId(), callback.getStageId())){
                    deadKeys.add(entry.getKey());
                }
            }else {
                deadKeys.add(entry.getKey());
            }
        }
        for(int i = 0; i < deadKeys.size(); i++) {
            callbacks.remove(deadKeys.get(i));
        }

        // The new callback is told the current state at once; force short-circuits shouldDispatch,
        // so actionHistory is left untouched here.
        callbacks.put(playbackKey, new WeakReference<>(callback));
        notifyCallback(playbackKey.key, callback, true);
    }

    public static String getPlayingKey(){
        return playingKey;
    }

    public static String getPlayingId(){
        return getPlayingKey();
    }

    public static void cleanup(){
        // Off the main thread the pass is posted to the UI thread, and removing any pending post
        // first folds several quick calls into one pass; on the main thread it runs immediately.
        if(Looper.myLooper() != Looper.getMainLooper()){
            ThreadPool.removeUICallback(cleanupRunnable);
            ThreadPool.postUI(cleanupRunnable);
        }else {
            cleanupRunnable.run();
        }
    }

    /**
     * Pushes the current state to every registered callback (on the main thread).
     */
    public static void notifyStateChanged(){
        cleanup();
    }

    public static void refresh(){
        cleanup();
    }

    /**
     * Playing wins over downloading: with playingKey "a" and downloadingKey "b", key "a" gets
     * onStart while "b" and every other key get onStop. Only when no key is playing can the
     * downloading key get onDownload.
     */
    private static void notifyCallback(String key, AudioPlaybackCallback callback, boolean force){
        if(!TextUtils.isEmpty(playingKey)) {
            if (TextUtils.equals(playingKey, key)) {
                if(force || shouldDispatch(key, PlaybackAction.START)) {
                    callback.onStart();
                }
            } else {
                if(force || shouldDispatch(key, PlaybackAction.STOP)) {
                    callback.onStop();
                }
            }
        }else {
            if(!TextUtils.isEmpty(downloadingKey)) {
                if (TextUtils.equals(downloadingKey, key)) {
                    if(force || shouldDispatch(key, PlaybackAction.DOWNLOAD)) {
                        callback.onDownload();
                    }
                } else {
                    if(force || shouldDispatch(key, PlaybackAction.STOP)) {
                        callback.onStop();
                    }
                }
            }else {
                if(force || shouldDispatch(key, PlaybackAction.STOP)) {
                    callback.onStop();
                }
            }
        }
    }

    public static void setDownloadingKey(PlayerType type, String key, boolean force){
        // true sets the key outright, even to null; false clears it only if it still names this
        // key, so a late end for an old clip leaves a newer download in place.
        if(force){
            AudioPlaybackManager.downloadingKey = key;
        }else{
            if(TextUtils.equals(AudioPlaybackManager.downloadingKey, key)){
                AudioPlaybackManager.downloadingKey = null;
            }
        }
    }

    public static void setPlayingKey(PlayerType type, String playingKey) {
        // A non-null key always wins and records its player type. Null clears only when the same
        // type owns playback: after setPlayingKey(MUSIC, "x"), setPlayingKey(GCLOUD, null) leaves
        // "x" playing.
        if(playingKey != null){
            AudioPlaybackManager.playerType = type;
            AudioPlaybackManager.playingKey = playingKey;
        }else {
            if(AudioPlaybackManager.playerType == type){
                AudioPlaybackManager.playingKey = playingKey;
            }
        }
    }

    /**
     * isDownloading true marks key as downloading; false clears it if it is still the downloading
     * key.
     */
    public static void updateDownloadState(PlayerType type, String key, boolean isDownloading){
        setDownloadingKey(type, key, isDownloading);
    }

    /**
     * A pending clip is one being fetched before it plays: the same state as downloading.
     */
    public static void setPending(PlayerType type, String key, boolean pending){
        setDownloadingKey(type, key, pending);
    }

    public static void updatePlayState(PlayerType type, String playingKey){
        setPlayingKey(type, playingKey);
    }

    public static void setActiveKey(PlayerType type, String playingKey){
        setPlayingKey(type, playingKey);
    }

    private enum PlaybackAction{
        DOWNLOAD,
        START,
        STOP
    }

    /**
     * Last action reported per key string; as a WeakHashMap its entries can be dropped once a key
     * string is no longer strongly reachable elsewhere, after which the key counts as unseen
     * again.
     */
    private static WeakHashMap<String, PlaybackAction> actionHistory = new WeakHashMap<>();

    /**
     * Returns true only on a transition: DOWNLOAD to START or STOP, START to STOP, STOP to
     * DOWNLOAD or START. START followed by DOWNLOAD is swallowed and history stays START. An
     * unseen key is stored but returns false; history is written only when returning true or when
     * the key was absent.
     */
    private static boolean shouldDispatch(String key, PlaybackAction action){
        boolean ret = false;
        if(actionHistory.containsKey(key)){
            PlaybackAction previousAction = actionHistory.get(key);
            switch (previousAction){
                case DOWNLOAD:
                    if(action != PlaybackAction.DOWNLOAD){
                        ret = true;
                    }
                    break;
                case START:
                    if(action == PlaybackAction.STOP){
                        ret = true;
                    }
                    break;
                case STOP:
                    if(action != PlaybackAction.STOP){
                        ret = true;
                    }
                    break;
            }
        }
        if(ret || !actionHistory.containsKey(key)) {
            actionHistory.put(key, action);
        }
        return ret;
    }

    /**
     * Pairs a clip key with its player type as the callbacks map key; instances compare by
     * identity.
     */
    public static class PlaybackKey{
        String key;
        PlayerType type;

        public PlaybackKey(String key, PlayerType type) {
            this.key = key;
            this.type = type;
        }
    }
}
