// Stands in for the hot-fix host's DefaultPatchListener (com.tencent.tinker.lib.listener): the check a
// received patch goes through before it is applied. This host applies no patch, so its check answers
// that patching is off.
package com.tencent.tinker.lib.listener;

import android.content.Context;

import com.tencent.tinker.loader.shareutil.ShareConstants;

public class DefaultPatchListener {
    public DefaultPatchListener(Context context) {
    }

    protected int patchCheck(String path, String patchMd5) {
        return ShareConstants.ERROR_PATCH_DISABLE;
    }
}
