/*
 * Shows one user's game records as cards in a two-column grid on a profile page.
 * syncRenderFirstScreen reads the target from the arguments and builds the grid and adapter. With
 * a positive uid it loads the locally stored user info model; with a non-positive uid and a
 * non-empty openId it builds a single card straight from the arguments. bindUserInfo turns that
 * state into CombatItem rows and hands them to CombatAdapter, which chooses a view for each row by
 * its type. aSyncLoadDataAndPostNetReq starts the server fetches, and the visibility and app-bar
 * callbacks call onVisible on each RecordCard currently on screen.
 */
package com.tencent.solromex.social.module.personal;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.google.android.material.appbar.AppBarLayout;
import com.tencent.solromex.R;
import com.tencent.solromex.StartFragment;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.base.BaseTitleBarFragment;
import com.tencent.solromex.social.module.base.ListEmptyView;
import com.tencent.solromex.social.module.base.listener.AppBarOffsetListener;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.news.base.BaseViewHolder;
import com.tencent.solromex.social.module.news.base.DefaultListAdapter;
import com.tencent.solromex.social.module.personal.widget.GameItemView2;
import com.tencent.solromex.social.module.record.view.card.CfmRecordCard;
import com.tencent.solromex.social.module.record.view.card.GameCard101;
import com.tencent.solromex.social.module.record.view.card.QsmRecordCard;
import com.tencent.solromex.social.module.record.view.card.RecordCard;
import com.tencent.solromex.social.module.record.view.card.SnakeCard;
import com.tencent.solromex.social.module.record.view.card.WebGameSummaryView;
import com.tencent.solromex.social.module.record.webgame.WebGameRecordLoader;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;

import solromex.GameConf;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Only syncRenderFirstScreen, aSyncLoadDataAndPostNetReq, doWhenVisibleChanged and onAppBarScroll
 * do any work. The other base-class and listener hooks in this class are empty.
 */
public class PersonalCombatFragment extends BaseTitleBarFragment implements AppBarOffsetListener, PersonalFragment.PersonalRefreshable {


    /**
     * A value of zero or below switches the fragment to openId mode, which shows one card built
     * from the arguments instead of from a user info model.
     */
    private long uid = 0;
    private long groupId = 0;
    private String openId = "";
    private int area = 0;
    /**
     * The field starts at -1, but syncRenderFirstScreen always overwrites it, with 0 when the
     * "partition" argument is missing.
     */
    private int partition = -1;
    private int platId;
    private int gameId;
    /**
     * Holds the number of record cards added by the last bindUserInfo run. bindUserInfo compares
     * it with countGameRoles to skip rebuilds when the card count has not changed.
     */
    private int visibleCardCount = 0;
    private String gameHeadUrl = "";

    /**
     * This one list is reused: each rebuild clears it, refills it and passes it to
     * adapter.setDatas.
     */
    private List<CombatItem> items = new ArrayList();
    private GridLayoutManager layoutManager;
    private CombatAdapter adapter;
    /**
     * Can be set before the view exists. bindUserInfo stores it first and only builds rows once
     * the view has been inflated.
     */
    private AllUserInfoModel userInfo = null;
    RecyclerView recyclerView;


    @Override
    protected View initInflateViewInner(@NotNull LayoutInflater layoutInflater, @NotNull ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.view_personal_combat_recyclerlist, null);
    }

    @Override
    public void syncRenderFirstScreen(FragmentActivity fragmentActivity, View view, Bundle bundle) {
        // Falls back to an empty Bundle so every read below takes its default, which leaves uid at
        // 0 and openId empty.
        Bundle args = this.getArguments();
        if (args == null) {
            args = new Bundle();
        }

        recyclerView = (RecyclerView) findViewById(R.id.common_recyclerview);
        // The containsKey checks give the same result as the default arguments. The last four
        // reads fall back to "" or 0 in the same way.
        uid = args.containsKey("uid") ? args.getLong("uid", 0) : (long) 0;
        openId = args.containsKey("open_id") ? args.getString("open_id", "") : "";
        area = args.containsKey("area") ? args.getInt("area", 0) : 0;
        partition = args.containsKey("partition") ? args.getInt("partition", 0) : 0;
        gameHeadUrl = args.getString("game_head_url", "");
        groupId = args.getLong("groupid");
        platId = args.getInt("plat_id");
        gameId = args.getInt("game_id");
        // Uses two columns. Circle entry tiles (type 1) take one span each, so two fit on a row.
        // Record cards, the web summary, and any position with no item take both spans.
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Reads the adapter field when each lookup runs. The field is assigned a few lines
                // below, before any layout pass calls this method.
                CombatItem item = (CombatItem) adapter.getItem(position);
                if (item != null) {
                    return item.type == 1 ? 1 : 2;
                }
                return 2;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter = new CombatAdapter(getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Adds 10 dp of space above every item, for example 30 px when the density is 3.
                // The other sides keep what the base decoration sets.
                outRect.top = (int) (VitualDom.getDensity() * 10);
            }
        });

        // Only a positive uid has a local record. Otherwise userInfo stays null and bindUserInfo
        // takes the openId path.
        if (uid > 0) {
            userInfo = UserInfoManager.getLocalUserInfo(uid);
        }

        // Runs after the adapter is created, so setEmptyViewVisible and setDatas in bindUserInfo
        // have an adapter to act on.
        bindUserInfo(userInfo);
    }


    @Override
    public void aSyncLoadDataAndPostNetReq(@NotNull FragmentActivity fragmentActivity, @NotNull View view, Bundle bundle) {
        super.aSyncLoadDataAndPostNetReq(fragmentActivity, view, bundle);
        // Starts both fetches only for a positive uid, passing null as the second argument to
        // each. No result is used directly here.
        if (uid > 0) {
            GameRoleDataRepository.requestGameMiniInfo(uid, null);
            WebGameRecordLoader.fetchFromServer(uid, null);
        }
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void onAccountLogin(long l) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long l) {

    }

    @Override
    public void readArguments(Bundle argument, Bundle savedInstanceState) {

    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
        // When the fragment becomes visible, only the children attached to the RecyclerView at
        // that moment get onVisible. Cards that have scrolled off are not reached.
        if (visible && recyclerView != null) {
            for (int j = 0; j < recyclerView.getChildCount(); j++) {
                View view = recyclerView.getChildAt(j);
                if (view instanceof RecordCard) {
                    RecordCard recordCard = (RecordCard) view;
                    recordCard.onVisible();
                }
            }
        }
    }


    @Override
    public void refresh() {

    }

    /**
     * Called while the profile's app bar scrolls: cards brought on screen by the scroll are told
     * they are visible.
     */
    public void onAppBarScroll() {
        // Does nothing before the view exists or while the fragment is hidden.
        if (recyclerView == null || !isVisible()) {
            return;
        }
        Rect visibleRect = new Rect();
        for (int j = 0; j < recyclerView.getChildCount(); j++) {
            View view = recyclerView.getChildAt(j);
            // getGlobalVisibleRect is true only when part of the card is actually on screen, so
            // cards that are attached but still hidden get no call. One Rect is reused for every
            // child.
            if (view instanceof RecordCard && view.getGlobalVisibleRect(visibleRect)) {
                ((RecordCard) view).onVisible();
            }
        }
    }

    @Override
    public void onOffsetChanged2(AppBarLayout appBarLayout, int verticalOffset) {

    }

    /**
     * Holds the arguments a row passes to RecordCard.loadRecord. The web summary row sets only
     * uid.
     */
    public class CombatInfo {
        public long uid;
        public int platId;
        public int area;
        public int partition;
        public String openId;
        public int gameId;
    }

    /**
     * Represents one adapter row. Its type is also the adapter's view type.
     */
    public class CombatItem {
        public GameConf.GameListConf gameConf;
        public int circleId;
        public CombatInfo info;
        // 1: game circle entry, 2: web game summary, otherwise the game id of a record card
        public int type;
    }


    /**
     * Rebuilds the rows. Before inflation it only stores data. It also returns early when the
     * count of games with roles equals visibleCardCount and is nonzero: if two games have roles
     * and two cards are shown, nothing is rebuilt even if other fields changed. When the count is
     * 0 it always rebuilds.
     */
    public void bindUserInfo(AllUserInfoModel data) {
        this.userInfo = data;
        if (!mHasInflatedView) return;
        int gameRoleCount = countGameRoles();
        if (gameRoleCount == visibleCardCount && gameRoleCount != 0) return;

        visibleCardCount = 0;
        items.clear();
        // In openId mode countGameRoles returns 1 and visibleCardCount becomes 1, so later calls
        // return at the early check. With an empty openId, visibleCardCount stays 0, so every call
        // shows the empty view again.
        if (uid <= 0) {
            if (!TextUtils.isEmpty(openId)) {
                visibleCardCount = 1;
                items.add(createCombatItem(area, partition, platId, gameId, uid, openId));
                if (adapter != null && items.size() > 0) {
                    setEmptyViewVisible(false);
                    adapter.setDatas(items);
                }
            } else {
                setEmptyViewVisible(true);
            }
        } else if (data != null) {
            this.userInfo = data;
            List<CombatItem> hideItem = new ArrayList();
            // Walks the configured games in config order, so cards follow that order. Game ids
            // other than 101 to 104 add nothing.
            List<GameConf.GameListConf> gameConfs = ConfigUtil.getSupportedGames(false);
            for (int i = 0; i < gameConfs.size(); i++) {
                GameConf.GameListConf conf = gameConfs.get(i);
                switch (conf.getGameId()) {
                    case 101:
                        // A game with a non-empty role list gets a record card built from that
                        // game's area, partition, platform and openid fields on the model.
                        if (this.userInfo.getGameRoleAbsInfoList(101) != null && this.userInfo.getGameRoleAbsInfoList(101).size() > 0) {
                            visibleCardCount++;
                            items.add(createCombatItem(this.userInfo.gamePlatform, this.userInfo.gamePartition, this.userInfo.gamePartition, 101, uid, this.userInfo.getSmobaOpenId()));
                        } else if (data.uid == AccountManager.getInstance().getUserId2()) {
                            hideItem.add(new CombatItem() {{
                                this.type = 1;
                                this.circleId = conf.getCircleId();
                                this.gameConf = conf;
                            }});
                        }
                        break;
                    case 102:
                        if (this.userInfo.getGameRoleAbsInfoList(102) != null && this.userInfo.getGameRoleAbsInfoList(102).size() > 0) {
                            visibleCardCount++;
                            items.add(createCombatItem(this.userInfo.cfmAreaCode, this.userInfo.cfmPartition, this.userInfo.cfmPlatfrom, 102, uid, this.userInfo.getCfmOpenid()));
                        } else if (data.uid == AccountManager.getInstance().getUserId2()) {
                            hideItem.add(new CombatItem() {{
                                this.type = 1;
                                this.circleId = conf.getCircleId();
                                this.gameConf = conf;
                            }});
                        }
                        break;
                    case 103:
                        if (this.userInfo.getGameRoleAbsInfoList(103) != null && this.userInfo.getGameRoleAbsInfoList(103).size() > 0) {
                            visibleCardCount++;
                            items.add(createCombatItem(this.userInfo.snakeAreaCode, this.userInfo.snakePartition, this.userInfo.snakePlatfrom, 103, uid, this.userInfo.getSnakeOpenId()));
                        } else if (data.uid == AccountManager.getInstance().getUserId2()) {
                            hideItem.add(new CombatItem() {{
                                this.type = 1;
                                this.circleId = conf.getCircleId();
                                this.gameConf = conf;
                            }});
                        }
                        break;
                    case 104:
                        if (this.userInfo.getGameRoleAbsInfoList(104) != null && this.userInfo.getGameRoleAbsInfoList(104).size() > 0) {
                            visibleCardCount++;
                            items.add(createCombatItem(this.userInfo.qsmAreaCode, this.userInfo.qsmPartition, this.userInfo.qsmPlatfrom, 104, uid, this.userInfo.getQsmOpenid()));
                        } else if (data.uid == AccountManager.getInstance().getUserId2()) {
                            hideItem.add(new CombatItem() {{
                                this.type = 1;
                                this.circleId = conf.getCircleId();
                                this.gameConf = conf;
                            }});
                        }
                        break;
                }
            }
            // The web summary row is always appended after the record cards and carries only the
            // uid.
            CombatItem web = new CombatItem();
            web.type = 2;
            web.info = new CombatInfo();
            web.info.uid = uid;
            items.add(web);

            // On the user's own profile, the circle tiles go after the web summary.
            if (uid == AccountManager.getInstance().getUserId2()) {
                items.addAll(hideItem);
            } else {
                if (items.size() == 0) {
                    setEmptyViewVisible(true);
                }
            }

            // The web summary row keeps items non-empty here, so whenever an adapter exists the
            // empty view is hidden and the rows are shown.
            if (adapter != null && items.size() > 0) {
                setEmptyViewVisible(false);
                adapter.setDatas(items);
            }
        } else {
            // Reached when uid is positive but no model has loaded yet. A later call with data
            // rebuilds, because visibleCardCount was reset to 0.
            setEmptyViewVisible(true);
        }

    }


    /**
     * Does nothing until the adapter exists.
     */
    private void setEmptyViewVisible(boolean visible) {
        if (adapter != null) {
            if (visible) {
                adapter.enableEmptyView(true);
            } else {
                adapter.disableEmptyView(true);

            }
        }
    }


    /**
     * Repeats bindUserInfo's role checks to predict its card count. It returns 1 for any
     * non-positive uid, even when openId is empty, and 0 when there is no model. Otherwise it
     * counts the configured games with ids 101 to 104 whose role list is non-empty.
     */
    private int countGameRoles() {
        if (uid <= 0) {
            return 1;
        } else {
            if (userInfo != null) {
                int roleCount = 0;
                List<GameConf.GameListConf> gameConfs = ConfigUtil.getSupportedGames(false);
                for (int i = 0; i < gameConfs.size(); i++) {
                    GameConf.GameListConf conf = gameConfs.get(i);
                    switch (conf.getGameId()) {
                        case 101:
                            if (userInfo.getGameRoleAbsInfoList(101) != null && userInfo.getGameRoleAbsInfoList(101).size() > 0) {
                                roleCount++;
                            }
                            break;
                        case 102:
                            if (userInfo.getGameRoleAbsInfoList(102) != null && userInfo.getGameRoleAbsInfoList(102).size() > 0) {
                                roleCount++;
                            }
                            break;
                        case 103:
                            if (userInfo.getGameRoleAbsInfoList(103) != null && userInfo.getGameRoleAbsInfoList(103).size() > 0) {
                                roleCount++;
                            }
                            break;
                        case 104:
                            if (userInfo.getGameRoleAbsInfoList(104) != null && userInfo.getGameRoleAbsInfoList(104).size() > 0) {
                                roleCount++;
                            }
                            break;
                    }
                }
                return roleCount;
            }
        }
        return 0;
    }

    /**
     * Sets the row type to gameId so the adapter creates that game's card class. The uid parameter
     * hides the field of the same name.
     */
    private CombatItem createCombatItem(int area, int partition, int platId, int gameId, long uid, String openId) {
        CombatInfo pubgInfo = new CombatInfo();
        pubgInfo.area = area;
        pubgInfo.partition = partition;
        pubgInfo.platId = platId;
        pubgInfo.openId = openId;
        pubgInfo.gameId = gameId;
        pubgInfo.uid = uid;
        CombatItem combatItem = new CombatItem();
        combatItem.info = pubgInfo;
        combatItem.type = gameId;
        return combatItem;
    }


    /**
     * Maps view types to views. Type 1 makes a GameItemView2 circle tile and type 2 makes a
     * WebGameSummaryView. Types 101 to 104 make game-specific record cards, and any other type
     * returns a null holder.
     */
    private class CombatAdapter extends DefaultListAdapter {

        public CombatAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewType(Object data, int position) {
            CombatItem combatItem = (CombatItem) data;
            return resolveViewType(combatItem, position);
        }

        public int resolveViewType(CombatItem item, int position) {
            return item.type;
        }

        @Override
        protected void onBindEmptyView(ListEmptyView view) {
            // Sets the small text the adapter's empty view shows when there are no rows.
            view.setSmallText("该用户没有游戏账号");
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            // The first switch handles the tile and web summary types. The second handles the
            // per-game card ids.
            switch (viewType) {
                case 1:
                    return new BaseViewHolder(new GameItemView2(parent.getContext())) {

                        GameItemView2 gameItemView;

                        @Override
                        protected void bind(Object data, int position) {
                            bindItem((CombatItem) data, position);
                        }

                        @Override
                        public void initView(View view) {
                            this.gameItemView = (GameItemView2) view;
                        }

                        protected void bindItem(CombatItem data, int position) {
                            // Type 1 rows always have gameConf set by bindUserInfo, so the tile
                            // can bind it directly.
                            gameItemView.bindGame(data.gameConf);
                        }
                    };
                case 2:

                    WebGameSummaryView webGameSummaryView = new WebGameSummaryView(parent.getContext());
                    // Each card is told to use PersonalFragment.class as its origin through
                    // setFrom.
                    webGameSummaryView.setFrom(PersonalFragment.class);

                    return createCardHolder(webGameSummaryView);
            }
            switch (viewType) {
                case 101:
                    GameCard101 gameCard = new GameCard101(parent.getContext());
                    gameCard.setFrom(PersonalFragment.class);
                    return createCardHolder(gameCard);
                case 102:
                    CfmRecordCard cfmRecordCard = new CfmRecordCard(parent.getContext());
                    cfmRecordCard.setFrom(PersonalFragment.class);
                    return createCardHolder(cfmRecordCard);
                case 103:
                    SnakeCard snakeCard = new SnakeCard(parent.getContext());
                    snakeCard.setFrom(PersonalFragment.class);
                    return createCardHolder(snakeCard);
                case 104:
                    QsmRecordCard qsmRecordCard = new QsmRecordCard(parent.getContext());
                    qsmRecordCard.setFrom(PersonalFragment.class);
                    return createCardHolder(qsmRecordCard);
                default:
                    return null;
            }

        }

        private BaseViewHolder<CombatItem> createCardHolder(View cardView) {
            // Gives every card a fixed size of 343 by 130 dp, for example 686 by 260 px at density
            // 2. initView below casts every card view, including WebGameSummaryView, to
            // RecordCard.
            cardView.setLayoutParams(new RecyclerView.LayoutParams((int) (VitualDom.getDensity() * 343), (int) (VitualDom.getDensity() * 130)));
            BaseViewHolder<CombatItem> holder = new BaseViewHolder(cardView) {

                RecordCard recordCard;
                // A per-holder flag: loadRecord runs only on this holder's first bind, and later
                // binds reuse what that call loaded.
                boolean bound = false;

                @Override
                protected void bind(Object data, int position) {
                    bindItem((CombatItem) data, position);
                }

                @Override
                public void initView(View view) {
                    this.recordCard = (RecordCard) view;
                }

                protected void bindItem(CombatItem data, int position) {
                    // The web summary row also reaches loadRecord, with only uid set and the other
                    // CombatInfo fields at their defaults.
                    if (data.info != null) {
                        // load the record only once per holder
                        if (!bound) {
                            recordCard.loadRecord(data.info.uid, data.info.openId, data.info.area, data.info.partition, data.info.platId);
                            bound = true;
                        }
                        // Reads the fragment's uid. In openId mode the card is refreshed on every
                        // bind.
                        if (uid <= 0) {
                            recordCard.refresh();
                        }
                    }
                    // Runs on every bind, including the first, so a card marks itself visible as
                    // soon as it is laid out.
                    recordCard.onVisible();
                }
            };
            return holder;
        }

        @Override
        public void onItemClick(Object item, int position, View view) {
            onCombatItemClick((CombatItem) item, position, view);
        }

        public void onCombatItemClick(CombatItem item, int position, View view) {
            // Only circle tiles respond to clicks, opening that game's circle detail from the
            // current top activity. Record cards and the web summary do nothing here.
            if (item.type == 1 && item.gameConf != null) {
                StartFragment.launchCircleDetail(item.gameConf.getCircleId(), BaseFragmentActivity.sTopActivity);
            }
        }
    }


}
