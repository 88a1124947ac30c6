/*
 * Activity base that reports each lifecycle step to GalleryDataReportUtil.ActivityUtil after the
 * superclass step has run. onResume and onStop pass the activity's hashCode as well.
 */
package com.tencent.solromex.social.module.base;

import android.os.Bundle;

import com.zennoren.report.GalleryDataReportUtil;

public abstract class BaseMultiProcessActivity extends TitleBarActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GalleryDataReportUtil.ActivityUtil.doOnCreate(this, this);
    }

    @Override
    public void finish() {
        // finish is reported separately from onDestroy, which the platform calls later.
        super.finish();
        GalleryDataReportUtil.ActivityUtil.doOnFinish(this, this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        GalleryDataReportUtil.ActivityUtil.doOnStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        GalleryDataReportUtil.ActivityUtil.doOnResume(this, hashCode());
    }

    @Override
    protected void onStop() {
        super.onStop();
        GalleryDataReportUtil.ActivityUtil.doOnStop(this, hashCode());
    }

    @Override
    protected void onPause() {
        super.onPause();
        GalleryDataReportUtil.ActivityUtil.doOnPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GalleryDataReportUtil.ActivityUtil.doOnDestroy(this, this);
    }
}
