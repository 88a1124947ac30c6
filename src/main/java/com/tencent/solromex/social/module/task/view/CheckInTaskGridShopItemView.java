/*
 * Holds a container and a title text view that the matching view binder fills from R.id.container
 * and R.id.title_name; the class itself inflates and binds nothing.
 */
package com.tencent.solromex.social.module.task.view;

import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.solromex.R;

public class CheckInTaskGridShopItemView extends FrameLayout {

    @Bind(R.id.container)
    ViewGroup containerView;
    @Bind(R.id.title_name)
    TextView testTitle;

    protected CheckInTaskGridShopItemView() {
        super(null);
    }
}
