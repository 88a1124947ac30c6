// Stands in for the hot-fix host's TinkerLoadLibrary (com.tencent.tinker.lib.library): puts a loaded
// patch's native libraries of one ABI on the library path. This host loads no patch, so there are none
// to add and the app's own libraries stay as they are.
package com.tencent.tinker.lib.library;

import android.content.Context;

public class TinkerLoadLibrary {
    public static void installNavitveLibraryABI(Context context, String currentABI) {
    }
}
