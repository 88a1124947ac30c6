/*
 * Tells DiffUtil how two list snapshots relate: items count as the same entry when their runtime
 * classes match, and as unchanged when equals says so. A null list is reported with size 0.
 */
package com.tencent.solromex.social.module.news.base;

import androidx.recyclerview.widget.DiffUtil;
import android.text.TextUtils;

import java.util.List;

public class MultiItemDiffCallback extends DiffUtil.Callback {
    private final List newList;
    private final List oldList;

    public MultiItemDiffCallback(List oldCars, List newCars) {
        this.oldList = oldCars;
        this.newList = newCars;
    }

    @Override
    public int getOldListSize() {
        return oldList != null ? oldList.size() : 0;
    }

    @Override
    public int getNewListSize() {
        return newList != null ? newList.size() : 0;
    }

    /**
     * Two nulls match, but a null never matches an object: with a null old item and a String new
     * item, newClazzName.equals(null) is false. Two instances of one class always match, even when
     * their data differs.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldItem = oldList.get(oldItemPosition);
        Object newItem = newList.get(newItemPosition);
        String oldClazzName = oldItem != null ? oldItem.getClass().getName() : null;
        String newClazzName = newItem != null ? newItem.getClass().getName() : null;
        if (!TextUtils.isEmpty(oldClazzName)) {
            return oldClazzName.equals(newClazzName);
        } else if (!TextUtils.isEmpty(newClazzName)) {
            return newClazzName.equals(oldClazzName);
        } else {
            return true;
        }
    }

    /**
     * Uses the same null rule as above; otherwise the items' own equals decides, so a class that
     * does not override it compares by identity.
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldItem = oldList.get(oldItemPosition);
        Object newItem = newList.get(newItemPosition);
        if (oldItem != null) {
            return oldItem.equals(newItem);
        } else if (newItem != null) {
            return newItem.equals(oldItem);
        } else {
            return true;
        }
    }

}
