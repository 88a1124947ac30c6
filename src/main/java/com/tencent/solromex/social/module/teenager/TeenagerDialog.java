/*
 * Wraps a BaseDialog that shows the teen protection prompt, with the app name filled into its
 * description. One button only dismisses it; the other opens the teen mode settings page and then
 * dismisses it.
 */
package com.tencent.solromex.social.module.teenager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.zennoren.lib.view.BaseDialog;

public class TeenagerDialog implements View.OnClickListener {

    private BaseDialog dialog;
    private Context context;

    /**
     * The context must be a BaseFragmentActivity, because the settings click casts it to one.
     */
    TeenagerDialog(Context context){
        this.context = context;
        dialog = new BaseDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_teen_protect, null);
        TextView desc = view.findViewById(com.alterex.solromex.R.id.desc);
        // The description's text from the layout is used as a format string, and its placeholder
        // receives the app name.
        desc.setText(String.format((String) desc.getText(), context.getString(R.string.appname)));
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.color.transparent);
        }
        TextView tv_setting_teen_mode = view.findViewById(R.id.tv_setting_teen_mode);
        CommonButtonTextView btn_accept = view.findViewById(R.id.btn_accept);
        tv_setting_teen_mode.setOnClickListener(this);
        btn_accept.setOnClickListener(this);
    }

    public void show(){
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Both handled ids dismiss the dialog; the settings one starts the settings page before
        // dismissing.
        switch (v.getId()){
            case R.id.tv_setting_teen_mode:
                TeenagerModeSettingFragment.start((BaseFragmentActivity) context);
                dialog.dismiss();
                break;
            case R.id.btn_accept:
                dialog.dismiss();
                break;
            default:
                break;
        }
    }
}
