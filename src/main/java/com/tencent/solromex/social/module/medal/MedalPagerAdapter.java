/*
 * Pages through medal detail views in a ViewPager. Each page shows the medal's CDN image, a
 * main-medal mark, a shimmer and a one-shot Lottie effect. Destroyed pages go to a recycle list
 * and are reused before any new page is inflated. viewsByPosition tracks the live pages, so
 * selectMedal, deselectMedal and updateMedal rebind or animate only those. Icons are in full color
 * only for status 3 and gray otherwise, and because getItemPosition always returns POSITION_NONE,
 * setItems makes the pager rebuild every page.
 */
package com.tencent.solromex.social.module.medal;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.module.medal.adapter.MedalItem;
import com.tencent.solromex.ui.SafeLottieAnimationView;
import com.tencent.solromex.widget.ShimmerLayout;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.UserMedalOuterClass;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MedalPagerAdapter extends PagerAdapter {
    public ArrayList<MedalItem> items = new ArrayList<>();
    /**
     * Holds only pages between instantiateItem and destroyItem; lookups for other positions return
     * null.
     */
    private HashMap<Integer, View> viewsByPosition = new HashMap<>();

    private Context context;
    private LayoutInflater inflater;

    private View.OnClickListener onItemClickListener;
    /**
     * Every page shares this listener, which reads onItemClickListener at click time, so a
     * listener set after pages exist still applies.
     */
    private View.OnClickListener internalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                onItemClickListener.onClick(v);
            }
        }
    };

    public MedalPagerAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);

        grayMatrix = new ColorMatrix();
        grayMatrix.setSaturation(0);
        grayFilter = new ColorMatrixColorFilter(grayMatrix);
    }

    public void setItems(List<MedalItem> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    public MedalItem getItem(int position) {
        return this.items.get(position);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = null;
        // A recycled view already carries its holder tag, click listener and Lottie setup, so only
        // the binding is redone.
        if (recycledViews.size() > 0) {
            view = recycledViews.remove(0);
        } else {
            view = inflater.inflate(R.layout.item_medal_detail_pager, null);
            view.setOnClickListener(internalClickListener);
            MedalPageViewHolder holder = new MedalPageViewHolder();
            holder.mainIcon = (ImageView) view.findViewById(R.id.main_medal_icon);
            holder.iconShimmer = (ShimmerLayout) view.findViewById(R.id.medal_icon_layout);
            holder.icon = (ImageView) view.findViewById(R.id.medal_icon);
            holder.lottieView = (SafeLottieAnimationView) view.findViewById(R.id.lottie);
            holder.newFlag = (ImageView) view.findViewById(R.id.new_flag_image);

            // A repeat count of 0 makes the effect play once per playAcquireAnimation.
            holder.lottieView.setRepeatCount(0);
            holder.lottieView.setAnimation("lottie/medal_get/EffectAnmia_Honorshine_Play.json");
            holder.lottieView.setImageAssetsFolder("lottie/medal_get/images");
            view.setTag(holder);
        }
        bindView(view, position);

        viewsByPosition.put(position, view);
        container.addView(view);
        return view;
    }

    private void bindView(View view, int position) {
        MedalPageViewHolder holder = (MedalPageViewHolder) view.getTag();
        MedalItem item = items.get(position);
        ImageLoadManager.getInstance().loadImage(holder.icon, CDNConstant.getMedalImgUrl(item.conf.getId(), item.sex));
        holder.mainIcon.setVisibility(item.isMainMedal ? View.VISIBLE : View.GONE);
        // A reused page may still be shimmering or mid-animation from another medal, so both are
        // reset before the color filter is chosen.
        holder.iconShimmer.stopShimmerAnimation();
        holder.lottieView.cancelAnimation();
        holder.lottieView.setProgress(0f);
        // Only status 3 shows in color; a missing medal or any other status is gray.
        if (item.medal != null && item.medal.getStatus() == 3) {
            holder.icon.setColorFilter(null);
        } else {
            holder.icon.setColorFilter(grayFilter);
        }
    }

    /**
     * Returns null when the page at that position is not currently instantiated.
     */
    public ImageView getIconView(int position) {
        View view = viewsByPosition.get(position);
        if (view != null) {
            MedalPageViewHolder holder = (MedalPageViewHolder) view.getTag();
            return holder.icon;
        }
        return null;
    }

    /**
     * Matches on configuration id and updates only the first match. The effect plays only if that
     * page is live, though a later bind still shows color when the new status is 3.
     */
    public void updateMedal(UserMedalOuterClass.UserMedal medal) {
        for (int i = 0; i < items.size(); i++) {
            MedalItem item = items.get(i);
            if (item.conf.getId() == medal.getId()) {
                item.medal = medal;
                playAcquireAnimation(i);
                break;
            }
        }
    }

    /**
     * Makes medalId the only main medal and rebinds just the live pages whose flag flipped. For
     * example, with main on page 1, selecting the medal on page 4 clears page 1 and sets page 4,
     * rebinding both if they are live.
     */
    public void selectMedal(int medalId) {
        for (int i = 0; i < items.size(); i++) {
            MedalItem item = items.get(i);
            boolean updated = false;
            if (item.conf.getId() == medalId) {
                updated = !item.isMainMedal;
                item.isMainMedal = true;
            } else {
                updated = item.isMainMedal;
                item.isMainMedal = false;
            }

            if (updated) {
                View view = viewsByPosition.get(i);
                if (view != null) {
                    bindView(view, i);
                }
            }
        }
    }

    /**
     * Clears the main flag only on matching items that had it; other items are untouched.
     */
    public void deselectMedal(int medalId) {
        for (int i = 0; i < items.size(); i++) {
            MedalItem item = items.get(i);
            boolean updated = false;
            if (item.conf.getId() == medalId) {
                updated = item.isMainMedal;
                item.isMainMedal = false;
            }

            if (updated) {
                View view = viewsByPosition.get(i);
                if (view != null) {
                    bindView(view, i);
                }
            }
        }
    }

    public void playAcquireAnimation(int position) {
        View view = viewsByPosition.get(position);
        if (view != null) {
            MedalPageViewHolder holder = (MedalPageViewHolder) view.getTag();
            // Drops the gray filter directly, without a rebind.
            holder.icon.setColorFilter(null);
            holder.iconShimmer.startShimmerAnimation();
            holder.lottieView.playAnimation();
        }
    }

    ColorMatrix grayMatrix;
    ColorMatrixColorFilter grayFilter;
    private ArrayList<View> recycledViews = new ArrayList<>();

    /**
     * The removed view goes to the recycle list for the next instantiateItem.
     */
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View view = (View) object;
        container.removeView(view);
        recycledViews.add(view);
        viewsByPosition.remove(position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Treating every page as gone makes notifyDataSetChanged destroy and rebuild all pages,
        // which sends their views through the recycle list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    public class MedalPageViewHolder {
        public ImageView mainIcon;
        public ShimmerLayout iconShimmer;
        public ImageView icon;
        public SafeLottieAnimationView lottieView;
        public ImageView newFlag;
    }
}
