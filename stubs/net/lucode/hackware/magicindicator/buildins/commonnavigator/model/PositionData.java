// Stand-in for net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData of
// MagicIndicator (not served by any registry): where one title sits inside the navigator, in pixels.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
}
