// Stand-in for net.lucode.hackware.magicindicator.ViewPagerHelper of MagicIndicator (not served by
// any registry).
package net.lucode.hackware.magicindicator;

import androidx.viewpager.widget.ViewPager;

public class ViewPagerHelper {

    /**
     * Passes the pager's scroll events to the indicator.
     */
    public static void bind(final MagicIndicator magicIndicator, ViewPager viewPager) {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                magicIndicator.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                magicIndicator.onPageScrollStateChanged(state);
            }
        });
        // The library's bind only adds the listener; this stub also selects the pager's current
        // page at once.
        magicIndicator.onPageSelected(viewPager.getCurrentItem());
    }
}
