/*
 * Groups home list items under one area response and, on construction, points each item's
 * extraInfo back to this group so any item can reach its area and siblings.
 */
package com.tencent.solromex.social.module.home.d;

import com.tencent.solromex.social.module.home.HomeListItem;

import solromex.Home;

import java.util.List;

public class AreaGroup {
    public Home.ResHomeArea area;
    public List<HomeListItem> items;

    public int count;

    public AreaGroup(Home.ResHomeArea area, List<HomeListItem> items) {
        this.area = area;
        this.items = items;
        // Runs after both fields are set, so items must not be null; an empty list links nothing,
        // and an item already held by another group is re-pointed to this one.
        bindItems(this.items);
    }

    /**
     * 把当前area关联到每个item
     */
    private void bindItems(List<HomeListItem> items) {
        for (HomeListItem item : items) {
            item.extraInfo = this;
        }
    }
}
