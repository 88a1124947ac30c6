/*
 * Immutable EventBus message asking one title-bar item to show or hide its red dot; receivers
 * ignore events whose view is not themselves.
 */
package com.tencent.solromex.social.core.widget.titlebar;

import android.view.View;

public class TitleRedDotEvent {
    private View mView;
    private boolean mIsShow;

    public TitleRedDotEvent(boolean isShow, View view){
        mIsShow = isShow;
        mView   = view;
    }

    public boolean isShow(){
        return mIsShow;
    }

    public View getView() {
        return mView;
    }
}
