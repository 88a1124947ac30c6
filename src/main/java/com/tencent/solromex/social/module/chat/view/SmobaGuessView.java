/*
 * Panel that shows a guessed percentage. setExpectedRate writes the value as "N%" and shows the
 * drag area only while the rate is 0; any other value hides the drag area.
 */
package com.tencent.solromex.social.module.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.tencent.solromex.R;

public class SmobaGuessView extends RelativeLayout{
    @Bind(R.id.guess_result_container)
    View guessResultContainer;
    @Bind(R.id.guess_result_text)
    TextView guessResultTextView;
    @Bind(R.id.drag_container)
    View     dragContainer;

    private int                                   expectedRate;
    private SmobaGuessView.OnGuessFinishListener guessFinishListener;

    /**
     * The three bound views must already be set, or this throws. For example, 0 shows the drag
     * area and "0%", and 35 hides it and shows "35%".
     */
    public void setExpectedRate(int value) {
        this.expectedRate = value;
        if (this.expectedRate == 0) {
            dragContainer.setVisibility(VISIBLE);
            guessResultTextView.setText("0%");
        } else {
            dragContainer.setVisibility(GONE);
            guessResultTextView.setText(this.expectedRate + "%");
        }
    }

    /**
     * Only stores the listener.
     */
    public void setOnGuessFinishListener(SmobaGuessView.OnGuessFinishListener listener) {
        this.guessFinishListener = listener;
    }

    protected SmobaGuessView() {
        super(null);
    }

    public SmobaGuessView(Context context) {
        super(context);
    }

    public SmobaGuessView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnGuessFinishListener {
    }

}
