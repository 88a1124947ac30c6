// Stands in for the hot-fix host's TinkerInstaller (com.tencent.tinker.lib.tinker). The host applies
// no patch: install sets the host up with the app's reporters, listener and result service, which are
// then never called, and a received patch is not applied.
package com.tencent.tinker.lib.tinker;

import android.content.Context;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.listener.DefaultPatchListener;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.reporter.DefaultLoadReporter;
import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;

public class TinkerInstaller {

    public static Tinker install(ApplicationLike applicationLike, DefaultLoadReporter loadReporter,
                                 DefaultPatchReporter patchReporter, DefaultPatchListener patchListener,
                                 Class<? extends DefaultTinkerResultService> resultServiceClass, UpgradePatch upgradePatch) {
        return Tinker.with(applicationLike.getApplication());
    }

    public static void onReceiveUpgradePatch(Context context, String patchLocation) {
    }
}
