// Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator of
// MagicIndicator (not served by any registry): the view drawn over the titles, given their
// positions and the pager's scroll events.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    void onPositionDataProvide(List<PositionData> dataList);
}
