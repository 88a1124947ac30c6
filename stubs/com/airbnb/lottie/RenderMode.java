// Stand-in for com.airbnb.lottie.RenderMode of Lottie 3.x; the served Lottie 2.8.0 lacks it. The
// project sets it on its own LottieAnimationView subclass, which maps it onto Lottie 2.8's
// useHardwareAcceleration(boolean).
package com.airbnb.lottie;

public enum RenderMode {
    AUTOMATIC, HARDWARE, SOFTWARE
}
