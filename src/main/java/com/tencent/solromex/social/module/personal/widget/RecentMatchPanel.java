/*
 * Shows a player's recent matches in a RecyclerView whose header is a role card
 * (SmobaPersonalRoleInfoView) and whose rows come from SmobaRecentCombatRecyclerAdapter. onAttach
 * must run first: it creates the adapter and the card, and the card then drives loading through
 * roleChangeListener. A loaded role either shows the privacy state or fills the list from the
 * local database. After that, scrolling to the end pages more matches from the server, while
 * ladder mode replaces the list with one server request. The flags canLoad, requesting and hasMore
 * gate each server request, and both match lists are only changed inside ThreadPool.postUI
 * callbacks.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melbelor.vitualdom.config.VitualDom;
import com.tencent.solromex.log.Logger;
import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.game.GameMatchSummaryModel;
import com.tencent.solromex.social.core.event.game.SmobaPreviewRoleChangeEvent;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.GetGameMatchListRequest;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.personal.widget.adapter.SmobaRecentCombatRecyclerAdapter;
import com.tencent.solromex.social.module.record.CombatRecordDetailFragment;
import com.tencent.solromex.social.module.self.heroskincombatgains.api.GameRoleDataRepository;
import com.tencent.solromex.social.module.shop.util.VisibleItemTracker;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.user.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.GameRoleInfoOuterClass;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

public class RecentMatchPanel extends PersonalSection {
    /**
     * Last page of the full list already loaded: set to 1 after the local load and incremented per
     * server page, so the next scroll request asks for pageIndex + 1.
     */
    private int pageIndex = 0;
    private RecyclerView recyclerView;

    SmobaPersonalRoleInfoView roleInfoView;
    SmobaRecentCombatRecyclerAdapter recordAdapter;
    /**
     * Despite its name, true blocks server requests: requestMatches and onScrolled both bail out
     * while it is set. The role listener sets it on every role change or load, and applyRoleModel
     * clears it only for roles not from the local user's own data.
     */
    private boolean canLoad = true;
    boolean visible;
    /**
     * Allows one server request at a time; it is cleared on error, on a discarded response, or
     * once a response has been converted and applied.
     */
    private boolean requesting = false;
    /**
     * Filled from the role load and then from each paged response; it gates paging requests but
     * not ladder requests.
     */
    private boolean hasMore;
    private boolean privacyHidden = false;
    /**
     * Toggled by the role card through onLoadingChanged; it picks which list is shown and whether
     * loading goes local or to the server.
     */
    private boolean ladderOnly = false;
    private PageType pageType = null;

    /**
     * Accumulates the local matches plus every paged server response, while ladderMatches is
     * replaced wholesale by each ladder response.
     */
    private ArrayList<GameMatchSummaryModel> matches = new ArrayList<>();
    private ArrayList<GameMatchSummaryModel> ladderMatches = new ArrayList<>();
    /**
     * Handed to the adapter; its size is the count reported when the panel is hidden.
     */
    private VisibleItemTracker recordCache = new VisibleItemTracker();

    public RecentMatchPanel(long userId, int gamePlatformId, int gamePartition, PageType pageType) {
        super(userId);
        // Either value being non-positive means no region was given; if the local user info is
        // also missing, platform and partition are not assigned here.
        if (gamePlatformId <= 0 || gamePartition <= 0) {
            // 未传入大区信息时，取本地用户信息中的大区
            AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(userId);
            if (null != userInfoModel) {
                platform = userInfoModel.gamePlatform;
                partition = userInfoModel.gamePartition;
            }
        } else {
            platform = gamePlatformId;
            partition = gamePartition;
        }
        this.pageType = pageType;
    }

    public RecentMatchPanel(String openId, int area, int partition, PageType pageType) {
        super(openId, area, partition);
        this.pageType = pageType;
    }

    public View createRoleInfoView(Context context) {
        roleInfoView = new SmobaPersonalRoleInfoView(context);
        roleInfoView.setFromPersonalPage(pageType == PageType.personalPage);
        // A positive id means a known app user; otherwise the panel was built from an openId.
        if (uid > 0) {
            roleInfoView.bindUser(uid, platform, partition);
        } else {
            roleInfoView.setRoleIdentity(openId, platform, partition);
        }
        roleInfoView.setOnRoleChangeListener(roleChangeListener);
        return roleInfoView;
    }

    @Override
    public void onAttach(Context context, RecyclerView recyclerView, View footerView) {
        recordAdapter = new SmobaRecentCombatRecyclerAdapter(context);
        recordAdapter.setVisibleItemTracker(recordCache);
        // The role card becomes the adapter's head view, so the card and its roleChangeListener
        // exist once onAttach returns.
        recordAdapter.setHeadView(createRoleInfoView(context));
        recordAdapter.setFootView(footerView);

        this.recyclerView = recyclerView;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setAdapter(recordAdapter);
        // On other users' pages the bottom padding is 78 dp converted to pixels, e.g. density 3
        // gives 234 px, and clipToPadding false lets rows scroll into that space.
        if (uid != AccountManager.getInstance().getUserId2()) {
            // 他人主页底部留出空间
            this.recyclerView.setPadding(
                    this.recyclerView.getPaddingLeft(),
                    this.recyclerView.getPaddingTop(),
                    this.recyclerView.getPaddingRight(),
                    (int) (VitualDom.getDensity() * 78)
            );
            this.recyclerView.setClipToPadding(false);
        }
        RecyclerView.RecycledViewPool pool = this.recyclerView.getRecycledViewPool();
        if (pool != null) {
            // Keeps up to 20 recycled holders of view type 0.
            pool.setMaxRecycledViews(0, 20);
        }
        recordAdapter.setListener(new SmobaRecentCombatRecyclerAdapter.CombatItemClickListener() {
            @Override
            public void onCombatItemClick(SmobaRecentCombatRecyclerAdapter.CombatItem item, int position) {
                // 统计埋点
                if (pageType == PageType.personalPage) {
                    // Analytics is sent before the null checks, so a click on an item without a
                    // summary still counts.
                    MtaReporter.trackCustomEvent(uid == AccountManager.getInstance().getUserId2() ? "myprofile_data_recent_item_click" : "itsprofile_data_recent_item_click");
                } else {
                    MtaReporter.trackCustomEvent("me_data_recent_item_click");
                }

                if (item == null) {
                    return;
                }

                GameMatchSummaryModel gameMatchSummaryModel = item.summary;

                if (gameMatchSummaryModel == null) {
                    return;
                }

                Bundle bundle = new Bundle();
                bundle.putInt("start_time", gameMatchSummaryModel.gameStartTime);
                bundle.putInt("duration", gameMatchSummaryModel.gameDuration);
                bundle.putLong("uid", gameMatchSummaryModel.uid);
                bundle.putInt("area", gameMatchSummaryModel.area);
                bundle.putInt("partition", gameMatchSummaryModel.partition);
                bundle.putInt("descId", gameMatchSummaryModel.descId);
                bundle.putInt("descReq", gameMatchSummaryModel.descReq);
                bundle.putString("openId", openId);
                // The detail fragment gets the match's own uid, area and partition plus this
                // panel's openId; context must be a BaseFragmentActivity or the cast throws
                // ClassCastException.
                CombatRecordDetailFragment.launch(bundle, (BaseFragmentActivity) context);
            }
        });
        //刷新数据
        recordAdapter.updateItems(new ArrayList<GameMatchSummaryModel>(), false);
    }


    /**
     * The role card tells roleChangeListener itself, so the change is reported (and on the overview
     * page posted) once.
     */
    public void setRoleInfo(GameRoleInfoOuterClass.GameRoleAbsInfo absInfo) {
        // Before onAttach there is no card, so the call does nothing.
        if (roleInfoView != null) {
            roleInfoView.onRoleSelected(absInfo);
        }
    }

    @Override
    public void onDetach() {
        roleInfoView.reloadRoleInfo();
    }

    @Override
    public void onScrolled(RecyclerView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: firstVisibleItem 12 plus 8 visible gives 20, which reaches 20 loaded matches
        // and requests page pageIndex + 1. Ladder mode never pages here.
        if (hasMore && (firstVisibleItem + visibleItemCount) >= recordAdapter.getDataCount() && !canLoad && !requesting) {
            if (!ladderOnly) {
                requestMatches(pageIndex + 1, false);
            }
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView view, int newState) {
        if (roleInfoView != null) {
            roleInfoView.setScrollStatus(newState);
            // Animations and the share guide run only while the list is idle.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                roleInfoView.showShareGuide();
                roleInfoView.playComboAnimation();
            } else {
                roleInfoView.pauseComboAnimation();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (roleInfoView != null) {
            roleInfoView.dismissShareDialog();
        }
    }

    @Override
    public void onVisibilityChanged(boolean bSelected) {
        this.visible = bSelected;
        if (!bSelected) {
            // The count is taken before the removal below, and the event name depends on page type
            // and whether this is the signed-in user's own page.
            final int count = recordCache.size();
            if (pageType != PageType.personalPage) {
                MtaReporter.trackCustomEvent("me_data_recent_nums", new Properties(){{put("mebattle_num",count);}});
            } else if (uid == AccountManager.getInstance().getUserId2()) {
                MtaReporter.trackCustomEvent("myprofile_data_recent_nums", new Properties() {{put("mybattle_num", count);}});
            } else {
                MtaReporter.trackCustomEvent("itsprofile_data_recent_nums", new Properties(){{put("itsbattle_num",count);}});
            }
            if (recordAdapter != null) {
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView.getLayoutManager();
                // After reporting, the last visible item's start time is removed from the tracker,
                // or null when that position has no summary.
                int lastPosition = llm.findLastVisibleItemPosition();
                if(recordAdapter != null){
                    SmobaRecentCombatRecyclerAdapter.CombatItem item = recordAdapter.getItem(lastPosition);
                    if(item != null && item.summary != null) {
                        recordCache.remove(item.summary.gameStartTime);
                    }else{
                        recordCache.remove(null);
                    }
                }
            }
        }
        if (roleInfoView != null) {
            roleInfoView.setVisiableStatus(bSelected);
        }
    }

    private void applyRoleModel(GameRoleInfoModel gameRoleInfoModel, boolean fromMine, boolean uiHasMore) {
        // Privacy applies only to other users: either flag equal to 1 shows the privacy state and
        // returns before hasMore or region change, so nothing is loaded.
        if (uid != AccountManager.getInstance().getUserId2() &&
                (gameRoleInfoModel.user_privacy == 1 || gameRoleInfoModel.role_privacy == 1)) {
            privacyHidden = true;
            recordAdapter.showPrivacyState();
            return;
        }

        this.hasMore = uiHasMore;

        // Region is taken from the role only when both fields are still 0.
        if (platform == 0 && partition == 0) {
            platform = gameRoleInfoModel.area;
            partition = gameRoleInfoModel.partition;
        }
        ThreadPool.post(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread; canLoad and the ladder request go back to the UI thread.
                // canLoad is cleared only when the role did not come from the local user's own
                // data, which is what lets scroll paging start.
                if (ladderOnly) {
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (!fromMine) {
                                canLoad = false;
                            }
                            // If fromMine is true, canLoad is still true from onRoleInfoLoaded, so
                            // this request returns at once and no ladder list is fetched.
                            requestMatches(1, true);
                        }
                    });
                } else {
                    // Runs its database query on this background thread and posts the list update
                    // itself.
                    loadLocalMatches();
                    ThreadPool.postUI(new Runnable() {
                        @Override
                        public void run() {
                            if (!fromMine) {
                                canLoad = false;
                            }
                        }
                    });
                }
            }
        });
    }

    private void loadLocalMatches() {

        // The query runs on the calling thread: a background thread from applyRoleModel, but
        // whatever thread calls refresh otherwise.
        List<GameMatchSummaryModel> local = DatabaseHelper.getGameMatchSummaryDao().queryNearest(uid, openId, platform, partition, 3000);

        ThreadPool.postUI(new Runnable() {
            @Override
            public void run() {
                matches.clear();
                matches.addAll(local);

                updateAdapter();

                // Resets to 1 each time local data replaces the list, so the first scroll request
                // asks for page 2.
                pageIndex = 1;
            }
        });
    }

    private void refresh() {
        // A mode switch reloads from scratch; the ladder request still passes through
        // requestMatches' canLoad and requesting guard.
        if (ladderOnly) {
            requestMatches(1, true);
        } else {
            loadLocalMatches();
        }
    }

    private void updateAdapter() {
        ArrayList<GameMatchSummaryModel> matches = currentMatches();
        recordAdapter.updateItems(matches, true);
    }

    private ArrayList<GameMatchSummaryModel> currentMatches() {
        // Ladder mode builds a new list holding only ladderMatches entries whose gameType is 4;
        // otherwise the matches field itself goes to the adapter, not a copy.
        if (ladderOnly) {
            ArrayList<GameMatchSummaryModel> filtered = new ArrayList<>();
            for (GameMatchSummaryModel gameMatchSummaryModel : ladderMatches) {
                if (gameMatchSummaryModel.gameType == 4) {
                    filtered.add(gameMatchSummaryModel);
                }
            }
            return filtered;
        }

        return matches;
    }

    private void requestMatches(int page, boolean ladderOnly) {
        // The ladderOnly parameter shadows the field: paging requests (false) also need hasMore,
        // while ladder requests ignore it.
        if (requesting || canLoad || (!hasMore && !ladderOnly)) {
            return;
        }
        requesting = true;

        // The partition is captured now so a response that arrives after a role change to another
        // partition can be told apart and dropped.
        final int requestPartition = partition;
        Logger.i("getGameMatchList","area:"+ platform+" requestPartition:"+requestPartition+" page:"+ page+" onlyLadder:"+ ladderOnly);
        GameRoleDataRepository.requestGameMatchList(uid, platform, requestPartition, openId, page, ladderOnly, new IResultListener<GetGameMatchListRequest.ResponseInfo>() {
            @Override
            public void onSuccess(GetGameMatchListRequest.ResponseInfo data) {
                handleResponse(data);
            }

            public void handleResponse(GetGameMatchListRequest.ResponseInfo data) {
                // 大区变了，抛弃请求结果
                if (requestPartition != partition) {
                    requesting = false;
                    return;
                }
                final List<GameRoleInfoOuterClass.GameMatchSummary> summaries = data.getGameMatchSummaryList();

                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {

                        final ArrayList<GameMatchSummaryModel> list = new ArrayList<>();
                        for (GameRoleInfoOuterClass.GameMatchSummary gameMatchSummary : summaries) {
                            // Models are built with the panel's current uid, openId, platform and
                            // partition.
                            list.add(GameMatchSummaryModel.parseFrom(uid, openId, platform, partition, gameMatchSummary));
                        }

                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {

                                // requesting clears only here, after conversion, so no second
                                // request starts while a response is still being parsed.
                                requesting = false;

                                // This is the captured request parameter, not the field, so a mode
                                // switch mid-request still routes the result to the list it was
                                // requested for.
                                if (ladderOnly) {
                                    ladderMatches.clear();
                                    ladderMatches.addAll(list);

                                    removeDuplicateMatches(ladderMatches);
                                } else {
                                    // pageIndex and hasMore advance only for paged responses; the
                                    // dedupe then keeps earlier entries, so a page repeating an
                                    // already shown start time loses that entry.
                                    pageIndex++;

                                    matches.addAll(list);

                                    hasMore = data.hasMore();

                                    removeDuplicateMatches(matches);
                                }
                                updateAdapter();
                            }
                        });
                    }
                });

            }

            @Override
            public void onError(int errCode, String errMsg) {
                // Data and pageIndex stay unchanged, so the next qualifying scroll retries the
                // same page.
                requesting = false;
            }
        });
    }

    /**
     * 按开局时间去除重复战绩
     */
    private List<GameMatchSummaryModel> removeDuplicateMatches(List<GameMatchSummaryModel> mutableList) {

        // Keeps the first entry per gameStartTime in order, and nulls are skipped but stay in the
        // list. Example: start times 100, 200, 100, 300 become 100, 200, 300. Callers rely on the
        // in-place removal, not the return value.
        if (mutableList != null && mutableList.size() > 0) {
            Set<Integer> existTimes = new HashSet<>();
            Iterator<GameMatchSummaryModel> iterator = mutableList.iterator();
            while (iterator.hasNext()) {
                GameMatchSummaryModel next = iterator.next();

                if (next == null) {
                    continue;
                }
                if (existTimes.contains(next.gameStartTime)) {
                    iterator.remove();
                    continue;
                }
                existTimes.add(next.gameStartTime);
            }
        }

        return mutableList;
    }

    RoleChangeHost.RoleChangeListener roleChangeListener = new RoleChangeHost.RoleChangeListener() {

        @Override
        public void onRoleChanged(int patform, int partition) {
            // Blocks requests until the new role's info is applied; if partition changes, any
            // in-flight response no longer matches and is dropped.
            canLoad = true;
            RecentMatchPanel.this.platform = patform;
            RecentMatchPanel.this.partition = partition;
            if (pageType == PageType.smobaOverviewPage) {
                // Only the overview page broadcasts the role change on EventBus.
                EventBus.getDefault().post(new SmobaPreviewRoleChangeEvent(uid, patform, partition));
            }
        }

        @Override
        public void onRoleInfoLoaded(GameRoleInfoModel gameRoleInfoModel, boolean fromMine, boolean hasMore) {
            // Set first so nothing loads before applyRoleModel decides, which may clear it later
            // on the UI thread.
            canLoad = true;
            applyRoleModel(gameRoleInfoModel, fromMine, hasMore);
        }

        @Override
        public void onLoadingChanged(boolean switchTo) {
            // Records the new mode before refresh, because refresh and currentMatches read the
            // field.
            ladderOnly = switchTo;
            refresh();
        }
    };

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // The guide appears only while the panel is visible.
            if (visible) {
                roleInfoView.showShareGuide();
            }
        }
    };

    /**
     * Selects the analytics event names and whether role changes are posted on EventBus.
     */
    public enum PageType {
        personalPage, // 生涯tab
        smobaOverviewPage; // 荣耀界面
    }
}
