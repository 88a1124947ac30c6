/*
 * Shows a drop-down list of nine game-mode entries under an anchor view, highlights the current
 * mode and reports the user's choice through OnModeSelectedListener. The constructor inflates the
 * layout and wires the clicks. show resets every entry, then highlights the current mode without
 * notifying the listener. A tap goes from onClick through resetColors and selectMode to highlight,
 * which recolours the entry and calls the listener. Each mode is an integer code, and selectMode
 * maps the codes to entries.
 */
package com.tencent.solromex.social.module.record;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ScreenManager;

public class ModePopupWindow extends PopupWindow implements View.OnClickListener {
    private TextView allModeText;
    private TextView rankModeText;
    private TextView funModeText;
    private TextView zhanduiModeText;
    private TextView fiveBattleText;
    private TextView threeBattleText;
    private TextView soloBattleText;
    private TextView wujunModeText;
    private TextView tuweiModeText;
    private OnModeSelectedListener modeListener;
    private Activity activity;
    /**
     * Both colours start at -1 but are replaced in initViews before any entry is coloured, so -1
     * is never actually drawn.
     */
    private int selectedColor = -1;
    private int normalColor = -1;

    private View container;
    private View maskView;

    /**
     * Static, so the offset is computed once and shared by every instance in the process.
     */
    private static int popupOffsetPx;

    public ModePopupWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        initViews();
    }

    public void setOnModeSelectedListener(OnModeSelectedListener l) {
        modeListener = l;
    }

    private void initViews() {
        // Inflated with no parent, so the root's own layout params are dropped and the size comes
        // from setWidth and setHeight below.
        View rootView = activity.getLayoutInflater().inflate(R.layout.view_record_overview_mode_window, null, false);
        allModeText = (TextView)rootView.findViewById(R.id.all_mode);
        rankModeText = (TextView)rootView.findViewById(R.id.paiwei);
        funModeText = (TextView)rootView.findViewById(R.id.yule);
        zhanduiModeText = (TextView)rootView.findViewById(R.id.zhandui);
        fiveBattleText = (TextView)rootView.findViewById(R.id.five_battle);
        threeBattleText = (TextView)rootView.findViewById(R.id.three_battle);
        soloBattleText = (TextView)rootView.findViewById(R.id.solo_battle);
        wujunModeText = (TextView)rootView.findViewById(R.id.wujun_battle);
        tuweiModeText = (TextView)rootView.findViewById(R.id.tuwei_battle);

        // All nine entries share this object as their listener; onClick tells them apart by view
        // id.
        allModeText.setOnClickListener(this);
        rankModeText.setOnClickListener(this);
        funModeText.setOnClickListener(this);
        zhanduiModeText.setOnClickListener(this);
        fiveBattleText.setOnClickListener(this);
        threeBattleText.setOnClickListener(this);
        soloBattleText.setOnClickListener(this);
        wujunModeText.setOnClickListener(this);
        tuweiModeText.setOnClickListener(this);

        selectedColor = Color.parseColor("#00ffc6");
        normalColor = Color.parseColor("#8b8c94");

        // Outside touches and focus are enabled so the window can close on outside taps and
        // receive key events such as back.
        setContentView(rootView);
        setOutsideTouchable(true);
        setFocusable(true);
        container = rootView.findViewById(R.id.container);
        this.setAnimationStyle(R.style.pop_window_anim_none); //设置动画
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window background is fully transparent, so only the inflated layout is visible; a
        // background drawable must be set for the outside-touch setting to take effect.
        ColorDrawable dw = new ColorDrawable(Color.argb(0, 0, 0, 0));
        this.setBackgroundDrawable(dw);
        maskView = rootView.findViewById(R.id.mask);
        // The mask covers the area beyond the list. Any touch on it, including the first down
        // event, closes the popup and is consumed.
        maskView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();

                return true;
            }
        });
    }

    /**
     * Resets all colours, then highlights the given mode. The listener is not called when the
     * popup is shown.
     */
    public void show(View anchor, int mode) {
        resetColors();
        // The listener is detached only while the initial highlight is applied, then restored, so
        // opening the popup never looks like a new selection.
        OnModeSelectedListener listener = modeListener;
        modeListener = null;
        selectMode(mode);
        modeListener = listener;

        // The offset is five times ScreenManager's density, truncated to int; density 2.75 gives
        // 13 px and 3.0 gives 15 px. If the result truncates to 0, it is recomputed on every show.
        if(popupOffsetPx == 0) {
            popupOffsetPx = (int) (5 * ScreenManager.getInstance().getDensity());
        }
        showAsDropDown(anchor, 0, popupOffsetPx);
        MtaReporter.trackCustomEvent("moredata_zhanji_mode_show");
    }

    /**
     * Only codes 1 to 8 and 12 match an entry. Any other code, such as 0 or 9, highlights nothing
     * and notifies no one, so after a reset no entry stays coloured.
     */
    private void selectMode(int mode) {
        switch (mode) {
            case 1:
                highlight(allModeText, mode);
                break;
            case 2:
                highlight(fiveBattleText, mode);
                break;
            case 3:
                highlight(rankModeText, mode);
                break;
            case 4:
                highlight(zhanduiModeText, mode);
                break;
            case 5:
                highlight(soloBattleText, mode);
                break;
            case 6:
                highlight(threeBattleText, mode);
                break;
            case 7:
                highlight(funModeText, mode);
                break;
            case 8:
                highlight(wujunModeText, mode);
                break;
            // Code 12 falls into default, which only breaks, so it behaves like the other cases.
            case 12:
                highlight(tuweiModeText, mode);
            default:
                break;
        }
    }

    /**
     * Highlighting is how a selection is reported. Every highlighted mode, except the initial
     * one from show, is passed to the listener.
     */
    private void highlight(TextView tv, int mode) {
        // The colour is set before the listener runs, so the entry is already highlighted when the
        // callback fires.
        tv.setTextColor(selectedColor);
        if (modeListener != null) {
            modeListener.onModeSelected(mode);
        }
    }

    /**
     * Callers reset before selecting, so at most one entry is highlighted at a time.
     */
    private void resetColors() {
        allModeText.setTextColor(normalColor);
        rankModeText.setTextColor(normalColor);
        funModeText.setTextColor(normalColor);
        zhanduiModeText.setTextColor(normalColor);
        fiveBattleText.setTextColor(normalColor);
        threeBattleText.setTextColor(normalColor);
        soloBattleText.setTextColor(normalColor);
        wujunModeText.setTextColor(normalColor);
        tuweiModeText.setTextColor(normalColor);
    }

    @Override
    public void onClick(View v) {
        // Every branch selects before dismissing, so the listener runs while the popup is still
        // showing. The all-mode branch is the only one that tracks no event. An unknown id changes
        // nothing.
        switch (v.getId()) {
            case R.id.all_mode:
                resetColors();
                selectMode(1);
                dismiss();
                break;
            case R.id.paiwei:
                MtaReporter.trackCustomEvent("moredata_zhanji_mode_paiwei");
                resetColors();
                selectMode(3);
                dismiss();
                break;
            case R.id.yule:
                MtaReporter.trackCustomEvent("moredata_zhanji_mode_yule");
                resetColors();
                selectMode(7);
                dismiss();
                break;
            case R.id.zhandui:
                MtaReporter.trackCustomEvent("moredata_zhanji_mode_zhanduisai");
                resetColors();
                selectMode(4);
                dismiss();
                break;
            case R.id.five_battle:
                MtaReporter.trackCustomEvent("moredata_zhanji_mode_5v5");
                resetColors();
                selectMode(2);
                dismiss();
                break;
            case R.id.three_battle:
                MtaReporter.trackCustomEvent("moredata_zhanji_mode_3v3");
                resetColors();
                selectMode(6);
                dismiss();
                break;
            case R.id.solo_battle:
                MtaReporter.trackCustomEvent("moredata_zhanji_mode_1v1");
                resetColors();
                selectMode(5);
                dismiss();
                break;
            case R.id.wujun_battle:
                MtaReporter.trackCustomEvent("moredata_zhanji_mode_wujun");
                resetColors();
                selectMode(8);
                dismiss();
                break;
            case R.id.tuwei_battle:
                MtaReporter.trackCustomEvent("moredata_zhanji_mode_wuwei");
                resetColors();
                selectMode(12);
                dismiss();
                break;
        }
    }

    /**
     * Receives one of the integer codes handled in selectMode, once for each user tap on an entry.
     */
    public interface OnModeSelectedListener {
        void onModeSelected(int mode);
    }
}
