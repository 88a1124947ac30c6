package com.tencent.solromex.social.module.personal.share;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter that hands page creation and the page count to NewsVideoController. createItem
 * must return the page View itself, because pages are matched by identity and cast to View when
 * removed.
 */
public class ShareCardAdapter extends PagerAdapter {
    private NewsVideoController source;
    public ShareCardAdapter(NewsVideoController source)
    {
        this.source = source;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return source.createItem(container,position);
    }
    @Override
    public int getCount() {
        return source.getItemCount();
    }
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view==object;
    }
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages at positions at or beyond the current count are not removed from the container
        // here.
        if (getCount()>position){
            container.removeView((View)object);
        }
    }
}
