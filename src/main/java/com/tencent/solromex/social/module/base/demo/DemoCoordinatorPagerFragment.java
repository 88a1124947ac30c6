/*
 * Supplies the pieces of a coordinator pager screen to CoordinatorPagerFragment through overrides:
 * an image for the collapsing toolbar area, two tab titles, two child fragments and the title bar
 * text. The first child only logs app bar offsets, and the second lists favorites from the local
 * database. The network hook only shows a toast, and the other lifecycle hooks are empty or just
 * call super.
 */
package com.tencent.solromex.social.module.base.demo;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.widget.CoordinatorPagerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Demo of the coordinator pager: an image header above two tabs. The titles and fragments are
 * matched by index, so both lists must stay the same length.
 */
public class DemoCoordinatorPagerFragment extends CoordinatorPagerFragment{
    @Override
    protected View createCollapsingToolbarView(FragmentActivity fragmentActivity, LinearLayout linearLayout, Bundle bundle) {
        // A new ImageView is built on each call and only returned. It is not added to the passed
        // LinearLayout here.
        ImageView headerView = new ImageView(fragmentActivity);
        headerView.setImageResource(R.drawable.hh_kai_shengbo_beijingtu);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // 20 is converted to pixels, so the header sits below a gap that grows with screen
        // density.
        layoutParams.topMargin = (int) VitualDom.getPixel(20);
        headerView.setLayoutParams(layoutParams);
        return headerView;
    }

    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {

    }

    @NonNull
    @Override
    protected List<String> getPagerTitles() {
        ArrayList<String> tabTitles = new ArrayList<>();
        // Titles are in tab order. Index 0 pairs with the logging child and index 1 with the
        // favorites child in createPagerFragments.
        tabTitles.add("Hello");
        tabTitles.add("World");

        return tabTitles;
    }

    @NonNull
    @Override
    protected List<BaseFragment> createPagerFragments() {
        // New child instances are created on each call, in the same order as the titles.
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new DemoCoordinatorPagerChildFragment());
        fragments.add(new DemoCoordinatorPagerChildPullRefreshFragment());
        return fragments;
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(FragmentActivity fragmentActivity, View view, Bundle bundle) {
        // Only a toast appears here, with an empty first argument and the message text. No request
        // is sent from this method.
        CustomToastView.showToastView("", "start post net req", true);

    }

    @NonNull
    @Override
    protected List<Bundle> getPagerArguments() {
        // Declared NonNull but returns null, so the tabs get no per-tab arguments.
        return null;
    }

    @Override
    protected void onRenderFirstScreenExtra(FragmentActivity fragmentActivity, View view, Bundle bundle) {

    }

    @Override
    protected void initTitleBar() {
        // Sets only the title text. getTitleBar must already return a bar when this runs.
        getTitleBar().setTitle("CoordinatorLayout with ViewPager");
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    protected void destroyOnDetach() {

    }

    @Override
    protected void doOnVisiableChanged(boolean b) {

    }
}
