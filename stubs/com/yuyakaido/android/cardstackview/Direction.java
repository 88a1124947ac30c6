// Stand-in for com.yuyakaido.android.cardstackview.Direction of CardStackView (not served by any
// registry): the side a card leaves by.
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum Direction {
    Left, Right, Top, Bottom;

    public static final List<Direction> HORIZONTAL = Collections.unmodifiableList(Arrays.asList(Left, Right));
}
