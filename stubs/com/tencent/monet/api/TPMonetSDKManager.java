// Stands in for the Monet SDK's TPMonetSDKManager (SDK-wide settings), not served by any registry:
// routes Monet's log lines to the listener the TVK adaptor sets.
package com.tencent.monet.api;

import com.tencent.monet.utils.TPMonetLog;
import com.tencent.monet.utils.TPMonetLogListener;

public class TPMonetSDKManager {

    public static void setLogListener(TPMonetLogListener listener) {
        TPMonetLog.setLogListener(listener);
    }
}
