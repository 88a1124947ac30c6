/*
 * Supplies pages to a ViewPager. getCount is fixed at 1, so the constructor creates exactly one
 * CreateSMOBARoomFragment, with sourceFrom as its create type.
 */
package com.tencent.solromex.social.module.kaihei;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class CreateGameRoomPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;

    public CreateGameRoomPagerAdapter(FragmentManager fm, int sourceFrom) {
        super(fm);
        fragments = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            CreateSMOBARoomFragment fragment = new CreateSMOBARoomFragment();
            fragment.setCreateType(sourceFrom);
            fragments.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the single fragment for any position, matching a count of 1.
        return fragments.get(0);
    }

    @Override
    public int getCount() {
        return 1;
    }
}
