/*
 * Shows a list of three visibility options for a moment, marks the caller's current choice, and
 * reports the option the user taps. launch stores the current value in the fragment's arguments
 * and attaches the listener before starting the fragment. syncRenderFirstScreen later reads that
 * value, builds a PrivacyOptionAdapter and gives it the options 1, 2 and 3. A tap passes from the
 * adapter to the inner click handler, which forwards the value to the listener and closes the
 * fragment; the listener is cleared on destroy.
 */
package com.tencent.solromex.social.module.moments.publish.chooser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.friend.widget.ExcludeDividerDecoration;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public class MomentsPrivacyChooserFragment extends BaseTitleBarFragment {

    @Bind(R.id.common_recyclerview)
    RecyclerView recyclerView;

    private PrivacyOptionAdapter adapter;

    /**
     * The current choice read from the "privacy" argument, used only as the value the adapter
     * marks as checked.
     */
    private int privacy;
    /**
     * Set by launch before the fragment starts; if it is null, a tap only closes the screen.
     */
    private OnPrivacySelectedListener listener;


    @Override
    public void readArguments(@Nullable Bundle argument, @Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void initTitleBar() {
        getTitleBar().setTitle("谁可以看");
    }

    @Override
    protected View initInflateViewInner(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        ViewGroup view = (ViewGroup) layoutInflater.inflate(R.layout.view_common_recyclerlist, null, false);
        useNewStyleBg();
        return view;
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity fragmentActivity, View view, Bundle bundle) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addItemDecoration(new ExcludeDividerDecoration(0xFFFFFF, 15 * VitualDom.getDensity()));
        adapter = new PrivacyOptionAdapter(getContext());
        adapter.setOnItemClickListener(new PrivacyOptionAdapter.OnOptionClickListener() {
            @Override
            public void onOptionSelected(int privacy, int position) {
                if (listener != null) {
                    listener.onPrivacySelected(privacy);
                }

                // Runs after every tap, including a tap on the option that is already checked.
                finishSelf();
            }
        });
        recyclerView.setAdapter(adapter);

        // Reads the key that launch writes; getInt returns 0 for an absent key, which matches none
        // of the options, so no row is checked.
        privacy = getArguments().getInt("privacy");
        // The option list is fixed here; the adapter's view holder has text only for these three
        // values.
        adapter.updateOptions(privacy, new ArrayList<Integer>(3) {
            {
                add(1);
                add(2);
                add(3);
            }
        });
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity fragmentActivity, @NotNull View view, Bundle bundle) {
        super.aSyncLoadDataAndPostNetReq(fragmentActivity, view, bundle);
    }

    public void setListener(OnPrivacySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void doWhenVisibleChanged(boolean b) {
        super.doWhenVisibleChanged(b);
    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    public void onAccountLogin(long l) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long l) {

    }

    @Override
    public void doWhenDestroy() {
        // Dropping the reference stops a destroyed fragment from calling back into its caller.
        listener = null;
    }

    @Override
    protected void unRegisterDBObservers() {

    }

    public interface OnPrivacySelectedListener {
        void onPrivacySelected(int privacy);
    }


    /**
     * A null activity shows an error toast and starts nothing. Otherwise currPrivacy goes into the
     * arguments bundle under "privacy", the key that syncRenderFirstScreen reads.
     */
    public static void launch(final BaseFragmentActivity context, int currPrivacy, final MomentsPrivacyChooserFragment.OnPrivacySelectedListener listener) {
        if (context == null) {
            CustomToastView.showErrorToastView("参数异常！");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("privacy", currPrivacy);
        MomentsPrivacyChooserFragment fragment = new MomentsPrivacyChooserFragment();
        // The listener is set on this instance, not carried in the bundle, so only this fragment
        // object has it.
        fragment.setListener(listener);
        context.startFragment(fragment, bundle,true, 1, true);
    }

}
