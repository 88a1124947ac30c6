/*
 * Static moment results, news results and keyword, shared process-wide; clear empties both lists
 * and sets keyword to an empty string.
 */
package com.tencent.solromex.social.module.friend.momentrecommend.search;

import java.util.ArrayList;
import java.util.List;

public class MomentSearchCache {
    public static List<MomentItem> momentItems = new ArrayList<>();
    public static List<MomentItem> newsItems = new ArrayList<>();
    public static String keyword;

    public static void clear() {
        momentItems.clear();
        newsItems.clear();

        keyword = "";
    }
}
