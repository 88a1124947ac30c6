/*
 * Declares a title-bar fragment that supplies no content view, since createNewContentView returns
 * null, and leaves every lifecycle, visibility, detach and account hook (login, role change,
 * logout) empty. As a result it adds nothing beyond what TitleBarFragment itself provides.
 */
package com.tencent.solromex.social.module.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.solromex.social.module.base.TitleBarFragment;

public class CombatRecordDetailTuWeiFragment extends TitleBarFragment {

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initOnActivityCreated(View rootView, Bundle savedInstanceState) {

    }

    @Override
    protected void onEnterAnimationEnd(View rootView, Bundle savedInstanceState) {

    }

    @Override
    protected void doOnVisiableChanged(boolean visible) {

    }

    @Override
    protected void destroyOnDetach() {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    @Override
    public void onLogout() {

    }
}
