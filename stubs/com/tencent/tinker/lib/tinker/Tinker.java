// Stands in for the hot-fix host's Tinker (com.tencent.tinker.lib.tinker): the host's one instance for
// the application, made when TinkerInstaller installs it.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

public class Tinker {
    private static Tinker sInstance;

    private Tinker() {
    }

    public static synchronized Tinker with(Context context) {
        if (sInstance == null) {
            sInstance = new Tinker();
        }
        return sInstance;
    }
}
