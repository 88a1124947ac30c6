/*
 * Shows crash text passed in the argument bundle under a standard title bar: readArguments stores
 * the "crash_info" string and syncRenderFirstScreen puts it in the crash_info text view.
 */
package com.tencent.solromex.social.module.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.tencent.solromex.R;

import org.jetbrains.annotations.NotNull;

public class CrashInfoFragment extends BaseTitleBarFragment {
    String crashInfo = "";

    private TextView crashInfoView;

    @Override
    protected View initInflateViewInner(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState) {
        View crashInfoFragment = inflater.inflate(R.layout.fragment_crash_info, null, false);
        return crashInfoFragment;
    }

    @Override
    protected void initTitleBar() {
        // Uses the normal title bar, so the crash text sits below it rather than under it.
        getTitleBar().setFragment(this);
    }

    @Override
    public void readArguments(Bundle paramsBundle, Bundle savedInstanceState) {
        // If the key is absent, getString returns null and the initial empty string is replaced.
        crashInfo = paramsBundle.getString("crash_info");
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity activity, View contentView, Bundle savedInstanceState) {
        crashInfoView = (TextView) contentView.findViewById(R.id.crash_info);
        // Shows whatever readArguments stored, or the initial empty string if it has not run.
        crashInfoView.setText(crashInfo);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity activity, @NotNull View contentView, Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, contentView, savedInstanceState);
    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    /**
     * No database observers are needed, so both hooks are empty.
     */
    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }
}
