/*
 * Plays short sounds through three SoundPool instances: a queue pool that plays sounds one after
 * another, a one-shot pool, and a direct pool that plays at once without waiting. Each sound is
 * named by a key string, "res:" plus a raw resource id or "local:" plus a file path. Each pool's
 * cache maps keys to loaded sample ids and durations, so a second play skips loading. The queue
 * and the one-shot pool share state: a queued sound starts only when isSoundQueueWorking and
 * isPlayWorking are both false. A UI-thread runnable clears the matching flag after the sound's
 * duration and calls triggerQueue for the next task. The persisted "game_music_switch", the
 * session enable flag and the background calls gate every entry point except a forced play.
 */
package com.zennoren.lib.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.thread.ThreadPool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 播放音乐工具类 可以播放有顺序的音频 可以播放无序的音频 自动回收资源
 **/
public class SoundPoolUtils {

    private static String TAG = "SoundPoolUtils";
    /**
     * Per-pool key to SoundCache maps; a sample id belongs to the pool that loaded it, so each
     * pool keeps its own table.
     */
    private static HashMap<String, SoundCache> soundPoolQueueCache = new HashMap<>();
    private static HashMap<String, SoundCache> soundPoolCache = new HashMap<>();
    private static HashMap<String, SoundCache> directSoundPoolCache = new HashMap<>();
    /**
     * Maps the sample id returned by load back to its key, because onLoadComplete receives only
     * the sample id; the queue pool has no such map and uses the head of playQueue instead.
     */
    private static HashMap<Integer, String> soundRawIdCache = new HashMap<>();
    private static HashMap<Integer, String> directSoundRawIdCache = new HashMap<>();

    private static SoundPool soundPool;
    private static SoundPool directSoundPool;
    private static SoundPool soundPoolQueue;

    private static android.media.SoundPool.OnLoadCompleteListener soundPoolListener;
    private static android.media.SoundPool.OnLoadCompleteListener directSoundPoolListener;
    private static android.media.SoundPool.OnLoadCompleteListener soundPoolQueueListener;

    /**
     * Id of the last stream started on each pool; stop() can only stop these latest streams.
     */
    private static int soundPoolStreamId;
    private static int directSoundPoolStreamId;
    private static int soundPoolQueueStreamId;

    /**
     * Enable state saved by onBackground and restored by onForeground.
     */
    private static boolean enableBeforeBackground;
    private static boolean isSoundEnable = true;
    private static boolean isGameMusicEnable = true;
    private final static String PREFIX_LOCAL_SD_PATH = "local:";
    private final static String PREFIX_INNER_RES = "res:";
    private static ArrayList<SoundPlayTask> playQueue = new ArrayList<>();
    private static boolean isSoundQueueWorking = false;
    private static boolean isPlayWorking = false;
    private static Context latestContext;
    /**
     * Shared by every one-shot play; the listener reads it when a load completes, so the loop flag
     * of the latest play call is the one applied.
     */
    private static boolean soundPoolLoop;

    /**
     * Loads the persisted switch; isSoundEnable stays true only if it was true and the switch is
     * on, e.g. a switch of false forces it to false.
     */
    public static void init(Context context) {
        isGameMusicEnable = SharePreferenceManager.getInstance().getGlobalStaticSP().getBoolean("game_music_switch", true);
        isSoundEnable &= isGameMusicEnable;
        enableBeforeBackground = isSoundEnable;

        Logger.d(TAG, "init with isGameMusicEnable:" + isGameMusicEnable + ", isSoundEnable:" + isSoundEnable);
    }

    /**
     * Disabling drops pending queued tasks but does not stop a sound that is already playing.
     */
    public static void setSoundEnable(boolean enable) {
        isSoundEnable = enable;
        if (!isSoundEnable || !isGameMusicEnable) {
            playQueue.clear();
        }
        Logger.d(TAG, "setSoundEnable:" + isSoundEnable);
    }

    public static boolean isGameMusicEnable() {
        return isGameMusicEnable;
    }

    /**
     * Persists the switch that init reads next time; pending queue tasks are left in place.
     */
    public static void setGameMusicEnable(Context context, boolean enable) {
        SharePreferenceManager.getInstance().getGlobalStaticSP().putBoolean("game_music_switch", enable);
        isGameMusicEnable = enable;
        Logger.d(TAG, "setGameMusicEnable:" + isGameMusicEnable);
    }

    /**
     * Builds a "res:" key from the id and swallows any exception from playing.
     */
    public static void play(Context context, int soundType) {
        if (!isSoundEnable || !isGameMusicEnable) {
            return;
        }
        try {
            play(context, convertSoundKey(soundType, null), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void playLocalSound(Context context, String path){
        if (!isSoundEnable || !isGameMusicEnable) {
            return;
        }
        try {
            play(context, convertSoundKey(-1, path), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void queuePlay(final Context context, int soundType) {
        queuePlay(context, soundType, 0);
    }

    /**
     * Appends a task and starts the queue if idle; delay is a pause in milliseconds added after
     * this sound before the next queued one starts.
     */
    public static void queuePlay(final Context context, int soundType, int delay) {
        if (context == null || !isSoundEnable || !isGameMusicEnable) {
            return;
        }
        final String soundKeyString = convertSoundKey(soundType, null);
        latestContext = context;
        Logger.d(TAG, "queuePlay add:" + soundKeyString + ", delay:" + delay);
        new Handler(Looper.getMainLooper()).removeCallbacks(releaseRunnable);

        if (soundPoolQueue == null) {
            //SoundPool实例化，参数为（要同时播放的流数量。如果数量超过了（比如说，你要播放的背景音乐的数量），SoundPool开始就会自动停止当前播放的其中一个), 目标流类型, 指定声音品质
            soundPoolQueue = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            //load完成监听
            soundPoolQueueListener = new android.media.SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int soundID, int status) {
                    //Sound源如果加载失败或还没加载完成（位置较前的Load较长），都可以做一下简单处理
                    soundPoolQueueStreamId = soundPool.play(soundID, 1, 1, 0, 0, 1);
                    Logger.d(TAG, "soundPoolQueue play:" + soundID + ", status:" + status);

                    // The sound has already started here; if stop or onBackground emptied the
                    // queue during loading, nothing is scheduled after it.
                    if (playQueue.size() == 0) {//播放队列已空
                        isSoundQueueWorking = false;
                        return;
                    }
                    // The head task is the one that triggerQueue loaded or replayed, so removing
                    // index 0 matches it to this sound.
                    SoundPlayTask task = playQueue.remove(0);
                    SoundCache cache = createOrGetCache(soundPoolQueueCache, task.soundKeyString);
                    cache.soundId = soundID;
                    // A duration of 0 means not measured or measuring failed, so it is measured
                    // again on the next play.
                    if (cache.duration == 0) {
                        cache.duration = getSoundDuration(context, task.soundKeyString);
                    }

                    // Example: a 1200 ms sound with delay 300 lets the next task start 1500 ms
                    // after this one began.
                    long duration = cache.duration + task.delay;
                    ThreadPool.postUIDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // When the latest context is a finishing Activity the runnable returns
                            // with isSoundQueueWorking still true; in the code shown, only
                            // onBackground resets it.
                            if (latestContext instanceof Activity && ((Activity) latestContext).isFinishing()) {
                                return;
                            }
                            isSoundQueueWorking = false;
                            triggerQueue(latestContext);
                        }
                    }, duration);
                }
            };
            soundPoolQueue.setOnLoadCompleteListener(soundPoolQueueListener);
        }
        SoundPlayTask task = new SoundPlayTask(soundKeyString, delay);
        playQueue.add(task);

        triggerQueue(context);
    }

    /**
     * Starts the head task only when neither the queue nor a one-shot play is busy, marking the
     * queue busy before loading.
     */
    private static void triggerQueue(Context context) {
        if (isSoundQueueWorking || isPlayWorking) {
            return;
        }
        if (playQueue.size() == 0) {
            return;
        }
        isSoundQueueWorking = true;
        // A cached key skips loading and calls the listener at once with the stored sample id;
        // after release the listener is null, so the sound is loaded again.
        if (soundPoolQueueCache.containsKey(playQueue.get(0).soundKeyString) && soundPoolQueueListener != null) {
            SoundCache cache = soundPoolQueueCache.get(playQueue.get(0).soundKeyString);
            soundPoolQueueListener.onLoadComplete(soundPoolQueue, cache.soundId, 0);
        } else {
            // If loadSound returns -1 the listener never fires, so the task is dropped and the
            // next one is tried.
            if (loadSound(soundPoolQueue, context, playQueue.get(0).soundKeyString, 1) == -1) {
                playQueue.remove(0);
                isSoundQueueWorking = false;
                triggerQueue(context);
            }
        }
    }

    public static void play(final Context context, final String soundKeyString, final boolean loop) {
        play(context, soundKeyString, loop, false);
    }

    /**
     * With force set, the null-context and enable checks are skipped.
     */
    public static void play(final Context context, final String soundKeyString, final boolean loop, boolean force) {
        if (!force) {
            if (context == null || !isSoundEnable || !isGameMusicEnable) {
                return;
            }
        }
        Logger.d(TAG, "play:" + soundKeyString);
        soundPoolLoop = loop;
        if (context != null) {
            latestContext = context;
        }
        new Handler(Looper.getMainLooper()).removeCallbacks(releaseRunnable);

        if (soundPool == null) {
            //SoundPool实例化，参数为（要同时播放的流数量。如果数量超过了（比如说，你要播放的背景音乐的数量），SoundPool开始就会自动停止当前播放的其中一个), 目标流类型, 指定声音品质
            soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            //load完成监听
            soundPoolListener = new android.media.SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int soundID, int status) {
                    //Sound源如果加载失败或还没加载完成（位置较前的Load较长），都可以做一下简单处理
                    soundPoolStreamId = soundPool.play(soundID, 1, 1, 0, soundPoolLoop ? -1 : 0, 1);
                    String soundString = soundRawIdCache.get(soundID);
                    SoundCache cache = createOrGetCache(soundPoolCache, soundString);
                    cache.soundId = soundID;
                    if (cache.duration == 0) {
                        cache.duration = getSoundDuration(context, soundString);
                    }
                    // Queued sounds wait for this one: after one pass of its duration
                    // isPlayWorking is cleared and the queue is triggered, even for a looping
                    // sound.
                    ThreadPool.postUIDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (latestContext instanceof Activity && ((Activity) latestContext).isFinishing()) {
                                return;
                            }

                            isPlayWorking = false;
                            triggerQueue(latestContext);
                        }
                    }, cache.duration);
                }
            };
            soundPool.setOnLoadCompleteListener(soundPoolListener);
        }
        // A cached key is replayed through the listener directly, just as the queue path does.
        if (soundPoolCache.containsKey(soundKeyString) && soundPoolListener != null) {
            SoundCache cache = soundPoolCache.get(soundKeyString);
            soundPoolListener.onLoadComplete(soundPool, cache.soundId, 0);
        } else {
            int soundId = loadSound(soundPool, context, soundKeyString, 1);
            soundRawIdCache.put(soundId, soundKeyString);
            if (soundId == -1) {
                return;
            }
        }
        // Reached on a cache hit or a successful load, so triggerQueue stays blocked until the
        // posted runnable clears the flag.
        isPlayWorking = true;
    }

    /**
     * Plays at once without touching the queue flags and never loops; a null context always
     * returns, even with force.
     */
    public static void directPlay(Context context, int soundType, boolean force) {
        if (context == null) {
            return;
        }
        if (!force) {
            if (!isSoundEnable || !isGameMusicEnable) {
                return;
            }
        }
        final String soundKeyString = convertSoundKey(soundType, null);
        Logger.d(TAG, "directPlay:" + soundKeyString);
        new Handler(Looper.getMainLooper()).removeCallbacks(releaseRunnable);

        if (directSoundPool == null) {
            //SoundPool实例化，参数为（要同时播放的流数量。如果数量超过了（比如说，你要播放的背景音乐的数量），SoundPool开始就会自动停止当前播放的其中一个), 目标流类型, 指定声音品质
            directSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            //load完成监听
            directSoundPoolListener = new android.media.SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int soundID, int status) {
                    //Sound源如果加载失败或还没加载完成（位置较前的Load较长），都可以做一下简单处理
                    directSoundPoolStreamId = soundPool.play(soundID, 1, 1, 0, 0, 1);
                    String soundString = directSoundRawIdCache.get(soundID);
                    SoundCache cache = createOrGetCache(directSoundPoolCache, soundString);
                    cache.soundId = soundID;
                    if (cache.duration == 0) {
                        cache.duration = getSoundDuration(context, soundString);
                    }
                }
            };
            directSoundPool.setOnLoadCompleteListener(directSoundPoolListener);
        }
        if (directSoundPoolCache.containsKey(soundKeyString) && directSoundPoolListener != null) {
            SoundCache cache = directSoundPoolCache.get(soundKeyString);
            directSoundPoolListener.onLoadComplete(directSoundPool, cache.soundId, 0);
        } else {
            int rawId = loadSound(directSoundPool, context, soundKeyString, 1);
            directSoundRawIdCache.put(rawId, soundKeyString);
        }
    }

    /**
     * Returns the entry for the key, adding an empty one (soundId 0, duration 0) on first use.
     */
    private static SoundCache createOrGetCache(HashMap<String, SoundCache> cacheTable, String soundString) {
        SoundCache cache = null;
        if (!cacheTable.containsKey(soundString)) {
            cache = new SoundCache();
            cacheTable.put(soundString, cache);
        } else {
            cache = cacheTable.get(soundString);
        }
        return cache;
    }

    /**
     * Clears pending tasks and stops only the last stream id of each pool; the busy flags are left
     * for the posted runnables to clear.
     */
    public static void stop() {
        Logger.d(TAG, "stop");
        playQueue.clear();
        if (soundPool != null) {
            soundPool.stop(soundPoolStreamId);
        }
        if (soundPoolQueue != null) {
            soundPoolQueue.stop(soundPoolQueueStreamId);
        }
        if (directSoundPool != null) {
            directSoundPool.stop(directSoundPoolStreamId);
        }
    }

    /**
     * Restores the flag saved by onBackground and resumes streams that autoPause paused.
     */
    public static void onForeground() {
        setSoundEnable(enableBeforeBackground);
        if (soundPool != null) {
            soundPool.autoResume();
        }
        if (directSoundPool != null) {
            directSoundPool.autoResume();
        }
        if (soundPoolQueue != null) {
            soundPoolQueue.autoResume();
        }
    }

    /**
     * The flag is saved before setSoundEnable(false) overwrites it, so onForeground can restore
     * it.
     */
    public static void onBackground() {
        enableBeforeBackground = isSoundEnable;
        setSoundEnable(false);
        if (soundPool != null) {
            soundPool.autoPause();
        }
        if (directSoundPool != null) {
            directSoundPool.autoPause();
        }
        if (soundPoolQueue != null) {
            soundPoolQueue.autoPause();
        }
        // Resetting isSoundQueueWorking lets the queue start again after returning to the
        // foreground, even if a posted runnable was skipped.
        playQueue.clear();
        isSoundQueueWorking = false;
    }

    public static void onDestroy() {
        new Handler(Looper.getMainLooper()).postDelayed(releaseRunnable, 10 * 1000);//10秒内没有主动play的话，会释放资源
    }

    /**
     * Clearing the listeners and the sound-id caches makes later calls build a new pool and
     * listener and load again, instead of using cached sample ids from a released pool.
     */
    private static Runnable releaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (soundPool != null) {
                soundPool.release();
                soundPoolListener = null;
                soundPoolCache.clear();
                soundRawIdCache.clear();
                soundPool = null;
            }
            if (directSoundPool != null) {
                directSoundPool.release();
                directSoundPoolListener = null;
                directSoundPoolCache.clear();
                directSoundRawIdCache.clear();
                directSoundPool = null;
            }
            // The queue pool has no sample-id-to-key map, so only its key cache is cleared.
            if (soundPoolQueue != null) {
                soundPoolQueue.release();
                soundPoolQueueListener = null;
                soundPoolQueueCache.clear();
                soundPoolQueue = null;
            }
        }
    };

    public static long getSoundDuration(Context context, int soundType) {
        return getSoundDuration(context, convertSoundKey(soundType, null));
    }

    /**
     * Measures by creating a MediaPlayer for the key and reading its duration in milliseconds,
     * then always releases the player; any failure returns 0.
     */
    public static long getSoundDuration(Context context, String soundString) {
        MediaPlayer player = null;
        try {
            player = createMediaPlayer(context, soundString);
            if (player != null) {
                int duration = player.getDuration();
                return duration;
            } else {
                Logger.e(TAG, "parse sound file failed,soundString is " + soundString);
                return 0;
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
        } finally {
            if (player != null) {
                player.release();
            }
        }
        return 0;
    }

    /**
     * A non-empty path wins over the id: (5, null) gives "res:5", and (-1, "a.mp3") gives
     * "local:a.mp3".
     */
    public static String convertSoundKey(int id, String localPath) {
        if (!TextUtils.isEmpty(localPath)) {
            return PREFIX_LOCAL_SD_PATH + localPath;
        }
        return PREFIX_INNER_RES + id;
    }

    /**
     * Returns the SoundPool sample id, or -1 for an empty or unknown key, a missing file, a
     * non-numeric id or an id of 0 or less; the load finishes later in the pool's listener.
     */
    private static int loadSound(SoundPool soundPool, Context context, String soundString, int priority) {
        if (TextUtils.isEmpty(soundString)) {
            return -1;
        }
        if (soundString.startsWith(PREFIX_LOCAL_SD_PATH)) {
            String localPath = soundString.substring(PREFIX_LOCAL_SD_PATH.length());
            if (FileUtils.isFileExist(localPath)) {
                return soundPool.load(localPath, priority);
            } else {
                return -1;
            }
        } else if (soundString.startsWith(PREFIX_INNER_RES)) {
            String tmpId = soundString.substring(PREFIX_INNER_RES.length());
            try {
                Integer id = Integer.parseInt(tmpId);
                if (id > 0) {
                    return soundPool.load(context, id, priority);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * Decodes the same key format as loadSound and returns null where loadSound would return -1;
     * MediaPlayer.create returns a prepared player or null.
     */
    public static MediaPlayer createMediaPlayer(Context context, String soundString) {
        if (TextUtils.isEmpty(soundString)) {
            return null;
        }
        if (soundString.startsWith(PREFIX_LOCAL_SD_PATH)) {
            String localPath = soundString.substring(PREFIX_LOCAL_SD_PATH.length());
            try {
                if (FileUtils.isFileExist(localPath)) {
                    return MediaPlayer.create(context, Uri.fromFile(new File(localPath)));
                } else {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        } else if (soundString.startsWith(PREFIX_INNER_RES)) {
            String tmpId = soundString.substring(PREFIX_INNER_RES.length());
            try {
                Integer id = Integer.parseInt(tmpId);
                if (id > 0) {
                    return MediaPlayer.create(context, id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        return null;
    }

    /**
     * soundId is a sample id in one pool; duration is in milliseconds, with 0 meaning unknown.
     */
    private static class SoundCache {
        public int soundId;
        public long duration;
    }

    private static class SoundPlayTask {
        String soundKeyString;
        int delay;

        SoundPlayTask(String soundKeyString, int delay) {
            this.soundKeyString = soundKeyString;
            this.delay = delay;
        }
    }
}
