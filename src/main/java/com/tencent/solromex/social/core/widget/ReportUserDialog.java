/*
 * Report dialog that lists reasons with a checkmark each, lets the user pick one, and reports the
 * pick through OnClickListener when the report action is pressed. The Builder inflates the layout,
 * adds one row per item tagged with its index, and handles every click itself. The dialog zooms
 * its content view in on show and out before dismissing. Back-press and outside-touch behaviour
 * are controlled by public flags.
 */
package com.tencent.solromex.social.core.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.zennoren.lib.utils.AnimationUtils;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.view.FullScreenDialog;

import java.util.ArrayList;
import java.util.List;

public class ReportUserDialog extends FullScreenDialog {

    /**
     * Mirrored here because the builder's background-tap handler reads it to decide whether to
     * dismiss.
     */
    public boolean mIsCancelOnTouchOutside = false;
    public boolean mIsBackPressEnable = true;
    /**
     * True from the start of the dismiss animation until the real dismiss runs.
     */
    public boolean mIsAnimatingDismiss = false;

    public ReportUserDialog(Context context) {
        super(context);
    }


    public ReportUserDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        mIsCancelOnTouchOutside = cancel;

    }

    /**
     * 设置启用返回键
     */
    public void setBackPressEnable(boolean enable) {
        mIsBackPressEnable = enable;
    }

    @Override
    public void onBackPressed() {
        if (mIsBackPressEnable) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Above API 22 the window draws the system bar background and tints the status bar with a
        // semi-transparent black.
        if (Build.VERSION.SDK_INT > 22) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(Color.parseColor("#4C000000"));
        }
    }

    @Override
    public void show() {
        super.show();
        // Requires the inflated layout to contain apollo_dialog_contentview; the zoom runs after
        // the window is shown.
        AnimationUtils.defaultZoomShowDialog(findViewById(R.id.apollo_dialog_contentview));
    }

    @Override
    public void dismiss() {
        // Repeated dismiss calls during the zoom-out animation are ignored, so the real dismiss
        // runs once per animation.
        if (mIsAnimatingDismiss) {
            return;
        }
        mIsAnimatingDismiss = true;
        AnimationUtils.defaultZoomDismissDialog(findViewById(R.id.apollo_dialog_contentview), new AnimationUtils.AnimationCallback() {
            public void onAnimationStart(View animatedView) {
            }

            public void onAnimationUpdate(View animatedView, float fraction) {
            }

            public void onAnimationFinish(View animatedView) {
                // The superclass dismiss runs only when the animation finishes, so the content
                // view stays visible while it shrinks.
                ReportUserDialog.super.dismiss();
                mIsAnimatingDismiss = false;
            }
        });
    }


    public static interface OnClickListener {

        void onItemClick(int index, ReportUserItem item);

        void onCancelClick();
    }

    /**
     * Pairs a display name with an opaque payload that is handed back unchanged to onItemClick.
     */
    public static class ReportUserItem {

        public String mName;

        public Object mData;

        public ReportUserItem(String name, Object data) {
            mName = name;
            mData = data;
        }
    }

    /**
     * One listener instance handles the close, background, content, report and row clicks. It acts
     * on the dialog, list and listener from the latest create call.
     */
    public static class Builder implements View.OnClickListener {

        private Context context;

        private OnClickListener mOnClickListener;

        private ArrayList<ReportUserItem> contentItemList = new ArrayList<ReportUserItem>();

        private ReportUserDialog mDialog;

        private List<ImageView> checkBoxImgList = new ArrayList<ImageView>();

        /**
         * -1 means no reason chosen yet; the report action reports nothing in that state.
         */
        private int mChoosedItemIndex = -1;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * Shows the checkmark only on the chosen row and hides it on every other row, so exactly
         * one is marked.
         */
        private void chooseItem(int index) {
            mChoosedItemIndex = index;
            for (int i = 0; i < checkBoxImgList.size(); i++) {
                if (i == index) {
                    checkBoxImgList.get(i).setVisibility(View.VISIBLE);
                } else {
                    checkBoxImgList.get(i).setVisibility(View.GONE);
                }
            }
        }

        public ReportUserDialog create(ArrayList<ReportUserItem> list, OnClickListener listener) {
            // Items, checkmarks and the choice from earlier create calls on this builder are dropped.
            contentItemList.clear();
            checkBoxImgList.clear();
            mChoosedItemIndex = -1;
            contentItemList.addAll(list);

            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            int theme = android.R.style.Theme_Translucent_NoTitleBar;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                    theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
                }
            }

            // The dialog is created but not shown; the caller calls show().
            mDialog = new ReportUserDialog(context, theme);
            mOnClickListener = listener;
            View layout = inflater.inflate(R.layout.report_user_dialog, null);

            View bgView = layout.findViewById(R.id.apollo_dialog_bgview);
            View contentView = layout.findViewById(R.id.apollo_dialog_contentview);
            View closeView = layout.findViewById(R.id.apollo_dialog_close);
            TextView reportView = (TextView) layout.findViewById(R.id.action_report);
            FontUtils.setText(context, reportView, "举 报");

            reportView.setOnClickListener(this);
            closeView.setOnClickListener(this);
            bgView.setOnClickListener(this);
            // The content view gets a listener that does nothing, so taps on it are consumed
            // rather than falling through to the background.
            contentView.setOnClickListener(this);

            LinearLayout customContentContainer = (LinearLayout)layout.findViewById(R.id.custom_content_container);
            for(int i=0;i<list.size();i++) {
                ViewGroup itemContainer = (ViewGroup) inflater.inflate(R.layout.report_user_dialog_list_item, null,false);
                customContentContainer.addView(itemContainer);
                View itemContainerView = itemContainer.findViewById(R.id.report_list_item_container);
                ImageView checkBox = (ImageView) itemContainer.findViewById(R.id.report_list_item_checkbox_img);
                TextView textView = (TextView) itemContainer.findViewById(R.id.report_list_item_txt);
                FontUtils.setText(context, textView, list.get(i).mName);
                checkBoxImgList.add(checkBox);
                // The row's position is stored as an Integer tag; the default branch of onClick
                // reads it back to know which row was tapped.
                itemContainerView.setTag(i);
                itemContainerView.setOnClickListener(this);
            }


            mDialog.setContentView(layout);
            return mDialog;
        }

        @Override
        public void onClick(View view) {


            switch (view.getId()) {
                case R.id.apollo_dialog_close:
                    // Close both dismisses and reports a cancel.
                    mDialog.dismiss();
                    mOnClickListener.onCancelClick();
                    break;
                case R.id.apollo_dialog_bgview:
                    // A background tap dismisses only if setCanceledOnTouchOutside(true) was
                    // called, and it fires no callback.
                    if (mDialog.mIsCancelOnTouchOutside) {
                        mDialog.dismiss();
                    }
                    break;
                case R.id.apollo_dialog_contentview:
                    break;
                case R.id.action_report: {
                    mDialog.dismiss();
                    // The index is checked against the current list before the item is passed on.
                    // Example: if row 2 of 3 was tapped last, onItemClick receives 2 and the third
                    // item.
                    if (mChoosedItemIndex >= 0 && mChoosedItemIndex < contentItemList.size()) {
                        mOnClickListener.onItemClick(mChoosedItemIndex, contentItemList.get(mChoosedItemIndex));
                    }
                }
                break;
                default:
                    // Only the item rows reach this branch, since every other view with a listener
                    // has its own case.
                    int index = (Integer) view.getTag();
                    if (index >= 0) {
                        chooseItem(index);
                    }
                    break;
            }

        }
    }

}
