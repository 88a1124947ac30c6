/*
 * Full-screen dialog offering report-today, report-with-screenshot and dump choices, built only
 * through create. A static flag records whether an instance is showing, and the helper reads it to
 * ignore screenshots meanwhile. Every click, including taps on the root frame or close text,
 * forwards to the listener where one applies and then dismisses.
 */
package com.tencent.solromex.social.module.setting.debug.debuggesture;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.zennoren.lib.view.FullScreenDialog;

public class DebugSelectDialog extends FullScreenDialog implements View.OnClickListener {
    /**
     * Static, so it is shared by all instances; only show and dismiss change it.
     */
    private static boolean sShowing=false;

    private DebugGestureViewListener listener;
    private TextView reportTodayText;
    private TextView reportWithScreenshotText;

    void setListener(DebugGestureViewListener listener) {
        this.listener = listener;
    }

    void setReportTodayText(String text){
        // Needs create to have found the text view; before that the field is null.
        reportTodayText.setText(text);
    }
    void setReportWithScreenshotText(String text){
        reportWithScreenshotText.setText(text);
    }


    static boolean isDialogShowing(){
        return sShowing;
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show(), so the flag turns true only once showing has been requested.
        sShowing=true;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        sShowing=false;
    }

    /**
     * Private, so create is the only way to build a dialog with its views wired.
     */
    private DebugSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static DebugSelectDialog create(Context context) {
        DebugSelectDialog dialog = new DebugSelectDialog(context, R.style.common_dialog_fade_animate);
        LayoutInflater layoutInflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With no inflater, create returns null and the constructed dialog is dropped.
        if (layoutInflater != null) {
            View rootView = layoutInflater.inflate(R.layout.view_debug_select_dialog, null);
            dialog.setContentView(rootView);
            dialog.reportTodayText=(TextView)rootView.findViewById(R.id.report_today_txt);
            dialog.reportWithScreenshotText=(TextView) rootView.findViewById(R.id.report_with_screenshot_txt);
            // The root frame and close text have no case in onClick, so tapping them only
            // dismisses.
            rootView.findViewById(R.id.root_frame).setOnClickListener(dialog);
            rootView.findViewById(R.id.close_txt).setOnClickListener(dialog);
            rootView.findViewById(R.id.debug_dump_txt).setOnClickListener(dialog);
            dialog.reportTodayText.setOnClickListener(dialog);
            dialog.reportWithScreenshotText.setOnClickListener(dialog);
            return dialog;
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.report_today_txt:
                if(listener!=null){
                    listener.onReportTodayRequested();
                }
                break;
            case R.id.report_with_screenshot_txt:
                if(listener!=null){
                    listener.onReportWithScreenshotRequested(v);
                }
                break;
            case R.id.debug_dump_txt:
                if(listener!=null){
                    listener.onDebugDumpRequested();
                }
                break;
        }

        // Runs after the listener call, so isDialogShowing is still true while the callback runs.
        dismiss();
    }

}
