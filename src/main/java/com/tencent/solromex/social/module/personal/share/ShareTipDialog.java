/*
 * Full-screen, undimmed overlay that shows up to two guide tips, a combo tip and a share tip, each
 * with its arrow. Callers pass each tip's vertical offset through setComboTopMargin or
 * setShareTopMargin before the dialog is first shown. onCreate then positions the tips that
 * received an offset and hides the rest. Touching the mask, or outside the content, dismisses it.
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

public class ShareTipDialog extends FullScreenDialog {
    private Context context;
    private View mask;
    private View comboContainer;
    private View comboArrow;
    private View shareContainer;
    private View shareArrow;
    /**
     * Flags recording which tips got an offset; a tip without one stays hidden.
     */
    private boolean comboMarginSet = false;
    private boolean shareMarginSet = false;
    private float comboTopMargin;
    private float shareTopMargin;

    public ShareTipDialog(Context context) {
        super(context, R.style.common_dialog_fade_animate_no_dim);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        // Offsets are applied only here, so setters called after the dialog is created just store
        // values without moving anything.
        if (comboMarginSet) {
            // The float offset is truncated, so 120.9 becomes a margin of 120.
            applyComboMargin((int) comboTopMargin);
        } else {
            comboContainer.setVisibility(View.GONE);
            comboArrow.setVisibility(View.GONE);
        }

        if (shareMarginSet) {
            applyShareMargin((int) shareTopMargin);
        } else {
            shareContainer.setVisibility(View.GONE);
            shareArrow.setVisibility(View.GONE);
        }
    }

    public void setComboTopMargin(float comboTopMargin) {
        this.comboTopMargin = comboTopMargin;
        comboMarginSet = true;
    }

    /**
     * Moves the combo container down by the offset and shows it with its arrow. If the container
     * has no layout params, both keep the visibility the layout gave them.
     */
    private void applyComboMargin(int topMargin) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) comboContainer.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = topMargin;
            comboContainer.setVisibility(View.VISIBLE);
            comboArrow.setVisibility(View.VISIBLE);
        }
    }

    public void setShareTopMargin(float shareTopMargin) {
        this.shareTopMargin = shareTopMargin;
        shareMarginSet = true;
    }

    private void applyShareMargin(int topMargin) {
        // The share tip is positioned through its arrow's layout params rather than its
        // container's.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) shareArrow.getLayoutParams();
        if (layoutParams != null) {
            layoutParams.topMargin = topMargin;
            shareContainer.setVisibility(View.VISIBLE);
            shareArrow.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        // Touches outside the content also dismiss the dialog.
        setCanceledOnTouchOutside(true);
        // Views are inflated only when the host is a BaseFragmentActivity, using that activity's
        // inflater.
        if(context instanceof BaseFragmentActivity) {
            BaseFragmentActivity activity = (BaseFragmentActivity) context;
            View view = activity.getLayoutInflater().inflate(R.layout.view_share_tip_window, null, false);

            mask = view.findViewById(R.id.mask);
            comboContainer = view.findViewById(R.id.main_container_combo);
            comboArrow = view.findViewById(R.id.arrow_combo);
            shareContainer = view.findViewById(R.id.main_container_share);
            shareArrow = view.findViewById(R.id.arrow_share);

            if (mask != null) {
                setContentView(view);
            }

            mask.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch unconsumed after dismissing.
                    dismiss();
                    return false;
                }
            });
        }
    }
}
