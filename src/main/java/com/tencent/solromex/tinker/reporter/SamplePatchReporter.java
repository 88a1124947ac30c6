/*
 * Extends Tinker's patch reporter. Each override keeps the default behaviour by calling super
 * first, then writes one line to the app log.
 */
package com.tencent.solromex.tinker.reporter;

import android.content.Context;
import android.content.Intent;

import com.tencent.solromex.log.Logger;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

import java.io.File;

/**
 * Tinker's default patch handling, with the outcome of each patch run written to the app log.
 */
public class SamplePatchReporter extends DefaultPatchReporter {
    private static final String TAG = "Tinker.SamplePatchReporter";

    public SamplePatchReporter(Context context) {
        super(context);
    }

    @Override
    public void onPatchResult(File patchFile, boolean success, long cost) {
        // The log runs after the default handling, so a throw from super skips it. The cost value
        // is passed through unchanged.
        super.onPatchResult(patchFile, success, cost);
        Logger.i(TAG, "onPatchResult success:" + success + " cost:" + cost);
    }

    @Override
    public void onPatchException(File patchFile, Throwable e) {
        // The exception goes to the error log only after Tinker's default exception handling has
        // run.
        super.onPatchException(patchFile, e);
        Logger.e(TAG, "onPatchException", e);
    }

    @Override
    public void onPatchServiceStart(Intent intent) {
        // This only records that the patch service was started. The patch result arrives later,
        // through onPatchResult.
        super.onPatchServiceStart(intent);
        Logger.i(TAG, "onPatchServiceStart");
    }
}
