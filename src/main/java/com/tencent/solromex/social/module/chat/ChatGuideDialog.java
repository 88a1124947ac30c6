/*
 * Shows a suggestion to follow the other person, with two buttons, built in code in onCreate
 * rather than from a layout. With a Callback set, neither button dismisses the dialog; the click
 * goes to the callback instead, and without one both buttons simply dismiss. shouldShow is a
 * separate gate that reads and updates a bitmask in the user's preferences, one bit per chat type.
 */
package com.tencent.solromex.social.module.chat;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melbelor.vitualdom.config.VitualDom;
import com.zennoren.lib.sharepreference.SharePreferenceManager;

/**
 * First-chat guide: asks the user to follow the person before chatting on. It is shown once per
 * chat type; the flags are kept in the user's preferences, one bit per chat type.
 */
public class ChatGuideDialog extends Dialog {

    private static final String SP_KEY = "chat_guide_dialog_showed";

    private Callback callback;

    public ChatGuideDialog(Context context) {
        super(context);
    }

    /**
     * True the first time it is asked for a chat type, and false from then on.
     */
    public static boolean shouldShow(int chatType) {
        // Chat types are folded into 32 bits by chatType & 31. Type 3 maps to bit value 8, and so
        // does 35 (35 & 31 = 3), so the two types share one flag.
        int key = 1 << (chatType & 31);
        int value = SharePreferenceManager.getInstance().getUserSP().getInt(SP_KEY, 0);
        if ((value & key) == key) {
            return false;
        }
        // The bit is set at the moment of asking, so the answer is single-use: a caller that gets
        // true but does not show the dialog will never get true again for that type.
        SharePreferenceManager.getInstance().getUserSP().putInt(SP_KEY, value | key);
        return true;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping outside cancels the dialog without calling either Callback method.
        setCanceledOnTouchOutside(true);
        // Twenty density-scaled units are used as the padding around the content, the gap above
        // the buttons and the space beside them.
        int padding = (int) (20 * VitualDom.getDensity());
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        TextView messageText = new TextView(getContext());
        messageText.setText("关注对方后，你们的聊天会更方便哦~");
        root.addView(messageText);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(Gravity.RIGHT);
        buttons.setPadding(0, padding, 0, 0);
        TextView closeButton = new TextView(getContext());
        closeButton.setText("以后再说");
        closeButton.setPadding(padding, 0, padding, 0);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When a callback is set, the dialog is not dismissed here; it stays open unless
                // the callback closes it.
                if (callback != null) {
                    callback.onClose();
                } else {
                    dismiss();
                }
            }
        });
        TextView confirmButton = new TextView(getContext());
        confirmButton.setText("好的");
        confirmButton.setPadding(padding, 0, 0, 0);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onConfirm();
                } else {
                    dismiss();
                }
            }
        });
        buttons.addView(closeButton);
        buttons.addView(confirmButton);
        root.addView(buttons);
        setContentView(root);
    }

    public interface Callback {
        void onClose();

        void onConfirm();
    }
}
