// Stands in for the Monet SDK's TPMonetNativeLibraryLoader (loads libmonet): this build ships no
// Monet native library, so loading reports UnsupportedOperationException, which the project-held
// TPMonetProcessNative expects for a failed load.
package com.tencent.monet;

import android.content.Context;

public class TPMonetNativeLibraryLoader {

    public static void loadLibIfNeeded(Context context) {
        throw new UnsupportedOperationException("Monet native library is not available");
    }
}
