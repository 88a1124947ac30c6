/*
 * Holds process-wide static state for the two game emojis, dice (id -1) and finger guess (id -2):
 * the time of the last game action, per-user clicked flags, and drawable lookup tables for
 * results. Each flag is a tri-state Boolean that stays null until first read, is then loaded from
 * the user's preferences and cached. Each setter writes true to preferences only when the cache is
 * not already true. The accessors create a single EmojiPanel instance lazily, and its onLogout
 * clears the timer and cached flags so they are reloaded for the next user. Callers such as
 * EmojiGridView read these static getters while binding rows.
 */
package com.tencent.solromex.social.module.anchor.emoji;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.EventListenerBase;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import java.util.HashMap;

/**
 * 游戏动画表情工具
 */

public class EmojiPanel extends EventListenerBase {

    /**
     * 判断游戏表情计时器是否显示的依据
     */
    private static volatile long lastActionTime = -1;

    /**
     * Null means not yet read from preferences; the same holds for the other Boolean flags below.
     */
    private static volatile Boolean anchorAdditionClicked;

    //  公共动画表情按钮入口是否已经被点击
    private static volatile Boolean aniEmojiClicked;

    //    公共动画表情骰子是否已被点击
    private static volatile Boolean aniEmojiDiceClicked;
    //    公共动画表情猜拳是否已被点击
    private static volatile Boolean fingerGuessClicked;

    /**
     * Keys 1 to 6 are used when isSelf is true and the negated keys -1 to -6 otherwise;
     * getEmojiDrawable chooses the sign.
     */
    private static HashMap<Integer, Integer> diceImages;

    /**
     * Same sign scheme as diceImages, with keys 1 to 3 and -1 to -3.
     */
    private static HashMap<Integer, Integer> fingerGuessImages;

    private static EmojiPanel instance;

    /**
     * Synchronized so concurrent first callers create only one instance.
     */
    private static synchronized void ensureInstance() {
        if (instance == null) {
            instance = new EmojiPanel("aniEmojiUtil");
        }
    }

    /**
     * Not locked; the field is volatile so readers on other threads see the latest value.
     */
    public static void setLastActionTime(long lastActionTime) {
        EmojiPanel.lastActionTime = lastActionTime;
    }

    public static long getLastActionTime() {
        return lastActionTime;
    }


    /**
     * Each map is built only on the first call, and the class lock keeps two threads from building
     * them at once.
     */
    public static synchronized void initImageMaps() {
        if (diceImages == null) {
            diceImages = new HashMap<Integer, Integer>();
            diceImages.put(1, R.drawable.saizi_yi);
            diceImages.put(2, R.drawable.saizi_er);
            diceImages.put(3, R.drawable.saizi_san);
            diceImages.put(4, R.drawable.saizi_si);
            diceImages.put(5, R.drawable.saizi_wu);
            diceImages.put(6, R.drawable.saizi_liu);
            diceImages.put(-1, R.drawable.saizi_yi_ss);
            diceImages.put(-2, R.drawable.saizi_er_ss);
            diceImages.put(-3, R.drawable.saizi_san_ss);
            diceImages.put(-4, R.drawable.saizi_si_ss);
            diceImages.put(-5, R.drawable.saizi_wu_ss);
            diceImages.put(-6, R.drawable.saizi_liu_ss);
        }

        if (fingerGuessImages == null) {
            fingerGuessImages = new HashMap<Integer, Integer>();
            fingerGuessImages.put(1, R.drawable.jiandao);
            fingerGuessImages.put(2, R.drawable.shitou);
            fingerGuessImages.put(3, R.drawable.bu);
            fingerGuessImages.put(-1, R.drawable.jiandao_ss);
            fingerGuessImages.put(-2, R.drawable.shitou_ss);
            fingerGuessImages.put(-3, R.drawable.bu_ss);
        }
    }

    /**
     * Returns 0 when fromId is not a game id or the result has no entry. Example: fromId -1, emoji
     * 3, isSelf false negates emoji to -3 and returns R.drawable.saizi_san_ss, while emoji 7 finds
     * no key and returns 0.
     */
    public static int getEmojiDrawable(int fromId, int emoji, boolean isSelf) {
        initImageMaps();

        if (!isGameEmoji(fromId)) {
            return 0;
        }

        // Reads under the same class lock that initImageMaps holds while filling the maps.
        synchronized (EmojiPanel.class) {
            if (!isSelf) {
                emoji *= -1;
            }

            if (fromId == -1 && diceImages.containsKey(emoji)) {
                return diceImages.get(emoji);
            } else if (fromId == -2 && fingerGuessImages.containsKey(emoji)) {
                return fingerGuessImages.get(emoji);
            } else {
                return 0;
            }
        }
    }

    public static boolean isRecentlyActive(int actionId) {
        ensureInstance();

        if (!isGameEmoji(actionId)) {
            return false;
        }

        if (isGameEmoji(actionId)) {
            // True only within 10 000 ms after lastActionTime: with lastActionTime 1 000 000, a
            // clock of 1 009 999 gives true and 1 010 000 gives false; the initial -1 gives false.
            return (lastActionTime + 10 * 1000 > System.currentTimeMillis());
        }

        return false;
    }

    public EmojiPanel(String aniEmoji) {
        super(aniEmoji);
    }

    public static synchronized boolean isAnchorAdditionClicked() {
        ensureInstance();

        // The first read loads from the user preferences with false as the default; later reads
        // return the cached value.
        if (anchorAdditionClicked == null) {
            anchorAdditionClicked = SharePreferenceManager.getInstance().getUserSP().getBoolean("has_click_anchor_addition", false);
        }

        return anchorAdditionClicked;
    }

    public static synchronized void setAnchorAdditionClicked() {
        ensureInstance();

        // Preferences are written only while the flag is not known to be true, so repeated calls
        // do not rewrite them.
        if (anchorAdditionClicked == null || !anchorAdditionClicked) {
            SharePreferenceManager.getInstance().getUserSP().putBoolean("has_click_anchor_addition", true);
        }

        anchorAdditionClicked = true;
    }

    public static synchronized boolean isAniEmojiClicked() {
        ensureInstance();
        if (aniEmojiClicked == null) {
            aniEmojiClicked = SharePreferenceManager.getInstance().getUserSP().getBoolean("has_click_ani_emoji", false);
        }
        return aniEmojiClicked;
    }

    public static synchronized void setAniEmojiClicked() {
        ensureInstance();
        if (aniEmojiClicked == null || !aniEmojiClicked) {
            SharePreferenceManager.getInstance().getUserSP().putBoolean("has_click_ani_emoji", true);
        }
        aniEmojiClicked = true;
    }


    public static synchronized boolean isAniEmojiDiceClicked() {
        ensureInstance();
        if (aniEmojiDiceClicked == null) {
            aniEmojiDiceClicked = SharePreferenceManager.getInstance().getUserSP().getBoolean("has_click_ani_emoji_dice", false);
        }
        return aniEmojiDiceClicked;
    }

    /**
     * Same write-once pattern; once this is true EmojiGridView hides the dice entry's red dot on
     * the next bind.
     */
    public static synchronized void setAniEmojiDiceClicked() {
        ensureInstance();
        if (aniEmojiDiceClicked == null || !aniEmojiDiceClicked) {
            SharePreferenceManager.getInstance().getUserSP().putBoolean("has_click_ani_emoji_dice", true);
        }
        aniEmojiDiceClicked = true;
    }

    public static synchronized boolean isFingerGuessClicked() {
        ensureInstance();
        if (fingerGuessClicked == null) {
            fingerGuessClicked = SharePreferenceManager.getInstance().getUserSP().getBoolean("has_click_ani_emoji_finger_guess", false);
        }
        return fingerGuessClicked;
    }

    /**
     * Same write-once pattern; once this is true EmojiGridView hides the finger-guess entry's red
     * dot on the next bind.
     */
    public static synchronized void setFingerGuessClicked() {
        ensureInstance();
        if (fingerGuessClicked == null || !fingerGuessClicked) {
            SharePreferenceManager.getInstance().getUserSP().putBoolean("has_click_ani_emoji_finger_guess", true);
        }
        fingerGuessClicked = true;
    }

    @Override
    public void onAccountLogin(long oldUin) {

    }

    @Override
    public void onLogout() {
        // Clears the static state so the next account reads its own flags.
        resetState();
    }

    @Override
    public void onDestroy() {

    }

    /**
     * The timer and all cached flags are cleared, so the flags are read again from the next user's
     * preferences.
     */
    private static synchronized void resetState() {
        lastActionTime = -1;
        anchorAdditionClicked = null;
        aniEmojiClicked = null;
        aniEmojiDiceClicked = null;
        fingerGuessClicked = null;
    }

    /**
     * Only -1 and -2 count as game emojis; every other id is handled as a regular emoji.
     */
    public static boolean isGameEmoji(int actionId) {
        return actionId == -1 /* 色子 */ || actionId == -2 /* 猜拳 */;
    }

    /**
     * Label prefix for a game result; any other id yields an empty string.
     */
    public static String getResultText(int actionId) {
        if (actionId == -1) {
            return "掷出了";
        } else if (actionId == -2) {
            return "比出了";
        }
        return "";
    }

    /**
     * Plain pair of ints; the one-argument constructor leaves second at 0.
     */
    public static class EmojiItem {
        public int first;
        public int second;
        public EmojiItem(int first, int second) {
            this.first = first;
            this.second = second;
        }

        public EmojiItem(int first) {
            this.first = first;
        }
    }
}
