/*
 * Keeps one URL per FeedScene in a static map shared by every caller. put overwrites the previous
 * URL for that scene, get returns null when none is stored, and clear drops all entries.
 */
package com.tencent.solromex.social.module.friend.tabs;

import com.tencent.solromex.social.module.moments.widget.MomentDisplayPage;

import java.util.HashMap;

public class VideoUrlCache {

    private static HashMap<MomentDisplayPage.FeedScene, String> cache = new HashMap<>();

    public static void clear() {
        cache.clear();
    }

    public static void put(MomentDisplayPage.FeedScene scene, String url) {
        cache.put(scene, url);
    }

    public static String get(MomentDisplayPage.FeedScene scene) {
        return cache.get(scene);
    }
}
