/*
 * Adapts a list of game configurations into a grid of game icons for the anchor room. The
 * constructor hands the items to the base adapter with setItems, and bind reads each one back by
 * position. Rows are inflated from item_fm_game, and ViewHolder.initView looks up the icon, mask
 * and text views in them. Game 1001 gets a mask and a countdown while the room manager reports a
 * game running. Item clicks are passed on to an optional GameClickListener.
 */
package com.tencent.solromex.social.module.anchor.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapterV2;
import com.zennoren.lib.image.imageload.ImageLoadManager;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;

public class AnchorGameListAdapter extends MultiItemTypeAdapterV2 {
    private LayoutInflater inflater;
    private ArrayList<GameConf.GameListConf> gameList = new ArrayList<>();

    public AnchorGameListAdapter(Context context, List<GameConf.GameListConf> gameList) {
        super();
        inflater = LayoutInflater.from(context);
        setItems(gameList);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, viewType);
    }


    @Override
    public BaseViewHolder createBaseViewHolder(ViewGroup parent, int viewType) {
        return super.createBaseViewHolder(parent, viewType);
    }

    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root layout parameters declared in item_fm_game
        // are not applied to the row.
        return new ViewHolder(inflater.inflate(R.layout.item_fm_game,null)) {
            @Override
            public void bind(@Nullable Object item, int pos) {
                // The item is fetched with getItem(pos) rather than taken from the item argument,
                // and it is cast to GameListConf.
                GameConf.GameListConf conf = (GameConf.GameListConf) getItem(pos);
                ImageLoadManager.getInstance().loadImage(icon, "https://cdn.gameapp.example/business/" + conf.getImageUrl());

                // game 1001 shows a mask and the remaining seconds while it is running
                if (conf.getGameId() == 1001 && AnchorRoomManager.getInstance().isGameRunning()) {
                    mask.setVisibility(View.VISIBLE);
                    // The value from getGameMode is treated as milliseconds and divided down to
                    // whole seconds. For example, 7500 gives 7 and is shown as "00:07", while
                    // 45000 is shown as "00:45".
                    int time = AnchorRoomManager.getInstance().getGameMode();
                    // A zero or negative value hides the countdown text but leaves the mask
                    // visible.
                    if (time > 0) {
                        titleText.setVisibility(View.VISIBLE);
                        int sec = time / 1000;
                        titleText.setText("00:" + (sec < 10 ? "0" : "") + sec);
                    } else {
                        titleText.setVisibility(View.GONE);
                    }
                } else {
                    // Both views are reset here because RecyclerView reuses holders, so a row
                    // reused for another game would otherwise keep an old mask or countdown.
                    mask.setVisibility(View.GONE);
                    titleText.setVisibility(View.GONE);
                }
            }
        };
    }

    private GameClickListener listener;

    @Override
    public void onItemClick(Object item, int position, View view) {
        // Clicks are silently dropped until setGameClickListener has been given a listener.
        if (listener != null) {
            listener.onClick(position, item);
        }
    }

    public void setGameClickListener(GameClickListener listener) {
        this.listener = listener;
    }

    public interface GameClickListener {
        void onClick(int position, Object item);
    }

    public static class ViewHolder extends BaseViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }

        public ImageView icon;
        public View mask;
        public TextView titleText;

        @Override
        public void initView(View view) {
            // These ids must exist in item_fm_game. If one is missing, its field is null and bind
            // fails when it uses that field.
            icon = (ImageView) itemView.findViewById(R.id.image);
            mask = itemView.findViewById(R.id.mask);
            titleText = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
