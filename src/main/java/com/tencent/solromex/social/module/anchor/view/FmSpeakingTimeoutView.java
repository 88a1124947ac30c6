/*
 * A RelativeLayout that, once inflated from XML, looks up its timeout text view by id and does
 * nothing else with it.
 */
package com.tencent.solromex.social.module.anchor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.solromex.R;

public class FmSpeakingTimeoutView extends RelativeLayout {
    private TextView timeoutText;

    public FmSpeakingTimeoutView(Context context) {
        super(context);
    }

    public FmSpeakingTimeoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FmSpeakingTimeoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation finishes, so the lookup runs here; timeoutText stays
        // null until then.
        timeoutText = (TextView) findViewById(R.id.fm_speaking_timeout_txt);
    }
}
