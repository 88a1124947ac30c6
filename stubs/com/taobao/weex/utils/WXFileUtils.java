// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Reads page templates from the app's assets. */
public class WXFileUtils {
    /** The asset's text (UTF-8), or null when it cannot be read. */
    public static String loadAsset(String path, Context context) {
        if (path == null || context == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
