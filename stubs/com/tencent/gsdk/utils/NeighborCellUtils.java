// Stand-in for GSDK network-speed SDK (not served): only the members this project calls, written from its callers.
package com.tencent.gsdk.utils;

import android.content.Context;

/** Neighbouring devices on the wifi. Not scanned here: {0}. */
public class NeighborCellUtils {
    public static int[] getNeighborInfo(Context context) {
        return new int[]{0};
    }
}
