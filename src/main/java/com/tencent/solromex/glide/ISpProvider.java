package com.tencent.solromex.glide;

import android.content.SharedPreferences;

/**
 * Supplies the SharedPreferences that GlideUtils keeps its own settings in; the app decides where
 * they live.
 */
public interface ISpProvider {
    SharedPreferences getSp();
}
