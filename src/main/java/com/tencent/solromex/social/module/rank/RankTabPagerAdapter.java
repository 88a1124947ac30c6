/*
 * Pages a replaceable list of fragments and uses each fragment's hashCode both as its item id and
 * as the key of two position maps. setFragments swaps the list, snapshots positions, notifies the
 * pager and snapshots again. That order lets getItemPosition tell the pager which existing
 * fragments to keep and which to drop.
 */
package com.tencent.solromex.social.module.rank;

import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class RankTabPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager fragmentManager;
    private List<Fragment> fragments;

    /**
     * Key : Fragement hashcode, value: index
     */
    private SparseArray<String> currentPositions;
    /**
     * Both maps store the index as a string, which getItemPosition compares with equals.
     */
    private SparseArray<String> previousPositions;

    public RankTabPagerAdapter(FragmentManager fm) {
        super(fm);
        this.fragmentManager = fm;
        fragments = new ArrayList<>();
        currentPositions = new SparseArray<>();
        previousPositions = new SparseArray<>();
        updateCurrentPositions();
        updatePreviousPositions();
    }

    private void updateCurrentPositions() {
        currentPositions.clear();
        for (int i = 0; i < fragments.size(); i++) {
            // The long id is narrowed back to int, which restores the hashCode it came from.
            currentPositions.put(Long.valueOf(getItemId(i)).intValue(), String.valueOf(i));
        }
    }

    private void updatePreviousPositions() {
        previousPositions.clear();
        for (int i = 0; i < fragments.size(); i++) {
            previousPositions.put(Long.valueOf(getItemId(i)).intValue(), String.valueOf(i));
        }
    }

    /**
     * During notifyDataSetChanged, previousPositions already maps the new list and
     * currentPositions still maps the prior one. With old [A,B] and new [B,C], A is absent from
     * the new list and gets POSITION_NONE. B moved from 1 to 0, so it also gets POSITION_NONE and
     * is rebuilt. A fragment at the same index in both lists gets POSITION_UNCHANGED.
     */
    @Override
    public int getItemPosition(Object item) {
        int hashCode = item.hashCode();
        String previousPostion = previousPositions.get(hashCode);
        if (previousPostion == null) {
            return POSITION_NONE;
        }

        int size = currentPositions.size();
        for (int i = 0; i < size; i++) {
            int key = currentPositions.keyAt(i);
            if (key == hashCode) {
                String currentPosition = currentPositions.get(key);
                if (previousPostion.equals(currentPosition)) {
                    return POSITION_UNCHANGED;
                } else {
                    return POSITION_NONE;
                }
            }
        }

        // A fragment that is in the new list but not in the prior one is kept as is.
        return POSITION_UNCHANGED;
    }

    public void setFragments(List<Fragment> fragments) {
        this.fragments.clear();
        this.fragments.addAll(fragments);
        refreshPositions();
    }

    private void refreshPositions() {
        updatePreviousPositions();
        notifyDataSetChanged();
        updateCurrentPositions();
    }

    @Override
    public long getItemId(int position) {
        return fragments.get(position).hashCode();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

}
