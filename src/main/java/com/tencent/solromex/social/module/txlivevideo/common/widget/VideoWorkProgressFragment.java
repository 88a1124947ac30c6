/*
 * A dialog fragment that shows a message, a circular progress and a stop button. Progress and the
 * stop listener set before the view exists are kept in fields and applied in onCreateView;
 * afterwards they go straight to the views. The initial message arrives through the arguments from
 * newInstance, and setMessage only works once the view exists. The back key is consumed so it
 * cannot close the dialog, and show and dismiss commit transactions with state loss allowed.
 */
package com.tencent.solromex.social.module.txlivevideo.common.widget;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.kaihei.CircleProgress;

public class VideoWorkProgressFragment extends DialogFragment {

    private View rootView;
    private ImageView stopButton;
    private TextView  messageView;
    private CircleProgress progressView;
    private float         progress;
    private View.OnClickListener stopClickListener;

    /**
     * Read only in onCreateView; true by default.
     */
    private boolean stopVisible = true;

    /**
     * The message is stored under "key_title" and read back in onCreateView; a null or empty
     * message keeps the layout's own text.
     */
    public static VideoWorkProgressFragment newInstance(String message) {
        VideoWorkProgressFragment fragment = new VideoWorkProgressFragment();

        Bundle args = new Bundle();
        args.putString("key_title", message);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // A transparent window background, so only the inflated layout is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rootView = inflater.inflate(R.layout.layout_joiner_progress, null);
        messageView = (TextView) rootView.findViewById(R.id.joiner_tv_msg);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String title = bundle.getString("key_title");
            if (!TextUtils.isEmpty(title)) {
                messageView.setText(title);
            }
        }
        stopButton = (ImageView) rootView.findViewById(R.id.joiner_iv_stop);
        progressView = (CircleProgress) rootView.findViewById(R.id.joiner_pb_loading);
        progressView.setProgressColor(Color.WHITE);
        // ARGB white at about half alpha for the unfilled arc.
        progressView.setIncompleteColor(0x80ffffff);
        // Applies progress stored by setProgress before the view existed; 0 if nothing was set.
        progressView.setProgress(progress);
        stopButton.setOnClickListener(stopClickListener);
        if (stopVisible) {
            stopButton.setVisibility(View.VISIBLE);
        } else {
            stopButton.setVisibility(View.INVISIBLE);
        }
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // True for the back key consumes both its down and up events, so back never closes
                // the dialog; other keys pass through.
                return keyCode == KeyEvent.KEYCODE_BACK;
            }
        });
        return rootView;
    }

    /**
     * The listener is always kept in the field so onCreateView can attach it; if the button
     * already exists it is attached at once.
     */
    public void setStopClickListener(View.OnClickListener listener) {
        if (stopButton == null) {
            stopClickListener = listener;
        } else {
            stopClickListener = listener;
            stopButton.setOnClickListener(stopClickListener);
        }
    }

    public void setProgress(float p) {
        if (progressView == null) {
            // 视图尚未创建，先保存，在 onCreateView 中应用
            progress = p;
        } else {
            progressView.setProgress(p);
        }
    }

    /**
     * Text set before the view exists is dropped, unlike progress.
     */
    public void setMessage(String message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * commitAllowingStateLoss lets the dialog be shown after the host has saved its state. If the
     * first add throws, one transaction that removes and re-adds this fragment is tried; both
     * errors are only printed.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                manager.beginTransaction().remove(this).add(this, tag).commitAllowingStateLoss();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * Removes the fragment through a transaction only when a manager exists and the fragment is
     * added; the progress view, if created, is reset to 0 either way.
     */
    @Override
    public void dismiss() {
        if (getFragmentManager() != null && isAdded()) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (progressView != null) {
            progressView.setProgress(0);
        }
    }

}
