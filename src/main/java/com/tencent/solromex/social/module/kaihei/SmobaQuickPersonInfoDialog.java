package com.tencent.solromex.social.module.kaihei;

import android.content.Context;
import android.view.View;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.kaihei.ui.widget.SmobaQuickPersonInfoView;
import com.zennoren.lib.view.FullScreenDialog;

import solromex.Room;

/**
 * The card of a quick room's team member who is only in the game (not a user of this app): the
 * member's game profile in a SmobaQuickPersonInfoView; its close button dismisses the dialog.
 */
public class SmobaQuickPersonInfoDialog extends FullScreenDialog {

    public SmobaQuickPersonInfoDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static SmobaQuickPersonInfoDialog show(BaseFragmentActivity activity, Room.SmobaTeamMemberInfo memberInfo) {
        if (activity == null || activity.isFinishing() || memberInfo == null) {
            return null;
        }
        final SmobaQuickPersonInfoDialog dialog = new SmobaQuickPersonInfoDialog(activity, R.style.common_dialog_fade_animate);
        SmobaQuickPersonInfoView contentView = new SmobaQuickPersonInfoView(activity);
        contentView.setTeamMemberInfo(memberInfo);
        contentView.setOnCloseClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        return dialog;
    }
}
