// Stands in for the hot-fix host's DefaultTinkerResultService (com.tencent.tinker.lib.service): the
// service that the host hands a patch run's result to. It stays a service (the manifest names the
// app's subclass); this host runs no patch, so nothing starts it or hands it a result.
package com.tencent.tinker.lib.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.File;

public class DefaultTinkerResultService extends Service {

    public void onPatchResult(PatchResult result) {
    }

    /** Removes a patch file once its patch is in. */
    public void deleteRawPatchFile(File rawFile) {
        if (rawFile != null && rawFile.isFile()) {
            rawFile.delete();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
