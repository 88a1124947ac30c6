// Stands in for the hot-fix host's DefaultPatchReporter (com.tencent.tinker.lib.reporter): told how a
// patch run went; this host runs none, so it is never told.
package com.tencent.tinker.lib.reporter;

import android.content.Context;
import android.content.Intent;

import java.io.File;

public class DefaultPatchReporter {
    public DefaultPatchReporter(Context context) {
    }

    public void onPatchResult(File patchFile, boolean success, long cost) {
    }

    public void onPatchException(File patchFile, Throwable e) {
    }

    public void onPatchServiceStart(Intent intent) {
    }
}
