/*
 * Starts a browser screen whose whole content is a BrowserFragment, which receives the launch
 * bundle as its arguments.
 */
package com.tencent.solromex.social.module.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.solromex.social.module.base.BaseFragmentActivity;

public class BrowserActivity extends BaseFragmentActivity {

    public static void start(Context context, Bundle bundle) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtras(bundle);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting from a non-Activity context such
        // as the application context.
        if (!(context instanceof Activity)) {
            //一定要设置FLAG
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private BrowserFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = new BrowserFragment();
        // The fragment fills the content view and gets the extras that start put into the intent.
        loadRootFragment(android.R.id.content, fragment, getIntent().getExtras());
    }
}
