// Stand-in for com.yuyakaido.android.cardstackview.StackFrom of CardStackView (not served by any
// registry): which way the cards under the top card stick out.
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    None, Top, Bottom
}
