/*
 * LinearLayout that fills itself from the trace_view layout when it is created.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.solromex.R;

public class TraceView extends LinearLayout{
    public TraceView(Context context) {
        super(context);
        init();
    }

    public TraceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TraceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

        // Passing this as the root attaches the inflated views directly under this layout.
        LayoutInflater.from(getContext()).inflate(R.layout.trace_view, this);

    }


}
