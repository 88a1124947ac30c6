// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.pf;

import java.io.File;
import java.io.IOException;

/** Reads the channel id from the APK's comment. No channel is written here. */
public class ApkExternalInfoTool {
    public static String readChannelId(File apk) throws IOException {
        return null;
    }
}
