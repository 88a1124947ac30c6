/*
 * A title-bar fragment whose account, lifecycle and title-bar hooks are all empty, so it adds no
 * behavior of its own beyond its base class.
 */
package com.tencent.cymini.social.module.record;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.cymini.social.module.base.TitleBarFragment;

public class CombatRecordDetailTuWeiFragment extends TitleBarFragment {
    @Override
    public void onAccountLogin(long ntsListener) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    protected View createNewContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No layout is inflated here; the fragment hands back null in place of a content view.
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
    protected void doOnVisiableChanged(boolean visitable) {

    }

    @Override
    protected void destroyOnDetach() {

    }

}
