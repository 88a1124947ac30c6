/*
 * Shows a static page: it inflates the fragment_personal_empty layout and does nothing else. Each
 * lifecycle, observer, account and click hook is either empty or only calls the base class, so the
 * fragment keeps no state and reads no arguments.
 */
package com.tencent.solromex.social.module.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseFragment;

/**
 * onClick is empty, and nothing in this class registers the fragment as a listener on any view.
 */
public class PersonalEmptyFragment extends BaseFragment implements View.OnClickListener {


    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long newAccountUid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long uid) {

    }

    @Override
    public void readArguments(@Nullable Bundle argument, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public View initInflateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup, @Nullable Bundle bundle) {
        // Inflates with a null parent, so the layout root gets no layout params from the
        // container.
        return layoutInflater.inflate(R.layout.fragment_personal_empty, null);
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity fragmentActivity, @NonNull View view, @Nullable Bundle bundle) {

    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity fragmentActivity, @NonNull View view, @Nullable Bundle bundle) {
        super.aSyncLoadDataAndPostNetReq(fragmentActivity, view, bundle);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }


}
