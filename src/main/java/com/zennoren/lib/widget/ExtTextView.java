/*
 * A TextView that can block its own layout requests. While the flag is set, requestLayout returns
 * without doing anything, so changes that would resize the view keep the current bounds. Clearing
 * the flag with setForbiddenReLayout(false) issues one requestLayout at once, to apply any changes
 * made while layout was blocked.
 */
package com.zennoren.lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

/**
 * 与Textivew基本相同
 */
@SuppressLint("AppCompatCustomView")
public class ExtTextView extends TextView
{

    /**
     * False by default, so the view behaves like a plain TextView until the flag is set.
     */
    private boolean mForbiddenReLayout=false;
    public ExtTextView(Context context) {
        super(context);
    }

    public ExtTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setCompoundDrawablePadding(int pad) {

        super.setCompoundDrawablePadding(pad);
    }

    //额外添加的设置，是否禁止重新布局
    public void setForbiddenReLayout(boolean forbiddenReLayout){
        this.mForbiddenReLayout=forbiddenReLayout;
        if(!forbiddenReLayout){
            requestLayout();
        }
    }

    @Override
    public void requestLayout() {
        // Also suppresses the requestLayout calls that TextView makes internally, for example
        // while text is being set.
        if(mForbiddenReLayout){
            return;
        }
        super.requestLayout();
    }
}
