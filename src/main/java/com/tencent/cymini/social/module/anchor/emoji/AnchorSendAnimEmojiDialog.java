/*
 * Shows animated emoji props in a paged dialog, eight per page, with an indicator that follows the
 * ViewPager. The Builder puts two built-in entries with ids -1 and -2 ahead of the props from
 * RoomConfHelper and passes them to the PagerAdapter before it binds the inflated layout, and that
 * order matters. Clicks pass from each page's grid through the adapter's relay to the dialog. The
 * dialog dismisses itself and forwards the id to the caller's listener. For action entries it also
 * updates EmojiManager and posts EventBus events.
 */
package com.tencent.cymini.social.module.anchor.emoji;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.event.anchor.AniEmojiActionIconClickEvent;
import com.tencent.cymini.social.core.event.anchor.AniEmojiActionStartEvent;
import com.tencent.cymini.social.core.widget.Indicator;
import com.tencent.cymini.social.module.base.BaseDialog;
import com.tencent.cymini.social.module.common.RoomConfHelper;

import solromex.ShopConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AnchorSendAnimEmojiDialog extends BaseDialog implements View.OnClickListener {
    private ImageView closeImage;
    private ViewPager pager;
    private Indicator indicator;
    private PagerAdapter adapter;

    public AnchorSendAnimEmojiDialog(Context context) {
        super(context);
        initAdapter();
    }

    private void initAdapter() {
        this.adapter = new PagerAdapter(getContext());

    }

    /**
     * Looks up the pager, indicator and close controls in the given view, which must come from the
     * dialog_send_anim_emoji layout, and attaches the adapter. Props should already be set here:
     * the indicator count is read only once, and a later setProps does not refresh it.
     */
    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        pager = (ViewPager) view.findViewById(R.id.pager);
        indicator = (Indicator) view.findViewById(R.id.indicator);
        closeImage = (ImageView) view.findViewById(R.id.close_image);

        view.findViewById(R.id.close_image).setOnClickListener(this);
        view.findViewById(R.id.click_close).setOnClickListener(this);

        adapter.setListener(new AnimEmojiPageView.OnAnimEmojiClickListener() {
            @Override
            public void onEmojiClick(int id) {
                // A click on an id for which EmojiManager.isInCoolDown returns true is ignored
                // entirely: the dialog stays open and no listener or event fires.
                if (!EmojiManager.isInCoolDown(id)) {
                    dismiss();
                    if (clickListener != null) {
                        clickListener.onEmojiClick(id);
                    }
                    // Only action ids reach the EventBus posts below. The two events make every
                    // attached AnimEmojiPageView rebind its grid, so countdowns and red dots pick
                    // up the new state.
                    if (EmojiManager.isActionEmoji(id)) {
                        // Id -1 is the first built-in entry the Builder adds. It stamps the shared
                        // last-action time and marks its own entry as clicked.
                        if (id == -1) {
                            //点击了掷骰子, 更新点击时间
                            EmojiManager.setLastActionTime(System.currentTimeMillis());
                            EmojiManager.markDiceClicked();
                        }
                        // Id -2 writes the same last-action time as -1, so clicking either one
                        // restarts the countdown that onBindViewHolder shows on both built-in
                        // entries.
                        if (id == -2) {
                            //点击了石头剪刀布, 更新点击时间
                            EmojiManager.setLastActionTime(System.currentTimeMillis());
                            EmojiManager.markFingerGuessClicked();
                        }

                        // 选中了两个特殊的emoji
                        EventBus.getDefault().post(new AniEmojiActionIconClickEvent());
                        // 通知动作表情开始
                        EventBus.getDefault().post(new AniEmojiActionStartEvent(id));
                    }
                }
            }
        });
        pager.setAdapter(adapter);
        // Starts the indicator on page 0 to match the pager's initial position. With 15 props this
        // sets ceil(15 / 8) = 2 dots.
        indicator.setCount(adapter.getCount(), 0);


        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                return;
            }

            @Override
            public void onPageSelected(int position) {
                indicator.select(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                return;
            }
        });
    }

    private void setProps(List<ShopConfOuterClass.PropsConf> props) {
        this.adapter.setProps(props);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_image:
            case R.id.click_close:
                dismiss();
                break;
        }
    }


    /**
     * Splits the flat props list into pages of pageSize entries, one AnimEmojiPageView per page,
     * and reuses page views that the ViewPager has destroyed.
     */
    public static class PagerAdapter extends android.support.v4.view.PagerAdapter {
        private final int pageSize = 8;
        private Context context;
        private ArrayList<ShopConfOuterClass.PropsConf> props = new ArrayList<>();
        private List<AnimEmojiPageView> recycledPages = new ArrayList<>();
        private AnimEmojiPageView.OnAnimEmojiClickListener listener;
        /**
         * Every page gets this relay rather than listener itself, so a listener set after pages
         * exist still receives their clicks.
         */
        private AnimEmojiPageView.OnAnimEmojiClickListener pageListener = new AnimEmojiPageView.OnAnimEmojiClickListener() {
            @Override
            public void onEmojiClick(int id) {
                if (listener != null) {
                    listener.onEmojiClick(id);
                }
            }
        };

        public PagerAdapter(Context context) {
            this.context = context;
        }

        public void setListener(AnimEmojiPageView.OnAnimEmojiClickListener listener) {
            this.listener = listener;
        }

        /**
         * Copies the list and treats null as empty, so later changes to the caller's list do not
         * affect paging.
         */
        public void setProps(List<ShopConfOuterClass.PropsConf> props) {
            this.props.clear();
            if (props != null) {
                this.props.addAll(props);
            }
            this.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Rounds up so a partial last page counts. For example, 2 built-in plus 13 configured
            // props gives ceil(15 / 8) = 2 pages, and an empty list gives 0.
            return (int) Math.ceil(props.size() * 1f / pageSize);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            int fromIndex = pageSize * position;
            int toIndex = pageSize * (position + 1);
            // Clamps the end for the last page. With 15 props, page 1 covers indices 8 to 15, not
            // 8 to 16.
            if (toIndex > props.size()) {
                toIndex = props.size();
            }
            AnimEmojiPageView pageView;
            // subList is a view over props, but setData copies it into the page's own adapter, so
            // the view is not kept.
            List<ShopConfOuterClass.PropsConf> pagerProps = props.subList(fromIndex, toIndex);
            // 优先复用已回收的页面
            if (recycledPages.size() > 0) {
                // A recycled page already carries pageListener and only needs new data.
                pageView = recycledPages.remove(0);
            } else {
                pageView = new AnimEmojiPageView(this.context);
                pageView.setOnAnimEmojiClickListener(pageListener);
            }

            pageView.setData(pagerProps);
            container.addView(pageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return pageView;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            recycledPages.add((AnimEmojiPageView) object);
        }
    }

    public static class Builder {
        private Context context;
        private AnimEmojiPageView.OnAnimEmojiClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(AnimEmojiPageView.OnAnimEmojiClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds the full props list before setContentView so the adapter count and the indicator
         * reflect it. It assigns clickListener directly because the dialog has no setter for it.
         */
        public AnchorSendAnimEmojiDialog build() {
            View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_send_anim_emoji, null);
            AnchorSendAnimEmojiDialog dialog = new AnchorSendAnimEmojiDialog(context);

            //增加两个假的道具: 掷骰子和石头剪刀布
            ArrayList<ShopConfOuterClass.PropsConf> props = new ArrayList<>();
            // Placeholder props that carry only an id. onBindViewHolder draws them from local
            // drawables and fixed labels instead of their name.
            props.add(ShopConfOuterClass.PropsConf.newBuilder().setId(-1).build());
            props.add(ShopConfOuterClass.PropsConf.newBuilder().setId(-2).build());
            //增加配置的道具
            props.addAll(RoomConfHelper.getAnimEmojiPropsList());
            dialog.setProps(props);

            dialog.clickListener = listener;
            dialog.setContentView(contentView);
            dialog.bindContentView(contentView);
            dialog.setWidthRatio(0.75F);
            return dialog;
        }
    }

    private AnimEmojiPageView.OnAnimEmojiClickListener clickListener;
}
