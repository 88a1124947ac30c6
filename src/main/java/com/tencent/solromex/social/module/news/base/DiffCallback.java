/*
 * DiffUtil callback that treats two entries as the same item when they share a runtime class, and
 * as unchanged when equals holds. A null list counts as size 0.
 */
package com.tencent.solromex.social.module.news.base;

import android.text.TextUtils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class DiffCallback extends DiffUtil.Callback {

    private final List oldList;
    private final List newList;

    public DiffCallback(List oldList, List newList) {
        this.oldList = oldList;
        this.newList = newList;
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
     * Class names are never empty, so these checks only handle null: two nulls match and one null
     * doesn't. Example: two String entries with different text are the same item with different
     * contents, so DiffUtil reports a change rather than a removal plus an insertion.
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldItem = oldList.get(oldItemPosition);
        Object newItem = newList.get(newItemPosition);
        String oldName = oldItem != null ? oldItem.getClass().getName() : null;
        String newName = newItem != null ? newItem.getClass().getName() : null;
        if (!TextUtils.isEmpty(oldName)) {
            return oldName.equals(newName);
        }
        if (!TextUtils.isEmpty(newName)) {
            return newName.equals(oldName);
        }
        return true;
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Object oldItem = oldList.get(oldItemPosition);
        Object newItem = newList.get(newItemPosition);
        if (oldItem != null) {
            return oldItem.equals(newItem);
        }
        if (newItem != null) {
            return newItem.equals(oldItem);
        }
        return true;
    }
}
