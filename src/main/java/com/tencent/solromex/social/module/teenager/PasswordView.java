/*
 * Draws four dots that fill in as digits are typed, and reports a four-digit code through
 * PasswordListener. Key events from the soft keyboard reach PasswordKeyListener, which edits the
 * passwords list through addDigit and deleteLast and then asks for a redraw; onDraw colours one
 * dot for each stored digit. The listener gets onChanged for each edit that leaves fewer than four
 * digits, onComplete when the fourth digit lands, and onSubmit when Enter is pressed with four
 * digits. The input method manager field is filled by a runnable posted from setup, and touch
 * handling and hideKeyboard use it after that.
 */
package com.tencent.solromex.social.module.teenager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcelable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;

import java.util.LinkedList;

public class PasswordView extends View {
    /**
     * Digits in entry order, each 0 to 9; addDigit keeps the size at no more than 4.
     */
    private LinkedList<Integer> passwords;
    private PasswordListener listener;
    private int width;
    private int height;
    private int emptyColor = getResources().getColor(R.color.color_11);
    private int filledColor = getResources().getColor(R.color.color_5);
    private Paint paint;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PasswordView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * Runs from every constructor. Focus is taken at once so key events reach this view, while
     * showing the keyboard is deferred through post instead of being done during construction.
     */
    private void setup() {
        setFocusableInTouchMode(true);
        requestFocus();
        this.passwords = new LinkedList<>();
        setOnKeyListener(new PasswordKeyListener());
        post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(PasswordView.this, InputMethodManager.SHOW_FORCED);
            }
        });
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setPasswordListener(PasswordListener passwordListener) {
        this.listener = passwordListener;
    }

    private InputMethodManager inputMethodManager;

    class PasswordKeyListener implements OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only key-down counts, so each press edits the code once and not again on key-up.
            if (event.getAction() != KeyEvent.ACTION_DOWN) {
                return false;
            }
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                // Nothing to delete, but the press is still consumed so it is not passed on.
                if (passwords.isEmpty()) {
                    return true;
                }
                deleteLast();
                PasswordView.this.postInvalidate();
                return true;
            }
            if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                // Key codes 0 to 9 are consecutive, so KEYCODE_7 minus KEYCODE_0 gives the digit
                // 7.
                addDigit(keyCode - KeyEvent.KEYCODE_0);
                PasswordView.this.postInvalidate();
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                //最后一个是确认键
                if (listener != null && passwords.size() == 4) {
                    listener.onSubmit(getPassword());
                }
            }
            // Enter also reaches this line and returns false, so it is passed on even after
            // onSubmit has run.
            return false;
        }
    }

    /**
     * Callers must check for an empty list first, because removeLast throws on an empty
     * LinkedList.
     */
    private void deleteLast() {
        passwords.removeLast();
        if (listener != null) {
            listener.onChanged(passwords);
        }
    }

    /**
     * A fifth digit is dropped with no callback. Reaching four digits sends onComplete instead of
     * onChanged, so onChanged only ever sees sizes 1 to 3 here and the full code arrives through
     * onComplete.
     */
    private void addDigit(int digit) {
        if (passwords.size() == 4) {
            //已经输入完了不能再得寸进尺了
            return;
        }
        passwords.add(digit);
        if (listener == null) {
            return;
        }

        if (passwords.size() == 4) {
            listener.onComplete(getPassword());
        } else {
            listener.onChanged(passwords);
        }
    }

    /**
     * Joins the digits in entry order, so [0, 4, 1, 9] gives "0419" with the leading zero kept.
     */
    private String getPassword() {
        String result = "";
        for (Integer item : passwords) {
            result += item;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touching the view takes focus back and reopens the keyboard. Returning true on down
        // keeps the gesture, so the up event arrives and performClick runs.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            requestFocus();
            inputMethodManager.showSoftInput(PasswordView.this, InputMethodManager.SHOW_FORCED);
            return true;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // Without an exact size the width is fixed at getPixel(120f), whatever limit the parent
        // gives.
        if (widthMode == MeasureSpec.AT_MOST || widthMode == MeasureSpec.UNSPECIFIED) {
            widthSize = (int) VitualDom.getPixel(120f);
        } else if (widthMode == MeasureSpec.EXACTLY) {
            // An exact size is already in pixels; one under 120 units is raised to 120 units.
            int minWidth = (int) VitualDom.getPixel(120f);
            widthSize = widthSize < minWidth ? minWidth : widthSize;
        }
        // Height follows the same rule with getPixel(15f), the dot diameter that onDraw uses.
        if (heightMode == MeasureSpec.AT_MOST || heightMode == MeasureSpec.UNSPECIFIED) {
            heightSize = (int) VitualDom.getPixel(15f);
        } else if (heightMode == MeasureSpec.EXACTLY) {
            int minHeight = (int) VitualDom.getPixel(15f);
            heightSize = heightSize < minHeight ? minHeight : heightSize;
        }

        setMeasuredDimension(widthSize, heightSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept for onDraw, which spaces the dots from these values.
        width = w;
        height = h;
    }

    public void clear() {
        // Resets the dots without any listener callback.
        passwords.clear();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Each of the four dots sits in a cell one diameter D wide plus a gap on each side, so gap
        // is an eighth of the width left after four diameters. With width 400 and D 30, gap is 35
        // and the centres fall at 50, 150, 250 and 350.
        int gap = (int) ((width - 4 * VitualDom.getPixel(15f)) / 8);
        int left = gap + (int) (VitualDom.getPixel(15f) / 2);
        int y = height / 2;
        for (int i = 0; i < 4; i++) {
            int color;
            // Dots to the left of the digit count are filled, and the rest are drawn empty.
            if (i < passwords.size()) {
                color = filledColor;
            } else {
                color = emptyColor;
            }
            paint.setColor(color);

            if (i != 0) {
               left += gap * 2 + (int) VitualDom.getPixel(15f);
            }
            canvas.drawCircle(left, y, (int) VitualDom.getPixel(15f) / 2, paint);
        }
    }

    @Nullable
    @Override
    protected Parcelable onSaveInstanceState() {
        // Only the base state is saved; the typed digits are not written into it.
        return super.onSaveInstanceState();
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        super.onRestoreInstanceState(state);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Asks the keyboard for a numeric layout before the connection is built.
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER;
        return super.onCreateInputConnection(outAttrs);
    }

    public void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    interface PasswordListener {
        void onComplete(String password);

        void onChanged(LinkedList<Integer> currentPassword);

        void onSubmit(String password);
    }
}
