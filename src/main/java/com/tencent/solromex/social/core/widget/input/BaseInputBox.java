/*
 * Serves as the base for a layout around one EditText, which a subclass supplies through
 * setEditText. Once it is set, a single TextWatcher passes the full text after each change to
 * every registered listener. The public onEmojiClickListener edits that same field, either
 * inserting emoji text at the cursor or deleting the character or emoji token before it. A map of
 * emoji bitmaps is loaded again each time the view is attached. A static check reads a stored ban
 * record to tell whether posting is blocked.
 */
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
import com.tencent.solromex.social.module.chat.message.EmojiCache;
import com.tencent.solromex.social.module.chat.view.EmojiGridView;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Common;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseInputBox extends RelativeLayout {

    private EditText editText;
    private ArrayList<OnInputTextChangeListener> onInputTextChangeListeners = new ArrayList<>();
    /**
     * Shared watcher in which only afterTextChanged does any work, passing on the whole text
     * rather than the changed range.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            for (OnInputTextChangeListener listener : onInputTextChangeListeners) {
                listener.onTextChange(text);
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

    protected void setEditText(EditText editText) {
        this.editText = editText;
        // A null editor is stored as the field but gets no watcher; the emoji listener then
        // returns early.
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
     * Returns false when nothing is stored or the value is empty. It also returns false when
     * decoding or parsing throws; the error is logged, not rethrown.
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
                // Keeps only the low 32 bits as an unsigned value, so a negative 32-bit value such
                // as -1 becomes 4294967295 rather than a time in the past.
                realSec &= 0xffffffffL;
                // Posting counts as banned only while the ban time times 1000 is still later than
                // the current server time.
                banedPost = realSec * 1000 - currentTime > 0;
            }
        } catch (Exception e) {
            Logger.e(Logger.TAG, e.toString(), e);
        }
        return banedPost;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Loaded again on every attach, so the field is null until the first attach.
        emojiCache = EmojiCache.preloadBitmapCache(EmojiGridView.emojiTextSize);
    }

    /**
     * Emoji panels pass their clicks here: an emoji is inserted at the cursor, the delete icon
     * deletes like the delete key.
     */
    public EmojiGridView.OnEmojiClickListener onEmojiClickListener = new EmojiGridView.OnEmojiClickListener() {

        @Override
        public void onSelect(String txt, boolean isClose) {
            if (editText == null) {
                return;
            }
            if (isClose) {
                onDelKeyClick();
            } else {
                int index = editText.getSelectionStart();
                Editable editable = editText.getEditableText();
                String orgStr = editable.toString();
                // A cursor at or past the end, or no cursor at all, appends the text instead of
                // inserting it.
                if (index < 0 || index >= editable.length()) {
                    editable.append(txt);
                } else {
                    editable.insert(index, txt);
                }
                // A length filter may cut the emoji text; the old text is put back so a partial
                // emoji token is never left.
                if (editable.length() - orgStr.length() < txt.length()) {
                    editable.replace(0, editable.length(), orgStr);
                }
            }
        }
    };

    /**
     * Needs a non-null editText, which the emoji listener checks before calling. Deletes one code
     * point before the cursor, or a whole bracketed token when the text from the last '[' up to
     * the cursor is a key of EmojiCache.emojiByText. It then rewrites the text and places the
     * cursor at the cut. For example, with "ab[x]" before the cursor and "[x]" known, 5 code
     * points minus 3 leaves "ab".
     */
    void onDelKeyClick() {
        String orgStr;
        if (editText.getEditableText() != null) {
            orgStr = editText.getEditableText().toString();
        } else {
            orgStr = "";
        }
        int index = editText.getSelectionStart();
        if (index < 0) {
            // With no selection, the cursor is taken to be the end of the text.
            index = orgStr.length();
        }
        String preStr = orgStr.substring(0, index);
        //兼容表情
        int count = preStr.codePointCount(0, preStr.length());//明文表情输入时，判定为一个字符
        int deleteNum = 1;
        if (preStr.endsWith("]")) {
            int emojiLastIndex = preStr.lastIndexOf("[");
            if (emojiLastIndex >= 0) {
                String emojiText = preStr.substring(emojiLastIndex);
                if (EmojiCache.emojiByText.containsKey(emojiText)) {
                    deleteNum = emojiText.codePointCount(0, emojiText.length());
                }
            }
        }
        // Clamped at zero, so a cursor at the start deletes nothing.
        count = Math.max(count - deleteNum, 0);
        // Turns the code point count back into a UTF-16 offset, so a surrogate pair is never
        // split.
        int endUtf16 = preStr.offsetByCodePoints(0, count);
        String leftStr = preStr.substring(0, endUtf16);
        String fullStr = leftStr + orgStr.substring(index);
        editText.setText(fullStr);
        editText.setSelection(Math.min(leftStr.length(), fullStr.length()));
    }

    /**
     * Emoji bitmaps keyed by string, filled in by onAttachedToWindow.
     */
    public HashMap<String, Bitmap> emojiCache;
}
