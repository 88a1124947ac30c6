/*
 * Shows a horizontal strip of recently played games, led by at most one new-user prize card, and
 * handles taps on it. setRecentGames rebuilds a flat list of RecentItem entries from
 * HomeDataManager. The inline adapter renders each entry by its type: 0 for a game, 1 or 2 for the
 * big or small prize card. The list reloads when the view is attached and on every Filler event,
 * and the EventBus registration lasts only while attached. Game taps pass an availability check
 * and then go to the row's download view or straight to a launch; prize taps request the reward
 * and show it in TaskFragment.
 */
package com.tencent.solromex.social.module.home.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.solromex.R;
import com.tencent.solromex.architecture.UIAdapter;
import com.tencent.solromex.glide.GlideApp;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.io.serialization.SerializableUtil;
import com.tencent.solromex.social.core.network.socket.RequestCode;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.profile.TakeNewUserPrizeRequestBase;
import com.tencent.solromex.social.core.protocol.request.profile.TakeNewUserPrizeRequestUtil;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.game.widget.GameDownloadView;
import com.tencent.solromex.social.module.home.HomeDataManager;
import com.tencent.solromex.social.module.home.event.Filler;
import com.tencent.solromex.social.module.kaihei.utils.RoomUtils;
import com.tencent.solromex.social.module.task.TaskFragment;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;

import solromex.GameConf;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class GameRecentView extends LinearLayout {

    /**
     * Backing list that the adapter reads by position; setRecentGames rebuilds it, so a prize
     * card, when present, is entry 0 and shifts every game down by one.
     */
    private ArrayList<RecentItem> recentItems = new ArrayList<>();

    @Bind(R.id.recycler)
    RecyclerView recyclerView;

    private RecyclerView.Adapter<GameViewHolder> adapter = new RecyclerView.Adapter<GameViewHolder>() {
        @Override
        public void onBindViewHolder(@NonNull GameViewHolder holder, int position) {
            bindItemView(holder, position);
        }

        @NonNull
        @Override
        public GameViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }

        // The view type is the item's own type, which createItemView maps to one of three layouts.
        @Override
        public int getItemViewType(int position) {
            return recentItems.get(position).type;
        }

        @Override
        public int getItemCount() {
            return recentItems.size();
        }


        @NonNull
        public GameViewHolder createItemView(@NonNull ViewGroup parent, int viewType) {
            if (viewType == 0) {
                return new GameViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_recent_game, parent, false));
            } else if (viewType == 1) {
                return new GameViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_new_register_prize_big, parent, false));
            } else if (viewType == 2) {
                return new GameViewHolder(LayoutInflater.from(getContext()).inflate(R.layout.item_new_register_prize_small, parent, false));
            }
            return null;
        }

        // Returns whether the beta tag was applied, so the caller can chain the tag checks.
        private boolean showNewTag(GameViewHolder holder, GameConf.GameListConf conf) {
            if (!ConfigUtil.isBetaGame(conf)) {
                return false;
            }

            loadTagIcon(holder.views.tagIcon, R.drawable.heihei_biaoqian_beta);
            return true;
        }

        private boolean showLimitedTag(GameViewHolder holder, GameConf.GameListConf conf) {
            if (!ConfigUtil.isTimeLimitedGame(conf)) {
                return false;
            }

            loadTagIcon(holder.views.tagIcon, R.drawable.heihei_biaoqian_xianshi);

            // Outside the day limit window the tag text is shown holding a blank string; inside it
            // the text is hidden.
            if (!ConfigUtil.isInDayLimitWindow(conf)) {
                holder.views.tagText.setVisibility(VISIBLE);
                holder.views.tagText.setText(" ");
            } else {
                holder.views.tagText.setVisibility(GONE);
            }

            return true;
        }

        private boolean showUpdatingTag(GameViewHolder holder, GameConf.GameListConf conf) {
            if (!ConfigUtil.isInStopWindow(conf)) {
                return false;
            }

            loadTagIcon(holder.views.tagIcon, R.drawable.yolo_icon_tingfugengxinjiaobiao);

            holder.views.tagText.setVisibility(VISIBLE);
            holder.views.tagText.setText(" ");
            return true;
        }

        // Tag icons load without disk caching, fall back to a transparent drawable, and get only
        // the top-right corner rounded to 4.5 dp minus one pixel.
        private void loadTagIcon(ImageView tagIcon, @DrawableRes int icon) {
            GlideApp.with(tagIcon.getContext()).load(icon)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .placeholder(R.drawable.transparent)
                    .error(R.drawable.transparent)
                    .optionalTransform(new RoundedCornersTransformation(UIAdapter.dp2px(4.5f) - 1, 0, RoundedCornersTransformation.CornerType.TOP_RIGHT))
                    .into(tagIcon);
        }

        public void bindItemView(@NonNull GameViewHolder holder, int position) {
            RecentItem recentItem = recentItems.get(position);
            // The item is stored on the row view so that the click handler set up in
            // GameViewHolder can tell which entry was tapped.
            holder.itemView.setTag(R.id.data_tag, recentItem);
            if (recentItem.type == 0) {
                // 游戏
                final int gameId = recentItem.gameId;
                GameConf.GameListConf conf = ConfigUtil.getGameConfCached(gameId);

                // The tag text is hidden first because holders are reused; only the limited and
                // updating checks turn it back on.
                holder.views.tagText.setVisibility(GONE);

                // Short-circuit order sets the priority: a game in its stop window gets the
                // updating tag even when it is also beta or time-limited, and only the first check
                // that matches loads an icon.
                boolean showTagIcon = showUpdatingTag(holder, conf) || showNewTag(holder, conf) || showLimitedTag(holder, conf);
                holder.views.tagIcon.setVisibility(showTagIcon ? VISIBLE : GONE);

                holder.views.name.setText(conf != null ? conf.getGameName() : "");

                // 新手引导
                holder.views.guideMask.setVisibility(position == 0 ? VISIBLE : INVISIBLE);

                // The first row gets a smaller cover, 62 x 42 dp with a 5 dp left and 11 dp top
                // margin, against 72 x 52 dp with a 6 dp top margin for the rest, so position 0 is
                // 10 dp smaller each way.
                int width = UIAdapter.dp2px(position == 0 ? 62 : 72);
                int height = UIAdapter.dp2px(position == 0 ? 42 : 52);
                int left = position == 0 ? UIAdapter.dp2px(5) : 0;
                int topMargin = UIAdapter.dp2px(position == 0 ? 11 : 6);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.views.icon.getLayoutParams();
                params.width = width;
                params.height = height;
                params.topMargin = topMargin;
                params.leftMargin = left;

                holder.views.icon.setLayoutParams(params);
                // The placeholder color defaults to sAppTxtColor_1 and takes the config's home
                // background color when that parses; a malformed color string is logged and the
                // default kept.
                int placeholderBgColor = ResUtils.sAppTxtColor_1;
                if (conf != null && !TextUtils.isEmpty(conf.getHomeBgColor())) {
                    try {
                        placeholderBgColor = Color.parseColor(conf.getHomeBgColor());
                    } catch (Exception e) {
                        Logger.i("GameRecentView", e.getMessage());
                    }
                }
                GradientDrawable roundCornerShapeDrawable = new GradientDrawable();
                roundCornerShapeDrawable.setColor(placeholderBgColor);
                roundCornerShapeDrawable.setCornerRadius(UIAdapter.dp2px(3));

                // The cover is cropped from the top to the exact icon size before its corners are
                // rounded, and the same rounded color shape serves as both placeholder and error
                // image.
                GlideUtils.load(conf != null ? CDNConstant.getCompleteUrl(conf.getHomeGameBg()) : "")
                        .placeholder(roundCornerShapeDrawable)
                        .optionalTransform(new MultiTransformation(new CropTransformation(width, height, CropTransformation.CropType.TOP), new RoundedCornersTransformation(UIAdapter.dp2px(3), 0, RoundedCornersTransformation.CornerType.ALL)))
                        .error(roundCornerShapeDrawable)
                        .into(holder.views.icon);

                // 下载按钮可见 点击事件透传给下载按钮
                holder.views.downloadView.bind(gameId, new GameDownloadView.DownloadCallback() {
                    // When the download view reports a game tap, the game with this row's id is
                    // launched from the top activity.
                    @Override
                    public void onGameClick() {
                        Logger.i("GameRecentView", "mGameResCallback onGameResReady " + gameId);
                        launchGame(BaseFragmentActivity.sTopActivity, gameId);
                    }

                    @Override
                    public void onDownloadStart() {

                    }

                    @Override
                    public void onDownloadFinish(boolean success) {

                    }
                });
            } else if (recentItem.type == 1) {
                // 新用户奖励
            } else if (recentItem.type == 2) {
                // 新用户奖励
            }
        }
    };

    public GameRecentView(Context context) {
        super(context);
        initView();
    }

    /**
     * Registers for Filler events and reloads at once, since any updates sent while the view was
     * detached were missed.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
        setRecentGames(HomeDataManager.getInstance().getRecentGameList());
    }

    /**
     * Unregistering here pairs with the register in onAttachedToWindow, so the bus does not keep
     * holding a detached view.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus finds this method by its name and calls it on the main thread for each Filler
     * event, so the adapter can be notified directly.
     */
    public void onEventMainThread(Filler action) {
        Logger.d("GameRecentView", "on recent game update");
        setRecentGames(HomeDataManager.getInstance().getRecentGameList());
    }

    private void initView() {
        inflate(getContext(), R.layout.view_recent_game, this);
        ButterKnife.bind(this);
        this.setOrientation(VERTICAL);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Nested scrolling is off, so the horizontal strip stays out of the parent's nested
        // scroll.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Spacing is 13 dp before the first item, 13 dp after the last and 9 dp between
                // the others; with three items the right offsets are 9, 9 and 13.
                int position = parent.getChildAdapterPosition(view);
                outRect.left = position == 0 ? ViewUtils.dpToPx(13) : 0;
                outRect.right = position == recyclerView.getAdapter().getItemCount() - 1 ? ViewUtils.dpToPx(13) : ViewUtils.dpToPx(9);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * Rebuilds the list from scratch: at most one prize card chosen by HomeDataManager's prize
     * style, then one game item per id in list order with duplicates kept, then a full refresh.
     * list must not be null, since its size is read directly.
     */
    public void setRecentGames(List<Integer> list) {
        recentItems.clear();

        if (HomeDataManager.getInstance().getPrizeStyle() == HomeDataManager.RegisterPrizeType.big) {
            // 新手礼包item
            recentItems.add(new RecentItem(1));
        } else if (HomeDataManager.getInstance().getPrizeStyle() == HomeDataManager.RegisterPrizeType.small) {
            // 新手礼包item
            recentItems.add(new RecentItem(2));
        }

        for (int i = 0; i < list.size(); i++) {
            recentItems.add(new RecentItem(0, list.get(i)));
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * One row of the strip; gameId stays 0 for prize cards.
     */
    public class RecentItem {
        public int type;
        public int gameId;

        public RecentItem(int type) {
            this.type = type;
        }

        public RecentItem(int type, int gameId) {
            this.type = type;
            this.gameId = gameId;
        }
    }

    public class GameViewHolder extends RecyclerView.ViewHolder {
        public GameItemViews views = new GameItemViews();
        public ExtraInfo extra = new ExtraInfo();
        public ItemState state = new ItemState();

        /**
         * Views are looked up by id, and any id missing from the inflated layout leaves its field
         * null.
         */
        public GameViewHolder(@NonNull View itemView) {
            super(itemView);
            views.icon = itemView.findViewById(R.id.game_icon);
            views.name = itemView.findViewById(R.id.game_name);
            views.container = itemView.findViewById(R.id.game_icon_container);
            views.downloadView = itemView.findViewById(R.id.widget_game_entrance_load_view);
            views.guideMask = itemView.findViewById(R.id.game_guide_mask);
            views.tagIcon = itemView.findViewById(R.id.game_tag_icon);
            views.tagText = itemView.findViewById(R.id.game_tag_txt);
            itemView.setOnTouchListener(new ScaleTouchListener());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecentItem recentItem = (RecentItem)v.getTag(R.id.data_tag);
                    // Checks run in order. A game that fails the availability check is only
                    // logged. Otherwise a row of any type that has a download view forwards the
                    // click to it. Only rows without one launch the game directly or, for prize
                    // cards, claim the reward.
                    if (recentItem.type == 0
                            && !RoomUtils.checkGameAvailable(BaseFragmentActivity.sTopActivity, recentItem.gameId)) {
                        Logger.i("GameRecentView",
                                "checkGameTimeAvaliable false " + recentItem.gameId);
                    } else if (views.downloadView != null) {
                        views.downloadView.performClick();
                    } else if (recentItem.type == 0) {
                        launchGame(BaseFragmentActivity.sTopActivity, recentItem.gameId);
                    } else if (recentItem.type == 1 || recentItem.type == 2) {
                        takeNewUserPrize(BaseFragmentActivity.sTopActivity);
                    }
                }
            });
        }
    }

    public class GameItemViews {
        public ImageView icon;
        private ImageView tagIcon;
        public TextView tagText;
        public TextView name;
        public GameDownloadView downloadView;
        public ViewGroup container;
        public View guideMask;
    }

    public class ExtraInfo {
    }

    public class ItemState {
    }

    /**
     * Starts quick play for the game through HomeDataManager.
     */
    private static void launchGame(BaseFragmentActivity activity,
                                   int gameId) {
        HomeDataManager.quickPlaySimple(activity, gameId, false);
    }

    /**
     * A fast second tap is ignored; a loading overlay goes on the top fragment when it has a title
     * bar and is hidden again on either result.
     */
    private static void takeNewUserPrize(BaseFragmentActivity activity) {

        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }

        BaseFragment fragment = activity.getTopFragment();
        if (fragment instanceof BaseTitleBarFragment) {
            ((BaseTitleBarFragment) fragment).showFullScreenLoading();
        }

        TakeNewUserPrizeRequestUtil.TakeNewUserPrize(new IResultListener<TakeNewUserPrizeRequestBase.ResponseInfo>() {
            @Override
            public void onSuccess(TakeNewUserPrizeRequestBase.ResponseInfo response) {
                handleResponse(response);
            }

            // Clearing the prize style means the next setRecentGames adds no prize card; the
            // rewards are then shown in TaskFragment.
            public void handleResponse(TakeNewUserPrizeRequestBase.ResponseInfo response) {

                if (fragment instanceof BaseTitleBarFragment) {
                    ((BaseTitleBarFragment) fragment).hideFullScreenLoading();
                }

                SerializableUtil.toByteArray(response.response.getRewardListList());

                HomeDataManager.getInstance().setPrizeStyle((HomeDataManager.RegisterPrizeType) null);

                TaskFragment.show(activity, response.response.getRewardListList());
            }

            @Override
            public void onError(int errorCode, String errMsg) {

                if (fragment instanceof BaseTitleBarFragment) {
                    ((BaseTitleBarFragment) fragment).hideFullScreenLoading();
                }

                // Only these codes clear the prize style; on any other error the card stays so the
                // claim can be tried again.
                if (errorCode == 152001 || errorCode == 152002) {
                    // 已经领取过，清除礼包状态
                    HomeDataManager.getInstance().setPrizeStyle((HomeDataManager.RegisterPrizeType)null);
                }

                // Shows the common tip for the code, or a fixed failure text when there is none.
                String ret = RequestCode.getCommonErrorTips(errorCode);
                CustomToastView.showToastView(TextUtils.isEmpty(ret) ? "领取失败" : ret);
            }
        });
    }
}
