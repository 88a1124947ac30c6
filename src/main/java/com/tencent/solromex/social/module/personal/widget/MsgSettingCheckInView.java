/*
 * Draws a pill-shaped switch from two GradientDrawables: the track colour shows the state, and a
 * white round thumb sits at the start when off or at the end when on. Clicks never change the
 * state themselves; they only call the listener, and the shown state changes only through
 * setChecked. updateSize builds the thumb's layout params and updateState sets its side on them,
 * so the size must be set before the state.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

/**
 * An on/off switch for one push scene. Tapping it while off asks the listener to turn it on
 * (onCheckInRequested with true); tapping it while on reports onCheckInClicked, so the owner can
 * confirm before turning it off. The owner sets the shown state with setChecked.
 */
public class MsgSettingCheckInView extends FrameLayout implements View.OnClickListener {

    public interface CheckInListener {
        void onCheckInRequested(MsgSettingCheckInView view, boolean checkIn);

        void onCheckInClicked(MsgSettingCheckInView view);
    }

    /**
     * Holds only the shown state; it is changed through setChecked, never by a click.
     */
    private boolean checked;
    private boolean smallMode;
    private CheckInListener listener;
    private View thumbView;
    private GradientDrawable trackDrawable;

    public MsgSettingCheckInView(Context context) {
        this(context, null);
    }

    public MsgSettingCheckInView(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackDrawable = new GradientDrawable();
        setBackground(trackDrawable);
        thumbView = new View(context);
        GradientDrawable thumb = new GradientDrawable();
        thumb.setShape(GradientDrawable.OVAL);
        thumb.setColor(0xffffffff);
        thumbView.setBackground(thumb);
        addView(thumbView);
        setOnClickListener(this);
        // updateSize runs first because updateState casts and edits the thumb LayoutParams that
        // updateSize creates.
        updateSize();
        updateState();
    }

    public void setListener(CheckInListener listener) {
        this.listener = listener;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateState();
    }

    /**
     * The small mode is the compact switch shown inside other cards.
     */
    public void setSmallMode(boolean smallMode) {
        this.smallMode = smallMode;
        updateSize();
        // updateSize replaces the thumb params with centred-only gravity, so updateState has to
        // put the thumb back on its side.
        updateState();
    }

    @Override
    public void onClick(View v) {
        // Without a listener a tap does nothing, and the switch stays as it was.
        if (listener == null) {
            return;
        }
        if (checked) {
            listener.onCheckInClicked(this);
        } else {
            listener.onCheckInRequested(this, true);
        }
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    private void updateSize() {
        // Normal mode is 28 dp high with a 24 dp thumb and a 50 dp minimum width; small mode is 20
        // dp, 16 dp and 36 dp.
        int height = smallMode ? dp(20) : dp(28);
        int thumbSize = height - dp(4);
        // A corner radius of half the height rounds the track's ends fully.
        trackDrawable.setCornerRadius(height / 2f);
        setMinimumWidth(smallMode ? dp(36) : dp(50));
        setMinimumHeight(height);
        LayoutParams thumbParams = new LayoutParams(thumbSize, thumbSize);
        thumbParams.gravity = Gravity.CENTER_VERTICAL;
        // The 2 dp side margins, together with the 4 dp smaller thumb, leave a 2 dp ring of track
        // around the thumb.
        thumbParams.leftMargin = dp(2);
        thumbParams.rightMargin = dp(2);
        thumbView.setLayoutParams(thumbParams);
    }

    private void updateState() {
        // Green when on and light grey when off.
        trackDrawable.setColor(checked ? 0xff4cd964 : 0xffd8d8d8);
        LayoutParams thumbParams = (LayoutParams) thumbView.getLayoutParams();
        thumbParams.gravity = Gravity.CENTER_VERTICAL | (checked ? Gravity.END : Gravity.START);
        thumbView.setLayoutParams(thumbParams);
    }
}
