/*
 * A slide-up dialog that shows rule text with a confirm button and two close targets, built
 * through its Builder. build sets content and listener on the new dialog before calling
 * setContentView, because that override binds the click handlers and writes content into the
 * confirm text view right away. Tapping either close target dismisses and then calls onClose;
 * tapping the confirm text dismisses and then calls onConfirm.
 */
package com.tencent.solromex.social.module.anchor.game.truth;

import android.content.Context;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.SlideDialog;

public class TruthRuleDialog extends SlideDialog implements View.OnClickListener{

    public static class Builder {
        private Context context;
        private RuleDialogListener listener;
        private String content;


        public Builder(Context context) {
            this.context = context;
        }


        public Builder setListener(RuleDialogListener listener) {
            this.listener = listener;
            return this;
        }


        public Builder setContent(String content) {
            this.content = content;
            return this;
        }

        /**
         * The order matters: content is read once inside setContentView, so a later change to it
         * would not be shown.
         */
        public TruthRuleDialog build() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_struth_game_rule, null);
            TruthRuleDialog dialog = new TruthRuleDialog(context);
            dialog.content = content;
            dialog.listener = listener;
            dialog.setContentView(view);
            dialog.setSlideView(view);
            dialog.setSlideFraction(0.75f);
            return dialog;
        }
    }

    public TruthRuleDialog(Context context) {
        super(context);
        init();
    }

    private String content;


    public interface RuleDialogListener {
        void onConfirm();
        void onClose();
    }

    private RuleDialogListener listener;

    private void init() {
    }


    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);

        view.findViewById(R.id.close_image).setOnClickListener(this);
        view.findViewById(R.id.click_close).setOnClickListener(this);
        TextView textView = (TextView) view.findViewById(R.id.confirm_text);

        textView.setOnClickListener(this);
        textView.setText(content);
    }

    @Override
    public void onClick(View v) {
        // In both branches the dialog is dismissed before the listener is called, and a null
        // listener only dismisses.
        switch (v.getId()) {
            case R.id.click_close:
            case R.id.close_image:
                dismiss();
                if (listener != null) {
                    listener.onClose();
                }
                break;

            case R.id.confirm_text:
                dismiss();
                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }
}
