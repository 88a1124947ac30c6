/*
 * Shows one WeexView that fills the activity and loads the address passed in the intent's "url"
 * extra. Each activity lifecycle callback calls its own super method first and then the view's
 * method of the same name.
 */
package com.tencent.solromex.weex.activity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.tencent.solromex.social.module.base.SolromexBaseActivity;
import com.tencent.solromex.weex.view.WeexView;

public class WXSimplePageActivity extends SolromexBaseActivity {

    private WeexView mWeexView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String url = getIntent().getStringExtra("url");

        // The view is built in code with match-parent layout params, so it fills the whole content
        // area without a layout resource.
        mWeexView = new WeexView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mWeexView.setLayoutParams(layoutParams);
        setContentView(mWeexView);

        // The page is loaded before the view's own onCreate is relayed, and both happen inside the
        // activity's onCreate.
        mWeexView.loadUrl(url);

        if (mWeexView != null) {
            mWeexView.onCreate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mWeexView != null) {
            mWeexView.onStart();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWeexView != null) {
            mWeexView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWeexView != null) {
            mWeexView.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mWeexView != null) {
            mWeexView.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWeexView != null) {
            mWeexView.onDestroy();
        }
    }
}
