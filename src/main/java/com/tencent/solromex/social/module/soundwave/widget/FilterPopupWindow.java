/*
 * Popup that offers three filter choices for a SoundWaveFragment. It inflates its layout and
 * colours the choice matching the fragment's current filterType. A click passes 0, 1 or 2 to
 * setFilterType and closes the window, and a touch on the mask area also closes it.
 */
package com.tencent.solromex.social.module.soundwave.widget;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.soundwave.SoundWaveFragment;

public class FilterPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * The fragment must already have an activity, which supplies the context and the inflater.
     */
    public FilterPopupWindow(SoundWaveFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
        setupViews();
    }

    private SoundWaveFragment fragment;
    private View maskView;
    TextView allButton;
    TextView maleButton;
    TextView femaleButton;

    View arrowView;

    private View containerView;

    private int autoDismissDelay = 5000;

    private void setupViews() {
        View rootView = fragment.getActivity().getLayoutInflater().inflate(R.layout.view_soundwave_filter_window, null, false);
        allButton = rootView.findViewById(R.id.window_all);
        allButton.setOnClickListener(this);
        maleButton = rootView.findViewById(R.id.window_male);
        maleButton.setOnClickListener(this);
        femaleButton = rootView.findViewById(R.id.window_female);
        femaleButton.setOnClickListener(this);

        arrowView = rootView.findViewById(R.id.arrow);

        // Highlights the current choice; a filterType outside 0 to 2 leaves all three uncoloured.
        switch(fragment.filterType) {
            case 0:
                allButton.setTextColor(0xFF00FFC6);
                break;
            case 1:
                maleButton.setTextColor(0xFF00FFC6);
                break;
            case 2:
                femaleButton.setTextColor(0xFF00FFC6);
                break;
        }

        setContentView(rootView);
        setOutsideTouchable(true);
        setFocusable(true);

        containerView = rootView.findViewById(R.id.container);

        setAnimationStyle(R.style.pop_window_anim_none);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Fully transparent background, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

        maskView = rootView.findViewById(R.id.mask);
        // Consumes every touch on the mask and dismisses on the first event it receives.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                FilterPopupWindow.this.dismiss();
                return true;
            }
        });
    }

    public void showBelow(View anchor) {
        // Opens right below the anchor, with no offset.
        showAsDropDown(anchor, 0, 0);
    }

    @Override
    public void onClick(View v) {
        // Each choice updates the fragment before dismissing. Clicks from any other view id are
        // ignored.
        switch(v.getId()) {
            case R.id.window_all:
                fragment.setFilterType(0);
                dismiss();
                break;
            case R.id.window_male:
                fragment.setFilterType(1);
                dismiss();
                break;
            case R.id.window_female:
                fragment.setFilterType(2);
                dismiss();
                break;
        }
    }
}
