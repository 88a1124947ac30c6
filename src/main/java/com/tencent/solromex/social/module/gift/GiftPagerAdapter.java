/*
 * Splits a gift list into pager pages of eight, one GiftPageView each, and relays selections. Each
 * page it creates stays in pages until it is destroyed. When any page reports a selection, every
 * tracked page gets resetSelection with that position, and then the outer listener set through
 * setSelectListener2 is told. getItemPosition returns POSITION_NONE, so notifyDataSetChanged
 * rebuilds every page.
 */
package com.tencent.solromex.social.module.gift;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import solromex.ShopConfOuterClass;

import java.util.ArrayList;
import java.util.List;

public class GiftPagerAdapter extends PagerAdapter implements GiftPageView.OnGiftSelectListener {

    private List<ShopConfOuterClass.GiftConf> gifts;
    private GiftPageView.OnGiftSelectListener listener;
    private List<GiftPageView> pages = new ArrayList<>();

    public GiftPagerAdapter(List<ShopConfOuterClass.GiftConf> gifts) {
        this.gifts = gifts;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // 每页 8 个礼物
        int start = 8 * position;
        int end = 8 * (position + 1);
        List<ShopConfOuterClass.GiftConf> data = null;
        // With 19 gifts, position 2 gives start 16 and end 24, so the page gets subList(16, 19):
        // three gifts.
        if (gifts.size() >= start) {
            if (gifts.size() >= end) {
                data = gifts.subList(start, end);
            } else {
                data = gifts.subList(start, gifts.size());
            }
        }
        if (data != null) {
            GiftPageView page = new GiftPageView(container.getContext());
            page.setData(data);
            page.setSelectListener(this);
            page.setPageNum(position);
            container.addView(page, -1, -1);
            pages.add(page);
            return page;
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        if (gifts != null && gifts.size() > 0) {
            // Ceiling division by 8: 16 gifts give 2 pages and 17 give 3.
            int count = gifts.size() / 8;
            if (gifts.size() % 8 > 0){
                count++;
            }
            return count;
        } else {
            return 0;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setSelectListener2(GiftPageView.OnGiftSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // A page is removed only while its position is still below the current page count.
        if (getCount() > position){
            container.removeView((View) object);
            pages.remove(object);
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void onGiftSelected(int position, ShopConfOuterClass.GiftConf gift) {
        if (pages != null) {
            for (GiftPageView page : pages) {
                // Every tracked page, the one that sent the selection included, receives the same
                // position.
                page.resetSelection(position);
            }
        }
        if (listener != null) {
            listener.onGiftSelected(position, gift);
        }
    }
}
