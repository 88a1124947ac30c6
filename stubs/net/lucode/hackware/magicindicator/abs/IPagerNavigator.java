// Stand-in for net.lucode.hackware.magicindicator.abs.IPagerNavigator of MagicIndicator (not served
// by any registry): what MagicIndicator shows and passes the pager's scroll events to.
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
