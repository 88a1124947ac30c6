/*
 * Shows a small popup with an exit button and a hide button, placed as a drop-down under a given
 * view. The popup is built once in the constructor and dismisses itself through the supplied
 * Lifecycle. showNearAnchor stores the listener and shows the popup. A click on either button
 * reports to that listener and then closes the popup, so showNearAnchor must run before clicks
 * reach a listener.
 */
package com.tencent.solromex.social.module.anchor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.widget.popup.SolromexPopupWindow;
import com.tencent.solromex.widget.popup.PopupAutoDismiss;
import com.tencent.solromex.widget.util.ScreenManager;

public class AnchorClosePopup extends SolromexPopupWindow implements View.OnClickListener {

    TextView exitButton;
    TextView hideButton;

    private Context context;
    /**
     * The offsets are static, so every instance shares them. Each is computed only while it is
     * still 0, so the first showNearAnchor call fixes both values for the rest of the process.
     */
    private static int offsetX = 0;
    private static int offsetY = 0;

    private AnchorCloseListener listener;

    public AnchorClosePopup(Context context, Lifecycle lifecycle) {
        super(context);
        this.context = context;
        initViews();
        PopupAutoDismiss.autoDismiss(lifecycle, this);
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.view_anchor_close_window, null, false);
        setContentView(contentView);
        setAnimationStyle(R.style.pop_window_anim_common_pivot_x_80);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The fully transparent background keeps the popup backdrop invisible. Together with
        // outside-touchable and focusable, it lets a tap outside the popup close it.
        setBackgroundDrawable(new ColorDrawable(Color.argb(0, 0, 0, 0)));
        setOutsideTouchable(true);
        setFocusable(true);

        exitButton = (TextView) contentView.findViewById(R.id.more_action_exit);
        exitButton.setOnClickListener(this);
        hideButton = (TextView) contentView.findViewById(R.id.more_action_hide);
        hideButton.setOnClickListener(this);

    }

    /**
     * The listener is replaced on each call, so only the most recent caller hears the clicks.
     */
    public void showNearAnchor(View view, AnchorCloseListener listener) {
        this.listener = listener;

        // The X offset is the screen width in dp minus 122.5 dp, converted to pixels. For a 360 dp
        // wide screen that is 237.5 dp before conversion.
        if (offsetX == 0) {
            offsetX = (int) VitualDom.getPixel(VitualDom.getWidthDp() - 122.5f);
        }
        if (offsetY == 0) {
            // Gives -5 dp in pixels, for example -15 at density 3, which lifts the popup slightly
            // over the bottom edge of the view.
            offsetY = (int) (-5 * ScreenManager.getDensity());
        }

        this.showAsDropDown(view, offsetX, offsetY);
    }

    @Override
    public void onClick(View v) {
        // Both buttons call the listener only when one was set, and always dismiss afterwards.
        // Only the exit button also sends the "exitroom_click" event.
        switch (v.getId()) {
            case R.id.more_action_exit: {
                MtaReporter.trackCustomEvent("exitroom_click");
                if (listener != null) listener.onExitClicked();
                dismiss();
            }
            break;
            case R.id.more_action_hide: {
                if (listener != null) listener.onHideClicked();
                dismiss();
            }
                break;
            default:
                break;
        }
    }

    public interface AnchorCloseListener {
        void onExitClicked();
        void onHideClicked();
    }

}
