/*
 * A dropdown popup that lets the user pick one of three integer filter values: 0 for the all
 * label, 1 for only_boy and 2 for only_girl. The constructor inflates the layout, highlights the
 * label matching the starting value and wires click handlers on the labels and a touch handler on
 * the mask view. show anchors the popup below a given view. A label tap stores its value, reports
 * it to the listener if one is set, then dismisses; touching the mask dismisses without reporting.
 */
package com.tencent.solromex.social.module.tag;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ScreenManager;

public class TagFilterWindow extends PopupWindow implements  View.OnClickListener {

    Activity activity;
    private View maskView;
    private View containerView;
    TextView allText;
    TextView boyText;
    TextView girlText;

    private OnFilterChangeListener listener;
    private int filterType = 0;


    /**
     * Static, so the pixel offset is computed once and shared by every instance; 0 means it has
     * not been computed yet.
     */
    private static int dropDownOffset = 0;


    public TagFilterWindow(Activity activity, int filterType) {
        super(activity);
        this.activity = activity;
        this.filterType = filterType;
        initViews();

    }

    public void setOnFilterChangeListener(OnFilterChangeListener listener) {
        this.listener = listener;
    }

    private void initViews() {
        View view = activity.getLayoutInflater().inflate(R.layout.view_tag_filter_window, null, false);
        boyText = (TextView)view.findViewById(R.id.only_boy);
        boyText.setOnClickListener(this);
        girlText = (TextView)view.findViewById(R.id.only_girl);
        girlText.setOnClickListener(this);
        allText = (TextView)view.findViewById(R.id.all);
        allText.setOnClickListener(this);


        // Any other value leaves all three labels in their default color.
        if (filterType == 0) {
            allText.setTextColor(0xff16f6c4);
        } else if (filterType == 1) {
            boyText.setTextColor(0xff16f6c4);
        } else if (filterType == 2) {
            girlText.setTextColor(0xff16f6c4);
        }

        setContentView(view);

        setOutsideTouchable(true);
        containerView = view.findViewById(R.id.container);
        setAnimationStyle(R.style.pop_window_anim_none);

        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

        // Fully transparent, so only the inflated layout shows.
        this.setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));

        maskView = view.findViewById(R.id.mask);
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                TagFilterWindow.this.dismiss();
                // Returning true consumes the touch so it goes no further.
                return true;
            }
        });
    }

    public void show(View parent) {
        if (dropDownOffset == 0) {
            // At density 3.0 this gives -60 pixels, pulling the popup 20 dp up over the anchor's
            // bottom edge.
            dropDownOffset = (int) (-20 * ScreenManager.getInstance().getDensity());
        }
        showAsDropDown(parent, 0, dropDownOffset);
    }

    @Override
    public void onClick(View view) {
        // A click from any other id keeps the previous filterType, yet still reports it and
        // dismisses.
        switch(view.getId()) {
            case R.id.all:
                filterType = 0;
                break;
            case R.id.only_boy:
                filterType = 1;
                break;
            case R.id.only_girl:
                filterType = 2;
                break;
        }

        if (listener != null) {
            listener.onFilterSelected(filterType);
        }
        this.dismiss();
    }

    public interface OnFilterChangeListener {
        void onFilterSelected(int filterType);
    }
}
