/*
 * A builder stores content text, an OK label with listener and an optional image resource, then
 * create() inflates view_notification_dialog into a fade-animated full-screen NotificationDialog
 * and hands off to bindListeners() to fill the views. The OK and cancel buttons call their
 * listener, if any, before dismissing, and a separate close view dismisses with no callback. The
 * dialog and view references live in builder fields that create() assigns and that bindListeners()
 * and the click handlers read, so bindListeners() only works after create() has set them.
 */
package com.tencent.cymini.social.module.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.cymini.R;
import com.zennoren.lib.view.FullScreenDialog;

public class NotificationDialog extends FullScreenDialog {

    public NotificationDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class NotificationDialogBuilder {
        /**
         * Assigned in create() and read by every click handler at the moment it fires.
         */
        private Dialog dialog;
        private Context context;

        private TextView okButton;
        private TextView cancelButton;
        private TextView contentView;

        private CharSequence content;
        private String okText;
        private String cancelText;

        private DialogInterface.OnClickListener okListener;
        private DialogInterface.OnClickListener cancelListener;

        private ImageView backgroundImage;
        private View fakeCloseView;

        /**
         * 0 by default; only a positive id replaces the layout's background image.
         */
        private int iconResId;


        public NotificationDialogBuilder(Context context) {
            this.context = context;
        }

        /**
         * The String is kept as a CharSequence and set on the content view unchanged.
         */
        public NotificationDialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public NotificationDialogBuilder setOkButton(String okText, DialogInterface.OnClickListener listener) {
            this.okText = okText;
            this.okListener = listener;
            return this;
        }

        public NotificationDialogBuilder setIconResId(int iconResId) {
            this.iconResId = iconResId;
            return this;
        }

        /**
         * Returns null if there is no context or no inflater service; otherwise a new dialog and
         * view tree per call.
         */
        public NotificationDialog create() {
            if (context != null) {
                dialog = new NotificationDialog(context, R.style.common_dialog_fade_animate);
                LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (layoutInflater != null) {
                    View contentView = layoutInflater.inflate(R.layout.view_notification_dialog, null);
                    // Buttons and content text are looked up inside main_container, while the
                    // background image and close view come from the root.
                    FrameLayout mainContainer = (FrameLayout) contentView.findViewById(R.id.main_container);
                    okButton = (TextView) mainContainer.findViewById(R.id.btn_ok);
                    this.contentView = (TextView) mainContainer.findViewById(R.id.content_text);
                    cancelButton = (TextView) mainContainer.findViewById(R.id.btn_cancel);

                    backgroundImage = (ImageView) contentView.findViewById(R.id.background_image);
                    fakeCloseView = contentView.findViewById(R.id.fake_close_view);

                    dialog.setContentView(contentView);

                    bindListeners();
                    return (NotificationDialog) dialog;
                }
            }
            return null;
        }


        private void bindListeners() {
            // Empty or null content and labels leave whatever text the layout defines.
            if (!TextUtils.isEmpty(content)) {
                this.contentView.setText(content);
            }

            if (!TextUtils.isEmpty(okText)) {
                this.okButton.setText(okText);
            }
            this.okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unlike CommonDialog, the listener runs before dismiss() is called.
                    if (okListener != null) {
                        okListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });


            if (!TextUtils.isEmpty(cancelText)) {
                this.cancelButton.setText(cancelText);
            }
            this.cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelListener != null) {
                        cancelListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });

            // Dismisses without calling any listener.
            this.fakeCloseView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            if (iconResId > 0) {
                this.backgroundImage.setImageResource(iconResId);
            }

        }


    }
}
