/*
 * Shows a three-page guide for the quick-match room types in a ViewPager, with a page indicator
 * and a title. GuidePagerAdapter creates one GuideContentView per position and tags it with that
 * position. setRoomType stores the type in the adapter, looks the pages up by tag and fills each
 * with a drawable and configured text. The last page gets an OK button that reports a click event
 * and then calls the listener from setOnOkClick. Pages may be created after setRoomType runs, so
 * instantiateItem calls setRoomType again with the stored type to fill them.
 */
package com.tencent.solromex.social.module.kaihei.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.Indicator;
import com.tencent.solromex.social.core.widget.qzone.textview.CellTextView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.widget.CommonButtonTextView;
import com.zennoren.lib.widget.roundedimgview.RoundedImageView;

import solromex.SmobaRoomConf;

import java.util.Properties;

public class SmobaGungupGuideView extends FrameLayout{

    private String TAG = "SmobaGungupGuideView";

    private TextView titleView;

    private Indicator indicator;

    private ViewPager contentPager;

    private GuidePagerAdapter pagerAdapter;

    private View.OnClickListener okClickListener;

    public SmobaGungupGuideView(Context context) {
        super(context);
        initViews(context);
    }

    public SmobaGungupGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SmobaGungupGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.view_smoba_guangup_guide, this);
        titleView = findViewById(R.id.title);

        indicator = findViewById(R.id.indicator);

        contentPager = findViewById(R.id.content_pager);
        // The adapter field is assigned inside the argument, so the lines below can use it.
        contentPager.setAdapter(pagerAdapter = new GuidePagerAdapter());
        pagerAdapter.notifyDataSetChanged();
        // Keeping all three pages alive stops the pager from destroying pages that are off screen,
        // so setRoomType can find each created page by tag.
        contentPager.setOffscreenPageLimit(pagerAdapter.getCount());

        // The indicator starts on page 0, and onPageSelected below keeps it in step with swipes.
        indicator.setCount(pagerAdapter.getCount(), 0);
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                indicator.select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public void setRoomType(SmobaRoomConf.SmobaRoomType type) {
        if (type != null) {
            // The type is stored even when it is unsupported, so each page created later calls
            // back into this method and logs again.
            pagerAdapter.setRoomType(type);
            if (type == SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeSolromexQuick) {
                titleView.setText("开黑快速场指引");
                // Tags are boxed Integer positions and findViewWithTag matches them by equals. A
                // page not yet created yields null, fails the instanceof check and is skipped;
                // instantiateItem fills it later.
                View page1 = contentPager.findViewWithTag(0);
                if (page1 instanceof GuideContentView) {
                    ((GuideContentView)page1).setContent(R.drawable.kaihei_kaiheikuaisuchang_tanchuang1, ConfigUtil.getClientTextById(10050), false);
                }
                View page2 = contentPager.findViewWithTag(1);
                if (page2 instanceof GuideContentView) {
                    ((GuideContentView)page2).setContent(R.drawable.kaihei_kaiheikuaisuchang_tanchuang2, ConfigUtil.getClientTextById(10051), false);
                }
                View page3 = contentPager.findViewWithTag(2);
                if (page3 instanceof GuideContentView) {
                    ((GuideContentView)page3).setContent(R.drawable.kaihei_kaiheikuaisuchang_tanchuang3, ConfigUtil.getClientTextById(10052), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MtaReporter.trackCustomEvent("kaihei_userguide_click", new Properties() {
                                {
                                    put("roomtype", 1);
                                }
                            }, true);
                            if (okClickListener != null) {
                                okClickListener.onClick(v);
                            }
                        }
                    });
                }
            } else if (type == SmobaRoomConf.SmobaRoomType.kSmobaRoomTypeSmobaQuick) {
                titleView.setText("王者快速场指引");
                View page1 = contentPager.findViewWithTag(0);
                if (page1 instanceof GuideContentView) {
                    ((GuideContentView)page1).setContent(R.drawable.kaihei_wangzhekuaisuchang_tanchuang1, ConfigUtil.getClientTextById(10053), false);
                }
                View page2 = contentPager.findViewWithTag(1);
                if (page2 instanceof GuideContentView) {
                    ((GuideContentView)page2).setContent(R.drawable.kaihei_wangzhekuaisuchang_tanchuang2, ConfigUtil.getClientTextById(10054), false);
                }
                View page3 = contentPager.findViewWithTag(2);
                if (page3 instanceof GuideContentView) {
                    ((GuideContentView)page3).setContent(R.drawable.kaihei_wangzhekuaisuchang_tanchuang3, ConfigUtil.getClientTextById(10055), true, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MtaReporter.trackCustomEvent("kaihei_userguide_click", new Properties() {
                                {
                                    put("roomtype", 2);
                                }
                            }, true);
                            if (okClickListener != null) {
                                okClickListener.onClick(v);
                            }
                        }
                    });
                }
            } else {
                // For other types the title and pages keep their current content.
                Logger.i(TAG, "setRoomType with unsupport type "+ type);
            }
        } else {
            Logger.i(TAG, "setRoomType with unsupport type null");
        }
    }

    /**
     * The page click handlers read this field at click time, so setting it after setRoomType still
     * takes effect.
     */
    public void setOnOkClick(OnClickListener listener) {
        this.okClickListener = listener;
    }

    /**
     * One guide page holding an image, a description and an optional OK button, inflated from its
     * own layout and stacked vertically.
     */
    public static class GuideContentView extends LinearLayout {

        private RoundedImageView image;

        private CellTextView descView;

        private CommonButtonTextView okButton;

        public GuideContentView(Context context) {
            super(context);
            initViews(context);
        }

        private void initViews(Context context) {
            inflate(context, R.layout.view_smoba_guangup_guide_content, this);
            image = findViewById(R.id.image);
            descView = findViewById(R.id.decs);
            // Text size and colour are set once here; setContent changes only the text.
            descView.setTextSize(ViewUtils.dpToPx(16));
            descView.setTextColor(ResUtils.getColor(R.color.color_7));
            okButton = findViewById(R.id.btn_ok);
            setOrientation(LinearLayout.VERTICAL);
        }

        public void setContent(int res1, String text, boolean showOk) {
            setContent(res1, text, showOk, null);
        }

        public void setContent(int res1, String text, boolean showOk, OnClickListener listener) {
            // A resource id of zero or less keeps the current image, and null or empty text keeps
            // the current description, so a call overwrites only what it supplies.
            if (res1 > 0) {
                image.setImageResource(res1);
            }
            if (!TextUtils.isEmpty(text)) {
                descView.setText(text);
            }
            if (showOk) {
                okButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE hides the button but still reserves its space in the layout.
                okButton.setVisibility(View.INVISIBLE);
            }
            // A null listener keeps whatever listener was set before.
            if (listener != null) {
                okButton.setOnClickListener(listener);
            }
        }

    }

    /**
     * Non-static, so instantiateItem can call back into the enclosing view's setRoomType.
     */
    public class GuidePagerAdapter extends PagerAdapter {

        SmobaRoomConf.SmobaRoomType roomType;

        public void setRoomType(SmobaRoomConf.SmobaRoomType roomType) {
            this.roomType = roomType;
        }

        @Override
        public int getCount() {
            // The count is fixed at three: initViews uses it for the offscreen limit and the
            // indicator, and setRoomType looks up tags 0 to 2.
            return 3;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged,
            // so it destroys and recreates them.
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            GuideContentView view = new GuideContentView(container.getContext());
            view.setTag(position);
            container.addView(view);

            if (this.roomType != null) {
                // The new page is already attached to the container, so this fill reaches it as
                // well as the earlier pages.
                SmobaGungupGuideView.this.setRoomType(roomType);
            }
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view only for positions within the fixed count.
            if (getCount() > position) {
                container.removeView((View)object);
            }
        }

        @Override
        public float getPageWidth(int position) {
            return super.getPageWidth(position);
        }
    }
}
