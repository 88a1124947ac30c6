/*
 * Shows the emoji keyboard as swipeable pages: a ViewPager holding one EmojiGridView per 31
 * emojis, with a dot indicator drawn over it. setupViews builds the pages once from the current
 * size of EmojiCache.emojiList, and the adapter reuses them. Each page scroll redraws the
 * indicator. The two setters pass the click listener and the input box to every page already
 * built.
 */
package com.tencent.solromex.social.module.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.input.BaseInputBox;
import com.tencent.solromex.social.module.chat.message.EmojiCache;

import java.util.ArrayList;

public class EmojiPagerView extends RelativeLayout {

    public EmojiPagerView(Context context) {
        super(context);
        init();
    }

    /**
     * Filled only during construction and never changed after, so the adapter count stays fixed.
     */
    final ArrayList<EmojiGridView> emojiPages = new ArrayList<>();
    private ViewPager viewPager;
    private View indicatorView;

    private void init() {
        setupViews();
    }

    private void setupViews() {
        viewPager = new ViewPager(getContext());
        // Rounds up so a partial last page still gets a grid. Example: 100 emojis give ceil(3.23)
        // = 4 pages starting at 0, 31, 62 and 93; an empty list gives no pages.
        int pageCount = (int) Math.ceil(EmojiCache.emojiList.size() / 31f);
        for (int i = 0; i < pageCount; i ++) {
            EmojiGridView emojiGridView = new EmojiGridView(getContext());
            emojiGridView.setStartIndex(i * 31);
            emojiPages.add(emojiGridView);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return emojiPages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The prebuilt page itself is returned as the key, which is why isViewFromObject
                // compares by identity.
                container.addView(emojiPages.get(position));
                return emojiPages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView(emojiPages.get(position));
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicatorView != null) {
                    // The indicator reads getCurrentItem() in onDraw, so it is redrawn on every
                    // scroll step to follow page changes.
                    indicatorView.postInvalidate();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        addView(viewPager);

        // Added after the pager, so it is drawn on top of it.
        indicatorView = new View(getContext()) {

            private Paint paint = new Paint();

            @Override
            protected void onDraw(Canvas canvas) {
                super.onDraw(canvas);
                int index = viewPager.getCurrentItem();
                int spacing = (int) (7 * getResources().getDisplayMetrics().density);
                int size =  (int) (6 * getResources().getDisplayMetrics().density);
                int count = viewPager.getAdapter() != null? viewPager.getAdapter().getCount() : 0;
                if (count > 0) {
                    // centerX holds the full canvas width; start is the left edge that centres the
                    // row of dots. Example at density 2 with width 720 and 4 pages: size 12,
                    // spacing 14, start = (720 - 48 - 42) / 2 = 315.
                    int centerX = canvas.getWidth();
                    int start = (centerX - count * size - (count - 1) * spacing) / 2;
                    for (int i = 0; i < count; i ++) {
                        if (index == i) {
                            paint.setColor(ResUtils.sAppTxtColor_5);
                        } else {
                            paint.setColor(ResUtils.sAppTxtColor_9);
                        }
                        // Each dot is centred at start plus i strides of size + spacing, and sits
                        // 14 density units plus one dot size above the bottom.
                        canvas.drawCircle(start + i * (size + spacing) + size / 2f, canvas.getHeight() - 14 * getResources().getDisplayMetrics().density - size, size / 2f ,paint);
                    }
                }
            }
        };

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_TOP, viewPager.getId());
        params.addRule(ALIGN_LEFT, viewPager.getId());
        params.addRule(ALIGN_RIGHT, viewPager.getId());
        params.addRule(ALIGN_BOTTOM, viewPager.getId());
        indicatorView.setLayoutParams(params);
        addView(indicatorView);
    }

    /**
     * Applies to every page, since all pages exist from the constructor on.
     */
    public void setOnEmojiClickListener(EmojiGridView.OnEmojiClickListener emojiClickListener) {
        for (EmojiGridView gridView : emojiPages) {
            gridView.setOnEmojiClickListener(emojiClickListener);
        }
    }

    /**
     * Gives every page the same input box, whose emojiCache images each page then draws in place
     * of text.
     */
    public void setInput(BaseInputBox inputBox) {
        for (EmojiGridView gridView : emojiPages) {
            gridView.setInput(inputBox);
        }
    }
}
