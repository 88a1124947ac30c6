/*
 * Shows a four-column grid of animated emoji configs and reports taps as item ids. EmojiGridView
 * inflates a page layout, installs a RecyclerView with an AniEmojiAdapter, and relays the
 * adapter's clicks to the listener set through setOnAnimEmojiClickListener. setData hands a config
 * list to the adapter. The adapter draws the two game entries (ids -1 and -2) from local drawables
 * plus EmojiPanel's shared countdown time and clicked flags, and draws every other id from a
 * preview image path. While attached to a window the view is registered on the default EventBus,
 * and each event it receives rebinds all rows so countdowns and red dots pick up EmojiPanel's
 * current state.
 */
package com.tencent.solromex.social.module.anchor.emoji;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.core.event.anchor.AniEmojiActionIconClickEvent;
import com.tencent.solromex.social.core.event.anchor.AniEmojiActionStartEvent;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.asset.ResourceProxy;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.ShopConfOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class EmojiGridView extends FrameLayout {
    public RecyclerView recyclerView;
    private AniEmojiAdapter adapter;

    private EmojiClickListener clickListener;

    /**
     * Fixed listener handed to the adapter once in initView, so a listener set or replaced later
     * still receives clicks; the value passed along is the item id read from the tapped row's tag,
     * not an adapter position.
     */
    private EmojiClickListener itemClickForwarder = new EmojiClickListener() {
        @Override
        public void onEmojiClick(int position) {
            if (clickListener != null) {
                clickListener.onEmojiClick(position);
            }
        }
    };

    public void setOnAnimEmojiClickListener(EmojiClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public EmojiGridView(@NonNull Context context) {
        super(context);

        initView();
    }

    private void initView() {
        // If no inflater is returned nothing is built and adapter stays null, which is why the
        // event handlers check it before use.
        LayoutInflater inflater = (LayoutInflater) getContext().getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater != null) {
            View view = inflater.inflate(R.layout.view_anim_emoji_list_page, null, false);

            this.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            // The page must be added before this lookup, since findViewById searches this view's
            // children.
            recyclerView = (RecyclerView) findViewById(R.id.recycler);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));

            recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Each cell gets 10 dp on the left and right and 3 dp below with no top gap,
                    // so rows are separated only by the bottom offset.
                    outRect.set(ViewUtils.dpToPx(10), 0, ViewUtils.dpToPx(10), ViewUtils.dpToPx(3));
                }
            });


            adapter = new AniEmojiAdapter(getContext());
            adapter.setClickListener(itemClickForwarder);
            recyclerView.setAdapter(adapter);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Paired with unregistering in onDetachedFromWindow so the bus stops holding and calling
        // this view once it leaves the window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Rebinding every row makes each game entry restart its countdown from
     * EmojiPanel.getLastActionTime(), which bindItem reads fresh on each bind.
     */
    public void onEvent(AniEmojiActionStartEvent startEvent) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * EventBus delivers this on the main thread; rebinding refreshes the red dots from
     * EmojiPanel's clicked flags.
     */
    public void onEventMainThread(AniEmojiActionIconClickEvent event) {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public static class AniEmojiAdapter extends RecyclerView.Adapter {
        public static class AniEmojiViewHolder extends RecyclerView.ViewHolder {
            public ImageView image;
            public TextView nameText;
            public AniEmojiCountingDownView countingDownView;
            public View redDot;

            public AniEmojiViewHolder(View itemView) {
                super(itemView);

                image = (ImageView) itemView.findViewById(R.id.emoji_image);
                nameText = (TextView) itemView.findViewById(R.id.emoji_name_text);
                countingDownView = (AniEmojiCountingDownView) itemView.findViewById(R.id.counting_down_view);
                redDot = itemView.findViewById(R.id.red_dot_view);
            }
        }

        private LayoutInflater inflater;

        private EmojiClickListener clickListener;

        /**
         * Adapter-owned list of configs; setItems replaces its contents instead of keeping a
         * reference to the caller's list.
         */
        private ArrayList<ShopConfOuterClass.PropsConf> items = new ArrayList<>();

        private View.OnClickListener itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads back the Integer item id that bindItem stored on the row view.
                int id = (int) v.getTag(R.id.data_tag);

                if (clickListener != null) {
                    clickListener.onEmojiClick(id);
                }

            }
        };

        public AniEmojiAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void setItems(List<ShopConfOuterClass.PropsConf> items) {
            this.items.clear();
            // A null list leaves the grid empty.
            if (items != null) {
                this.items.addAll(items);
            }
            notifyDataSetChanged();
        }

        public void setClickListener(EmojiClickListener clickListener) {
            this.clickListener = clickListener;
        }


        public AniEmojiViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View v = inflater.inflate(R.layout.view_item_anim_emoji, null);
            return new AniEmojiViewHolder(v);
        }

        public void bindItem(AniEmojiViewHolder holder, int position) {
            ShopConfOuterClass.PropsConf item = items.get(position);
            // Ids -1 and -2 are the dice and finger-guess game entries, drawn from local resources
            // with fixed labels instead of a loaded preview.
            if (item.getId() == -1) {
                /* 通过计时器来显示 */
                holder.image.setImageResource(R.drawable.biaoqinweizhisaizi_s);
                holder.nameText.setText(item.getName());
                holder.nameText.setText("掷骰子");
                // The countdown spans 10 000 ms from the last game action, the same window
                // EmojiPanel.isRecentlyActive uses; before any action the start time is -1.
                holder.countingDownView.startCountdown(EmojiPanel.getLastActionTime(), 10 * 1000);


                // The red dot stays visible until EmojiPanel records that the dice entry was
                // clicked.
                holder.redDot.setVisibility(EmojiPanel.isAniEmojiDiceClicked() ? GONE : VISIBLE);
            } else if (item.getId() == -2) {
                /* 通过计时器来显示 */
                holder.image.setImageResource(R.drawable.biaoqinweizhishitoujiandaobu);
                holder.nameText.setText("猜拳");
                holder.countingDownView.startCountdown(EmojiPanel.getLastActionTime(), 10 * 1000);

                holder.redDot.setVisibility(EmojiPanel.isFingerGuessClicked() ? GONE : VISIBLE);
            } else {
                // Any other id is a regular animated emoji whose preview image is loaded from the
                // path ResourceProxy gives for that id.
                String url = ResourceProxy.getEmojiPreviewPath(item.getId());

                ImageLoadManager.getInstance().loadImage(holder.image, url);
                holder.nameText.setText(item.getName());

                // Holders are recycled, so a row that last showed a game entry must have its
                // countdown and red dot hidden here.
                holder.countingDownView.setVisibility(GONE);
                holder.redDot.setVisibility(GONE);
            }

            // Storing the id on the item view lets one shared click listener serve every row.
            holder.itemView.setTag(R.id.data_tag, item.getId());
            holder.itemView.setOnClickListener(itemClickListener);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder only ever creates AniEmojiViewHolder
            // instances.
            bindItem((AniEmojiViewHolder) holder, position);
        }
    }

    /**
     * Delegates to the adapter, which clears and refills its list and then rebinds all rows.
     */
    public void setData(List<ShopConfOuterClass.PropsConf> list) {
        adapter.setItems(list);
    }

    /**
     * Receives the config id of the tapped item, for example -1 for the dice entry, not its grid
     * position.
     */
    public interface EmojiClickListener {
        void onEmojiClick(int id);
    }
}
