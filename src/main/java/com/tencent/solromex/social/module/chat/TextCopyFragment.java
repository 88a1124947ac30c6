/*
 * Full-screen text view that shows the "content" argument and closes itself on a tap. A click
 * closes it directly. The touch listener records when a touch is released, and the focus listener
 * closes the screen on the view's first focus gain if a release has already been seen. Both
 * listeners share the two volatile flags declared below the render method.
 */
package com.tencent.solromex.social.module.chat;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.widget.util.ScreenManager;

public class TextCopyFragment extends BaseFragment {

    /**
     * Read from the "content" argument; null when there are no arguments or no such key.
     */
    public String content;

    @Bind(R.id.content_edit_text)
    TextView textView;

    @Override
    public View initInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle
            savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_text_copy, null);
        return root;
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle
            savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            content = args.getString("content");
        }

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishSelf();
            }
        });

        // Records only ACTION_UP, as touchedUp; the down event is just logged.
        textView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    Log.e("TextCopy", "ACTION_DOWN");
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    Log.e("TextCopy", "ACTION_UP");
                    touchedUp = true;
                }
                // Returning false leaves the event unconsumed, so the view's own click and focus
                // handling still run after this.
                return false;
            }
        });

        textView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.e("TextCopy", "focus changed : " + hasFocus);
                if (hasFocus) {
                    // Only the first focus gain can close the screen, and only after a touch-up.
                    // hasFocused is set either way, so any later focus gain never closes it.
                    if (!hasFocused) {
                        if (touchedUp) {
                            finishSelf();
                        }
                    }
                    hasFocused = true;
                }
            }
        });

        // A minimum height of the full screen height lets a tap anywhere on the screen land on
        // this view.
        textView.setMinHeight(ScreenManager.getScreenHeightPx());
        textView.setText(content);
    }

    /**
     * Per-instance flags, both false until the listeners above set them.
     */
    private volatile boolean touchedUp = false;
    private volatile boolean hasFocused = false;

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable
            Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);


    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long newUser) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long newRoleId) {

    }

    @Override
    public void readArguments(@Nullable Bundle argumentsBundle, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void doWhenVisibleChanged(boolean newVisible) {
        super.doWhenVisibleChanged(newVisible);


    }
}
