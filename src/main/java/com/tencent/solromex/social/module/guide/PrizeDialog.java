/*
 * Builds and shows a full-screen reward dialog. PrizeDialogBuilder inflates the dialog layout and
 * adds one equal-width item per reward, choosing its icon and name from the reward type, prop id
 * and props config. The glow rotates through repeated 0 to 360 turns that chain from each
 * animation's end while the rotating flag is set. onStop clears the flag and cancels the
 * animation, and onStart starts it again.
 */
package com.tencent.solromex.social.module.guide;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alterex.solromex.R;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.view.FullScreenDialog;

import solromex.Common;
import solromex.ShopConfOuterClass;

import java.util.List;

/**
 * A full-screen reward popup with a glow image that spins while it is shown. Both the close icon
 * and the OK text dismiss it.
 */
public class PrizeDialog extends FullScreenDialog {
    private ImageView closeImage;
    private TextView okText;
    private ImageView rotationLight;
    /**
     * Gates the rotation loop: each finished turn starts another only while this is true.
     */
    private boolean rotating;

    public PrizeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * One listener shared by the close icon and the OK text.
     */
    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * The view must contain close_image, ok_text and rotation_light, because each is used right
     * after lookup; rotation starts here, before the dialog is shown.
     */
    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        closeImage = view.findViewById(R.id.close_image);
        closeImage.setOnClickListener(closeListener);

        okText = view.findViewById(com.tencent.solromex.R.id.ok_text);
        okText.setOnClickListener(closeListener);

        rotationLight = view.findViewById(com.tencent.solromex.R.id.rotation_light);

        startRotation();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skips the start when setContentView has already started a turn, and when no content view
        // has been set yet.
        if (!rotating && rotationLight != null) {
            startRotation();
        }
    }

    @Override
    protected void onStop() {
        // The flag is cleared before cancel, so when cancel ends the animation its end callback
        // does not start another turn.
        rotating = false;
        if (rotationLight != null) {
            rotationLight.animate().cancel();
        }
        super.onStop();
    }

    /**
     * Each turn resets to 0 and runs linearly to 360 over 10 seconds, so back-to-back turns look
     * like one continuous spin; rotationLight must be set first.
     */
    private void startRotation() {
        rotating = true;
        rotationLight.setRotation(0);
        rotationLight.animate()
                .rotation(360)
                .setDuration(10 * 1000)
                .setInterpolator(new LinearInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (rotating) {
                            startRotation();
                        }
                    }
                }).start();
    }

    public static class PrizeDialogBuilder {
        private Context context;
        private List<Common.RewardInfo> rewards;

        public PrizeDialogBuilder(Context context) {
            this.context = context;
        }

        public PrizeDialogBuilder setRewards(List<Common.RewardInfo> rewards) {
            this.rewards = rewards;
            return this;
        }

        /**
         * Without rewards the dialog is returned with an empty prize container.
         */
        public PrizeDialog build() {
            LayoutInflater inflater = LayoutInflater.from(context);

            PrizeDialog dialog = new PrizeDialog(context, com.tencent.solromex.R.style.common_dialog_fade_animate);

            View view = inflater.inflate(com.tencent.solromex.R.layout.dialog_prize, null);
            dialog.setContentView(view);

            LinearLayout layout = view.findViewById(com.tencent.solromex.R.id.prize_container);

            if (rewards == null || rewards.size() <= 0) {
                return dialog;
            }

            // The weight sum equals the reward count and each item has weight 1 and width 0, so
            // three rewards each take a third of the row.
            layout.setWeightSum(rewards.size());

            for (int i = 0; i < rewards.size(); i++) {
                Common.RewardInfo item = rewards.get(i);

                View prizeView = inflater.inflate(com.tencent.solromex.R.layout.item_prize, null);
                ImageView prizeImage = prizeView.findViewById(com.tencent.solromex.R.id.prize_image);

                // Defaults apply to any reward type other than 1 and 3, and to type-3 props whose
                // id isn't 111 or that have no config entry.
                int picRes = com.tencent.solromex.R.drawable.icon_lihe;
                String prizeName = "道具";

                if (item.getRewardType() == 1) {  // 乐贝
                    picRes = com.tencent.solromex.R.drawable.icon_prize_heibei;
                    prizeName = "乐贝";
                } else if (item.getRewardType() == 3) {  // 道具
                    int propId = item.getRewardParam();
                    if (propId == 111) {
                        picRes = com.tencent.solromex.R.drawable.icon_jiangquan;
                    }

                    ShopConfOuterClass.PropsConf conf = ConfigUtil.getPropsConf(propId);
                    if (conf != null) {
                        prizeName = conf.getName();
                    }
                }

                prizeImage.setImageResource(picRes);

                TextView prizeNameText = prizeView.findViewById(com.tencent.solromex.R.id.prize_name_text);
                // The label is the reward count followed directly by the name, with no separator.
                prizeNameText.setText(item.getRewardNum() + prizeName);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                params.weight = 1;

                layout.addView(prizeView, params);
            }


            return dialog;
        }
    }
}
