// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.lifecycle;

import android.app.Instrumentation;

/** The Instrumentation MSDK puts in place of the activity's; it behaves as the plain one. */
public class MSDKInstrumentation extends Instrumentation {
}
