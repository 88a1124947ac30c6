/*
 * Shows a list of GameChooseRow entries in a RecyclerView as either section-title rows or
 * game-entrance tiles, using the view-type and holder hooks of BaseListAdapter2. The row's own
 * type code picks the holder: 273 inflates a TitleHolder, and any other value inflates a game tile
 * whose bind runs the base binding and then bindGameItem. Tapping a tile goes through
 * onItemAction, which checks teen mode, loads mode options filtered by the room and lock flags,
 * and shows a mode dialog; the picked mode is passed to the registered GameClickListener.
 * setCompact must be called before holders are created, because each holder copies the flag when
 * it is built. The mode flags and clickable only affect taps and binds that happen after they are
 * set.
 */
package com.tencent.solromex.social.module.anchor.anchorgame;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.module.anchor.AnchorRoomManager;
import com.tencent.solromex.social.module.anchor.create.GameModeSelectDialog;
import com.tencent.solromex.social.module.config.GameModeConfigUtil;
import com.tencent.solromex.social.module.game.widget.GameEntranceIconView;
import com.tencent.solromex.social.module.news.base.BaseListAdapter2;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.teenager.TeenModeManager;

import solromex.GameConf;
import solromex.GameModeConfOuterClass;

import java.util.List;

public class GameChooseAdapter extends BaseListAdapter2 {
    /**
     * Receives the chosen game and mode. While it is null, onItemAction returns at once, so
     * tapping a tile opens no dialog.
     */
    private GameChooseView.GameClickListener gameClickListener;
    private Context context;
    /**
     * These two flags are passed unchanged to GameModeConfigUtil.getGameModeConfs to decide which
     * modes the dialog offers. Both are set together through setModeFlags.
     */
    private boolean isRoomMode = false;
    private boolean isLocked = false;
    /**
     * Each holder copies this flag only when it is created. When true, game tiles get 5dp vertical
     * margins and title rows get a fixed 5dp top margin. When false, tiles get 10dp and title rows
     * keep their layout margin.
     */
    private boolean compact;
    /**
     * Handed to the entrance view on every bind, so a change applies once the rows are bound
     * again.
     */
    private boolean clickable = true;

    GameChooseAdapter(Context context) {
        super(context);
        this.context = context;
    }

    void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    public int getViewType(Object entity, int position) {
        // The holder kind comes only from the type stored in the row, not from the position.
        return getRowType(((GameChooseRow) entity), position);
    }

    public int getRowType(GameChooseRow<GameEntranceIconView.EntranceData> row, int position) {
        return row.getType();
    }

    @Override
    public void onItemClick(Object entity, int position, View view) {
        onRowClick(((GameChooseRow) entity), position, view);
    }

    public void onRowClick(GameChooseRow<GameEntranceIconView.EntranceData> row, int position, View view) {

    }

    @Override
    public BaseViewHolder onCreateHeadViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // 273 is the title row type
        if (viewType == 273) {
            View view = mLayoutInflater.inflate(R.layout.item_game_choose_row_title, parent, false);
            return new TitleHolder(view, compact);
        } else {
            View view = mLayoutInflater.inflate(R.layout.view_game_choose_item, parent, false);
            // The tile holder class is static and cannot reach adapter state such as the context,
            // the listener or clickable. This anonymous subclass runs the base bind first and then
            // the adapter's bindGameItem on the views resolved in initView.
            return new GameItemHolder(view, compact) {
                @Override
                protected void bind(GameChooseRow<GameEntranceIconView.EntranceData> entry, int position) {
                    bindRow(entry, position);
                }

                protected void bindRow(GameChooseRow<GameEntranceIconView.EntranceData> row, int position) {
                    super.bind(row, position);
                    bindGameItem(this.itemViews, row.getData());
                }
            };
        }
    }

    @Override
    public BaseViewHolder onCreateFootViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    public void bindGameItem(GameItemViews holder, GameEntranceIconView.EntranceData data) {
        // The corner flag is shown only for entries of type TYPE_APP_GAME.
        holder.entranceView.setFlagVisible(data.type == GameEntranceIconView.EntranceData.EntranceType.TYPE_APP_GAME);
        holder.entranceView.bind(data, (position, action, item) -> onItemAction(position, action, item), clickable);
        // A truth-type game is masked while the anchor room already has an anchor game running.
        // The room's game mode is divided by 1000 and shown as seconds, so 15000 becomes 15 in the
        // count_down text. A value of zero or less hides the countdown.
        if (data != null && data.gameConf.getGameType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_TRUTH && AnchorRoomManager.getInstance().hasAnchorGame()) {
            holder.maskView.setVisibility(View.VISIBLE);
            int gameMode = AnchorRoomManager.getInstance().getGameMode();
            if (gameMode > 0) {
                holder.countdownView.setVisibility(View.VISIBLE);
                int seconds = gameMode / 1000;
                String showSeconds = String.format(context.getResources().getString(R.string.count_down), seconds);
                holder.countdownView.setText(showSeconds);
            } else {
                holder.countdownView.setVisibility(View.GONE);
            }
        } else {
            // Both views are reset here so that a recycled holder does not keep the mask or
            // countdown from an earlier row.
            holder.maskView.setVisibility(View.GONE);
            holder.countdownView.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only when a listener, the entry and its gameConf are all present. Teen-mode restriction
     * shows a toast and stops before any mode list is loaded or any dialog is shown.
     */
    private void onItemAction(int position, GameEntranceIconView.EntranceData.EntranceType action, GameEntranceIconView.EntranceData data) {
        if (gameClickListener != null && data != null && data.gameConf != null) {
            if (TeenModeManager.getInstance().shouldRestrict()) {
                CustomToastView.showToastView("当前处于青少年模式，无法发起游戏");
                return;
            }
            List modeConfs = GameModeConfigUtil.getGameModeConfs(data.gameConf.getGameId(), isRoomMode, isLocked);
            // The dialog lists modes for this game id under the current room and lock flags. Only
            // the mode the user picks reaches onModeChosen.
            GameModeSelectDialog.show3(context, data.gameConf.getGameName(), modeConfs, true, (modeConf) -> {
                onModeChosen(data, modeConf);
            });
        }
    }

    private void onModeChosen(GameEntranceIconView.EntranceData data, GameModeConfOuterClass.GameModeConf modeConf) {
        // Sends the game config and the chosen mode, whether that mode is one-vs-one as judged by
        // GameModeConfigUtil, and null as the last argument.
        gameClickListener.onGameClick(data.gameConf, modeConf, GameModeConfigUtil.isOneVsOne(modeConf), null);
    }

    private static class GameItemHolder extends BaseViewHolder<GameChooseRow<GameEntranceIconView.EntranceData>> {
        private boolean compact;

        private GameItemHolder(View itemView, boolean compact) {
            super(itemView);
            this.compact = compact;
        }

        GameItemViews itemViews;

        @Override
        public void initView(View rootView) {
            // Resolves the tile's child views once per holder and sets its margins from the
            // compact flag stored in the constructor.
            itemViews = bindViews(rootView, compact);
        }

    }

    private static class TitleHolder extends BaseViewHolder {
        private TitleHolder(View itemView, boolean useSmallMargin) {
            super(itemView);
            this.useSmallMargin = useSmallMargin;
        }

        private TextView titleView;
        private TextView subTitleView;
        private LinearLayout rowContainer;
        private boolean useSmallMargin;
        /**
         * Records the top margin from the inflated layout so a recycled holder can return to it
         * after being set to 0 or 5dp.
         */
        private int layoutTopMargin;

        @Override
        public void initView(View rootView) {
            titleView = rootView.findViewById(R.id.tv_title);
            subTitleView = rootView.findViewById(R.id.tv_sub_title);
            rowContainer = (LinearLayout) rootView;
            layoutTopMargin = ((RecyclerView.LayoutParams) rowContainer.getLayoutParams()).topMargin;
        }

        @Override
        protected void bind(Object o, int i) {
            bindTitle(((GameChooseRow<List<GameEntranceIconView.EntranceData>>) o), i);
        }

        protected void bindTitle(GameChooseRow<List<GameEntranceIconView.EntranceData>> row, int rowIndex) {
            super.bind(row, rowIndex);
            // Three cases, checked in this order. The first row in normal mode gets no top margin.
            // In compact mode every row, including the first, gets 5dp. Any other normal row goes
            // back to the margin recorded in initView.
            if (rowIndex == 0 && !useSmallMargin) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rowContainer.getLayoutParams();
                layoutParams.topMargin = 0;
                rowContainer.setLayoutParams(layoutParams);
            } else if (useSmallMargin) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rowContainer.getLayoutParams();
                layoutParams.topMargin = (int) VitualDom.getPixel(5.0F);
                rowContainer.setLayoutParams(layoutParams);
            } else {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rowContainer.getLayoutParams();
                layoutParams.topMargin = layoutTopMargin;
                rowContainer.setLayoutParams(layoutParams);
            }
            // A null or empty title or subtitle is shown as empty text, which clears any text left
            // by a recycled row.
            titleView.setText(TextUtils.isEmpty(row.getTitle()) ? "" : row.getTitle());
            subTitleView.setText(TextUtils.isEmpty(row.getSubTitle()) ? "" : row.getSubTitle());
        }

    }

    private static class GameItemViews {
        private GameEntranceIconView entranceView;
        private View maskView;
        private TextView countdownView;
    }

    /**
     * Casts the root's params to RecyclerView.LayoutParams, so the item must have been inflated
     * with a RecyclerView parent. It sets symmetric top and bottom margins of 5dp when compact or
     * 10dp otherwise, converted to pixels by VitualDom.getPixel.
     */
    private static GameItemViews bindViews(View rootView, boolean compact) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rootView.getLayoutParams();
        layoutParams.topMargin = (int) VitualDom.getPixel(compact ? 5.0F : 10.0F);  //图片的上下间距
        layoutParams.bottomMargin = (int) VitualDom.getPixel(compact ? 5.0F : 10.0F);
        rootView.setLayoutParams(layoutParams);
        GameItemViews holder = new GameItemViews();
        holder.entranceView = rootView.findViewById(R.id.item_game_entrance_view);
        holder.maskView = rootView.findViewById(R.id.mask);
        holder.countdownView = rootView.findViewById(R.id.counting_down_text);
        return holder;
    }

    void setModeFlags(boolean isRoomMode, boolean isLocked) {
        this.isRoomMode = isRoomMode;
        this.isLocked = isLocked;
    }

    void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    /**
     * Converts limitValue once per row with LimitType.fromValue and writes the result into the
     * data of each row that has any. Title rows carry no data and are skipped. The whole list is
     * refreshed afterwards, even when it is empty.
     */
    void setAllItemStates(int limitValue) {
        if (mDatas.size() > 0)
            for (int i = 0; i < mDatas.size(); i++) {
                if (mDatas.get(i) != null) {
                    GameEntranceIconView.EntranceData data = ((GameChooseRow<GameEntranceIconView.EntranceData>) mDatas.get(i)).getData();
                    if (data != null) {
                        data.limitType = GameEntranceIconView.EntranceData.LimitType.fromValue(limitValue);
                    }
                }
            }
        notifyDataSetChangedUI();
    }

    public void setItemClickListener(GameChooseView.GameClickListener gameClickListener) {
        this.gameClickListener = gameClickListener;
    }
}
