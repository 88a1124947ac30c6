package com.zennoren.lib.sharepreference;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.solromex.log.Logger;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MMKVSharePreference implements SharedPreferences, SharedPreferences.Editor {
    private MMKV mmkv;

    private static final String KEY_TYPE_PREFIX = "t#";

    private static final String MIGRATE_SP = "migrate_sp";

    private static final int TYPE_INT = 1;
    private static final int TYPE_LONG = 2;
    private static final int TYPE_FLOAT = 3;
    private static final int TYPE_BOOL = 4;
    private static final int TYPE_STRING = 5;
    private static final int TYPE_STRING_SET = 6;

    public MMKVSharePreference(Context ctx, String name, int mode) {
        mmkv = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE);

        // check if it need migrate once for a "same name sp"
        MMKV global = MMKV.mmkvWithID(MIGRATE_SP, MMKV.MULTI_PROCESS_MODE);
        boolean migrated = global.getBoolean(name, false);
        if (!migrated) {
            SharedPreferences sp = ctx.getSharedPreferences(name, mode);
            importFromSharedPreferences(sp);
            sp.edit().clear().commit();
            global.putBoolean(name, true);
        }
    }

    public int importFromSharedPreferences(SharedPreferences preferences) {
        Map<String, ?> allContent = preferences.getAll();
        if (allContent == null || allContent.size() <= 0) {
            return 0;
        }
        for (Map.Entry<String, ?> entry : allContent.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();

            if (key == null || value == null) {
                continue;
            }

            if (value instanceof Boolean) {
                this.putBoolean(key, (Boolean) value);
            } else if (value instanceof Integer) {
                this.putInt(key, (Integer) value);
            } else if (value instanceof Long) {
                this.putLong(key, (Long) value);
            } else if (value instanceof Float) {
                this.putFloat(key, (Float) value);
            } else if (value instanceof String) {
                this.putString(key, (String) value);
            } else if (value instanceof Set) {
                this.putStringSet(key, (Set<String>) value);
            } else {
                Logger.e("MMKV", "unknown type: " + value.getClass());
            }
        }
        return allContent.size();
    }

    @Override
    public Map<String, ?> getAll() {
        String[] keys = mmkv.allKeys();
        Map<String, Object> all = new HashMap<String, Object>();

        if (null == keys) {
            return all;
        }

        for (String key : keys) {
            if (!key.startsWith(KEY_TYPE_PREFIX)) {// not key of types
                int type = mmkv.decodeInt(getTypeKey(key));
                if (type <= 0) {// 兼容之前未记录的type的值
                    all.put(key, getObjectValue(mmkv, key));
                    continue;
                }
                switch (type) {
                    case TYPE_INT:
                        all.put(key, mmkv.decodeInt(key));
                        break;
                    case TYPE_LONG:
                        all.put(key, mmkv.decodeLong(key));
                        break;
                    case TYPE_FLOAT:
                        all.put(key, mmkv.decodeFloat(key));
                        break;
                    case TYPE_BOOL:
                        all.put(key, mmkv.decodeBool(key));
                        break;
                    case TYPE_STRING:
                        all.put(key, mmkv.decodeString(key));
                        break;
                    case TYPE_STRING_SET:
                        all.put(key, mmkv.decodeStringSet(key));
                        break;
                }
            }

        }
        return all;
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defaultValue) {
        return mmkv.getString(key, defaultValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defaultValues) {
        return mmkv.getStringSet(key, defaultValues);
    }

    @Override
    public int getInt(String key, int defaultValue) {
        return mmkv.getInt(key, defaultValue);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return mmkv.getLong(key, defaultValue);
    }

    @Override
    public float getFloat(String key, float defaultValue) {
        return mmkv.getFloat(key, defaultValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defaultValue) {
        return mmkv.getBoolean(key, defaultValue);
    }

    @Override
    public boolean contains(String key) {
        return mmkv.contains(key);
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mmkv.registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        mmkv.unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public Editor edit() {
        return this;
    }

    @Override
    public Editor putString(String key, @Nullable String value) {
        mmkv.putInt(getTypeKey(key), TYPE_STRING);
        mmkv.putString(key, value);
        return this;
    }

    @Override
    public Editor putStringSet(String key, @Nullable Set<String> values) {
        mmkv.putInt(getTypeKey(key), TYPE_STRING_SET);
        mmkv.putStringSet(key, values);
        return this;
    }

    @Override
    public Editor putInt(String key, int value) {
        mmkv.putInt(getTypeKey(key), TYPE_INT);
        mmkv.putInt(key, value);
        return this;
    }

    @Override
    public Editor putLong(String key, long value) {
        mmkv.putInt(getTypeKey(key), TYPE_LONG);
        mmkv.putLong(key, value);
        return this;
    }

    @Override
    public Editor putFloat(String key, float value) {
        mmkv.putInt(getTypeKey(key), TYPE_FLOAT);
        mmkv.putFloat(key, value);
        return this;
    }

    @Override
    public Editor putBoolean(String key, boolean value) {
        mmkv.putInt(getTypeKey(key), TYPE_BOOL);
        mmkv.putBoolean(key, value);
        return this;
    }

    @Override
    public Editor remove(String key) {
        mmkv.remove(getTypeKey(key));
        mmkv.remove(key);
        return this;
    }


    @Override
    public Editor clear() {
        mmkv.clear();
        return this;
    }

    @Override
    public boolean commit() {
        return true;
    }

    @Override
    public void apply() {

    }

    private String getTypeKey(String key) {
        return KEY_TYPE_PREFIX + key;
    }

    private Object getObjectValue(MMKV mmkv, String key) {
        String stringValuse = mmkv.decodeString(key);
        if (!TextUtils.isEmpty(stringValuse)) {
            if (stringValuse.charAt(0) == '\u0001') {    // TYPE_WX_SP_STRING_SET
                return mmkv.decodeStringSet(key);
            }
            return stringValuse;
        } else {
            Set<String> setValuse = mmkv.decodeStringSet(key);
            if (setValuse != null && setValuse.size() == 0) {
                Float floatValue = mmkv.decodeFloat(key);
                Double dobuleValue = mmkv.decodeDouble(key);
                if (Float.compare(floatValue, 0) == 0 || Float.compare(floatValue, Float.NaN) == 0) {
                    return dobuleValue;
                } else {
                    return floatValue;
                }
            } else {
                int intValue = mmkv.decodeInt(key);
                long longValue = mmkv.decodeLong(key);
                if (intValue != longValue) {
                    return longValue;
                }
                return intValue;
            }
        }
    }

}
