/*
 * Binds a list of game configs to rows inflated from item_fm_game. The row whose game id is 1001
 * gets special marking while AnchorRoomManager reports an anchor game: its mask is shown, and when
 * the game mode is positive its text shows a countdown built from that mode. Every other row hides
 * both the mask and the text. Row clicks go to the single OnGameItemClickListener set through
 * setItemClickListener.
 */
package com.tencent.solromex.social.module.anchor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.news.base.BaseSimpleAdapter;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;

public class GameListAdapter extends BaseSimpleAdapter {
    private ArrayList<GameConf.GameListConf> gameList = new ArrayList<>();
    private LayoutInflater                  inflater;

    public GameListAdapter(Context context, List<GameConf.GameListConf> data) {
        inflater = LayoutInflater.from(context);
        setData(data);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent,viewType);
    }

    @Override
    public BaseViewHolder createHolder(ViewGroup parent, int viewType) {
        return super.createHolder(parent, viewType);
    }



    @Override
    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // bind reads the row from getItem(position), not from the data argument, so position must
        // index the adapter's list. Each bind sets the mask and text visibility again, which
        // reused holders rely on.
        return new GameItemViewHolder(inflater.inflate(R.layout.item_fm_game, null)) {
            @Override
            public void bind(@Nullable Object data,int position) {
                if (((GameConf.GameListConf)GameListAdapter.this.getItem(position)).getGameId() == 1001 && AnchorRoomManager.getInstance().hasAnchorGame()) {
                    mask.setVisibility(View.VISIBLE);
                    int mode = AnchorRoomManager.getInstance().getGameMode();
                    if (mode > 0) {
                        text.setVisibility(View.VISIBLE);
                        // Mode is read as milliseconds and shown as whole seconds with two digits.
                        // For example, 7500 gives 7 and the text 00:07, and 12000 gives 12 and the
                        // text 00:12.
                        int second = mode / 1000;
                        String secondStr = second < 10 ? ("0" + second) : String.valueOf(second);
                        text.setText("00:" + secondStr);
                    } else {
                        text.setVisibility(View.GONE);
                    }
                } else {
                    mask.setVisibility(View.GONE);
                    text.setVisibility(View.GONE);
                }
            }
        };
    }

    private OnGameItemClickListener itemClickListener;

    @Override
    public void onItemClick(Object data, int position, View view) {
        // Clicks are dropped until a listener is set.
        if (itemClickListener != null) {
            itemClickListener.onClick(position, data);
        }
    }

    public void setItemClickListener(OnGameItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnGameItemClickListener {
        void onClick(int position, Object data);
    }

    /**
     * Holds the image, mask and countdown text views, which initView looks up in the inflated row.
     */
    public static class GameItemViewHolder extends BaseViewHolder {
        public ImageView image;
        public View      mask;
        public TextView text;

        public GameItemViewHolder(View view) {
            super(view);
        }

        @Override
        public void initView(View view) {
            image = (ImageView) itemView.findViewById(R.id.image);
            mask = itemView.findViewById(R.id.mask);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }
}
