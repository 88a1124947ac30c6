/*
 * Lays out up to eight reward slots around a circle over a background image, and is the view
 * LotterySpinner rotates when given one through setWheel. buildItems adds the background first,
 * then eight WheelItemView children, each turned a further 45 degrees about its bottom-centre
 * pivot. setWheelItems binds rewards to slots in order and hides slots without a reward.
 */
package com.tencent.solromex.social.module.lottery.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.social.core.tools.ResUtils;

import solromex.Shop;

import java.util.ArrayList;
import java.util.List;

public class LotteryWheel extends FrameLayout {

    /**
     * One slot: an icon above a name label, sized with VitualDom.getPixel values.
     */
    static class WheelItemView extends FrameLayout {
        ImageView iconView;
        TextView nameView;

        public WheelItemView(@NonNull Context context) {
            super(context);
            initViews();
        }

        void initViews() {
            iconView = new ImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LayoutParams layoutParams = new LayoutParams((int)VitualDom.getPixel(50), (int)VitualDom.getPixel(50));
            layoutParams.topMargin = (int)VitualDom.getPixel(3);
            layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
            addView(iconView, layoutParams);

            nameView = new TextView(getContext());
            LayoutParams nameViewParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // This default margin sets the name just below the 50-pixel icon and its 3-pixel top
            // margin; bindReward may change it per reward.
            nameViewParam.topMargin = (int) VitualDom.getPixel(52);
            nameViewParam.gravity = Gravity.CENTER_HORIZONTAL;
            nameView.setTextColor(ResUtils.sAppTxtColor_6);
            nameView.setGravity(Gravity.CENTER_HORIZONTAL);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            addView(nameView, nameViewParam);
        }

        /**
         * Type 100 replaces the reward name with fixed two-line text, hides the icon, sets size 14
         * and moves the text up to a 25-pixel margin. Type 200 and every other type keep the name,
         * the icon, size 11 and margin 52. Visibility, text, size and margin are set on every
         * call, so rebinding a slot to another reward type restores them.
         */
        public void bindReward(Shop.LotteryInfo lotteryInfo) {
            String tips = lotteryInfo.getRewardName();
            int topMargin = (int)VitualDom.getPixel(52);
            boolean iconVisible = true;
            int textSize = 11;
            switch (lotteryInfo.getRewardType()) {
                case 100: {
                    tips = "再接\n再厉";
                    topMargin = (int)VitualDom.getPixel(25);
                    iconVisible = false;
                    textSize = 14;
                }
                break;

                case 200: {
                }
                break;
            }

            // When the icon is hidden no load is made, and any earlier image is cleared.
            if (iconVisible) {
                iconView.setVisibility(View.VISIBLE);
                String iconUrl = "https://cdn.app.example/business/" + lotteryInfo.getRewardImg();
                GlideApp.with(GlideUtils.getContext())
                        .asBitmap()
                        .load(iconUrl)
                        .cdnStrategy(iconUrl)
                        .into(iconView);
            } else {
                GlideApp.with(GlideUtils.getContext()).clear(iconView);
                iconView.setImageDrawable(null);
                iconView.setVisibility(View.GONE);
            }
            nameView.setText(tips);
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
            LayoutParams nameViewParam = (LayoutParams) nameView.getLayoutParams();
            nameViewParam.topMargin = topMargin;
            // Setting the layout params again, even the same object, requests a new layout so the
            // changed margin takes effect.
            nameView.setLayoutParams(nameView.getLayoutParams());
        }
    }

    public LotteryWheel(@NonNull Context context) {
        super(context);
        buildItems();
    }

    public LotteryWheel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        buildItems();
    }

    public LotteryWheel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        buildItems();
    }

    /**
     * Eight slots at 45-degree steps make one full 360-degree turn.
     */
    final int itemCount = 8;
    ArrayList<WheelItemView> items = new ArrayList<>();

    void buildItems() {
        // The background is added before the slots, so it is drawn beneath them and sits at child
        // index 0.
        ImageView imageView = new ImageView(getContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.yunying_choujiang_tuodi);
        addView(imageView);
        for (int i = 0; i < itemCount; i++) {
            WheelItemView itemView = new WheelItemView(getContext());
            // Each slot is 100 by 130 pixels with its pivot at bottom centre and is shifted 80
            // pixels right; rotating by i times 45 swings slot i about that point, e.g. slot 2
            // sits at 90 degrees.
            itemView.setLayoutParams(new ViewGroup.LayoutParams((int)VitualDom.getPixel(100), (int)VitualDom.getPixel(130)));
            itemView.setPivotX(VitualDom.getPixel(50));
            itemView.setPivotY(VitualDom.getPixel(130));
            itemView.setTranslationX(VitualDom.getPixel(80));
            itemView.setRotation(i * 45);
            addView(itemView);
            items.add(itemView);
        }
    }

    /**
     * Slot i gets reward i when the list has more than i entries; a null list hides all eight
     * slots, and rewards past the eighth are ignored. For example, a list of five shows slots 0 to
     * 4 and hides 5 to 7.
     */
    public void setWheelItems(List<Shop.LotteryInfo> rewardList) {
        for (int i = 0; i < itemCount; i++) {
            if (rewardList != null && rewardList.size() > i) {
                items.get(i).bindReward(rewardList.get(i));
                items.get(i).setVisibility(View.VISIBLE);
            } else {
                items.get(i).setVisibility(View.GONE);
            }
        }
    }
}
