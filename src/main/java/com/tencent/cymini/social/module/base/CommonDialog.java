/*
 * A builder collects a message, an optional user avatar and up to two button labels with
 * listeners, then create() inflates view_common_dialog, fills or hides each part and wraps it in a
 * CommonDialog, a SlideUpDialog whose dialog_view panel is the part that slides. Each button
 * dismisses the dialog first and then reports BUTTON_POSITIVE or BUTTON_NEGATIVE to its listener.
 * Two public flags on the dialog are read at event time: backPressEnabled when the back key
 * arrives, and canceledOnTouchOutside when the dim layer is tapped.
 */
package com.tencent.cymini.social.module.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.widget.AvatarRoundImageView;

public class CommonDialog extends SlideUpDialog {

    public CommonDialog(Context context, int theme) {
        super(context, theme);

    }

    /**
     * When false, onBackPressed drops the back key so the dialog stays open; because it is read on
     * each press, it can be changed after create().
     */
    public boolean backPressEnabled = true;
    /**
     * Read when the dim view is tapped, so a change after create() takes effect.
     */
    public boolean canceledOnTouchOutside=true;

    /**
     * Keeps the platform flag and the local copy in step, so the dim-layer click handler set up in
     * create() follows the same choice.
     */
    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        canceledOnTouchOutside=cancel;
    }

    @Override
    public void onBackPressed() {
        if (backPressEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Setters only store values; all views are inflated and wired in create(), which reassigns the
     * view fields on each call, so one builder can produce several dialogs.
     */
    public static class CommonDialogBuilder {
        private String                           message;
        private Context                          context;
        /**
         * The avatar is shown only for ids above 0; the default 0 hides it.
         */
        private long                             userId;
        private android.content.DialogInterface.OnClickListener  okListener;
        private android.content.DialogInterface.OnClickListener       cancelListener;

        private String okText;
        private String cancelText;
        private TextView okButton;
        private TextView cancelButton;
        private TextView messageView;
        private AvatarRoundImageView avatarView;
        private View divider;

        private View dimView;
        private LinearLayout dialogLayout;

        public CommonDialogBuilder(Context context) {
            this.context = context;
        }

        public CommonDialogBuilder setUserId(long userId) {
            this.userId = userId;
            return this;
        }

        public CommonDialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * The label is resolved from the resource id at once through the builder's context, so
         * this overload needs a non-null context even though create() copes with a null one.
         */
        public CommonDialogBuilder setOkButton(int id, android.content.DialogInterface.OnClickListener listener) {
            this.okText = context.getString(id);
            this.okListener = listener;
            return this;
        }

        public CommonDialogBuilder setOkButton(String okText, android.content.DialogInterface.OnClickListener listener) {
            this.okText = okText;
            this.okListener = listener;
            return this;
        }

        public CommonDialogBuilder setCancelButton(int id, android.content.DialogInterface.OnClickListener listener) {
            this.cancelText = context.getString(id);
            this.cancelListener = listener;
            return this;
        }

        public CommonDialogBuilder setCancelButton(String cancelText, android.content.DialogInterface.OnClickListener listener) {
            this.cancelText = cancelText;
            this.cancelListener = listener;
            return this;
        }

        /**
         * Returns null when the builder has no context; otherwise builds a fresh dialog and view
         * tree each time it is called.
         */
        public CommonDialog create() {
            if (context != null) {
                final CommonDialog dialog = new CommonDialog(context, R.style.common_dialog_no_animate);
                LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View contentView = layoutInflater.inflate(R.layout.view_common_dialog, null);
                okButton = (TextView) contentView.findViewById(R.id.ok);
                cancelButton = (TextView) contentView.findViewById(R.id.cancel);
                messageView = (TextView) contentView.findViewById(R.id.msg);
                avatarView = (AvatarRoundImageView) contentView.findViewById(R.id.avatar);
                divider=contentView.findViewById(R.id.divider);
                dimView=contentView.findViewById(R.id.bg_dim);
                dialogLayout = (LinearLayout) contentView.findViewById(R.id.dialog_view);
                if (userId > 0) {
                    avatarView.setUserId(userId);
                }else{
                    avatarView.setVisibility(View.GONE);
                }
                // A null or empty message blanks the text but leaves the message view visible.
                if (TextUtils.isEmpty(message)) {
                    messageView.setText("");
                } else {
                    messageView.setText(message);
                }
                if(!TextUtils.isEmpty(okText)){
                    // Two-character labels get a space between the characters, so "OK" becomes "O
                    // K"; the result is written back to okText, so a later create() from the same
                    // builder sees three characters and adds no second space.
                    if(okText.length()==2){
                        String first=okText.substring(0,1);
                        String second=okText.substring(1,2);
                        okText=first+ " "+second;
                    }
                    okButton.setText(okText);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismiss starts before the listener runs; a dismiss call from inside
                            // the listener returns early because SlideUpDialog ignores repeat
                            // dismisses while its dismiss animation is in progress.
                            dialog.dismiss();
                            if (okListener != null) {
                                okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        }
                    });
                }else{
                    // Only a missing OK label hides the divider; a missing cancel label leaves it
                    // in place.
                    okButton.setVisibility(View.GONE);
                    divider.setVisibility(View.GONE);
                }
                if(!TextUtils.isEmpty(cancelText)){
                    if(cancelText.length()==2){
                        String first=cancelText.substring(0,1);
                        String second=cancelText.substring(1,2);
                        cancelText=first+ " "+second;
                    }
                    cancelButton.setText(cancelText);
                    // With a label but no listener, the cancel button still gets a default
                    // listener that dismisses the dialog.
                    if(cancelListener==null){
                        cancelListener=new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        };
                    }
                    cancelButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            if (cancelListener != null) {
                                cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        }
                    });
                }else{
                    cancelButton.setVisibility(View.GONE);
                }

                // Tapping the dim layer dismisses only if canceledOnTouchOutside is true at the
                // time of the tap.
                if(dimView!=null){
                    dimView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog.canceledOnTouchOutside) {
                                dialog.dismiss();
                            }
                        }
                    });
                }

                // The dialog_view panel, not the whole inflated tree, is what SlideUpDialog
                // slides; it must be set before show() for the animation to run.
                dialog.setAnimatedView(dialogLayout);
                dialog.setContentView(contentView);
                return dialog;
            }
            return null;
        }




    }
}
