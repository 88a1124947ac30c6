package com.tencent.solromex.social.module.fm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.user.AccountManager;

import solromex.Fm;

/**
 * The FM program page. Chat invite cards ask it whether the logged-in user hosts the current
 * program.
 */
public class FmDetailFragment extends BaseTitleBarFragment {

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle(FmProgramManager.getInstance().getTitle());
    }

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /**
     * True when the logged-in user is the anchor of the current FM program.
     */
    public boolean isCurrentUserAnchor() {
        Fm.FmProgramInfo program = FmProgramManager.getInstance().getCurrentProgram();
        return program != null && program.hasAnchorInfo()
                && program.getAnchorInfo().getAnchorUin() == AccountManager.getInstance().getUserId();
    }
}
