package com.tencent.solromex.tinker.service;

import com.tencent.solromex.log.Logger;
import com.tencent.solromex.tinker.hotfix.TinkerHotfixManager;
import com.tencent.solromex.tinker.hotfix.TinkerPatchResultEvent;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerServiceInternals;

import java.io.File;

import de.greenrobot.event.EventBus;

/**
 * Receives the result of a patch run: stops the patch process, removes the downloaded patch file
 * once it is installed and hands the result to TinkerHotfixManager (and EventBus). The patch takes
 * effect on the next start; the running process is not killed.
 */
public class SampleResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.SampleResultService";

    @Override
    public void onPatchResult(PatchResult result) {
        if (result == null) {
            Logger.e(TAG, "SampleResultService received null result!!!!");
            TinkerHotfixManager.getInstance().onPatchResult(null);
            return;
        }
        Logger.i(TAG, "SampleResultService receive result: " + result.toString());

        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        if (result.isSuccess) {
            deleteRawPatchFile(new File(result.rawPatchFilePath));
        }
        TinkerHotfixManager.getInstance().onPatchResult(result);

        TinkerPatchResultEvent event = new TinkerPatchResultEvent();
        event.patchResult = result;
        EventBus.getDefault().post(event);
    }
}
