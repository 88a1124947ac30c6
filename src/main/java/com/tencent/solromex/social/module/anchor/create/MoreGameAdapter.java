/*
 * Shows a grid of game entries for room creation and turns a tapped entry into a creation request.
 * Every entry uses one item layout, whose holder caches its views once and then fills the title
 * and icon on each bind. A tap reaches onItemClick, which hands it to dispatchClick; that method
 * maps the item's numeric type to a CreateType and passes it, with the item id, to the listener
 * set through setClickListener.
 */
package com.tencent.solromex.social.module.anchor.create;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.solromex.R;
import com.tencent.solromex.social.module.anchor.create.model.CreateGameItem;
import com.tencent.solromex.social.module.anchor.create.model.CreateType;
import com.tencent.solromex.social.module.anchor.create.model.OnCreateClickListener;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.MultiItemTypeAdapter;
import com.zennoren.lib.image.imageload.ImageLoadManager;

/**
 * Grid of games to create a room for; a click is turned into a CreateType based on the item's type
 * code.
 */
public class MoreGameAdapter extends MultiItemTypeAdapter<CreateGameItem> {
    /**
     * Stays null until setClickListener is called, and while it is null dispatchClick drops every
     * click.
     */
    private OnCreateClickListener clickListener;
    public MoreGameAdapter(Context context) {
        super(context);
    }

    public void setClickListener(OnCreateClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public int getViewType(CreateGameItem item, int position) {
        // Every item gets view type 0, so all rows come from the single holder built in
        // onCreateItemViewHolder.
        return 0;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Passing false to inflate uses the parent only for layout params and leaves attaching the
        // row to the recycler.
        return new BaseViewHolder(mLayoutInflater.inflate(R.layout.view_anchor_create_window_item, parent, false)) {
            private TextView titleText;
            private ImageView gameImage;
            private ImageView flagImage;
            @Override
            protected void bind(Object obj, int position) {
                bindGame((CreateGameItem) obj, position);
            }

            @Override
            public void initView(View view) {
                // The views are found once per holder, so rebinding during scrolling skips the
                // lookups.
                gameImage = (ImageView) findViewById(R.id.create_game_item_img);
                flagImage = (ImageView) findViewById(R.id.game_flag_image);
                titleText = (TextView) findViewById(R.id.create_game_item_txt);
            }

            protected void bindGame(CreateGameItem item, int position) {
                titleText.setText(item.title);
                // A local resource takes priority over the URL. With neither, the placeholder is
                // shown.
                if (item.iconRes > 0) {
                    gameImage.setImageResource(item.iconRes);
                } else if (!TextUtils.isEmpty(item.iconUrl)) {
                    // A cached bitmap is set at once so rebinding does not flash the placeholder.
                    Bitmap bitmap = ImageLoadManager.getBitmapIfExist(item.iconUrl);
                    if (bitmap != null) {
                        gameImage.setImageBitmap(bitmap);
                    } else {
                        // The same placeholder covers both the loading state and a failed load.
                        ImageLoadManager.getInstance().loadImage(gameImage, item.iconUrl, R.drawable.heihei_icon_morentu, R.drawable.heihei_icon_morentu);
                    }
                } else {
                    gameImage.setImageResource(R.drawable.heihei_icon_morentu);
                }
            }
        };
    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        // Returning null here and in onCreateFootViewHolder means this adapter builds no header or
        // footer holders, so the bind methods below have nothing to fill.
        return null;
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindHeadViewHolder(BaseViewHolder holder, int headPosition) {

    }

    @Override
    public void onBindFootViewHolder(BaseViewHolder holder, int footPosition) {

    }

    @Override
    public void onItemClick(CreateGameItem item, int position, View view) {
        // Taps are routed through dispatchClick, so a tap and a direct call to it get the same
        // type mapping.
        dispatchClick(item, position, view);
    }

    /**
     * Each type picks exactly one CreateType, and item.id is passed through unchanged. For
     * example, type 3 with id 7 calls onClick(CREATE_PAIDUI, 7).
     */
    public void dispatchClick(CreateGameItem item, int position, View view) {
        if (clickListener != null) {
            // Types outside 1 to 5 are ignored and do nothing.
            switch (item.type) {
                case 1:
                    clickListener.onClick(CreateType.CREATE_KAIHEI, item.id);
                    break;
                case 2:
                    clickListener.onClick(CreateType.CREATE_CLOUD_GAME, item.id);
                    break;
                case 3:
                    clickListener.onClick(CreateType.CREATE_PAIDUI, item.id);
                    break;
                case 4:
                    clickListener.onClick(CreateType.CONSOLE_WEB_GAME, item.id);
                    break;
                case 5:
                    // id 101 with type 5 is routed to the kaihei flow instead of the app-game
                    // flow.
                    if (item.id == 101) {
                        clickListener.onClick(CreateType.CREATE_KAIHEI, item.id);
                    } else {
                        clickListener.onClick(CreateType.CREATE_APP_GAME, item.id);
                    }
                    break;
            }
        }
    }
}
