// Stands in for the hot-fix host's DefaultLoadReporter (com.tencent.tinker.lib.reporter): told how a
// patch load went; this host loads none, so it is never told.
package com.tencent.tinker.lib.reporter;

import android.content.Context;

import java.io.File;

public class DefaultLoadReporter {
    public DefaultLoadReporter(Context context) {
    }

    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
    }

    public void onLoadException(Throwable e, int errorCode) {
    }
}
