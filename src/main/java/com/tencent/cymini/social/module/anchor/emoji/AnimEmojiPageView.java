/*
 * Renders one page of animated emoji props as a four-column RecyclerView grid and relays item
 * clicks by prop id. A click travels from the item view's tag through AnimEmojiAdapter's listener
 * to innerListener, and then to whatever listener the page owner set. While attached to a window,
 * the page is registered on the EventBus. It rebinds every item when an action emoji event
 * arrives, so the countdown and red dot of the built-in entries (ids -1 and -2) follow the latest
 * EmojiManager state.
 */
package com.tencent.cymini.social.module.anchor.emoji;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.cymini.R;
import com.tencent.cymini.social.core.event.anchor.AniEmojiActionIconClickEvent;
import com.tencent.cymini.social.core.event.anchor.AniEmojiActionStartEvent;
import com.tencent.cymini.social.core.widget.qzone.util.ViewUtils;
import com.tencent.cymini.social.module.shop.EmojiImageUrls;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.ShopConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AnimEmojiPageView extends FrameLayout {
    public RecyclerView recyclerView;
    private AnimEmojiAdapter adapter;
    private OnAnimEmojiClickListener listener;
    /**
     * Handed to the adapter once in initView. It forwards to the current listener, so
     * setOnAnimEmojiClickListener can be called or replaced after the grid exists.
     */
    private OnAnimEmojiClickListener innerListener = new OnAnimEmojiClickListener() {
        @Override
        public void onEmojiClick(int id) {
            if (listener != null) {
                listener.onEmojiClick(id);
            }
        }
    };

    public AnimEmojiPageView(@NonNull Context context) {
        super(context);
        initView();
    }

    public void setOnAnimEmojiClickListener(OnAnimEmojiClickListener onAnimEmojiClickListener) {
        listener = onAnimEmojiClickListener;
    }

    private void initView() {
        // Uses the application context's inflater to build the page layout. When that service
        // returns null, the page stays empty and recyclerView and adapter stay null.
        LayoutInflater li = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (li != null) {
            View view = li.inflate(R.layout.view_anim_emoji_list_page, null, false);
            addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            recyclerView = (RecyclerView) findViewById(R.id.recycler);
            // Four columns against the dialog's pageSize of 8 gives at most two rows per page.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Every cell gets 10dp on the left and right and 3dp below, converted to
                    // pixels on each layout pass.
                    outRect.set(ViewUtils.dpToPx(10f), 0, ViewUtils.dpToPx(10f), ViewUtils.dpToPx(3f));
                }
            });
            adapter = new AnimEmojiAdapter(getContext());
            adapter.setListener(innerListener);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration follows the window. Pages the ViewPager removes stop receiving events, and
        // a recycled page registers again when it is added back.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * In greenrobot EventBus, onEvent runs on the posting thread while onEventMainThread runs on
     * the main thread. The dialog posts both events from its click handler, so each refresh runs
     * once per action click.
     */
    public void onEvent(AniEmojiActionStartEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(AniEmojiActionIconClickEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Needs the adapter that initView creates. The list is copied, so a subList view passed by the
     * caller is not retained.
     */
    public void setData(List<ShopConfOuterClass.PropsConf> propsConfList) {
        adapter.setItems(propsConfList);
    }

    public interface OnAnimEmojiClickListener {
        void onEmojiClick(int id);
    }

    public static class AnimEmojiAdapter extends RecyclerView.Adapter<AnimEmojiAdapter.ViewHolder> {
        private ArrayList<ShopConfOuterClass.PropsConf> items = new ArrayList<>();
        private LayoutInflater inflater;
        private OnAnimEmojiClickListener listener;
        /**
         * Shared by all item views. It reads the prop id that onBindViewHolder stored under
         * data_tag and unboxes it, so it relies on the view having been bound first.
         */
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = (int) v.getTag(R.id.data_tag);
                if (listener != null) {
                    listener.onEmojiClick(id);
                }
            }
        };

        public AnimEmojiAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * Replaces the items with a copy of the given list, with null meaning empty, and rebinds
         * the whole grid.
         */
        public void setItems(List<ShopConfOuterClass.PropsConf> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            this.notifyDataSetChanged();
        }

        public void setListener(OnAnimEmojiClickListener listener) {
            this.listener = listener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.view_item_anim_emoji, null);
            ViewHolder viewHolder = new ViewHolder(view);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            ShopConfOuterClass.PropsConf item = items.get(position);
            // The two built-in ids use local drawables and fixed labels. Both show a countdown
            // bound to EmojiManager's shared last-action time, and each red dot hides once its
            // matching clicked flag reports true.
            if (item.getId() == -1) {
                holder.image.setImageResource(R.drawable.biaoqinweizhisaizi_s);
                holder.nameText.setText(item.getName());
                holder.nameText.setText("掷骰子");
                holder.countDownView.bindCountDown(EmojiManager.getLastActionTime(), 10000);
                holder.redDotView.setVisibility(EmojiManager.isDiceClicked() ? View.GONE : View.VISIBLE);
            } else if (item.getId() == -2) {
                holder.image.setImageResource(R.drawable.biaoqinweizhishitoujiandaobu);
                holder.nameText.setText("猜拳");
                holder.countDownView.bindCountDown(EmojiManager.getLastActionTime(), 10000);
                holder.redDotView.setVisibility(EmojiManager.isFingerGuessClicked() ? View.GONE : View.VISIBLE);
            } else {
                // Configured props load their image from the URL that EmojiImageUrls gives for the
                // id, and they hide the countdown and red dot.
                String imageUrl = EmojiImageUrls.getImageUrl(item.getId());
                ImageLoadManager.getInstance().loadImage(holder.image, imageUrl);
                holder.nameText.setText(item.getName());
                holder.countDownView.setVisibility(View.GONE);
                holder.redDotView.setVisibility(View.GONE);
            }

            // The tag is rewritten on each bind, so a recycled holder reports the id of its
            // current item.
            holder.itemView.setTag(R.id.data_tag, item.getId());
            holder.itemView.setOnClickListener(itemClickListener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView nameText;
            public AniEmojiCountingDownView countDownView;
            public View redDotView;

            public ViewHolder(View itemView) {
                super(itemView);
                image = (ImageView) itemView.findViewById(R.id.emoji_image);
                nameText = (TextView) itemView.findViewById(R.id.emoji_name_text);
                countDownView = (AniEmojiCountingDownView) itemView.findViewById(R.id.counting_down_view);
                redDotView = itemView.findViewById(R.id.red_dot_view);
            }

        }
    }
}
