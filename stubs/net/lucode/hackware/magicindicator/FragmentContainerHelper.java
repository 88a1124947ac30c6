// Stand-in for net.lucode.hackware.magicindicator.FragmentContainerHelper of MagicIndicator (not
// served by any registry): only its position helper is used.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {

    /**
     * The title position at index; before the first or after the last title, a position made up
     * by repeating the edge title's width.
     */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index <= positionDataList.size() - 1) {
            return positionDataList.get(index);
        }
        PositionData result = new PositionData();
        PositionData reference;
        int offset;
        if (index < 0) {
            offset = index;
            reference = positionDataList.get(0);
        } else {
            offset = index - positionDataList.size() + 1;
            reference = positionDataList.get(positionDataList.size() - 1);
        }
        int width = reference.mRight - reference.mLeft;
        result.mLeft = reference.mLeft + offset * width;
        result.mTop = reference.mTop;
        result.mRight = reference.mRight + offset * width;
        result.mBottom = reference.mBottom;
        return result;
    }
}
