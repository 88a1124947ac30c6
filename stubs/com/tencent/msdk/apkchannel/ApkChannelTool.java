// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.apkchannel;

import java.io.IOException;

/** Reads the channel id written into a V2-signed APK. No channel is written here. */
public class ApkChannelTool {
    public static String readChannel(String apkPath) throws IOException {
        return null;
    }
}
