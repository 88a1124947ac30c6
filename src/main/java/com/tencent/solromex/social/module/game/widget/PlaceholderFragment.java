/*
 * Supplies a fragment that shows only an empty FrameLayout and does nothing in its observer and
 * argument hooks. Its one real behavior is reporting landscape mode from its arguments.
 */
package com.tencent.solromex.social.module.game.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.tencent.solromex.social.module.base.BaseFragment;

public class PlaceholderFragment extends BaseFragment {

    @Override
    public View initInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {

        return new FrameLayout(inflater.getContext());
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity fragmentActivity, @NonNull View contentView, @Nullable Bundle savedInstanceState) {
        // Only the base class first-screen rendering runs, and no child views are added to the
        // empty frame.
        super.syncRenderFirstScreen(fragmentActivity, contentView, savedInstanceState);

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public boolean getIsLandscape() {
        if(getArguments()!=null){
            // Bundle.getBoolean returns false when the "landscape" key is absent, so a missing key
            // and missing arguments both mean portrait.
            return getArguments().getBoolean("landscape");
        }else {
            return false;
        }
    }
}
