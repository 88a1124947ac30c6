// Stand-in for com.youth.banner.Banner of the Banner library (not served by any registry): a
// looping image carousel. Pages come from update(list) and are drawn by the app's
// ImageLoaderInterface; a row of dots shows the page; with auto play on it turns to the next page
// every delay; a click reports the real page position to the OnBannerListener.
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;
import com.youth.banner.view.BannerViewPager;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    /** setBannerStyle: no indicator. */
    public static final int NOT_INDICATOR = 0;
    /** setBannerStyle: a dot per page. */
    public static final int CIRCLE_INDICATOR = 1;
    /** setIndicatorGravity values. */
    public static final int LEFT = 5;
    public static final int CENTER = 6;
    public static final int RIGHT = 7;

    private final BannerViewPager viewPager;
    private final LinearLayout indicator;
    private final List<Object> imageUrls = new ArrayList<>();
    private final List<View> pageViews = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int dotSize;

    @SuppressWarnings("rawtypes")
    private ImageLoaderInterface imageLoader;
    private OnBannerListener listener;
    private int bannerStyle = CIRCLE_INDICATOR;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private boolean playing;
    private int count;
    private int currentItem;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && autoPlay && playing) {
                currentItem = currentItem % (count + 1) + 1;
                if (currentItem == 1) {
                    viewPager.setCurrentItem(currentItem, false);
                    handler.post(task);
                } else {
                    viewPager.setCurrentItem(currentItem);
                    handler.postDelayed(task, delayTime);
                }
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        dotSize = (int) (6 * getResources().getDisplayMetrics().density + 0.5f);
        viewPager = new BannerViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams indicatorParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dotSize;
        indicatorParams.leftMargin = dotSize;
        indicatorParams.rightMargin = dotSize;
        addView(indicator, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                updateIndicator();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (count <= 1 || state != ViewPager.SCROLL_STATE_IDLE) {
                    return;
                }
                // The first and last pages are copies: jump to the real page they show.
                if (currentItem == 0) {
                    viewPager.setCurrentItem(count, false);
                } else if (currentItem == count + 1) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        });
    }

    /**
     * The library also has number and title indicator styles; in this stub every value except
     * NOT_INDICATOR gives the same row of dots.
     */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        indicator.setVisibility(bannerStyle == NOT_INDICATOR ? View.GONE : View.VISIBLE);
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        int horizontal = type == LEFT ? Gravity.LEFT : type == RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.gravity = Gravity.BOTTOM | horizontal;
        indicator.setLayoutParams(params);
        return this;
    }

    public Banner setImageLoader(@SuppressWarnings("rawtypes") ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner isAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * True when the banner already shows exactly these images, in this order.
     */
    public boolean isImageUrlEqualsCurrent(List<?> urls) {
        return urls != null && urls.equals(imageUrls);
    }

    /**
     * Shows these images (from the first) and, with auto play on, starts turning pages.
     */
    public void update(List<?> urls) {
        imageUrls.clear();
        if (urls != null) {
            imageUrls.addAll(urls);
        }
        count = imageUrls.size();
        buildPages();
        buildIndicator();
        viewPager.setAdapter(new BannerPagerAdapter());
        currentItem = count > 1 ? 1 : 0;
        viewPager.setCurrentItem(currentItem, false);
        updateIndicator();
        if (autoPlay) {
            startAutoPlay();
        }
    }

    public void startAutoPlay() {
        playing = true;
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(task);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (autoPlay && playing) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(task);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                    || action == MotionEvent.ACTION_OUTSIDE) {
                handler.removeCallbacks(task);
                handler.postDelayed(task, delayTime);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(task);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (playing && autoPlay) {
            handler.removeCallbacks(task);
            handler.postDelayed(task, delayTime);
        }
    }

    private int toRealPosition(int position) {
        if (count == 0) {
            return 0;
        }
        if (count == 1) {
            return 0;
        }
        int real = (position - 1) % count;
        return real < 0 ? real + count : real;
    }

    @SuppressWarnings("unchecked")
    private void buildPages() {
        pageViews.clear();
        int pages = count > 1 ? count + 2 : count;
        for (int i = 0; i < pages; i++) {
            final int real = toRealPosition(i);
            View view = imageLoader != null ? imageLoader.createImageView(getContext()) : null;
            if (view == null) {
                view = new ImageView(getContext());
            }
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), imageUrls.get(real), view, real, ImageView.ScaleType.CENTER_CROP);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.OnBannerClick(real);
                    }
                }
            });
            pageViews.add(view);
        }
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        if (bannerStyle == NOT_INDICATOR || count <= 1) {
            return;
        }
        for (int i = 0; i < count; i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
            params.leftMargin = dotSize / 2;
            params.rightMargin = dotSize / 2;
            indicator.addView(dot, params);
        }
    }

    private void updateIndicator() {
        int selected = toRealPosition(currentItem);
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == selected ? 0xFFFFFFFF : 0x80FFFFFF);
            indicator.getChildAt(i).setBackground(circle);
        }
    }

    private final class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = pageViews.get(position);
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
