/*
 * Turns the query string of an incoming link into a Bundle of extras, tags it with
 * "fromShemeActivity", and starts the app's entry activity with those extras before closing.
 */
package com.tencent.msdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.msdk.framework.mlog.MLog;
import com.tencent.msdk.framework.tools.MSDKUrlUtil;

public class SchemeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = this.getIntent().getData();
        if (this.getIntent() == null || uri == null) {
            return;
        }
        String query = uri.getQuery();
        try {
            Bundle bundle = MSDKUrlUtil.parseUrl2Bundle(query);
            bundle.putString("fromShemeActivity", "true");
            Intent gameIntent;
            // Subclasses can return a specific activity class; otherwise the package's launcher
            // intent is used.
            if (getMSDKStartActivity() != null) {
                MLog.i("Use game's startActivity:" + getMSDKStartActivity().toString());
                gameIntent = new Intent(this, getMSDKStartActivity());
            } else {
                gameIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            }
            gameIntent.putExtras(bundle);
            startActivity(gameIntent);
            finish();
        } catch (Exception e) {
            MLog.e(e);
        }
    }

    /**
     * Returns null here, so the launcher intent is used unless a subclass overrides this.
     */
    public Class<?> getMSDKStartActivity() {
        return null;
    }
}
