package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container for the top block of the personal page (R.id.personal_info_top in fragment_personal).
 */
public class PersonalInfoTopView extends FrameLayout {

    public PersonalInfoTopView(Context context) {
        super(context);
    }

    public PersonalInfoTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalInfoTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
