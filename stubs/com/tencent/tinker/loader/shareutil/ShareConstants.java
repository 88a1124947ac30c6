// Stands in for the hot-fix host's ShareConstants (com.tencent.tinker.loader.shareutil): the codes of
// a patch check.
package com.tencent.tinker.loader.shareutil;

public class ShareConstants {
    public static final int ERROR_PATCH_OK = 0;
    public static final int ERROR_PATCH_DISABLE = -1;
}
