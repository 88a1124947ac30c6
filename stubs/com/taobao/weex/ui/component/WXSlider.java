// Stand-in for Weex engine (not served): only the members this project calls, written from its callers.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.ArrayList;
import java.util.List;

/** A paging slider: a FrameLayout holding a ViewPager whose pages are the child views. */
public class WXSlider extends WXVContainer<FrameLayout> {
    protected PagerAdapter mAdapter;
    private ViewPager mViewPager;

    public WXSlider(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    public WXSlider(WXSDKInstance instance, WXVContainer parent, BasicComponentData data) {
        super(instance, parent, data);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        FrameLayout frame = new FrameLayout(context);
        // This stub pages the children with a plain ViewPager and a simple list adapter, with no
        // looping, indicator or autoplay; the Weex slider uses its own circular pager and page
        // adapter for those.
        mViewPager = new ViewPager(context);
        mAdapter = new PageAdapter();
        mViewPager.setAdapter(mAdapter);
        frame.addView(mViewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return frame;
    }

    @Override
    public View getRealView() {
        return mViewPager;
    }

    @Override
    public void addSubView(View child, int index) {
        if (child == null || !(mAdapter instanceof PageAdapter)) {
            return;
        }
        ((PageAdapter) mAdapter).add(child, index);
    }

    private static class PageAdapter extends PagerAdapter {
        private final List<View> pages = new ArrayList<View>();

        void add(View page, int index) {
            if (index < 0 || index > pages.size()) {
                pages.add(page);
            } else {
                pages.add(index, page);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = pages.get(position);
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }
}
