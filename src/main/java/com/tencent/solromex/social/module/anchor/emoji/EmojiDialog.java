/*
 * A slide-up dialog that pages emoji props eight per page in a ViewPager with a page indicator,
 * and reacts when one is tapped. Builder puts two entries with ids -1 and -2 ahead of the
 * configured props and loads them into the adapter. It sets the caller's listener and only then
 * calls setContentView, which wires the pager and sizes the indicator from the adapter's page
 * count. A tap travels from EmojiGridView through the adapter's inner listener to the dialog. The
 * dialog closes itself, forwards the id and, for game emojis, posts EventBus events.
 */
package com.tencent.solromex.social.module.anchor.emoji;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.event.anchor.AniEmojiActionIconClickEvent;
import com.tencent.solromex.social.core.event.anchor.AniEmojiActionStartEvent;
import com.tencent.solromex.social.core.widget.Indicator;
import com.tencent.solromex.social.module.base.SlideUpDialog;
import com.tencent.solromex.social.module.config.EntertainmentConfigUtil;

import solromex.ShopConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EmojiDialog extends SlideUpDialog implements View.OnClickListener {

    private Indicator indicator;
    private ViewPager pager;
    private ImageView closeImage;

    private EmojiPagerAdapter adapter;
    /**
     * The caller's listener, set by Builder; it receives the id of every tap that is not dropped.
     */
    private EmojiGridView.EmojiClickListener listener;

    public EmojiDialog(@NonNull Context context) {
        super(context);

        initAdapter();
    }

    private void initAdapter() {
        adapter = new EmojiPagerAdapter(getContext());
    }

    /**
     * Must run before setContentView, because the indicator count is read from the adapter there.
     */
    private void setItems(List<ShopConfOuterClass.PropsConf> items) {
        adapter.setProps(items);
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);

        pager = view.findViewById(R.id.pager);
        indicator = view.findViewById(R.id.indicator);
        closeImage = view.findViewById(com.alterex.solromex.R.id.close_image);
        view.findViewById(com.alterex.solromex.R.id.close_image).setOnClickListener(this);
        view.findViewById(R.id.click_close).setOnClickListener(this);

        // Taps on an emoji that EmojiPanel still reports as recently active are dropped, and the
        // dialog stays open.
        adapter.setListener(new EmojiGridView.EmojiClickListener() {
            @Override
            public void onEmojiClick(int emojiId) {
                if (EmojiPanel.isRecentlyActive(emojiId)) {
                    return;
                }
                dismiss();

                if (listener != null) {
                    listener.onEmojiClick(emojiId);
                }

                if (EmojiPanel.isGameEmoji(emojiId)) {
                    // Ids -1 and -2 also record the current time as the last action time and set
                    // their own clicked flag in EmojiPanel before the events are posted.
                    if (emojiId == -1) {
                        EmojiPanel.setLastActionTime(System.currentTimeMillis());
                        EmojiPanel.setAniEmojiDiceClicked();
                    }
                    if (emojiId == -2) {
                        EmojiPanel.setLastActionTime(System.currentTimeMillis());
                        EmojiPanel.setFingerGuessClicked();
                    }
                    // Each game emoji posts two events: a generic icon-click event, then a start
                    // event carrying the id.
                    EventBus.getDefault().post(new AniEmojiActionIconClickEvent());
                    EventBus.getDefault().post(new AniEmojiActionStartEvent(emojiId));
                }
            }
        });
        pager.setAdapter(adapter);
        // The indicator is sized once here, starting at page 0, and follows the pager only through
        // onPageSelected.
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Either close view dismisses the dialog.
        if (id == R.id.click_close || id == com.alterex.solromex.R.id.close_image) {
            dismiss();
        }
    }

    public static class EmojiPagerAdapter extends PagerAdapter {

        /**
         * Set by the dialog; innerListener reads this field when a tap happens.
         */
        private EmojiGridView.EmojiClickListener listener;
        private Context context;

        private final int pageSize = 8;
        private ArrayList<ShopConfOuterClass.PropsConf> props = new ArrayList<>();
        /**
         * Pages removed by destroyItem wait here for instantiateItem to reuse them, and they keep
         * the innerListener attached when they were created.
         */
        private List<EmojiGridView> recycled = new ArrayList<>();

        public EmojiPagerAdapter(Context context) {
            this.context = context;
        }

        public void setListener(EmojiGridView.EmojiClickListener listener) {
            this.listener = listener;
        }

        public void setProps(List<ShopConfOuterClass.PropsConf> items) {
            props.clear();
            if (items != null) {
                props.addAll(items);
            }
            notifyDataSetChanged();
        }

        /**
         * Reads listener at click time, so grid views created before setListener still forward to
         * the current listener.
         */
        private EmojiGridView.EmojiClickListener innerListener = new EmojiGridView.EmojiClickListener() {
            @Override
            public void onEmojiClick(int emojiId) {
                if (listener != null) {
                    listener.onEmojiClick(emojiId);
                }
            }
        };

        @Override
        public int getCount() {
            // Example: the 2 built-in entries plus 13 configured props make 15 items, and ceil(15
            // / 8) = 2 pages; no props gives 0 pages.
            return (int) (Math.ceil((props.size() / (float) pageSize)));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // With 15 items, page 1 covers indices 8 up to 15, its end cut from 16 down to 15, so
            // it shows 7 emojis.
            int from = position * pageSize;
            int to = (position + 1) * pageSize;

            if (to > props.size()) {
                to = props.size();
            }
            // subList is a view backed by props, not a copy.
            List<ShopConfOuterClass.PropsConf> page = props.subList(from, to);
            EmojiGridView view;
            if (recycled.size() > 0) {
                view = recycled.remove(0);
            } else {
                view = new EmojiGridView(context);
                view.setOnAnimEmojiClickListener(innerListener);
            }

            view.setData(page);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Removed pages are kept for reuse instead of being thrown away.
            recycled.add((EmojiGridView) object);
        }
    }

    public static class Builder {
        private EmojiGridView.EmojiClickListener listener;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(EmojiGridView.EmojiClickListener listener) {
            this.listener = listener;
            return this;
        }

        public EmojiDialog build() {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_send_anim_emoji, null);

            EmojiDialog dialog = new EmojiDialog(context);
            List<ShopConfOuterClass.PropsConf> items = new ArrayList<>();
            // The two entries carry only the ids -1 and -2 and lead the list, so they take the
            // first two slots of page 0.
            items.add(ShopConfOuterClass.PropsConf.newBuilder().setId(-1).build());
            items.add(ShopConfOuterClass.PropsConf.newBuilder().setId(-2).build());
            items.addAll(EntertainmentConfigUtil.getPropsConfs());
            dialog.setItems(items);
            dialog.listener = listener;
            // setItems has to come before this call, because setContentView sizes the indicator
            // from the adapter.
            dialog.setContentView(contentView);
            dialog.setAnimatedView(contentView);
            dialog.setSlideFraction(0.75f);
            return dialog;
        }

    }
}
