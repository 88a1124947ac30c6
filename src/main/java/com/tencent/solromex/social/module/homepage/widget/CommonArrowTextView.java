/*
 * TextView that shows the common_arrow drawable in its right compound slot while it has a click
 * listener, and clears all four compound slots when it has none. Each constructor sets the arrow
 * to match hasOnClickListeners(). setOnClickListener then shows or removes it based on the
 * listener passed in, so passing null removes the arrow.
 */
package com.tencent.solromex.social.module.homepage.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.tencent.solromex.R;

public class CommonArrowTextView extends TextView {

    public CommonArrowTextView(Context context) {
        super(context);
        updateArrowDrawable();
    }

    public CommonArrowTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        updateArrowDrawable();
    }

    public CommonArrowTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        updateArrowDrawable();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CommonArrowTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        updateArrowDrawable();
    }

    private void updateArrowDrawable(){
        // Only the right slot is set; passing 0 for a slot clears it.
        if(hasOnClickListeners()){
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_arrow, 0);
        }else{
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        super.setOnClickListener(l);
        // The decision uses the argument rather than hasOnClickListeners().
        if(l != null){
            setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.common_arrow, 0);
        }else{
            setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }
}
