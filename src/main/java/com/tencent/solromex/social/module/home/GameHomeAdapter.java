/*
 * Builds the home-page RecyclerView from a server response plus local area configuration, and
 * flattens both into one ordered list of HomeListItem rows. setHomeData, updateFriendsPlaying,
 * removeRoomsAndUpdate, removeGamesAndAdd, onGamesUpdated and onRoomsUpdated each update the
 * cached game, room and banner state, then call refreshItems. refreshItems walks the area configs
 * in order, appends the more-games section, diffs the new rows against the shown ones with
 * DiffUtil and swaps them in. The six-span layout manager and the item decoration read each row's
 * type and subType to place it in the grid. pendingGameIds tracks games whose info is not loaded
 * yet; while it is non-empty, binding rows near the end posts LoadMoreEvent.
 */
package com.tencent.solromex.social.module.home;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.R;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.global.SocialUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.core.widget.CustomToastView;
import com.tencent.solromex.social.core.widget.qzone.util.ViewUtils;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.config.ConfigUtil;
import com.tencent.solromex.social.module.config.HomeConfigUtil;
import com.tencent.solromex.social.module.home.d.AreaGroup;
import com.tencent.solromex.social.module.home.b.HomeBanner;
import com.tencent.solromex.social.module.home.event.Index;
import com.tencent.solromex.social.module.home.event.LoadMoreEvent;
import com.tencent.solromex.social.module.home.online.OnlinePlayingView;
import com.tencent.solromex.social.module.home.room.HomeRoomCardView;
import com.tencent.solromex.social.module.home.room.RoomCarouselData;
import com.tencent.solromex.social.module.home.room.RoomCarouselView;
import com.tencent.solromex.social.module.home.widget.ComingSoonItemView;
import com.tencent.solromex.social.module.home.widget.FriendsPlayingView;
import com.tencent.solromex.social.module.home.widget.GameBannerView;
import com.tencent.solromex.social.module.home.widget.GameItemView;
import com.tencent.solromex.social.module.home.widget.GameRecentView;
import com.tencent.solromex.social.module.home.widget.GameTitleItemView;
import com.tencent.solromex.social.module.home.widget.HomeActEntranceView;
import com.tencent.solromex.social.module.home.widget.HomeOnlineAndMatchBannerView;
import com.tencent.solromex.social.module.home.widget.HomeQuickMatchItemView;
import com.tencent.solromex.social.module.home.widget.HomeRankBannerView;
import com.tencent.solromex.social.module.home.widget.HomeRankBannerView2;
import com.tencent.solromex.social.module.home.widget.NewGameListView;
import com.tencent.solromex.social.module.home.widget.QuickMatchEntranceView;
import com.tencent.solromex.social.module.home.widget.RecommendMoreItemView;
import com.tencent.solromex.social.module.home.widget.SingleBattleGameListView;
import com.tencent.solromex.social.module.home.widget.SmobaQuickEntryView;
import com.tencent.solromex.social.module.pk.RecentPkFragment;
import com.tencent.solromex.social.module.task.TaskJumpHelper;
import com.tencent.solromex.social.module.team.entry.TeamBannerFactory;
import com.zennoren.lib.utils.StreamManager;

import solromex.ClientConfOuterClass;
import solromex.Common;
import solromex.CommonConf;
import solromex.GameConf;
import solromex.Home;
import solromex.RoomProxy;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Raw-typed adapter: every holder it creates is a HomeViewHolder, and onBindViewHolder casts back
 * to that type.
 */
public class GameHomeAdapter extends RecyclerView.Adapter {
    private RecyclerView recyclerView;
    /**
     * Duration in milliseconds of the scale-in animation that bindItemViewHolder plays while the
     * list is scrolling.
     */
    private int animDuration = 300;
    private Interpolator interpolator = new LinearInterpolator();
    /**
     * Rows currently shown. applyDiffResult replaces its contents wholesale; getItem, getItemCount
     * and getItemViewType all read from it.
     */
    private ArrayList<HomeListItem> items = new ArrayList<>();
    /**
     * The ONLINE_FRIEND row's payload is a RoomProxy.FriendsPlaying. It is read when that row's
     * view is created and again in applyDiffResult.
     */
    private HomeListItem onlineFriendItem;
    /**
     * Its payload is also reused for the ACTIVE_RANK cell that buildMoreGameSection inserts among
     * the more-game cells.
     */
    private HomeListItem rankBannerItem;
    /**
     * Views kept from onCreate so that later data can be pushed into them directly, without
     * waiting for a rebind.
     */
    private HomeQuickMatchItemView quickMatchView;
    private FriendsPlayingView friendsPlayingView;
    private NewGameListView newGameListView;

    /**
     * MORE_GAME entries in server order, only for ids whose game info was already cached. This is
     * the source that buildMoreGameSection copies from.
     */
    private List<HomeListItem> moreGameItems = new ArrayList<>();
    private List<HomeListItem> newGameItems = new ArrayList<>();
    private List<RoomCarouselData> recommendRoomAreas = new ArrayList<>();
    /**
     * Unlike recommendRoomAreas, this list is merged by room type on update rather than replaced,
     * so carousels that are absent from a response are kept.
     */
    private List<RoomCarouselData> moreRoomAreas = new ArrayList<>();
    /**
     * One group per operate area. Each group's count field holds the operate id, which
     * refreshItems matches against the area config's first param.
     */
    private List<AreaGroup> operateGameAreas = new ArrayList<>();
    private AreaGroup recommendGameArea;
    private RoomProxy.HomeArenaTeamInfo arenaTeamInfo = null;
    private RoomProxy.HomeWebGameThemeWeekInfo webGameThemeWeekInfo = null;

    /**
     * More-game ids whose info is not loaded yet. While it is non-empty, no COMING_SOON or
     * RECOMMEND_MORE row is added, and binding near the end of the list asks for more.
     */
    private volatile List<Integer> pendingGameIds = new ArrayList<>();
    /**
     * The more-game id list from the previous response, kept to detect whether the list changed.
     */
    private volatile List<Integer> lastMoreGameIds = new ArrayList<>();
    /**
     * Banner views keyed by HomeBanner.index; entries are filled in as banner rows get bound.
     */
    private Map<Integer, GameBannerView> bannerViews = new HashMap<>();
    /**
     * When true, only header-position areas are shown and no more-games section is built.
     */
    private boolean isSecondaryPage;

    public GameHomeAdapter(RecyclerView recyclerView, boolean isSecondPage) {
        this.recyclerView = recyclerView;
        // Removing the default item animator means DiffUtil dispatches do not play stock change
        // animations; the only animation is the scale-in played during binding.
        this.recyclerView.setItemAnimator(null);
        this.isSecondaryPage = isSecondPage;
    }

    /**
     * Caches every section of the response and then rebuilds the rows. The more-game list is
     * rebuilt only when its ids differ from the last response, so repeated identical responses
     * keep the current moreGameItems and pendingGameIds.
     */
    public void setHomeData(RoomProxy.GetHomeAllDataRsp rsp, boolean isSecondPage) {
        List<Integer> recommendGameIds = rsp.getHomeGameList().getRecommendGameIdListList();
        List<Common.HomeOperateGame> operateGames = rsp.getHomeGameList().getOperateGameListList();
        List<Integer> moreGameIds = rsp.getHomeGameList().getMoreGameIdListList();
        // A size mismatch counts as a change straight away. The element-by-element loop below runs
        // only when the sizes match, so it cannot index past either list.
        boolean isGamesUpdated = moreGameIds.size() != lastMoreGameIds.size();
        if (!isGamesUpdated) {
            for (int i = 0; i < lastMoreGameIds.size(); i++) {
                // Example: previous ids [5,7] and new ids [5,8] have equal sizes but differ at
                // index 1, so the list is treated as updated.
                if (!moreGameIds.get(i).equals(lastMoreGameIds.get(i))) {
                    isGamesUpdated = true;
                    break;
                }
            }
        }
        if (isGamesUpdated) {
            pendingGameIds.clear();
            pendingGameIds.addAll(moreGameIds);
            lastMoreGameIds.clear();
            lastMoreGameIds.addAll(moreGameIds);
            // Appends an entry for each leading id whose info is cached. The block guarded by the
            // second isGamesUpdated check clears moreGameItems and rebuilds it from the same ids,
            // so after this method there is one entry per loaded id.
            for (int i = 0; i < moreGameIds.size(); i++) {
                Integer gameId = moreGameIds.get(i);
                HomeGameItem gameInfo = HomeDataManager.getInstance().getGameInfo(gameId, false);
                if (gameInfo == null) {
                    // Stops at the first id with no cached info, so every later id stays pending
                    // even if its own info is present. Example: ids [3,4,9] with info for 3 and 4
                    // only gives items 3 and 4 and leaves pending [9].
                    break;
                }
                HomeListItem homeListItem = new HomeListItem(HomeListItem.ItemType.MORE_GAME, gameId, i);
                moreGameItems.add(homeListItem);
                // gameId is an Integer, so this is remove(Object): it removes that value, not the
                // entry at that index.
                pendingGameIds.remove(gameId);
            }
        }
        if(isSecondPage){
            // Forgetting the last ids on a secondary page makes the next call see a size change
            // and rebuild, unless the next id list is empty too, in which case 0 equals 0.
            lastMoreGameIds.clear();
        }
        onlineFriendItem = new HomeListItem(HomeListItem.ItemType.ONLINE_FRIEND, rsp.getFriendsPlaying());
        // createRecommendGameItem never returns null, so every id gets an entry here. Ids without
        // config or game info are removed later, in filterGameItems during refreshItems.
        recommendGameArea = new AreaGroup(Home.ResHomeArea.RES_HOME_AREA_RECOMMEND_GAME, StreamManager.mapFilterNull(recommendGameIds, it -> createRecommendGameItem(it)));
        arenaTeamInfo = rsp.getHomeArenaTeamInfo();
        webGameThemeWeekInfo = rsp.getHomeWebGameThemeWeekInfo();

        newGameItems.clear();
        // createOperateGameItem returns null for ids with no cached game info, and mapFilterNull
        // drops those.
        newGameItems.addAll(StreamManager.mapFilterNull(rsp.getHomeGameList().getNewGameListList(), it -> createOperateGameItem(it)));
        operateGameAreas.clear();
        operateGameAreas.addAll(StreamManager.mapFilterNull(operateGames, it -> createOperateGameArea(it)));
        rankBannerItem = new HomeListItem(HomeListItem.ItemType.RANK_BANNER, rsp.getHomeRank());
        if (isGamesUpdated) {
            pendingGameIds.clear();
            pendingGameIds.addAll(moreGameIds);
            moreGameItems.clear();
            for (int i = 0; i < moreGameIds.size(); i++) {
                HomeGameItem gameInfo = HomeDataManager.getInstance().getGameInfo(moreGameIds.get(i), false);
                if (gameInfo == null) {
                    break;
                }
                HomeListItem homeListItem = new HomeListItem(HomeListItem.ItemType.MORE_GAME, moreGameIds.get(i), i);
                moreGameItems.add(homeListItem);
                // moreGameIds.get(i) is an Integer, so this removes the value rather than an
                // index.
                pendingGameIds.remove(moreGameIds.get(i));
            }
        }
        updateHomeRooms(rsp.getHomeRoomList());

        // Must run after all cached fields above are set, because refreshItems reads them all.
        refreshItems();
    }

    private static HomeListItem createRecommendGameItem(Integer gameId) {
        return new HomeListItem(HomeListItem.ItemType.RECOMMEND_GAME, gameId);
    }

    /**
     * Returns null when the game info is not cached, so callers using mapFilterNull skip that id.
     */
    private static HomeListItem createOperateGameItem(Common.HomeGameInfo gameInfo) {
        if(HomeDataManager.getInstance().getGameInfo(gameInfo.getGameId()) != null){
            return new HomeListItem(HomeListItem.ItemType.OPERATE_GAME, gameInfo.getGameId());
        }
        return null;
    }

    private static AreaGroup createOperateGameArea(Common.HomeOperateGame game) {
        List<HomeListItem> operateGameItems = new ArrayList<>();
        for(int i=0; i < game.getGameIdListCount(); i++){
            // The third argument is the game's position within this operate area.
            operateGameItems.add(new HomeListItem(HomeListItem.ItemType.OPERATE_GAME, game.getGameIdList(i), i));
        }
        AreaGroup areaGroup = new AreaGroup(Home.ResHomeArea.RES_HOME_AREA_OPERATE_GAME, operateGameItems);
        // Stores the operate id in count. refreshItems uses it to find the area's config, and the
        // "see more" report uses it as subid.
        areaGroup.count = game.getId();
        return areaGroup;
    }

    /**
     * Recommend-room carousels are replaced completely. More-room carousels are merged: for each
     * incoming area, one existing carousel of the same type is removed and the freshly built one
     * is appended.
     */
    private void updateHomeRooms(Common.HomeRoomList data) {
        List<Common.HomeRoomArea> recommendRoomAreas = data.getRecommendRoomListList();
        List<Common.HomeRoomArea> moreRoomAreas = data.getMoreRoomListList();
        this.recommendRoomAreas.clear();
        this.recommendRoomAreas.addAll(StreamManager.mapFilterNull(recommendRoomAreas, it -> createRecommendRoomArea(it)));
        for(Common.HomeRoomArea area : moreRoomAreas){
            for(RoomCarouselData it: this.moreRoomAreas){
                if(it.type.getNumber() == area.getType()){
                    // The break right after remove leaves the for-each before it advances again,
                    // so the list is not iterated after being modified. Only the first carousel of
                    // that type is removed.
                    this.moreRoomAreas.remove(it);
                    break;
                }
            }
        }
        // Incoming areas whose type number is not a known ResRoomType come back null from
        // createMoreRoomArea and are dropped.
        this.moreRoomAreas.addAll(StreamManager.mapFilterNull(moreRoomAreas, it -> createMoreRoomArea(it)));
    }

    private RoomCarouselData createRecommendRoomArea(Common.HomeRoomArea data) {
        // A generated protobuf forNumber returns null for an unknown number; such an area is
        // logged and skipped.
        CommonConf.ResRoomType resRoomType = CommonConf.ResRoomType.forNumber(data.getType());
        if(resRoomType == null){
            Logger.e("GameHomeAdapter","get resRoomType err:" + data.getType());
            return null;
        }
        List<HomeListItem> sourceList = buildRoomItems(data);
        return new RoomCarouselData(RoomCarouselData.RoomSourceType.RECOMMEND, resRoomType, sourceList);
    }

    private RoomCarouselData createMoreRoomArea(Common.HomeRoomArea data) {
        CommonConf.ResRoomType resRoomType = CommonConf.ResRoomType.forNumber(data.getType());
        if(resRoomType == null){
            Logger.e("GameHomeAdapter","get resRoomType err:" + data.getType());
            return null;
        }
        List<HomeListItem> sourceList = buildRoomItems(data);
        return new RoomCarouselData(RoomCarouselData.RoomSourceType.MORE, resRoomType, sourceList);
    }


    /**
     * Rebuilds the whole row list from the cached state and configuration. Areas appear in the
     * order of the area config list, each contributing nothing, one row, or a title row followed
     * by its cells. The result is diffed against the current rows so that RecyclerView only
     * updates what changed.
     */
    public void refreshItems(){
        List<Home.HomeAreaConf> areaConfList = HomeConfigUtil.getAreaConfList();

        List<HomeListItem> items = new ArrayList<>();
        List<Object> activityEntranceList = null;
        for(Home.HomeAreaConf areaConf : areaConfList){
            // Skips areas that are switched off. On a secondary page it keeps only HEADER-position
            // areas, and on the main page it keeps every area except those. Example: a HEADER
            // banner shows only on the secondary page.
            if(areaConf.getIsOn() <= 0 || (isSecondaryPage ? areaConf.getPosType() != Home.ResHomeAreaPosType.RES_HOME_AREA_POS_TYPE_HEADER : areaConf.getPosType() == Home.ResHomeAreaPosType.RES_HOME_AREA_POS_TYPE_HEADER)) continue;
            switch (areaConf.getAreaType()){
                case RES_HOME_AREA_BANNER:
                    // The first param is the banner group id. The row is added only if that group
                    // has at least one banner config.
                    if(areaConf.getParamListCount() > 0){
                        int groupId = areaConf.getParamList(0);
                        HomeBanner cache = new HomeBanner(groupId, ConfigUtil.getBannerConfsByGroup(true, groupId));
                        if(!cache.banners.isEmpty()){
                            HomeListItem bannerItem = new HomeListItem(HomeListItem.ItemType.BANNER, cache);
                            items.add(bannerItem);
                        }
                    }
                    break;
                case RES_HOME_AREA_RECENT_PLAY:
                    // The RECENT row carries no payload; its view reads the recent-game list from
                    // HomeDataManager when bound. It is shown when that list is non-empty or a
                    // prize style exists.
                    if(HomeDataManager.getInstance().getRecentGameList().size() > 0 ||
                    HomeDataManager.getInstance().getPrizeStyle() != null){
                        items.add(new HomeListItem(HomeListItem.ItemType.TITLE, new HomeCard(R.drawable.kaihei_icon_youxi,"最近常玩", null)));
                        items.add(new HomeListItem(HomeListItem.ItemType.RECENT, null));
                    }
                    break;
                case RES_HOME_AREA_FRIENDS_PLAYING:
                    if(onlineFriendItem == null) break;
                    items.add(new HomeListItem(HomeListItem.ItemType.TITLE, new HomeCard(R.drawable.kaihei_icon_weinituijian,"好友正在", null)));
                    items.add(onlineFriendItem);
                    break;
                case RES_HOME_AREA_QUICK_GANGUP:
                    items.add(new HomeListItem(HomeListItem.ItemType.QUICK_MATCH, null));
                    break;
                case RES_HOME_AREA_RECOMMEND_GAME:
                    if(recommendGameArea == null || recommendGameArea.items.isEmpty()) break;
                    items.add(new HomeListItem(HomeListItem.ItemType.TITLE, new HomeCard(R.drawable.kaihei_icon_weinituijian,"为你推荐", null)));
                    // filterGameItems sets subType and timestamp on the cached items themselves.
                    // appendItems then adds copies, so the shown rows are separate objects from
                    // the cached ones.
                    appendItems(items, filterGameItems(recommendGameArea.items));
                    break;
                case RES_HOME_AREA_COMPANION:
                    if(HomeDataManager.getInstance().getCompanionInfo().getUidListCount() > 0){
                        items.add(new HomeListItem(HomeListItem.ItemType.CP_QUICK_MATCH, null));
                    }
                    break;
                case RES_HOME_AREA_1v1_GAME:
                    if(HomeDataManager.getInstance().getCloud1v1Info().gameInfo.getGameListCount() > 0){
                        HomeCard homeCard = new HomeCard(R.drawable.kaihei_icon_weinituijian,"云游戏1V1", HomeDataManager.getInstance().getCloud1v1Info().gameInfo.getTotalOnlineNum());
                        // Tapping the title's player count reports an event and opens the recent
                        // PK screen.
                        homeCard.clickListener = (View v) -> onPlayerNumClick(v);
                        items.add(new HomeListItem(HomeListItem.ItemType.TITLE, homeCard));
                        items.add(new HomeListItem(HomeListItem.ItemType.SINGLE_BATTLE_GAME_LIST, HomeDataManager.getInstance().getCloud1v1Info()));
                    }
                    break;
                case RES_HOME_AREA_NEW_GAME:
                    if(newGameItems.size() > 0){
                        items.add(new HomeListItem(HomeListItem.ItemType.TITLE, new HomeCard(R.drawable.kaihei_icon_weinituijian,"每周新游", null)));
                        // The payload is the filtered list, so games without config or info are
                        // left out of the new-game strip.
                        items.add(new HomeListItem(HomeListItem.ItemType.NEW_GAME_LIST, filterGameItems(newGameItems)));
                    }
                    break;
                case RES_HOME_AREA_OPERATE_GAME:
                    for(AreaGroup area : operateGameAreas){
                        // Picks the operate group whose id equals this config's first param. If
                        // that group filters down to nothing, the loop moves on to later groups
                        // with the same id; the first non-empty one is shown and the loop stops.
                        if(areaConf.getParamListCount() > 0 && areaConf.getParamList(0) == area.count){
                            List<HomeListItem> list = filterGameItems(area.items);
                            if(list.isEmpty()) continue;
                            // The title's icon, name, jump text and scheme come from the
                            // operate-game config for that id.
                            Home.HomeOperateGameConf gameConf = HomeConfigUtil.getOperateGameConf(area.count);
                            HomeCard homeCard = new HomeCard(gameConf.getIcon(), gameConf.getName(), gameConf.getJumpText(), gameConf.getJumpScheme());
                            homeCard.clickListener = (View v) -> onOperateGameMoreClick(area, gameConf, v);
                            items.add(new HomeListItem(HomeListItem.ItemType.TITLE, homeCard));
                            appendItems(items, list);
                            break;
                        }
                    }
                    break;
                case RES_HOME_AREA_RANK_LIST:
                    // appendItem adds nothing when rankBannerItem is null.
                    appendItem(items, rankBannerItem);
                    break;
                case RES_HOME_AREA_RECOMMEND_ROOM:
                    for(RoomCarouselData area : recommendRoomAreas){
                        // Matches carousels by room type number against the config's first param.
                        // The cells get subTypes 0,1,2… from filterRoomItems, which the decoration
                        // lays out three per row.
                        if(areaConf.getParamListCount() > 0 && areaConf.getParamList(0) == area.type.getNumber()){
                            List<HomeListItem> list = filterRoomItems(area.sourceItems);
                            if (list.isEmpty()) continue;
                            Home.HomeRecommendRoomConf roomConf = HomeConfigUtil.getRecommendRoomConf(area.type);
                            HomeCard homeCard = new HomeCard(roomConf.getIcon(), roomConf.getName(), roomConf.getJumpText(), roomConf.getJumpScheme());
                            homeCard.clickListener = (View v) -> onRecommendRoomMoreClick(area, roomConf, v);
                            items.add(new HomeListItem(HomeListItem.ItemType.TITLE, homeCard));
                            appendItems(items, list);

                            break;
                        }
                    }
                    break;
                case RES_HOME_AREA_AREANA_TEAM:
                    // Shown only when at least one of the big and small pictures is non-empty.
                    if(arenaTeamInfo != null && !(TextUtils.isEmpty(arenaTeamInfo.getHomeBigPic()) && TextUtils.isEmpty(arenaTeamInfo.getHomeSmallPic()))){
                        Home.HomeAreaConf webGameThemeWeekAreaConf = findAreaConf(areaConfList, Home.ResHomeArea.RES_HOME_AREA_WEB_GAME_THEME_WEEK);
                        // When the theme-week area has the same order value, both entrances share
                        // a single ACT_ENTRANCE row. Whichever of the two is reached first creates
                        // the row and its list, and the second adds to that list. Example: both
                        // with order 5 give one row holding two entrances.
                        if (webGameThemeWeekAreaConf != null && webGameThemeWeekAreaConf.getOrder() == areaConf.getOrder()) {
                            if (activityEntranceList == null) {
                                activityEntranceList = new ArrayList<>();
                                HomeListItem item = new HomeListItem(HomeListItem.ItemType.ACT_ENTRANCE, activityEntranceList);
                                items.add(item);
                            }
                            activityEntranceList.add(arenaTeamInfo);
                        } else {
                            List<Object> entranceList = new ArrayList<>();
                            entranceList.add(arenaTeamInfo);
                            HomeListItem item = new HomeListItem(HomeListItem.ItemType.ACT_ENTRANCE, entranceList);
                            items.add(item);
                        }
                    }
                    break;
                case RES_HOME_AREA_WEB_GAME_THEME_WEEK:
                    if(webGameThemeWeekInfo != null && !(TextUtils.isEmpty(webGameThemeWeekInfo.getHomeBigPic()) && TextUtils.isEmpty(webGameThemeWeekInfo.getHomeSmallPic()))){
                        Home.HomeAreaConf arenaTeamAreaConf = findAreaConf(areaConfList, Home.ResHomeArea.RES_HOME_AREA_AREANA_TEAM);
                        // Mirrors the arena-team case: an equal order value puts both entrances
                        // into the shared activityEntranceList row.
                        if (arenaTeamAreaConf != null && arenaTeamAreaConf.getOrder() == areaConf.getOrder()) {
                            if (activityEntranceList == null) {
                                activityEntranceList = new ArrayList<>();
                                HomeListItem item = new HomeListItem(HomeListItem.ItemType.ACT_ENTRANCE, activityEntranceList);
                                items.add(item);
                            }
                            activityEntranceList.add(webGameThemeWeekInfo);
                        } else {
                            List<Object> entranceList = new ArrayList<>();
                            entranceList.add(webGameThemeWeekInfo);
                            HomeListItem item = new HomeListItem(HomeListItem.ItemType.ACT_ENTRANCE, entranceList);
                            items.add(item);
                        }
                    }
                    break;
            }
        }

        if(isSecondaryPage && items.size() > 0){
            // On a secondary page this is the last row, because buildMoreGameSection returns an
            // empty list there.
            items.add(new HomeListItem(HomeListItem.ItemType.BOTTOM_MARGIN,null,0));
        }

        items.addAll(buildMoreGameSection());

        //如果第一位是标题，则替换为分割线
        if(items.size() > 0) {
            HomeListItem firstItem = items.get(0);
            if(firstItem.type == HomeListItem.ItemType.TITLE){
                items.remove(firstItem);
                // The replacement DIVIDER row is a view one pixel high, so the list still begins
                // with a non-title row.
                items.add(0, new HomeListItem(HomeListItem.ItemType.DIVIDER, null));
            }
        }

        // The old rows are snapshotted before applyDiffResult clears this.items, because DiffUtil
        // reads the old list while computing the result.
        ArrayList<HomeListItem> fromItems = new ArrayList<>(this.items);
        DiffUtil.Callback diffCallback = new HomeDiffCallback(fromItems, items);
        // Move detection is off: a reordered row is reported as a removal plus an insertion.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(diffCallback, false);
        applyDiffResult(diffResult, items);

        if(newGameListView != null){
            // The new-game strip is refreshed directly on every rebuild, in addition to whatever
            // rebinds the diff causes.
            newGameListView.refresh();
        }

    }

    private static void onPlayerNumClick(View v) {
        MtaReporter.trackCustomEvent("pkgame_gameplayernum_click");
        // Opens the screen on BaseFragmentActivity.sTopActivity, not on the context of the clicked
        // view.
        RecentPkFragment.start(BaseFragmentActivity.sTopActivity);
    }

    private void onOperateGameMoreClick(AreaGroup area, Home.HomeOperateGameConf gameConf, View v) {
        // Reports the operate-game area number as typeid and the operate id as subid, then follows
        // the config's jump scheme.
        MtaReporter.trackCustomEvent("seemore_via_drawer",  new Properties(){{
            put("typeid", Home.ResHomeArea.RES_HOME_AREA_OPERATE_GAME.getNumber());
            put("subid", area.count);
        }});
        TaskJumpHelper.jump(gameConf.getJumpScheme());
    }

    private void onRecommendRoomMoreClick(RoomCarouselData area, Home.HomeRecommendRoomConf roomConf, View v) {
        // Same report as for operate games, but subid is the room type number.
        MtaReporter.trackCustomEvent("seemore_via_drawer",  new Properties(){{
            put("typeid", Home.ResHomeArea.RES_HOME_AREA_RECOMMEND_ROOM.getNumber());
            put("subid", area.type.getNumber());
        }});
        TaskJumpHelper.jump(roomConf.getJumpScheme());
    }

    /**
     * Returns the first config of the given area type, whether or not it is switched on, or null
     * when there is none.
     */
    private Home.HomeAreaConf findAreaConf(List<Home.HomeAreaConf> areaConfList, Home.ResHomeArea areaType) {
        for (Home.HomeAreaConf areaConf : areaConfList) {
            if (areaConf.getAreaType() == areaType) {
                return areaConf;
            }
        }
        return null;
    }

    /**
     * Adds a copy, so later changes to the cached item do not touch the row that is shown. Null
     * inputs are ignored.
     */
    private void appendItem(List<HomeListItem> items, HomeListItem homeItem){
        if(items == null || homeItem == null) return;
        items.add(homeItem.copy());
    }

    private void appendItems(List<HomeListItem> items, List<HomeListItem> homeItems){
        if(items == null || homeItems == null) return;
        for(HomeListItem it : homeItems){
            appendItem(items, it);
        }
    }

    /**
     * The new rows must be in place before dispatchUpdatesTo, because the notifications it sends
     * can trigger binds that read this.items through getItem.
     */
    private void applyDiffResult(DiffUtil.DiffResult diffResult, List<HomeListItem> homeItems){
        this.items.clear();
        this.items.addAll(homeItems);
        diffResult.dispatchUpdatesTo(this);
        // friendsPlayingView is only set when an ONLINE_FRIEND row is created, and that only
        // happens while onlineFriendItem is non-null. The friends data is pushed straight into the
        // view rather than through a rebind.
        if(friendsPlayingView != null){
            friendsPlayingView.setFriendsPlaying((RoomProxy.FriendsPlaying)onlineFriendItem.payload);
        }
    }

    /**
     * Builds the "more games" grid section: a title, the game cells, and extra cells inserted at
     * configured positions. index counts the cells placed so far and becomes their subType, which
     * the decoration uses to pick the left or right column. On a secondary page it returns an
     * empty list.
     */
    private List<HomeListItem> buildMoreGameSection(){
        List<HomeListItem> result = new ArrayList<>();
        if (isSecondaryPage) {
            return result;
        }
        List<HomeListItem> moreGameItems = new ArrayList<>();
        // These insert positions are 1-based slots counted over the cells placed. Zero or less
        // disables the leaderboard cell.
        int leaderboardInsertAt = ConfigUtil.getMoreGameLeaderboardInsert();
        int onlinePlayerInsertAt = ConfigUtil.getMoreGameOnlinePlayersInsert();
        Map<Integer, RoomCarouselData> roomInsertMaps = new HashMap<>();
        List<Home.HomeMoreRoomConf> configs = HomeConfigUtil.getMoreRoomConfList();
        // Maps each switched-on more-room config's position to the carousel of its room type. A
        // type with no cached carousel is left out.
        for(Home.HomeMoreRoomConf conf : configs){
            if(conf.getIsOn() <= 0) continue;
            for(RoomCarouselData it : moreRoomAreas){
                if(it.type == conf.getType()){
                    roomInsertMaps.put(conf.getPos(), it);
                    break;
                }
            }
        }
        // Example with leaderboard slot 3, a room at slot 2 and games A, B, C: A gets subType 0.
        // Before B, nextIndex 2 matches the room, which takes subType 1; the index then equals 2,
        // so the rank cell takes subType 2. B gets 3 and C gets 4.
        int index = 0;
        for(HomeListItem item : this.moreGameItems){
            HomeListItem newItem = item.copy();
            GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached((int)newItem.payload);
            // Games without cached config are skipped before any insert check, so insert slots
            // advance only with games that are actually shown.
            if(gameListConf == null) continue;
            if(leaderboardInsertAt > 0 && index == leaderboardInsertAt -1){
                // Created with the current index as its position argument; after this, index is
                // bumped so the leaderboard is not inserted again.
                HomeListItem rankItem = new HomeListItem(HomeListItem.ItemType.ACTIVE_RANK, rankBannerItem.payload, index);
                moreGameItems.add(rankItem);
                index++;
            }
            // position checked for the online players entry is taken before a room entry is inserted
            int nextIndex = index + 1;
            if(roomInsertMaps.containsKey(nextIndex)){
                RoomCarouselData data = roomInsertMaps.get(nextIndex);
                // The carousel's shown items are recomputed from its source items on every
                // rebuild. A carousel whose rooms all filter out is not inserted.
                data.items = filterRoomItems(data.sourceItems);
                if (!data.items.isEmpty()) {
                    HomeListItem homeItem = new HomeListItem(HomeListItem.ItemType.MORE_ROOM, data, index);
                    moreGameItems.add(homeItem);
                    index++;
                    // Inserting the room can move the index onto the leaderboard slot, so the slot
                    // is checked again here.
                    if(leaderboardInsertAt > 0 && index == leaderboardInsertAt -1){
                        HomeListItem rankItem = new HomeListItem(HomeListItem.ItemType.ACTIVE_RANK, rankBannerItem.payload, index);
                        moreGameItems.add(rankItem);
                        index++;
                    }
                }
            }
            if(nextIndex == onlinePlayerInsertAt && HomeDataManager.getInstance().getOnlinePlaying().getOnlinePlayingListCount() > 0){
                HomeListItem homeItem = new HomeListItem(HomeListItem.ItemType.MORE_ONLINE_PLAYER, null, index);
                moreGameItems.add(homeItem);
                index++;
            }
            if (newItem.type == HomeListItem.ItemType.MORE_GAME) {
                HomeGameItem gameItem = HomeDataManager.getInstance().getGameInfo((int) newItem.payload);
                if (gameItem != null) {
                    // Refreshes the copy's timestamp from the cached game info.
                    newItem.timestamp = gameItem.timestamp;
                }
            }
            moreGameItems.add(newItem);
            // subType is set after the add, but it is the same object, so the row in the list gets
            // it.
            newItem.subType = index;
            index++;
        }
        // Lets a room carousel sit just after the last game when its configured slot is one past
        // the final cell.
        if(roomInsertMaps.containsKey(index + 1)){
            RoomCarouselData data = roomInsertMaps.get(index + 1);
            data.items = filterRoomItems(data.sourceItems);
            if (!data.items.isEmpty()) {
                HomeListItem homeItem = new HomeListItem(HomeListItem.ItemType.MORE_ROOM, data, index);
                moreGameItems.add(homeItem);
                index++;
            }
        }

        // The tail rows below (COMING_SOON and RECOMMEND_MORE) are only added once no game is
        // pending.
        int totalLoadGames = pendingGameIds.size();

        if(moreGameItems.size() > 0){
            result.add(new HomeListItem(HomeListItem.ItemType.TITLE, new HomeCard(R.drawable.kaihei_icon_youxi,"更多游戏", null)));
            result.addAll(moreGameItems);
            // An odd index means the last grid row holds one cell, so the coming-soon cell fills
            // the right column. Example: index 5 puts it at subType 5, which is odd and so on the
            // right.
            boolean showComingSoon = index > 0 && index % 2 == 1 && !TextUtils.isEmpty(ConfigUtil.getFeedComingSoonText());
            if(totalLoadGames == 0 && showComingSoon){
                result.add(new HomeListItem(HomeListItem.ItemType.COMING_SOON, null, index));
            }
        }
        // Unlike coming-soon, this needs the more-game list to have produced at least one cell,
        // and it is added outside the title block.
        boolean showMoreFun = index > 0 && !TextUtils.isEmpty(ConfigUtil.getFeedMoreFunText());
        if(totalLoadGames == 0 && showMoreFun){
            result.add(new HomeListItem(HomeListItem.ItemType.RECOMMEND_MORE, null, 0));
        }
        result.add(new HomeListItem(HomeListItem.ItemType.BOTTOM_MARGIN,null,0));
        return result;
    }

    /**
     * Keeps game-type items only if both the game config and the game info are cached. Every kept
     * item gets a consecutive subType, so column parity is still right after removals. It writes
     * subType and timestamp onto the passed-in items. Example: g1 kept, g2 missing, g3 kept gives
     * subTypes 0 and 1.
     */
    private List<HomeListItem> filterGameItems(List<HomeListItem> source){
        List<HomeListItem> result = new ArrayList<>();
        int index = 0;
        for(HomeListItem item : source){
            if(item.type == HomeListItem.ItemType.MORE_GAME || item.type == HomeListItem.ItemType.OPERATE_GAME || item.type == HomeListItem.ItemType.RECOMMEND_GAME){
                int gameId = (int)item.payload;
                GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(gameId);
                if(gameListConf == null || HomeDataManager.getInstance().getGameInfo(gameId) == null){
                    Logger.i("GameHomeAdapter", "filter game: " + gameId);
                    continue;
                }
                item.subType = index;
                item.timestamp = HomeDataManager.getInstance().getGameInfo(gameId).timestamp;
                result.add(item);
                index++;
            } else {
                item.subType = index;
                result.add(item);
                index++;
            }
        }
        return result;
    }

    /**
     * Keeps the room cards that can be shown and numbers them consecutively, which drives the
     * three-per-row decoration. Items of any other type are dropped, since neither branch adds
     * them.
     */
    private List<HomeListItem> filterRoomItems(List<HomeListItem> source){
        List<HomeListItem> result = new ArrayList<>();
        int index = 0;
        for(HomeListItem item : source){
            if (item.type == HomeListItem.ItemType.RECOMMEND_ROOM_KAIHEI) {
                Common.HomeRoomInfo roomInfo = (Common.HomeRoomInfo) item.payload;
                // Room type 2 is kept without checking any game config.
                if (roomInfo.getRoomType() == 2) {
                    item.subType = index;
                    result.add(item);
                    index++;
                } else if (roomInfo.getChatRoom().getGameStatus() == 0) {
                    item.subType = index;
                    result.add(item);
                    index++;
                } else {
                    GameConf.GameListConf gameListConf = ConfigUtil.getGameConfCached(roomInfo.getChatRoom().getGameId());
                    if (gameListConf != null) {
                        item.subType = index;
                        result.add(item);
                        index++;
                    }
                }
            }
            // Chat and cloud rooms are kept when there is no game (status 0) or when the game's
            // config is cached.
            if (item.type == HomeListItem.ItemType.RECOMMEND_ROOM_CHAT || item.type == HomeListItem.ItemType.RECOMMEND_ROOM_CLOUD) {
                Common.HomeRoomInfo roomInfo = (Common.HomeRoomInfo) item.payload;
                if (roomInfo.getChatRoom().getGameStatus() == 0 || ConfigUtil.getGameConfCached(roomInfo.getChatRoom().getGameId()) != null) {
                    item.subType = index;
                    result.add(item);
                    index++;
                }
            }
        }

        return result;
    }

    /**
     * Replaces the friends row's data and rebuilds the list. applyDiffResult also pushes the data
     * into an existing friends view.
     */
    public void updateFriendsPlaying(RoomProxy.FriendsPlaying friendsPlaying){
        onlineFriendItem = new HomeListItem(HomeListItem.ItemType.ONLINE_FRIEND, friendsPlaying);
        refreshItems();
    }

    /**
     * For each type in the two remove lists, drops the first cached carousel of that type. It then
     * appends carousels built from the new data and rebuilds. Appended recommend carousels go to
     * the end, and refreshItems picks the first carousel whose type matches an area config.
     */
    public void removeRoomsAndUpdate(List<Integer> removeRecommendList, List<Integer> removeMoreList, Common.HomeRoomList data){
        List<Common.HomeRoomArea> recommendRoomAreas = data.getRecommendRoomListList();
        List<Common.HomeRoomArea> moreRoomAreas = data.getMoreRoomListList();
        for(Integer type : removeRecommendList){
            for(RoomCarouselData carouselData : this.recommendRoomAreas){
                // forNumber gives null for an unknown number, so no carousel matches it and
                // nothing is removed.
                if(carouselData.type == CommonConf.ResRoomType.forNumber(type)){
                    this.recommendRoomAreas.remove(carouselData);
                    break;
                }
            }
        }
        for(Integer type : removeMoreList){
            for(RoomCarouselData carouselData : this.moreRoomAreas){
                if(carouselData.type == CommonConf.ResRoomType.forNumber(type)){
                    // Breaking right after the remove keeps the for-each from continuing over the
                    // modified list.
                    this.moreRoomAreas.remove(carouselData);
                    break;
                }
            }
        }
        this.recommendRoomAreas.addAll(StreamManager.mapFilterNull(recommendRoomAreas, it -> createRecommendRoomAreaItem(it)));
        this.moreRoomAreas.addAll(StreamManager.mapFilterNull(moreRoomAreas, it -> createMoreRoomAreaItem(it)));
        refreshItems();
    }

    private RoomCarouselData createRecommendRoomAreaItem(Common.HomeRoomArea data) {
        CommonConf.ResRoomType resRoomType = CommonConf.ResRoomType.forNumber(data.getType());
        if(resRoomType == null){
            Logger.e("GameHomeAdapter","get resRoomType err:" + data.getType());
            return null;
        }
        List<HomeListItem> sourceList = buildRoomItems(data);
        return new RoomCarouselData(RoomCarouselData.RoomSourceType.RECOMMEND, resRoomType, sourceList);
    }

    private RoomCarouselData createMoreRoomAreaItem(Common.HomeRoomArea data) {
        CommonConf.ResRoomType resRoomType = CommonConf.ResRoomType.forNumber(data.getType());
        if(resRoomType == null){
            Logger.e("GameHomeAdapter","get resRoomType err:" + data.getType());
            return null;
        }
        List<HomeListItem> sourceList = buildRoomItems(data);
        return new RoomCarouselData(RoomCarouselData.RoomSourceType.MORE, resRoomType, sourceList);
    }

    /**
     * Appends MORE_GAME entries for the added ids that are not already listed, drops the removed
     * ids from pendingGameIds, then rebuilds.
     */
    public void removeGamesAndAdd(List<Integer> removeOldList, List<Common.HomeGameInfo> addList){
        int lastPos = moreGameItems.size();
        for(int i=0; i< addList.size(); i++){
            boolean isExist = false;
            for(HomeListItem it : moreGameItems){
                if((int)it.payload == addList.get(i).getGameId()){
                    isExist = true;
                }
            }
            if(!isExist){
                // The position is lastPos plus the index in addList, so skipped duplicates leave
                // gaps. Example: lastPos 10 and addList [a, existing, c] put a at 10 and c at 12.
                moreGameItems.add(new HomeListItem(HomeListItem.ItemType.MORE_GAME, addList.get(i).getGameId(), lastPos + i));
            }

        }
        for(Integer gameId : removeOldList){
            // Integer argument, so this removes the value rather than an index.
            pendingGameIds.remove(gameId);
        }
        refreshItems();
    }


    /**
     * The list argument is not read. Rebuilding is enough because the filters re-read cached game
     * info and config.
     */
    public void onGamesUpdated(List<Common.HomeGameInfo> gameList) {
        refreshItems();
    }

    /**
     * Applies room updates to the recommend-room carousels; more-room carousels are not scanned
     * here. A room matches a cached item of the same room type with the same chat-room id (type 1)
     * or the same route room id (type 2). The matched item is then updated in place or removed,
     * depending on its new resolved type.
     */
    public void onRoomsUpdated(List<Common.HomeRoomInfo> roomList) {
        int removeSum = 0;
        for (Common.HomeRoomInfo room : roomList) {
            for(RoomCarouselData carouselData : recommendRoomAreas){
                List<HomeListItem> list = carouselData.sourceItems;
                for (HomeListItem item : list) {
                    if (!(item.payload instanceof Common.HomeRoomInfo)) {
                        continue;
                    }
                    Common.HomeRoomInfo oldRoom = (Common.HomeRoomInfo) item.payload;
                    if (room.getRoomType() != oldRoom.getRoomType()) {
                        continue;
                    }
                    if (oldRoom.getRoomType() == 1 && oldRoom.getChatRoom().getRoomId() != room.getChatRoom().getRoomId()) {
                        continue;
                    }
                    if (oldRoom.getRoomType() == 2 && oldRoom.getSmobaRoom().getRouteInfo().getRoomId() != room.getSmobaRoom().getRouteInfo().getRoomId()) {
                        continue;
                    }
                    HomeListItem.ItemType type = resolveRoomItemType(room);
                    // Gang-up carousels accept only KAIHEI cards. Any other resolved type,
                    // including null, removes the item.
                    if (carouselData.type == CommonConf.ResRoomType.RES_ROOM_TYPE_ALL_GANGUP ||
                            carouselData.type == CommonConf.ResRoomType.RES_ROOM_TYPE_ROOM_GANGUP ||
                            carouselData.type == CommonConf.ResRoomType.RES_ROOM_TYPE_SMOBA_GANGUP) {
                        if (type != HomeListItem.ItemType.RECOMMEND_ROOM_KAIHEI) {
                            list.remove(item);
                            removeSum++;
                            // Leaves the inner loop right after the remove, so the modified list
                            // is not iterated further.
                            break;
                        }
                    } else {
                        if (type == null) {
                            list.remove(item);
                            removeSum++;
                            break;
                        }
                    }
                    // Matched items take the new data, and their timestamp is set to now.
                    item.type = type;
                    item.payload = room;
                    item.timestamp = System.currentTimeMillis();
                }
            }
        }
        if (removeSum > 0) {
            // Posts the number of removed room items so that listeners can react to the smaller
            // carousels.
            EventBus.getDefault().post(new Index(removeSum));
        }
        refreshItems();
    }

    /**
     * The position argument is the room's index in the response, so rooms that resolve to null
     * leave gaps. filterRoomItems later renumbers the kept ones.
     */
    private List<HomeListItem> buildRoomItems(Common.HomeRoomArea data){
        List<Common.HomeRoomInfo> roomList = data.getRoomListList();
        List<HomeListItem> sourceItems = new ArrayList<>();
        if(roomList.isEmpty()) return sourceItems;
        for(int i=0;i<roomList.size();i++){
            Common.HomeRoomInfo it = roomList.get(i);
            HomeListItem.ItemType itemType = resolveRoomItemType(it);
            if (itemType != null) {
                sourceItems.add(new HomeListItem(itemType, it, i));
            }
        }
        return sourceItems;
    }

    /**
     * Returns the card type a room is shown as, or null when it must be hidden. Room types other
     * than 1 and 2 always give null.
     */
    private HomeListItem.ItemType resolveRoomItemType(Common.HomeRoomInfo it) {
        if(it.getRoomType() == 2){//sMoba
            if(it.getSmobaRoom().getRoomStatus() == 3){
                //已失效
                return null;
            }
            // The game config for id 101 must be cached; without it the card is hidden.
            GameConf.GameListConf gameConfig = ConfigUtil.getGameConfCached(101);
            if(gameConfig == null){
                return null;
            }
            return HomeListItem.ItemType.RECOMMEND_ROOM_KAIHEI;
        } else if(it.getRoomType() == 1){//房间
            if(it.getChatRoom().getStatus() != 1){//房间不可用
                return null;
            }
            if (it.getChatRoom().getGameStatus() == 0) {
                return HomeListItem.ItemType.RECOMMEND_ROOM_CHAT;
            }
            GameConf.GameListConf gameConfig = ConfigUtil.getGameConfCached(it.getChatRoom().getGameId());
            if(gameConfig == null){
                return null;
            }
            // App games show as KAIHEI cards and any other game type as CLOUD.
            if(gameConfig.getGameType() == GameConf.ResGameListType.RES_GAME_LIST_TYPE_APP_GAME){
                return HomeListItem.ItemType.RECOMMEND_ROOM_KAIHEI;
            } else {
                return HomeListItem.ItemType.RECOMMEND_ROOM_CLOUD;
            }
        }
        return null;
    }

    /**
     * Six spans per row: room cards take 2 (three per row), game-like cells take 3 (two per row),
     * and every other row takes all 6. A negative position is given the full width.
     */
    public GridLayoutManager createLayoutManager(Context context){
        GridLayoutManager layoutManager = new GridLayoutManager(context, 6);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position < 0) return 6;
                HomeListItem item = getItem(position);
                if(item.type == HomeListItem.ItemType.RECOMMEND_ROOM_KAIHEI ||
                        item.type == HomeListItem.ItemType.RECOMMEND_ROOM_CLOUD ||
                        item.type == HomeListItem.ItemType.RECOMMEND_ROOM_CHAT){
                    return 2;
                } else if(item.type == HomeListItem.ItemType.MORE_GAME || 
                        item.type == HomeListItem.ItemType.ACTIVE_RANK ||
                        item.type == HomeListItem.ItemType.MORE_ROOM ||
                        item.type == HomeListItem.ItemType.MORE_ONLINE_PLAYER ||
                        item.type == HomeListItem.ItemType.RECOMMEND_GAME ||
                        item.type == HomeListItem.ItemType.OPERATE_GAME ||
                        item.type == HomeListItem.ItemType.COMING_SOON){//游戏每行两个
                    return 3;
                } else {//其他占满
                    return 6;
                }
            }
        });
        return layoutManager;
    }

    /**
     * Spacing is keyed on row type, and for grid cells on subType parity or subType modulo 3. The
     * first adapter position never gets top spacing.
     */
    public RecyclerView.ItemDecoration createItemDecoration() {
        return new RecyclerView.ItemDecoration() {
            // The outer margin in pixels comes from VitualDom.getPixel(13).
            private int spaceLeft = (int) VitualDom.getPixel(13);
            private int spaceRight = (int) VitualDom.getPixel(13);
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemSum = parent.getChildAdapterPosition(view);
                if (itemSum < 0) return;
                HomeListItem item = getItem(itemSum);
                if(item.type == HomeListItem.ItemType.MORE_GAME || item.type == HomeListItem.ItemType.ACTIVE_RANK ||  item.type == HomeListItem.ItemType.MORE_ROOM || item.type == HomeListItem.ItemType.MORE_ONLINE_PLAYER || item.type == HomeListItem.ItemType.RECOMMEND_GAME || item.type == HomeListItem.ItemType.OPERATE_GAME || item.type == HomeListItem.ItemType.COMING_SOON){
                    outRect.top = ViewUtils.dpToPx(9f);
                    // An even subType is the left column: it gets the outer margin on the left and
                    // 4.5dp on the right. Example: subType 4 gets spaceLeft and 4.5dp; subType 5
                    // gets 4.5dp and spaceRight.
                    int itemLeft = item.subType % 2 == 0 ? spaceLeft : ViewUtils.dpToPx(4.5f);
                    int itemRight = item.subType % 2 == 1 ? spaceRight : ViewUtils.dpToPx(4.5f);
                    outRect.left = itemLeft;
                    outRect.right = itemRight;
                } else if(item.type == HomeListItem.ItemType.RECOMMEND_ROOM_KAIHEI || item.type == HomeListItem.ItemType.RECOMMEND_ROOM_CLOUD || item.type == HomeListItem.ItemType.RECOMMEND_ROOM_CHAT){
                    // Only the first three room cards (subType 0 to 2) get top spacing. The column
                    // is subType modulo 3, and the middle and right cards get small negative
                    // offsets.
                    outRect.top = item.subType < 3 ? VitualDom.getPixelInt(9) : 0;
                    outRect.left = item.subType % 3 == 0 ? VitualDom.getPixelInt(7.5f) : 0;
                    outRect.right = item.subType % 3 == 2 ? VitualDom.getPixelInt(7.5f) : 0;
                    if (item.subType % 3 == 2){
                        outRect.left = VitualDom.getPixelInt(-2);
                    }

                    if (item.subType % 3 == 1){
                        outRect.left = VitualDom.getPixelInt(2.5f);
                        outRect.right = VitualDom.getPixelInt(-2);
                    }
                } else if (item.type == HomeListItem.ItemType.RECOMMEND_MORE) {
                    outRect.top = ViewUtils.dpToPx(9f);
                    outRect.left = spaceLeft;
                    outRect.right = spaceRight;
                } else if (item.type == HomeListItem.ItemType.BANNER || item.type == HomeListItem.ItemType.RANK_BANNER) {
                    outRect.top = ViewUtils.dpToPx(20f);
                } else if (item.type == HomeListItem.ItemType.QUICK_MATCH || item.type == HomeListItem.ItemType.CP_QUICK_MATCH) {
                    outRect.top = ViewUtils.dpToPx(20f);
                    outRect.left = spaceLeft;
                    outRect.right = spaceRight;
                } else if (item.type == HomeListItem.ItemType.TITLE) {
                    outRect.top = ViewUtils.dpToPx(30f);
                } else if (item.type == HomeListItem.ItemType.RECENT || item.type == HomeListItem.ItemType.NEW_GAME_LIST || item.type == HomeListItem.ItemType.SINGLE_BATTLE_GAME_LIST || item.type == HomeListItem.ItemType.ONLINE_FRIEND) {
                    outRect.top = ViewUtils.dpToPx(9f);
                } else if (item.type == HomeListItem.ItemType.ACT_ENTRANCE) {
                    outRect.top = ViewUtils.dpToPx(9f);
                }
                // Applied last, so it overrides whatever top spacing the row type set.
                if(itemSum == 0){
                    outRect.top = 0;
                }
            }
        };
    }

    @NonNull
    public HomeViewHolder createItemViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // The view type is the enum ordinal (see getItemViewType), so values()[type] maps it back
        // to the item type.
        HomeListItem.ItemType itemType = HomeListItem.ItemType.values()[type];
        switch (itemType) {
            case BANNER:
                GameBannerView gameBannerView = new GameBannerView(viewGroup.getContext());
                return new HomeViewHolder(gameBannerView);
            case RECENT:
                GameRecentView gameRecentView = new GameRecentView(viewGroup.getContext());
                return new HomeViewHolder(gameRecentView);
            case ONLINE_FRIEND:
                // Only the most recently created friends view is kept for applyDiffResult to
                // update.
                friendsPlayingView = new FriendsPlayingView(viewGroup.getContext());
                friendsPlayingView.setFriendsPlaying((RoomProxy.FriendsPlaying) onlineFriendItem.payload);
                return new HomeViewHolder(friendsPlayingView);
            case QUICK_MATCH:
                HomeOnlineAndMatchBannerView quickMatchEntranceView = new HomeOnlineAndMatchBannerView(viewGroup.getContext());
                // Keeps the quick-match child so that getQuickMatchItemView can hand it out.
                quickMatchView = quickMatchEntranceView.getHomeQuickMatchItemView();
                return new HomeViewHolder(quickMatchEntranceView);
            case CP_QUICK_MATCH:
                QuickMatchEntranceView cpQuickMatchView = new QuickMatchEntranceView(viewGroup.getContext());
                return new HomeViewHolder(cpQuickMatchView);
            case MORE_GAME:
            case OPERATE_GAME:
            case RECOMMEND_GAME:
                // Game cells are fixed squares, with the side length taken from
                // VitualDom.getPixel(170).
                int padding = (int) VitualDom.getPixel(170);
                GameItemView gameItemView = new GameItemView(viewGroup.getContext());
                gameItemView.setLayoutParams(new RecyclerView.LayoutParams(padding,padding));
                return new HomeViewHolder(gameItemView);
            case RECOMMEND_ROOM_KAIHEI:
            case RECOMMEND_ROOM_CLOUD:
            case RECOMMEND_ROOM_CHAT:
                HomeRoomCardView homeRoomCardView = new HomeRoomCardView(viewGroup.getContext());
                homeRoomCardView.setLayoutParams(new RecyclerView.LayoutParams((int) VitualDom.getPixel(120), ViewGroup.LayoutParams.WRAP_CONTENT));
                return new HomeViewHolder(homeRoomCardView);
            case TITLE:
                return new HomeViewHolder(new GameTitleItemView(viewGroup.getContext()));
            case RANK_BANNER:
                return new HomeViewHolder(new HomeRankBannerView(viewGroup.getContext()));
            case COMING_SOON:
                return new HomeViewHolder(new ComingSoonItemView(viewGroup.getContext()));
            case RECOMMEND_MORE:
                return new HomeViewHolder(new RecommendMoreItemView(viewGroup.getContext()));
            case NEW_GAME_LIST:
                // Kept so that refreshItems can refresh it after every rebuild.
                newGameListView = new NewGameListView(viewGroup.getContext());
                return new HomeViewHolder(newGameListView);
            case SINGLE_BATTLE_GAME_LIST:
                SingleBattleGameListView gameListView = new SingleBattleGameListView(viewGroup.getContext());
                gameListView.setLayoutParams(new RecyclerView.LayoutParams((int) VitualDom.getPixel(375), ViewGroup.LayoutParams.WRAP_CONTENT));
                return new HomeViewHolder(gameListView);
            case ACTIVE_RANK:
                int padding1 = (int) VitualDom.getPixel(170);
                HomeRankBannerView2 homeRankBannerView = new HomeRankBannerView2(viewGroup.getContext());
                homeRankBannerView.setLayoutParams(new RecyclerView.LayoutParams(padding1,padding1));
                return new HomeViewHolder(homeRankBannerView);
            case BOTTOM_MARGIN:
                View bottomView = new View(viewGroup.getContext());
                // The spacer is taller on a secondary page (30) than on the main page (10).
                RecyclerView.LayoutParams bottomLayoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) VitualDom.getPixel(isSecondaryPage ? 30 : 10));
                bottomView.setLayoutParams(bottomLayoutParams);
                return new HomeViewHolder(bottomView);
            case DIVIDER:
                View dividerView = new View(viewGroup.getContext());
                RecyclerView.LayoutParams dividerViewParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                dividerView.setLayoutParams(dividerViewParams);
                return new HomeViewHolder(dividerView);
            case MORE_ROOM:
                RoomCarouselView roomCarouselView = new RoomCarouselView(viewGroup.getContext());
                return new HomeViewHolder(roomCarouselView);
            case MORE_ONLINE_PLAYER:
                OnlinePlayingView playingView = new OnlinePlayingView(viewGroup.getContext());
                return new HomeViewHolder(playingView);
            case ACT_ENTRANCE:
                HomeActEntranceView homeActEntranceView = new HomeActEntranceView(viewGroup.getContext());
                return new HomeViewHolder(homeActEntranceView);
            case SMOBA_ENTRY:
                SmobaQuickEntryView smobaQuickEntryView = new SmobaQuickEntryView(viewGroup.getContext());
                return new HomeViewHolder(smobaQuickEntryView);
            default:
                return new HomeViewHolder(null);
        }
    }

    /**
     * Starts the scale-in animation on every row except titles while the list is scrolling, then
     * binds data by row type. Binding one of the last rows while games are pending asks for more.
     */
    public void bindItemViewHolder(@NonNull HomeViewHolder viewHolder, int i) {
        HomeListItem item = getItem(i);
        if (item.type != HomeListItem.ItemType.TITLE) {
            if (recyclerView.getScrollState() != RecyclerView.SCROLL_STATE_IDLE) {
                for (Animator anim : createAnimators(viewHolder.itemView)) {
                    anim.setDuration(animDuration).start();
                    anim.setInterpolator(interpolator);
                }
            }
        }
        switch (item.type) {
            case BANNER:
                HomeBanner homeBanner = (HomeBanner)(item.payload);
                GameBannerView gameBannerView = (GameBannerView) viewHolder.itemView;
                gameBannerView.refreshBanners(homeBanner.banners);
                gameBannerView.setBannerClickListener((position, clientBannerConf) -> onBannerClick(position, clientBannerConf));
                // Banner views are stored by their banner index, so rebinding the same index
                // overwrites the earlier entry.
                bannerViews.put(homeBanner.index, gameBannerView);
                break;
            case RECENT:
                GameRecentView gameRecentView = (GameRecentView) viewHolder.itemView;
                // The recent list is read from HomeDataManager when bound, not taken from the
                // row's payload.
                gameRecentView.setRecentGames(HomeDataManager.getInstance().getRecentGameList());
                break;
            case QUICK_MATCH:
                HomeOnlineAndMatchBannerView homeOnlineAndMatchBannerView = (HomeOnlineAndMatchBannerView) viewHolder.itemView;
                homeOnlineAndMatchBannerView.refresh();
                break;
            case MORE_GAME:
            case OPERATE_GAME:
            case RECOMMEND_GAME:
                GameItemView gameItemView = (GameItemView) viewHolder.itemView;
                gameItemView.setData(item);
                break;
            case RECOMMEND_ROOM_KAIHEI:
            case RECOMMEND_ROOM_CLOUD:
            case RECOMMEND_ROOM_CHAT:
                HomeRoomCardView homeRoomCardView = (HomeRoomCardView) viewHolder.itemView;
                homeRoomCardView.bindData(item);
                break;
            case TITLE:
                HomeCard homeCard = (HomeCard)item.payload;
                GameTitleItemView gameTitleItemView = (GameTitleItemView) viewHolder.itemView;
                gameTitleItemView.bindData(homeCard);
                gameTitleItemView.setMoreClickListener(homeCard.clickListener);
                break;
            case RANK_BANNER:
                Common.HomeRank homeRank = (Common.HomeRank)item.payload;
                HomeRankBannerView homeRankBannerView = (HomeRankBannerView) viewHolder.itemView;
                homeRankBannerView.setHomeRank(homeRank);
                break;
            case COMING_SOON:
                ComingSoonItemView comingSoonItemView = (ComingSoonItemView) viewHolder.itemView;
                comingSoonItemView.loadCover();
                break;
            case RECOMMEND_MORE:
                RecommendMoreItemView recommendMoreItemView = (RecommendMoreItemView) viewHolder.itemView;
                recommendMoreItemView.loadBackgroundImage();
                break;
            case NEW_GAME_LIST:
                NewGameListView newGameListView = (NewGameListView) viewHolder.itemView;
                newGameListView.setGames((List<HomeListItem>)item.payload);
                break;
            case SINGLE_BATTLE_GAME_LIST:
                SingleBattleGameListView gameListView = (SingleBattleGameListView) viewHolder.itemView;
                gameListView.refresh();
                break;
            case ACTIVE_RANK:
                Common.HomeRank activeRank = (Common.HomeRank)item.payload;
                HomeRankBannerView2 homeRankBannerView2 = (HomeRankBannerView2) viewHolder.itemView;
                homeRankBannerView2.setHomeRank(activeRank);
                break;
            case MORE_ROOM:
                RoomCarouselView roomCarouselView = (RoomCarouselView) viewHolder.itemView;
                roomCarouselView.setRoomData((RoomCarouselData) item.payload);
                break;
            case MORE_ONLINE_PLAYER:
                OnlinePlayingView playingView = (OnlinePlayingView) viewHolder.itemView;
                playingView.restart();
                break;
            case ACT_ENTRANCE:
                HomeActEntranceView homeActEntranceView = (HomeActEntranceView) viewHolder.itemView;
                homeActEntranceView.setEntrances((List<Object>) item.payload);
                break;
        }

        // Triggers only for the last seven positions, since i must exceed count minus 8. Example:
        // with 30 rows, positions 23 to 29 post a LoadMoreEvent each time one of them is bound.
        if(!pendingGameIds.isEmpty() && i > getItemCount() - 8 ){
            EventBus.getDefault().post(new LoadMoreEvent());
        }
    }

    /**
     * Reports zeros for the id and group when no banner config was passed.
     */
    private static void onBannerClick(int pos, ClientConfOuterClass.ClientBannerConf clientBannerConf) {
        TeamBannerFactory.reportBannerClick(0,clientBannerConf != null ?  clientBannerConf.getId() : 0, clientBannerConf != null ?  clientBannerConf.getGroup() : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // The enum ordinal keeps each item type's view type distinct; createItemViewHolder
        // reverses it.
        return items.get(position).type.ordinal();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((HomeViewHolder)holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HomeQuickMatchItemView getQuickMatchItemView() {
        return quickMatchView;
    }

    /**
     * Each bound view scales on both axes from 0.8 back to 1.
     */
    protected Animator[] createAnimators(View view) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f);
        return new ObjectAnimator[]{scaleXAnimator, scaleYAnimator};
    }

    public HomeListItem getItem(int position){
        return items.get(position);
    }

    /**
     * Returns a new list holding at most the first 20 pending ids; pendingGameIds itself is not
     * changed here. If taking the sublist throws, the error is swallowed, a toast appears in debug
     * mode only, and the list returned so far (possibly empty) is given back.
     */
    public List<Integer> getPreloadGameIds() {
        List<Integer> result = new ArrayList<>();
        try {
            result.addAll(pendingGameIds.subList(0, Math.min(20, pendingGameIds.size())));
        } catch (Exception e) {
            if (SocialUtil.isRealDebugMode()) {
                CustomToastView.showToastView("加载更多计算下标错误");
            }
        }
        return result;
    }


    /**
     * Plain holder; all binding logic lives in bindItemViewHolder.
     */
    public class HomeViewHolder extends RecyclerView.ViewHolder{

        public HomeViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
