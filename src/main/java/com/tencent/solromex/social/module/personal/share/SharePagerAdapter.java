/*
 * Feeds a ViewPager from a SharePageManager: the count, page creation and view matching all come
 * from the manager, and removing a page only detaches its view.
 */
package com.tencent.solromex.social.module.personal.share;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

public class SharePagerAdapter extends PagerAdapter {

    private SharePageManager pageProvider;

    public SharePagerAdapter(SharePageManager pageProvider) {
        this.pageProvider = pageProvider;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        return pageProvider.instantiatePage(container, position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiatePage returns the card's root view itself, so identity is the match.
        return view == object;
    }

    @Override
    public int getCount() {
        return pageProvider.getPageCount();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public float getPageWidth(int position) {
        return super.getPageWidth(position);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every item as gone makes notifyDataSetChanged destroy and recreate all pages,
        // so they pick up the rebuilt card list.
        return POSITION_NONE;
    }
}
