// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.tools;

import android.content.res.Resources;

/** Looks up a resource id by name, type and package. */
public class ResID {
    public static int loadIdentifierResource(Resources res, String name, String type, String packageName) {
        return res.getIdentifier(name, type, packageName);
    }
}
