/*
 * Shows a cumulative-login reward card over a dimmed full-screen layer, built entirely in code
 * from a protobuf CumulativePrize passed as bytes under the argument key "data". initInflateView
 * decodes that message and picks out today's, tomorrow's and the final entry's coin amounts. It
 * then stacks views whose sizes and offsets are given in dp and converted to pixels by the
 * addRoundRect, addCornerMaskedRoundRect, addImage and addText helpers. The coin Lottie animation
 * starts during inflation, but the background animation is only loaded in
 * aSyncLoadDataAndPostNetReq, which needs bgAnimView to have been created by then. Tapping the
 * button reports an event and closes the fragment, and the static instance field tracks the
 * fragment between first render and destroy.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.BezierUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.tinker.BaseAppLike;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.zennoren.lib.utils.FontUtils;
import com.zennoren.lib.utils.TimeUtils;

import solromex.Login;

import java.util.Properties;

public class LoginBonusFragment extends BaseFragment {
    /**
     * Public static handle to this fragment, set in syncRenderFirstScreen and reset to null in
     * doWhenDestroy.
     */
    public static LoginBonusFragment instance = null;
    /**
     * Created in initInflateView, but it gets its composition and starts playing only in
     * aSyncLoadDataAndPostNetReq.
     */
    private SafeLottieAnimationView bgAnimView;
    private SafeLottieAnimationView coinAnimView;
    /**
     * Loaded once per fragment and reused as the coin icon in each day row the card draws.
     */
    private Drawable coinIcon;

    public LoginBonusFragment() {
        this.coinIcon = VitualDom.getDrawable(R.drawable.icon_heibei_xiao);
    }

    @Override
    public View initInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Tracked before any parsing, so the show event fires even when the data is bad and the
        // fragment closes at once.
        MtaReporter.trackCustomEvent("cumul_login_bonus_show");
        RelativeLayout rootLayout = new RelativeLayout(this.getContext());
        rootLayout.setBackgroundColor(ResUtils.getColor(R.color.dialog_bg_shadow_color));
        // Both -1 values are MATCH_PARENT, so the shadow colour covers the whole container behind
        // the card.
        rootLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // Declared outside the try block so the catch block can tell whether decoding itself
        // failed.
        Login.CumulativePrize prizeData = null;
        try {
            // A missing arguments bundle or bytes that fail to decode throw here, before prizeData
            // is assigned.
            prizeData = Login.CumulativePrize.parseFrom(this.getArguments().getByteArray("data"));
            // Begin and end times are multiplied by 1000 before formatting, and only their years
            // are compared.
            final String beginYear = TimeUtils.formatDate(prizeData.getBeginTime() * 1000L, "yyyy");
            final String endYear = TimeUtils.formatDate(prizeData.getEndTime() * 1000L, "yyyy");
            String s = "";
            // The end date gets the full yyyy.MM.dd pattern only when the period crosses a year
            // boundary; otherwise it is formatted with the initial pattern.
            if (!TextUtils.equals((CharSequence)beginYear, (CharSequence)endYear)) {
                s = "yyyy.MM.dd";
            }
            final StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(TimeUtils.formatDate(prizeData.getBeginTime() * 1000L, "yyyy.MM.dd"));
            sb.append("-");
            sb.append(TimeUtils.formatDate(prizeData.getEndTime() * 1000L, s));
            final String dateRangeText = sb.toString();
            final int cumulativeDays = prizeData.getCumulativeDays();
            final int prizeCount = prizeData.getPrizeCount();
            int nextDayBonus = 0;
            int todayBonus = 0;
            int lastDayBonus = 0;
            // Entries are matched by their day number, not their index. Because of the else chain,
            // the final entry counts as the last-day bonus only when it is neither today nor
            // tomorrow, and any amount that is never matched stays 0. Example: cumulativeDays 3
            // with entries for days 1 to 7 gives today from day 3, next from day 4, and last from
            // index 6 (day 7).
            for (int i = 0; i < prizeData.getPrizeCount(); ++i) {
                final Login.LoginPrizePerDay dayPrize = prizeData.getPrize(i);
                if (dayPrize.getDayNum() == prizeData.getCumulativeDays()) {
                    todayBonus = dayPrize.getBlackBayNum();
                }
                else if (dayPrize.getDayNum() == prizeData.getCumulativeDays() + 1) {
                    nextDayBonus = dayPrize.getBlackBayNum();
                }
                else if (i == prizeData.getPrizeCount() - 1) {
                    lastDayBonus = dayPrize.getBlackBayNum();
                }
            }
            final StringBuilder todayDayBuilder = new StringBuilder();
            todayDayBuilder.append("");
            todayDayBuilder.append(cumulativeDays);
            todayDayBuilder.append("");
            final String todayDayText = todayDayBuilder.toString();
            final StringBuilder todayBonusBuilder = new StringBuilder();
            todayBonusBuilder.append("");
            todayBonusBuilder.append(todayBonus);
            final String todayBonusText = todayBonusBuilder.toString();
            final StringBuilder nextDayBuilder = new StringBuilder();
            nextDayBuilder.append("");
            nextDayBuilder.append(cumulativeDays + 1);
            nextDayBuilder.append("");
            final String nextDayText = nextDayBuilder.toString();
            final StringBuilder nextDayBonusBuilder = new StringBuilder();
            nextDayBonusBuilder.append("");
            nextDayBonusBuilder.append(nextDayBonus);
            final String nextDayBonusText = nextDayBonusBuilder.toString();
            // The last day is reached when the day count equals the number of entries. The
            // final-day row shows when at least two days remain or on that last day. Example with
            // 7 entries: day 3 gives 4 < 7, true; day 6 gives 7 < 7, false; day 7 is the last day.
            final boolean isLastDay = cumulativeDays == prizeCount;
            final boolean showLastDayRow = cumulativeDays + 1 < prizeCount || isLastDay;
            final StringBuilder lastDayBuilder = new StringBuilder();
            lastDayBuilder.append("");
            lastDayBuilder.append(prizeCount);
            lastDayBuilder.append("");
            final String lastDayText = lastDayBuilder.toString();
            final StringBuilder lastDayBonusBuilder = new StringBuilder();
            lastDayBonusBuilder.append("");
            lastDayBonusBuilder.append(lastDayBonus);
            final String lastDayBonusText = lastDayBonusBuilder.toString();
            // The height in dp follows the rows drawn below. It is 345 on the last day (today's
            // row only), 400 when both upcoming rows show, and 360 when only tomorrow's row shows.
            // Example: day 3 of 7 gives 400, and day 6 of 7 gives 360.
            float cardHeight;
            if (isLastDay) {
                cardHeight = 345.0f;
            }
            else if (showLastDayRow) {
                cardHeight = 400.0f;
            }
            else {
                cardHeight = 360.0f;
            }
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(VitualDom.getDensity() * 310.0f), (int)(VitualDom.getDensity() * cardHeight));
            final RelativeLayout card = new RelativeLayout(container.getContext());
            card.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
            // This changes the LayoutParams object the card already holds, so the centring rule
            // still applies at layout.
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            card.setClipToPadding(false);
            card.setClipChildren(false);
            rootLayout.addView((View)card);
            // The card starts at half size and grows to full size over 300 ms. The pivot is at 155
            // dp (half of the 310 dp width) and half the card height, so it grows from its centre.
            card.setScaleX(0.5f);
            card.setScaleY(0.5f);
            card.setPivotX(155.0f * VitualDom.getDensity());
            card.setPivotY(0.5f * cardHeight * VitualDom.getDensity());
            card.animate().scaleX(1.0f).scaleY(1.0f).setInterpolator(BezierUtil.globalInterpolator).setDuration(300L).start();
            // Added to the card before the animation, text and icon views, so everything drawn
            // later in the card sits on top of this background container.
            final FrameLayout cardContainer = new FrameLayout(container.getContext());
            cardContainer.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            card.addView((View)cardContainer);
            (this.bgAnimView = new SafeLottieAnimationView(container.getContext())).setRepeatCount(LottieDrawable.INFINITE);
            this.bgAnimView.setRepeatMode(LottieDrawable.RESTART);
            this.bgAnimView.setLayoutParams((ViewGroup.LayoutParams)new RelativeLayout.LayoutParams((int)(VitualDom.getDensity() * 310.0f), (int)(150.0f * VitualDom.getDensity())));
            ((RelativeLayout.LayoutParams)this.bgAnimView.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL);
            card.addView((View)this.bgAnimView);
            this.bgAnimView.setBackgroundDrawable((Drawable)null);
            final TextView bonusText = new TextView(container.getContext());
            bonusText.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
            ((RelativeLayout.LayoutParams)bonusText.getLayoutParams()).addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            ((RelativeLayout.LayoutParams)bonusText.getLayoutParams()).topMargin = (int)(70.0f * VitualDom.getDensity());
            bonusText.setSingleLine(true);
            bonusText.getPaint().setFakeBoldText(true);
            bonusText.setTypeface(FontUtils.getNumberTypeface(this.getContext()));
            bonusText.setTextColor(Color.WHITE);
            bonusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 60.0f);
            final StringBuilder bonusBuilder = new StringBuilder();
            bonusBuilder.append("");
            bonusBuilder.append(todayBonus);
            bonusText.setText((CharSequence)bonusBuilder.toString());
            // The id lets the plus icon and the coin animation place themselves LEFT_OF and
            // RIGHT_OF this number, aligned to its bottom.
            bonusText.setId(R.id.text1);
            card.addView((View)bonusText);
            final ImageView plusIcon = new ImageView(container.getContext());
            plusIcon.setImageResource(R.drawable.qiandao_icon_plus);
            plusIcon.setLayoutParams(new RelativeLayout.LayoutParams(-2, -2));
            ((RelativeLayout.LayoutParams)plusIcon.getLayoutParams()).addRule(RelativeLayout.LEFT_OF, R.id.text1);
            ((RelativeLayout.LayoutParams)plusIcon.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.text1);
            ((RelativeLayout.LayoutParams)plusIcon.getLayoutParams()).bottomMargin = (int)(16.0f * VitualDom.getDensity());
            // Small pixel offsets, scaled by density, that nudge the icon toward the number after
            // the RelativeLayout rules have placed it.
            plusIcon.setTranslationX(VitualDom.getDensity() * -2.0f);
            card.addView((View)plusIcon);
            (this.coinAnimView = new SafeLottieAnimationView(container.getContext())).setRepeatCount(LottieDrawable.INFINITE);
            this.coinAnimView.setRepeatMode(LottieDrawable.RESTART);
            this.coinAnimView.setLayoutParams((ViewGroup.LayoutParams)new RelativeLayout.LayoutParams((int)(VitualDom.getDensity() * 25.0f), (int)(25.0f * VitualDom.getDensity())));
            ((RelativeLayout.LayoutParams)this.coinAnimView.getLayoutParams()).addRule(RelativeLayout.RIGHT_OF, R.id.text1);
            ((RelativeLayout.LayoutParams)this.coinAnimView.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.text1);
            ((RelativeLayout.LayoutParams)this.coinAnimView.getLayoutParams()).bottomMargin = (int)(VitualDom.getDensity() * 13.0f);
            this.coinAnimView.setTranslationX(VitualDom.getDensity() * 6.0f);
            card.addView((View)this.coinAnimView);
            this.coinAnimView.setBackgroundDrawable((Drawable)null);
            // The image folder is set before the composition so the animation's images resolve
            // from that asset path.
            this.coinAnimView.setImageAssetsFolder("lottie/login_prize/images");
            // Read synchronously from assets on the inflating thread and played straight away,
            // unlike the background animation.
            this.coinAnimView.setComposition(LottieComposition.Factory.fromFileSync(this.getContext(), "lottie/login_prize/SgininAnima_Iconeffects_loop.json"));
            this.coinAnimView.playAnimation();
            // The filled card body. Every later panel and row is placed in dp relative to it or to
            // its children.
            final FrameLayout cardBackground = this.addRoundRect(0.0f, 0.0f, 310.0f, cardHeight, -11642960, 5.0f, cardContainer);
            // Its top is cardHeight - 109, so the panel stays at the bottom for each of the three
            // heights. The empty corner array has no false entries, so all four corners keep the 5
            // dp radius, just as with null.
            final FrameLayout bottomPanel = this.addCornerMaskedRoundRect(0.0f, cardHeight - 109.0f, 310.0f, 110.0f, -13091977, 5.0f, new boolean[] {}, cardBackground);
            final Drawable drawable = VitualDom.getDrawable(R.drawable.dingbuguang);
            // Bounds are 310 dp wide and 310 × 194 / 310 = 194 dp tall, matching the 310 × 194
            // image box it is placed in.
            drawable.setBounds(0, 0, (int)(VitualDom.getDensity() * 310.0f), (int)(VitualDom.getDensity() * 310.0f * 194.0f / 310.0f));
            this.addImage(0.0f, 0.0f, 310.0f, 194.0f, drawable, cardBackground);
            // Gravity 1 is CENTER_HORIZONTAL, so the date range is centred across the full 310 dp
            // width of the bottom panel.
            this.addText(0.0f, 15.0f, 310.0f, 18.0f, dateRangeText, 12.0f, -1996488705, 1, bottomPanel);
            // The button box is 140 dp wide at left 85 dp, which centres it in 310 dp: (310 − 140)
            // / 2 = 85. The text view fills it with gravity 17 (CENTER) and carries the click
            // listener.
            this.addText(0.0f, 0.0f, 140.0f, 44.0f, "", 16.0f, -1, 17, this.addRoundRect(85.0f, 40.0f, 140.0f, 44.0f, -8684868, 5.0f, bottomPanel)).setOnClickListener((View.OnClickListener)new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Reports the claim with the current day count under "day", then closes the
                    // fragment.
                    MtaReporter.trackCustomEvent("cumul_login_bonus_get", new Properties() {
                        {
                            this.put("day", cumulativeDays);
                        }
                    });
                    LoginBonusFragment.this.finishSelf();
                }
            });
            this.addText(0.0f, 28.0f, 310.0f, 60.0f, "", 19.0f, -1, 1, cardBackground);
            // Today's row is 290 dp wide at x 10, leaving 10 dp on each side of the card, and sits
            // 145 dp from the top. It holds a 10 dp dot, the day text, the coin icon and the
            // amount.
            final FrameLayout todayRow = this.addRoundRect(10.0f, 145.0f, 290.0f, 35.0f, -1, 5.0f, cardBackground);
            this.addRoundRect(12.5f, 12.5f, 10.0f, 10.0f, -9662246, 10.0f, todayRow);
            // Gravity 16 is CENTER_VERTICAL, so the day text sits at the middle of the 35 dp row,
            // drawn in opaque black.
            this.addText(28.0f, 0.0f, 262.0f, 35.0f, todayDayText, 15.0f, -16777216, 16, todayRow);
            // Gravity 51 is TOP|LEFT. The amount starts at x 255, and the coin icon at x 232 sits
            // just before it.
            this.addText(255.0f, 6.0f, 35.0f, 35.0f, todayBonusText, 20.0f, -11710565, 51, todayRow).setTypeface(FontUtils.getNumberTypeface(this.getContext()));
            this.addImage(232.0f, 8.5f, 16.0f, 16.0f, this.coinIcon, todayRow);
            // On the last day there is no tomorrow, so the card ends after today's row. This
            // matches the 345 dp height chosen above.
            if (isLastDay) {
                return (View)rootLayout;
            }
            // A transparent container (colour 0, no radius) at y 180, directly under today's row
            // (145 + 35), that holds the upcoming rows.
            final FrameLayout upcomingRows = this.addRoundRect(10.0f, 180.0f, 290.0f, 95.0f, 0, 0.0f, cardBackground);
            // Two 0.5 dp dashes lead to tomorrow's marker. The marker is a 13 dp disc covered by
            // an 8 dp disc in the card colour, inset by (13 − 8) / 2 = 2.5 dp, which leaves a
            // ring.
            this.addRoundRect(13.0f, 9.0f, 6.0f, 0.5f, -9662246, 0.0f, upcomingRows);
            this.addRoundRect(13.0f, 17.0f, 6.0f, 0.5f, -9662246, 0.0f, upcomingRows);
            this.addRoundRect(10.0f, 26.5f, 13.0f, 13.0f, -9662246, 13.0f, upcomingRows);
            this.addRoundRect(12.5f, 29.0f, 8.0f, 8.0f, -11642960, 8.0f, upcomingRows);
            this.addText(28.0f, 22.0f, 262.0f, 35.0f, nextDayText, 15.0f, -1, 51, upcomingRows);
            this.addText(255.0f, 18.0f, 35.0f, 35.0f, nextDayBonusText, 20.0f, -1, 51, upcomingRows).setTypeface(FontUtils.getNumberTypeface(this.getContext()));
            this.addImage(232.0f, 24.0f, 16.0f, 16.0f, this.coinIcon, upcomingRows);
            // With fewer than two days left, tomorrow is already the final day, so no separate
            // final-day row is drawn.
            if (!showLastDayRow) {
                return (View)rootLayout;
            }
            // Three more dashes and a second ring at y 67 lead to the final-day row. That row
            // shows the entry count as its day number.
            this.addRoundRect(13.0f, 47.0f, 6.0f, 0.5f, -9662246, 0.0f, upcomingRows);
            this.addRoundRect(13.0f, 52.0f, 6.0f, 0.5f, -9662246, 0.0f, upcomingRows);
            this.addRoundRect(13.0f, 57.0f, 6.0f, 0.5f, -9662246, 0.0f, upcomingRows);
            this.addRoundRect(10.0f, 67.0f, 13.0f, 13.0f, -9662246, 13.0f, upcomingRows);
            this.addRoundRect(12.5f, 69.5f, 8.0f, 8.0f, -11642960, 8.0f, upcomingRows);
            this.addText(28.0f, 62.0f, 262.0f, 35.0f, lastDayText, 15.0f, -1, 51, upcomingRows);
            this.addText(255.0f, 60.0f, 35.0f, 35.0f, lastDayBonusText, 20.0f, -1, 51, upcomingRows).setTypeface(FontUtils.getNumberTypeface(this.getContext()));
            this.addImage(232.0f, 64.0f, 16.0f, 16.0f, this.coinIcon, upcomingRows);
            return (View)rootLayout;
        }
        catch (Exception ex) {
            // Any exception from decoding or from building views ends here. Only a decode failure,
            // with prizeData still null, closes the fragment; a later failure returns the partly
            // built layout.
            Logger.e("Logger", ex.toString(), ex);
            if (prizeData == null) {
                this.finishSelf();
            }
            return (View)rootLayout;
        }
    }

    // Each false entry in corners squares off the matching corner; null keeps all corners rounded.
    FrameLayout addCornerMaskedRoundRect(final float left, final float top, final float width, final float height, final int color, final float radius, final boolean[] corners, final ViewGroup parent) {
        final FrameLayout frameLayout = new FrameLayout(this.getContext());
        // Sizes and offsets are in dp, and the int cast truncates after scaling. For example, 310
        // dp at density 2.75 gives 852.5, which becomes 852 px.
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(width * VitualDom.getDensity()), (int)(height * VitualDom.getDensity()));
        layoutParams.leftMargin = (int)(left * VitualDom.getDensity());
        layoutParams.topMargin = (int)(top * VitualDom.getDensity());
        final float radiusPx = radius * VitualDom.getDensity();
        // RoundRectShape takes an x,y radius pair per corner, in the order top-left, top-right,
        // bottom-right, bottom-left.
        final float[] radii = new float[8];
        radii[0] = (radii[1] = (radii[2] = (radii[3] = (radii[4] = (radii[5] = (radii[6] = (radii[7] = radiusPx)))))));
        if (corners != null) {
            for (int i = 0; i < corners.length; ++i) {
                if (!corners[i]) {
                    // Entry i zeroes pair i. For example, {true, true, false, false} squares the
                    // two bottom corners and keeps the top ones rounded.
                    radii[i * 2] = 0.0f;
                    radii[i * 2 + 1] = 0.0f;
                }
            }
        }
        final ShapeDrawable background = new ShapeDrawable(new RoundRectShape(radii, null, null));
        background.getPaint().setColor(color);
        background.getPaint().setStyle(Paint.Style.FILL);
        frameLayout.setBackground((Drawable)background);
        // Sizes and margins are applied through the LayoutParams passed to addView, so the parent
        // must treat margins as offsets, as the FrameLayout parents used here do.
        parent.addView((View)frameLayout, (ViewGroup.LayoutParams)layoutParams);
        return frameLayout;
    }

    FrameLayout addRoundRect(final float left, final float top, final float width, final float height, final int color, final float radius, final ViewGroup parent) {
        // Passes null for the corner mask, so the given radius is applied to all four corners.
        return this.addCornerMaskedRoundRect(left, top, width, height, color, radius, null, parent);
    }

    ImageView addImage(final float left, final float top, final float width, final float height, final Drawable imageDrawable, final ViewGroup parent) {
        final ImageView imageView = new ImageView(this.getContext());
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(width * VitualDom.getDensity()), (int)(height * VitualDom.getDensity()));
        layoutParams.leftMargin = (int)(left * VitualDom.getDensity());
        layoutParams.topMargin = (int)(top * VitualDom.getDensity());
        imageView.setImageDrawable(imageDrawable);
        // CENTER_CROP scales the drawable to fill the whole dp box and crops whatever overflows
        // it.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        parent.addView((View)imageView, (ViewGroup.LayoutParams)layoutParams);
        return imageView;
    }

    TextView addText(final float left, final float top, final float width, final float height, final String text, final float textSize, final int textColor, final int gravity, final ViewGroup parent) {
        final TextView textView = new TextView(this.getContext());
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(width * VitualDom.getDensity()), (int)(height * VitualDom.getDensity()));
        layoutParams.leftMargin = (int)(left * VitualDom.getDensity());
        layoutParams.topMargin = (int)(top * VitualDom.getDensity());
        textView.setText((CharSequence)text);
        textView.setTextColor(textColor);
        // Text size is in dip, so it scales by density like the dp box around it. The gravity
        // argument takes Android Gravity flags.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        textView.setGravity(gravity);
        parent.addView((View)textView, (ViewGroup.LayoutParams)layoutParams);
        return textView;
    }

    @Override
    public void doWhenDestroy() {
        // Clears the static handle so it no longer refers to a destroyed fragment.
        LoginBonusFragment.instance = null;
    }

    @Override
    public void doWhenVisibleChanged(final boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    @Override
    public void onAccountLogin(final long uid) {
    }

    @Override
    public void onLogout() {
    }

    @Override
    public void onRoleChanged(final long roleId) {
    }

    @Override
    public void readArguments(@Nullable final Bundle argument, @Nullable final Bundle savedInstanceState) {
    }

    @Override
    protected void registerDBObservers() {
    }

    @Override
    protected void unRegisterDBObservers() {
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull final FragmentActivity fragmentActivity, @NonNull final View view, @Nullable final Bundle bundle) {
        // The null check covers the case where initInflateView failed before creating the
        // background view. The composition is read from the global application context.
        super.aSyncLoadDataAndPostNetReq(fragmentActivity, view, bundle);
        if (this.bgAnimView != null) {
            this.bgAnimView.setComposition(LottieComposition.Factory.fromFileSync(BaseAppLike.getGlobalContext(), "lottie/login_prize/SgininAnima_Bgeffects_loop.json"));
            this.bgAnimView.playAnimation();
        }
    }

    @Override
    public void syncRenderFirstScreen(@NonNull final FragmentActivity fragmentActivity, @NonNull final View view, @Nullable final Bundle bundle) {
        // Publishes this fragment through the static field once the first screen renders.
        LoginBonusFragment.instance = this;
    }
}
