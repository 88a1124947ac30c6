/*
 * Shows one user's game combat records as a two-column grid of cards. initContentView reads the
 * viewed uid from the arguments, or an open id, area, partition, platform and game id for a single
 * account when the uid is not positive. updateUserInfo combines the cached user info with the game
 * list config to build CombatItem rows, and each row's viewType picks the card that CombatAdapter
 * creates. The list is rebuilt only when the bound-role count changes or is zero. Cards refresh
 * when bound and again each time the fragment becomes visible.
 */
package com.tencent.cymini.social.module.personal;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.cymini.R;
import com.tencent.cymini.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.cymini.social.module.account.AccountManager;
import com.tencent.cymini.social.module.account.UserInfoLoader;
import com.tencent.cymini.social.module.base.BaseFragmentActivity;
import com.tencent.cymini.social.module.base.BaseHeiheiFragment;
import com.tencent.cymini.social.module.base.ListEmptyView;
import com.tencent.cymini.social.module.base.listener.AppBarOffsetListener;
import com.tencent.cymini.social.module.circle.detail.CircleDetailFragment;
import com.tencent.cymini.social.module.common.GameConfManager;
import com.tencent.cymini.social.module.news.base.BaseViewHolder;
import com.tencent.cymini.social.module.news.base.SimpleAdapter;
import com.tencent.cymini.social.module.personal.widget.PersonalGameItemView;
import com.tencent.cymini.social.module.record.view.card.CfmMiniCard;
import com.tencent.cymini.social.module.record.view.card.RefreshableCard;
import com.tencent.cymini.social.module.record.view.card.SmobaMiniCard;
import com.tencent.cymini.social.module.record.view.card.SnakeMiniCard;
import com.tencent.cymini.social.module.record.view.card.WebGameSummaryCard;
import com.tencent.cymini.social.module.record.webgame.WebGameRecordHelper;
import com.tencent.cymini.social.module.self.heroskincombatgains.hero.HeroCombatGainsManager;

import solromex.GameConf.GameListConf;

import java.util.ArrayList;
import java.util.List;

public class PersonalCombatFragment extends BaseHeiheiFragment implements AppBarOffsetListener, PersonalFragment.ScrollListener {
    private long uid         = 0;
    private long groupId     = 0;
    private String openId     = "";
    private int area          = 0;
    private int partition     = -1;
    /**
     * Role count from the last rebuild. updateUserInfo compares countGameRoles() against it to
     * decide whether the list must be rebuilt.
     */
    private int gameRoleCount = 0;
    private String gameHeadUrl = "";
    private int platId;
    private int gameId;
    RecyclerView recyclerView;
    /**
     * The adapter receives this same list, and each rebuild clears and refills it in place rather
     * than replacing it.
     */
    private List<CombatItem>         items    = new ArrayList<>();
    private CombatAdapter            adapter;
    private AllUserInfoModel userInfo = null;
    private GridLayoutManager        layoutManager;

    @Override
    protected void ensureFullScreenLoadingView() {

    }

    @Override
    protected void onCreateData(Bundle intent, Bundle savedState) {

    }

    @Override
    protected View createInnerView2(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so the root's layout_* attributes are not applied
        // by inflation.
        return inflater.inflate(R.layout.view_personal_combat_recyclerlist, null);
    }

    @Override
    protected void initContentView(FragmentActivity activity, View view, Bundle bundle) {

        // Without arguments an empty Bundle is used, so every read below falls back to its default
        // value.
        Bundle bd = getArguments() != null ? getArguments() : new Bundle();

        recyclerView = (RecyclerView) findViewById(R.id.common_recyclerview);

        uid = bd.containsKey("uid") ? bd.getLong("uid", 0) : 0;
        openId = bd.containsKey("open_id") ? bd.getString("open_id", "") : "";
        area = bd.containsKey("area") ? bd.getInt("area", 0) : 0;
        // A missing key gives 0 here, replacing the field's initial -1.
        partition = bd.containsKey("partition") ? bd.getInt("partition", 0) : 0;
        gameHeadUrl = bd.getString("game_head_url", "");
        groupId = bd.getLong("groupid", 0);
        platId = bd.getInt("plat_id", 0);
        gameId = bd.getInt("game_id", 0);

        recyclerView.setLayoutManager(layoutManager = new GridLayoutManager(getContext(), 2));
        // Unbound-game tiles (viewType 1) take one of the two spans, so two fit in a row. Role
        // cards, the summary card and positions with no item take the full width.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                CombatItem item = (CombatItem) adapter.getItem(position);
                if(item != null){
                    return (item.viewType == 1) ? 1 : 2;
                }else{
                    return 2;
                }
            }
        });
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
                // Adds a gap of 10 density-scaled pixels above every item, including the first.
                outRect.top = (int) (10 * VitualDom.getDensity());
            }
        });
        // User info is looked up only for a positive uid. Otherwise null reaches updateUserInfo,
        // whose uid <= 0 branch relies on openId instead.
        if (uid > 0) {
            userInfo = UserInfoLoader.getUserInfo(uid);
        }
        updateUserInfo(userInfo);
    }

    @Override
    protected void onActivityReady(FragmentActivity activity, View view, Bundle bundle) {
        // Both record requests start for the viewed uid with a null second argument, and are
        // skipped when there is no positive uid.
        if(uid > 0){
            HeroCombatGainsManager.request(uid, null);
            WebGameRecordHelper.request(uid, null);
        }
    }

    @Override
    protected void onLazyLoad() {

    }

    @Override
    protected void onFirstVisible() {

    }

    /**
     * Counts roles using the same rules as the rebuild in updateUserInfo, so the two can be
     * compared. A non-positive uid counts as 1, and null user info gives 0. Otherwise each
     * configured game with id 101, 102 or 103 and a non-empty role list adds one. For example, a
     * config listing 101, 102 and 104 for a user with roles only under 101 gives 1. Ids outside
     * the three cases are ignored.
     */
    private int countGameRoles() {
        int ret = 0;
        if (uid <= 0) {
            ret = 1;
        }else if (userInfo != null) {
            List<GameListConf> gameListConfs = GameConfManager.getGameListConfs(false);
            for (int i = 0; i < gameListConfs.size(); i++) {
                GameListConf gameResult = gameListConfs.get(i);
                switch (gameResult.getGameId()) {
                    case 101:
                        if ((List) userInfo.getGameRoleAbsInfoList(101) != null && userInfo.getGameRoleAbsInfoList(101).size() > 0) {
                            ret++;
                        }
                        break;
                    case 102:
                        if ((List) userInfo.getGameRoleAbsInfoList(102) != null && userInfo.getGameRoleAbsInfoList(102).size() > 0) {
                            ret++;
                        }
                        break;
                    case 103:
                        if ((List) userInfo.getGameRoleAbsInfoList(103) != null && userInfo.getGameRoleAbsInfoList(103).size() > 0) {
                            ret++;
                        }
                        break;
                }
            }
        }
        return ret;
    }

    /**
     * Stores the info, then rebuilds the rows if the count check calls for it. The order of rows
     * is: role cards in config order, then one summary row, then unbound-game tiles, which appear
     * only when the viewed uid is the logged-in account.
     */
    public void updateUserInfo(AllUserInfoModel userInfo) {
        this.userInfo = userInfo;
        // Before the fragment is attached, the info is kept but nothing is built, so a later call
        // has to do the rebuild.
        if (!attached) {
            return;
        }
        int newCount = countGameRoles();
        // With 2 roles before and 2 now, nothing is rebuilt, even if the role details changed.
        // Going from 2 to 1, or staying at 0, does rebuild.
        if (newCount != gameRoleCount || newCount == 0/* 未绑定角色也要刷新*/) {
            gameRoleCount = 0;
            items.clear();
            // Without a uid, at most one card is built, from the argument values, and only if an
            // open id was supplied.
            if (uid <= 0) {
                if (!TextUtils.isEmpty(openId)) {
                    gameRoleCount = 1;
                    items.add(createCombatItem(area, partition, platId, gameId, uid, openId));
                    if (adapter != null && items.size() > 0) {
                        showEmptyView(false);
                        adapter.setDatas(items);
                    }
                }else{
                    //未绑定角色
                    showEmptyView(true);
                }
            } else {
                if (userInfo != null) {
                    this.userInfo = userInfo;

                    // Placeholder tiles for configured games the user has no role in. They are
                    // collected apart from the role cards so they can be appended after the
                    // summary row.
                    List<CombatItem> unbind = new ArrayList<>();

                    List<GameListConf> gameListConfs = GameConfManager.getGameListConfs(false);
                    for (int i = 0; i < gameListConfs.size(); i++) {
                        final GameListConf gameResult = gameListConfs.get(i);
                        switch (gameResult.getGameId()) {
                            case 101:
                                if ((List) this.userInfo.getGameRoleAbsInfoList(101) != null && this.userInfo.getGameRoleAbsInfoList(101).size() > 0) {
                                    gameRoleCount++;
                                    // Each game passes its own area, partition, platform and
                                    // open-id fields from the user info. The game id becomes the
                                    // row's viewType, which selects the matching mini card.
                                    items.add(createCombatItem(this.userInfo.gamePlatform, this.userInfo.gamePartition, this.userInfo.gamePlatform, 101, uid, this.userInfo.getSmobaOpenId()));
                                }else{
                                    //假如是查询自己才显示未绑定
                                    if(userInfo.uid == AccountManager.getInstance().getUid()) {
                                        // The tile keeps the game config, so a click can open that
                                        // game's circle. Its viewType of 1 makes it half width.
                                        unbind.add(new CombatItem(){
                                            {
                                                this.viewType = 1;
                                                this.circleId = gameResult.getCircleId();
                                                this.gameConf = gameResult;
                                            }
                                        });
                                    }
                                }
                                break;
                            case 102:
                                if ((List) this.userInfo.getGameRoleAbsInfoList(102) != null && this.userInfo.getGameRoleAbsInfoList(102).size() > 0) {
                                    gameRoleCount++;
                                    items.add(createCombatItem(this.userInfo.cfmAreaCode, this.userInfo.cfmPartition, this.userInfo.cfmPlatfrom, 102, uid, this.userInfo.getCfmOpenid()));
                                }else{
                                    //假如是查询自己才显示未绑定
                                    if(userInfo.uid == AccountManager.getInstance().getUid()) {
                                        unbind.add(new CombatItem(){
                                            {
                                                this.viewType = 1;
                                                this.circleId = gameResult.getCircleId();
                                                this.gameConf = gameResult;
                                            }
                                        });
                                    }
                                }
                                break;
                            case 103:
                                if ((List) this.userInfo.getGameRoleAbsInfoList(103) != null && this.userInfo.getGameRoleAbsInfoList(103).size() > 0) {
                                    gameRoleCount++;
                                    items.add(createCombatItem(this.userInfo.snakeAreaCode, this.userInfo.snakePartition, this.userInfo.snakePlatfrom, 103, uid, this.userInfo.getSnakeOpenId()));
                                }else{
                                    //假如是查询自己才显示未绑定
                                    if(userInfo.uid == AccountManager.getInstance().getUid()) {
                                        unbind.add(new CombatItem(){
                                            {
                                                this.viewType = 1;
                                                this.circleId = gameResult.getCircleId();
                                                this.gameConf = gameResult;
                                            }
                                        });
                                    }
                                }
                                break;
                        }
                    }

                    // The summary row is added whenever user info exists, even when no game has a
                    // role. Only its uid is filled in, and the WebGameSummaryCard binds from it.
                    CombatItem splitItem = new CombatItem();
                    splitItem.viewType = 2;
                    splitItem.info = new CombatInfo();
                    splitItem.info.uid = uid;
                    items.add(splitItem);

                    //只在查自己时显示未绑定
                    if(uid == AccountManager.getInstance().getUid()) {
                        // The unbound tiles go after the summary row, so they fill the bottom rows
                        // two per line.
                        items.addAll(unbind);
                    }else{
                        if(items.size() == 0){
                            showEmptyView(true);
                        }
                    }

                    // The adapter gets the list only after the empty state is turned off. Before
                    // the adapter exists, items are built but not shown.
                    if (adapter != null && items.size() > 0) {
                        showEmptyView(false);
                        adapter.setDatas(items);
                    }
                }else{
                    showEmptyView(true);
                }
            }
        }
    }

    /**
     * Does nothing until the adapter has been created in initContentView.
     */
    private void showEmptyView(final boolean beEmpty){
        if(adapter != null){
            if(beEmpty){
                adapter.enableEmptyView(true);
            }else{
                adapter.disableEmptyView(true);
            }
        }
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onUidChanged(long uid) {

    }

    @Override
    public void onLogout() {

    }

    /**
     * Packs one account into a CombatInfo. It sets viewType to the game id, so the adapter chooses
     * the card from the game itself: 101 gives SmobaMiniCard, 102 CfmMiniCard and 103
     * SnakeMiniCard.
     */
    private CombatItem createCombatItem(int area, int partition, int platformId, int gameId, long uid, String openId) {
        CombatInfo info = new CombatInfo();
        info.area = area;
        info.partition = partition;
        info.platformId = platformId;
        info.openId = openId;
        info.gameId = gameId;
        info.uid = uid;
        CombatItem item = new CombatItem();
        item.info = info;
        item.viewType = gameId;
        return item;
    }

    public void onRefresh() {

    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        // Only child views currently attached to the RecyclerView are walked, so off-screen rows
        // refresh later when they are bound.
        if (visible && recyclerView != null) {
            for(int i = 0; i < recyclerView.getChildCount(); i++){
                View view = recyclerView.getChildAt(i);
                if(view instanceof RefreshableCard){
                    ((RefreshableCard) view).refresh();
                }
            }
        }
    }

    @Override
    public void inflateTitleBar() {

    }

    @Override
    protected void onDestroyOnDetach() {

    }

    /**
     * Account coordinates that a card receives through setAccountInfo.
     */
    public class CombatInfo {
        public long uid;
        public int platformId;
        public int area;
        public int partition;
        public String openId;
        public int gameId;
    }

    /**
     * One grid row. With viewType 1 only gameConf and circleId are used, with 2 only info.uid, and
     * with a game id the full info.
     */
    public class CombatItem {
        public int           viewType;
        public CombatInfo    info;
        public GameListConf gameConf;
        public int           circleId;
    }

    private class CombatAdapter extends SimpleAdapter {

        public CombatAdapter(Context context) {
            super(context);
        }

        @Override
        public int getViewType(Object item, int index) {
            return viewTypeOf((CombatItem) item, index);
        }

        /**
         * Returns the stored viewType unchanged, so the values set in updateUserInfo are the view
         * types the RecyclerView sees.
         */
        public int viewTypeOf(CombatItem item, int index) {
            return item.viewType;
        }

        @Override
        public BaseViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
            BaseViewHolder holder = null;
            // A view type outside 1, 2, 101, 102 and 103 leaves the holder null.
            switch (viewType) {
                case 1:
                    holder = new BaseViewHolder(new PersonalGameItemView(parent.getContext())) {
                        PersonalGameItemView gameItemView;

                        @Override
                        public void initView(View view) {
                            gameItemView = (PersonalGameItemView) view;
                        }

                        @Override
                        protected void bind(Object item, int index) {
                            bindItem((CombatItem) item, index);
                        }

                        protected void bindItem(CombatItem item, int index) {
                            gameItemView.setGameConf(item.gameConf);
                        }
                    };
                    break;
                case 2:
                    WebGameSummaryCard c = new WebGameSummaryCard(parent.getContext());
                    c.setFrom(PersonalFragment.class);
                    holder = createCardHolder(c);
                    break;
                case 101:
                    SmobaMiniCard s = new SmobaMiniCard(parent.getContext());
                    s.setFrom(PersonalFragment.class);
                    holder = createCardHolder(s);
                    break;
                case 102:
                    CfmMiniCard cfm = new CfmMiniCard(parent.getContext());
                    cfm.setFrom(PersonalFragment.class);
                    holder = createCardHolder(cfm);
                    break;
                case 103:
                    SnakeMiniCard sc = new SnakeMiniCard(parent.getContext());
                    sc.setFrom(PersonalFragment.class);
                    holder = createCardHolder(sc);
                    break;
            }
            return holder;
        }

        @Override
        protected void onBindEmptyView(ListEmptyView view) {
            view.setSmallText("该用户没有游戏账号");
        }

        private BaseViewHolder<CombatItem> createCardHolder(View itemView) {
            // Each card is given a fixed size of 343 by 130 density-scaled pixels.
            itemView.setLayoutParams(new RecyclerView.LayoutParams((int)(343 * VitualDom.getDensity()), (int)(130 * VitualDom.getDensity())));
            return new BaseViewHolder(itemView) {
                RefreshableCard card;
                // Tracks whether this holder has already received account info. setAccountInfo
                // runs only on its first bind, and later binds just refresh the card.
                boolean bound = false;

                @Override
                public void initView(View view) {
                    card = (RefreshableCard) view;
                }

                @Override
                protected void bind(Object item, int index) {
                    bindItem((CombatItem) item, index);
                }

                protected void bindItem(CombatItem item, int index) {
                    CombatInfo info = item.info;
                    if(info != null) {
                        if(!bound) {
                            card.setAccountInfo(info.uid, info.openId, info.area, info.partition, info.platformId);
                            bound = true;
                        }
                        // This checks the fragment's uid, not the item's. Without a uid the card
                        // is also refreshed by open id.
                        if(uid <= 0){
                            card.refreshByOpenId();
                        }
                    }
                    // Runs on every bind, even when the item has no info.
                    card.refresh();
                }
            };
        }

        @Override
        public void onItemClick(Object item, int index, View view) {
            openCircle((CombatItem) item, index, view);
        }

        public void openCircle(CombatItem model, int index, View view) {
            // Only unbound-game tiles react to a click, and only when they carry a game config.
            // The fragment's context is cast to BaseFragmentActivity to launch the circle page.
            if(model.viewType == 1){
                if(model.gameConf != null) {
                    CircleDetailFragment.launch(model.gameConf.getCircleId(), (BaseFragmentActivity) PersonalCombatFragment.this.getContext());
                }
            }
        }
    }
}
