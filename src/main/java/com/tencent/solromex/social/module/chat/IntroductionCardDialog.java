/*
 * A full-screen dialog that shows an introduction card and reports touches to an
 * IntroCardListener. The static shouldShowOnce gate keeps one bit per position in the user
 * preferences, so a caller can ask it before showing the card. The layout is inflated in onCreate
 * only when the dialog's context is a BaseFragmentActivity. Touches on the mask call
 * onOutsideTouch, and clicks on the main container call onMaskClick.
 */
package com.tencent.solromex.social.module.chat;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.view.FullScreenDialog;

public class IntroductionCardDialog extends FullScreenDialog {


    private Context context;
    private View maskView;
    private View mainContainer;

    private IntroCardListener listener;

    public IntroductionCardDialog(Context context) {
        super(context, R.style.common_dialog_fade_animate_no_dim);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    // each position owns one bit of the stored flags, so the card is shown once per position
    public static boolean shouldShowOnce(int pos) {
        // Position 0 maps to bit 1 and position 1 to bit 2; every other position shares bit 4. For
        // example, if the stored value is 3 and pos is 1, then 3 & 2 == 2, so the method returns
        // false.
        int key = 1;
        if (pos == 0) {
            key = 1;
        } else if (pos == 1){
            key = 1 << 1;
        } else {
            key = 1 << 2;
        }
        int value = SharePreferenceManager.getInstance().getUserSP().getInt("profile_window_is_showed", 0);
        if ((value & key) == key) {
            return false;
        }
        // The bit is saved before returning true, so a second call for the same position returns
        // false even if the caller never shows the dialog.
        SharePreferenceManager.getInstance().getUserSP().putInt("profile_window_is_showed", value | key);
        return true;
    }

    private void initViews() {

        // With any other kind of context the method returns before setContentView, so the dialog
        // has no content and no listeners are attached.
        setCanceledOnTouchOutside(true);
        View view;
        if (context instanceof BaseFragmentActivity) {
            view = ((BaseFragmentActivity) context).getLayoutInflater().inflate(R.layout.view_introduction_card_window, null, false);
        } else {
            return;
        }

        maskView = view.findViewById(R.id.mask);
        mainContainer = view.findViewById(R.id.main_container);

        if (maskView != null) {
            setContentView(view);
        }

        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (listener != null) {
                    listener.onOutsideTouch();
                }
                // Returning false leaves the touch unconsumed, so the view and the dialog's
                // touch-outside cancel still receive it.
                return false;
            }
        });

        mainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click on the main container, not the mask, is what reaches onMaskClick; the
                // listener may be null until setListener is called.
                if (listener != null) {
                    listener.onMaskClick();
                }
            }
        });
    }

    public void setListener(IntroCardListener listener) {
        this.listener = listener;
    }

    public interface IntroCardListener {
        void onOutsideTouch();
        void onMaskClick();
    }
}
