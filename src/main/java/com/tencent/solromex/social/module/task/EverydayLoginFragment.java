/*
 * Shows the cumulative daily sign-in reward popup from a serialized Login.CumulativePrize passed
 * under the "data" argument. createContentView parses that message, works out today's, tomorrow's
 * and the final day's reward counts, and builds the whole popup in code with absolute dp positions
 * through the three add* helpers. A coin Lottie animation starts as soon as the view is built,
 * while the background Lottie only starts in onEnterAnimationEnd, using the bgAnimView field
 * created earlier. The static instance points at this fragment from initOnActivityCreated until
 * destroyOnDetach.
 */
package com.tencent.solromex.social.module.task;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.log.Logger;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Login;

import java.util.Properties;

/**
 * Static handle to the shown popup: set in initOnActivityCreated, cleared in destroyOnDetach, and
 * null outside that window.
 */
public class EverydayLoginFragment extends BaseFragment {
    public static EverydayLoginFragment instance;

    /**
     * Created in createContentView but given its composition only in onEnterAnimationEnd; it stays
     * null if parsing fails before it is created.
     */
    private LottieAnimationView bgAnimView;
    private LottieAnimationView coinAnimView;

    private Drawable heibeiIcon = VitualDom.getDrawable(R.drawable.icon_heibei_xiao);

    @Override
    protected View createContentView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        MtaReporter.trackCustomEvent("cumul_login_bonus_show");
        RelativeLayout v = new RelativeLayout(getContext());
        v.setBackgroundColor(ResUtils.getColor(R.color.dialog_bg_shadow_color));
        v.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Stays null if getArguments() is null or parseFrom throws, since the catch below swallows
        // the exception; that null is what triggers finishSelf after the try block.
        Login.CumulativePrize pzData = null;
        try {
            pzData = Login.CumulativePrize.parseFrom(getArguments().getByteArray("data"));
            // The end date drops its year when both times format to the same "yyyy" string; the
            // begin date always keeps it. The 1000L factor makes the multiplication long
            // arithmetic.
            String date1Format = TextUtils.equals(TimeUtils.formatDate(pzData.getBeginTime() * 1000L, "yyyy"), TimeUtils.formatDate(pzData.getEndTime() * 1000L, "yyyy")) ? "MM.dd" : "yyyy.MM.dd";
            String time = "活动时间: " + TimeUtils.formatDate(pzData.getBeginTime() * 1000L, "yyyy.MM.dd") + "-" + TimeUtils.formatDate(pzData.getEndTime() * 1000L, date1Format);
            int cumulDays = pzData.getCumulativeDays();
            int maxSignDays = pzData.getPrizeCount();
            int todayBeans = 0, nextDayBeans = 0, lastDayBeans = 0;
            // Single pass that assigns each reward by day number. Example with 7 prizes for days
            // 1..7 and cumulDays 3: day 3 gives today, day 4 gives next, and index 6 (day 7) gives
            // last. With cumulDays 6, day 7 matches the next-day branch first, so lastDayBeans
            // stays 0; isLastDay then hides that row anyway.
            for (int i = 0; i < pzData.getPrizeCount(); i++) {
                Login.LoginPrizePerDay prize = pzData.getPrize(i);
                if (prize.getDayNum() == pzData.getCumulativeDays()) {
                    todayBeans = prize.getBlackBayNum();
                } else if (prize.getDayNum() == pzData.getCumulativeDays() + 1) {
                    nextDayBeans = prize.getBlackBayNum();
                } else if (i == pzData.getPrizeCount() - 1) {
                    lastDayBeans = prize.getBlackBayNum();
                }
            }
            String todayDesc = "累积签到" + cumulDays + "天";
            String todayPrizeDesc = todayBeans + "";

            String nextDayDesc = "签到第" + (cumulDays + 1) + "天";
            String nextDayPrizeDesc = nextDayBeans + "";

            // True once every prize day is reached, for example 7 of 7; only the today row is
            // shown then.
            boolean isEndDay = cumulDays == maxSignDays;
            // the next sign-in day is the last one, so no separate last-day row is shown
            boolean isLastDay = cumulDays + 1 >= maxSignDays && !isEndDay;

            String lastDesc = "签到第" + maxSignDays + "天";
            String lastDayPrizeDesc = lastDayBeans + "";

            // Panel height in dp shrinks with the rows shown: 345 for today only, 360 for today
            // plus next, and 400 for all three.
            float totalDp = isEndDay ? 345 : (isLastDay ? 360 : 400);

            RelativeLayout panelParent = new RelativeLayout(container.getContext());
            panelParent.setLayoutParams(new RelativeLayout.LayoutParams((int) (VitualDom.getDensity() * 310), (int) (VitualDom.getDensity() * totalDp)));
            ((RelativeLayout.LayoutParams) panelParent.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            // Turned off on both so scaled or translated children may draw past the panel's
            // bounds.
            panelParent.setClipToPadding(false);
            panelParent.setClipChildren(false);
            v.addView(panelParent);
            // Pop-in effect: starts at half size and grows to full over 300 ms. The pivot is the
            // panel centre, for example 155 x 200 dp when the height is 400.
            panelParent.setScaleX(0.5f);
            panelParent.setScaleY(0.5f);
            panelParent.setPivotX(310 * 0.5f * VitualDom.getDensity());
            panelParent.setPivotY(totalDp * 0.5f * VitualDom.getDensity());
            panelParent.animate().scaleX(1).scaleY(1).setInterpolator(BezierUtil.globalInterpolator).setDuration(300).start();
            FrameLayout panel = new FrameLayout(container.getContext());
            panel.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            panelParent.addView(panel);
            bgAnimView = new LottieAnimationView(container.getContext());
            bgAnimView.useHardwareAcceleration();
            bgAnimView.setRepeatCount(LottieDrawable.INFINITE);
            bgAnimView.setRepeatMode(LottieDrawable.RESTART);
            bgAnimView.setLayoutParams(new RelativeLayout.LayoutParams((int) (310 * VitualDom.getDensity()), (int) (150 * VitualDom.getDensity())));
            ((RelativeLayout.LayoutParams) bgAnimView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            panelParent.addView(bgAnimView);
            bgAnimView.setBackgroundDrawable(null);
            TextView numberView = new TextView(container.getContext());
            numberView.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
            ((RelativeLayout.LayoutParams) numberView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            ((RelativeLayout.LayoutParams) numberView.getLayoutParams()).topMargin = (int) (70 * VitualDom.getDensity());
            numberView.setSingleLine(true);
            numberView.getPaint().setFakeBoldText(true);
            numberView.setTypeface(FontUtils.getNumberTypeface(getContext()));
            numberView.setTextColor(Color.WHITE);
            numberView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60);
            // Today's reward is also shown here in large digits, with the plus image to its left
            // and the coin animation to its right.
            numberView.setText(todayBeans + "");
            // Reuses R.id.text1 so the LEFT_OF, RIGHT_OF and ALIGN_BOTTOM rules on the plus and
            // coin views can anchor to this wrap_content text.
            numberView.setId(R.id.text1);
            panelParent.addView(numberView);
            ImageView plusView = new ImageView(container.getContext());
            plusView.setImageResource(R.drawable.qiandao_icon_plus);
            plusView.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
            ((RelativeLayout.LayoutParams) plusView.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.text1);
            ((RelativeLayout.LayoutParams) plusView.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.text1);
            ((RelativeLayout.LayoutParams) plusView.getLayoutParams()).bottomMargin = (int) (16 * VitualDom.getDensity());
            plusView.setTranslationX(-2 * VitualDom.getDensity());
            panelParent.addView(plusView);
            coinAnimView = new LottieAnimationView(container.getContext());
            coinAnimView.useHardwareAcceleration();
            coinAnimView.setRepeatCount(LottieDrawable.INFINITE);
            coinAnimView.setRepeatMode(LottieDrawable.RESTART);
            coinAnimView.setLayoutParams(new RelativeLayout.LayoutParams((int) (25 * VitualDom.getDensity()), (int) (25 * VitualDom.getDensity())));
            ((RelativeLayout.LayoutParams) coinAnimView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.text1);
            ((RelativeLayout.LayoutParams) coinAnimView.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.text1);
            ((RelativeLayout.LayoutParams) coinAnimView.getLayoutParams()).bottomMargin = (int) (13 * VitualDom.getDensity());
            coinAnimView.setTranslationX(6 * VitualDom.getDensity());
            panelParent.addView(coinAnimView);
            coinAnimView.setBackgroundDrawable(null);

            coinAnimView.setImageAssetsFolder("lottie/login_prize/images");
            // fromFileSync reads the asset on the calling thread before the view is returned; the
            // images folder must be set first so the composition's image assets resolve.
            LottieComposition composition = LottieComposition.Factory.fromFileSync(getContext(), "lottie/login_prize/SgininAnima_Iconeffects_loop.json");
            coinAnimView.setComposition(composition);
            coinAnimView.playAnimation();
            FrameLayout panelContent = addRoundRectBox(0, 0, 310, totalDp, 0xff4e57b0, 5, panel);
            // Sits at the bottom of the content box; the flags keep only the bottom-right and
            // bottom-left corners rounded, matching the box's lower edge.
            FrameLayout bottomView = addRoundRectBox(0, totalDp - 109, 310, 110, 0xff383b77, 5, new boolean[]{false, false, true, true}, panelContent);
            Drawable bgGlow = VitualDom.getDrawable(R.drawable.dingbuguang);
            // Height is 310 * 194 / 310 = 194 dp, so the glow keeps a 310:194 shape at full panel
            // width.
            bgGlow.setBounds(0, 0, (int) (310 * VitualDom.getDensity()), (int) (310 * VitualDom.getDensity() * 194 / 310));
            addImageView(0, 0, 310, 310 * 194 / 310, bgGlow, panelContent);
            addTextView(0, 15, 310, 18, time, 12, 0x88ffffff, Gravity.CENTER_HORIZONTAL, bottomView);
            // The button box starts at 255 - 170 = 85 dp with width 140, leaving 85 dp on each
            // side of the 310 dp bar, so it is centred. The label fills that box.
            TextView okBtn = addTextView(0, 0, 310 - 170, 44, "知道了", 16, 0xffffffff, Gravity.CENTER, addRoundRectBox(255 - 170, 40, 310 - 170, 44, 0xff7b7abc, 5, bottomView));

            okBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the cumulative day count through an anonymous Properties subclass,
                    // then closes the popup; cumulDays is captured because it is effectively
                    // final.
                    MtaReporter.trackCustomEvent("cumul_login_bonus_get", new Properties() {
                        {
                            put("day", cumulDays);
                        }
                    });
                    finishSelf();
                }
            });
            addTextView(0, 28, 310, 60, "签到成功", 19, 0xffffffff, Gravity.CENTER_HORIZONTAL, panelContent);
            // Today row in 290 dp: dot marker at 12.5, text from 28, coin icon at 232 and prize
            // digits at 255 to 290, for a right edge of 290.
            FrameLayout countPanel = addRoundRectBox(10, 145, 310 - 20, 35, 0xffffffff, 5, panelContent);
            addRoundRectBox(12.5f, 12.5f, 10, 10, 0xff6c90da, 10, countPanel);
            addTextView(28, 0, 310 - 20 - 28, 35, todayDesc, 15, 0xff000000, Gravity.CENTER_VERTICAL, countPanel);
            addTextView(255, 6, 35, 35, todayPrizeDesc, 20, 0xff4d4f9b, Gravity.TOP | Gravity.LEFT, countPanel).setTypeface(FontUtils.getNumberTypeface(getContext()));
            addImageView(232, 8.5f, 16, 16, heibeiIcon, countPanel);
            if (!isEndDay) {
                // Transparent container for the upcoming rows. Thin 6 x 0.5 dp boxes form a dotted
                // connector, and a 13 dp circle overlaid with an 8 dp circle in the panel colour
                // draws a hollow ring marker.
                FrameLayout nextPanel = addRoundRectBox(10, 180, 310 - 20, 95, Color.TRANSPARENT, 0, panelContent);
                addRoundRectBox(13, 9, 6, 0.5f, 0xff6c90da, 0, nextPanel);
                addRoundRectBox(13, 17, 6, 0.5f, 0xff6c90da, 0, nextPanel);
                addRoundRectBox(10, 26.5f, 13, 13, 0xff6c90da, 13, nextPanel);
                addRoundRectBox(12.5f, 29, 8, 8, 0xff4e57b0, 8, nextPanel);
                addTextView(28, 22, 310 - 20 - 28, 35, nextDayDesc, 15, 0xffffffff, Gravity.TOP | Gravity.LEFT, nextPanel);
                addTextView(255, 18, 35, 35, nextDayPrizeDesc, 20, 0xffffffff, Gravity.TOP | Gravity.LEFT, nextPanel).setTypeface(FontUtils.getNumberTypeface(getContext()));
                addImageView(232, 24, 16, 16, heibeiIcon, nextPanel);
                // Adds a three-dash connector and a ring for the final day; skipped when the next
                // day is already the final one.
                if (!isLastDay) {
                    addRoundRectBox(13, 47, 6, 0.5f, 0xff6c90da, 0, nextPanel);
                    addRoundRectBox(13, 52, 6, 0.5f, 0xff6c90da, 0, nextPanel);
                    addRoundRectBox(13, 57, 6, 0.5f, 0xff6c90da, 0, nextPanel);
                    addRoundRectBox(10, 67, 13, 13, 0xff6c90da, 13, nextPanel);
                    addRoundRectBox(12.5f, 69.5f, 8, 8, 0xff4e57b0, 8, nextPanel);
                    addTextView(28, 62, 310 - 20 - 28, 35, lastDesc, 15, 0xffffffff, Gravity.TOP | Gravity.LEFT, nextPanel);
                    addTextView(255, 60, 35, 35, lastDayPrizeDesc, 20, 0xffffffff, Gravity.TOP | Gravity.LEFT, nextPanel).setTypeface(FontUtils.getNumberTypeface(getContext()));
                    addImageView(232, 64, 16, 16, heibeiIcon, nextPanel);
                }
            }
        } catch (Exception e) {
            Logger.e(Logger.TAG, e.toString(), e);
        }

        // Closes the popup at once when the prize data could not be read, still returning the bare
        // shadow view.
        if (pzData == null) {
            finishSelf();
        }

        return v;
    }

    FrameLayout addRoundRectBox(float left, float top, float width, float height, int fillColor, float round, ViewGroup parent) {
        return addRoundRectBox(left, top, width, height, fillColor, round, null, parent);
    }

    /**
     * Places a filled rounded box at absolute dp offsets inside a FrameLayout parent. Every dp
     * value is multiplied by the VitualDom density and truncated to int.
     */
    FrameLayout addRoundRectBox(float left, float top, float width, float height, int fillColor, float round, boolean[] enables, ViewGroup parent) {
        FrameLayout bottomView = new FrameLayout(getContext());
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int) (VitualDom.getDensity() * width), (int) (VitualDom.getDensity() * height));
        param.leftMargin = (int) (VitualDom.getDensity() * left);
        param.topMargin = (int) (VitualDom.getDensity() * top);
        float roundDp = round * VitualDom.getDensity();
        float[] roundArr = new float[]{
                roundDp, roundDp, roundDp, roundDp,
                roundDp, roundDp, roundDp, roundDp};
        // enables[i] switches corner i (in RoundRectShape order: top-left, top-right,
        // bottom-right, bottom-left) by zeroing its x and y radii at 2i and 2i+1. More than four
        // entries would index past the eight-value array; null keeps all corners rounded.
        if (enables != null) {
            for (int i = 0; i < enables.length; i++) {
                if (!enables[i]) {
                    roundArr[i * 2] = 0;
                    roundArr[i * 2 + 1] = 0;
                }
            }
        }
        RoundRectShape roundRectShape = new RoundRectShape(roundArr, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        drawable.getPaint().setColor(fillColor);
        drawable.getPaint().setStyle(Paint.Style.FILL);
        bottomView.setBackground(drawable);
        parent.addView(bottomView, param);
        return bottomView;
    }

    /**
     * Same dp-to-pixel placement as addRoundRectBox; text size is in dip, and the TextView is
     * returned so callers can attach a listener or typeface.
     */
    TextView addTextView(float left, float top, float width, float height, String text, float txtSize, int txtColor, int gravity, ViewGroup parent) {
        TextView txtView = new TextView(getContext());
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int) (VitualDom.getDensity() * width), (int) (VitualDom.getDensity() * height));
        param.leftMargin = (int) (VitualDom.getDensity() * left);
        param.topMargin = (int) (VitualDom.getDensity() * top);
        txtView.setText(text);
        txtView.setTextColor(txtColor);
        txtView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, txtSize);
        txtView.setGravity(gravity);
        parent.addView(txtView, param);
        return txtView;
    }

    ImageView addImageView(float left, float top, float width, float height, Drawable res, ViewGroup parent) {
        ImageView imgView = new ImageView(getContext());
        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams((int) (VitualDom.getDensity() * width), (int) (VitualDom.getDensity() * height));
        param.leftMargin = (int) (VitualDom.getDensity() * left);
        param.topMargin = (int) (VitualDom.getDensity() * top);
        imgView.setImageDrawable(res);
        // CENTER_CROP fills the fixed dp box, cropping any part of the drawable that does not
        // match the box's aspect.
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        parent.addView(imgView, param);
        return imgView;
    }

    @Override
    protected void initOnActivityCreated(View view, Bundle savedInstanceState) {
        instance = this;
    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onAccountLogin(long uid) {

    }

    /**
     * Loads the background loop only after the entry animation has finished. The null check covers
     * the case where createContentView failed before creating the view.
     */
    @Override
    protected void onEnterAnimationEnd(View view, Bundle savedInstanceState) {
        if (bgAnimView != null) {
            LottieComposition composition = LottieComposition.Factory.fromFileSync(BaseAppLike.getGlobalContext(), "lottie/login_prize/SgininAnima_Bgeffects_loop.json");
            bgAnimView.setComposition(composition);
            bgAnimView.playAnimation();
        }
    }

    @Override
    protected void doOnVisiableChanged(boolean visiable) {

    }

    /**
     * Clears the static handle so it no longer points at a detached fragment.
     */
    @Override
    protected void destroyOnDetach() {

        instance = null;
    }
}
