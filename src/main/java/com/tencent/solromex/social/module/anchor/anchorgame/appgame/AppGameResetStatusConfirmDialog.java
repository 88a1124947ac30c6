/*
 * Shows a confirm-or-cancel prompt with the current account's avatar and reports the answer
 * through Listener. Builder.create inflates and binds the layout without filling anything in; the
 * avatar is loaded each time show runs. Close, cancel and the back press report onCancel, and
 * confirm reports onConfirm.
 */
package com.tencent.solromex.social.module.anchor.anchorgame.appgame;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.view.FullScreenDialog;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

public class AppGameResetStatusConfirmDialog extends FullScreenDialog {

    Listener listener;

    @Bind(R.id.cancel_text)
    TextView cancelTextView;

    @Bind(R.id.confirm_text)
    TextView confirmTextView;

    @Bind(R.id.appgame_kaihei_tips_avatar_self)
    RoundedImageView roundedImageView;

    @Bind(R.id.close)
    ImageView closeImageView;

    /**
     * listener may be null; each callback site checks it before calling.
     */
    public AppGameResetStatusConfirmDialog(Context context, int themeResId, Listener listener) {
        super(context, themeResId);
        this.listener = listener;
    }

    @Override
    public void show() {
        // The avatar is looked up only after super.show. It stays as the layout's image when no
        // local user info exists for the current account.
        super.show();
        //头像
        AllUserInfoModel allUserInfoModel = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if(allUserInfoModel != null){
            roundedImageView.setImageUrl(ImageCommonUtil.getImageUrlForAvatar(allUserInfoModel.headUrl),
                    R.drawable.kaihei_kaiheitishi_touxiang);
        }
    }

    @Override
    public void onBackPressed() {
        if (listener != null)
            listener.onCancel();
        // onCancel runs before the base Dialog back handling.
        super.onBackPressed();
    }

    @OnClick({R.id.cancel_text, R.id.close, R.id.confirm_text})
    public void onClick(View view){
        int id = view.getId();
        // The order differs by branch: cancel and close dismiss first and then call onCancel,
        // while confirm calls onConfirm while the dialog is still showing and dismisses
        // afterwards.
        if(id == R.id.cancel_text || id == R.id.close){
            dismiss();
            if(listener != null){
                listener.onCancel();
            }
        }else if(id == R.id.confirm_text){
            if(listener != null){
                listener.onConfirm();
            }
            dismiss();
        }
    }

    public static class Builder {
        private Context context;
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Returns null when the context is null. The listener goes to the constructor, and nothing
         * is shown here.
         */
        public AppGameResetStatusConfirmDialog create(AppGameResetStatusConfirmDialog.Listener listener) {
            if (context != null) {
                AppGameResetStatusConfirmDialog dialog = new AppGameResetStatusConfirmDialog(context, R.style.common_dialog_fade_animate, listener);
                View v1 = LayoutInflater.from(context).inflate(R.layout.view_appgame_reset_status_confirm_dialog, null);
                dialog.setContentView(v1);
                ButterKnife.bind(dialog, v1);

                return dialog;
            }
            return null;
        }
    }

    public interface Listener {
        void onConfirm();
        void onCancel();
    }
}
