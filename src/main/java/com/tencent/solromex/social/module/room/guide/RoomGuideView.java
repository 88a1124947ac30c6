/*
 * Custom view that renders a paged guide: a title, a ViewPager of image-and-text pages, a page
 * indicator and an OK button. setData stores the RoomGuideData and builds an adapter whose page
 * count is the size of imageIds. It also sizes the indicator to match and keeps the OK button
 * visibility in step with the selected page through a page listener. Clicks on the OK button go to
 * whatever listener setOnOkClick stored, so clicks before that call do nothing. Each page is a
 * GuideItemView filled from the image id and description at the same index, so descriptions needs
 * at least as many entries as imageIds.
 */
package com.tencent.solromex.social.module.room.guide;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.Indicator;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

public class RoomGuideView extends FrameLayout {

    private Indicator indicator;
    private TextView titleView;
    private ViewPager contentPager;
    private CommonButtonTextView okButton;
    private GuidePagerAdapter pagerAdapter;
    private OnClickListener okClickListener;
    private String TAG = "RoomGuideView";

    public RoomGuideView(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public RoomGuideView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RoomGuideView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Shared by all three constructors: it inflates the layout into this FrameLayout and caches
     * the child views that setData later fills.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.room_common_guide_view, this);
        titleView = findViewById(R.id.title);
        indicator = findViewById(R.id.indicator);
        contentPager = findViewById(R.id.content_pager);
        okButton = findViewById(R.id.btn_ok);
        // okClickListener is read at click time, so setOnOkClick may be called after this listener
        // is installed.
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (okClickListener != null) {
                    okClickListener.onClick(v);
                }
            }
        });
    }

    private RoomGuideData guideData;
    /**
     * Needs a non-null imageIds and descriptions, because the adapter indexes both lists.
     */
    public void setData(@NonNull RoomGuideData data) {
        this.guideData = data;
        titleView.setText(guideData.title);
        pagerAdapter = new GuidePagerAdapter();
        contentPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // The indicator gets one dot per page, starting with page 0 selected.
        indicator.setCount(pagerAdapter.getCount(), 0);
        // The limit equals the page count so every page stays instantiated; with 3 pages, for
        // example, the limit is 3.
        contentPager.setOffscreenPageLimit(pagerAdapter.getCount());
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                indicator.select(position);
                updateOkButtonVisibility(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Applied by hand for page 0, because ViewPager does not call onPageSelected for the first
        // page when the adapter is set.
        updateOkButtonVisibility(0);
    }

    // buttonMode: 0 hides the button, 2 always shows it, otherwise it shows on the last page only
    private void updateOkButtonVisibility(int position) {
        if (guideData.buttonMode == 0) {
            okButton.setVisibility(GONE);
        } else if (guideData.buttonMode == 2) {
            okButton.setVisibility(VISIBLE);
        } else {
            // In the default mode, with 3 pages, positions 0 and 1 give INVISIBLE and position 2
            // gives VISIBLE.
            if (position == pagerAdapter.getCount() - 1) {
                okButton.setVisibility(VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout, so the layout
                // does not shift when the last page appears.
                okButton.setVisibility(INVISIBLE);
            }
        }
    }

    public void setOnOkClick(OnClickListener listener) {
        this.okClickListener = listener;
    }


    public class GuidePagerAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public float getPageWidth(int position) {
            return super.getPageWidth(position);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes every existing page count as changed on
            // notifyDataSetChanged, so all pages are rebuilt.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            GuideItemView view = new GuideItemView(container.getContext());
            view.setTag(position);
            container.addView(view);
            // Both lists are read at the same position, so a descriptions list shorter than
            // imageIds throws here.
            view.setContent(guideData.imageIds.get(position), guideData.descriptions.get(position));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The view is removed only while the position is still within the current count.
            if (getCount() > position) {
                container.removeView((View) object);
            }
        }

        @Override
        public int getCount() {
            // The page count comes from imageIds alone; descriptions is not consulted.
            return guideData.imageIds.size();
        }
    }

    public static class GuideItemView extends LinearLayout {

        private RoundedImageView image;
        private CellTextView desc;

        public GuideItemView(Context context) {
            super(context);
            initViews(context);
        }

        private void initViews(Context context) {
            inflate(context, R.layout.room_common_guide_content, this);
            image = findViewById(R.id.image);
            desc = findViewById(R.id.decs);
            // The text size is set from 16dp converted to pixels.
            desc.setTextSize(ViewUtils.dpToPx(16.0F));
            desc.setTextColor(ResUtils.getColor(R.color.color_7));
            setOrientation(VERTICAL);
        }

        public void setContent(int imgRes, String descText) {
            // An id of 0 or below hides the image with GONE, so the page shows text only.
            if (imgRes > 0) {
                image.setVisibility(VISIBLE);
                image.setImageResource(imgRes);
            } else {
                image.setVisibility(GONE);
            }
            // A null or empty description leaves the text view as inflated.
            if (!TextUtils.isEmpty(descText)) {
                desc.setText(descText);
            }
        }

    }

}
