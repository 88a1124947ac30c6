/*
 * Relays Android activity lifecycle events to the Apollo.Instance object and logs each one.
 * onCreate with an activity can first ask for phone-state and storage permissions, then stores the
 * activity and initializes Apollo. onDestroy shuts Apollo down and drops the activity. The
 * permission request runs only if setEnableRequestPermission(true) was called beforehand, and its
 * outcome is only logged. A shared instance is kept in the static instance field.
 */
package com.elriren.apollo;

import android.annotation.SuppressLint;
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

public class ApolloAppLifecycleListener extends GCloudAppLifecycleObserver {
    /**
     * Set in onCreate(Activity, Bundle) and cleared in onDestroy, so it is null before creation
     * and after destruction.
     */
    private Activity mActivity;
    private static final String TAG = "ApolloAppLifecycleListener";
    /**
     * Created when the class loads; the default constructor is still public, so other instances
     * can exist.
     */
    public static ApolloAppLifecycleListener instance = new ApolloAppLifecycleListener();
    //define by user
    private boolean bEnableRequestPermission = false;

    @SuppressLint("LongLogTag")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult");
        // Results are forwarded to Apollo for every request code, not just this class's permission
        // code.
        Apollo.Instance.OnActivityResult(requestCode, resultCode, data);

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        Log.i(TAG, "onCreate args 2");

        if (bEnableRequestPermission) {
            List<String> PermissionVec = new ArrayList<>();
            PermissionVec.add(android.Manifest.permission.READ_PHONE_STATE);
            PermissionVec.add(android.Manifest.permission.READ_EXTERNAL_STORAGE);
            // requestPermissions returns at once, so Apollo is initialized below without waiting
            // for the user's answer.
            RequestPermission(activity, PermissionVec, REQUEST_CODE_ASK_PERMISSION);
        }

        mActivity = activity;
        Apollo.Instance.Initialize(mActivity);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Only logs; no activity is available here, so Apollo is initialized in the other
        // overload.
        Log.i(TAG, "onCreate args 1");

    }

    @SuppressLint("LongLogTag")
    @Override
    public void onDestroy() {
        Log.i(TAG, "onDestroy");
        // Apollo is shut down before the activity reference is dropped.
        Apollo.Instance.OnDestroy();
        mActivity = null;
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onPause() {
        Log.i(TAG, "onPause");
        Apollo.Instance.OnPause();
    }

    @SuppressLint("LongLogTag")
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult: " + requestCode);
        // Only the code used by RequestPermission is handled; a denial is logged but changes
        // nothing else.
        if (requestCode == REQUEST_CODE_ASK_PERMISSION) {
            if ((permissions.length > 0) && (grantResults.length > 0)) {
                for (int i = 0; i < permissions.length; i++) {
                    // The index check treats a permission with no matching result as denied: two
                    // permissions with one result logs the second as denied.
                    if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Log.i(TAG, "onRequestPermissionsResult: " + permissions[i] + " Granted!");
                    } else {
                        Log.i(TAG, "onRequestPermissionsResult: " + permissions[i] + " Denied!");
                    }
                }
            } else {
                Log.e(TAG, "onRequestPermissionsResult: permissions or grantResults is empty");
            }
        }
    }

    /**
     * Ties RequestPermission to the branch in onRequestPermissionsResult that checks for it.
     */
    private static final int REQUEST_CODE_ASK_PERMISSION = 100;

    private void RequestPermission(final Activity activity, final List<String> PermissionVec, final int nPermissionRequestCode) {
        if (activity == null || PermissionVec == null) {
            return;
        }

        List<String> Deny = new ArrayList<String>();
        for (int i = 0; i < PermissionVec.size(); ++i) {
            String per = PermissionVec.get(i);
            if (per == null) {
                continue;
            }

            // Null entries are skipped and permissions already granted are left out, so only
            // missing ones are asked for.
            final int result = ContextCompat.checkSelfPermission(activity.getApplicationContext(), per);
            if (result != PackageManager.PERMISSION_GRANTED) {
                Deny.add(per);
            }
        }

        // When every permission is already granted, nothing is requested and no dialog appears.
        if (Deny.size() > 0) {
            String[] permissions = new String[Deny.size()];
            ActivityCompat.requestPermissions(activity, Deny.toArray(permissions), nPermissionRequestCode);

        }
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onRestart() {
        Log.i(TAG, "onRestart");
        Apollo.Instance.OnRestart();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onResume() {
        Log.i(TAG, "onResume");
        Apollo.Instance.OnResume();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onStart() {
        Log.i(TAG, "onStart");
        Apollo.Instance.OnStart();
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onStop() {
        Log.i(TAG, "onStop");
        Apollo.Instance.OnStop();
    }

    public void setEnableRequestPermission(boolean _ebool)
    {
        // The flag is read only in onCreate(Activity, Bundle), so setting it afterwards does not
        // start a request.
        bEnableRequestPermission = _ebool;
    }
}
