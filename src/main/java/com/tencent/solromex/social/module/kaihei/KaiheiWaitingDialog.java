/*
 * Shows a full-screen waiting dialog animated by re-rendering a virtual-DOM frame into a
 * FlashLayout every 500 ms while it is showing. WaitingDialogBuilder inflates the layout, adds the
 * FlashLayout, sets user info and layout, sets the content view, and then calls bindViews, which
 * loads and shuffles tip lines and wires the close image. show() renders the first frame and
 * schedules a Runnable that re-posts itself. Each frame is built from tickIndex, which drives both
 * a five-dot progress marker and which tip is shown. The loop ends by calling dismiss() once the
 * dialog is no longer showing.
 */
package com.tencent.solromex.social.module.kaihei;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.zennoren.lib.image.ImageCommonUtil;
import com.zennoren.lib.view.FullScreenDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KaiheiWaitingDialog extends FullScreenDialog {


    public AllUserInfoModel userInfo;
    /**
     * Set to true by dismiss() and not reset anywhere in this class.
     */
    public boolean dismissed = false;
    public FlashLayout layout;

    /**
     * Filled and shuffled in bindViews; buildFrame walks through the tips in that shuffled order.
     */
    private List<String> tips = new ArrayList<>();

    /**
     * Kept so that a repeated show() can remove the pending runnable before scheduling a new one,
     * leaving a single loop.
     */
    private Runnable tickTask;

    public KaiheiWaitingDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public void bindViews(ViewGroup rootView) {

        // Appends the configured tips, so each bindViews call adds the full list again before
        // shuffling.
        tips.addAll(ConfigUtil.getKaiheiEnterWords());
        Collections.shuffle(tips);

        // The content view must contain an ImageView with this id, because the cast and the
        // listener assignment happen without a null check.
        final ImageView closeBtn = (ImageView)rootView.findViewById(R.id.kaihai_waiting_close_img);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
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

        // Without a layout the dialog is shown with no frame and no animation loop.
        if (layout != null) {
            // The first frame is drawn immediately with the current tickIndex, which then
            // advances, so the first delayed tick draws the next frame.
            layout.render(buildFrame(tickIndex));
            tickIndex++;
            if (tickTask != null) {
                layout.removeCallbacks(tickTask);
            }
            tickTask = new Runnable() {
                @Override
                public void run() {
                    // Each tick re-checks isShowing both before and after rendering; once the
                    // dialog is hidden, the loop stops reposting and calls dismiss().
                    if (isShowing()) {
                        layout.render(buildFrame(tickIndex));
                        tickIndex++;
                        if (isShowing()) {
                            layout.postDelayed(this, 500);
                        } else {
                            dismiss();
                        }
                    } else {
                        dismiss();
                    }

                }
            };
            layout.postDelayed(tickTask, 500);
        }
        super.show();

    }

    /**
     * Only ever incremented, so showing the dialog again continues from the previous count instead
     * of restarting at the default text.
     */
    public int tickIndex = 0;


    /**
     * Builds a 270 by 165 dp frame; with null userInfo the frame is an empty root.
     */
    private ViewComponent buildFrame(int tick) {


        float widthDp = 270;
        float heightDp = 165;

        ViewComponent rootView = ViewComponent.create(0, 0, widthDp, heightDp)
                .setProp(PropFactory.createProp());


        if(userInfo!=null){

            rootView.addView(ImageComponent.create(34, 27, 76, 78)
                    .setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.kaihei_tishi_wanjiatouxiang))));

            rootView.addView(ImageComponent.create(40, 28, 56, 56)
                    .setProp(new NetImageProp() {{
                        String url = userInfo.headUrl;
                        url = ImageCommonUtil.getImageUrlForAvatar(url);
                        this.url = url;
                        roundCorner = 32;
                    }}));


            rootView.addView(ImageComponent.create(169, 28, 64, 64)
                    .setProp(PropFactory.createImageProp(VitualDom.getDrawable(R.drawable.kaihei_tishi_wangzheicon))));

            //文字提示
            String copyWriter = "房主正在被传送到峡谷中···";


            // Ticks 0 to 5 give -1 and keep the default text; ticks 6 to 11 show tip 0, ticks 12
            // to 17 show tip 1, and so on, wrapping modulo the tip count. Each tip therefore stays
            // for six 500 ms ticks, three seconds. An empty tip list keeps the default text.
            int enterWordIdx = (tick/6 - 1);
            if(enterWordIdx >= 0 && tips.size() > 0) {
                enterWordIdx %= tips.size();
                String w = tips.get(enterWordIdx);
                copyWriter = w;
            }

            // Adds a trailing ellipsis unless the text already contains either the three-dot or
            // the middle-dot form.
            if(!copyWriter.contains("...") && !copyWriter.contains("···")){
                copyWriter = copyWriter+"···";
            }



            // Full-width text box with horizontally centered text at y 115.
            rootView.addView(TextComponent.create(0f, 115, rootView.width, 30f)
                            .setProp(PropFactory.createTextProp(copyWriter, 16f
                                    , ResUtils.sAppTxtColor_6
                                    , TextProp.Align.CENTER_X)));


            // Five base dots, 7 dp across, at x 108 to 156 in 12 dp steps and y 54; the
            // highlighted ones below are drawn over them.
            LayoutSnippet.rect(108,54,7,7,0x197a7dfc,7,rootView);
            LayoutSnippet.rect(120,54,7,7,0x197a7dfc,7,rootView);
            LayoutSnippet.rect(132,54,7,7,0x197a7dfc,7,rootView);
            LayoutSnippet.rect(144,54,7,7,0x197a7dfc,7,rootView);
            LayoutSnippet.rect(156,54,7,7,0x197a7dfc,7,rootView);


            int step = 12;
            int markY = 54;
            int markSize = 7;
            // Highlights dot pick and its neighbours within the checked bounds. Tracing ticks 0 to
            // 5 gives dots {0,1}, {1,2}, {1,2,3}, {2,3,4}, {3,4}, then {4}, and the cycle repeats
            // every six ticks.
            int pick = tick%6;
            int pickLeft = pick-1;
            int pickRight = pick+1;
            if(pick < 5) {
                int pickColor = ResUtils.sAppTxtColor_1;
                LayoutSnippet.rect( 108+pick*step,markY,markSize,markSize,pickColor,markSize,rootView);
            }

            if(pickLeft > 0) {
                int pickColor = ResUtils.sAppTxtColor_1;
                LayoutSnippet.rect( 108+pickLeft*step,markY,markSize,markSize,pickColor,markSize,rootView);
            }

            if(pickRight < 5) {
                int pickColor = ResUtils.sAppTxtColor_1;
                LayoutSnippet.rect( 108+pickRight*step,markY,markSize,markSize,pickColor,markSize,rootView);
            }


        }



        return rootView;
    }



    public static class WaitingDialogBuilder {
        private Context context;
        private AllUserInfoModel userInfo;

        public WaitingDialogBuilder(Context context) {
            this.context = context;
        }

        public WaitingDialogBuilder setUserInfo(AllUserInfoModel userInfo) {
            this.userInfo = userInfo;
            return this;
        }

        public KaiheiWaitingDialog build(){
            // Returns null without a context; otherwise the content view is set before bindViews
            // so the close image can be found in it.
            if (context != null){
                KaiheiWaitingDialog dialog = new KaiheiWaitingDialog(context, R.style.common_dialog_fade_animate);
                LayoutInflater inflater = (LayoutInflater) context.getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View contentView = inflater.inflate(R.layout.view_kaihei_waiting_dialog, null);


                RelativeLayout contentLayout = (RelativeLayout) contentView.findViewById(R.id.main_container);
                FlashLayout flashLayout = new FlashLayout(context);
                flashLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                contentLayout.addView(flashLayout);

                dialog.userInfo = this.userInfo;
                dialog.layout = flashLayout;
                dialog.setContentView(contentView);

                // The inflated root must be a ViewGroup, because bindViews takes it as one and
                // searches it for the close button.
                dialog.bindViews((ViewGroup)contentView);
                return dialog;
            }
            return null;
        }
    }

}
