package com.tencent.solromex.widget.list.expressive;

import androidx.annotation.IntRange;

/**
 * 占比几分之几显示
 * spanDivisor = 2 -> 占1半
 * spanDivisor = 3 -> 占1/3
 */
public @interface ASpanItem {

    /**
     * Must be at least 1; the item takes 1/spanDivisor of the row, so 3 gives one third.
     */
    @IntRange(from = 1)
    int spanDivisor();
}
