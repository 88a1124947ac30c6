/*
 * Lottie view that reports itself as shown at all times, whatever its own or its ancestors'
 * visibility.
 */
package com.tencent.solromex.social.module.game.view;

import android.content.Context;

import com.tencent.solromex.ui.SafeLottieAnimationView;

public class AlwaysShownLottieView extends SafeLottieAnimationView {
    public AlwaysShownLottieView(Context context) {
        super(context);
    }

    @Override
    public boolean isShown() {
        return true;
    }
}
