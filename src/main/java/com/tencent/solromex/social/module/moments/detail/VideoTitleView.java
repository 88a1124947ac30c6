package com.tencent.solromex.social.module.moments.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.zennoren.lib.utils.TimeUtils;

/**
 * Title row above a news video: the news title, then the video's author and publish time.
 */
public class VideoTitleView extends LinearLayout {
    private TextView titleText;
    private TextView infoText;

    public VideoTitleView(@NonNull Context context) {
        super(context);
        setOrientation(VERTICAL);
        setPadding(ViewUtils.dpToPx(15), ViewUtils.dpToPx(15), ViewUtils.dpToPx(15), ViewUtils.dpToPx(10));
        titleText = new TextView(context);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        titleText.setTextColor(ResUtils.getColor(R.color.color_6));
        titleText.setMaxLines(2);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        addView(titleText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        infoText = new TextView(context);
        infoText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        infoText.setTextColor(ResUtils.getColor(R.color.color_4));
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.topMargin = ViewUtils.dpToPx(6);
        addView(infoText, params);
    }

    /**
     * The publish time may come in seconds or in milliseconds; a value that would land in the
     * future as seconds is taken as milliseconds. A time of 0 or less shows the author alone.
     */
    public void bindData(String title, String videoAuthor, long publishTime) {
        titleText.setText(title);
        titleText.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        StringBuilder info = new StringBuilder();
        if (!TextUtils.isEmpty(videoAuthor)) {
            info.append(videoAuthor);
        }
        if (publishTime > 0) {
            if (info.length() > 0) {
                info.append("  ");
            }
            info.append(TimeUtils.formatDateString(getContext(),
                    publishTime * 1000 > System.currentTimeMillis() ? publishTime : publishTime * 1000));
        }
        infoText.setText(info);
        infoText.setVisibility(info.length() > 0 ? View.VISIBLE : View.GONE);
    }
}
