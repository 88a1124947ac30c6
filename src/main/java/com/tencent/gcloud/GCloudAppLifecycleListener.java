/*
 * Forwards Android activity lifecycle callbacks to the GCloud singleton. The two-argument onCreate
 * can ask the user for phone-state and external-storage permissions before initializing GCloud.
 * setEnableRequestPermission must be called before that onCreate for the request to happen,
 * because the flag is read only there. The answer comes back through onRequestPermissionsResult,
 * which only logs each grant or denial and does not change GCloud's state.
 */
package com.tencent.gcloud;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tencent.gcloud.plugin.GCloudAppLifecycleObserver;

import java.util.ArrayList;
import java.util.List;

public class GCloudAppLifecycleListener extends GCloudAppLifecycleObserver {

    private static final String TAG = "GCloudAppLifecycleListener";
    private static final int REQUEST_CODE_ASK_PERMISSION = 100;

    /**
     * False by default, so permissions are requested only after an explicit opt-in.
     */
    private boolean bEnableRequestPermission = false;

    public void setEnableRequestPermission(boolean bEnable) {
        bEnableRequestPermission = bEnable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only logs; GCloud setup happens in the overload that receives the Activity.
        Log.i(TAG, "onCreate");
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "onCreate args 2");

        if (bEnableRequestPermission) {
            List<String> permissions = new ArrayList<String>();
            permissions.add(Manifest.permission.READ_PHONE_STATE);
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            // The request is asynchronous, so GCloud initialization below runs without waiting for
            // the user's answer.
            RequestPermission(activity, permissions, REQUEST_CODE_ASK_PERMISSION);
        }

        if (!GCloud.Instance.initialize(activity)) {
            return;
        }
    }

    @Override
    public void onStart() {
        Log.i(TAG, "onStart");
    }

    @Override
    public void onStop() {
        Log.i(TAG, "onStop");
    }


    /**
     * Builds the subset of perms not yet granted and requests only those. Null entries are
     * skipped, and nothing is requested when every permission is already granted. For example, if
     * phone state is already granted, only external storage goes into the dialog.
     */
    private void RequestPermission(Activity activity, List<String> perms, int Permission_Code) {
        if (activity == null || perms == null)
            return;
        List<String> listPermissionsNeeded = new ArrayList<String>();
        int perms_size = perms.size();
        for (int i = 0; i < perms_size; ++i) {
            String permission = perms.get(i);
            if (permission == null)
                continue;
            // Checked against the application context; a null activity or list has already
            // returned above.
            int check_result = ContextCompat.checkSelfPermission(activity.getApplicationContext(), permission);
            if (check_result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(permission);
            }
        }
        if (listPermissionsNeeded.size() > 0) {
            ActivityCompat.requestPermissions(activity, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                    Permission_Code);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        GCloud.Instance.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        GCloud.Instance.onPause();
    }

    @Override
    public void onResume() {
        GCloud.Instance.onResume();
    }

    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        GCloud.Instance.onDestroy();
    }

    @Override
    public void onRestart() {
        Log.i(TAG, "onRestart");
        GCloud.Instance.onRestart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
        GCloud.Instance.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult: " + requestCode);
        switch (requestCode) {
            // Only results for code 100 are logged, which is the code RequestPermission was given
            // in onCreate; other codes are ignored.
            case REQUEST_CODE_ASK_PERMISSION:
                if (permissions.length > 0 && grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++) {
                        // The bounds check treats any permission without a matching grant entry as
                        // denied, so a shorter grantResults array cannot throw.
                        if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            Log.i(TAG, "onRequestPermissionsResult: " + permissions[i] + " Granted!");
                            // Permission Granted
                        } else {
                            Log.i(TAG, "onRequestPermissionsResult: " + permissions[i] + " Denied!");
                        }
                    }
                } else {
                    Log.e(TAG, "onRequestPermissionsResult: permissions or grantResults is empty");
                }
                break;
            default:
                break;

        }
    }
}
