/*
 * Base layout for a text input that wraps an EditText supplied by a subclass through setEditText.
 * Text changes are forwarded in full to registered listeners. Both the delete key and the emoji
 * grid's delete icon go through one routine that removes a selection, one code point, or a whole
 * bracketed emoji token before the cursor. Emoji picks are inserted at the cursor and rolled back
 * if the field will not take them whole. A static check reads a stored ban record to tell whether
 * posting is currently banned.
 */
package com.tencent.cymini.social.core.widget.input;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tencent.cymini.log.Logger;
import com.tencent.cymini.social.module.chat.message.EmojiCache;
import com.tencent.cymini.social.module.chat.view.EmojiGridView;
import com.zennoren.lib.sharepreference.SharePreferenceManager;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Common;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class BaseInputBox extends RelativeLayout {

    public interface OnInputTextChangeListener {
        void onTextChange(String text);
    }

    private EditText editText;

    /**
     * 输入框输入内容发生变化时回调这些接口
     */
    private ArrayList<OnInputTextChangeListener> onInputTextChangeListeners = new ArrayList<>();

    public BaseInputBox(Context context) {
        super(context);
        init();
    }

    public BaseInputBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseInputBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {

    }


    /**
     * The subclass must call this before emoji clicks or delete handling, since both read editText
     * directly. It registers the watcher that passes text changes on, and a key listener that
     * routes the delete key.
     */
    protected void setEditText(EditText editText) {
        this.editText = editText;

        if (this.editText != null) {
            this.editText.addTextChangedListener(textWatcher);
            this.editText.setOnKeyListener(new OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Returning true on a delete key-down consumes the event, so the EditText's
                    // own deletion does not also run. Key-up and all other keys return false and
                    // pass through.
                    if ((event.getKeyCode() == KeyEvent.KEYCODE_DEL) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        onDelKeyClick();
                        return true;
                    }
                    return false;
                }
            });
        }
    }

    public EditText getEditText() {
        return editText;
    }

    public void addOnInputTextChangeListener(OnInputTextChangeListener listener) {
        onInputTextChangeListeners.add(listener);
    }

    public void removeOnInputTextChangeListener(OnInputTextChangeListener listener) {
        onInputTextChangeListeners.remove(listener);
    }


    public static boolean isBanedPost() {
        try {
            String base64 = SharePreferenceManager.getInstance().getUserSP().getString("banInfoList_2", null);
            // A missing or empty stored value goes straight to the false result.
            if (!TextUtils.isEmpty(base64)) {

                byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
                Common.BanInfo banInfo = Common.BanInfo.parseFrom(bytes);
                // getBanTime is masked to an unsigned 32-bit value, so a stored int of -1 becomes
                // 4294967295 rather than a negative time. It is then treated as seconds and
                // multiplied by 1000 to compare with the server time.
                long banTime = banInfo.getBanTime() & 0xFFFFFFFFL;

                return (banTime * 1000 - TimeUtils.getCurrentServerTime()) > 0;
            }
        } catch (Exception e) {
            // Any failure to read, decode or parse the stored record is logged and treated as not
            // banned.
            Logger.e("Logger", e.toString(), e);
        }
        return false;
    }

    /******************************* 处理EditText的输入 *****************************************/

    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

            // Listeners get the full current text after every change, not just the changed range.
            String text = s.toString();
            for (OnInputTextChangeListener iter : onInputTextChangeListeners) {
                iter.onTextChange(text);
            }
        }
    };


    /******************************* 处理EditText的输入 *****************************************/


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Emoji bitmaps are preloaded each time the view attaches, sized by
        // EmojiGridView.emojiTextSize, and kept in emojiCache.
        emojiCache = EmojiCache.preloadBitmapCache(EmojiGridView.emojiTextSize);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public EmojiGridView.OnEmojiClickListener onEmojiClickListener = new EmojiGridView.OnEmojiClickListener() {

        @Override
        public void onSelect(String text1, boolean isDeleteIcon) {
            // The delete icon in the emoji grid behaves exactly like the delete key.
            int index = editText.getSelectionStart();
            if (isDeleteIcon) {
                onDelKeyClick();
            } else {
                Editable editable = editText.getEditableText();
                String itemText = text1;
                String orgStr = editable.toString();
                if (editable != null) {
                    // A cursor outside the text or at its end appends the emoji; otherwise the
                    // emoji text is inserted at the cursor.
                    if (index < 0 || index >= editable.length()) {
                        editable.append(itemText);
                    } else {
                        editable.insert(index, itemText);
                    }
                }

                // If the editable grew by less than the inserted text, for example because a
                // filter trimmed it, the original text is restored so no partial emoji token is
                // left behind.
                if (editable.length() - orgStr.length() < itemText.length()) {
                    editable.replace(0, editable.length(), orgStr);
                }
            }
        }
    };

    void onDelKeyClick() {
        int index = editText.getSelectionStart();
        int selEnd = editText.getSelectionEnd();
        // A non-empty selection is deleted as a range, whichever direction it was made in, and
        // nothing else is removed.
        if (Math.min(index, selEnd) >= 0 && index != selEnd && editText.getEditableText() != null) {
            editText.getEditableText().delete(Math.min(index, selEnd), Math.max(index, selEnd));
            return;
        }
        String orgStr;
        if (editText.getEditableText() != null) {
            orgStr = editText.getEditableText().toString();
        } else {
            orgStr = "";
        }
        // getSelectionStart is -1 when there is no selection; the end of the text is used then.
        if (index < 0) {
            index = orgStr.length();
        }
        String preStr = orgStr.substring(0, index);
        //兼容表情
        int count = preStr.codePointCount(0, preStr.length());//明文表情输入时，判定为一个字符
        int deleteNum = 1;
        // If the text before the cursor ends with a bracketed token that is a key of
        // EmojiCache.emojiByText, the whole token is removed. For "hi[x]!" with the cursor at 5
        // and "[x]" as a key, deleteNum is 3 and count goes from 5 to 2. leftStr is then "hi", the
        // new text is "hi!" and the cursor lands at 2.
        if (preStr.endsWith("]")) {
            int emojiLastIndex = preStr.lastIndexOf("[");
            if (emojiLastIndex >= 0) {
                String emojiText = preStr.substring(emojiLastIndex);
                if (EmojiCache.emojiByText.containsKey(emojiText)) {
                    deleteNum = emojiText.length();
                }
            }
        }
        // Clamped at 0, so a delete at the start of the text leaves it unchanged.
        count = Math.max(count - deleteNum, 0);
        int offset = 0;//只除去前面
        int endUtf16 = preStr.offsetByCodePoints(offset, count);
        String leftStr = preStr.substring(preStr.offsetByCodePoints(0, 0), endUtf16);
        String fullStr = leftStr + orgStr.substring(index, orgStr.length());
        // The whole text is replaced rather than edited in place, and the cursor is then put back
        // at the end of the kept prefix.
        editText.setText(fullStr);
        int selectPos = Math.min(leftStr.length(), fullStr.length());
        editText.setSelection(selectPos);
    }

    public HashMap<String, Bitmap> emojiCache;
}
