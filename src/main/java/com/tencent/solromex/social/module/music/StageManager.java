package com.tencent.solromex.social.module.music;

import android.os.Looper;
import android.text.TextUtils;

import com.zennoren.lib.thread.ThreadPool;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Tells the views that show a playable item ("stages": voice messages, sound waves, music clips)
 * whether their item is playing, loading or stopped.
 * A view registers under its stage id and a scene; GCLOUD is voice played through GME, MUSIC is
 * music clips, and a view registered for ALL follows both. The players report which stage plays
 * and which is loading; every registered view whose stage id matches then gets onStart,
 * onDownload or onStop. Views are held weakly, and cleanupListeners drops the ones that were
 * collected or were rebound to another stage id (recycled list rows).
 */
public class StageManager {

    public enum Scene {
        GCLOUD,
        MUSIC,
        ALL
    }

    public interface StageListener {
        /** The item of this stage started playing. */
        void onStart();

        /** The item of this stage stopped, or another item started. */
        void onStop();

        /** The item of this stage is being loaded before it plays. */
        void onDownload();

        String getStageId();
    }

    private static class Entry {
        final String stageId;
        final Scene scene;
        final WeakReference<StageListener> listener;

        Entry(String stageId, Scene scene, StageListener listener) {
            this.stageId = stageId;
            this.scene = scene;
            this.listener = new WeakReference<>(listener);
        }

        boolean matches(Scene changedScene, String changedStageId) {
            return (scene == Scene.ALL || scene == changedScene) && TextUtils.equals(stageId, changedStageId);
        }
    }

    private static final List<Entry> entries = new ArrayList<>();
    private static final Map<Scene, String> playingStages = new EnumMap<>(Scene.class);
    private static final Map<Scene, String> loadingStages = new EnumMap<>(Scene.class);
    private static String lastPlayingStageId;

    /**
     * Registers the view for its stage and shows the current state of that stage right away.
     */
    public static void register(String stageId, Scene scene, StageListener listener) {
        if (listener == null || TextUtils.isEmpty(stageId)) {
            return;
        }
        synchronized (entries) {
            Iterator<Entry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Entry entry = iterator.next();
                // One entry per view: a recycled view registering again replaces its old entry.
                if (entry.listener.get() == listener) {
                    iterator.remove();
                }
            }
            entries.add(new Entry(stageId, scene, listener));
        }
        dispatch(listener, stateOf(stageId, scene));
    }

    public static void registerStage(String stageId, Scene scene, StageListener listener) {
        register(stageId, scene, listener);
    }

    public static void bindStage(String stageId, Scene scene, StageListener listener) {
        register(stageId, scene, listener);
    }

    public static void downloadStageId(String stageId, Scene scene, StageListener listener) {
        register(stageId, scene, listener);
    }

    /**
     * Marks the stage that plays in the scene; null or empty means nothing plays there. The stage
     * that played before gets onStop, the new one onStart.
     */
    public static void setPlayingStage(Scene scene, String stageId) {
        String previous;
        synchronized (entries) {
            previous = playingStages.get(scene);
            if (TextUtils.isEmpty(stageId)) {
                playingStages.remove(scene);
                if (TextUtils.equals(lastPlayingStageId, previous)) {
                    lastPlayingStageId = playingStages.isEmpty() ? null : playingStages.values().iterator().next();
                }
            } else {
                playingStages.put(scene, stageId);
                lastPlayingStageId = stageId;
                if (TextUtils.equals(loadingStages.get(scene), stageId)) {
                    loadingStages.remove(scene);
                }
            }
        }
        if (!TextUtils.isEmpty(previous) && !TextUtils.equals(previous, stageId)) {
            notifyStage(scene, previous);
        }
        if (!TextUtils.isEmpty(stageId)) {
            notifyStage(scene, stageId);
        }
    }

    public static void updatePlayingStage(Scene scene, String stageId) {
        setPlayingStage(scene, stageId);
    }

    public static void setStage(Scene scene, String stageId) {
        setPlayingStage(scene, stageId);
    }

    /**
     * Marks the stage whose item is being loaded in the scene (requested true) or no longer
     * loading (requested false).
     */
    public static void setRequestedStage(Scene scene, String stageId, boolean requested) {
        if (TextUtils.isEmpty(stageId)) {
            return;
        }
        String previous;
        synchronized (entries) {
            previous = loadingStages.get(scene);
            if (requested) {
                loadingStages.put(scene, stageId);
            } else if (TextUtils.equals(previous, stageId)) {
                loadingStages.remove(scene);
            }
        }
        if (requested && !TextUtils.isEmpty(previous) && !TextUtils.equals(previous, stageId)) {
            notifyStage(scene, previous);
        }
        notifyStage(scene, stageId);
    }

    public static void updateDownloadState(Scene scene, String stageId, boolean isDownloading) {
        setRequestedStage(scene, stageId, isDownloading);
    }

    /**
     * The stage that started playing last, in any scene; null when nothing plays.
     */
    public static String getPlayingStageId() {
        synchronized (entries) {
            return lastPlayingStageId;
        }
    }

    /**
     * Drops the views that were collected or now show another stage.
     */
    public static void cleanupListeners() {
        synchronized (entries) {
            Iterator<Entry> iterator = entries.iterator();
            while (iterator.hasNext()) {
                Entry entry = iterator.next();
                StageListener listener = entry.listener.get();
                if (listener == null || !TextUtils.equals(entry.stageId, listener.getStageId())) {
                    iterator.remove();
                }
            }
        }
    }

    private static final int STATE_STOP = 0;
    private static final int STATE_PLAY = 1;
    private static final int STATE_DOWNLOAD = 2;

    private static int stateOf(String stageId, Scene scene) {
        synchronized (entries) {
            for (Scene s : Scene.values()) {
                if (scene != Scene.ALL && s != scene) {
                    continue;
                }
                if (TextUtils.equals(playingStages.get(s), stageId)) {
                    return STATE_PLAY;
                }
            }
            for (Scene s : Scene.values()) {
                if (scene != Scene.ALL && s != scene) {
                    continue;
                }
                if (TextUtils.equals(loadingStages.get(s), stageId)) {
                    return STATE_DOWNLOAD;
                }
            }
        }
        return STATE_STOP;
    }

    private static void notifyStage(Scene scene, String stageId) {
        List<StageListener> targets = new ArrayList<>();
        synchronized (entries) {
            for (Entry entry : entries) {
                StageListener listener = entry.listener.get();
                if (listener != null && entry.matches(scene, stageId)) {
                    targets.add(listener);
                }
            }
        }
        for (StageListener listener : targets) {
            dispatch(listener, stateOf(stageId, scene));
        }
    }

    private static void dispatch(final StageListener listener, final int state) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ThreadPool.postUI(new Runnable() {
                @Override
                public void run() {
                    dispatch(listener, state);
                }
            });
            return;
        }
        if (state == STATE_PLAY) {
            listener.onStart();
        } else if (state == STATE_DOWNLOAD) {
            listener.onDownload();
        } else {
            listener.onStop();
        }
    }
}
