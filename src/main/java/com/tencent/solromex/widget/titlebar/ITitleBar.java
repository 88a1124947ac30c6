/*
 * Declares a title bar's setup, size queries, UI refresh and release.
 */
package com.tencent.solromex.widget.titlebar;

public interface ITitleBar {

    void initTitleBar();

    int  getTitleBarHeight();
    int  getTitleBarPaddingTop();
    float getTitleBarExactHeightPixel();

    void refreshUi();

    void recycleTitleBar();

}
