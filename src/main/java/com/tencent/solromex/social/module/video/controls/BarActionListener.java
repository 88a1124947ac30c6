package com.tencent.solromex.social.module.video.controls;

/**
 * What a control bar asks of its PlayerView: full screen (landscape, in a direction) and portrait
 * (vertical full screen) in and out, back, share, and a layout change.
 */
public interface BarActionListener {
    BarActionListener EMPTY = new BarActionListener() {
        @Override
        public void onEnterFullscreen(int direction) {
        }

        @Override
        public void onExitFullscreen() {
        }

        @Override
        public void onEnterPortrait() {
        }

        @Override
        public void onExitPortrait() {
        }

        @Override
        public void onBack() {
        }

        @Override
        public void onShare() {
        }

        @Override
        public void onLayoutChanged() {
        }
    };

    void onEnterFullscreen(int direction);

    void onExitFullscreen();

    void onEnterPortrait();

    void onExitPortrait();

    /**
     * The bar's back button: leaves full screen or portrait, else the page.
     */
    void onBack();

    void onShare();

    void onLayoutChanged();
}
