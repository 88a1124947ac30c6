// Stand-in for MSDK (Tencent mobile game platform SDK, not served): only the members this project calls, written from its callers.
package com.tencent.msdk.weixin.qrcode;

import android.app.Activity;
import android.os.Bundle;

/** WeChat QR-code login page. No WeChat login here: it closes at once. */
public class WXQrCodeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
