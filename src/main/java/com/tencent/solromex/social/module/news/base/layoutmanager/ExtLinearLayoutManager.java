/*
 * A linear layout manager built from XML attributes that turns off predictive item animations by
 * returning false from supportsPredictiveItemAnimations.
 */
package com.tencent.solromex.social.module.news.base.layoutmanager;

import android.content.Context;
import android.util.AttributeSet;

public class ExtLinearLayoutManager extends CustomSafeLinearLayoutManager {
    public ExtLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}
