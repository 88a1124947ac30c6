/*
 * A slide-up dialog showing rule text with a confirm action, a close image and a tap-to-close
 * backdrop. Each of these dismisses the dialog and then reports to an optional Callback. Builder
 * collects the text and callback, inflates the layout and assigns both fields before calling
 * setContentView, since that method copies the text into the view at once.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.truthgame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alterex.solromex.R;
import com.tencent.solromex.social.module.base.SlideUpDialog;

public class TruthRuleDialog extends SlideUpDialog implements View.OnClickListener {

    public interface Callback {
        void onConfirm();

        void onClose();
    }

    private String content;

    private Callback callback;

    public TruthRuleDialog(Context context) {
        super(context);
        initView();
    }

    @Override
    public void setContentView(@NonNull View view) {
        // The layout must contain the close image, confirm text and backdrop views, because each
        // is used without a null check. content is read here, so it has to be set before this
        // call.
        super.setContentView(view);
        View closeImage = view.findViewById(R.id.close_image);
        closeImage.setOnClickListener(this);
        TextView textView = (TextView) view.findViewById(com.tencent.solromex.R.id.confirm_text);
        textView.setOnClickListener(this);
        textView.setText(content);


        View darkBg = view.findViewById(com.tencent.solromex.R.id.click_close);
        darkBg.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the callback runs; the close image and the backdrop both
        // lead to onClose.
        switch (v.getId()) {
            case R.id.close_image:
            case com.tencent.solromex.R.id.click_close:
                dismiss();
                if (callback != null) {
                    callback.onClose();
                }
                break;
            case com.tencent.solromex.R.id.confirm_text:
                dismiss();
                if (callback != null) {
                    callback.onConfirm();
                }
                break;
        }
    }

    private void initView() {

    }

    public static class Builder {

        private String content;

        private Callback callback;

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setContent(String content) {
            this.content = content;
            return this;
        }


        /**
         * Each call inflates a fresh layout and returns a new dialog, so one Builder can produce
         * several.
         */
        public TruthRuleDialog build() {
            View contentView;
            LayoutInflater inflater = LayoutInflater.from(context);
            contentView = inflater.inflate(com.tencent.solromex.R.layout.dialog_struth_game_rule, null);
            TruthRuleDialog dialog = new TruthRuleDialog(context);
            dialog.content = content;
            dialog.callback = callback;
            dialog.setContentView(contentView);

            dialog.setAnimatedView(contentView);
            dialog.setSlideFraction(0.75f);
            return dialog;
        }
    }
}
