/*
 * Shows one page of animated emoji entries as a four-column grid and reports taps upward by emoji
 * id. init inflates the page layout and wires AnimEmojiAdapter to internalListener, which forwards
 * to the listener set through setOnAnimEmojiClickListener. While attached to a window the page is
 * registered on the default EventBus, and either emoji event makes it rebind every cell. That
 * rebind is how the game entries pick up a new countdown start time and red-dot state. bindHolder
 * gives the game ids -1 and -2 local drawables and fixed labels, and loads the preview for every
 * other id through ResourceProxy.
 */
package com.tencent.solromex.social.module.anchor.emoji;

import android.content.Context;
import android.graphics.Rect;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.event.anchor.AniEmojiActionIconClickEvent;
import com.tencent.solromex.social.core.event.anchor.AniEmojiActionStartEvent;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.resource.ResourceProxy;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.ShopConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AnimEmojiPageView extends FrameLayout {

    public RecyclerView recyclerView;

    private AnimEmojiAdapter adapter;
    private OnEmojiSelectedListener listener;

    /**
     * Forwards to whichever listener is set at tap time, so the adapter's listener never has to
     * change.
     */
    private OnEmojiSelectedListener internalListener = new OnEmojiSelectedListener() {
        @Override
        public void onEmojiSelected(int type) {
            if (listener != null) {
                listener.onEmojiSelected(type);
            }
        }
    };

    public AnimEmojiPageView(@NonNull Context context) {
        super(context);
        init();
    }

    public void setOnAnimEmojiClickListener(OnEmojiSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * When no inflater is returned, recyclerView and adapter stay null.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if(inflater != null) {
            View view = inflater.inflate(R.layout.view_anim_emoji_list_page, null, false);
            addView(view, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            recyclerView = (RecyclerView) findViewById(R.id.recycler);
            // Four columns, so the eight entries a dialog page supplies fill two rows.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
            recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // 10 dp on each side and 3 dp below every cell, none above.
                    outRect.set(ViewUtils.dpToPx(10f), 0, ViewUtils.dpToPx(10f), ViewUtils.dpToPx(3f));
                }
            });
            adapter = new AnimEmojiAdapter(getContext());
            adapter.setListener(internalListener);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration lasts only while attached, paired with the unregister on detach, so a page
        // removed from its container gets no events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * In EventBus, onEvent runs on the posting thread and onEventMainThread on the main thread;
     * both rebind all cells so the countdowns and red dots show the new state.
     */
    public void onEvent(AniEmojiActionStartEvent event) {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void onEventMainThread(AniEmojiActionIconClickEvent event) {
        if(adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Relies on init having inflated the layout, since adapter is used without a check.
     */
    public void setData(List<ShopConfOuterClass.PropsConf> data) {
        adapter.setItems(data);
    }


    /**
     * Binds each PropsConf to a grid cell and reports the tapped cell's id, read back from its
     * view tag.
     */
    public static class AnimEmojiAdapter extends RecyclerView.Adapter {
        private LayoutInflater inflater;
        private ArrayList<ShopConfOuterClass.PropsConf> items = new ArrayList<>();
        private OnEmojiSelectedListener listener;
        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id stored by bindHolder, autoboxed to Integer when it was set.
                int type = (Integer) v.getTag(R.id.data_tag);
                if (listener != null) {
                    listener.onEmojiSelected(type);
                }
            }
        };

        public AnimEmojiAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        public void setItems(List<ShopConfOuterClass.PropsConf> items) {
            this.items.clear();
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        public void setListener(OnEmojiSelectedListener listener) {
            this.listener = listener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public ViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.view_item_anim_emoji, null);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindHolder((ViewHolder) holder, position);
        }

        public void bindHolder(ViewHolder holder, int position) {
            ShopConfOuterClass.PropsConf conf = items.get(position);
            // The dice entry gets a local drawable, and its fixed label replaces the name set just
            // before it.
            if (conf.getId() == -1) {
                holder.emojiImage.setImageResource(R.drawable.biaoqinweizhisaizi_s);
                holder.emojiName.setText(conf.getName());
                holder.emojiName.setText("掷骰子");

                // Both game entries count down 10000 ms from one shared start time, so a tap on
                // either one shows the countdown on both.
                holder.countingDownView.start(EmojiGameHelper.getEmojiStartTime(), 10000);
                // The red dot stays until EmojiGameHelper marks this entry as clicked.
                holder.redDot.setVisibility(EmojiGameHelper.isAniEmojiDiceClicked() ? GONE : VISIBLE);
            } else if (conf.getId() == -2) {
                holder.emojiImage.setImageResource(R.drawable.biaoqinweizhishitoujiandaobu);
                holder.emojiName.setText("猜拳");

                holder.countingDownView.start(EmojiGameHelper.getEmojiStartTime(), 10000);
                holder.redDot.setVisibility(EmojiGameHelper.isAniEmojiFingerGuessClicked() ? GONE : VISIBLE);
            } else {
                // Any other id loads its preview image from the resource path for that id.
                String path = ResourceProxy.getEmojiPreviewPath(conf.getId());
                ImageLoadManager.getInstance().loadImage(holder.emojiImage, path);
                holder.emojiName.setText(conf.getName());

                // Holders are reused across positions, so a countdown or red dot left by a game
                // entry must be cleared here.
                holder.countingDownView.setVisibility(GONE);
                holder.redDot.setVisibility(GONE);
            }
            // The id goes on the item view for itemClickListener; one shared listener serves every
            // cell.
            holder.itemView.setTag(R.id.data_tag, conf.getId());
            holder.itemView.setOnClickListener(itemClickListener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public static class ViewHolder extends RecyclerView.ViewHolder {
            public ImageView emojiImage;
            public TextView emojiName;
            public AniEmojiCountingDownView countingDownView;
            public View redDot;

            public ViewHolder(View itemView) {
                super(itemView);
                emojiImage = (ImageView) itemView.findViewById(R.id.emoji_image);
                emojiName = (TextView) itemView.findViewById(R.id.emoji_name_text);
                countingDownView = (AniEmojiCountingDownView) itemView.findViewById(R.id.counting_down_view);
                redDot = itemView.findViewById(R.id.red_dot_view);
            }
        }
    }

    public interface OnEmojiSelectedListener {
        void onEmojiSelected(int type);
    }
}
