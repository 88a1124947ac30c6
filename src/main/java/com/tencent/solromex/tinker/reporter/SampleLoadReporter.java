/*
 * Extends Tinker's load reporter. Each override calls the default handling first and logs
 * afterwards.
 */
package com.tencent.solromex.tinker.reporter;

import android.content.Context;

import com.tencent.solromex.log.Logger;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

import java.io.File;

/**
 * Tinker's default load handling, with the outcome of each patch load written to the app log.
 */
public class SampleLoadReporter extends DefaultLoadReporter {
    private static final String TAG = "Tinker.SampleLoadReporter";

    public SampleLoadReporter(Context context) {
        super(context);
    }

    @Override
    public void onLoadResult(File patchDirectory, int loadCode, long cost) {
        // The default runs first, so the log line comes after Tinker's own handling. If that
        // handling throws, nothing is logged.
        super.onLoadResult(patchDirectory, loadCode, cost);
        Logger.i(TAG, "onLoadResult loadCode:" + loadCode + " cost:" + cost);
    }

    @Override
    public void onLoadException(Throwable e, int errorCode) {
        super.onLoadException(e, errorCode);
        // The throwable is handed to the logger together with Tinker's error code.
        Logger.e(TAG, "onLoadException errorCode:" + errorCode, e);
    }
}
