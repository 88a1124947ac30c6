/*
 * Shows a sliding bottom dialog that pages through animated emoji entries, eight per page, and
 * turns a tap on one into events. Builder.build2 inflates the layout and builds the item list,
 * with two game entries (ids -1 and -2) ahead of the configured props. It hands that list to the
 * pager adapter and only then calls setContentView, which binds the pager, the page indicator and
 * the selection handler. A tap travels from a grid cell through AnimEmojiPageView and
 * PagerAdapter.internalListener to the handler set in setContentView. That handler dismisses the
 * dialog, forwards the type to the caller's listener and, for valid types, posts the two EventBus
 * events that make the pages rebind.
 */
package com.tencent.solromex.social.module.anchor.emoji;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.event.anchor.AniEmojiActionIconClickEvent;
import com.tencent.solromex.social.core.event.anchor.AniEmojiActionStartEvent;
import com.tencent.solromex.social.core.widget.Indicator;
import com.tencent.solromex.social.module.base.SlideDialog;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;

import solromex.ShopConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the views found in setContentView and an adapter created in the constructor, so setProps
 * can fill the items before any view exists.
 */
public class AnchorSendAnimEmojiDialog extends SlideDialog implements View.OnClickListener {

    private ViewPager pager;
    private Indicator indicator;
    private ImageView closeImage;

    private PagerAdapter adapter;
    /**
     * The caller's listener, assigned directly by the Builder; it is read at each selection and
     * skipped when null.
     */
    private AnimEmojiPageView.OnEmojiSelectedListener listener;

    public AnchorSendAnimEmojiDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // The adapter has to exist before setContentView so that setProps can run first;
        // setContentView uses it without a null check.
        adapter = new PagerAdapter(getContext());
    }

    /**
     * Must receive the inflated dialog_send_anim_emoji layout, since it looks up pager, indicator,
     * close_image and click_close there; call it after setProps, because the indicator count is
     * taken only once, here.
     */
    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        pager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (Indicator) view.findViewById(R.id.indicator);
        closeImage = (ImageView) view.findViewById(R.id.close_image);
        view.findViewById(R.id.close_image).setOnClickListener(this);
        view.findViewById(R.id.click_close).setOnClickListener(this);

        adapter.setListener(new AnimEmojiPageView.OnEmojiSelectedListener() {
            @Override
            public void onEmojiSelected(int type) {
                // A recent-emoji entry is ignored entirely: the dialog stays open and no listener
                // or event hears of it.
                if(EmojiGameHelper.isRecentEmoji(type)) return;
                // Every other type dismisses the dialog and reaches the caller's listener, even a
                // type that the validity check below then stops.
                AnchorSendAnimEmojiDialog.this.dismiss();
                if(listener != null) {
                    listener.onEmojiSelected(type);
                }

                if(!EmojiGameHelper.isValidEmojiType(type)) {
                    return;
                }

                // -1: dice, -2: finger guessing
                if(type == -1) {
                    // The start time is shared by both game entries; bindHolder reads it to draw a
                    // 10000 ms countdown on each, and the marked flag hides this entry's red dot.
                    EmojiGameHelper.setEmojiStartTime(System.currentTimeMillis());
                    EmojiGameHelper.markAniEmojiDiceClicked();
                }
                if(type == -2) {
                    EmojiGameHelper.setEmojiStartTime(System.currentTimeMillis());
                    EmojiGameHelper.markAniEmojiFingerGuessClicked();
                }
                // AnimEmojiPageView rebinds its grid on both events; the start event also carries
                // the chosen type.
                EventBus.getDefault().post(new AniEmojiActionIconClickEvent());
                EventBus.getDefault().post(new AniEmojiActionStartEvent(type));
            }
        });
        pager.setAdapter(adapter);
        // Starts the indicator on page 0 with one dot per page; 15 items give ceil(15 / 8) = 2
        // dots.
        indicator.setCount(adapter.getCount(), 0);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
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

    /**
     * Replaces the adapter's items with a copy of the list; a null list leaves it empty.
     */
    private void setProps(List<ShopConfOuterClass.PropsConf> propsConfList) {
        adapter.setItems(propsConfList);
    }

    @Override
    public void onClick(View v) {
        // Both the close icon and the separate click_close area dismiss the dialog.
        switch (v.getId()) {
            case R.id.click_close:
            case R.id.close_image: {
                this.dismiss();
            }
            break;
        }
    }

    public static class Builder {
        private Context context;
        private AnimEmojiPageView.OnEmojiSelectedListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(AnimEmojiPageView.OnEmojiSelectedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Order matters: props are set before setContentView so the indicator sees the final page
         * count, and the listener goes straight into the dialog's field.
         */
        public AnchorSendAnimEmojiDialog build2() {
            View view = LayoutInflater.from(context).inflate(R.layout.dialog_send_anim_emoji, null);
            AnchorSendAnimEmojiDialog dlg = new AnchorSendAnimEmojiDialog(context);
            ArrayList<ShopConfOuterClass.PropsConf> propsConfList = new ArrayList<>();

            {
                // The game entries carry only an id; bindHolder gives them local images and fixed
                // labels.
                ShopConfOuterClass.PropsConf hallConf = ShopConfOuterClass.PropsConf.newBuilder().setId(-1)
                        .build();
                propsConfList.add(hallConf);

                ShopConfOuterClass.PropsConf fingerConf = ShopConfOuterClass.PropsConf.newBuilder().setId(-2)
                        .build();
                propsConfList.add(fingerConf);

                // Configured props follow the game entries, so in a dialog built here the games
                // are the first two cells of page 0.
                List<ShopConfOuterClass.PropsConf> list = EntertainmentConfigUtil.getPropsConfs();
                propsConfList.addAll(list);
            }

            dlg.setProps(propsConfList);
            dlg.listener = listener;
            dlg.setContentView(view);
            dlg.setSlideView(view);
            dlg.setSlideFraction(0.75f);
            return dlg;
        }
    }


    /**
     * Splits the flat item list into pages of pageSize entries, each shown by an
     * AnimEmojiPageView, and keeps removed pages in a pool for reuse.
     */
    public static class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {
        private Context context;
        private final int pageSize = 8;
        private ArrayList<ShopConfOuterClass.PropsConf> items = new ArrayList<>();
        private AnimEmojiPageView.OnEmojiSelectedListener listener;

        private List<AnimEmojiPageView> pages = new ArrayList<>();

        /**
         * Given to every page this adapter creates, so the outer listener can be replaced later
         * without touching existing pages.
         */
        private AnimEmojiPageView.OnEmojiSelectedListener internalListener = new AnimEmojiPageView.OnEmojiSelectedListener() {
            @Override
            public void onEmojiSelected(int type) {
                if (listener != null) {
                    listener.onEmojiSelected(type);
                }
            }
        };

        public PagerAdapter(Context context) {
            this.context = context;
        }

        public void setListener(AnimEmojiPageView.OnEmojiSelectedListener listener) {
            this.listener = listener;
        }

        public void setItems(List<ShopConfOuterClass.PropsConf> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Rounds up so a partial last page still counts: 16 items give 2 pages, 17 give 3 and
            // none give 0.
            return (int) Math.ceil(items.size() / (float) pageSize);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page covers [start, end): for position 1 with 15 items, start is 8 and end 16 is
            // clamped to 15, giving 7 items.
            int start = position * pageSize;
            int end = (position + 1) * pageSize;
            if (end > items.size()) {
                end = items.size();
            }
            List<ShopConfOuterClass.PropsConf> list = items.subList(start, end);
            AnimEmojiPageView view;
            // Reuse a page parked by destroyItem; it already has internalListener, so only new
            // pages need it set.
            if (pages.size() > 0) {
                view = pages.remove(0);
            } else {
                view = new AnimEmojiPageView(context);
                view.setOnAnimEmojiClickListener(internalListener);
            }
            // setData copies the slice into the page's own adapter list.
            view.setData(list);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Park the removed page in the pool for the next instantiateItem.
            pages.add((AnimEmojiPageView) object);
        }
    }


}
