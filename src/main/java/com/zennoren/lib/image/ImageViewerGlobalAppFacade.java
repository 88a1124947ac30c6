package com.zennoren.lib.image;

import android.content.Context;

/**
 * Holds the application context for the image loading and image viewer code; set once when the
 * application starts.
 */
public class ImageViewerGlobalAppFacade {

    private static Context sContext;

    public static void initOnApplicationStart(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ImageViewerGlobalPath.init(sContext);
    }

    /**
     * Null before initOnApplicationStart.
     */
    public static Context getContext() {
        return sContext;
    }
}
