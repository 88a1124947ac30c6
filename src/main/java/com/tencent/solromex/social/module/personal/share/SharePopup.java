/*
 * Shows a full-screen tip dialog over a touch mask that dismisses it, with two optional tip
 * groups, each a container plus an arrow. Callers set a group's position through its setter before
 * the dialog is first shown. onCreate then either applies the stored margins and shows that group,
 * or hides it. The views exist only when the dialog was built with a BaseFragmentActivity, whose
 * inflater loads the layout.
 */
package com.tencent.solromex.social.module.personal.share;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.zennoren.lib.view.FullScreenDialog;

public class SharePopup extends FullScreenDialog {

    private Context context;

    private View maskView;

    private View comboContainer;

    private View comboArrow;

    /**
     * Set only by setComboTopMargin. onCreate reads it once, so a margin set after the dialog was
     * first created has no effect.
     */
    private boolean hasComboMargin = false;

    private float comboTopMargin;

    private View shareContainer;

    private View shareArrow;

    private boolean hasShareMargin = false;

    private float shareTopMargin;

    private float shareRightMargin;


    public SharePopup(Context context) {
        super(context, R.style.common_dialog_fade_animate_no_dim);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // Each group shows only if its setter ran. The float margins are truncated, so 12.7f
        // becomes 12 pixels.
        if (hasComboMargin) {
            applyComboMargin((int) comboTopMargin);
        } else {
            comboContainer.setVisibility(View.GONE);
            comboArrow.setVisibility(View.GONE);
        }

        if (hasShareMargin) {
            applyShareMargins((int) shareTopMargin, (int) shareRightMargin);
        } else {
            shareContainer.setVisibility(View.GONE);
            shareArrow.setVisibility(View.GONE);
        }
    }

    public void setComboTopMargin(float topMargin) {
        this.comboTopMargin = topMargin;
        this.hasComboMargin = true;
    }

    /**
     * Moves the combo container, not the arrow, and shows both only when the container has
     * RelativeLayout parameters.
     */
    private void applyComboMargin(int topMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) comboContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = topMargin;
            comboContainer.setVisibility(View.VISIBLE);
            comboArrow.setVisibility(View.VISIBLE);
        }
    }

    public void setShareMargins(float topMargin, float rightMargin) {
        this.shareTopMargin = topMargin;
        this.shareRightMargin = rightMargin;
        this.hasShareMargin = true;
    }

    /**
     * The margins go on the share arrow's parameters, while visibility changes for both the arrow
     * and its container.
     */
    private void applyShareMargins(int topMargin, int rightMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareArrow.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = topMargin;
            layoutParams.rightMargin = rightMargin;
            shareContainer.setVisibility(View.VISIBLE);
            shareArrow.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        // A touch outside the content area cancels the dialog, in addition to the mask listener
        // below.
        setCanceledOnTouchOutside(true);
        if (this.context instanceof BaseFragmentActivity) {
            BaseFragmentActivity activity = (BaseFragmentActivity) this.context;
            View rootView = activity.getLayoutInflater().inflate(R.layout.view_share_tip_window, null, false);
            maskView = rootView.findViewById(R.id.mask);
            comboContainer = rootView.findViewById(R.id.main_container_combo);
            comboArrow = rootView.findViewById(R.id.arrow_combo);
            shareContainer = rootView.findViewById(R.id.main_container_share);
            shareArrow = rootView.findViewById(R.id.arrow_share);
            // The content view is set only when the mask view was found in the inflated layout.
            if (this.maskView != null) {
                setContentView(rootView);
            }

            maskView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Returning false leaves the touch unconsumed after the dismiss.
                    dismiss();
                    return false;
                }
            });
        }
    }

}
