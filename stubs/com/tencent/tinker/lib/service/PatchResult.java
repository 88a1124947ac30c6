// Stands in for the hot-fix host's PatchResult (com.tencent.tinker.lib.service): how a patch run went.
package com.tencent.tinker.lib.service;

public class PatchResult {
    public boolean isSuccess;
    public String rawPatchFilePath;

    @Override
    public String toString() {
        return "PatchResult{isSuccess=" + isSuccess + ", rawPatchFilePath=" + rawPatchFilePath + "}";
    }
}
