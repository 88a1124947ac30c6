/*
 * Full-screen dialog built by its Builder from a layout holding a title, an icon, two optional
 * buttons and a background view. The builder collects text, an icon resource name and click
 * listeners, then create() inflates the layout and shows or hides each part depending on what was
 * set. It also stores the views in the dialog's public fields so callers can restyle them after
 * create(). Every button click and every background tap dismisses the dialog.
 */
package com.tencent.solromex.social.core.widget;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.zennoren.lib.view.FullScreenDialog;

public class ImageDialog extends FullScreenDialog {

    public TextView positiveButton;
    public TextView negativeButton;
    public TextView titleTextView;
    public ImageView iconImageView;
    private ViewGroup positiveLayout;
    private ViewGroup negativeLayout;

    public ImageDialog(Context context) {
        super(context);
    }


    public ImageDialog(Context context, int theme) {
        super(context, theme);
    }


    protected ImageDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    /**
     * Setters only record values and return the builder for chaining; nothing is inflated until
     * create(). Each create() call builds a new dialog.
     */
    public static class Builder {
        private Context context;
        private ImageView iconImageView;
        private String positiveButtonText;
        private String negativeButtonText;
        private TextView negativeButton;
        private TextView positiveButton;
        private DialogInterface.OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;
        private CharSequence title;
        private String iconName;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setIconName(String iconName) {
            this.iconName = iconName;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Returns the dialog without showing it.
         */
        public ImageDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The fullscreen variant of the translucent theme is picked only when the context is
            // an Activity whose window already has FLAG_FULLSCREEN. Without that match, the dialog
            // would bring back the status bar over a fullscreen activity.
            int theme = android.R.style.Theme_Translucent_NoTitleBar;
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN) {
                    theme = android.R.style.Theme_Translucent_NoTitleBar_Fullscreen;
                }
            }
            final ImageDialog dialog = new ImageDialog(context, theme);
            // Inflated with no parent, so the root's layout params come from setContentView below.
            View content = inflater.inflate(R.layout.image_dialog, null);

            dialog.titleTextView = (TextView) content.findViewById(R.id.title);
            // A null or empty title hides the title view entirely, so it takes no space.
            if (TextUtils.isEmpty(title)) {
                dialog.titleTextView.setVisibility(View.GONE);
            } else {
                dialog.titleTextView.setVisibility(View.VISIBLE);
                dialog.titleTextView.setText(title);
            }

            dialog.iconImageView = iconImageView = (ImageView) content.findViewById(R.id.icon_imageview);
            if (!TextUtils.isEmpty(iconName)) {
                // The icon is looked up by drawable name in the app's own package. If the name
                // matches no resource, getIdentifier yields 0.
                int iconResId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
                dialog.iconImageView.setImageResource(iconResId);
            }

            dialog.positiveLayout = (ViewGroup) content.findViewById(R.id.positiveLayout);
            // The builder keeps its own references to the last created dialog's buttons and icon
            // as well.
            positiveButton = (TextView) content.findViewById(R.id.positiveButton);
            dialog.positiveButton = positiveButton;
            if (!TextUtils.isEmpty(positiveButtonText)) {
                dialog.positiveLayout.setVisibility(View.VISIBLE);
                dialog.positiveButton.setText(positiveButtonText);
                // The dialog is dismissed before the listener runs, so the listener sees a
                // dismissed dialog. It receives BUTTON_POSITIVE as the which argument.
                positiveButton.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                                if (positiveButtonClickListener != null) {
                                    positiveButtonClickListener.onClick(
                                            dialog, DialogInterface.BUTTON_POSITIVE);
                                }
                            }
                        });
            } else {
                // With no positive text, the whole positive layout is hidden and no click handler
                // is attached.
                dialog.positiveLayout.setVisibility(View.GONE);

            }

            dialog.negativeLayout = (ViewGroup) content.findViewById(R.id.negativeLayout);
            negativeButton = (TextView) content.findViewById(R.id.negativeButton);
            dialog.negativeButton = negativeButton;
            if (!TextUtils.isEmpty(negativeButtonText)) {
                dialog.negativeLayout.setVisibility(View.VISIBLE);
                dialog.negativeButton.setText(negativeButtonText);
                negativeButton.setOnClickListener(
                        new View.OnClickListener() {
                            public void onClick(View v) {
                                // Same order as the positive button: dismiss first, then call the
                                // listener with BUTTON_NEGATIVE.
                                dialog.dismiss();
                                if (negativeButtonClickListener != null) {
                                    negativeButtonClickListener.onClick(
                                            dialog, DialogInterface.BUTTON_NEGATIVE);
                                }
                            }
                        });
            } else {
                dialog.negativeLayout.setVisibility(View.GONE);
            }

            // A tap on the background dismisses without calling either button listener.
            content.findViewById(R.id.apollo_dialog_bgview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(content);
            return dialog;
        }
    }
}
