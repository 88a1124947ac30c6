/*
 * Builds a floating menu in code: a full-screen transparent root that catches stray taps, holding
 * one vertical list whose rows are plain text views. The Builder keeps the labels and listener,
 * and create constructs the dialog and fills the list. The caller then calls showAt, which
 * measures the list, clamps its position into the screen and sets it as the list's margins before
 * showing. Tapping a row hands its index to the listener.
 */
package com.zennoren.lib.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Small pop-up menu (e.g. on a long press): a column of items shown at a point of the screen,
 * kept inside the screen. A tap on an item calls the listener with its index; a tap elsewhere
 * closes the menu.
 */
public class MenuDialog extends FullScreenDialog {

    private final FrameLayout rootView;
    private final LinearLayout menuView;

    private MenuDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        rootView = new FrameLayout(context);
        // Touches that no row consumes fall through to this root, which consumes the whole gesture
        // and closes the menu when the finger lifts.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismiss();
                }
                return true;
            }
        });
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xf2333333);
        background.setCornerRadius(dp(6));
        menuView.setBackground(background);
        // Added with FrameLayout params, which showAt relies on when it casts the list's layout
        // params and sets their margins.
        rootView.addView(menuView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(rootView);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Converts dp to pixels for the current density and truncates: at density 2.75, 44 dp is 121
     * px.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private void setItems(String[] items, final DialogInterface.OnClickListener listener) {
        // Cleared first so a later call replaces the rows; null items leave the menu empty.
        menuView.removeAllViews();
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.length; i++) {
            // Copied to a final local so each row's click listener reports its own index.
            final int which = i;
            TextView item = new TextView(getContext());
            item.setText(items[i]);
            item.setTextColor(Color.WHITE);
            item.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            item.setGravity(Gravity.CENTER_VERTICAL);
            item.setMinWidth(dp(120));
            item.setPadding(dp(16), 0, dp(16), 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With a listener the menu stays open unless the listener dismisses it through
                    // the DialogInterface passed in; without one, a tap just closes the menu.
                    if (listener != null) {
                        listener.onClick(MenuDialog.this, which);
                    } else {
                        dismiss();
                    }
                }
            });
            menuView.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, dp(44)));
        }
    }

    /**
     * Shows the menu with its top left corner at the screen point, moved left or up as far as
     * needed to stay on the screen.
     */
    public void showAt(float x, float y) {
        int screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int screenHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // The list has not been laid out yet, so it is measured here, with the screen size as the
        // upper bound, to learn its size before positioning.
        menuView.measure(View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(screenHeight, View.MeasureSpec.AT_MOST));
        // Clamps into 0 to screen size minus menu size: on a 1080 px wide screen with a 360 px
        // menu, x = 900 gives left = 720, and a menu wider than the screen gets left = 0.
        int left = (int) Math.max(0, Math.min(x, screenWidth - menuView.getMeasuredWidth()));
        int top = (int) Math.max(0, Math.min(y, screenHeight - menuView.getMeasuredHeight()));
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) menuView.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        menuView.setLayoutParams(lp);
        show();
    }

    public static class Builder {
        private final Context context;
        private String[] items;
        private DialogInterface.OnClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMenuItems(String[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.listener = listener;
            return this;
        }

        public MenuDialog create() {
            MenuDialog dialog = new MenuDialog(context);
            dialog.setItems(items, listener);
            return dialog;
        }
    }
}
