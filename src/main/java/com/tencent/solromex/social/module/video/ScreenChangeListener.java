package com.tencent.solromex.social.module.video;

/**
 * What PlayerView tells its page about screen changes: full screen (landscape) and portrait
 * (vertical full screen) entered or left, a tap on the notice's action, and a live source torn
 * down by destroy.
 */
public interface ScreenChangeListener {

    /**
     * Used until a page sets its own listener.
     */
    ScreenChangeListener DEFAULT = new ScreenChangeListener() {
        @Override
        public void onEnterFullscreen() {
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
        public void onNoticeAction() {
        }

        @Override
        public void onLiveDestroy() {
        }
    };

    void onEnterFullscreen();

    void onExitFullscreen();

    void onEnterPortrait();

    void onExitPortrait();

    void onNoticeAction();

    void onLiveDestroy();
}
