/*
 * Shows a short full-screen waiting animation: the user's avatar, a fixed icon, a caption and a
 * row of five dots whose highlight moves one step every 500 ms. show renders the first frame and
 * starts a Runnable on the FlashLayout that posts itself again. Each tick rebuilds the whole
 * component tree for the next index until the index reaches 6 or the dialog stops showing, then
 * dismisses. dismiss sets the flag that isDismissed reports.
 */
package com.tencent.solromex.social.module.kaihei;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.melbelor.layout.FlashLayout;
import com.melbelor.utils.tools.LayoutSnippet;
import com.melbelor.vitualdom.component.image.ImageComponent;
import com.melbelor.vitualdom.component.image.NetImageProp;
import com.melbelor.vitualdom.component.text.TextComponent;
import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.melbelor.vitualdom.pool.PropFactory;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.view.FullScreenDialog;

public class WaitingDialog extends FullScreenDialog {
    public FlashLayout layout;
    /**
     * Current frame number, starting at 0; show does not reset it, so a second show continues from
     * where the first one stopped.
     */
    public int index;
    public AllUserInfoModel userInfo;
    public boolean dismissed = false;
    private Runnable tickTask;

    public WaitingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        dismissed = true;
    }

    public boolean isDismissed() {
        return dismissed;
    }

    @Override
    public void show() {
        // Rendering before super.show puts the first frame in place by the time the dialog
        // appears.
        if (layout != null) {
            layout.render(buildFrame(index));
            index++;
            // Cancels a tick still pending from an earlier show, so two loops do not advance index
            // together.
            layout.removeCallbacks(tickTask);
            tickTask = new Runnable() {
                @Override
                public void run() {
                    if (isShowing()) {
                        layout.render(buildFrame(index));
                        index++;
                        // Trace from index 0: show renders frame 0, then ticks about 500 ms apart
                        // render frames 1 to 5; the tick that renders frame 5 raises index to 6
                        // and dismisses at once, so frames 0 to 4 each stay up about 500 ms.
                        if (index < 6 && isShowing()) {
                            layout.postDelayed(this, 500);
                        } else {
                            dismiss();
                        }
                    } else {
                        // Dismissing here also covers a dialog that was closed some other way, so
                        // the dismissed flag ends up true.
                        dismiss();
                    }
                }
            };
            layout.postDelayed(tickTask, 500);
        }
        super.show();
    }

    private ViewComponent buildFrame(int index) {
        ViewComponent width270 = ViewComponent.create(0, 0, 270f, 165f).setProp(PropFactory.createProp());
        // Without userInfo, every frame is an empty panel 270 by 165.
        if (userInfo != null) {
            ViewComponent leftBtnCache_1 = ImageComponent.create(34, 27, 76, 78).setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.kaihei_tishi_wanjiatouxiang)));
            width270.addView(leftBtnCache_1);
            ViewComponent leftBtnCache_2 = ImageComponent.create(40, 28, 56, 56).setProp(new NetImageProp() {
                {
                    url = ImageCommonUtil.getImageUrlForAvatar(userInfo.headUrl);
                    roundCorner = 32f;
                }
            });
            width270.addView(leftBtnCache_2);
            ViewComponent leftBtnCache_3 = ImageComponent.create(169, 28, 64, 64).setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.kaihei_tishi_wangzheicon)));
            width270.addView(leftBtnCache_3);

            ViewComponent text = TextComponent.create(0, 115, width270.width, 30)
                    .setProp(PropFactory.createTextProp("房主正在被传送到峡谷中...", 16, Color.WHITE, TextProp.Align.CENTER_X));
            width270.addView(text);
            // Five dim dots 12 apart, at x 108 to 156; the dots for the current frame are drawn
            // over them.
            LayoutSnippet.rect(108, 54, 7, 7, 0x190FCCAC, 7, width270);
            LayoutSnippet.rect(120, 54, 7, 7, 0x190FCCAC, 7, width270);
            LayoutSnippet.rect(132, 54, 7, 7, 0x190FCCAC, 7, width270);
            LayoutSnippet.rect(144, 54, 7, 7, 0x190FCCAC, 7, width270);
            LayoutSnippet.rect(156, 54, 7, 7, 0x190FCCAC, 7, width270);
            int prev = index - 1;
            int next = index + 1;
            // Example index 2: the bright dot goes at 132 and half-bright dots at 120 and 144;
            // prev > 0 gives dot 0 no half-bright mark, and next < 5 limits the right neighbour to
            // the five positions.
            LayoutSnippet.rect(108 + index * 12, 54, 7, 7, 0xFF0FCCAC, 7, width270);
            if (prev > 0)
                LayoutSnippet.rect(108 + prev * 12, 54, 7, 7, 0x7B0FCCAC, 7, width270);
            if (next < 5) {
                LayoutSnippet.rect(108 + next * 12, 54, 7, 7, 0x7B0FCCAC, 7, width270);
            }
        }
        return width270;
    }


    public static class Builder {
        private Context context;
        private AllUserInfoModel userInfo;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder withUserInfo(AllUserInfoModel userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        /**
         * Returns null for a null context; a null userInfo is allowed and only leaves the frames
         * empty.
         */
        public WaitingDialog build() {
            WaitingDialog dialog;
            if (context != null) {
                dialog = new WaitingDialog(context, R.style.common_dialog_fade_animate);
                LayoutInflater inflater = (LayoutInflater) context.getApplicationContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View toastRoot = inflater.inflate(R.layout.view_kaihei_waiting_dialog, null);
                RelativeLayout rootView = (RelativeLayout) toastRoot.findViewById(R.id.main_container);
                FlashLayout layout = new FlashLayout(context);
                layout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                rootView.addView(layout);
                dialog.userInfo = userInfo;
                dialog.layout = layout;
                dialog.setContentView(toastRoot);
            } else {
                dialog = null;
            }
            return dialog;
        }
    }


}
