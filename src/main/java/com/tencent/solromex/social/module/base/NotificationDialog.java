/*
 * Builds a full-screen notification dialog with an icon, a message and two buttons.
 * NotificationBuilder stores the message, positive label, listener and icon through chained
 * setters. create() inflates the layout, looks up the views, sets the content view and then calls
 * bindContent to fill them. Buttons whose text is empty keep the text the layout gives them and
 * stay visible. Each button calls its listener, read at click time, before it dismisses the
 * dialog.
 */
package com.tencent.solromex.social.module.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.zennoren.lib.view.FullScreenDialog;

public class NotificationDialog extends FullScreenDialog {
    public NotificationDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class NotificationBuilder {
        private CharSequence message;
        private String positiveText;
        private String negativeText;
        private int iconRes;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;
        private Context context;
        /**
         * Kept so the click handlers created in bindContent can reach the dialog; each create()
         * overwrites it.
         */
        private Dialog dialog;
        private TextView positiveButton;
        private TextView negativeButton;
        private TextView messageView;
        private ImageView iconView;

        public NotificationBuilder setMessage(String msg) {
            message = msg;
            return this;
        }

        public NotificationBuilder setPositiveButton(String okText, DialogInterface.OnClickListener listener) {
            positiveText = okText;
            positiveListener = listener;
            return this;
        }

        public NotificationBuilder setIcon(int iconID) {
            iconRes = iconID;
            return this;
        }

        public NotificationBuilder(Context ctx) {
            this.context = ctx;
        }

        /**
         * Returns null when the context is null or no inflater service is available.
         */
        public NotificationDialog create() {
            if (context != null) {
                NotificationDialog dialog = new NotificationDialog(context, R.style.common_dialog_fade_animate);
                this.dialog = dialog;
                LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context
                        .LAYOUT_INFLATER_SERVICE);
                if (inflater == null) {
                    return null;
                }
                View v = inflater.inflate(R.layout.view_notification_dialog, null);
                // The buttons and the message come from inside main_container, while the icon is
                // looked up from the root view.
                FrameLayout mainContainer = (FrameLayout) v.findViewById(R.id.main_container);
                positiveButton = (TextView) mainContainer.findViewById(R.id.btn_ok);
                messageView = (TextView) mainContainer.findViewById(R.id.content_text);
                negativeButton = (TextView) mainContainer.findViewById(R.id.btn_cancel);
                iconView = (ImageView) v.findViewById(R.id.background_image);
                dialog.setContentView(v);
                // Must come after the lookups above, since bindContent uses the view fields they
                // assign.
                bindContent();
                return dialog;

            }
            return null;
        }

        private void bindContent() {
            // A null or empty message leaves whatever text the layout defines.
            if (!TextUtils.isEmpty(message)) {
                messageView.setText(message);
            }
            if (!TextUtils.isEmpty(positiveText)) {
                positiveButton.setText(positiveText);
            }
            positiveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismiss(), the reverse of CommonDialog's order, so
                    // it sees the dialog still showing.
                    if (positiveListener != null) {
                        positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });

            if (!TextUtils.isEmpty(negativeText)) {
                negativeButton.setText(negativeText);
            }
            negativeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (negativeListener != null) {
                        negativeListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });
            // Left at 0 by default, which keeps the layout's own image; only positive resource ids
            // are applied.
            if (iconRes > 0) {
                iconView.setImageResource(iconRes);
            }
        }
    }
}
