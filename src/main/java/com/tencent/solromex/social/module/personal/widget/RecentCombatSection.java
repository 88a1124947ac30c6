/*
 * Lists a role's recent matches in a RecyclerView below a role header view, with paging and a
 * filtered mode for match type 4. onAttach builds the adapter with header, footer and item clicks
 * that open match details. The header's role listener drives loading: loaded role info either
 * shows the privacy state or fills the list with the 10 nearest cached matches, and scrolling to
 * the end fetches further pages from the server. Database queries and response parsing run on
 * ThreadPool workers, and results are applied on the UI thread. The requesting, pendingFirstPage
 * and hasMore flags together allow at most one request and block paging until fresh role info has
 * arrived.
 */
package com.tencent.solromex.social.module.personal.widget;

import android.content.Context;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.tencent.solromex.social.core.database.DatabaseHelper;
import com.tencent.solromex.social.core.database.alluserinfo.AllUserInfoModel;
import com.tencent.solromex.social.core.database.battle.GameRoleInfoModel;
import com.tencent.solromex.social.core.database.game.GameMatchSummaryModel;
import com.tencent.solromex.social.core.protocol.request.IResultListener;
import com.tencent.solromex.social.core.protocol.request.game.GetGameMatchListRequest;
import com.tencent.solromex.social.core.protocol.request.util.GameRoleProtocolUtil;
import com.tencent.solromex.social.core.report.mta.MtaReporter;
import com.tencent.solromex.social.module.base.BaseFragmentActivity;
import com.tencent.solromex.social.module.personal.share.ShareOption;
import com.tencent.solromex.social.module.personal.widget.adapter.SmobaRecentCombatRecyclerAdapter;
import com.tencent.solromex.social.module.record.CombatRecordDetailFragment;
import com.tencent.solromex.social.module.shop.util.VisibleItemTracker;
import com.tencent.solromex.social.module.user.AccountManager;
import com.tencent.solromex.social.module.userinfo.UserInfoManager;
import com.zennoren.lib.thread.ThreadPool;

import solromex.GameRoleInfoOuterClass;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class RecentCombatSection extends PersonalSection {
    SmobaRecentCombatRecyclerAdapter combatAdapter;

    private RecyclerView recyclerView;

    /**
     * The last page held in matchList. It is set to 1 after the cached load and raised by one for
     * each appended server page.
     */
    private int page = 0;
    private boolean hasMore;
    /**
     * While true, paging is blocked. Every role change or role load sets it, and only role info
     * that did not come from cache clears it.
     */
    private boolean pendingFirstPage = true;
    /**
     * Marks a match list request in flight, so a second one is refused until the first finishes or
     * fails.
     */
    private boolean requesting = false;

    private boolean privateProfile = false;
    /**
     * Takes the isLoading value from the header listener. When true, only matches with gameType 4
     * are shown and scroll paging stops.
     */
    private boolean rankedOnly = false;
    private boolean fromPersonalPage = false;

    private ArrayList<GameMatchSummaryModel> matchList = new ArrayList<>();
    /**
     * Shared with the adapter. Its size is reported when the section is hidden.
     */
    private VisibleItemTracker recentStats = new VisibleItemTracker();

    public RecentCombatSection(long uid, boolean fromPersonalPage) {
        super(uid);
        AllUserInfoModel userInfoModel = UserInfoManager.getLocalUserInfo(uid);
        if (userInfoModel != null) {
            this.platform = userInfoModel.gamePlatform;
            this.partition = userInfoModel.gamePartition;
        }
        this.fromPersonalPage = fromPersonalPage;
    }

    /**
     * Sections built from an openId always count as being on a personal page.
     */
    public RecentCombatSection(String openId, int platform, int partition) {
        super(openId, platform, partition);
        this.fromPersonalPage = true;
    }

    SmobaPersonalRoleInfoView personalRoleInfoView;
    public View createView(Context context) {
        personalRoleInfoView = new SmobaPersonalRoleInfoView(context);
        personalRoleInfoView.setFromPersonalPage(fromPersonalPage);

        // A positive uid selects lookup by uid; otherwise the header gets the openId, platform and
        // partition identity.
        if (uid > 0) {
            personalRoleInfoView.setUid(uid);
        } else {
            personalRoleInfoView.setRoleIdentity(openId, platform, partition);
        }
        personalRoleInfoView.setOnRoleChangeListener(roleChangeListener);
        return personalRoleInfoView;
    }
    @Override
    public void onAttach(Context context, RecyclerView recyclerView, View footerView) {
        // Each attach builds a new adapter and a new header view, replacing the adapter on the
        // RecyclerView.
        combatAdapter = new SmobaRecentCombatRecyclerAdapter(context);
        combatAdapter.setVisibleItemTracker(recentStats);
        combatAdapter.setHeadView(createView(context));
        combatAdapter.setFootView(footerView);

        this.recyclerView = recyclerView;

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(mLayoutManager);
        this.recyclerView.setAdapter(combatAdapter);
        final RecyclerView.RecycledViewPool pool = this.recyclerView.getRecycledViewPool();

        if (pool != null) {
            // At most 20 recycled views of view type 0 are kept for reuse.
            pool.setMaxRecycledViews(0, 20);
        }

        combatAdapter.setListener(new SmobaRecentCombatRecyclerAdapter.CombatItemClickListener() {
            @Override
            public void onCombatItemClick(SmobaRecentCombatRecyclerAdapter.CombatItem holder, int position) {
                // The report event depends on origin: the personal page splits own profile from
                // others, and the other page uses a single event name.
                if (fromPersonalPage) {
                    MtaReporter.trackCustomEvent(uid == AccountManager.getInstance().getUserId() ? "myprofile_data_recent_item_click" : "itsprofile_data_recent_item_click");
                } else {
                    MtaReporter.trackCustomEvent("me_data_recent_item_click");
                }

                SmobaRecentCombatRecyclerAdapter.CombatItem viewItem = holder;
                if (viewItem != null) {
                    GameMatchSummaryModel model = viewItem.summary;
                    if (model != null) {
                        // Passes the match fields from the summary plus this section's openId. The
                        // cast requires the context given to onAttach to be a
                        // BaseFragmentActivity.
                        Bundle bundle = new Bundle();
                        bundle.putInt("start_time", model.gameStartTime);
                        bundle.putInt("duration", model.gameDuration);
                        bundle.putLong("uid", model.uid);
                        bundle.putInt("area", model.area);
                        bundle.putInt("partition", model.partition);
                        bundle.putInt("descId", model.descId);
                        bundle.putInt("descReq", model.descReq);
                        bundle.putString("openId", openId);
                        CombatRecordDetailFragment.launch(bundle, (BaseFragmentActivity) context);
                    }
                }
            }
        });

        // An empty first list lets the header and footer show before any matches load.
        combatAdapter.updateItems(new ArrayList<GameMatchSummaryModel>(), false);
    }

    @Override
    public void onDetach() {
        // Depends on onAttach having run, since personalRoleInfoView is created there.
        personalRoleInfoView.reloadRoleInfo();
    }

    RoleChangeHost.RoleChangeListener roleChangeListener = new RoleChangeHost.RoleChangeListener() {
        @Override
        public void onRoleChanged(int platform, int partition) {
            // Paging is blocked for the new role until its role info arrives through
            // onRoleInfoLoaded.
            pendingFirstPage = true;
            RecentCombatSection.this.platform = platform;
            RecentCombatSection.this.partition = partition;
        }

        @Override
        public void onRoleInfoLoaded(GameRoleInfoModel roleInfo, boolean fromCache, boolean hasMore) {
            pendingFirstPage = true;
            RecentCombatSection.this.onRoleChanged(roleInfo, fromCache, hasMore);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            RecentCombatSection.this.rankedOnly = isLoading;
            refreshList();
        }
    };

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy, int lastItemPosition) {
        // The host passes the first visible position and the visible row count as dx and dy, so
        // dx + dy is the row just past the last visible one.
        if (hasMore && dx + dy >= combatAdapter.getDataCount() && !pendingFirstPage && !requesting && !rankedOnly) {
            loadMatches(page + 1, false);
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (personalRoleInfoView != null) {
            personalRoleInfoView.setScrollStatus(newState);

            // When scrolling settles, the share guide appears and the combo animation plays; any
            // other state pauses that animation.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                personalRoleInfoView.showShareGuide();
                personalRoleInfoView.playComboAnimation();
            } else {
                personalRoleInfoView.pauseComboAnimation();
            }
        }
    }

    public void scheduleRefresh() {
        // Acts only while a combo or role share is pending. Removing before posting means repeated
        // calls within 120 ms show the share guide only once.
        if (personalRoleInfoView != null && (personalRoleInfoView.comboSharePending || personalRoleInfoView.roleSharePending)) {
            personalRoleInfoView.removeCallbacks(refreshRunnable);
            personalRoleInfoView.postDelayed(refreshRunnable, 120);
        }
    }

    @Override
    public void onDestroy() {
        if (personalRoleInfoView != null) {
            personalRoleInfoView.dismissShareDialog();
        }
    }

    public void onShareGuideEvent(ShareOption shareOption) {
        if (personalRoleInfoView != null) {
            personalRoleInfoView.onShareGuideEvent(shareOption);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        if (!visible) {
            // The tracker's size is read and reported before the entry for the last visible item
            // is removed. That entry is keyed by the match start time, or by null when the item
            // has no summary.
            final int battleCount = recentStats.size();
            if (!fromPersonalPage) {
                MtaReporter.trackCustomEvent("me_data_recent_nums", new Properties() {
                    {
                        put("mebattle_num", battleCount);
                    }
                });
            } else {
                MtaReporter.trackCustomEvent(uid == AccountManager.getInstance().getUserId() ? "myprofile_data_recent_nums" : "itsprofile_data_recent_nums", new Properties() {
                    {
                        put(uid == AccountManager.getInstance().getUserId() ? "mybattle_num" : "itsbattle_num", battleCount);
                    }
                });
            }
            if (combatAdapter != null) {
                // The cast relies on onAttach having set a LinearLayoutManager.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int endPosition = layoutManager.findLastVisibleItemPosition();
                if (combatAdapter != null) {
                    SmobaRecentCombatRecyclerAdapter.CombatItem holder = combatAdapter.getItem(endPosition);
                    if (holder != null && holder.summary != null) {
                        recentStats.remove(holder.summary.gameStartTime);
                    } else {
                        recentStats.remove(null);
                    }
                }
            }
        }

        if (personalRoleInfoView != null) {
            personalRoleInfoView.setVisiableStatus(visible);
        }
    }


    // Loads the recent matches of the role from the local cache or the server, unless the profile is private
    private void onRoleChanged(GameRoleInfoModel roleInfo, boolean fromCache, boolean hasMore) {
        // For other users, a role privacy flag or user privacy flag equal to 1 switches to the
        // privacy state and loads nothing. The own profile ignores both flags.
        if (uid != AccountManager.getInstance().getUserId() && (roleInfo.user_privacy == 1 || roleInfo.role_privacy == 1)) {
            privateProfile = true;
            combatAdapter.showPrivacyState();
        } else {
            this.hasMore = hasMore;
            // A platform and partition of 0 and 0 means no role is known yet, so both are taken
            // from the loaded role info.
            if (this.platform == 0 && this.partition == 0) {
                this.platform = roleInfo.area;
                this.partition = roleInfo.partition;
            }

            ThreadPool.post(new Runnable() {
                @Override
                public void run() {
                    // In the filtered mode the cache is skipped, and page 1 is fetched fresh on
                    // the UI thread. loadMatches still refuses it while pendingFirstPage stays
                    // true for cached role info.
                    if (rankedOnly) {
                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                if (!fromCache) {
                                    pendingFirstPage = false;
                                }
                                loadMatches(1, true);
                            }
                        });
                    } else {
                        // Runs on a worker thread and reads at most the 10 nearest matches stored
                        // for this identity.
                        final List<GameMatchSummaryModel> list = DatabaseHelper.getGameMatchSummaryDao().queryNearest(uid, openId, platform, partition, 10);

                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                // The list is swapped on the UI thread. Setting page to 1 makes
                                // the next scroll ask for page 2.
                                matchList.clear();
                                matchList.addAll(list);

                                updateAdapter();

                                page = 1;

                                // Cached role info leaves paging blocked, and only the fresh role
                                // info that follows it enables paging.
                                if (!fromCache) {
                                    pendingFirstPage = false;
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    private void refreshList() {
        // In the filtered mode with no more pages, the local list is only re-filtered. With more
        // pages, page 1 is fetched as a refresh, which replaces the list and ends paging.
        // Otherwise the full list is shown.
        if (rankedOnly) {
            if (!hasMore) {
                updateAdapter();
            } else {
                loadMatches(1, true);
            }
        } else {
            updateAdapter();
        }
    }

    private void updateAdapter() {
        ArrayList<GameMatchSummaryModel> filteredMatches = filteredMatches();
        combatAdapter.updateItems(filteredMatches, true);
    }

    /**
     * Returns a new list of type 4 matches in the filtered mode, and matchList itself otherwise.
     */
    private ArrayList<GameMatchSummaryModel> filteredMatches() {
        if (rankedOnly) {
            ArrayList<GameMatchSummaryModel> rankedMatches = new ArrayList<>();
            for (GameMatchSummaryModel model : matchList) {
                if (model.gameType == 4) {
                    rankedMatches.add(model);
                }
            }
            return rankedMatches;
        } else {
            return matchList;
        }
    }

    private void loadMatches(final int page, final boolean refresh) {
        if (requesting || pendingFirstPage || !hasMore) {
            return;
        }

        requesting = true;

        // The partition is captured at request time, so a response that arrives after a partition
        // switch is discarded. Platform is not compared.
        final int currentPartition = partition;

        GameRoleProtocolUtil.getGameMatchList(uid, platform, currentPartition, openId, page, refresh, new IResultListener() {
            @Override
            public void onSuccess(Object rspInfo) {
                onMatchesLoaded((GetGameMatchListRequest.ResponseInfo) rspInfo);
            }

            public void onMatchesLoaded(final GetGameMatchListRequest.ResponseInfo response) {
                if (currentPartition != RecentCombatSection.this.partition) {
                    requesting = false;
                    return;
                }

                ThreadPool.post(new Runnable() {
                    @Override
                    public void run() {
                        // Parsing runs on a worker thread and uses the section's platform and
                        // partition as they are when it runs.
                        final ArrayList<GameMatchSummaryModel> newSummaryList = new ArrayList<>();

                        for (GameRoleInfoOuterClass.GameMatchSummary summary : response.getGameMatchSummaryList()) {
                            newSummaryList.add(GameMatchSummaryModel.parseFrom(uid, openId, platform, partition, summary));
                        }

                        ThreadPool.postUI(new Runnable() {
                            @Override
                            public void run() {
                                // requesting is cleared only once the parsed list is applied on
                                // the UI thread, keeping a single request in flight until then.
                                requesting = false;

                                // A refresh replaces the list and sets hasMore to false, which
                                // stops further paging. An appended page raises page by one and
                                // takes hasMore from the response.
                                if (refresh) {
                                    matchList.clear();
                                    matchList.addAll(newSummaryList);
                                    hasMore = false;
                                } else {
                                    RecentCombatSection.this.page = RecentCombatSection.this.page + 1;
                                    matchList.addAll(newSummaryList);
                                    hasMore = response.hasMore();
                                }

                                updateAdapter();
                            }
                        });
                    }
                });
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                // Failures only clear the flag, so the next qualifying scroll retries the same
                // page.
                requesting = false;
            }
        });
    }

    /**
     * Posted through personalRoleInfoView by scheduleRefresh, so it runs on that view's thread
     * after the delay.
     */
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            personalRoleInfoView.showShareGuide();
        }
    };

}
