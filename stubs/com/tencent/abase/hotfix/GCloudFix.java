// Stands in for the ABase hot-fix loader GCloudFix (com.tencent.abase.hotfix), not served by any
// registry: called from the project's GCloudApplication; no patch is ever applied here.
package com.tencent.abase.hotfix;

import android.content.Context;

public class GCloudFix {

    public static void init(Context base) {
    }
}
