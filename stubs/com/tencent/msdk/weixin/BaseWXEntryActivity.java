// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.weixin;

import android.app.Activity;
import android.os.Bundle;

/**
 * The activity that WeChat calls back into after a login or share. No WeChat login is done
 * here: it closes at once without handing anything on.
 */
public class BaseWXEntryActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /** The activity to start after the callback; null means the app's launcher. */
    public Class<?> getMSDKStartActivity() {
        return null;
    }
}
