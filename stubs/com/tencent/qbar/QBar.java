// Stand-in for QBar QR-code SDK (not served): only the members this project calls, written from its callers.
package com.tencent.qbar;

/** QBar decoder types. */
public class QBar {
    /** One decoded code: its text. */
    public static class QBarResult {
        public String data = "";
    }
}
