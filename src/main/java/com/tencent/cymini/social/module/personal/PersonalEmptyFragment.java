/*
 * Placeholder fragment that only inflates the fragment_personal_empty layout. Its lifecycle,
 * visibility, account and click callbacks are all left empty, so it shows static content and
 * responds to nothing.
 */
package com.tencent.cymini.social.module.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.cymini.R;
import com.tencent.cymini.social.module.base.BaseFragment;

public class PersonalEmptyFragment extends BaseFragment implements View.OnClickListener {
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout's root keeps no layout_* attributes from inflation.
        View view = inflater.inflate(R.layout.fragment_personal_empty, null);
        return view;
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {

    }

    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {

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
    public void onLogout() {

    }

    @Override
    public void onClick(View v) {

    }
}
