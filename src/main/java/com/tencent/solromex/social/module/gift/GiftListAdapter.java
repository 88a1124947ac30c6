/*
 * Splits a gift list into ViewPager pages of up to 8 gifts each, building a GiftPageView for each
 * page position. Live pages are tracked in a list, added when a page is created and removed when
 * it is destroyed. The adapter listens to every page: a selection on any page resets the selection
 * on all live pages, then passes the position and gift to an outer listener if one is set.
 */
package com.tencent.solromex.social.module.gift;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import solromex.ShopConfOuterClass;

import java.util.ArrayList;
import java.util.List;

public class GiftListAdapter extends PagerAdapter implements GiftPageView.OnGiftSelectListener {
    private List<GiftPageView> pages = new ArrayList<>();

    private List<ShopConfOuterClass.GiftConf> gifts;
    private GiftPageView.OnGiftSelectListener selectListener;

    public GiftListAdapter(List<ShopConfOuterClass.GiftConf> args) {
        // The list is stored by reference, and a null list yields zero pages.
        gifts = args;

    }
    @Override
    public int getCount() {
        int page_num = 0;
        if (gifts != null) {
            if (gifts.size() > 0) {
                // each page shows 8 gifts
                page_num = gifts.size() / 8;
                if (gifts.size() % 8 > 0) {
                    page_num++;
                }
            }
        }
        return page_num;
    }

    public void setSelectListener(GiftPageView.OnGiftSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Each page object returned by instantiateItem is the page view itself, so identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        GiftPageView v = null;
        // Position 2 covers indices 16 to 24; with 17 gifts the end is clamped, so the page gets
        // subList(16, 17), one gift.
        int indexStart = position * 8;
        int indexEnd = (position + 1) * 8;

        List<ShopConfOuterClass.GiftConf> args = null;
        // The subList results are views backed by gifts, not copies; for a start index past the
        // list, args stays null and null is returned.
        if (gifts.size() >= indexStart) {
            if (gifts.size() >= indexEnd) {
                args = gifts.subList(indexStart, indexEnd);
            } else {
                args = gifts.subList(indexStart, gifts.size());
            }
        }

        if (args != null) {
            v = new GiftPageView(container.getContext());
            v.setData(args);
            v.setSelectListener(this);
            v.setPageNum(position);
            // The two -1 values are MATCH_PARENT for width and height, so each page fills the
            // pager.
            container.addView(v, -1, -1);
            pages.add(v);
        }

        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            container.removeView((View) object);
            // Dropping the page from the list means destroyed pages no longer receive selection
            // resets.
            pages.remove(object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager rebuild every page on notifyDataSetChanged instead of
        // keeping existing ones.
        return POSITION_NONE;
    }

    @Override
    public void onGiftSelected(int position, ShopConfOuterClass.GiftConf giftConf) {
        if (pages != null) {
            for (GiftPageView v : pages) {
                // Each page receives the selected position through resetSelection, which updates
                // its selection state when another page's gift is chosen.
                v.resetSelection(position);
            }
        }
        if (selectListener != null) {
            selectListener.onGiftSelected(position, giftConf);
        }
    }
}
