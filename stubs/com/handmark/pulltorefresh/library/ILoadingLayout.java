// Stand-in for com.handmark.pulltorefresh.library.ILoadingLayout of the PullToRefresh library fork
// (not served by any registry): the label setter the project calls on the pull header.
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setPullLabel(CharSequence pullLabel);
}
