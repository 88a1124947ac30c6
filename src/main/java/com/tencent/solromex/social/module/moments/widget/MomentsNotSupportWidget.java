/*
 * Shows one fixed line of 13sp text asking the user to upgrade, built entirely in the constructor
 * with no data or state.
 */
package com.tencent.solromex.social.module.moments.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;

/**
 * Row shown in place of the media of a moment whose content type this version cannot show.
 */
public class MomentsNotSupportWidget extends FrameLayout {

    public MomentsNotSupportWidget(Context context) {
        super(context);
        TextView textView = new TextView(context);
        // Padding is 15dp sideways and half of it vertically; integer division drops the fraction,
        // e.g. 45px gives 22px at density 3.
        int padding = (int) (15 * VitualDom.getDensity());
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        textView.setTextSize(13);
        textView.setTextColor(getResources().getColor(R.color.color_7));
        textView.setText("当前版本暂不支持查看此内容，请升级到最新版本");
        // The text spans the full width and wraps its height, so a long message grows the row
        // downward.
        addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }
}
