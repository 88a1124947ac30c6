/*
 * Keeps an insertion-ordered set of list items and reads the last visible item of a RecyclerView.
 * Callers add items as they go. remove(item) cuts the set back to that item by dropping everything
 * added after it. findLastItem asks the layout manager for the last visible position and looks
 * that position up through a MultiItemTypeAdapter.
 */
package com.tencent.solromex.social.module.shop.util;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;

import java.util.Iterator;
import java.util.LinkedHashSet;

public class VisibleItemTracker {

    /**
     * LinkedHashSet keeps insertion order, which remove depends on; an item that is already
     * present (by equals) is not added again, so it keeps its original place.
     */
    private LinkedHashSet<Object> items = new LinkedHashSet<>();

    public void add(Object item) {
        if (item != null) {
            items.add(item);
        }
    }

    public int size() {
        return items.size();
    }

    // Drops every item added after the given one; clears all when it is null or absent.
    public void remove(Object item) {
        if (item == null || !items.contains(item)) {
            items.clear();
            return;
        }
        boolean isDeleteOneByOne = false;
        for (Iterator<Object> iterator = items.iterator(); iterator.hasNext(); ) {
            Object obj = iterator.next();
            // Once the matching item is reached, every later element is removed through the
            // iterator, while the match itself is kept.
            if (isDeleteOneByOne) {
                iterator.remove();
            } else if (obj.equals(item)) {
                isDeleteOneByOne = true;
            }
        }
    }

    public Object findLastItem(RecyclerView recyclerView) {
        if (recyclerView != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int position = RecyclerView.NO_POSITION;
            if (layoutManager instanceof GridLayoutManager) {
                position = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            } else if (layoutManager instanceof LinearLayoutManager) {
                position = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            // This check rejects NO_POSITION (-1) and also position 0, so when only the first row
            // is visible the method returns null.
            if (position > 0) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter instanceof MultiItemTypeAdapter) {
                    Object obj = ((MultiItemTypeAdapter) adapter).getItem(position);
                    if (obj != null) {
                        return obj;
                    }
                }
            }
        }
        return null;
    }
}
