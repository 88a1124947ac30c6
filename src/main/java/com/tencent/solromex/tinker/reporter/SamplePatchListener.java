package com.tencent.solromex.tinker.reporter;

import android.content.Context;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.tinker.TinkerRuntimeListener;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.loader.shareutil.ShareConstants;

/**
 * Tinker's default checks on a received patch, and one of the app's: a patch is not started while
 * the runtime listener reports the app in the background.
 */
public class SamplePatchListener extends DefaultPatchListener {
    private static final String TAG = "Tinker.SamplePatchListener";

    private final TinkerRuntimeListener runtimeListener;

    public SamplePatchListener(Context context, TinkerRuntimeListener runtimeListener) {
        super(context);
        this.runtimeListener = runtimeListener;
    }

    @Override
    protected int patchCheck(String path, String patchMd5) {
        int returnCode = super.patchCheck(path, patchMd5);
        if (returnCode == ShareConstants.ERROR_PATCH_OK && runtimeListener != null && runtimeListener.isBackground()) {
            returnCode = ShareConstants.ERROR_PATCH_DISABLE;
        }
        Logger.i(TAG, "patchCheck " + path + " returnCode:" + returnCode);
        return returnCode;
    }
}
