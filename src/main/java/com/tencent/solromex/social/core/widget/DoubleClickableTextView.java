/*
 * TextView that tells single taps from double taps for one listener, using a GestureDetector fed
 * from its own touch listener. A double tap is reported at once. A single tap is reported only
 * after the detector confirms that no second tap followed, plus a short delay on the UI thread.
 */
package com.tencent.solromex.social.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.zennoren.lib.thread.ThreadPool;

public class DoubleClickableTextView extends AppCompatTextView {
    interface TextViewMultiClickListener{
       public void onClick(View v);
       public void onDoubleClick(View v);
    }

    /**
     * One shared runnable serves every confirmed single tap; it reads the listener when it runs,
     * so a listener cleared in the meantime gets no click.
     */
    Runnable mClickRunnable = new Runnable() {
        @Override
        public void run() {
            if(mTextViewMultiClickListener != null){
                mTextViewMultiClickListener.onClick(DoubleClickableTextView.this);
            }
        }
    };

    private TextViewMultiClickListener mTextViewMultiClickListener;

    private GestureDetector mSimpleOnGesture;

    public DoubleClickableTextView(Context context) {
        super(context);
        init();
    }

    public DoubleClickableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoubleClickableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mSimpleOnGesture = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener(){

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Single clicks are reported only once the detector rules out a double tap, then
                // posted after 80 ms.
                ThreadPool.postUIDelayed(mClickRunnable, 80L);
                return super.onSingleTapConfirmed(e);
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {

                if(mTextViewMultiClickListener != null){
                    mTextViewMultiClickListener.onDoubleClick(DoubleClickableTextView.this);
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });

        // The detector's result is returned, so touches it consumes never reach the TextView's own
        // onTouchEvent; this also replaces any touch listener set earlier.
        setOnTouchListener((v, event) -> {
            return mSimpleOnGesture.onTouchEvent(event);
        });
    }

    public void setTextViewMultiClickListener(TextViewMultiClickListener textViewMultiClickListener) {
        mTextViewMultiClickListener = textViewMultiClickListener;
    }
}
