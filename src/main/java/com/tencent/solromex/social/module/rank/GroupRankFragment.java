/*
 * Shows a group's rankings as a horizontal DiscreteScrollView of game entries above a ViewPager of
 * GroupRankTabFragment pages, one page per rank category of the selected game. Choosing a game,
 * either by scrolling or through the title-bar game switcher, ends in refreshTabs. refreshTabs
 * rebuilds rankDataTypes via getRankTypesFor, creates fresh tab fragments and reassigns the pager
 * adapter. For game 101 the hero page's rankType falls back to the user's best hero, which
 * loadBestHeroInfo reads from the local hero table, and a DB observer repeats that lookup when the
 * user's hero rows change. rankDataTypes and tabFragments are shared state that must be rebuilt
 * together, because the pager adapter reads both by position.
 */
package com.tencent.solromex.social.module.rank;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melbelor.vitualdom.component.text.TextProp;
import com.melbelor.vitualdom.component.view.Prop;
import com.melbelor.vitualdom.component.view.ViewComponent;
import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.glide.GlideUtils;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.IDBObserver;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleHeroInfoModel;
import com.tencent.solromex.social.core.global.CDNConstant;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.tools.ResUtils;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.TabView;
import com.tencent.solromex.social.module.anchor.create.CreateRoomWindow;
import com.tencent.solromex.social.module.base.BaseFragment;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.game.widget.GameEntranceIconView;
import com.tencent.solromex.social.module.rank.widget.RankGameSelectWindow;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.tencent.solromex.ui.utils.NoDoubleClickUtils;
import com.tencent.solromex.widget.titlebar.TitleBar;
import com.zennoren.lib.imageviewer.view.CustomViewPager;
import com.zennoren.lib.utils.FontUtils;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import solromex.GameConf;
import solromex.SmobaConf;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 群排行容器
 */
public class GroupRankFragment extends BaseFragment {

    public long  groupId;
    public int   gameId;
    /**
     * Hero id for the YINGXIONG page, read from the "rank_type" argument; 0 means no hero was
     * chosen, and it is then replaced by bestHeroId when that is known.
     */
    public int   rankType;
    /**
     * Id of the user's hero with the highest fight_score, set by loadBestHeroInfo; stays 0 until a
     * local hero row is found.
     */
    public int   bestHeroId;
    DiscreteScrollView gameScrollView;
    private CustomViewPager viewPager;
    private TabView         tabView;
    private RankGameSelectWindow    gameSwitchPopup;
    private GroupRankPagerAdapter pagerAdapter;
    private final String        logTag             = "GroupRankFragment";
    /**
     * Category value whose page is preselected on first render; only read in
     * syncRenderFirstScreen.
     */
    private       int           rankDataType       = RankInfoManager.RankCategory.SMOBA_DUANWEI.getValue();
    /**
     * Rebuilt in refreshTabs with one GroupRankTabFragment per entry of rankDataTypes; the pager
     * adapter serves these by index.
     */
    private       List<Fragment> tabFragments       = new ArrayList<>();
    /**
     * Cleared and refilled by getRankTypesFor in the same order as the tab labels, so index i
     * gives the category of page i.
     */
    private       List<RankInfoManager.RankCategory> rankDataTypes = new ArrayList<>();
    /**
     * Keeps heroInfoObserver from being registered more than once; reset in doWhenDestroy after
     * unregistering.
     */
    private       boolean       heroObserverRegistered = false;
    /**
     * Reacts to hero table writes for the logged-in user: reloads the best hero and, if game 101
     * is shown with no hero chosen, rebuilds the tabs so the hero page receives the new
     * bestHeroId.
     */
    private       IDBObserver<GameRoleHeroInfoModel> heroInfoObserver = new IDBObserver<GameRoleHeroInfoModel>() {
        @Override
        public void onCreateOrUpdate(ArrayList<GameRoleHeroInfoModel> items) {
            // Only the first item's uid is checked, so a batch whose first row belongs to another
            // user is ignored.
            if (items != null && items.size() > 0 && items.get(0).uid == AccountManager.getInstance().getUserId2()) {
                loadBestHeroInfo();
                if (gameId == 101 && rankType == 0) {
                    refreshTabs(gameId);
                }
            }
        }

        @Override
        public void onDelete() {

        }
    };

    @Override
    protected StatusBarStyle getDefaultCustomStatusBarStyle() {
        return StatusBarStyle.WHITE;
    }

    private TitleBar titleBar;

    /**
     * Opens game 101 on the SMOBA_DUANWEI category with no hero chosen.
     */
    public static void launch(BaseFragmentActivity activity, long groupId) {
        launch(activity, groupId, 101, RankInfoManager.RankCategory.SMOBA_DUANWEI.getValue(), 0);
    }

    public static void launch(BaseFragmentActivity activity, long groupId, int gameId, int rankType, int heroId) {
        // A null activity only shows a toast and logs; no fragment is started and no visit event
        // is tracked.
        if (activity == null) {
            CustomToastView.showToastView("参数错误");
            Logger.i("GroupRankFragment", "launchSelf with empty activity");
            return;
        }

        Logger.i("GroupRankFragment", "launchSelf with groupId " + groupId + " gameId " + gameId + " rankType " + rankType + " heroId " + heroId);
        GroupRankFragment fragment = new GroupRankFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", groupId);
        // heroId is stored under "rank_type" and the rankType argument under "rank_data_type";
        // syncRenderFirstScreen reads them back into rankType and rankDataType respectively.
        bundle.putInt("rank_type", heroId);
        bundle.putInt("rank_data_type", rankType);
        bundle.putInt("game_id", gameId);

        activity.startFragment(fragment, bundle, true, 1, true);

        // mta上报群排行榜
        MtaReporter.trackCustomEvent("groupchat_rank_visit", new Properties() {{
            // The visit event carries the requested game id.
            put("gameid", gameId);
        }}, true);
    }

    @Override
    public View initInflateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_ attributes are not applied here.
        View view = inflater.inflate(R.layout.fragment_rank_group, null, false);
        viewPager = (CustomViewPager) view.findViewById(R.id.view_pager);
        titleBar = (TitleBar) view.findViewById(R.id.title_bar);
        tabView = (TabView) view.findViewById(R.id.tab_view);
        gameScrollView = (DiscreteScrollView) view.findViewById(R.id.game_scroll_view);
        return view;
    }

    @Override
    public void syncRenderFirstScreen(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        initTitleBar();
        Bundle args = getArguments();
        // Without arguments the fields keep their Java defaults, so gameId stays 0 and refreshTabs
        // takes the default case of getRankTypesFor.
        if(args != null){
            groupId = args.getLong("group_id",0);
            rankType = args.getInt("rank_type",0);
            // Missing keys fall back to game 101 and the SMOBA_DUANWEI category.
            gameId = args.getInt("game_id", 101);
            rankDataType = args.getInt("rank_data_type", RankInfoManager.RankCategory.SMOBA_DUANWEI.getValue());
        }

        // Created once and reassigned to the pager on every refreshTabs, so its counts follow the
        // rebuilt lists.
        pagerAdapter = new GroupRankPagerAdapter(getChildFragmentManager());

        // Uses the best hero if it is already known; refreshTabs repeats this fallback after it
        // tries to load one.
        if (rankType == 0) {
            rankType = bestHeroId;
        }
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 2 map to fixed event ids by index, not by the category of the
                // page; any other position sends no event.
                String eventId = "";
                switch (position) {
                    case 0:
                        eventId = "viewlevelranking_group";
                        break;
                    case 1:
                        eventId = "viewheroranking_group";
                        break;
                    case 2:
                        eventId = "viewcallranking_group";
                        break;
                }
                if (!TextUtils.isEmpty(eventId)) {
                    MtaReporter.trackCustomEvent(eventId);
                }

                // 刷新tab标签
                updateTabTitle(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Fills the game scroller and queues a scroll to gameId; that scroll runs later through
        // post, after refreshTabs below has built the pages.
        initGameEntries();

        refreshTabs(gameId);

        // Picks the page whose category equals rankDataType. For example, with game 101 and
        // rankDataType equal to RENQI's value, rankDataTypes is [SMOBA_DUANWEI, YINGXIONG, RENQI,
        // KAIHEI], so page 2 is chosen; with no match page 0 is kept.
        int selectPosi = 0;
        for (int i = 0; i < rankDataTypes.size(); i++) {
            if (rankDataType == rankDataTypes.get(i).getValue()) {
                selectPosi = i;
                break;
            }
        }

        // false jumps to the page without the slide animation.
        viewPager.setCurrentItem(selectPosi, false);
    }

    @Override
    public void aSyncLoadDataAndPostNetReq(@NonNull FragmentActivity activity, @NonNull View rootView, @Nullable Bundle savedInstanceState) {
        super.aSyncLoadDataAndPostNetReq(activity, rootView, savedInstanceState);
        // Repeats the setFragment call made in initTitleBar once the base class has loaded its
        // data.
        titleBar.setFragment(this);
        viewPager.setBackground(null);
    }

    /**
     * Arguments are read in syncRenderFirstScreen instead.
     */
    @Override
    public void readArguments(@Nullable Bundle arguments, @Nullable Bundle savedInstanceState) {

    }

    /**
     * The hero observer is registered on demand in loadBestHeroInfo and removed in doWhenDestroy
     * instead of here.
     */
    @Override
    protected void registerDBObservers() {

    }

    @Override
    protected void unRegisterDBObservers() {

    }

    @Override
    public void doWhenVisibleChanged(boolean visible) {
        super.doWhenVisibleChanged(visible);
    }

    @Override
    public void onAccountLogin(long uid) {

    }

    @Override
    public void onLogout() {

    }

    @Override
    public void onRoleChanged(long oldAccountId) {

    }

    /**
     * Makes the title bar transparent with light colors and adds a top-right text button that
     * opens the game switcher popup.
     */
    private void initTitleBar() {
        titleBar.setTitle("群排行");
        titleBar.setBackgroundAlpha(0);
        titleBar.setColorMode(TitleBar.TitleBarColorMode.light);
        titleBar.setFragment(this);
        TextProp textProp = new TextProp() {{
            text = "切换游戏";
            textColor = ResUtils.sAppTxtColor_9;
            textSizeDp = 13;
            align = Align.TOP_RIGHT;
            // GroupRankFragment.this is needed because a plain this inside the initializer block
            // refers to the TextProp.
            typeface = FontUtils.getTypeface(GroupRankFragment.this.getContext());
            offsetY = 0f;
            onClickListener = new Prop.OnClickListener() {
                @Override
                public void onClick(ViewComponent view, Object data) {
                    showGameSwitcher();
                }
            };
        }};
        titleBar.setRightText(textProp);
    }

    /**
     * Backing list of the game scroller adapter; its indexes are the adapter positions used by
     * scrollToGame and the item-changed listener.
     */
    final List<GameEntranceIconView.EntranceData> gameEntries = new ArrayList<>();

    /**
     * Builds the list as the getGameEntrances results followed by the filtered getAllGameEntrances
     * results, then sets up fling, transition and scale behaviour, the adapter and the listeners
     * on the scroller.
     */
    private void initGameEntries() {
        gameEntries.addAll(CreateRoomWindow.getGameEntrances(false, GameEntranceIconView.EntranceData.LimitType
                .ONLY_SHOW_TAG));
        List<GameEntranceIconView.EntranceData> entranceDataList = CreateRoomWindow.getAllGameEntrances(false, true,
                GameEntranceIconView.EntranceData.LimitType.ONLY_SHOW_TAG);

        List<GameEntranceIconView.EntranceData> newList = new ArrayList<>();

        // Keeps an entry if it is an app game or a chat cloud game, or if its config reports a
        // positive rank list flag; an entry with a null gameConf can pass only by its type.
        for (GameEntranceIconView.EntranceData data : entranceDataList) {
            if (data.type == GameEntranceIconView.EntranceData.EntranceType.TYPE_APP_GAME || data.type == GameEntranceIconView.EntranceData
                    .EntranceType.TYPE_CHAT_CLOUD_GAME || (data.gameConf != null && data.gameConf.getHasRankList() > 0)) {
                newList.add(data);
            }
        }

        gameEntries.addAll(newList);
        gameScrollView.setSlideOnFling(true);
        // A fling faster than 1300 slides to another item, and each item transition takes 150 ms.
        gameScrollView.setSlideOnFlingThreshold(1300);
        gameScrollView.setItemTransitionTimeMillis(150);
        // Items away from the center shrink down to 80 percent of their size.
        gameScrollView.setItemTransformer(new ScaleTransformer.Builder()
                .setMinScale(0.8f)
                .build());

        gameScrollView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // Tapping an item scrolls it to the center; the game change is then handled by the
            // item-changed listener, not here.
            private View.OnClickListener itemClickListener = new View.OnClickListener() {
                @Override
                public void onClick( View v ) {
                    // Position comes from the tag set in onBindViewHolder, so it is the position
                    // from the view's last bind.
                    int pos = (int) v.getTag( R.id.data_tag );
                    gameScrollView.smoothScrollToPosition( pos );
                }
            };

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from( getContext() ).inflate( R.layout.item_group_rank_game_tab_view, null );
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView iconIv = holder.itemView.findViewById( R.id.game_icon );
                TextView nameTv = holder.itemView.findViewById( R.id.game_name );
                ImageView flagImg = holder.itemView.findViewById( R.id.group_rank_item_flag_img );

                GameEntranceIconView.EntranceData data = gameEntries.get( position );
                nameTv.setText( data.name );
                GlideUtils.load( CDNConstant.getCompleteUrl( data.iconUrl ) )
                        .placeholder( R.drawable.heihei_icon_morentu )
                        .error( R.drawable.heihei_icon_morentu )
                        .into( iconIv );

                // Uses the entry's own config if present, else looks it up by gameId; a null
                // result means no beta badge.
                GameConf.GameListConf gameConf;
                if( data.gameConf == null ) {
                    gameConf = ConfigUtil.getGameConfById( data.gameId );
                } else {
                    gameConf = data.gameConf;
                }
                boolean beta = false;
                if( gameConf != null && gameConf.getIsBeta() == 1 ){
                    beta = true;
                }
                // The time-limited badge wins over the beta badge: a game that is both beta and
                // time-limited shows the time-limited image.
                boolean isTimeLimitedGame = ConfigUtil.isTimeLimitedGame( gameConf );
                if( !beta && !isTimeLimitedGame ) {
                    flagImg.setVisibility( View.GONE );
                } else {
                    flagImg.setVisibility( View.VISIBLE );
                    flagImg.setImageResource( isTimeLimitedGame ? R.drawable.kaihei_biaoqian_xianshi2 : R.drawable.kaihei_biaoqian_beta );
                }
                // Stores the bound position for itemClickListener to read back.
                holder.itemView.setTag( R.id.data_tag, position );
                holder.itemView.setOnClickListener( itemClickListener );
            }

            @Override
            public int getItemCount() {
                return gameEntries.size();
            }
        });

        // Skipped when gameId is 0 or there are no entries; the initial scroll is not animated.
        if (gameId > 0 && gameEntries.size() > 0) {
            scrollToGame(gameId, false);
        }

        gameScrollView.addScrollListener(new DiscreteScrollView.ScrollListener<RecyclerView.ViewHolder>() {

            @Override
            public void onScroll(float scrollPosition, int currentPosition, int newPosition, @Nullable RecyclerView.ViewHolder
                    currentHolder, @Nullable RecyclerView.ViewHolder newCurrent) {
                // While scrolling, the item being left gets the regular typeface; the new current
                // item is made bold in onCurrentItemChanged below.
                if (currentHolder != null && currentHolder.itemView != null) {
                    TextView textView = currentHolder.itemView.findViewById(R.id.game_name);
                    if (textView != null) {
                        textView.setTypeface(Typeface.DEFAULT);
                    }
                }
            }
        });
        gameScrollView.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
            @Override
            public void onCurrentItemChanged(@Nullable RecyclerView.ViewHolder viewHolder, int adapterPosition) {
                MtaReporter.trackCustomEvent("groupchat_rank_changegame", true);
                if (viewHolder != null && viewHolder.itemView != null) {
                    TextView textView = viewHolder.itemView.findViewById(R.id.game_name);
                    if (textView != null) {
                        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                }
                // Rebuilds the tabs only when the centered game differs from the one shown, so
                // landing on the current game does not rebuild the pages again.
                if (gameEntries.get(adapterPosition).gameId != GroupRankFragment.this.gameId) {
                    refreshTabs(gameEntries.get(adapterPosition).gameId);
                }
            }
        });
    }

    /**
     * Sets this.gameId, makes sure game 101 has a hero for its hero page, rebuilds the labels and
     * rankDataTypes, creates new tab fragments with their parameters, then reassigns the adapter
     * and restores the previous page index within the new page count.
     */
    private void refreshTabs(int gameId) {

        // Read before anything changes so the same index can be restored; for example, on page 3
        // of game 101, switching to a game with 2 pages lands on page 1.
        int curSelectPosi = viewPager.getCurrentItem();
        this.gameId = gameId;
        if (gameId == 101) {
            // loadBestHeroInfo can set bestHeroId synchronously from the local table, so the
            // rankType check after it may already use the result.
            if (bestHeroId == 0) {
                loadBestHeroInfo();
            }
            if (rankType == 0) {
                rankType = bestHeroId;
            }
        }
        // Also clears and refills rankDataTypes, which the fragment loops below rely on.
        final List<GroupRankType> rankTypes = getRankTypesFor(gameId);
        List<String> tabNames = new ArrayList<>();
        for (GroupRankType rankType : rankTypes) {
            tabNames.add(rankType.getLabel());
        }

        tabView.refreshTabView(viewPager, tabNames);
        // Tab 1 starts without a drawable; updateTabTitle adds one only while the hero page is
        // selected.
        if (tabNames.size() > 1) {
            TextView tv = tabView.getCurrentSelectChild(1);
            if (tv != null) {
                tv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
        }
        // A click calls showHeroPicker first, which opens the picker only if the clicked tab is
        // already the current page, and then switches page; in the reverse order every click would
        // look like a click on the current page.
        tabView.setOnTabViewItemClickListener(new TabView.OnTabViewItemClickListener() {
            @Override
            public void onClick(int index, View childView) {

                if (viewPager != null) {
                    showHeroPicker(index);
                    viewPager.setCurrentItem(index, true);
                }
            }
        });

        // With a single category the tab strip is refreshed with no names; its visibility is not
        // changed in that branch.
        if (rankTypes.size() > 1) {
            tabView.setVisibility(View.VISIBLE);
        } else {
            tabView.refreshTabView(viewPager, null);
        }

        // Fresh fragments are made on each rebuild, so pages take the new game's and hero's
        // parameters.
        tabFragments.clear();
        for (int i = 0; i < rankDataTypes.size(); i++) {
            tabFragments.add(new GroupRankTabFragment());
        }

        for (int i = 0; i < tabFragments.size(); i++) {
            Fragment tabFragment = tabFragments.get(i);
            // Only the YINGXIONG page is given the hero id and every other page gets 0; the index
            // check always passes because both lists have the same size here.
            int rankDataTypeValue = (i < rankDataTypes.size()) ? rankDataTypes.get(i).getValue() : 0;
            ((GroupRankTabFragment) tabFragment).setRankParams(groupId, rankDataTypeValue, (rankDataTypeValue == RankInfoManager
                    .RankCategory.YINGXIONG.getValue()) ? rankType : 0, gameId);
        }

        // getRankTypesFor adds at least one category in every case, so the clamped index is never
        // below 0.
        if (curSelectPosi >= tabFragments.size()) {
            curSelectPosi = tabFragments.size() - 1;
        }

        viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page is kept alive offscreen.
        viewPager.setOffscreenPageLimit(rankTypes.size());
        viewPager.setCurrentItem(curSelectPosi, false);
        // Sets the tab strip's highlight explicitly so it matches the restored page.
        tabView.setSelect(curSelectPosi);

    }

    /**
     * Opens RankHeroSelectFragment only for game 101, only when the tapped tab is the page already
     * shown, and only for the YINGXIONG category, so a first tap on the hero tab just switches to
     * it and a second tap opens the picker.
     */
    private void showHeroPicker(int index) {

        if (gameId == 101 && viewPager.getCurrentItem() == index) {
            //show英雄picker，英雄排行榜点击后，才展示英雄列表
            RankInfoManager.RankCategory curCategory = (index < rankDataTypes.size()) ? rankDataTypes.get(index) : null;
            if (curCategory == RankInfoManager.RankCategory.YINGXIONG) {
                // Drops rapid repeated taps so the picker is not started twice.
                if (NoDoubleClickUtils.isDoubleClick()) {
                    return;
                }
                MtaReporter.trackCustomEvent("selecthero_group");
                RankHeroSelectFragment selectFragment = new RankHeroSelectFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("curHero", rankType);
                selectFragment.setOnHeroSelectListener(new RankHeroSelectFragment.OnHeroSelectListener() {
                    @Override
                    public void onHeroSelected(int heroID, GameRoleHeroInfoModel heroInfo) {
                        MtaReporter.trackCustomEvent("confirmhero_group");
                        // The chosen hero replaces rankType, and refreshTabs rebuilds the pages
                        // with it while keeping the current page index.
                        rankType = heroID;
                        refreshTabs(gameId);
                    }
                });

                mActivity.startFragment(selectFragment, bundle, false, 2, true);
            }
        }

    }

    /**
     * Finds the first entry with this gameId and posts the scroll to the view's message queue, so
     * it runs after pending layout; an unknown id does nothing. The item change that follows
     * reaches onCurrentItemChanged, which calls refreshTabs.
     */
    private void scrollToGame(int gameId, boolean needAni) {
        for (int i = 0; i < gameEntries.size(); i++) {
            if (gameEntries.get(i).gameId == gameId) {
                // Copied into an effectively final local so the Runnable can use it.
                int position = i;
                gameScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (needAni) {
                            gameScrollView.smoothScrollToPosition(position);
                        } else {
                            gameScrollView.scrollToPosition(position);
                        }
                    }
                });
                break;
            }
        }
    }

    /**
     * Returns the tab labels and refills rankDataTypes in the same order, so index i of each
     * describes the same page. A label and its category can differ: games 103 to 105 pair the
     * DUANWEI label with ZIYOU data, and other non-single games pair it with YUN_DUANWEI.
     */
    private List<GroupRankType> getRankTypesFor(int gameId) {
        List<GroupRankType> types = new ArrayList<GroupRankType>();
        rankDataTypes.clear();
        switch (gameId) {
            case 101:
                types.add(GroupRankType.DUANWEI);
                rankDataTypes.add(RankInfoManager.RankCategory.SMOBA_DUANWEI);
                types.add(GroupRankType.YINGXIONG);
                rankDataTypes.add(RankInfoManager.RankCategory.YINGXIONG);
                types.add(GroupRankType.RENQI);
                rankDataTypes.add(RankInfoManager.RankCategory.RENQI);
                types.add(GroupRankType.KAIHEI);
                rankDataTypes.add(RankInfoManager.RankCategory.KAIHEI);
                break;
            case 102:

                types.add(GroupRankType.ZHIYE);
                rankDataTypes.add(RankInfoManager.RankCategory.ZHIYE);
                types.add(GroupRankType.ZIYOU);
                rankDataTypes.add(RankInfoManager.RankCategory.ZIYOU);
                types.add(GroupRankType.KAIHEI);
                rankDataTypes.add(RankInfoManager.RankCategory.KAIHEI);
                break;
            case 103:
            case 104:
            case 105:

                types.add(GroupRankType.DUANWEI);
                rankDataTypes.add(RankInfoManager.RankCategory.ZIYOU);
                types.add(GroupRankType.KAIHEI);
                rankDataTypes.add(RankInfoManager.RankCategory.KAIHEI);
                break;
            default:
                // Single games get three pages; others get one, for which refreshTabs clears the
                // tab names.
                if (ConfigUtil.isSingleGame(gameId)) {
                    types.add(GroupRankType.WEEK);
                    rankDataTypes.add(RankInfoManager.RankCategory.WEEK);
                    types.add(GroupRankType.MONTH);
                    rankDataTypes.add(RankInfoManager.RankCategory.MONTH);
                    types.add(GroupRankType.TOTAL);
                    rankDataTypes.add(RankInfoManager.RankCategory.TOTAL);
                } else {
                    types.add(GroupRankType.DUANWEI);
                    rankDataTypes.add(RankInfoManager.RankCategory.YUN_DUANWEI);
                }
                break;
        }

        return types;
    }

    /**
     * Acts only for game 101. When the selected page is the hero page, tab 1 shows the chosen
     * hero's name with a trailing drawable; otherwise tab 1 goes back to the default label with no
     * drawable.
     */
    private void updateTabTitle(int position) {
        if (gameId != 101 || tabView == null) {
            return;
        }

        RankInfoManager.RankCategory curCategory = (position < rankDataTypes.size()) ? rankDataTypes.get(position) : null;
        TextView tabLabel = tabView.getCurrentSelectChild(position);
        if (tabLabel == null || curCategory != RankInfoManager.RankCategory.YINGXIONG) {
            // Index 1 is the hero tab because getRankTypesFor puts YINGXIONG second for game 101.
            tabLabel = tabView.getCurrentSelectChild(1);
            if (tabLabel != null) {
                tabLabel.setText("英雄榜");
                tabLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            }
        } else {
            String heroName = "英雄榜";
            // With no hero chosen, or no config for its id, the default label is kept.
            if (rankType > 0) {
                SmobaConf.SmobaHeroInfoConf heroInfoConf = ConfigUtil.getHeroInfoConf(rankType);
                if (heroInfoConf != null) {
                    heroName = heroInfoConf.getHeroName();
                }
            }
            tabLabel.setText(heroName);
            // 3 dp converted to pixels with the screen density; for example, a density of 3 gives
            // 9 px.
            tabLabel.setCompoundDrawablePadding((int) (3f * VitualDom.getDensity()));
            tabLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.xuanfuchuang_jiantou_heise, 0);
        }
    }

    /**
     * The popup is created once and reused; picking a different game only scrolls the game
     * scroller, and the item change that follows rebuilds the tabs.
     */
    private void showGameSwitcher() {
        if (gameSwitchPopup == null) {
            gameSwitchPopup = new RankGameSelectWindow(getContext(), false);
            gameSwitchPopup.setOnGameSelectListener(new CreateRoomWindow.OnActionClickListener() {
                @Override
                public void onClick(CreateRoomWindow.ActionType type, Object data) {
                    MtaReporter.trackCustomEvent("groupchat_rank_changegame", true);
                    int gameId = (int) data;
                    if (gameId != GroupRankFragment.this.gameId) {
                        scrollToGame(gameId, true);
                    }
                }
            });
        }
        gameSwitchPopup.show();
    }

    /**
     * Has three outcomes. Without local user info it fetches the info and rebuilds the tabs on
     * success. With no roles for game 101 it only logs. Otherwise the top row by fight_score for
     * the user's uid, area and partition sets bestHeroId; when there is no such row it sends a
     * remote request, and heroInfoObserver reacts when rows for this user are later written.
     */
    private void loadBestHeroInfo() {
        AllUserInfoModel model = UserInfoManager.getLocalUserInfo(AccountManager.getInstance().getUserId2());
        if (model != null) {
            if (model.getGameRoleAbsInfoList(101).size() > 0) {
                // The observer is registered once here and unregistered in doWhenDestroy.
                if (!heroObserverRegistered) {
                    DatabaseHelper.getGameRoleHeroInfoDao().registerObserver(heroInfoObserver);
                    heroObserverRegistered = true;
                }
                List<GameRoleHeroInfoModel> heros = null;
                try {
                    // Descending fight_score with limit 1 returns at most the single highest row;
                    // a failed query is logged and leaves heros null, which leads to the remote
                    // request below.
                    heros = DatabaseHelper.getGameRoleHeroInfoDao().queryBuilder().limit(1L).orderBy("fight_score", false).where().eq("uid", model.uid).and().eq("area", model.gamePlatform).and().eq("partition", model.gamePartition).query();
                } catch (Exception e) {
                    Logger.d(GameRoleDataRepository.class.getName(), "query failed", e);
                }
                if (heros != null && heros.size() > 0) {
                    this.bestHeroId = heros.get(0).heroId;
                    Logger.i(logTag, "initHeroInfo bestHeroId " + bestHeroId);
                } else {
                    Logger.i(logTag, "initHeroInfo GameRoleHeroInfo data empty , do request ");
                    //找不到数据，调个接口拉取
                    GameRoleDataRepository.requestGameRoleHeroList(AccountManager.getInstance().getUserId2(), model.gamePlatform, model.gamePartition, "", null);
                }
            } else {
                Logger.i(logTag, "initHeroInfo but user not SMOBA player");
            }
        } else {
            Logger.i(logTag, "initHeroInfo self alluserInfo not exit");
            UserInfoManager.fetchUserInfo(AccountManager.getInstance().getUserId2(), UserInfoManager.FromPage.DEFAULT, new IResultListener<AllUserInfoModel>() {
                @Override
                public void onSuccess(AllUserInfoModel allUserInfoModel) {
                    Logger.i(logTag, "initHeroInfo getAllUserInfoLastestSync succerr refresh");
                    // refreshTabs calls back into this method while bestHeroId is still 0, this
                    // time with local user info available.
                    refreshTabs(gameId);
                }

                @Override
                public void onError(int errCode, String errMsg) {
                    Logger.i(logTag, "initHeroInfo getAllUserInfoLastestSync error " + errCode + errMsg);
                }
            });

        }
    }

    /**
     * Unregisters the observer only if it was registered, and closes the popup only if it was
     * created.
     */
    @Override
    public void doWhenDestroy() {
        if (heroObserverRegistered) {
            DatabaseHelper.getGameRoleHeroInfoDao().unregisterObserver(heroInfoObserver);
            heroObserverRegistered = false;
        }
        if (gameSwitchPopup != null) {
            gameSwitchPopup.closeSelf();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Serves pages straight from tabFragments and rankDataTypes by position, so it has to be
     * reassigned after they are rebuilt, which refreshTabs does.
     */
    public class GroupRankPagerAdapter extends FragmentStatePagerAdapter {
        private List<String> titles = new ArrayList<String>();

        public GroupRankPagerAdapter(FragmentManager fm) {
            super(fm);
            titles.add("周榜");
            titles.add("月榜");
            titles.add("总榜");
        }

        @Override
        public Fragment getItem(int position) {
            Fragment tabFragment = tabFragments.get(position);
            Bundle bundle = new Bundle();
            // Besides the setRankParams call in refreshTabs, each page also gets these arguments;
            // here "rank_type" holds rankType for every page, not only the hero page.
            int rankDataTypeValue = (position < rankDataTypes.size()) ? rankDataTypes.get(position).getValue() : 0;
            bundle.putInt("game_id", gameId);
            bundle.putInt("rank_data_type", rankDataTypeValue);
            bundle.putInt("rank_type", rankType);
            bundle.putLong("group_id", groupId);
            if (tabFragment != null) {
                tabFragment.setArguments(bundle);
            }
            return tabFragment;
        }

        @Override
        public int getCount() {
            return tabFragments != null ? tabFragments.size() : 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because the tab labels are drawn by TabView.
            return "";
        }
    }

}
