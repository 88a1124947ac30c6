/*
 * Builds a sliding confirmation dialog with an optional avatar, a message and up to two buttons.
 * CommonDialogBuilder collects texts, listeners and a user id through chained setters. create()
 * then inflates the layout, binds each piece, hides parts whose input is missing, and hands the
 * inner container to SlideDialog as the view to animate. Texts and the user id are read once
 * inside create(), but the button listeners are read from the builder fields at click time, so a
 * later setter changes a listener but not its label. The dialog keeps two public flags that are
 * read when events arrive, not when the dialog is built.
 */
package com.tencent.solromex.social.module.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.AvatarRoundImageView;

/**
 * Dialog whose back key and dim-layer tap can each be switched off through the public flags below;
 * show and dismiss animation comes from SlideDialog.
 */
public class CommonDialog extends SlideDialog {
    /**
     * When false, onBackPressed swallows the back key and the dialog stays open; there is no
     * setter, so callers assign the field directly.
     */
    public boolean backPressEnabled = true;

    /**
     * Read by the dim-layer click listener installed in create(); setCanceledOnTouchOutside keeps
     * it in step with the platform flag.
     */
    public boolean touchOutsideCancel = true;

    public CommonDialog(Context context, int style) {
        super(context, style);
    }

    /**
     * 点击外部是否可以取消
     */
    @Override
    public void setCanceledOnTouchOutside(boolean flag) {
        super.setCanceledOnTouchOutside(flag);
        // The dim-click listener reads this flag when tapped, so it also applies to a dialog that
        // is already built.
        touchOutsideCancel = flag;
    }

    @Override
    public void onBackPressed() {
        // Skipping super here means the base back handling, which would cancel the dialog, never
        // runs.
        if (backPressEnabled) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Holds the dialog's inputs until create(); each create() call builds a new dialog from
     * whatever the fields hold at that moment.
     */
    public static class CommonDialogBuilder {
        private Context context;
        /**
         * Left at 0 by default; create() only shows the avatar for a positive id, so 0 or a
         * negative id hides it.
         */
        private long userId;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        /**
         * Filled in by create() and overwritten on every later call, so these always refer to the
         * most recently built dialog's views.
         */
        private TextView okButton;
        private TextView cancelButton;
        private TextView msgView;
        private AvatarRoundImageView avatarView;
        private View dividerView;
        private LinearLayout dialogContainer;
        private View dimView;

        public CommonDialogBuilder(Context ctx) {
            this.context = ctx;
        }

        public CommonDialogBuilder setUserId(long userId) {
            this.userId = userId;
            return this;
        }

        public CommonDialogBuilder setMessage(String msg) {
            message = msg;
            return this;
        }

        public CommonDialogBuilder setPositiveButton(String okText, DialogInterface.OnClickListener listener) {
            positiveText = okText;
            positiveListener = listener;
            return this;
        }

        public CommonDialogBuilder setNegativeButton(String cancelText, DialogInterface.OnClickListener listener) {
            negativeText = cancelText;
            negativeListener = listener;
            return this;
        }

        /**
         * The resource is resolved now with the builder's context; this writes the same fields as
         * setPositiveButton, so whichever setter runs last wins.
         */
        public CommonDialogBuilder setOkButton(int id, android.content.DialogInterface.OnClickListener listener) {
            // getString returns the resource as plain text, without any styling.
            this.positiveText = context.getString(id);
            this.positiveListener = listener;
            return this;
        }

        public CommonDialogBuilder setOkButton(String okText, android.content.DialogInterface.OnClickListener listener) {
            this.positiveText = okText;
            this.positiveListener = listener;
            return this;
        }

        /**
         * Writes the same fields as setNegativeButton; the last call made before create() decides
         * the cancel label.
         */
        public CommonDialogBuilder setCancelButton(int id, android.content.DialogInterface.OnClickListener listener) {
            this.negativeText = context.getString(id);
            this.negativeListener = listener;
            return this;
        }

        public CommonDialogBuilder setCancelButton(String cancelText, android.content.DialogInterface.OnClickListener listener) {
            this.negativeText = cancelText;
            this.negativeListener = listener;
            return this;
        }

        /**
         * Returns null when the builder was given a null context; otherwise returns a new dialog.
         */
        public CommonDialog create() {
            if (context != null) {
                LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                final CommonDialog dialog = new CommonDialog(context, R.style.common_dialog_no_animate);
                // Inflated without a parent; the root is attached later by setContentView.
                View v = inflater.inflate(R.layout.view_common_dialog, null);
                okButton = v.findViewById(R.id.ok);
                cancelButton = v.findViewById(R.id.cancel);
                msgView = v.findViewById(R.id.msg);
                avatarView = v.findViewById(R.id.avatar);
                dividerView = v.findViewById(R.id.divider);
                dimView = v.findViewById(R.id.bg_dim);
                dialogContainer = v.findViewById(R.id.dialog_view);


                // For example, userId 42 loads that user's avatar, while the default 0 removes the
                // avatar from layout with GONE.
                if (userId > 0) {
                    avatarView.setUserId(userId);
                } else {
                    avatarView.setVisibility(View.GONE);
                }

                // A null or empty message clears the text view rather than keeping any text the
                // layout supplies.
                if (TextUtils.isEmpty(message)) {
                    msgView.setText("");
                } else {
                    msgView.setText(message);
                }


                // An empty label hides the OK button and the divider together, leaving only the
                // cancel button.
                if (!TextUtils.isEmpty(positiveText)) {
                    okButton.setText(positiveText);
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // dismiss() runs before the listener; with a slide view set,
                            // SlideDialog only starts the slide-out, so the listener runs while
                            // the dialog is still on screen.
                            dialog.dismiss();
                            if (positiveListener != null) {
                                positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                            }
                        }
                    });
                } else {
                    okButton.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(negativeText)) {
                    cancelButton.setText(negativeText);
                    // The fallback listener calls dismiss() again after the click handler's own
                    // call; the repeat reaches SlideDialog.dismiss while the slide-out is already
                    // running.
                    if (negativeListener == null) {
                        negativeListener = new DialogInterface.OnClickListener() {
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
                            if (negativeListener != null) {
                                negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                            }
                        }
                    });
                } else {
                    // Only the cancel button is hidden; the divider disappears only when the OK
                    // label is empty.
                    cancelButton.setVisibility(View.GONE);
                }

                // Tapping the dim layer dismisses only if touchOutsideCancel is true at the time of
                // the tap.
                if (dimView != null) {
                    dimView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (dialog.touchOutsideCancel) {
                                dialog.dismiss();
                            }
                        }
                    });
                }

                // Only the inner container is handed over, so the slide moves that container and
                // its children and not the whole inflated root.
                dialog.setSlideView(dialogContainer);
                dialog.setContentView(v);

                return dialog;
            }
            return null;
        }
    }
}
