/*
 * Shows sticker configurations in a five-column grid and passes taps on any cell to one shared
 * click listener. setStickers copies the given list into the view's own list and refreshes the
 * adapter, which reads that list for its count and for each bound cell. The click listener is
 * handed to each StickerView when its cell is bound.
 */
package com.tencent.solromex.social.module.chat.view.sticker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;

import solromex.ClientConfOuterClass;

import java.util.ArrayList;
import java.util.List;

public class StickerListView extends RecyclerView {
    private List<ClientConfOuterClass.ClientStickerConf> stickers = new ArrayList<>();
    private Adapter adapter;
    private StickerView.OnStickerClickListener stickerClickListener;

    public StickerListView(Context context) {
        super(context);
        setupLayout();
    }

    private void setupLayout() {
        // Padding is given in dp and converted to pixels. At density 2.0 the sides and bottom get
        // 32 px and the top gets 20 px.
        int padding = (int) (16 * VitualDom.getDensity());
        setPadding(padding, (int) (10 * VitualDom.getDensity()), padding, padding);

        setLayoutManager(new GridLayoutManager(getContext(), 5));
        setAdapter(adapter = new Adapter() {
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                bindSticker((StickerViewHolder) holder, position);
            }

            @Override
            @NonNull
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return inflateViewHolder(parent, viewType);
            }

            @NonNull
            public StickerViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // StickerViewHolder casts the inflated root to StickerView, so item_sticker_view
                // must have a StickerView as its root. Passing false leaves attaching the cell to
                // the RecyclerView.
                return new StickerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_sticker_view, parent, false));
            }

            public void bindSticker(@NonNull StickerViewHolder holder, int position) {
                ClientConfOuterClass.ClientStickerConf stickerConf = stickers.get(position);
                holder.stickerView.setSticker(stickerConf);
                // The listener is read at bind time, so one set later reaches only cells bound
                // after that, such as after the next setStickers.
                holder.stickerView.setOnStickerClickListener(stickerClickListener);
            }

            @Override
            public int getItemCount() {
                return stickers.size();
            }
        });
    }

    public void setStickers(List<ClientConfOuterClass.ClientStickerConf> stickers) {
        // The caller's list is copied, so changing it afterwards does not change the grid until
        // setStickers is called again.
        this.stickers.clear();
        this.stickers.addAll(stickers);
        adapter.notifyDataSetChanged();
    }

    public void setOnStickerClickListener(StickerView.OnStickerClickListener listener) {
        this.stickerClickListener = listener;
    }

    private static class StickerViewHolder extends RecyclerView.ViewHolder {
        StickerView stickerView;

        public StickerViewHolder(@NonNull View itemView) {
            super(itemView);
            stickerView = (StickerView) itemView;
        }
    }
}
