/*
 * Maps dice and finger-guess emoji results to drawable resources, records when the last emoji
 * started, and caches per-user "clicked" flags that are backed by user shared preferences. Emoji
 * type -1 means dice and -2 means finger-guess everywhere in this class. getEmojiImageRes builds
 * both lookup tables lazily through loadImageMaps and reads them under the class lock. Each flag
 * is read from preferences on its first query and kept in a static Boolean, where null means not
 * yet loaded; the mark methods write true to preferences and set the cache to true. On logout the
 * start time and the dice and finger-guess flags are cleared, so those two flags are reloaded on
 * their next query.
 */
package com.tencent.solromex.social.module.anchor.emoji;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.RegisteredListenerBase;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import java.util.HashMap;

public class EmojiGameHelper extends RegisteredListenerBase {
    /**
     * Milliseconds on the System.currentTimeMillis clock, which is what isRecentEmoji compares
     * against; with -1 the ten-second window is long past, so no emoji counts as recent.
     */
    private static volatile long emojiStartTime = -1; // 互动表情开始时间，-1 表示未设置
    /**
     * The Boolean wrapper lets null stand for "not yet read from preferences", both here and for
     * the three flags below.
     */
    private static volatile Boolean anchorAdditionClicked; // 是否点击过主播附加功能
    private static volatile Boolean aniEmojiClicked; // 是否点击过动画表情
    private static volatile Boolean aniEmojiDiceClicked; // 是否点击过骰子动画表情
    private static volatile Boolean aniEmojiFingerGuessClicked; // 是否点击过猜拳动画表情
    /**
     * Built once by loadImageMaps; positive keys 1 to 6 and negative keys -1 to -6 each select a
     * separate drawable for the same face, and the finger-guess map does the same with 1 to 3.
     */
    private static HashMap<Integer, Integer> diceImageMap; // 骰子图片资源映射
    private static HashMap<Integer, Integer> fingerGuessImageMap; // 猜拳图片资源映射

    public static void setEmojiStartTime(long emojiStartTime) {
        EmojiGameHelper.emojiStartTime = emojiStartTime;
    }

    public static long getEmojiStartTime() {
        return emojiStartTime;
    }

    public static boolean isValidEmojiType(int emojiType) {
        return emojiType == -1 || emojiType == -2;
    }

    /**
     * Synchronized so that two threads cannot both see null and build a table; each table is built
     * only once and is never cleared.
     */
    public static synchronized void loadImageMaps() {
        if (diceImageMap == null) {
            diceImageMap = new HashMap<>();
            diceImageMap.put(1, R.drawable.saizi_yi);
            diceImageMap.put(2, R.drawable.saizi_er);
            diceImageMap.put(3, R.drawable.saizi_san);
            diceImageMap.put(4, R.drawable.saizi_si);
            diceImageMap.put(5, R.drawable.saizi_wu);
            diceImageMap.put(6, R.drawable.saizi_liu);
            diceImageMap.put(-1, R.drawable.saizi_yi_ss);
            diceImageMap.put(-2, R.drawable.saizi_er_ss);
            diceImageMap.put(-3, R.drawable.saizi_san_ss);
            diceImageMap.put(-4, R.drawable.saizi_si_ss);
            diceImageMap.put(-5, R.drawable.saizi_wu_ss);
            diceImageMap.put(-6, R.drawable.saizi_liu_ss);
        }

        if (fingerGuessImageMap == null) {
            fingerGuessImageMap = new HashMap<>();
            fingerGuessImageMap.put(1, R.drawable.jiandao);
            fingerGuessImageMap.put(2, R.drawable.shitou);
            fingerGuessImageMap.put(3, R.drawable.bu);
            fingerGuessImageMap.put(-1, R.drawable.jiandao_ss);
            fingerGuessImageMap.put(-2, R.drawable.shitou_ss);
            fingerGuessImageMap.put(-3, R.drawable.bu_ss);
        }
    }

    /**
     * Returns the drawable for a game result, or 0 when the type is not -1 or -2 or the value has
     * no entry. When blur is false the value is negated before lookup: dice value 3 with blur
     * false looks up -3 and yields saizi_san_ss, while blur true looks up 3 and yields saizi_san.
     */
    public static int getEmojiImageRes(int emojiType, int value, boolean blur) {
        loadImageMaps();
        if (isValidEmojiType(emojiType)) {
            boolean found = false;
            int res = 0;
            synchronized (EmojiGameHelper.class) {
                if (!blur) {
                    value *= -1;
                }

                if (emojiType == -1 && diceImageMap.containsKey(value)) {
                    found = true;
                    res = diceImageMap.get(value);
                } else if (emojiType == -2 && fingerGuessImageMap.containsKey(value)) {
                    found = true;
                    res = fingerGuessImageMap.get(value);
                }
            }

            if (found) {
                return res;
            }
        }

        return 0;
    }

    /**
     * True only for a valid type whose start time is less than 10,000 ms ago: started at 1,000,000
     * and now 1,009,999 gives true, but now 1,010,000 gives false.
     */
    public static boolean isRecentEmoji(int emojiType) {
        return isValidEmojiType(emojiType) && isValidEmojiType(emojiType) && (emojiStartTime + 10 * 1000 > System.currentTimeMillis());
    }

    public static synchronized boolean isAnchorAdditionClicked() {
        if (anchorAdditionClicked == null) {
            anchorAdditionClicked = SharePreferenceManager.getInstance().getUserSP().getBoolean("has_click_anchor_addition", false);
        }
        return anchorAdditionClicked;
    }

    /**
     * Writes to preferences only when the cache is null or false, so calls after the first do no
     * preference write; the cache ends up true either way, and the three mark methods below follow
     * the same pattern.
     */
    public static synchronized void markAnchorAdditionClicked() {
        if (anchorAdditionClicked == null || anchorAdditionClicked == false) {
            SharePreferenceManager.getInstance().getUserSP().putBoolean("has_click_anchor_addition", true);
        }
        anchorAdditionClicked = true;
    }

    public static synchronized boolean isAniEmojiClicked() {
        if (aniEmojiClicked == null) {
            aniEmojiClicked = SharePreferenceManager.getInstance().getUserSP().getBoolean("has_click_ani_emoji", false);
        }
        return aniEmojiClicked;
    }

    public static synchronized void markAniEmojiClicked() {
        if (aniEmojiClicked == null || aniEmojiClicked == false) {
            SharePreferenceManager.getInstance().getUserSP().putBoolean("has_click_ani_emoji", true);
        }
        aniEmojiClicked = true;
    }

    public static synchronized boolean isAniEmojiDiceClicked() {
        if (aniEmojiDiceClicked == null) {
            aniEmojiDiceClicked = SharePreferenceManager.getInstance().getUserSP().getBoolean("has_click_ani_emoji_dice", false);
        }
        return aniEmojiDiceClicked;
    }

    public static synchronized void markAniEmojiDiceClicked() {
        if (aniEmojiDiceClicked == null || aniEmojiDiceClicked == false) {
            SharePreferenceManager.getInstance().getUserSP().putBoolean("has_click_ani_emoji_dice", true);
        }
        aniEmojiDiceClicked = true;
    }

    public static synchronized boolean isAniEmojiFingerGuessClicked() {
        if (aniEmojiFingerGuessClicked == null) {
            aniEmojiFingerGuessClicked = SharePreferenceManager.getInstance().getUserSP().getBoolean("has_click_ani_emoji_finger_guess", false);
        }
        return aniEmojiFingerGuessClicked;
    }

    public static synchronized void markAniEmojiFingerGuessClicked() {
        if (aniEmojiFingerGuessClicked == null || aniEmojiFingerGuessClicked == false) {
            SharePreferenceManager.getInstance().getUserSP().putBoolean("has_click_ani_emoji_finger_guess", true);
        }
        aniEmojiFingerGuessClicked = true;
    }

    /**
     * Returns a verb prefix for the result text: one for dice (-1), another for finger-guess (-2),
     * and an empty string for any other type.
     */
    public static String getEmojiResultText(int type) {
        String text = "";
        if (type == -1) {
            text += "掷出了";
        } else if (type == -2) {
            text += "比出了";
        }
        return text;
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onAccountLogin(long l) {

    }

    /**
     * Logout is the only listener callback in this class that changes state.
     */
    @Override
    public void onLogout() {
        resetEmojiState();
    }

    @Override
    public void onRoleChanged(long l) {

    }

    /**
     * Clears the start time and the dice and finger-guess caches, but keeps the anchor-addition
     * and animated-emoji caches as loaded; the cleared flags are re-read from preferences on their
     * next query.
     */
    private static synchronized void resetEmojiState() {
        emojiStartTime = -1;
        aniEmojiDiceClicked = null;
        aniEmojiFingerGuessClicked = null;
    }

    /**
     * Pairs a game type with its result value; the one-argument constructor leaves value at 0,
     * which has no entry in either map, so getEmojiImageRes returns 0 for it.
     */
    public static class EmojiResult {
        public int type;
        public int value;

        public EmojiResult(int type) {
            this.type = type;
        }

        public EmojiResult(int type, int value) {
            this.type = type;
            this.value = value;
        }
    }
}
