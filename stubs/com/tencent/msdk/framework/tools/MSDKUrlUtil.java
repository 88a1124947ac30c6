// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.framework.tools;

import android.net.Uri;
import android.os.Bundle;

/** Parses a query string ("a=1&b=2") into a Bundle of decoded strings. */
public class MSDKUrlUtil {
    public static Bundle parseUrl2Bundle(String query) {
        Bundle bundle = new Bundle();
        if (query == null) {
            return bundle;
        }
        for (String pair : query.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            bundle.putString(Uri.decode(key), Uri.decode(value));
        }
        return bundle;
    }
}
