// Stand-in for com.yuyakaido.android.cardstackview.SwipeableMethod of CardStackView (not served by any
// registry): whether cards leave by code (swipe()), by dragging, or both.
package com.yuyakaido.android.cardstackview;

public enum SwipeableMethod {
    AutomaticAndManual, Automatic, Manual, None;

    boolean canSwipeAutomatically() {
        return this == AutomaticAndManual || this == Automatic;
    }

    boolean canSwipeManually() {
        return this == AutomaticAndManual || this == Manual;
    }
}
