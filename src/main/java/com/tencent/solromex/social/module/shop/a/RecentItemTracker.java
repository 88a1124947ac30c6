/*
 * Records list items in the order they were shown and can trim that record back to a given item.
 * addItem appends non-null items to an insertion-ordered set, and removeAfter drops everything
 * recorded after a given item. findLastVisibleItem separately reads the adapter item at a
 * RecyclerView's last visible position.
 */
package com.tencent.solromex.social.module.shop.a;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.social.module.news.base.BaseListAdapter2;

import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 * 对每次展现的列表item记录
 */

public class RecentItemTracker {

    /**
     * LinkedHashSet keeps first-insertion order and ignores duplicates, so re-adding an item does
     * not move it to the end.
     */
    private LinkedHashSet<Object> items = new LinkedHashSet<>();

    public void addItem(Object o){
        if(o != null){
            items.add(o);
        }
    }

    public int count(){
        return items.size();
    }

    /**
     * Keeps items up to and including o, so [A,B,C,D] trimmed at B gives [A,B]. A null or
     * unrecorded o clears the whole record.
     */
    public void removeAfter(Object o){
        if(o == null || !items.contains(o)){
            items.clear();
            return;
        }
        Iterator iterator = items.iterator();
        boolean shouldRemove = false;
        while (iterator.hasNext()){
            Object item = iterator.next();
            if(shouldRemove){
                iterator.remove();
                continue;
            }
            if(item.equals(o)){
                shouldRemove = true;
            }
        }
    }


    /**
     * Returns null when listView is null, the layout manager is neither grid nor linear, the last
     * visible position is 0 or below (-1 means none), the adapter is not a BaseListAdapter2, or
     * that item is null.
     */
    public Object findLastVisibleItem(RecyclerView listView) {
        if(listView != null){
            RecyclerView.LayoutManager layoutManager = listView.getLayoutManager();
            int lastVisibleIndex = -1;
            if(layoutManager instanceof GridLayoutManager){
                lastVisibleIndex = ((GridLayoutManager)layoutManager).findLastVisibleItemPosition();
            } else if(layoutManager instanceof LinearLayoutManager){
                lastVisibleIndex = ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
            }
            if(lastVisibleIndex > 0){
                RecyclerView.Adapter adapter = listView.getAdapter();
                if(adapter instanceof BaseListAdapter2){
                    Object lastItem  = ((BaseListAdapter2)adapter).getItem(lastVisibleIndex);
                    if(lastItem != null){
                        return lastItem;
                    }
                }
            }

        }
        return null;
    }

}
