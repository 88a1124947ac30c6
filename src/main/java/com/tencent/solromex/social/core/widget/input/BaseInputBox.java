package com.tencent.solromex.social.core.widget.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tencent.solromex.log.Logger;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Common;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseInputBox extends RelativeLayout {

    private EditText editText;
    private ArrayList<OnInputTextChangeListener> onInputTextChangeListeners = new ArrayList<>();
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Listeners are called in the order they were added, with the full current text after each
        // edit.
        @Override
        public void afterTextChanged(Editable s) {
            String str = s.toString();
            for (OnInputTextChangeListener listener : onInputTextChangeListeners) {
                listener.onTextChange(str);
            }
        }
    };

    public BaseInputBox(Context context) {
        super(context);
    }

    public BaseInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Passing null leaves no watcher attached. A watcher already added to an earlier EditText is
     * not removed here.
     */
    protected void setEditText(EditText editText) {
        this.editText = editText;
        if (this.editText != null) {
            this.editText.addTextChangedListener(textWatcher);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void addOnInputTextChangeListener(OnInputTextChangeListener onInputTextChangeListener) {
        onInputTextChangeListeners.add(onInputTextChangeListener);
    }

    public void removeOnInputTextChangeListener(OnInputTextChangeListener onInputTextChangeListener) {
        onInputTextChangeListeners.remove(onInputTextChangeListener);
    }

    public interface OnInputTextChangeListener {
        void onTextChange(String newText);
    }

    /**
     * Returns true only when a stored ban record exists and its ban time is still in the future by
     * server time. A missing, empty or unparseable value counts as not banned.
     */
    public static boolean isBanedPost() {
        boolean banedPost = false;
        try {
            String key = "banInfoList_2";

            String value = SharePreferenceManager.getInstance().getUserSP().getString(key, null);
            if (!TextUtils.isEmpty(value)) {
                Common.BanInfo banInfo = Common.BanInfo.parseFrom(Base64.decode(value, Base64.DEFAULT));
                long currentTime = TimeUtils.getCurrentServerTime();
                long realSec = banInfo.getBanTime();
                // The ban time is treated as an unsigned 32-bit count of seconds, so a negative
                // int maps to a large positive value. For example, -1 becomes 4294967295.
                realSec &= 0xffffffffL;
                // The conversion to milliseconds happens before comparing, because
                // getCurrentServerTime is compared in the same unit.
                banedPost = realSec * 1000 - currentTime > 0;
            }
        } catch (Exception e) {
            Logger.e(Logger.TAG, e.toString(), e);
        }
        return banedPost;
    }

    public HashMap<String, Bitmap> emojiCache;
}
