/*
 * Requests one runtime permission named by the launching intent's "permission" extra, then closes
 * itself once the system reports the result. handlerIntent reads the permission, an optional
 * request code and an optional "extra" string into fields, which onRequestPermissionsResult later
 * reads back. When Router reports that C++ code runs, the result and the stored extra are passed
 * by reflection to a static LbsRefactor method. Missing or empty input and any exception end the
 * activity without a request.
 */
package com.tencent.msdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.ActivityCompat;
import android.text.TextUtils;

import com.tencent.msdk.api.refactor.Router;
import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.tools.Logger;

public class PermissionActivity  extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private String mPermission;
    private String mExtra;
    /**
     * Request code used when the intent carries no "requestCode" extra.
     */
    private int DefaultRequestCode = 1000000;
    private int mRequestCode = DefaultRequestCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handlerIntent();
    }

    private void handlerIntent() {
        Intent intent = getIntent();

        try {
            if (intent == null || !intent.hasExtra("permission")) {
                finish();
                return;
            }

            mPermission = intent.getStringExtra("permission");
            Logger.d("requestPermissions is：" + mPermission);

            if (TextUtils.isEmpty(mPermission)) {
                finish();
                return;
            }

            // Only a present extra replaces the default, so callers may omit it.
            if (intent.hasExtra("requestCode")) {
                mRequestCode = intent.getIntExtra("requestCode", DefaultRequestCode);
            }
            // Stays null when absent and is handed back unchanged with the result.
            if (intent.hasExtra("extra")) {
                mExtra = intent.getStringExtra("extra");
            }
            // Exactly one permission is requested, so the result arrays hold at most one entry.
            ActivityCompat.requestPermissions(this, new String[]{mPermission}, mRequestCode);

        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    @SuppressLint("Override")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // The system may deliver empty arrays, for example when the request is interrupted; such
        // results are dropped rather than forwarded.
        if (permissions == null || permissions.length == 0 || grantResults == null || grantResults.length == 0) {
            Logger.d("permission is null");
            finish();
            return;
        }
        Logger.d("requestCode:" + requestCode + " permissions:" + permissions[0] + " grantResults:" + grantResults[0]);

        if (Router.getInstance().runCppCode()) {
            try {
                // The target is static, so invoke gets a null receiver; any reflection failure is
                // logged and the activity still finishes.
                Class.forName("com.tencent.msdk.lbs.LbsRefactor")
                        .getMethod("onRequestPermissionResult",
                                int.class, String.class, String[].class, int[].class
                        ).invoke(null, requestCode, mExtra, permissions, grantResults);
            } catch (Exception e) {
                e.printStackTrace();
                MLog.i("onRequestPermissionsResult Exception");
            }
        }
        finish();
    }


}
