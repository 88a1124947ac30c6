/*
 * Swaps outgoing text for a configured alternative. When the user preference
 * "kaihei_setting_magic_input" is on (it defaults to on), ConfigUtil supplies candidates for the
 * original text and one is picked at random. A disabled preference, or no candidates, returns the
 * original unchanged.
 */
package com.tencent.solromex.social.module.kaihei.utils;

import android.text.TextUtils;

import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

import java.util.List;
import java.util.Random;

public class MagicInputHelper {
    public static String pickMagicText(String originText) {
        boolean magicInput = SharePreferenceManager.getInstance().getUserSP().getBoolean("kaihei_setting_magic_input", true);
        if (!magicInput) {
            return originText;
        }

        List<String> texts = ConfigUtil.getAutoReplaceTexts(originText);
        if (texts == null || texts.size() <= 0) {
            return originText;
        }

        if (texts.size() > 1) {
            Random rand = new Random();
            int i = rand.nextInt(texts.size());
            // nextInt(size) yields 0 to size - 1, so a size of 3 picks 0, 1 or 2. An empty pick
            // falls back to the first entry, which can itself be empty.
            if (i < texts.size() && !TextUtils.isEmpty(texts.get(i))) {
                return texts.get(i);
            } else {
                return texts.get(0);
            }
        } else {
            return texts.get(0);
        }
    }
}
