// Stands in for LiteAV's TXCloudVideoView (the SDK's video render view): an empty frame that holds
// the views the app adds to it.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {

    public TXCloudVideoView(Context context) {
        super(context);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addVideoView(View view) {
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void removeVideoView() {
        removeAllViews();
    }

    public void onDestroy() {
        removeAllViews();
    }
}
