// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.framework.msdkview;

import android.app.Activity;

/** Base activity of MSDK's own panels. */
public class MSDKViewPanel extends Activity {
}
