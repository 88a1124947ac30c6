package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Shown on the personal page of a user without a game account (R.id.no_account in
 * fragment_personal); its invite entry is handled by PersonalFragment.
 */
public class PersonalNoAccountView extends FrameLayout {

    public PersonalNoAccountView(Context context) {
        super(context);
    }

    public PersonalNoAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalNoAccountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
