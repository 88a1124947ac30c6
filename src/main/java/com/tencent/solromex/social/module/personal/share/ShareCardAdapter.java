package com.tencent.solromex.social.module.personal.share;

import androidx.viewpager.widget.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter that hands page creation and the page count to SharePageAdapter. createItem
 * must return the page View itself, because pages are matched by identity and cast to View when
 * removed.
 */
public class ShareCardAdapter extends PagerAdapter {
    private SharePageAdapter source;
    public ShareCardAdapter(SharePageAdapter source)
    {
        this.source = source;
    }
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return source.createPage(container,position);
    }
    @Override
    public int getCount() {
        return source.getCount();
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
