/*
 * Plays a JSON list of VideoItems on one PlayerView in order, wrapping back to the start. Each
 * play is posted to the UI thread through ThreadPool. The generation counter lets close() cancel
 * posts still queued, because a posted runnable acts only if generation is unchanged since it was
 * posted.
 */
package com.tencent.solromex.social.module.video;

import com.zennoren.lib.thread.ThreadPool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoPlaylist {
    private PlayerView playerView;
    List<VideoItem> items = new ArrayList<>();
    private int index = 0;
    /**
     * Bumped by close(); a posted play runs only while this still equals the value captured at
     * post time.
     */
    private int generation = 0;

    public VideoPlaylist(PlayerView playerView) {
        this.playerView = playerView;
    }

    /**
     * Replaces the items and then plays the one at index; an index at or past the end plays
     * nothing.
     */
    public void loadAndPlay(String playlist, int index) {
        parseItems(playlist);
        this.index = index;
        if (this.index < items.size()) playItem(this.index);
    }

    private void parseItems(String playlist) {
        try {
            // Cleared before parsing, so malformed JSON leaves an empty list rather than the old
            // items.
            items.clear();
            JSONArray array = new JSONArray(playlist);
            for (int i = 0; i < array.length(); i++) {
                VideoItem item = VideoItem.fromJson(array.optJSONObject(i));
                if (item != null) items.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void playNext() {
        // With zero or one item nothing happens. Otherwise the index wraps, so with 3 items, index
        // 2 advances to 0.
        if (items.size() > 1) {
            index++;
            if (index >= items.size()) index = 0;
            if (index < items.size()) playItem(index);
        }
    }

    /**
     * Ends the playlist: nothing further is played and the current video stops.
     */
    public void close() {
        items.clear();
        generation++;
        playerView.stop();
    }

    private void playItem(int index) {
        // The item is read now, on the calling thread, so a later close() that clears the list
        // does not affect this post.
        VideoItem item = items.get(index);
        final int gen = generation;
        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                if (gen != generation) return;
                playerView
                        .setSourceType(item.isUrl)
                        .setAutoPlay(item.updatable)
                        .setVid(item.vid)
                        .setLiveId(item.playUrl)
                        .setStartTime(item.seekTo)
                        .setSourceMode(item.rotation)
                        .setHideSimpleTop(!item.showShare)
                        .setLoopEnabled(item.forcePlay);

                playerView.startPlayback();
                // A one-item playlist loops on the player, since playNext never advances it.
                if (items.size() == 1) {
                    playerView.setLoopback(true);
                }
            }
        });

    }
}
