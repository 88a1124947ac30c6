// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.tools;

import android.content.Context;

import java.io.File;

/** File helpers. */
public class FileUtils {
    /** The app's external files root, or its internal files dir when there is no external storage. */
    public static String getAppExternalRootDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** Deletes the directory's contents (recursively); true when all of them are gone. */
    public static boolean delFiles(File dir) {
        boolean ok = true;
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    ok &= delFiles(f);
                }
                ok &= f.delete();
            }
        }
        return ok;
    }
}
