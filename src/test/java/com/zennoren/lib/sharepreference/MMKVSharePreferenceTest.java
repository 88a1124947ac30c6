/*
 * Tests MMKVSharePreference opened on a name that already has a SharedPreferences file. It must
 * import int, long, boolean, string and string-set values with their types, leave the old file
 * empty, and not import again when reopened. A second test covers float writes, remove and clear
 * through edit(), with getAll checked after each step.
 */
package com.zennoren.lib.sharepreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;

/** The MMKV-backed settings store: one-time move of old SharedPreferences, typed values, removal. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MMKVSharePreferenceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void oldSharedPreferencesAreMovedOnceWithTheirTypes() {
        SharedPreferences old = context.getSharedPreferences("settings_a", Context.MODE_PRIVATE);
        // 1L << 40 is beyond the int range, so reading it back intact shows the long was stored as
        // a long and not narrowed.
        old.edit().putInt("count", 3).putLong("time", 1L << 40).putBoolean("flag", true)
                .putString("name", "n").putStringSet("tags", new HashSet<>(Arrays.asList("x", "y"))).commit();

        MMKVSharePreference store = new MMKVSharePreference(context, "settings_a", Context.MODE_PRIVATE);
        assertEquals(3, store.getInt("count", 0));
        assertEquals(1L << 40, store.getLong("time", 0));
        assertTrue(store.getBoolean("flag", false));
        assertEquals("n", store.getString("name", null));
        assertEquals(new HashSet<>(Arrays.asList("x", "y")), store.getStringSet("tags", null));
        // The old file is empty afterwards, which shows the values were moved and not only copied.
        assertTrue(old.getAll().isEmpty());

        Map<String, ?> all = store.getAll();
        // getAll must list all five imported keys, each boxed as its original type: Integer 3, a
        // Long and a Boolean.
        assertEquals(5, all.size());
        assertEquals(3, all.get("count"));
        assertEquals(1L << 40, all.get("time"));
        assertEquals(Boolean.TRUE, all.get("flag"));

        // a value written to the old file later is not imported again
        old.edit().putInt("late", 1).commit();
        // The reopened store lacks the key written to the old file after the import but still
        // holds the earlier values, so the import happened once.
        MMKVSharePreference reopened = new MMKVSharePreference(context, "settings_a", Context.MODE_PRIVATE);
        assertFalse(reopened.contains("late"));
        assertEquals(3, reopened.getInt("count", 0));
    }

    @Test
    public void removedKeysAreGoneWithTheirType() {
        MMKVSharePreference store = new MMKVSharePreference(context, "settings_b", Context.MODE_PRIVATE);
        store.edit().putFloat("volume", 0.5f).putString("draft", "d").commit();
        // The cast needs getAll to return the float as a Float, and a delta of 0 requires exactly
        // 0.5.
        assertEquals(0.5f, (Float) store.getAll().get("volume"), 0f);

        store.edit().remove("draft").commit();
        assertFalse(store.contains("draft"));
        assertEquals(1, store.getAll().size());

        // After remove left only volume, clear must empty the whole store.
        store.edit().clear().commit();
        assertTrue(store.getAll().isEmpty());
    }
}
