/*
 * Avatar text label for gift messages that, after the base rendering, colours the name by the
 * user's sex and shows a fixed self label when the user is the logged-in account. Both colours
 * stay 0 until setTextColors is called.
 */
package com.tencent.solromex.social.module.chat.view.message.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.widget.AvatarTextView;
import com.tencent.solromex.social.module.user.AccountManager;

public class GiftAvatarTextView extends AvatarTextView {
    private int maleColor = 0;
    private int femaleColor = 0;

    public GiftAvatarTextView(Context context) {
        super(context);
    }

    public GiftAvatarTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextColors(int maleColor, int femaleColor) {
        this.maleColor = maleColor;
        this.femaleColor = femaleColor;
    }

    @Override
    public void renderWithUserInfo(AllUserInfoModel model) {
        super.renderWithUserInfo(model);
        if (model != null) {
            // sex equal to 1 picks maleColor; any other value picks femaleColor.
            setTextColor(model.sex == 1 ? maleColor : femaleColor);
            if (model.uid == AccountManager.getInstance().getUserId2()) {
                setText("我");
            }
        }
    }
}
