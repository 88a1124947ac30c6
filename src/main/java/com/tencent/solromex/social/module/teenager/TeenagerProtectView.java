/*
 * An overlay view that inflates the teen protection layout into itself, binds its views and shows
 * a hint built from configured time limits and the app name. Clicking the close text opens the
 * teen mode settings page on the top activity.
 */
package com.tencent.solromex.social.module.teenager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;

public class TeenagerProtectView extends FrameLayout {
    public TeenagerProtectView(@NonNull Context context) {
        this(context, null);
    }

    public TeenagerProtectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated and bound however the view is
     * created.
     */
    public TeenagerProtectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @Bind(R.id.tv_close_teenager_protect)
    TextView mCloseTeenProtectTv;

    @Bind(R.id.tv_hint)
    TextView mHintTv;

    private void initView(){
        // attachToRoot true adds the layout as children of this FrameLayout; binding must come
        // after, since it looks up views among those children.
        LayoutInflater.from(getContext()).inflate(R.layout.view_teenager_protect, this, true);
        setBackgroundColor(getResources().getColor(R.color.color_8));
        ButterKnife.bind(this, this);
        // the hours and daily minutes that teen mode allows, as the teen mode page words them
        mHintTv.setText(String.format(getResources().getString(R.string.teenager_time_limit), ConfigUtil.getChildModeDayTimeLimit(), ConfigUtil.getChildModeDisableTime(), ConfigUtil.getChildModeEnableTime(), getResources().getString(R.string.appname)));
        // Being clickable, the view consumes touches, so views beneath it receive none while it is
        // shown.
        this.setClickable(true);
    }

    @OnClick(R.id.tv_close_teenager_protect)
    public void onClick(){
        // Starts the page from the top activity rather than from this view's own context.
        TeenagerModeSettingFragment.start(BaseFragmentActivity.sTopActivity);
    }
}
