/*
 * Exposes a profile header's scalable background, its user info view and a background click hook.
 */
package com.tencent.solromex.social.module.personal.widget.v2;

import android.view.View;

public interface PersonalHeaderContract {

    public View getScaleBackground();

    public void setBackgroundClickListener(View.OnClickListener onClickListener);

    public View getUserInfoLayout();
}
